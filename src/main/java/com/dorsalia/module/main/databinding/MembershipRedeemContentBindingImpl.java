/*
 * Concrete binding for membership_redeem_content that routes the submit and cancel clicks to the
 * content handler. Construction maps the layout into seven slots, hands the views to the base
 * constructor, creates two ClickListener objects with source ids 1 and 2, and calls invalidateAll.
 * A long of dirty bits is shared by the setter, invalidateAll and executeBindings under the
 * object's lock: 0x2 means a full refresh and 0x1 means the handler changed. executeBindings
 * attaches the listeners only on a full refresh, and each click comes back through
 * _internalCallbackOnClick, which reads the handler at click time.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;

/**
 * Clicks on submit and cancel both arrive through ClickListener.ClickCallback and are forwarded to the
 * content handler.
 */
public class MembershipRedeemContentBindingImpl extends MembershipRedeemContentBinding implements ClickListener.ClickCallback {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps ids to slots 3 to 6 of the bindings array; slots 0 to 2 are not listed and hold the
    // root, submit and cancel views that the constructor reads by index.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.edRedeemCode, 3);
    sViewsWithIds.put(R.id.vip_code, 4);
    sViewsWithIds.put(R.id.tv_label, 5);
    sViewsWithIds.put(R.id.tv_tips, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  @Nullable
  private final android.view.View.OnClickListener submitClickListener;
  @Nullable
  private final android.view.View.OnClickListener cancelClickListener;

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll sets it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public MembershipRedeemContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root, submit, cancel and the four views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MembershipRedeemContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the base constructor: slot 3 is the input, 5 the label, 1 submit, 6 tips,
    // 2 cancel and 4 the container.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.RelativeLayout) bindings[4]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the lookup tags so the app sees null tags; setRootTag then records this binding on
    // the root view.
    this.rootLayout.setTag(null);
    this.submitButton.setTag(null);
    this.cancelButton.setTag(null);
    setRootTag(root);
    // listeners
    this.submitClickListener = new ClickListener(this, 1);
    this.cancelClickListener = new ClickListener(this, 2);
    // Must run after both listeners exist, because the rebind it schedules attaches them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x2, the bit that executeBindings tests before attaching the click listeners.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including the initial -1, means a binding pass is still due.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the contentHandler id is accepted; for any other id nothing is stored and false is
    // returned.
    if (BR.contentHandler == variableId) {
      // The cast throws ClassCastException if an object of another type is passed under this id.
      setContentHandler((com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setContentHandler(@Nullable com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity ContentHandler) {
    this.contentHandler = ContentHandler;
    synchronized(this) {
        // Bit 0x1 marks a handler change; executeBindings does not test it, because the handler is
        // read only when a click arrives.
        mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that the contentHandler property changed.
    notifyPropertyChanged(BR.contentHandler);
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
        // Copies and clears the flags under the lock, so a setter that runs during the pass sets
        // bits for the next pass and they are not lost.
        mDirtyFlags = 0;
    }
    // Listeners are attached only when 0x2 is set; a handler change alone (0x1) needs no view
    // update.
    if ((dirtyFlags & 0x2L) != 0) {
      this.submitButton.setOnClickListener(submitClickListener);
      this.cancelButton.setOnClickListener(cancelClickListener);
    }
  }

  // both clickable views forward their clicks to the handler
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
    // Ignores any source id other than the 1 and 2 given to the constructor's listeners.
    if (sourceId != 1 && sourceId != 2) {
      return;
    }
    // Reads the field once into a local, so the null check and the call use the same handler even
    // if setContentHandler runs in between.
    com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity contentHandler = this.contentHandler;
    // contentHandler != null
    boolean contentHandlerJavaLangObjectNull = false;

    contentHandlerJavaLangObjectNull = (contentHandler) != (null);
    // With no handler set, the click is dropped. Both buttons call the same onClick(view), so the
    // handler tells them apart by the view it receives.
    if (contentHandlerJavaLangObjectNull) {
      contentHandler.onClick(view);
    }
  }
}
