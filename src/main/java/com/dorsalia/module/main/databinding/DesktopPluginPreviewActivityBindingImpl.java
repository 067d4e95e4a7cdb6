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
import com.dorsalia.module.main.activity.DesktopPluginPreviewActivity;
import com.dorsalia.module.main.callback.ClickListener;

/**
 * Forwards clicks on tvSetWallpaper (source 1) to the listener. Bits: 0x1 listener, 0x2 full
 * invalidation.
 */
public class DesktopPluginPreviewActivityBindingImpl extends DesktopPluginPreviewActivityBinding implements ClickListener.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final RelativeLayout mboundView0;
  @Nullable
  private final View.OnClickListener mCallback1;
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fl_template_content, 2);
    sViewsWithIds.put(R.id.iv_bg, 3);
    sViewsWithIds.put(R.id.dragerView, 4);
    sViewsWithIds.put(R.id.template, 5);
    sViewsWithIds.put(R.id.im_top_bg, 6);
    sViewsWithIds.put(R.id.title_bar, 7);
  }

  public DesktopPluginPreviewActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DesktopPluginPreviewActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.dorsalia.module.main.view.dragerView.DragerViewLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (com.dorsalia.module.main.view.countdownTemplate.DesktopPluginTemplate) bindings[5]
        , (com.dorsalia.module.common.view.TitleView) bindings[7]
        , (android.widget.TextView) bindings[1]
    );
    this.tvSetWallpaper.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    mCallback1 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.tvSetWallpaper.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    DesktopPluginPreviewActivity listener = this.listener;
    if (listener != null) {
      listener.onClick(callbackArg_0);
    }
  }

  @Override
  public void setListener(@Nullable DesktopPluginPreviewActivity listener) {
    this.listener = listener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.listener == variableId) {
      setListener((DesktopPluginPreviewActivity) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
