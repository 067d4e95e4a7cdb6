/*
 * Binds one item view that shows a set's memo and name in two edit fields and its avatar and card
 * in two images, choosing male or female drawables from the set's male flag. The listener and set
 * setters each record a dirty bit in mDirtyFlags and request a rebind. executeBindings later
 * copies and clears those bits and updates only the views the bits cover. Taps on the two images
 * go through ClickListener instances back into _internalCallbackOnClick, which reads the current
 * listener and set at tap time.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.callback.StateCallback;

public class ContributeCoupleSetIncludeItemBindingImpl extends ContributeCoupleSetIncludeItemBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Dirty bits: 0x1 listener, 0x2 set, 0x4 full refresh. The field starts at -1 (all bits), but
     * the constructor's invalidateAll replaces it with 0x4 before any pass runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener secondImageClickListener;
    @Nullable
    private final android.view.View.OnClickListener firstImageClickListener;

    /**
     * mapBindings is told to expect 5 bound views: the root LinearLayout at index 0 and the four
     * child views at indices 1 to 4, which the private constructor casts into place.
     */
    public ContributeCoupleSetIncludeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContributeCoupleSetIncludeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clearing each tag removes the markers mapBindings used to locate the views; setRootTag
        // then links the root view back to this binding.
        this.firstEdit.setTag(null);
        this.secondEdit.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        secondImageClickListener = new ClickListener(this, 1);
        firstImageClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Returns false for any variable id this layout does not declare, so callers can tell the
        // value was ignored.
        if (BR.listener == variableId) {
            setListener((StateCallback) variable);
        }
        else if (BR.set == variableId) {
            setSet((ContributeSetBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable StateCallback Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Only bit 0x1 is set, and executeBindings never tests it, so a new listener refreshes
            // no view. Clicks still see the new listener because they read mListener when tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setSet(@Nullable ContributeSetBean Set) {
        this.mSet = Set;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.set);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock: a setter that runs after this point sets fresh bits for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String memo = null;
        java.lang.String avatar = null;
        boolean male = false;
        java.lang.String name = null;
        java.lang.String card = null;
        ContributeSetBean set = mSet;
        android.graphics.drawable.Drawable cardBackground = null;
        android.graphics.drawable.Drawable avatarAddIcon = null;

        // Mask 0x6 means the set changed or a full refresh is due. With a null set every text and
        // URL stays null and male stays false, so the female drawables are chosen.
        if ((dirtyFlags & 0x6L) != 0) {



                if (set != null) {
                    // read set.memo
                    memo = set.getMemo();
                    // read set.avatar
                    avatar = set.getAvatar();
                    // read set.male
                    male = set.isMale();
                    // read set.card
                    card = set.getCard();
                    // read set.name
                    name = set.getName();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(male) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


            // read set.male ? @drawable/contribute_couple_set_bg_male : @drawable/contribute_couple_set_bg_female
            cardBackground = male ? androidx.appcompat.content.res.AppCompatResources.getDrawable(secondImage.getContext(), R.drawable.contribute_couple_set_bg_male) : androidx.appcompat.content.res.AppCompatResources.getDrawable(secondImage.getContext(), R.drawable.contribute_couple_set_bg_female);
            // read set.male ? @drawable/contribute_couple_set_icon_add_male : @drawable/contribute_couple_set_icon_add_female
            avatarAddIcon = male ? androidx.appcompat.content.res.AppCompatResources.getDrawable(firstImage.getContext(), R.drawable.contribute_couple_set_icon_add_male) : androidx.appcompat.content.res.AppCompatResources.getDrawable(firstImage.getContext(), R.drawable.contribute_couple_set_icon_add_female);
        }
        // Example: a set with male true puts contribute_couple_set_bg_male on the card image and
        // the male add icon on the avatar image. On each image the URL load call runs first and
        // the drawable call second.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstEdit, memo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondEdit, name);
            com.dorsalia.module.main.utils.ImageBindingAdapters.loadCircleImage(this.firstImage, avatar);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.firstImage, avatarAddIcon);
            com.dorsalia.module.main.utils.ImageBindingAdapters.loadImage(this.secondImage, card);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.secondImage, cardBackground);
        }
        // Click listeners are attached only on a full refresh (0x4), which the constructor
        // triggers; later set or listener changes leave them in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.firstImage.setOnClickListener(firstImageClickListener);
            this.secondImage.setOnClickListener(secondImageClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the listener and set into locals and does nothing when either is null.
        // Otherwise it passes the set's male flag: source 1 (second image) calls onEnabled, source
        // 2 (first image) calls onResult.
        switch(sourceId) {
            case 1: {

                com.dorsalia.module.main.callback.StateCallback mListener = this.mListener;
                        final ContributeSetBean mSet = this.mSet;



                boolean callbackArg_1JavaLangObjectNull = false;

                callbackArg_1JavaLangObjectNull = (mSet) != (null);

                if((mListener != null)) {
                    if(callbackArg_1JavaLangObjectNull) {


                        mListener.onEnabled(mSet.isMale());
                    }
                }
                break;
            }
            case 2: {

                com.dorsalia.module.main.callback.StateCallback mListener = this.mListener;
                        final ContributeSetBean mSet = this.mSet;



                boolean callbackArg_1JavaLangObjectNull = false;

                callbackArg_1JavaLangObjectNull = (mSet) != (null);

                if((mListener != null)) {
                    if(callbackArg_1JavaLangObjectNull) {


                        mListener.onResult(mSet.isMale());
                    }
                }
                break;
            }
        }
    }
}
