/*
 * Concrete binding that keeps labelView's text in step with labelName. With no id map, mapBindings
 * returns two slots: the root and the bound TextView. setLabelName stores the string, sets dirty
 * bit 0x1, notifies property observers and requests a rebind. The next executeBindings takes and
 * clears the flags under the lock and, when either bit of 0x3 is set, writes the current labelName
 * into labelView through TextViewBindingAdapter.setText.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;

public class ContributeCouplePreviewLabelFlowLayoutBindingImpl extends ContributeCouplePreviewLabelFlowLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;static {
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final com.dorsalia.module.main.view.round.RCRelativeLayout rootLayout;

  public ContributeCouplePreviewLabelFlowLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ContributeCouplePreviewLabelFlowLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.labelView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 is the full-invalidate flag. It replaces any pending bits rather than adding to
      // them, and that is enough because the binding pass tests both bits together.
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
    if (BR.labelName == variableId) {
      // A value that is not a String fails the cast; null passes through to setLabelName.
      setLabelName((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLabelName(@Nullable String LabelName) {
    this.labelName = LabelName;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.labelName);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  //rebind dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): LabelName
      flag 1 (0x2L): null
    flag mapping end*/
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the same lock that setLabelName uses means a concurrent setLabelName leaves
      // its bit for the next pass instead of losing it.
      mDirtyFlags = 0;
    }
    java.lang.String labelNameGet = labelName;
    // Example: after setLabelName the flags are 0x1, and 0x1 & 0x3 = 0x1, so the text is set;
    // after invalidateAll, 0x2 & 0x3 = 0x2 also sets it.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, labelNameGet);
    }
  }
}
