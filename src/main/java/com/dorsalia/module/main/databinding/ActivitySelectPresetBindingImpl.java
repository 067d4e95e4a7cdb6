/*
 * Looks up the preset screen's views through a four-entry table of view id to array slot, filled
 * by ViewDataBinding.mapBindings walking the root, and casts each slot into the base class fields.
 * There are no variables or observed fields, so dirtyFlags serves only as a pending marker that
 * invalidateAll sets and executeBindings clears, both under the instance lock.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivitySelectPresetBindingImpl extends ActivitySelectPresetBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Example: view_pager2 maps to slot 4, and bindings[4] becomes the viewPager field;
   * add_component_iv maps to 3, which becomes ivAddComponent. Slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.status_bar_fix, 1);
    viewIdMap.put(R.id.tabLayout, 2);
    viewIdMap.put(R.id.add_component_iv, 3);
    viewIdMap.put(R.id.view_pager2, 4);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Every bit set at start, so the binding reads as pending before the constructor's invalidateAll
   * sets the value to 1.
   */
  private long dirtyFlags = -1L;

  public ActivitySelectPresetBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: four mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }
  private ActivitySelectPresetBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not slot order, so bindings[3]
    // goes first as the add-component image.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.view.View) bindings[1]
        , (com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout) bindings[2]
        , (androidx.viewpager.widget.ViewPager) bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the binding pending and requests the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero value, including the initial -1, means a rebind is still outstanding.
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id without storing a value, because this layout has no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The pass only resets the flag; there are no view properties to set.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
