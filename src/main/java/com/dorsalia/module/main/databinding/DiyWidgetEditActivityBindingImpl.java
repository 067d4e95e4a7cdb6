/*
 * Binds the widget edit screen's layout to a DiyWidgetEditActivity handler. The views are located
 * once into an array and passed to the parent binding, fourteen click listeners are created, and
 * each icon or panel view gets one of them. Clicks reported to _internalCallbackOnClick with a
 * listener's id are forwarded to the handler's onClick along with the clicked view. The only state
 * is the dirtyFlags word, guarded by this object's lock: invalidateAll and setHandler set bits and
 * ask for a rebind, and executeBindings takes and clears them, attaching listeners only when the
 * value-2 bit is set.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.view.EventConvertView;
import com.dorsalia.module.main.view.LongClickButton;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.widget.ui.activity.DiyWidgetEditActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

public class DiyWidgetEditActivityBindingImpl extends DiyWidgetEditActivityBinding implements ClickListener.ClickCallback {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        INCLUDES = null;
        // Maps layout ids to slots 15 to 38 of the array that mapBindings fills. Slots 0 to 14 are
        // not filled from this table.
        viewsWithIds = new SparseIntArray();
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.cl_parent, 15);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.imgBg, 16);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.notification_widget_imgBg, 17);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.fl_edit_body, 18);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.sticker_view, 19);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.tv_countdown_text, 20);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.tv_countdown_time, 21);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.coverTop1, 22);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.coverBottom1, 23);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.preview_options, 24);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_preview_4x1, 25);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_preview_4x2, 26);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_preview_4x3, 27);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_preview_4x4, 28);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_preview_4x5, 29);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_preview_cancle, 30);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.rl_guide_content, 31);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.ll_control, 32);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_left, 33);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_right, 34);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_up, 35);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.btn_down, 36);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.scrollView, 37);
        DiyWidgetEditActivityBindingImpl.viewsWithIds.put(R.id.ll_add_content, 38);
    }

    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener10;
    @Nullable
    private final View.OnClickListener clickListener11;
    @Nullable
    private final View.OnClickListener clickListener12;
    @Nullable
    private final View.OnClickListener clickListener13;
    @Nullable
    private final View.OnClickListener clickListener14;
    @Nullable
    private final View.OnClickListener clickListener2;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener5;
    @Nullable
    private final View.OnClickListener clickListener6;
    @Nullable
    private final View.OnClickListener clickListener7;
    @Nullable
    private final View.OnClickListener clickListener8;
    @Nullable
    private final View.OnClickListener clickListener9;
    /**
     * Bit value 1 records a handler change and bit value 2 requests listener attachment. The field
     * is read and written only inside synchronized(this).
     */
    private long dirtyFlags;

    public DiyWidgetEditActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 39-slot array, one slot per indexed view (0 to 38), and hands it to
        // the private constructor, which casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, INCLUDES, viewsWithIds));
    }

    private DiyWidgetEditActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the parent constructor's parameter order. A slot cast to
        // the wrong view type fails with ClassCastException when the binding is created.
        super(bindingComponent, root, 0, (LongClickButton) bindings[36], (LongClickButton) bindings[33],
                (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (TextView) bindings[28],
                (TextView) bindings[29], (TextView) bindings[30], (LongClickButton) bindings[34],
                (LongClickButton) bindings[35], (RelativeLayout) bindings[15], (View) bindings[23],
                (View) bindings[22], (EventConvertView) bindings[18], (ImageView) bindings[16],
                (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[6],
                (ImageView) bindings[3], (ImageView) bindings[4], (LinearLayout) bindings[12],
                (LinearLayout) bindings[38], (LinearLayout) bindings[9], (LinearLayout) bindings[10],
                (LinearLayout) bindings[11], (LinearLayout) bindings[13], (LinearLayout) bindings[7],
                (LinearLayout) bindings[14], (LinearLayout) bindings[8], (LinearLayout) bindings[32],
                (RCImageView) bindings[17], (LinearLayout) bindings[24], (RelativeLayout) bindings[31],
                (RelativeLayout) bindings[0], (HorizontalScrollView) bindings[37], (StickerView) bindings[19],
                (TextView) bindings[20], (TextView) bindings[21]);
        // -1 sets every bit so the binding starts fully pending; invalidateAll at the end of the
        // constructor then replaces it with 2.
        this.dirtyFlags = -1L;
        // Clears the tags on the fourteen clickable views and on the overlay, so they carry none
        // after mapping.
        this.iconFive.setTag(null);
        this.iconFour.setTag(null);
        this.iconSeven.setTag(null);
        this.iconSix.setTag(null);
        this.iconThree.setTag(null);
        this.iconTwo.setTag(null);
        this.panelEight.setTag(null);
        this.panelFive.setTag(null);
        this.panelFour.setTag(null);
        this.panelNine.setTag(null);
        this.panelOne.setTag(null);
        this.panelSeven.setTag(null);
        this.panelSix.setTag(null);
        this.panelThree.setTag(null);
        this.overlayLayout.setTag(null);
        // Associates this binding with the root view.
        this.setRootTag(root);
        // Ids 1 to 14 each get one listener, and every listener names this binding as its
        // callback. The id is the value the click switch branches on.
        this.clickListener4 = new ClickListener(this, 4);
        this.clickListener12 = new ClickListener(this, 12);
        this.clickListener8 = new ClickListener(this, 8);
        this.clickListener5 = new ClickListener(this, 5);
        this.clickListener1 = new ClickListener(this, 1);
        this.clickListener13 = new ClickListener(this, 13);
        this.clickListener6 = new ClickListener(this, 6);
        this.clickListener14 = new ClickListener(this, 14);
        this.clickListener2 = new ClickListener(this, 2);
        this.clickListener10 = new ClickListener(this, 10);
        this.clickListener9 = new ClickListener(this, 9);
        this.clickListener3 = new ClickListener(this, 3);
        this.clickListener11 = new ClickListener(this, 11);
        this.clickListener7 = new ClickListener(this, 7);
        // Sets dirtyFlags to 2 and requests a rebind, so the first executeBindings pass attaches
        // the listeners even if no handler has been set.
        this.invalidateAll();
    }

    /**
     * All fourteen ids do the same thing: read mHandler at click time and pass the clicked view to
     * its onClick, which must tell the sources apart by the view. With no handler, or with an id
     * outside 1 to 14, the click is dropped. Because the field is read on each click, a later
     * setHandler needs no new listeners.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean boundVariablesNotNull = true;
        switch (sourceId) {
            case 1: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                // The flag starts true and becomes false only for a null handler, which guards the
                // call below.
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 10: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 11: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 12: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 13: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 14: {
                DiyWidgetEditActivity handlerActivity = this.mHandler;
                boundVariablesNotNull = (handlerActivity == null ? false : boundVariablesNotNull);
                if (boundVariablesNotNull) {
                    handlerActivity.onClick(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies and zeroes dirtyFlags under the lock, so a bit set concurrently by setHandler or
     * invalidateAll is either seen now or left for the next pass. The view work then runs outside
     * the lock.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal;
        synchronized (this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only the value-2 bit set by invalidateAll attaches listeners. For example, after
        // setHandler alone dirtyFlags is 1, and 1 & 2 is 0, so nothing is reattached; the existing
        // listeners already read mHandler on each click.
        if ((dirtyFlagsLocal & 2) != 0L) {
            this.iconFive.setOnClickListener(this.clickListener1);
            this.iconFour.setOnClickListener(this.clickListener2);
            this.iconSeven.setOnClickListener(this.clickListener5);
            this.iconSix.setOnClickListener(this.clickListener6);
            this.iconTwo.setOnClickListener(this.clickListener4);
            this.iconThree.setOnClickListener(this.clickListener3);
            this.panelEight.setOnClickListener(this.clickListener12);
            this.panelFive.setOnClickListener(this.clickListener9);
            this.panelFour.setOnClickListener(this.clickListener10);
            this.panelNine.setOnClickListener(this.clickListener11);
            this.panelOne.setOnClickListener(this.clickListener13);
            this.panelSeven.setOnClickListener(this.clickListener7);
            this.panelSix.setOnClickListener(this.clickListener14);
            this.panelThree.setOnClickListener(this.clickListener8);
        }
    }

    /**
     * Reports pending work while any dirty bit is set, including the handler bit, even though only
     * the value-2 bit changes views.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them in, so a pending handler bit is discarded;
            // that bit has no effect in executeBindings.
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    /**
     * No observable fields are watched, so field changes never schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the handler first, so clicks use the new value at once. It then marks bit 1, notifies
     * BR.handler observers and asks for a rebind, which with only bit 1 set changes no view.
     */
    @Override
    public void setHandler(@Nullable DiyWidgetEditActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Accepts only BR.handler and returns false for any other id. A value that is not a
     * DiyWidgetEditActivity fails the cast with ClassCastException, and null is passed through to
     * setHandler.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.widget.ui.activity.DiyWidgetEditActivity) variable);
        } else variableSet = false;
        return variableSet;
    }
}
