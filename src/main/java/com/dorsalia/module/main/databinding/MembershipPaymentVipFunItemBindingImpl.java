/*
 * Implements the feature item binding, which holds an icon and a text and binds no variables or
 * observed fields. It maps three slots from the root view, keeps a single dirty bit that
 * invalidateAll sets and executeBindings clears, and sets no view values.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class MembershipPaymentVipFunItemBindingImpl extends MembershipPaymentVipFunItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdToIndex;

  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flag
  private long pendingFlags;

  public MembershipPaymentVipFunItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root layout, 1 is the icon and 2 is the description text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdToIndex));
  }

  private MembershipPaymentVipFunItemBindingImpl(DataBindingComponent parentComponent, View root,
      Object[] bindings) {
    // Passes zero observed local fields, so the switch in onFieldChange has no cases.
    super(parentComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
    pendingFlags = -1L;
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag, and it means a full refresh.
        pendingFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports true for any variable id and stores nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag, so hasPendingBindings becomes false; no view is changed.
    synchronized(this) {
      pendingFlags = 0;
    }
  }

  static {
    // There are no included layouts; only the icon and the text are found by id.
    includedLayouts = null;
    viewIdToIndex = new SparseIntArray();
    viewIdToIndex.put(R.id.im_vip_privilege, 1);
    viewIdToIndex.put(R.id.tv_func_desc, 2);
  }
}
