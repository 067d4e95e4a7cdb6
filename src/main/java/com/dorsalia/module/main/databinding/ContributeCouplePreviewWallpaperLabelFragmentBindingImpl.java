/*
 * Concrete binding that loads the user's avatar into avatarView as a circular image. mapBindings
 * fills sixteen slots: the root at 0, avatarView at 1, and the fourteen ids listed in
 * sViewsWithIds at 2 to 15. The private constructor casts these slots into the parent's parameter
 * order. setUser stores the bean, sets dirty bit 0x1, notifies observers and requests a rebind.
 * executeBindings then takes and clears the flags under the lock, reads avatarUrl from the bean
 * when it is non-null, and passes the result, possibly null, to
 * ImageBindingAdapters.loadCircleImage.
 */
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

public class ContributeCouplePreviewWallpaperLabelFragmentBindingImpl extends ContributeCouplePreviewWallpaperLabelFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Values are slot indexes. avatarView takes slot 1 without an entry here, and every index must
    // match a cast in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flowLayout, 2);
    sViewsWithIds.put(R.id.ll_pic_status, 3);
    sViewsWithIds.put(R.id.ll_collect_content, 4);
    sViewsWithIds.put(R.id.iv_btn_like, 5);
    sViewsWithIds.put(R.id.tv_collect_count, 6);
    sViewsWithIds.put(R.id.ll_comment_content, 7);
    sViewsWithIds.put(R.id.iv_comment, 8);
    sViewsWithIds.put(R.id.tv_comment_count, 9);
    sViewsWithIds.put(R.id.ll_praise_content, 10);
    sViewsWithIds.put(R.id.iv_praise_status, 11);
    sViewsWithIds.put(R.id.tv_praise_count, 12);
    sViewsWithIds.put(R.id.ll_hate_content, 13);
    sViewsWithIds.put(R.id.iv_hate_status, 14);
    sViewsWithIds.put(R.id.tv_hate_count, 15);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ContributeCouplePreviewWallpaperLabelFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixteen slots: the root, avatarView and the fourteen mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ContributeCouplePreviewWallpaperLabelFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the parent's parameter order, not slot order; for example, slot 14 goes to the
    // hate-status image and slot 11 to the praise-status image.
    super(bindingComponent, root, 0
        , (com.dorsalia.module.main.view.FlowLayout) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[12]
        );
    this.avatarView.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full rebind; the binding pass tests 0x3, so this bit alone reloads the avatar.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.user == variableId) {
      setUser((NewElfUserInfoDetailBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUser(@Nullable NewElfUserInfoDetailBean User) {
    this.user = User;
    synchronized(this) {
      // Set under the lock, so it cannot be lost to an executeBindings that is clearing flags at
      // the same moment.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  //rebind dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): User
      flag 1 (0x2L): null
    flag mapping end*/
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Stays null when user is null, so the adapter is still called and receives null.
    java.lang.String userAvatarUrl = null;
    // Local copy, so a setUser during this pass cannot change which bean is read halfway through.
    com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean user = this.user;

    if ((dirtyFlags & 0x3L) != 0) {

      if (user != null) {
          // read User.avatarUrl
          userAvatarUrl = user.getAvatarUrl();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: setUser(null) gives flags 0x1, and 0x1 & 0x3 is non-zero; user is null, so
      // loadCircleImage receives a null URL.
      com.dorsalia.module.main.utils.ImageBindingAdapters.loadCircleImage(this.avatarView, userAvatarUrl);
    }
  }
}
