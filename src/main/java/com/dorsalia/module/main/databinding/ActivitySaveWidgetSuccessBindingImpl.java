/*
 * Wires the save-success layout's views to the base class through a three-entry id-to-slot table
 * filled by ViewDataBinding.mapBindings over the root. The binding has no variables, so its only
 * state is the dirtyFlags pending marker, set by invalidateAll and cleared by executeBindings
 * under the instance lock.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivitySaveWidgetSuccessBindingImpl extends ActivitySaveWidgetSuccessBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Slot 0 holds the root. Example: add_widget_guide_iv maps to 3, and bindings[3] becomes
   * ivAddWidgetGuide.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.title_view, 1);
    viewIdMap.put(R.id.save_success_tip_iv, 2);
    viewIdMap.put(R.id.add_widget_guide_iv, 3);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * An initial -1 keeps hasPendingBindings true until the first executeBindings call resets the
   * value to 0.
   */
  private long dirtyFlags = -1L;

  public ActivitySaveWidgetSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Size 4 covers the three mapped ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }
  private ActivitySaveWidgetSuccessBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order; bindings[3], the guide image, comes first
    // even though it has the highest slot.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass; the constructor ends with the binding pending.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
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
    // No variables exist here; the value is ignored and true is returned for every id.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag under the lock is the whole pass, since nothing in the layout is bound to
    // data.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
