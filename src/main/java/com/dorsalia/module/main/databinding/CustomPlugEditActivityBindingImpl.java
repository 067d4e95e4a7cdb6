/*
 * Implements the custom plug edit screen binding. It finds seventeen views, attaches click
 * callbacks to eleven of them, and sends every click to the handler's onClick along with the
 * clicked view. Slots 0–11 are filled from binding tags. The sticker view, background selector,
 * guide container, add-content container and tab container have only ids, and the static view-id
 * map places them in slots 12–16. The constructor creates the callbacks and calls invalidateAll,
 * so the first executeBindings pass sets the listeners. Later setHandler calls only swap mHandler,
 * which is read on each click.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;

public class CustomPlugEditActivityBindingImpl extends CustomPlugEditActivityBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps plain view ids to binding slots. For example, R.id.sticker_view goes to slot 12, which
     * the constructor casts to StickerView. Slot 15 comes from R.id.ll_add_content and is cast to
     * RelativeLayout for rlAddContent, so that view must be a RelativeLayout in the layout.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.sticker_view, 12);
        viewIdMap.put(R.id.iv_select_bg, 13);
        viewIdMap.put(R.id.rl_guide_content, 14);
        viewIdMap.put(R.id.ll_add_content, 15);
        viewIdMap.put(R.id.ll_tab_content, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public CustomPlugEditActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot, 16, used by the view-id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }
    private CustomPlugEditActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed by the layout. ivBack is slot 1, ivConfirm 2, ivAddImage 3, tvTitle
        // 4, the tabs take 5–9 in the order fifth, first, second, fourth, third, ivAddText is 10
        // and cardPreview 11. If a view type in the layout differs from a cast here, the cast
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.dorsalia.module.main.widget.ui.view.sticker.StickerView) bindings[12]
            );
        // Only views found by tag have their tags cleared. The id-mapped views in slots 12–16 are
        // left as they are.
        this.cardPreview.setTag(null);
        this.ivBack.setTag(null);
        this.ivConfirm.setTag(null);
        this.ivAddText.setTag(null);
        this.ivAddImage.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTabFirst.setTag(null);
        this.tvTabSecond.setTag(null);
        this.tvTabThird.setTag(null);
        this.tvTabFourth.setTag(null);
        this.tvTabFifth.setTag(null);
        // The root RelativeLayout from slot 0 is kept only so its tag can be cleared.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        // Each callback's source id identifies its view once executeBindings runs: 1 back, 2
        // confirm, 3 add image, 4 title, 5 fifth tab, 6 first tab, 7 second tab, 8 fourth tab, 9
        // third tab, 10 add text, 11 preview card.
        mCallback11 = new ClickListener(this, 11);
        mCallback1 = new ClickListener(this, 1);
        mCallback9 = new ClickListener(this, 9);
        mCallback7 = new ClickListener(this, 7);
        mCallback6 = new ClickListener(this, 6);
        mCallback4 = new ClickListener(this, 4);
        mCallback2 = new ClickListener(this, 2);
        mCallback10 = new ClickListener(this, 10);
        mCallback8 = new ClickListener(this, 8);
        mCallback5 = new ClickListener(this, 5);
        // mDirtyFlags starts at -1, which counts as pending. invalidateAll narrows it to 0x2,
        // where 0x1 marks the handler and 0x2 a full rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the flags with the full-rebind bit, so the next pass attaches
                // all eleven listeners again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the handler variable is known here. Any other id returns false, and the handler is
        // left unchanged.
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 alone makes executeBindings leave the views untouched. The handler is read
            // when a click arrives, so no listener needs replacing.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.handler are notified before the rebind is scheduled.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is ever registered, so there is nothing to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a bit set while the
            // views are being updated survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Each pass sets the same listener objects, so repeated full rebinds leave the wiring as
        // it was. The views in slots 12–16, ivSelectBg among them, get no listener here.
        if ((dirtyFlags & 0x2L) != 0) {

            this.cardPreview.setOnClickListener(mCallback11);
            this.ivBack.setOnClickListener(mCallback1);
            this.ivConfirm.setOnClickListener(mCallback2);
            this.ivAddText.setOnClickListener(mCallback10);
            this.ivAddImage.setOnClickListener(mCallback3);
            this.tvTitle.setOnClickListener(mCallback4);
            this.tvTabFirst.setOnClickListener(mCallback6);
            this.tvTabSecond.setOnClickListener(mCallback7);
            this.tvTabThird.setOnClickListener(mCallback9);
            this.tvTabFourth.setOnClickListener(mCallback8);
            this.tvTabFifth.setOnClickListener(mCallback5);
        }
    }
    /**
     * The handler is read and null-checked once, before the switch. A null handler turns every
     * click into a no-op.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // handler
        final com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity handler = mHandler;
        // handler != null
        final boolean handlerNotNull = (handler) != (null);



        // Every id makes the same handler.onClick(view) call. The switch only filters out unknown
        // ids, so the handler has to tell the eleven sources apart by the view, for example by its
        // id.
        switch(sourceId) {
            case 3: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 1: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 9: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 7: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 6: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 4: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 2: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 11: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 8: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 5: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 10: {
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): all bindings
    flag mapping end*/
}
