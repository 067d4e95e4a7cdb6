/*
 * Concrete binding for activity_bbs_sets_contribute that only locates views: ten ids map to slots
 * 1 to 10, the root is slot 0, and the casts hand them to the superclass. It has no variables or
 * observed fields. executeBindings just clears the single dirty bit that invalidateAll sets, and
 * hasPendingBindings reports whether that bit is still set.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allen.library.CircleImageView;
import com.allen.library.shape.ShapeTextView;
import com.lihang.ShadowLayout;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCImageView;

public class ActivityBbsSetsContributeBindingImpl extends ActivityBbsSetsContributeBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The slot numbers decide which array element each cast below reads, and the count passed
        // to mapBindings must stay above the highest slot.
        sparseIntArray.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.container_root_view, 3);
        sViewsWithIds.put(R.id.iv_add_bg, 4);
        sViewsWithIds.put(R.id.img1, 5);
        sViewsWithIds.put(R.id.tv_sets_name, 6);
        sViewsWithIds.put(R.id.tv_desc, 7);
        sViewsWithIds.put(R.id.img2, 8);
        sViewsWithIds.put(R.id.btn_save, 9);
        sViewsWithIds.put(R.id.btn_contribute, 10);
    }

    public ActivityBbsSetsContributeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityBbsSetsContributeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, not the slots: slot 10, btn_contribute, is
        // passed first and slot 6, tv_sets_name, last.
        super(bindingComponent, root, 0, (ShapeTextView) bindings[10], (ShapeTextView) bindings[9], (ShadowLayout) bindings[2], (ConstraintLayout) bindings[3], (RCImageView) bindings[5], (CircleImageView) bindings[8], (RCImageView) bindings[4], (TitleView) bindings[1], (EditText) bindings[7], (EditText) bindings[6]);
        // All bits stay set until invalidateAll below sets exactly 1.
        this.mDirtyFlags = -1;
        ConstraintLayout obj = (ConstraintLayout) bindings[0];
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
        // Accepts any variable id and stores nothing, as this binding has no variables.
        return true;
    }
}
