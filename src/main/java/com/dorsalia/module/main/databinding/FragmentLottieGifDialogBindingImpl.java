/*
 * Binds fragment_lottie_gif_dialog to its typed view fields. A static table gives each of twenty
 * view ids a slot in the array that mapBindings fills by walking the root. The private constructor
 * then casts those slots into the parent constructor's parameters. No variables or observed fields
 * exist, so a rebind only clears the one-bit dirty flag that the constructor's invalidateAll set.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public class FragmentLottieGifDialogBindingImpl extends FragmentLottieGifDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.ll_edit_content, 2);
        sViewsWithIds.put(R.id.iv_location_1, 3);
        sViewsWithIds.put(R.id.iv_location_2, 4);
        sViewsWithIds.put(R.id.iv_location_3, 5);
        sViewsWithIds.put(R.id.iv_location_4, 6);
        sViewsWithIds.put(R.id.iv_location_5, 7);
        sViewsWithIds.put(R.id.iv_location_6, 8);
        sViewsWithIds.put(R.id.iv_location_7, 9);
        sViewsWithIds.put(R.id.iv_location_8, 10);
        sViewsWithIds.put(R.id.iv_location_9, 11);
        sViewsWithIds.put(R.id.iv_gif, 12);
        sViewsWithIds.put(R.id.iv_back, 13);
        sViewsWithIds.put(R.id.iv_choose_gif, 14);
        sViewsWithIds.put(R.id.ll_bottom, 15);
        sViewsWithIds.put(R.id.tv_label, 16);
        sViewsWithIds.put(R.id.seekBar, 17);
        sViewsWithIds.put(R.id.tv_debug, 18);
        sViewsWithIds.put(R.id.rl_confirm, 19);
        sViewsWithIds.put(R.id.btn_confirm, 20);
    }
    /**
     * Starts with all bits set; afterwards only 0x1 or 0 is written.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentLottieGifDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root plus twenty mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentLottieGifDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // iv_location_4 sits at slot 6, so bindings[6] is cast and passed as ivLocation4, while
        // btn_confirm at slot 20 comes first as btnConfirm.
        super(bindingComponent, root, 0
            , (TextView) bindings[20]
            , (ImageView) bindings[13]
            , (ImageView) bindings[1]
            , (TextView) bindings[14]
            , (ImageView) bindings[12]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (RelativeLayout) bindings[15]
            , (ConstraintLayout) bindings[2]
            , (RCRelativeLayout) bindings[19]
            , (BubbleSeekBar) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on the root, so a later
        // bind or getBinding on that view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and schedules a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings clearing the flag on
        // the thread that runs the rebind.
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
            // No variables are kept; every id and value returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no fields are observed, in line with the 0 passed as localFieldCount.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values are set here; resetting the flag ends the pass.
            mDirtyFlags = 0;
        }
    }
}
