/*
 * Binds the avatar-edit dialog layout to typed view references. The constructor walks the view
 * tree once through mapBindings, using the id-to-slot table built in the static block. It then
 * passes the resulting slots up in the superclass's parameter order. No variables or observable
 * fields exist, so invalidation and rebinding only move the dirty flag.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class FragmentTemplateAvatarEditDialogBindingImpl extends FragmentTemplateAvatarEditDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout mRootView;

  /**
   * -1 sets every bit, so bindings count as pending from construction. invalidateAll narrows the
   * value to 1 and executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1L;

  static {
    // No included sub-layouts, so the id table alone drives mapping.
    sIncludes = null;
    // Slot 0 is the root, so these ids take slots 1 to 12, which is why the array size given to
    // mapBindings is 13.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.iv_avatar, 2);
    sViewsWithIds.put(R.id.rl_change_img, 3);
    sViewsWithIds.put(R.id.rl_qq_name, 4);
    sViewsWithIds.put(R.id.tv_qq_name_label, 5);
    sViewsWithIds.put(R.id.et_qq_name, 6);
    sViewsWithIds.put(R.id.rl_qq_number, 7);
    sViewsWithIds.put(R.id.tv_qq_number_label, 8);
    sViewsWithIds.put(R.id.et_qq_number, 9);
    sViewsWithIds.put(R.id.rl_confirm, 10);
    sViewsWithIds.put(R.id.btn_confirm, 11);
    sViewsWithIds.put(R.id.bottom, 12);
  }

  public FragmentTemplateAvatarEditDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Walks root once and fills the slot array that the private constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentTemplateAvatarEditDialogBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Order follows the superclass parameters, not the slots: bindings[12] (R.id.bottom) comes
    // first, and bindings[6] and bindings[9] (the two edit texts) come third and fourth. A cast
    // that does not match the layout's view type throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.widget.EditText) bindings[6]
        , (android.widget.EditText) bindings[9]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[3]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[10]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[4]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[7]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        );
    // The root sits in slot 0. Its plain tag is cleared after mapping, and setRootTag records this
    // binding on it.
    this.mRootView = (android.widget.RelativeLayout) bindings[0];
    this.mRootView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so pending bindings report true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The dirty flag is only touched under this binding's lock.
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // The layout has no variables, so every id is accepted without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields were registered, so every change report is ignored.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind, so a rebind just clears the flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
