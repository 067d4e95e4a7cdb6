package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

public class ContributeCoupleIncludeAvatarPraiseWrapperBindingImpl extends ContributeCoupleIncludeAvatarPraiseWrapperBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_nick_name, 2);
    sViewsWithIds.put(R.id.tv_tags, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ContributeCoupleIncludeAvatarPraiseWrapperBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ContributeCoupleIncludeAvatarPraiseWrapperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.ivAvatar.setTag(null);
    this.tvNickName.setTag(null);
    this.tvTags.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
    if (BR.tags == variableId) {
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
  public void setTags(@Nullable String Tags) {
    this.mTags = Tags;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.tags);
    super.requestRebind();
  }

  @Override
  public void setUser(@Nullable NewElfUserInfoDetailBean User) {
    this.mUser = User;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String tags = mTags;
    NewElfUserInfoDetailBean user = mUser;

    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTags, tags);
    }

    if ((dirtyFlags & 0x6L) != 0) {
      String userAvatarUrl = null;
      String userNickName = null;
      if (user != null) {
        userAvatarUrl = user.getAvatarUrl();
        userNickName = user.getNickName();
      }
      com.dorsalia.module.main.utils.ImageBindingAdapters.loadCircleImage(this.ivAvatar, userAvatarUrl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickName, userNickName);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
