/*
 * Concrete binding for the text input body that makes both the text and the icon clickable. It
 * takes its three views from a three-slot array. Each click goes through a ClickListener with its
 * own id into _internalCallbackOnClick, which hands the clicked view to the bound listener. No
 * fields are observed, so only setListener and invalidateAll mark it dirty.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.callback.ClickListener;

public class CountdownWallpaperTextInputBodyBindingImpl extends CountdownWallpaperTextInputBodyBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Bit 0x1 records a new listener and 0x2 a full refresh; the initial -1L is replaced by 0x2 in
     * the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CountdownWallpaperTextInputBodyBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                      @NonNull View root) {
        // With no includes and no id map, all three slots are found by tag: 0 is the root
        // LinearLayout, 1 the text and 2 the icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CountdownWallpaperTextInputBodyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // Id 2 serves the icon and id 1 the text, matching the cases in _internalCallbackOnClick.
        mCallback1 = new ClickListener(this, 1);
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
        // Listeners are attached only on a full refresh (0x2). A later setListener sets just 0x1,
        // yet clicks still reach the new listener because it is read on each click.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivIcon.setOnClickListener(mCallback2);
            this.tvText.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // listener
        View.OnClickListener listener = this.listener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // Both cases act the same: the clicked view, text or icon, goes to the listener's onClick,
        // and nothing happens while the listener is null.
        switch(sourceId) {
            case 1: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
          this.listener = Listener;
          // Marks the listener bit and notifies BR.listener; in the pendant screen this is the
          // call that hands the activity down.
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          notifyPropertyChanged(BR.listener);
          super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports true only for BR.listener, and the value must then be a View.OnClickListener
            // or the cast throws.
            if (BR.listener == variableId) {
                setListener((View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }
}
