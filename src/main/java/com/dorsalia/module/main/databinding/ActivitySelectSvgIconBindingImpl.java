/*
 * Looks up the SVG-icon screen's two views through an id-to-slot table filled by
 * ViewDataBinding.mapBindings and casts them into the base constructor's arguments. No variables
 * are bound, so dirtyFlags is only a pending marker, set by invalidateAll and cleared by
 * executeBindings under the instance lock.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivitySelectSvgIconBindingImpl extends ActivitySelectSvgIconBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * titleView maps to slot 1 and fragment_container to slot 2; slot 0 is the root
   * ConstraintLayout.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.titleView, 1);
    viewIdMap.put(R.id.fragment_container, 2);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  public ActivitySelectSvgIconBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the two mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }
  private ActivitySelectSvgIconBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[2], the FragmentContainerView, comes first to match the base constructor's
    // parameter order.
    super(bindingComponent, root, 0
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The constructor finishes with a rebind requested and hasPendingBindings returning true.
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
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables to set; true is returned for every id and the value is dropped.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag is all this pass does, so hasPendingBindings then returns false.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
