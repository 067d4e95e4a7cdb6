/*
 * Binds the font-picker layout to its two typed views. Construction maps the view tree once with
 * the static id table and passes the typed slots up. It then leaves the binding marked dirty with
 * a rebind requested. With no variables or observable fields, a rebind only clears the dirty flag.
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

public class FragmentWidgetEditTextFontBindingImpl extends FragmentWidgetEditTextFontBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout mRootView;

  /**
   * All bits set, so bindings count as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slot 0 holds the root, so the two ids take slots 1 and 2 and the array size is 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.font_rv, 2);
  }

  public FragmentWidgetEditTextFontBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentWidgetEditTextFontBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Superclass order differs from slot order: bindings[2] (R.id.font_rv) goes first, although
    // title_layout holds slot 1.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.dorsalia.module.common.view.TitleView) bindings[1]
        );
    // The root's plain tag is cleared after mapping, and setRootTag records this binding on it.
    this.mRootView = (android.widget.RelativeLayout) bindings[0];
    this.mRootView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is only read and written under this binding's lock.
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
    // No variables, so any id is accepted and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so every change report returns false.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind; the flags are simply cleared.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
