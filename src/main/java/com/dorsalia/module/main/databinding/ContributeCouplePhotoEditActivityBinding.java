/*
 * Declares the typed view handle for the couple photo edit screen: seven public views, a bindable
 * handler that is the screen's activity, and static factories that inflate the layout or attach to
 * it. Construction always goes through the data binding library, which returns the concrete
 * subclass with every field filled. The subclass wires the two image views so that taps reach the
 * handler, and those taps do nothing until a handler is set through setHandler.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeCouplePhotoActivity;
import com.dorsalia.module.main.view.round.RCImageView;

public abstract class ContributeCouplePhotoEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final EditText etTopic;

  @NonNull
  public final RCImageView imageFemale;

  @NonNull
  public final RCImageView imageMale;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final LinearLayout wrapperCoupleImage;

  @NonNull
  public final LinearLayout wrapperRoot;

  @NonNull
  public final FrameLayout wrapperLabel;

  /**
   * The subclass reads this at click time, not during a rebind, so replacing it takes effect from
   * the next tap onward.
   */
  @Bindable
  protected ContributeCouplePhotoActivity mHandler;

  /**
   * Each view is stored once in a final field, so the same views stay tied to this binding for its
   * whole life.
   */
  protected ContributeCouplePhotoEditActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etTopic, RCImageView imageFemale, RCImageView imageMale,
      TitleView titleView, LinearLayout wrapperCoupleImage, LinearLayout wrapperRoot,
      FrameLayout wrapperLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etTopic = etTopic;
    this.imageFemale = imageFemale;
    this.imageMale = imageMale;
    this.titleView = titleView;
    this.wrapperCoupleImage = wrapperCoupleImage;
    this.wrapperRoot = wrapperRoot;
    this.wrapperLabel = wrapperLabel;
  }

  /**
   * The subclass implementation flags the change, notifies observers of the handler property and
   * requests a rebind.
   */
  public abstract void setHandler(@Nullable ContributeCouplePhotoActivity handler);

  @Nullable
  public ContributeCouplePhotoActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ContributeCouplePhotoEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCouplePhotoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePhotoEditActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ContributeCouplePhotoEditActivityBinding)ViewDataBinding.<ContributeCouplePhotoEditActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_photo_edit_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCouplePhotoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attach mean the caller must add the returned root to a hierarchy
    // itself.
    return (ContributeCouplePhotoEditActivityBinding)ViewDataBinding.<ContributeCouplePhotoEditActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_photo_edit_activity, null, false, component);
  }

  public static ContributeCouplePhotoEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCouplePhotoEditActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the library builds the binding class registered for this layout id.
    return (ContributeCouplePhotoEditActivityBinding)bind(component, view, R.layout.contribute_couple_photo_edit_activity);
  }
}
