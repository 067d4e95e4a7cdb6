/*
 * Binds the loop-edit dialog layout to typed view references. Construction walks the view tree
 * once with the static id-to-slot table and hands the typed slots to the superclass. It then
 * leaves the binding marked dirty with a rebind requested. With no variables or observable fields,
 * a rebind only clears the dirty flag.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class FragmentTemplateLoopEditDialogBindingImpl extends FragmentTemplateLoopEditDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout mRootView;

  /**
   * All bits set, so bindings count as pending from the start. It becomes 1 on invalidation and 0
   * after executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Ids take slots 1 to 7 because slot 0 holds the root, giving the array size 8 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.rl_viewpager_container, 2);
    sViewsWithIds.put(R.id.mViewPager, 3);
    sViewsWithIds.put(R.id.rl_edit_img, 4);
    sViewsWithIds.put(R.id.rl_confirm, 5);
    sViewsWithIds.put(R.id.btn_confirm, 6);
    sViewsWithIds.put(R.id.bottom, 7);
  }

  public FragmentTemplateLoopEditDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One walk over root fills the slot array for the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentTemplateLoopEditDialogBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slots are passed in superclass parameter order: bindings[7] (R.id.bottom) first and
    // bindings[3] (the view pager) third. A cast that does not match the layout's view type throws
    // ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (androidx.viewpager2.widget.ViewPager2) bindings[3]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[5]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[2]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        );
    // Slot 0 is the root. Its plain tag is cleared after mapping, and setRootTag records this
    // binding on it.
    this.mRootView = (android.widget.RelativeLayout) bindings[0];
    this.mRootView.setTag(null);
    setRootTag(root);
    // Leaves the binding marked dirty with a rebind requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The dirty flag is only read and written under this binding's lock.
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
    // No variables exist, so every id is accepted without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields registered, every change report is ignored.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind; clearing the flags makes hasPendingBindings false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
