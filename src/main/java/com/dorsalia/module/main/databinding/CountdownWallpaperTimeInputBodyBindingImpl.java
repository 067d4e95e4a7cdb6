/*
 * Binds a layout whose root LinearLayout holds a text view and an icon, and sends clicks on either
 * one to a single View.OnClickListener supplied from outside. The constructor maps the three
 * tagged views, clears their tags, creates two ClickListener callbacks and calls invalidateAll, so
 * the first executeBindings pass attaches the callbacks. setListener only stores the listener and
 * sets its own flag bit. The click handler reads mListener when each click arrives, so a new or
 * null listener takes effect without rewiring the views. Each method reads and writes mDirtyFlags
 * under this object's lock.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.callback.ClickListener;

public class CountdownWallpaperTimeInputBodyBindingImpl extends CountdownWallpaperTimeInputBodyBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no view-id map, mapBindings fills its slots only from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public CountdownWallpaperTimeInputBodyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root, 1 the text view and 2 the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private CountdownWallpaperTimeInputBodyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // These tags have already been used to place each view in its slot, so clearing them frees
        // each view's tag.
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // Each ClickListener carries a source id that picks the case in _internalCallbackOnClick:
        // 2 for the icon and 1 for the text.
        mCallback1 = new ClickListener(this, 1);
        // The field initializer left mDirtyFlags at -1, which reads as pending. This call narrows
        // it to 0x2 and schedules the pass that attaches the callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending listener bit is dropped. The listener
                // bit alone drives no view work, so nothing is lost.
                mDirtyFlags = 0x2L;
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
        // Only the listener variable is accepted here. Any other id returns false.
        if (BR.listener == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // This sets only bit 0x1. executeBindings acts only on 0x2, so this rebind changes no
            // view, and the next click picks up the new listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to handle here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so a bit set while the views update
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Listeners are attached only on a full rebind, for example the first pass after the
        // constructor, when dirtyFlags is 0x2.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivIcon.setOnClickListener(mCallback2);
            this.tvText.setOnClickListener(mCallback1);
        }
    }
    /**
     * mListener is copied into a local once, so the null check and the call always see the same
     * listener.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // listener
        final android.view.View.OnClickListener listener = mListener;
        // listener != null
        boolean listenerNotNull = false;



        // Both ids end in the same call, so the listener must tell the icon from the text by the
        // view it receives. An unknown id, or a null listener, does nothing.
        switch(sourceId) {
            case 2: {
                listenerNotNull = (listener) != (null);
                if (listenerNotNull) {
                    listener.onClick(view);
                }
                break;
            }
            case 1: {
                listenerNotNull = (listener) != (null);
                if (listenerNotNull) {
                    listener.onClick(view);
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): all bindings
    flag mapping end*/
}
