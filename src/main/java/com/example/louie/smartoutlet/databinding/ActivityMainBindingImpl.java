/*
 * Concrete binding for activity_main. A static table gives each view id a slot, mapBindings fills
 * a six-entry array with the root ConstraintLayout at slot 0, and the private constructor hands
 * slots 1 to 5 to the parent fields. Dirty flags track pending work: invalidateAll sets one bit
 * and requests a rebind, and executeBindings only clears them, since no view depends on the bound
 * variable.
 */
package com.example.louie.smartoutlet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.louie.smartoutlet.BR;
import com.example.louie.smartoutlet.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // These slot numbers must match the bindings indexes cast in the private constructor; for
    // example c_item_help is slot 4 and is passed as bindings[4].
    sViewsWithIds.put(R.id.top_navigation_constraint, 1);
    sViewsWithIds.put(R.id.c_item_dashboard, 2);
    sViewsWithIds.put(R.id.c_item_home, 3);
    sViewsWithIds.put(R.id.c_item_help, 4);
    sViewsWithIds.put(R.id.nav_fragment, 5);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six entries: the root plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.gauravk.bubblenavigation.BubbleToggleView) bindings[2]
        , (com.gauravk.bubblenavigation.BubbleToggleView) bindings[4]
        , (com.gauravk.bubblenavigation.BubbleToggleView) bindings[3]
        , (android.widget.FrameLayout) bindings[5]
        , (com.gauravk.bubblenavigation.BubbleNavigationConstraintView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flags are replaced, not added to, so the all-ones initial value becomes 0x2 once the
        // constructor calls this.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than BR.mainActivityNew, which is 1, leaves the binding unchanged and returns
    // false.
    if (BR.mainActivityNew == variableId) {
      setMainActivityNew((com.brivaza.azhman.smartoutletf100.MainActivityNew) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMainActivityNew(@Nullable com.brivaza.azhman.smartoutletf100.MainActivityNew MainActivityNew) {
    // Only stores the reference; no dirty bit is set and no rebind is requested.
    this.mMainActivityNew = MainActivityNew;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, matching the local field count of 0 passed to the parent, so field
    // changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
