/*
 * Concrete binding for the theme-list layout, with no variables and no expressions. The
 * constructor collects six views into an array indexed by sViewsWithIds, with slot 0 as the root,
 * and passes slots 1 to 5 to the superclass. Since nothing is bound, executeBindings only clears
 * the dirty flag set by invalidateAll.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivityHuaweiThemeListBindingImpl extends ActivityHuaweiThemeListBinding  {

    /**
     * Null means mapBindings is given no included-layout table, so all six slots are views of this
     * layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 5 of the bindings array; slot 0 is left for the root layout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.hua_wei_theme_rv, 2);
        sViewsWithIds.put(R.id.others_step_iv, 3);
        sViewsWithIds.put(R.id.jump_theme_app, 4);
        sViewsWithIds.put(R.id.helper_center_iv, 5);
    }


    /**
     * Only bit 0x1 is ever set here, by invalidateAll; the initial -1 marks the binding as pending
     * until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    public ActivityHuaweiThemeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 6 covers indexes 0 to 5, matching the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityHuaweiThemeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are ordered to match the superclass parameters, not the slot numbers; for
        // example, slot 5 goes first as the ShapeableImageView.
        super(bindingComponent, root, 0, (com.google.android.material.imageview.ShapeableImageView) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[2], (com.google.android.material.button.MaterialButton) bindings[4], (com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) bindings[3], (com.dorsalia.module.common.view.TitleView) bindings[1]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root layout, then stores this binding on the
        // root so DataBindingUtil can find it.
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

    /**
     * Nothing is observed, so no field change ever asks for a rebind.
     */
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
