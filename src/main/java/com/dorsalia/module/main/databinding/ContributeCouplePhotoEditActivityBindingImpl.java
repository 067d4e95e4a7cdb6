/*
 * Implements the couple photo edit binding and also acts as the click callback for its two image
 * views. The constructor pulls seven views from the inflated tree, builds two click listeners
 * numbered 1 and 2, and requests a full refresh. The first executeBindings pass then attaches
 * listener 1 to the male image and listener 2 to the female image. Taps come back into
 * _internalCallbackOnClick, which reads the current handler and calls its male or female select
 * method by number. Setting the handler only flags bit 0x1 and fires a property change, since
 * nothing on screen displays it.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;

public class ContributeCouplePhotoEditActivityBindingImpl extends ContributeCouplePhotoEditActivityBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These are ids for slots 3 to 6. Slots 0 to 2 (the root and both images) have no entry and
     * are found through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.et_topic, 4);
        sViewsWithIds.put(R.id.wrapper_couple_image, 5);
        sViewsWithIds.put(R.id.wrapper_label, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ContributeCouplePhotoEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ContributeCouplePhotoEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[4]
                , (com.dorsalia.module.main.view.round.RCImageView) bindings[2]
                , (com.dorsalia.module.main.view.round.RCImageView) bindings[1]
                , (com.dorsalia.module.common.view.TitleView) bindings[3]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[6]
        );
        // Removes the tags that mapBindings used to locate these views.
        this.imageMale.setTag(null);
        this.imageFemale.setTag(null);
        this.wrapperRoot.setTag(null);
        setRootTag(root);
        // The numbers 1 and 2 match the cases in _internalCallbackOnClick. Listener 1 is attached
        // to the male image and listener 2 to the female image.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than the handler's. A value of the wrong type fails the
        // cast with ClassCastException.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.picture.ui.activity.contribute.ContributeCouplePhotoActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.dorsalia.module.main.picture.ui.activity.contribute.ContributeCouplePhotoActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // executeBindings never reads the handler, so this bit schedules a pass that changes
            // nothing on screen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-refresh bit 0x2 rebinds the listeners. A pass after setHandler has flags
        // 0x1, and 0x1 & 0x2 is zero, so the listeners stay in place. They still reach the new
        // handler because it is read on every click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageFemale.setOnClickListener(mCallback2);
            this.imageMale.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.dorsalia.module.main.picture.ui.activity.contribute.ContributeCouplePhotoActivity handler = mHandler;


        // With no handler set, a tap does nothing, because the null check comes before the switch.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            // Any other id would match no case and be ignored; only 1 and 2 are ever assigned in
            // the constructor.
            switch (sourceId) {
                case 2: {
                    handler.clickSelectFemale(callbackArg_0);
                    break;
                }
                case 1: {
                    handler.clickSelectMale(callbackArg_0);
                    break;
                }
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
