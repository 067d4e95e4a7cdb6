/*
 * Concrete binding for membership_vip_price_item with no variables or expressions, so its binding
 * pass only clears the dirty flag. Construction maps seven views by id, passes them to the base
 * constructor, clears the root's tag, records this binding on the root and schedules a first pass
 * through invalidateAll.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.R;

public class MembershipVipPriceItemBindingImpl extends MembershipVipPriceItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 6 are the inner views found by id; slot 0, the root, is not listed and becomes
    // priceContainer.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.sl_shadow, 1);
    sViewsWithIds.put(R.id.tv_desc, 2);
    sViewsWithIds.put(R.id.cl_price_container, 3);
    sViewsWithIds.put(R.id.tv_price, 4);
    sViewsWithIds.put(R.id.tv_price_icon, 5);
    sViewsWithIds.put(R.id.tv_price_tip, 6);
  }

  /**
   * Starts at -1, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public MembershipVipPriceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MembershipVipPriceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.lihang.ShadowLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    // Clears the lookup tag on the root; setRootTag then ties this binding to the root view.
    this.priceContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the one bit in use; hasPendingBindings reports true until executeBindings clears
        // it.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so no change is reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to push to the views; clearing the flags under the lock is the whole pass.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
