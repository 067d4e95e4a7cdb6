/*
 * Concrete binding for the guide layout, with no variables or expressions. The constructor maps
 * nine views, a RelativeLayout root at slot 0 and eight children at slots 1 to 8 from
 * sViewsWithIds, and passes the children to the superclass in its parameter order. Since nothing
 * is bound, executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivityOpenAuthorityGuideBindingImpl extends ActivityOpenAuthorityGuideBinding  {

    /**
     * Null means no included-layout table, so all nine slots are views of this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps eight view ids to slots 1 to 8; slot 0 is left for the root layout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aty_open_authority_bg_iv, 1);
        sViewsWithIds.put(R.id.aty_open_authority_back_iv, 2);
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(R.id.tv_tips_top, 4);
        sViewsWithIds.put(R.id.aty_open_authority_back_tv_install, 5);
        sViewsWithIds.put(R.id.aty_open_authority_back_iv_two, 6);
        sViewsWithIds.put(R.id.aty_open_authority_back_tv_open, 7);
        sViewsWithIds.put(R.id.aty_open_authority_back_tv_produce, 8);
    }


    /**
     * Initially -1 so the binding is pending before any pass; invalidateAll then sets only 0x1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    public ActivityOpenAuthorityGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 9 covers indexes 0 to 8, the highest being
        // aty_open_authority_back_tv_produce.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityOpenAuthorityGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the superclass parameters, not the slot numbers. For example,
        // slot 5, the install text view, is passed third and becomes installTextView.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.ImageView) bindings[1], (com.dorsalia.module.common.view.TitleView) bindings[3], (android.widget.TextView) bindings[4]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's lookup tag, then stores this binding on the root so DataBindingUtil
        // can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
