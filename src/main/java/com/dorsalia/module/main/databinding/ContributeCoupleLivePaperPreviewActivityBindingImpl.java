/*
 * Implements the live paper preview binding. The constructor collects seven views from the
 * inflated tree, keeps the root and an id-less topic text view privately, and passes the rest to
 * the base class. One long of dirty bits records what changed: setTopic and invalidateAll set bits
 * and request a rebind, and executeBindings later swaps the bits out and copies the topic into the
 * text view. That text is the only bound expression, so no other field change ever touches the
 * views.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class ContributeCoupleLivePaperPreviewActivityBindingImpl extends ContributeCoupleLivePaperPreviewActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slots 0 and 1, the root and the topic text
     * view, have no entry here because they are found through their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vp, 2);
        sViewsWithIds.put(R.id.wrapper_image, 3);
        sViewsWithIds.put(R.id.title_view, 4);
        sViewsWithIds.put(R.id.rl_loading, 5);
        sViewsWithIds.put(R.id.progressbar, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView topicText;

    public ContributeCoupleLivePaperPreviewActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indexes 0 through 6, which are used both by the id map and by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ContributeCoupleLivePaperPreviewActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.dorsalia.module.main.view.BGAProgressBar) bindings[6]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.dorsalia.module.common.view.TitleView) bindings[4]
                , (com.dorsalia.module.main.view.SafeViewPager) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topicText = (android.widget.TextView) bindings[1];
        this.topicText.setTag(null);
        // Tags the root with this binding so that a later bind on the same view can find it.
        setRootTag(root);
        // Field initializers run after super returns, so the all-ones start value is already in
        // place at this point. invalidateAll replaces it with only the full-refresh bit before the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending topic bit collapses into the full-refresh bit;
            // executeBindings treats that bit as covering the topic too.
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
        boolean variableSet = true;
        if (BR.topic == variableId) {
            setTopic((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopic(@Nullable java.lang.String Topic) {
        this.mTopic = Topic;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings holds when it swaps the
            // flags out, so a mark cannot be lost between that read and the reset.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topic);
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
            // Copying and clearing happen as one locked step. Any change that arrives after this
            // point is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String topic = mTopic;
        // Mask 0x3 covers the topic bit and the full-refresh bit. For example, after setTopic
        // alone the flags are 0x1; 0x1 & 0x3 is nonzero, so the text is set. A pass that starts
        // with flags 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicText, topic);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): null
    flag mapping end*/
}
