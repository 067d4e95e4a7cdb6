package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.EventConvertView;
import com.dorsalia.module.main.widget.gridsticker.DiyGridWidgetEditActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

/**
 * View references for R.layout.activity_grid_widget_edit, plus the bindable handler. The view
 * fields are final and are set once in the constructor.
 */
public abstract class ActivityGridWidgetEditBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final EventConvertView eventConvertView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  /**
   * This field is not final. It is read through getHandler and is changed only through setHandler,
   * whose body lives in a subclass.
   */
  @Bindable
  protected DiyGridWidgetEditActivity mHandler;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  @NonNull
  public final TextView eighthTextView;

  @NonNull
  public final TextView ninthTextView;

  /**
   * The parameters unboundRelativeLayout, otherUnboundRelativeLayout, scrollView,
   * fragmentContainerView, unboundTextView and unboundView are stored in no field. Reach those
   * views through the view tree.
   */
  protected ActivityGridWidgetEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout topLayout, ImageView firstImageView,
      EventConvertView eventConvertView, ImageView secondImageView, ImageView thirdImageView,
      ImageView fourthImageView, ImageView fifthImageView, LinearLayout firstLinearLayout,
      LinearLayout secondLinearLayout, LinearLayout thirdLinearLayout,
      RelativeLayout unboundRelativeLayout, RelativeLayout otherUnboundRelativeLayout,
      RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout,
      HorizontalScrollView scrollView, FragmentContainerView fragmentContainerView,
      StickerView stickerView, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView unboundTextView, TextView fourthTextView,
      TextView fifthTextView, TextView sixthTextView, TextView seventhTextView,
      TextView eighthTextView, TextView ninthTextView, View unboundView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.firstImageView = firstImageView;
    this.eventConvertView = eventConvertView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.stickerView = stickerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
  }

  /**
   * Uses the default component. The view must come from R.layout.activity_grid_widget_edit, or the
   * cast in the two-argument overload fails.
   */
  public static ActivityGridWidgetEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns null until setHandler has been called with a value, and also after it has been set to
   * null.
   */
  @Nullable
  public DiyGridWidgetEditActivity getHandler() {
    return mHandler;
  }

  /**
   * Subclasses decide how a new handler reaches the layout. The value may be null.
   */
  public abstract void setHandler(@Nullable DiyGridWidgetEditActivity handler);

  @Deprecated
  public static ActivityGridWidgetEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGridWidgetEditBinding)bind(component, view, R.layout.activity_grid_widget_edit);
  }

  /**
   * component may be null. The layout id is fixed, so root and attachToRoot are the only placement
   * choices.
   */
  @Deprecated
  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGridWidgetEditBinding)inflateInternal(inflater, R.layout.activity_grid_widget_edit, root, attachToRoot, component);
  }

  /**
   * With no parent and attachToRoot false, the root's layout_* attributes are ignored and the view
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGridWidgetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGridWidgetEditBinding)inflateInternal(inflater, R.layout.activity_grid_widget_edit, null, false, component);
  }
}
