/*
 * Concrete binding for the preview activity layout. The public constructor has mapBindings fill a
 * four-slot array, with the root at 0 and the pager, title and topic ids at 1 to 3 from
 * sViewsWithIds. The private constructor then hands those views to the parent in its parameter
 * order and schedules a first rebind. No view reads a variable here, so setIsFullScreen only
 * stores the flag and executeBindings only clears mDirtyFlags, and hasPendingBindings reports true
 * only between an invalidateAll and the next binding pass.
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

public class ContributeCouplePreviewActivityBindingImpl extends ContributeCouplePreviewActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each value is the slot index the view lands in; the casts in the private constructor depend
    // on these exact numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vp, 1);
    sViewsWithIds.put(R.id.titleView, 2);
    sViewsWithIds.put(R.id.tv_topic, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ContributeCouplePreviewActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ContributeCouplePreviewActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observable is tracked, which matches onFieldChange always
    // returning false.
    super(bindingComponent, root, 0
        , (com.dorsalia.module.common.view.TitleView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (com.dorsalia.module.main.view.SafeViewPager) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // The unboxing cast throws NullPointerException for a null value and ClassCastException for
    // anything that is not a Boolean.
    if (BR.isFullScreen == variableId) {
      setIsFullScreen((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsFullScreen(boolean IsFullScreen) {
    this.isFullScreen = IsFullScreen;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  //rebind dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;

  // Nothing is bound from variables here; only the dirty flags are cleared.
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
