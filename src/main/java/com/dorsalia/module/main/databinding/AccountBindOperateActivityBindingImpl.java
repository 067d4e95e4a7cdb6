/*
 * Concrete binding for account_bind_operate_activity that only records view references. It has no
 * variables or observed fields, so executeBindings writes nothing to the views. mDirtyFlags uses
 * one bit, which invalidateAll sets and executeBindings clears, and hasPendingBindings reports
 * whether that bit is still set.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public class AccountBindOperateActivityBindingImpl extends AccountBindOperateActivityBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        // Eleven ids map to slots 1 to 11, and slot 0 is the root RelativeLayout.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.rl_edit_content, 4);
        sViewsWithIds.put(R.id.rl_mobile_edit, 5);
        sViewsWithIds.put(R.id.tv_mobile_prefix, 6);
        sViewsWithIds.put(R.id.et_edit_mobile, 7);
        sViewsWithIds.put(R.id.rl_code_edit, 8);
        sViewsWithIds.put(R.id.btn_get_code, 9);
        sViewsWithIds.put(R.id.et_edit_code, 10);
        sViewsWithIds.put(R.id.button, 11);
    }

    public AccountBindOperateActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, one more than the highest slot index 11 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AccountBindOperateActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order; for example slot 9,
        // btn_get_code, comes first as btnGetCode.
        super(bindingComponent, root, 0, (Button) bindings[9], (Button) bindings[11], (EditText) bindings[10], (EditText) bindings[7], (RelativeLayout) bindings[8], (RelativeLayout) bindings[4], (RelativeLayout) bindings[5], (TitleView) bindings[1], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[2]);
        // All bits stay set until invalidateAll below replaces them with 1, and the first
        // executeBindings then clears it.
        this.mDirtyFlags = -1;
        RelativeLayout obj = (RelativeLayout) bindings[0];
        this.mboundView0 = obj;
        obj.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as handled without storing anything, as this binding has no
        // variables.
        return true;
    }
}
