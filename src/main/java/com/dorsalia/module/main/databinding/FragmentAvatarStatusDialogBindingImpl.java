/*
 * Implements the avatar status dialog binding. It finds six image views by id into indexes 1 to 6,
 * takes the ConstraintLayout root at index 0 and hands the views to the parent. There are no
 * variables or expressions, so the dirty flag only tracks whether the single pass has run, and
 * executeBindings does nothing but clear it.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dorsalia.module.main.R;

public class FragmentAvatarStatusDialogBindingImpl extends FragmentAvatarStatusDialogBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * -1 at first and 0x1 after invalidateAll. Either value makes hasPendingBindings true until
   * executeBindings resets it to 0.
   */
  private long dirtyFlags = -1L;

  static {
    // The indexes here must match the casts in the private constructor, which reorders them into
    // the parent's center, follow, hide order.
    viewIdMap.put(R.id.iv_hide, 1);
    viewIdMap.put(R.id.iv_hide_tag, 2);
    viewIdMap.put(R.id.iv_follow, 3);
    viewIdMap.put(R.id.iv_follow_tag, 4);
    viewIdMap.put(R.id.iv_center, 5);
    viewIdMap.put(R.id.iv_center_tag, 6);
  }

  public FragmentAvatarStatusDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // An array size of 7 covers the root at index 0 plus the six mapped ids at indexes 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
  }

  private FragmentAvatarStatusDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Example: iv_center is at index 5 but is passed first, because the parent's first view
    // parameter is ivCenter.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit used and stands for a full rebind.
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
    // Returns true for every id and value, although the value is not stored or used.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout has no observable fields, so no field change causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the pending state so hasPendingBindings returns false afterward.
      this.dirtyFlags = 0;
    }
  }
}
