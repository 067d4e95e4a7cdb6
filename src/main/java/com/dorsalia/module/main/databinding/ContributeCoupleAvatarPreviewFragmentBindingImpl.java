package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

public class ContributeCoupleAvatarPreviewFragmentBindingImpl extends ContributeCoupleAvatarPreviewFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
        new String[] {"contribute_couple_include_avatar_praise_wrapper"},
        new int[] {1},
        new int[] {R.layout.contribute_couple_include_avatar_praise_wrapper});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 2);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ContributeCoupleAvatarPreviewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ContributeCoupleAvatarPreviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ContributeCoupleIncludeAvatarPraiseWrapperBinding) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.image.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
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
    if (avatarPraiseWrapper.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.singleImage == variableId) {
      setSingleImage((ContributeSingleImageBean) variable);
    }
    else if (BR.tags == variableId) {
      setTags((String) variable);
    }
    else if (BR.user == variableId) {
      setUser((NewElfUserInfoDetailBean) variable);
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
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.singleImage);
    super.requestRebind();
  }

  @Override
  public void setTags(@Nullable String Tags) {
    this.mTags = Tags;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.tags);
    super.requestRebind();
  }

  @Override
  public void setUser(@Nullable NewElfUserInfoDetailBean User) {
    this.mUser = User;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    avatarPraiseWrapper.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAvatarPraiseWrapper((ContributeCoupleIncludeAvatarPraiseWrapperBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAvatarPraiseWrapper(ContributeCoupleIncludeAvatarPraiseWrapperBinding AvatarPraiseWrapper, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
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
    ContributeSingleImageBean singleImage = mSingleImage;
    String tags = mTags;
    NewElfUserInfoDetailBean user = mUser;

    if ((dirtyFlags & 0x12L) != 0) {
      String singleImageImageUrl = null;
      if (singleImage != null) {
        singleImageImageUrl = singleImage.getImageUrl();
      }
      com.dorsalia.module.main.utils.ImageBindingAdapters.loadImage(this.image, singleImageImageUrl);
    }

    if ((dirtyFlags & 0x14L) != 0) {
      this.avatarPraiseWrapper.setTags(tags);
    }

    if ((dirtyFlags & 0x18L) != 0) {
      this.avatarPraiseWrapper.setUser(user);
    }
    executeBindingsOn(avatarPraiseWrapper);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
