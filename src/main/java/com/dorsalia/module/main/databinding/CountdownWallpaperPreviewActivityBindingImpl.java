/*
 * Concrete binding for the preview screen that maps seven views and sends clicks on two of them to
 * the listener activity's onClick. Those two are the body LinearLayout and an ImageView without an
 * id. It has no included layouts and observes no fields, so only setListener and invalidateAll
 * make it dirty. Both callbacks look up the listener at click time, so a new listener takes effect
 * without reattaching any handler.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPreviewActivity;
import com.dorsalia.module.main.callback.ClickListener;

public class CountdownWallpaperPreviewActivityBindingImpl extends CountdownWallpaperPreviewActivityBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Bit 0x1 means the listener changed and 0x2 means a full refresh; the initial -1L is replaced
     * by 0x2 during construction.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_template_content, 3);
        sViewsWithIds.put(R.id.iv_countdown_bg, 4);
        sViewsWithIds.put(R.id.dragerView, 5);
        sViewsWithIds.put(R.id.title_view, 6);
    }

    public CountdownWallpaperPreviewActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                        @NonNull View root) {
        // Seven slots: 0 to 2 hold the root, bodyLayout and the ImageView without an id, and 3 to
        // 6 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CountdownWallpaperPreviewActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (com.dorsalia.module.main.view.dragerView.DragerViewLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (com.dorsalia.module.common.view.TitleView) bindings[6]
        );
        this.bodyLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Ids 1 and 2 let _internalCallbackOnClick tell a body click from an image click.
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
        // Only a full refresh attaches the two click listeners. After setListener the flags are
        // 0x1, so 0x1 & 0x2 is zero and nothing is reattached; that holds because each click reads
        // the listener anew.
        if ((dirtyFlags & 0x2L) != 0) {

            this.bodyLayout.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // listener
        CountDownWallpaperPreviewActivity listener = this.listener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // Both ids pass the clicked view to the same onClick; an unknown id or a null listener
        // makes the click a no-op.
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
    public void setListener(@Nullable CountDownWallpaperPreviewActivity Listener) {
          this.listener = Listener;
          // Sets bit 0x1 and notifies BR.listener so observers see the new value; the rebind it
          // requests changes no view.
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          notifyPropertyChanged(BR.listener);
          super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any variable id other than BR.listener returns false and leaves the binding
            // unchanged.
            if (BR.listener == variableId) {
                setListener((CountDownWallpaperPreviewActivity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }
}
