/*
 * Implements the contribute-screen binding. It maps the inflated views into a 29-slot array and
 * keeps a bit mask of which bindable variables have changed. When executeBindings runs, only the
 * view updates tied to those bits are applied. Each setter stores its value, sets a bit under the
 * object lock and requests a rebind. executeBindings takes and clears the mask under the same
 * lock, then reads user and listener outside it. Bit 0x1 marks listener, 0x2 marks user and 0x4
 * forces everything, so the masks 0x5 and 0x6 select the listener and user updates.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class DiyLongWidgetContributeActivityBindingImpl extends DiyLongWidgetContributeActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each layout id to its slot in the bindings array; slots 11 to 28 are reached by id, while
   * slots 0 to 10 hold the root and the views whose tags the constructor clears.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_select_preview_finish, 11);
    sViewsWithIds.put(R.id.rl_select_bg_finish, 12);
    sViewsWithIds.put(R.id.rlSelectMadeFinished, 13);
    sViewsWithIds.put(R.id.rlToolbar, 14);
    sViewsWithIds.put(R.id.tvWorkInfo, 15);
    sViewsWithIds.put(R.id.etTitle, 16);
    sViewsWithIds.put(R.id.etDesc, 17);
    sViewsWithIds.put(R.id.tvScreenshot, 18);
    sViewsWithIds.put(R.id.rcImgCover, 19);
    sViewsWithIds.put(R.id.tvFontStatus, 20);
    sViewsWithIds.put(R.id.etFontName, 21);
    sViewsWithIds.put(R.id.sw_article, 22);
    sViewsWithIds.put(R.id.ll_article, 23);
    sViewsWithIds.put(R.id.tv_article, 24);
    sViewsWithIds.put(R.id.et_articleTitle, 25);
    sViewsWithIds.put(R.id.et_articleLink, 26);
    sViewsWithIds.put(R.id.recyclerView, 27);
    sViewsWithIds.put(R.id.rclSubmit, 28);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flags: 0x1L listener, 0x2L user, 0x4L invalidate all
  private long dirtyFlags = -1L;
  public DiyLongWidgetContributeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 29 is the array length, one slot for each index from 0 to 28 used here and in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private DiyLongWidgetContributeActivityBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // 0 local fields means no observable object is tracked, matching onFieldChange, which always
    // returns false.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[26]
        , (android.widget.EditText) bindings[25]
        , (android.widget.EditText) bindings[17]
        , (android.widget.EditText) bindings[21]
        , (android.widget.EditText) bindings[16]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[23]
        , (com.dorsalia.module.main.view.round.RCImageView) bindings[6]
        , (com.dorsalia.module.main.view.round.RCImageView) bindings[19]
        , (com.dorsalia.module.main.view.round.RCImageView) bindings[8]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[28]
        , (androidx.recyclerview.widget.RecyclerView) bindings[27]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[11]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.Switch) bindings[22]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[15]
        );
    // Views in slots 0 to 10 have their tags reset to null once they are mapped into the array.
    this.selectImage.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.selectBgImage.setTag(null);
    this.selectPreviewImage.setTag(null);
    this.previewLayout.setTag(null);
    this.bgLayout.setTag(null);
    this.finishLayout.setTag(null);
    this.uidText.setTag(null);
    this.nicknameText.setTag(null);
    this.selectFontText.setTag(null);
    this.fontChangeText.setTag(null);
    // Records this binding on the root view.
    setRootTag(root);
    // Schedules the first full bind so every bound view gets its initial values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, replacing the initial -1L and any earlier bits; 0x4 alone
        // passes both the 0x5 and 0x6 tests in executeBindings.
        dirtyFlags = 0x4L;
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
    // Unknown ids leave variableSet false, which tells the caller that this layout has no such
    // variable.
    if (BR.listener == variableId) {
      setListener((com.dorsalia.module.main.activity.DiyLongWidgetContributeActivity) variable);
    }
    else if (BR.user == variableId) {
      setUser((com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setListener(@Nullable com.dorsalia.module.main.activity.DiyLongWidgetContributeActivity Listener) {
    // Only the flag update is inside the lock; the field itself is written outside it.
    this.listener = Listener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }
  @Override
  public void setUser(@Nullable com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean User) {
    this.user = User;
    synchronized(this) {
      dirtyFlags |= 0x2L;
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
    // Copying and zeroing the mask under the lock means a setter that runs during this bind sets a
    // fresh bit and requests another rebind, so its change is not lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String stringValueUidTextJavaLangStringUid = null;
    com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean user = this.user;
    java.lang.String userNickName = null;
    com.dorsalia.module.main.activity.DiyLongWidgetContributeActivity listener = this.listener;
    java.lang.String userUid = null;

    // Runs when the user or invalidate-all bit is set. For example, after setUser alone the mask
    // is 0x2: 0x2 & 0x6 = 0x2, so this branch runs, while 0x2 & 0x5 = 0, so the click listeners
    // stay as they were.
    if ((dirtyFlags & 0x6L) != 0) {



        // With a null user both strings stay null, and the uid format below still runs with a null
        // argument.
        if (user != null) {
          // read user.nickName
          userNickName = user.getNickName();
          // read user.uid
          userUid = user.getUid();
        }
        // read @string/diy_theme_contribute_uid
        stringValueUidTextJavaLangStringUid = uidText.getResources().getString(R.string.diy_theme_contribute_uid);


        // read String.format(@string/diy_theme_contribute_uid, user.uid)
        stringValueUidTextJavaLangStringUid = java.lang.String.format(stringValueUidTextJavaLangStringUid, userUid);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // The same listener goes to five views; a null listener removes their click listeners.
      this.selectImage.setOnClickListener(listener);
      this.selectBgImage.setOnClickListener(listener);
      this.selectPreviewImage.setOnClickListener(listener);
      this.selectFontText.setOnClickListener(listener);
      this.fontChangeText.setOnClickListener(listener);
    }
    // Same test as the earlier user block, so text is set only when the strings above were
    // computed.
    if ((dirtyFlags & 0x6L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uidText, stringValueUidTextJavaLangStringUid);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, userNickName);
    }
  }
}
