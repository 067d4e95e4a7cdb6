/*
 * Implements the couple set edit binding, which owns two embedded item bindings and forwards work
 * to them. The constructor reads six slots from the inflated tree, where slots 2 and 3 are the
 * embedded items inside the view at slot 1, and then requests a full refresh. The setters for
 * male, female and listener each set one dirty bit and request a rebind. executeBindings pushes
 * only the changed values into the items and then always lets both items run their own pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner all extend to the two items as
 * well.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class ContributeCoupleSetEditActivityBindingImpl extends ContributeCoupleSetEditActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Six slots in total. setIncludes on slot 1 declares that view 1 holds two includes of the
        // item layout; the first include lands at slot 2 and the second at slot 3, as bindings
        // rather than views.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
                new String[]{"contribute_couple_set_include_item", "contribute_couple_set_include_item"},
                new int[]{2, 3},
                new int[]{R.layout.contribute_couple_set_include_item, R.layout.contribute_couple_set_include_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 and 5 are found by id; slots 0 and 1 are found through their binding tags.
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.wrapper_label, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ContributeCoupleSetEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContributeCoupleSetEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves ids 0 and 1 for the two embedded bindings, matching
        // the cases in onFieldChange. Slot 3 is passed as wrapperFemale and slot 2 as wrapperMale,
        // so the first include in the layout is the male item.
        super(bindingComponent, root, 2
                , (com.dorsalia.module.common.view.TitleView) bindings[4]
                , (com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding) bindings[3]
                , (android.widget.FrameLayout) bindings[5]
                , (com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit 0x40 falls inside every mask in executeBindings, so the next
            // pass pushes male, female and listener all together.
            mDirtyFlags = 0x40L;
        }
        // The children are invalidated too, so their own views refresh when executeBindingsOn runs
        // them.
        wrapperMale.invalidateAll();
        wrapperFemale.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either item counts as pending here, because this binding's pass is what
        // runs it.
        if (wrapperMale.hasPendingBindings()) {
            return true;
        }
        if (wrapperFemale.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.dorsalia.module.main.activity.contribute.ContributeCoupleSetEditActivity) variable);
        } else if (BR.male == variableId) {
            setMale((com.dorsalia.module.main.bean.contribute.ContributeSetBean) variable);
        } else if (BR.listener == variableId) {
            setListener((com.dorsalia.module.main.callback.ContributeCoupleCallback) variable);
        } else if (BR.female == variableId) {
            setFemale((com.dorsalia.module.main.bean.contribute.ContributeSetBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFemale(@Nullable com.dorsalia.module.main.bean.contribute.ContributeSetBean Female) {
        this.mFemale = Female;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.female);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable com.dorsalia.module.main.activity.contribute.ContributeCoupleSetEditActivity Handler) {
        // Only stores the value. No bit is set, no rebind is requested, and executeBindings never
        // reads it.
        this.mHandler = Handler;
    }

    @Override
    public void setListener(@Nullable com.dorsalia.module.main.callback.ContributeCoupleCallback Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setMale(@Nullable com.dorsalia.module.main.bean.contribute.ContributeSetBean Male) {
        this.mMale = Male;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.male);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both items get the same owner as this binding.
        wrapperMale.setLifecycleOwner(lifecycleOwner);
        wrapperFemale.setLifecycleOwner(lifecycleOwner);

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the embedded bindings; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeWrapperFemale((com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding) object, fieldId);
            case 1:
                return onChangeWrapperMale((com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeWrapperFemale(com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding WrapperFemale, int fieldId) {
        // Only a change reported as BR._all marks the item dirty. Returning true makes the library
        // request a rebind of this binding.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWrapperMale(com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding WrapperMale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // male
        com.dorsalia.module.main.bean.contribute.ContributeSetBean male = mMale;
        // listener
        com.dorsalia.module.main.callback.ContributeCoupleCallback listener = mListener;
        // female
        com.dorsalia.module.main.bean.contribute.ContributeSetBean female = mFemale;

        // Mask 0x50 is the listener bit plus the full-refresh bit, and both items get the same
        // listener. For example, after setListener alone the flags are 0x10, so this branch runs
        // while the bean branches below (0x48 and 0x60) are skipped.
        if ((dirtyFlags & 0x50L) != 0) {
            this.wrapperFemale.setListener(listener);
            this.wrapperMale.setListener(listener);
        }
        // Mask 0x48 is the male bit 0x8 or the full-refresh bit.
        if ((dirtyFlags & 0x48L) != 0) {
            this.wrapperMale.setSet(male);
        }
        // Mask 0x60 is the female bit 0x20 or the full-refresh bit.
        if ((dirtyFlags & 0x60L) != 0) {
            this.wrapperFemale.setSet(female);
        }
        // These calls run on every pass, even when only bit 0x1 or 0x2 was set. Those bits match
        // no mask above, so their only effect is that a pass happens and the items execute their
        // own pending bindings.
        executeBindingsOn(wrapperMale);
        executeBindingsOn(wrapperFemale);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): wrapperFemale
        flag 1 (0x2L): wrapperMale
        flag 3 (0x8L): male
        flag 4 (0x10L): listener
        flag 5 (0x20L): female
        flag 6 (0x40L): null
    flag mapping end*/
}
