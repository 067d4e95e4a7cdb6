package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivityWechatThemeDetailBindingImpl extends ActivityWechatThemeDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.preview_view_pager, 2);
    sViewsWithIds.put(R.id.theme_title_tv, 3);
    sViewsWithIds.put(R.id.theme_desc_tv, 4);
    sViewsWithIds.put(R.id.theme_size_tv, 5);
    sViewsWithIds.put(R.id.theme_author_avatar, 6);
    sViewsWithIds.put(R.id.theme_author_tv, 7);
    sViewsWithIds.put(R.id.download_chat_bg_check_box, 8);
    sViewsWithIds.put(R.id.download_progress_bar, 9);
    sViewsWithIds.put(R.id.apply_theme_iv, 10);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityWechatThemeDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityWechatThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[10]
        , (android.widget.CheckBox) bindings[8]
        , (android.widget.ProgressBar) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
