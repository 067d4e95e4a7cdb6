/*
 * Concrete binding for lock_screen_activity. The constructor maps the layout's views into an array
 * by index (0 is the root RelativeLayout, 1 the sticker view, 2 the background image) and hands
 * them to the parent. It then marks the binding dirty and requests a rebind. The only variable is
 * handler, set through setVariable or setHandler. Storing it sets no dirty flag, and
 * executeBindings writes nothing to the views; it only clears the flags.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class LockScreenActivityBindingImpl extends LockScreenActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so
        // mapBindings is asked for 3 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sticker_view, 1);
        sViewsWithIds.put(R.id.iv_select_bg, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public LockScreenActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LockScreenActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.dorsalia.module.main.widget.ui.view.sticker.StickerView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag once mapping has finished with it.
        this.rootLayout.setTag(null);
        // Links the root view to this binding so that a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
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
        // Only BR.handler is accepted; any other id returns false so the caller knows the variable
        // does not belong to this layout.
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.ui.lockScreen.view.LockScreenActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.dorsalia.module.main.ui.lockScreen.view.LockScreenActivity Handler) {
        // Only the field is stored; no dirty bit is set and no rebind is requested.
        this.handler = Handler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable local fields (the count passed to the parent is 0), so there is
        // never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
