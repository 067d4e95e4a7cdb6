/*
 * Implements the keep-live binding. Each of the two image buttons gets a ClickListener carrying an
 * id (1 or 2) that calls back into _internalCallbackOnClick. That method forwards the tapped view
 * to the current handler's onClick, if there is one. Because the handler is read at tap time,
 * swapping handlers needs no listener rebind. executeBindings attaches the listeners only when bit
 * 0x2 (full invalidate) is set, even though setHandler sets bit 0x1 and requests a rebind.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;

public class DiyWallpaperKeepLiveActivityBindingImpl extends DiyWallpaperKeepLiveActivityBinding implements ClickListener.ClickCallback {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  // click listeners forwarding to _internalCallbackOnClick
  private final android.view.View.OnClickListener callback2;

  /**
   * Constructed with source id 1; it routes taps on ivFirstButton to case 1 of
   * _internalCallbackOnClick.
   */
  private final android.view.View.OnClickListener callback1;

  /**
   * Bit 0x1 marks a handler change and bit 0x2 a full invalidate; -1 sets both before the first
   * pass.
   */
  private long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.title_view, 3);
    viewIdMap.put(R.id.iv_top, 4);
    viewIdMap.put(R.id.iv_bottom, 5);
  }

  public DiyWallpaperKeepLiveActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // An array size of 6 covers the root (0), the two buttons (1, 2) and the three id-mapped views
    // (3 to 5).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private DiyWallpaperKeepLiveActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the parent's parameter order. Index 5 is passed as tvButton and index 4 as
    // ivBottom.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (com.dorsalia.module.common.view.TitleView) bindings[3]
        );
    this.ivFirstButton.setTag(null);
    this.ivSecondButton.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The listeners are created after super() has assigned the button fields and before
    // invalidateAll, so they exist when the first pass attaches them.
    this.callback2 = new ClickListener(this, 2);
    this.callback1 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any pending bits with only 0x2, which is the bit executeBindings tests.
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
    if (BR.handler == variableId) {
      setHandler((com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(
      @Nullable com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity Handler) {
    this.handler = Handler;
    synchronized(this) {
      // Example: flags are 0 and setHandler runs, so flags become 0x1. The next pass tests 0x1 &
      // 0x2, which is 0, and leaves the listeners as they are; taps still reach the new handler
      // because the callback reads the field.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.handler);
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
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Attaching is needed only once, because each listener holds a fixed source id and looks up
    // the handler at tap time.
    if ((dirtyFlags & 0x2L) != 0) {

      this.ivFirstButton.setOnClickListener(this.callback1);
      this.ivSecondButton.setOnClickListener(this.callback2);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is the number given to the ClickListener. An id other than 1 or 2 matches no case
    // and does nothing.
    switch(sourceId) {
      case 1: {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity handler = this.handler;



        // Reads the handler into a local first, so the null check and the call use the same
        // reference even if setHandler runs in between.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




          // Passes the tapped view through, so a single onClick can tell the two buttons apart by
          // the view it receives.
          handler.onClick(callbackArg_0);
        }
        break;
      }
      // Same logic as case 1, reached from callback2 on ivSecondButton.
      case 2: {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.dorsalia.module.main.activity.basic.BackgroundKeepLiveActivity handler = this.handler;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




          handler.onClick(callbackArg_0);
        }
        break;
      }
    }
  }
}
