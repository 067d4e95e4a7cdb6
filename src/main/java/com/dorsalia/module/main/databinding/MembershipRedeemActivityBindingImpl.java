/*
 * Implements the redeem screen binding: it maps six view slots, observes the included content
 * binding as its one local field, and routes clicks on the image view to the handler. Three dirty
 * bits are used: 0x1 for a content change, 0x2 for a new handler and 0x4 for a full refresh.
 * executeBindings attaches the click listener only on a full refresh and always runs the content
 * binding's pending bindings. Because the click callback reads the handler at click time, a
 * handler set later is used without attaching the listener again.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity;
import com.dorsalia.module.main.callback.ClickListener;

public class MembershipRedeemActivityBindingImpl extends MembershipRedeemActivityBinding implements ClickListener.ClickCallback{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdToIndex;

  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  private final FrameLayout frameContainer;

  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  // dirty flag
  private long pendingFlags;

  public MembershipRedeemActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: 0 is the root frame, 1 the container frame, 2 the image, 3 the included content,
    // 4 the scroll view and 5 the web view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdToIndex));
  }

  private MembershipRedeemActivityBindingImpl(DataBindingComponent parentComponent, View root,
      Object[] etiview) {
    super(parentComponent, root, 1, (ScrollView) etiview[4], (ImageView) etiview[2],
        (MembershipRedeemContentBinding) etiview[3], (WebView) etiview[5]);
    pendingFlags = -1L;
    // Clears the tag of the image view, which has no id entry, now that it is mapped.
    this.imageView.setTag(null);
    this.rootFrame = (FrameLayout) etiview[0];
    this.rootFrame.setTag(null);
    this.frameContainer = (FrameLayout) etiview[1];
    this.frameContainer.setTag(null);
    this.setRootTag(root);
    // Wraps this binding as the callback with source id 1; it is built once and reused by every
    // bind.
    mCallback2 = new ClickListener(this, 1);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the full-refresh bit, replacing any pending bits, and refreshes the content binding
        // as well.
        pendingFlags = 4L;
    }
    contentBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    if (contentBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.handler == variableId) {
      setHandler((MembershipRedeemActivity) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setHandler(@Nullable MembershipRedeemActivity Handler) {
    this.handler = Handler;
    synchronized(this) {
      pendingFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    contentBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludePaymentRedeemContent((MembershipRedeemContentBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIncludePaymentRedeemContent(
      MembershipRedeemContentBinding IncludePaymentRedeemContent, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes a snapshot and clears the flags under the lock, so bits set during binding are kept
    // for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    // Example: after invalidateAll the snapshot is 4, so the listener is set; after only
    // setHandler the snapshot is 2 and the listener is left as it was.
    if ((dirtyFlags & 0x4L) != 0) {
      this.imageView.setOnClickListener(mCallback2);
    }
    ViewDataBinding.executeBindingsOn(contentBinding);
  }

  // forwards clicks on the image view to the handler, if one is set
  @Override
  public final void _internalCallbackOnClick(int sourceId, View view) {
    // Copies the field once so that the null check and the call see the same handler; sourceId is
    // not used.
    MembershipRedeemActivity currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.onClick(view);
    }
  }

  static {
    // Container slot 1 holds the content include in slot 3, and the scroll and web views are found
    // by id.
    includedLayouts = new ViewDataBinding.IncludedLayouts(6);
    includedLayouts.setIncludes(1, new String[] {"membership_redeem_content"}, new int[] {3}, new int[] {R.layout.membership_redeem_content});
    viewIdToIndex = new SparseIntArray();
    viewIdToIndex.put(R.id.code_Exchange_ScrollView, 4);
    viewIdToIndex.put(R.id.webview, 5);
  }
}
