/*
 * Implements the push icon binding by finding five views by id (indexes 1 to 5), taking the root
 * at index 0 and handing the views to the parent constructor. Its one variable, handler, is only
 * stored: setHandler sets no dirty bit and requests no rebind. executeBindings only clears the
 * flags, so no view value is ever taken from the variables.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class DiyThemePushIconActivityBindingImpl extends DiyThemePushIconActivityBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  /**
   * Set to -1 at first and reset to 0x2 by invalidateAll. Either way, hasPendingBindings reports
   * true until executeBindings clears it.
   */
  private long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.iv_bg, 1);
    viewIdMap.put(R.id.titleView, 2);
    viewIdMap.put(R.id.recyclerView, 3);
    viewIdMap.put(R.id.rc_use_content, 4);
    viewIdMap.put(R.id.tv_use, 5);
  }

  public DiyThemePushIconActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // An array size of 6 covers the root at index 0 plus the five mapped ids at indexes 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private DiyThemePushIconActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the parent's parameter order (ivBg, rcUseContent, recyclerView, titleView,
    // tvUse), not the index order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (com.dorsalia.module.common.view.TitleView) bindings[2]
        , (android.widget.TextView) bindings[5]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the only bit this class writes, and it means "rebind everything".
      dirtyFlags = 0x2L;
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
    // Accepts only BR.handler; any other id returns false so the caller knows it was not applied.
    if (BR.handler == variableId) {
      setHandler((com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DiyThemePushIconActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(
      @Nullable com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DiyThemePushIconActivity Handler) {
    // The field is updated without a rebind because no expression reads it.
    this.handler = Handler;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields exist, so nothing is ever rebound because of a field change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the pending state, which makes hasPendingBindings return false afterward.
      this.dirtyFlags = 0;
    }
  }
}
