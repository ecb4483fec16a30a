package com.example.louie.smartoutlet;

/**
 * Empty class; its package tells the data binding annotation processor where to generate
 * the binder mapper implementation.
 */
public class DataBindingTriggerClass {
}
