/*
 * Implements the shortcut icon factory binding. It finds twelve views, attaches click callbacks to
 * four of them, and sends each click to the handler's onClick along with the clicked view. The
 * root FrameLayout sits in slot 0 and is exposed as flRoot, so no separate root field is kept.
 * Slots 1–4 come from binding tags, and slots 5–11 come from the static view-id map. The
 * constructor builds the callbacks and calls invalidateAll so the first executeBindings pass
 * attaches them. A later handler change takes effect at the next click, because mHandler is read
 * then.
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

public class DesktopShortcutIconFactoryActivityBindingImpl extends DesktopShortcutIconFactoryActivityBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Places views that have only ids into slots 5–11. For example, R.id.edIconName becomes slot
     * 7, which the constructor casts to EditText.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.rlIconName, 5);
        viewIdMap.put(R.id.imgEditIcon, 6);
        viewIdMap.put(R.id.edIconName, 7);
        viewIdMap.put(R.id.viewIconName, 8);
        viewIdMap.put(R.id.imgBindApp, 9);
        viewIdMap.put(R.id.tvBindAppName, 10);
        viewIdMap.put(R.id.viewLinkApp, 11);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public DesktopShortcutIconFactoryActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 12 slots: 0–4 come from tags and 5–11 from the map, so 11 is the highest
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    private DesktopShortcutIconFactoryActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout: 0 root frame, 1 back image, 2 preview, 3 link-app row, 4
        // confirm button. If a view type in the layout differs from a cast here, the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.dorsalia.module.main.view.round.RCImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            );
        // Only the tagged views that get listeners, plus the root, have their tags cleared.
        this.btnConfirm.setTag(null);
        this.imgBack.setTag(null);
        this.ivIconPreview.setTag(null);
        this.rlLinkApp.setTag(null);
        this.flRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback2 = new ClickListener(this, 1);
        mCallback3 = new ClickListener(this, 2);
        // mDirtyFlags starts at -1, which counts as pending. This narrows it to 0x2 and schedules
        // the pass that attaches the four listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit replaces any handler bit, and the next pass still reattaches
                // every listener.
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
        // Only the handler variable is accepted here. Any other id returns false.
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.activity.tabHomeTools.shortcut.ShortcutIconFactoryActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.dorsalia.module.main.activity.tabHomeTools.shortcut.ShortcutIconFactoryActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The handler bit alone causes no view work. The next click reads the new handler.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a bit set during the pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {

            // Field numbers differ from source ids: mCallback4 carries id 4, mCallback2 id 1,
            // mCallback3 id 2 and mCallback1 id 3. Only the id reaches _internalCallbackOnClick.
            // The edit field, the bound-app image and name, and the plain View slots get no
            // listener here.
            this.btnConfirm.setOnClickListener(mCallback4);
            this.imgBack.setOnClickListener(mCallback2);
            this.ivIconPreview.setOnClickListener(mCallback3);
            this.rlLinkApp.setOnClickListener(mCallback1);
        }
    }
    /**
     * The handler is read into a local once, so each check and call uses the same instance even if
     * setHandler runs in between.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // handler
        final com.dorsalia.module.main.activity.tabHomeTools.shortcut.ShortcutIconFactoryActivity handler = mHandler;
        // handler != null
        boolean handlerNotNull = false;



        // The confirm button (4), back image (1), preview (2) and link-app row (3) all make the
        // same handler.onClick(view) call. The handler must tell them apart by the view. Any other
        // id, or a null handler, is ignored.
        switch(sourceId) {
            case 3: {
                handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 4: {
                handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 1: {
                handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onClick(view);
                }
                break;
            }
            case 2: {
                handlerNotNull = (handler) != (null);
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
