/*
 * Concrete binding for fragment_praise_status_dialog with no variables or observed fields. The
 * public constructor walks the view tree once through mapBindings, placing the constraint-layout
 * root in slot 0 and the six id-tagged images in slots 1 to 6. The private constructor then passes
 * them to the parent in its field order. A single dirty bit is set by invalidateAll and cleared by
 * executeBindings, and no view is ever updated.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class FragmentPraiseStatusDialogBindingImpl extends FragmentPraiseStatusDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots follow layout order (hide, hide tag, show, show tag, full, full tag); with slot 0 for
    // the root, mapBindings needs 7 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_hide, 1);
    sViewsWithIds.put(R.id.iv_hide_tag, 2);
    sViewsWithIds.put(R.id.iv_show, 3);
    sViewsWithIds.put(R.id.iv_show_tag, 4);
    sViewsWithIds.put(R.id.iv_full, 5);
    sViewsWithIds.put(R.id.iv_full_tag, 6);
  }
  // all bits set: everything is dirty until the first executeBindings
  private long mDirtyFlags = 0xffffffffffffffffL;
  @NonNull
  private final ConstraintLayout rootLayout;

  public FragmentPraiseStatusDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentPraiseStatusDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reorders slots into the parent's parameter order: ivFull is slot 5 and ivFullTag slot 6,
    // while ivHide and ivHideTag are slots 1 and 2.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the layout marker tag on the root; setRootTag then stores this binding on the root so
    // it can be found from the view later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind, so hasPendingBindings is true until
    // executeBindings runs.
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
    // Only resets the dirty bit; there are no bound expressions to apply.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
