/*
 * Concrete binding for account_bind_activity that pushes the listener variable into the two
 * included account-item bindings. mDirtyFlags records what changed: bit 1 for rlMobileBind, bit 2
 * for rlQqBind, bit 4 for setListener and bit 8 for invalidateAll. setListener and invalidateAll
 * set bits and request a rebind. executeBindings then takes and clears the bits under the lock,
 * sets the listener on both items when bit 4 or 8 is set, and always runs the items' own pending
 * bindings.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.setting.AccountBindActivity;

public class AccountBindActivityBindingImpl extends AccountBindActivityBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Four slots: slot 0 is the root, slots 1 and 2 are its children included from
        // common_account_bind_item, and slot 3 is the view with id titleView.
        IncludedLayouts includedLayouts = new IncludedLayouts(4);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"common_account_bind_item", "common_account_bind_item"}, new int[]{1, 2}, new int[]{R.layout.common_account_bind_item, R.layout.common_account_bind_item});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.titleView, 3);
    }

    public AccountBindActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AccountBindActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 is rlMobileBind and 1 is rlQqBind, the same ids onFieldChange
        // dispatches on.
        super(bindingComponent, root, 2, (CommonAccountBindItemBinding) bindings[1], (CommonAccountBindItemBinding) bindings[2], (TitleView) bindings[3]);
        // All bits stay set until invalidateAll below replaces them with 8.
        this.mDirtyFlags = -1;
        LinearLayout obj = (LinearLayout) bindings[0];
        this.mboundView0 = obj;
        obj.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a whole-object change (BR._all) marks the bit; any other field id returns false and
     * leaves the flags alone.
     */
    private boolean onChangeRlMobileBind(CommonAccountBindItemBinding obj, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeRlQqBind(CommonAccountBindItemBinding obj, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and cleared together under the lock, so a change arriving during this pass sets
        // fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AccountBindActivity listener = this.listener;
        // 12 is bits 4 and 8. After setListener the flags are 4, and 4 & 12 = 4, so both items get
        // the listener. With only bit 1 set, 1 & 12 = 0 and the listener is not pushed again.
        if ((dirtyFlags & 12) != 0) {
            this.rlMobileBind.setListener(listener);
            this.rlQqBind.setListener(listener);
        }
        executeBindingsOn(this.rlMobileBind);
        executeBindingsOn(this.rlQqBind);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending when this binding has dirty bits or either included binding still has work.
        return this.rlMobileBind.hasPendingBindings() || this.rlQqBind.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because bit 8 alone already forces the listener push.
            this.mDirtyFlags = 8;
        }
        this.rlMobileBind.invalidateAll();
        this.rlQqBind.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeRlMobileBind((CommonAccountBindItemBinding) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeRlQqBind((CommonAccountBindItemBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.rlMobileBind.setLifecycleOwner(lifecycleOwner);
        this.rlQqBind.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setListener(@Nullable AccountBindActivity listener) {
        // The field is written before the bit is set, so the rebind requested below reads the new
        // value.
        this.listener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.listener is accepted; a value of another type fails the cast with
        // ClassCastException.
        if (BR.listener != variableId) {
            return false;
        }
        setListener((AccountBindActivity) variable);
        return true;
    }
}
