package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

/**
 * Passes user and tags to avatarPraiseWrapper and set to setItem, then runs both included
 * bindings.
 */
public class ContributeCoupleSetPreviewFragmentBindingImpl extends ContributeCoupleSetPreviewFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root at index 0 includes the item layout in slot 1 and the avatar wrapper in slot 2.
        // These slots must match the casts in the private constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"contribute_couple_set_include_item", "contribute_couple_include_avatar_praise_wrapper"},
            new int[] {1, 2},
            new int[] {R.layout.contribute_couple_set_include_item,
                R.layout.contribute_couple_include_avatar_praise_wrapper});
        sViewsWithIds = null;
    }
    /**
     * Dirty bits: 0x1 wrapper, 0x2 set item, 0x4 user, 0x8 set, 0x10 tags, 0x20 full invalidation.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ContributeCoupleSetPreviewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContributeCoupleSetPreviewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 is the wrapper and id 1 the set item, as switched on in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.dorsalia.module.main.databinding.ContributeCoupleIncludeAvatarPraiseWrapperBinding) bindings[2]
            , (com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // A full invalidation also forces both included bindings to rebind their own views.
        setItem.invalidateAll();
        avatarPraiseWrapper.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here too.
        if (setItem.hasPendingBindings()) {
            return true;
        }
        if (avatarPraiseWrapper.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((NewElfUserInfoDetailBean) variable);
        }
        else if (BR.set == variableId) {
            setSet((ContributeSetBean) variable);
        }
        else if (BR.tags == variableId) {
            setTags((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable NewElfUserInfoDetailBean User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Override
    public void setSet(@Nullable ContributeSetBean Set) {
        this.mSet = Set;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.set);
        super.requestRebind();
    }
    @Override
    public void setTags(@Nullable java.lang.String Tags) {
        this.mTags = Tags;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.tags);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Included bindings get the same lifecycle owner as this one.
        setItem.setLifecycleOwner(lifecycleOwner);
        avatarPraiseWrapper.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWrapperAvatarPraise((com.dorsalia.module.main.databinding.ContributeCoupleIncludeAvatarPraiseWrapperBinding) object, fieldId);
            case 1 :
                return onChangeWrapperSet((com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWrapperAvatarPraise(ContributeCoupleIncludeAvatarPraiseWrapperBinding wrapperAvatarPraise, int fieldId) {
        // Only a BR.all change marks this binding dirty. Bits 0x1 and 0x2 are never
        // tested in executeBindings.
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWrapperSet(ContributeCoupleSetIncludeItemBinding wrapperSet, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean user = mUser;
        com.dorsalia.module.main.bean.contribute.ContributeSetBean set = mSet;
        java.lang.String tags = mTags;

        // 0x24 is user (0x4) or full (0x20). Likewise 0x30 is tags or full, and 0x28 is set or
        // full.
        if ((dirtyFlags & 0x24L) != 0) {

            this.avatarPraiseWrapper.setUser(user);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.avatarPraiseWrapper.setTags(tags);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.setItem.setSet(set);
        }
        // Runs after the variables above are set, so each included binding applies the new values
        // in this same pass.
        executeBindingsOn(setItem);
        executeBindingsOn(avatarPraiseWrapper);
    }
}
