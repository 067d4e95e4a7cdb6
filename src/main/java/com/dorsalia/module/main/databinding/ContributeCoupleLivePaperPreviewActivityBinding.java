/*
 * Declares the typed view handle for the live paper preview screen layout: five public view fields
 * set by the constructor, one bindable topic string, and static factories that either inflate the
 * layout or attach to a view that is already inflated. Every factory ends in the data binding
 * library, which picks the concrete subclass for the layout id and returns an instance whose
 * fields already point at the inflated views. Callers change the topic through setTopic, which the
 * subclass implements, and read it back through getTopic.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.BGAProgressBar;
import com.dorsalia.module.main.view.SafeViewPager;

public abstract class ContributeCoupleLivePaperPreviewActivityBinding extends ViewDataBinding {
  @NonNull
  public final BGAProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final SafeViewPager viewPager;

  @NonNull
  public final FrameLayout wrapperImage;

  /**
   * The subclass reads this when it rebinds. Writes should go through setTopic, because assigning
   * the field directly marks nothing dirty and requests no rebind, so the text view would keep
   * showing the old value.
   */
  @Bindable
  protected String mTopic;

  /**
   * The local field count is handed to ViewDataBinding unchanged. The view arguments arrive in the
   * order in which the subclass pulls them from its bindings array.
   */
  protected ContributeCoupleLivePaperPreviewActivityBinding(Object _bindingComponent, View _root,
                                                            int _localFieldCount, BGAProgressBar progressBar, RelativeLayout rlLoading, TitleView titleView,
                                                            SafeViewPager viewPager, FrameLayout wrapperImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rlLoading = rlLoading;
    this.titleView = titleView;
    this.viewPager = viewPager;
    this.wrapperImage = wrapperImage;
  }

  public abstract void setTopic(@Nullable String topic);

  @Nullable
  public String getTopic() {
    return mTopic;
  }

  @NonNull
  public static ContributeCoupleLivePaperPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses the app-wide default component, which is null unless one was installed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContributeCoupleLivePaperPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleLivePaperPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ContributeCoupleLivePaperPreviewActivityBinding)ViewDataBinding.<ContributeCoupleLivePaperPreviewActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_live_paper_preview_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ContributeCoupleLivePaperPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with no attach gives back a root view without a parent, so the caller must add
    // it to a hierarchy itself.
    return (ContributeCoupleLivePaperPreviewActivityBinding)ViewDataBinding.<ContributeCoupleLivePaperPreviewActivityBinding>inflateInternal(inflater, R.layout.contribute_couple_live_paper_preview_activity, null, false, component);
  }

  public static ContributeCoupleLivePaperPreviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContributeCoupleLivePaperPreviewActivityBinding bind(@NonNull View view,
                                                                     @Nullable Object component) {
    // The cast holds because the library builds the binding class registered for this layout id.
    // The view is expected to be the root inflated from that layout.
    return (ContributeCoupleLivePaperPreviewActivityBinding)bind(component, view, R.layout.contribute_couple_live_paper_preview_activity);
  }
}
