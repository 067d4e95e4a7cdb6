/*
 * Concrete binding for new_widget_edit with no variables, so a binding pass only resets the dirty
 * flag. The constructor maps eight views into an array and passes seven of them to the base class
 * in its parameter order. It keeps slot 0 as a private root RelativeLayout, records itself on the
 * root and schedules a first pass.
 */
package com.dorsalia.module.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.module.main.R;

public class NewWidgetEditBindingImpl extends NewWidgetEditBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The seven views found by id take slots 1 to 7; slot 0 is the root, which is read by index.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.appbar_layout, 1);
    sViewsWithIds.put(R.id.tool_bar, 2);
    sViewsWithIds.put(R.id.drawerLayout, 3);
    sViewsWithIds.put(R.id.container, 4);
    sViewsWithIds.put(R.id.settings_container, 5);
    sViewsWithIds.put(R.id.ll_import, 6);
    sViewsWithIds.put(R.id.ll_export, 7);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  /**
   * Starts at -1, so the binding is pending before the first pass.
   */
  private long mDirtyFlags = -1L;

  public NewWidgetEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root plus the seven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private NewWidgetEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.fragment.app.FragmentContainerView) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the lookup tag on the root; setRootTag then records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; it is set here and cleared in executeBindings.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are bound, so no change triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The whole binding pass is clearing the flags under the same lock that invalidateAll uses.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
