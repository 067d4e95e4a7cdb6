/*
 * Connects the profile card layout's views to the base class fields through a table from view id
 * to array slot. The public constructor asks ViewDataBinding.mapBindings to walk the root view and
 * fill a 24-slot array, and the private constructor casts each slot to the type the base class
 * expects. With no bound variables, dirtyFlags only records that a rebind is pending:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public class ActivityQQFriendProfileCardBindingImpl extends ActivityQQFriendProfileCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps each layout view id to its slot in the bindings array; slot 0 is kept for the root
   * ConstraintLayout. Example: R.id.iv_bg maps to 2, so bindings[2] is cast to ImageView and
   * becomes ivBg. Slots must be unique and below the array size given to mapBindings.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.rl_container, 1);
    viewIdMap.put(R.id.iv_bg, 2);
    viewIdMap.put(R.id.scroll_view, 3);
    viewIdMap.put(R.id.template_lottie_view, 4);
    viewIdMap.put(R.id.iv_mark, 5);
    viewIdMap.put(R.id.iv_mark_close, 6);
    viewIdMap.put(R.id.ll_header_img, 7);
    viewIdMap.put(R.id.iv_header_img, 8);
    viewIdMap.put(R.id.iv_praise, 9);
    viewIdMap.put(R.id.iv_avatar, 10);
    viewIdMap.put(R.id.iv_avatar_center, 11);
    viewIdMap.put(R.id.lottie_view, 12);
    viewIdMap.put(R.id.iv_theme, 13);
    viewIdMap.put(R.id.iv_qzone, 14);
    viewIdMap.put(R.id.iv_back, 15);
    viewIdMap.put(R.id.iv_confirm, 16);
    viewIdMap.put(R.id.iv_see_demo, 17);
    viewIdMap.put(R.id.barrier, 18);
    viewIdMap.put(R.id.iv_guider, 19);
    viewIdMap.put(R.id.tv_remove_mark, 20);
    viewIdMap.put(R.id.mRecyclerView, 21);
    viewIdMap.put(R.id.iv_edit_template_container, 22);
    viewIdMap.put(R.id.iv_edit_template, 23);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Starting at -1 sets every bit, so a binding counts as pending even before invalidateAll
   * narrows the value to 1 in the constructor.
   */
  private long dirtyFlags = -1L;

  public ActivityQQFriendProfileCardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size 24 is the 23 mapped ids plus slot 0 for the root; a view added to viewIdMap
    // with a new slot needs this count raised.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap));
  }
  private ActivityQQFriendProfileCardBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Zero observed local fields. Each cast throws ClassCastException if the view at that id
    // changes type in the layout.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[18]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.LinearLayout) bindings[7]
        , (com.airbnb.lottie.LottieAnimationView) bindings[12]
        , (androidx.recyclerview.widget.RecyclerView) bindings[21]
        , (com.dorsalia.module.main.view.round.RCRelativeLayout) bindings[1]
        , (androidx.core.widget.NestedScrollView) bindings[3]
        , (com.airbnb.lottie.LottieAnimationView) bindings[4]
        , (android.widget.TextView) bindings[20]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that marked the root for mapBindings, leaving the view's tag free.
    this.rootLayout.setTag(null);
    // Records this binding on the root view so later DataBindingUtil lookups on the same root
    // return this instance.
    setRootTag(root);
    // Marks the binding pending and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock guards dirtyFlags, which hasPendingBindings and executeBindings also read or write,
    // possibly from other threads.
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // requestRebind is called after the lock is released, so scheduling never happens while
    // holding it.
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

  /**
   * The layout declares no variables; any id is reported as handled, and nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  /**
   * No observable fields are tracked, so a change notification never triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Only clears the pending flag; no view property is written because there are no expressions to
   * evaluate.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
