/*
 * Binds the self-define dialog layout to typed view references. At construction the view tree
 * under root is walked once, each view with an id in the table is put in a fixed slot, and the
 * slots are handed to the superclass as typed references. The layout declares no variables and no
 * observable fields. The dirty flag therefore only goes from its initial pending state to 1 on
 * invalidation and to 0 when bindings run.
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

public class FragmentSelfDefineDialogBindingImpl extends FragmentSelfDefineDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout mRootView;

  /**
   * Starts at -1 (all bits set), so hasPendingBindings reports true before the first
   * executeBindings. invalidateAll narrows it to 1 and executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1L;

  static {
    // No included sub-layouts, so mapBindings goes only by the id table.
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so these
    // slots run 1 to 18 and the array size passed to mapBindings is 19.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.mcv_header, 2);
    sViewsWithIds.put(R.id.iv_avatar, 3);
    sViewsWithIds.put(R.id.cl_header_img, 4);
    sViewsWithIds.put(R.id.tv_title, 5);
    sViewsWithIds.put(R.id.ll_icons, 6);
    sViewsWithIds.put(R.id.tv_name, 7);
    sViewsWithIds.put(R.id.tv_source, 8);
    sViewsWithIds.put(R.id.ll_edit_content, 9);
    sViewsWithIds.put(R.id.et_title, 10);
    sViewsWithIds.put(R.id.tv_edit_title, 11);
    sViewsWithIds.put(R.id.et_name, 12);
    sViewsWithIds.put(R.id.tv_edit_name, 13);
    sViewsWithIds.put(R.id.et_source, 14);
    sViewsWithIds.put(R.id.tv_edit_source, 15);
    sViewsWithIds.put(R.id.rl_confirm, 16);
    sViewsWithIds.put(R.id.btn_confirm, 17);
    sViewsWithIds.put(R.id.bottom, 18);
  }

  public FragmentSelfDefineDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks root once and returns the filled slot array, which the private constructor
    // unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private FragmentSelfDefineDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots go to the superclass in its parameter order, not in slot order: bindings[18]
    // (R.id.bottom) is passed first and bindings[1] (R.id.title_layout) twelfth. Each cast must
    // match the view's type in the layout, or construction fails with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (com.google.android.material.textfield.TextInputEditText) bindings[12]
        , (com.google.android.material.textfield.TextInputEditText) bindings[14]
        , (com.google.android.material.textfield.TextInputEditText) bindings[10]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.cardview.widget.CardView) bindings[2]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[16]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        );
    // Slot 0 is the root. Its plain tag is cleared once mapping is done, and setRootTag then
    // records this binding on the root view.
    this.mRootView = (android.widget.RelativeLayout) bindings[0];
    this.mRootView.setTag(null);
    setRootTag(root);
    // Leaves the binding marked dirty with a rebind requested, so hasPendingBindings stays true
    // until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is always read and written under this binding's own lock, here and in
    // hasPendingBindings and executeBindings.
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
    // With no variables in the layout, any id is accepted, nothing is stored and true is returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed up is 0, so no observable is registered and every change report
    // returns false.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // With nothing to bind, a rebind only clears the flags, after which hasPendingBindings returns
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
