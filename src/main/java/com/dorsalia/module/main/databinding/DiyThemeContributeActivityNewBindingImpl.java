/*
 * Connects the DIY theme contribute screen's views to three variables: a CustomWallpaperConfig
 * (theme), a DIYDynamicWallpaperContributeWithFontActivity (listener) and a
 * NewElfUserInfoDetailBean (user). Each setter stores its value, sets one dirty bit and requests a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * view groups whose bits are set. The bits are 0x1 for theme, 0x2 for listener, 0x4 for user and
 * 0x8 for a full invalidate. Views that only need an id lookup get fixed indexes 12 to 23 in the
 * static viewIdMap.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeWithFontActivity;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

public class DiyThemeContributeActivityNewBindingImpl extends DiyThemeContributeActivityNewBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  @NonNull
  private final android.widget.RelativeLayout rlCoverArea;

  @NonNull
  private final android.widget.RelativeLayout rlDescArea;

  /**
   * Starts with every bit set, so the first executeBindings sees all groups as changed. Every read
   * and write of this field happens inside synchronized(this).
   */
  private long dirtyFlags = -1L;

  static {
    // Each entry gives a layout id a slot in the bindings array that mapBindings fills. These
    // slots must match the indexes cast in the private constructor.
    viewIdMap.put(R.id.rl_select_preview_finish, 12);
    viewIdMap.put(R.id.rl_select_desc_finish, 13);
    viewIdMap.put(R.id.wrapper_titleView, 14);
    viewIdMap.put(R.id.tv_work_info_status, 15);
    viewIdMap.put(R.id.et_title, 16);
    viewIdMap.put(R.id.et_desc, 17);
    viewIdMap.put(R.id.tv_picture_info_status, 18);
    viewIdMap.put(R.id.tv_font_status, 19);
    viewIdMap.put(R.id.et_font_name, 20);
    viewIdMap.put(R.id.tv_upload_app_icon_status, 21);
    viewIdMap.put(R.id.sc_isBreathScreen, 22);
    viewIdMap.put(R.id.rl_submit, 23);
  }

  public DiyThemeContributeActivityNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 24 is one more than the highest index used (23), so every slot from 0 to
    // 23 exists.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap));
  }

  private DiyThemeContributeActivityNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order is fixed by the parent constructor's parameter list. Each cast must match
    // the view type actually found at that index, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[17]
        , (android.widget.EditText) bindings[20]
        , (android.widget.EditText) bindings[16]
        , (android.widget.ImageView) bindings[1]
        , (com.dorsalia.module.main.view.round.RCImageView) bindings[6]
        , (com.dorsalia.module.main.view.round.RCImageView) bindings[8]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[12]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[23]
        , (androidx.appcompat.widget.SwitchCompat) bindings[22]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[15]
        , (android.widget.RelativeLayout) bindings[14]
        );
    // Clears the tags that mapBindings read to locate these views, then setRootTag links the root
    // view back to this binding.
    this.chooseStatusImage.setTag(null);
    this.coverImage.setTag(null);
    this.previewImage.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rlCoverArea = (android.widget.RelativeLayout) bindings[5];
    this.rlCoverArea.setTag(null);
    this.rlDescArea = (android.widget.RelativeLayout) bindings[7];
    this.rlDescArea.setTag(null);
    this.countLabel.setTag(null);
    this.coverLabel.setTag(null);
    this.tagLabel.setTag(null);
    this.previewLabel.setTag(null);
    this.descLabel.setTag(null);
    this.fontLabel.setTag(null);
    setRootTag(root);
    // Schedules the first full binding pass, so views get their initial values without any setter
    // being called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is included in every mask executeBindings checks (0x9, 0xa, 0xc), so a full invalidate
      // refreshes the cover image, the click listeners and the user texts together.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Dispatches on the BR id and returns false for any id this layout does not declare. A value
    // of the wrong type throws ClassCastException at the cast.
    if (BR.theme == variableId) {
      setTheme((CustomWallpaperConfig) variable);
    }
    else if (BR.listener == variableId) {
      setListener((DIYDynamicWallpaperContributeWithFontActivity) variable);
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
  public void setTheme(@Nullable CustomWallpaperConfig Theme) {
    this.theme = Theme;
    synchronized(this) {
      // The theme bit makes the next pass reload only the cover image.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.theme);
    super.requestRebind();
  }
  @Override
  public void setListener(@Nullable DIYDynamicWallpaperContributeWithFontActivity Listener) {
    this.listener = Listener;
    synchronized(this) {
      // The listener bit makes the next pass reattach the click listeners.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }
  @Override
  public void setUser(@Nullable NewElfUserInfoDetailBean User) {
    this.user = User;
    synchronized(this) {
      // The user bit makes the next pass rewrite the uid and nickname texts.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout binds no observable fields, so no field change ever triggers a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and resets the flags in one locked step. A setter that runs during this pass sets its
    // bit again for a later pass instead of having it wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String theThemeCoverUrl = null;
    com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig Theme = this.theme;
    com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeWithFontActivity Listener = this.listener;
    java.lang.String userUidText = null;
    java.lang.String userNickName = null;
    com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean User = this.user;

    // Example: after only setTheme, flags are 0x1. 0x1 & 0x9 is nonzero while 0x1 & 0xc and 0x1 &
    // 0xa are zero, so only the cover URL is read and loaded.
    if ((dirtyFlags & 0x9L) != 0) {

        if (Theme != null) {
          // read theme.coverUrl
          theThemeCoverUrl = Theme.getCoverUrl();
        }
    }
    // The format call runs even when User is null; in that case it receives a null uid argument,
    // and the nickname stays null.
    if ((dirtyFlags & 0xcL) != 0) {

        if (User != null) {
          // read user.nickName
          userNickName = User.getNickName();
          // read user.uid
          userUidText = User.getUid();
        }


        // format user.uid with the diy_theme_contribute_uid string
        userUidText = String.format(this.descLabel.getResources().getString(R.string.diy_theme_contribute_uid), userUidText);
    }
    // A null Listener passes null to every setOnClickListener call, which removes the click
    // handlers from those seven views.
    if ((dirtyFlags & 0xaL) != 0) {

      this.chooseStatusImage.setOnClickListener(Listener);
      this.coverImage.setOnClickListener(Listener);
      this.previewImage.setOnClickListener(Listener);
      this.countLabel.setOnClickListener(Listener);
      this.coverLabel.setOnClickListener(Listener);
      this.previewLabel.setOnClickListener(Listener);
      this.fontLabel.setOnClickListener(Listener);
    }
    if ((dirtyFlags & 0x9L) != 0) {

      // Receives a null URL when theme is null; what happens then depends on
      // ImageBindingAdapters.loadImage.
      com.dorsalia.module.main.utils.ImageBindingAdapters.loadImage(this.coverImage, theThemeCoverUrl);
    }
    if ((dirtyFlags & 0xcL) != 0) {

      // descLabel shows the formatted uid and tagLabel shows the nickname; both come from the same
      // user bit.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descLabel, userUidText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagLabel, userNickName);
    }
  }
}
