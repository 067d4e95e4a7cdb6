/*
 * Binds the wallpaper preview. When the single-image value has changed or a full refresh is due,
 * executeBindings reads the value's image URL and hands it to the image loading adapter for the
 * image view. The setter records dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;

public class ContributeCoupleWallpaperPreviewFragmentBindingImpl extends ContributeCoupleWallpaperPreviewFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // container has an id but no binding expression. Listing it here lets mapBindings find it
        // and place it at index 2 of the 3 slots, after the root (0) and the image (1).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ContributeCoupleWallpaperPreviewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * A local field count of 0 means nothing is observed, so onFieldChange always returns false.
     */
    private ContributeCoupleWallpaperPreviewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used; setRootTag links the root view
        // back to this binding.
        this.image.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.singleImage == variableId) {
            setSingleImage((ContributeSingleImageBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSingleImage(@Nullable ContributeSingleImageBean SingleImage) {
        this.mSingleImage = SingleImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.singleImage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a setter running mid-pass schedules the
        // next pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean singleImage = mSingleImage;
        java.lang.String singleImageImageUrl = null;

        // Mask 0x3 covers both the value bit and the full refresh. A null value leaves the URL
        // null, and loadImage is still called with null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (singleImage != null) {
                    // read singleImage.imageUrl
                    singleImageImageUrl = singleImage.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dorsalia.module.main.utils.ImageBindingAdapters.loadImage(this.image, singleImageImageUrl);
        }
    }
}
