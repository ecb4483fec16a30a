/*
 * Holds data-binding variable ids; ActivityMainBindingImpl.setVariable accepts only
 * mainActivityNew, id 1.
 */
package com.example.louie.smartoutlet;

public class BR {
  public static final int _all = 0;

  public static final int mainActivityNew = 1;
}
