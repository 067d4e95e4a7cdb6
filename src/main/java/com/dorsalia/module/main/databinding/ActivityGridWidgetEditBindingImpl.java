/*
 * Wires the views of its layout to one DiyGridWidgetEditActivity handler. The constructor maps the
 * inflated tree into a 28-slot array and hands the views to the superclass. It then clears the
 * views' lookup tags and builds fifteen ClickListener objects, each holding this binding and a
 * source id from 1 to 15. The first executeBindings pass, triggered by dirty bit 0x2, attaches
 * those listeners to fifteen views. Clicks then reach _internalCallbackOnClick, which passes the
 * view to mHandler.onClick when a handler is set. setHandler only replaces mHandler, which is read
 * at click time, so the listeners never need reattaching.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;

/**
 * Implements ClickListener.ClickCallback so that all fifteen listeners share one dispatch method
 * instead of one anonymous class each.
 */
public class ActivityGridWidgetEditBindingImpl extends ActivityGridWidgetEditBinding implements ClickListener.ClickCallback {

    /**
     * Null means mapBindings is given no included-layout table, so every slot in the bindings
     * array is a view of this layout itself.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; only slots 16 to 27 are listed here, the
     * lower slots being the views the constructor later detaches tags from and wires up.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_parent, 16);
        sViewsWithIds.put(R.id.fl_edit_body, 17);
        sViewsWithIds.put(R.id.sticker_view, 18);
        sViewsWithIds.put(R.id.rl_guide_content, 19);
        sViewsWithIds.put(R.id.scrollView, 20);
        sViewsWithIds.put(R.id.ll_add_content, 21);
        sViewsWithIds.put(R.id.rl_sticker, 22);
        sViewsWithIds.put(R.id.ll_edit_control, 23);
        sViewsWithIds.put(R.id.tv_center_label, 24);
        sViewsWithIds.put(R.id.tv_center_type_label, 25);
        sViewsWithIds.put(R.id.under_line, 26);
        sViewsWithIds.put(R.id.stickerFragment, 27);
    }

    /**
     * Fifteen listener fields, all assigned once in the constructor and never replaced; the number
     * in each name does not match the source id it carries, so check the constructor before
     * relying on a name.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    /**
     * Dirty bits, guarded by synchronized(this): 0x1 means the handler changed, 0x2 means a full
     * rebind that attaches the listeners. Starting at -1 sets every bit, so the binding counts as
     * pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * The slot count 28 must cover the highest index used, 27 for stickerFragment; a smaller count
     * would leave that view out of the array.
     */
    public ActivityGridWidgetEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    /**
     * The order of the casts must match the superclass constructor's parameter list. Index 0 is
     * the root layout, 0 to 15 are the views that get listeners or tag clearing, and 16 to 27 come
     * from sViewsWithIds.
     */
    private ActivityGridWidgetEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[16], (android.widget.ImageView) bindings[3], (com.dorsalia.module.main.view.EventConvertView) bindings[17], (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[4], (android.widget.LinearLayout) bindings[21], (android.widget.LinearLayout) bindings[6], (android.widget.LinearLayout) bindings[7], (android.widget.RelativeLayout) bindings[23], (android.widget.RelativeLayout) bindings[19], (android.widget.RelativeLayout) bindings[0], (android.widget.RelativeLayout) bindings[22], (android.widget.HorizontalScrollView) bindings[20], (androidx.fragment.app.FragmentContainerView) bindings[27], (com.dorsalia.module.main.widget.ui.view.sticker.StickerView) bindings[18], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[24], (android.widget.TextView) bindings[25], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[14], (android.view.View) bindings[26]);
        // Tags are cleared after mapping so that the views no longer carry the markers mapBindings
        // used to find them, leaving setTag free for other code.
        this.deleteGridIv.setTag(null);
        this.backButton.setTag(null);
        this.thirdImageView.setTag(null);
        this.ivVipQuickEdit.setTag(null);
        this.ivWallpaper.setTag(null);
        this.closePanelButton.setTag(null);
        this.completeButton.setTag(null);
        this.firstRelativeLayout.setTag(null);
        this.tvBindAction.setTag(null);
        this.tvBindEvent.setTag(null);
        this.tvChangeImg.setTag(null);
        this.tvChangeStyle.setTag(null);
        this.tvCrop.setTag(null);
        this.tvEdit.setTag(null);
        this.moreTemplateButton.setTag(null);
        this.tvSetLocation.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from the view
        // alone.
        setRootTag(root);
        // listeners
        mCallback22 = new com.dorsalia.module.main.callback.ClickListener(this, 12);
        mCallback23 = new com.dorsalia.module.main.callback.ClickListener(this, 8);
        mCallback18 = new com.dorsalia.module.main.callback.ClickListener(this, 1);
        mCallback28 = new com.dorsalia.module.main.callback.ClickListener(this, 13);
        mCallback29 = new com.dorsalia.module.main.callback.ClickListener(this, 15);
        mCallback26 = new com.dorsalia.module.main.callback.ClickListener(this, 5);
        mCallback20 = new com.dorsalia.module.main.callback.ClickListener(this, 7);
        mCallback21 = new com.dorsalia.module.main.callback.ClickListener(this, 10);
        mCallback19 = new com.dorsalia.module.main.callback.ClickListener(this, 4);
        mCallback31 = new com.dorsalia.module.main.callback.ClickListener(this, 11);
        mCallback32 = new com.dorsalia.module.main.callback.ClickListener(this, 14);
        mCallback27 = new com.dorsalia.module.main.callback.ClickListener(this, 6);
        mCallback33 = new com.dorsalia.module.main.callback.ClickListener(this, 9);
        mCallback24 = new com.dorsalia.module.main.callback.ClickListener(this, 3);
        mCallback25 = new com.dorsalia.module.main.callback.ClickListener(this, 2);
        // Sets dirty bit 0x2 and schedules a rebind, so the listeners are attached on the first
        // executeBindings even if no handler is ever set.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        switch (sourceId) {
            // Source id 10 is carried by mCallback21, which executeBindings attaches to
            // tvChangeImg.
            case 10: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 11 is carried by mCallback31, attached to tvEdit.
            case 11: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 12 is carried by mCallback22, attached to tvChangeStyle.
            case 12: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 13 is carried by mCallback28, attached to tvBindAction.
            case 13: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 14 is carried by mCallback32, attached to tvSetLocation.
            case 14: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 15 is carried by mCallback29, attached to tvBindEvent.
            case 15: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 1 is carried by mCallback18, attached to backButton.
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 2 is carried by mCallback25, attached to thirdImageView.
            case 2: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 3 is carried by mCallback24, attached to deleteGridIv.
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 4 is carried by mCallback19, attached to ivWallpaper.
            case 4: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 5 is carried by mCallback26, attached to ivVipQuickEdit.
            case 5: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 6 is carried by mCallback27, attached to closePanelButton.
            case 6: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 7 is carried by mCallback20, attached to completeButton.
            case 7: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 8 is carried by mCallback23, attached to tvCrop.
            case 8: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
            // Source id 9 is carried by mCallback33, attached to moreTemplateButton.
            case 9: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onClick(view);
                }
                break;
            }
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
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
        // Only the full-rebind bit attaches listeners. With flags 0x3 the test gives 0x2 and all
        // fifteen are set; with 0x1 it gives 0 and nothing runs. The same listener objects are
        // reattached each time, and firstRelativeLayout gets none.
        if ((dirtyFlags & 0x2L) != 0) {
            this.deleteGridIv.setOnClickListener(mCallback24);
            this.backButton.setOnClickListener(mCallback18);
            this.thirdImageView.setOnClickListener(mCallback25);
            this.ivVipQuickEdit.setOnClickListener(mCallback26);
            this.ivWallpaper.setOnClickListener(mCallback19);
            this.closePanelButton.setOnClickListener(mCallback27);
            this.completeButton.setOnClickListener(mCallback20);
            this.tvBindAction.setOnClickListener(mCallback28);
            this.tvBindEvent.setOnClickListener(mCallback29);
            this.tvChangeImg.setOnClickListener(mCallback21);
            this.tvChangeStyle.setOnClickListener(mCallback22);
            this.tvCrop.setOnClickListener(mCallback23);
            this.tvEdit.setOnClickListener(mCallback31);
            this.moreTemplateButton.setOnClickListener(mCallback33);
            this.tvSetLocation.setOnClickListener(mCallback32);
        }
    }
}
