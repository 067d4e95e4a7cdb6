/*
 * Concrete binding for qq_friend_action_item with no variables or expressions. The constructor
 * maps five views and passes the four inner ones to the base class. It keeps the ConstraintLayout
 * root privately, records itself on the root and schedules a binding pass that only clears the
 * dirty flag.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.R;

public class QqFriendActionItemBindingImpl extends QqFriendActionItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The four inner views found by id take slots 1 to 4; the root fills slot 0.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.space, 2);
    sViewsWithIds.put(R.id.iv_vip, 3);
    sViewsWithIds.put(R.id.tv_label, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Starts at -1, so the binding is pending before the first pass.
   */
  private long mDirtyFlags = -1L;

  public QqFriendActionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private QqFriendActionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.Space) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the lookup tag on the root; setRootTag then ties this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; hasPendingBindings reports true until executeBindings clears it.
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
    // No observables are bound, so no change is reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to push to the views; resetting the flags under the lock is the whole pass.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
