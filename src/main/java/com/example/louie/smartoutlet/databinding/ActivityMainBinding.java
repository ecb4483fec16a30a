/*
 * Abstract data-binding class for the activity_main layout: it exposes the navigation container,
 * its three toggle items and the fragment frame as final view fields, and holds one bindable
 * MainActivityNew variable. The static inflate and bind methods hand R.layout.activity_main to
 * ViewDataBinding, which builds the concrete ActivityMainBindingImpl that supplies the views. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones.
 */
package com.example.louie.smartoutlet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.louie.smartoutlet.R;
import com.brivaza.azhman.smartoutletf100.MainActivityNew;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.gauravk.bubblenavigation.BubbleToggleView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @Bindable
  protected MainActivityNew mMainActivityNew;

  public final BubbleToggleView cItemDashboard;

  public final BubbleToggleView cItemHelp;

  public final BubbleToggleView cItemHome;

  public final FrameLayout navFragment;

  public final BubbleNavigationConstraintView topNavigationConstraint;

  /**
   * The views arrive already resolved by the subclass; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BubbleToggleView cItemDashboard, BubbleToggleView cItemHelp, BubbleToggleView cItemHome,
      FrameLayout navFragment, BubbleNavigationConstraintView topNavigationConstraint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cItemDashboard = cItemDashboard;
    this.cItemHelp = cItemHelp;
    this.cItemHome = cItemHome;
    this.navFragment = navFragment;
    this.topNavigationConstraint = topNavigationConstraint;
  }

  /**
   * Implemented by the subclass, which only stores the value.
   */
  public abstract void setMainActivityNew(MainActivityNew mainActivityNew);

  public MainActivityNew getMainActivityNew() {
    return mMainActivityNew;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot decides whether the inflated tree is added to root; a non-null root is still
    // used for the layout parameters when it is not attached.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding inflate(LayoutInflater inflater, Object component) {
    // A null root with attachToRoot false gives a detached view tree.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(View view, Object component) {
    // The cast assumes view is the root of an activity_main layout, since the library binds it by
    // that layout id.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
