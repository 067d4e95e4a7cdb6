/*
 * Declares the public binding for the desktop_shortcut_icon_factory_activity layout. It holds
 * final references to the confirm button, icon-name field, bound-app image and name, back image,
 * icon preview, link-app row and root frame, plus a bindable ShortcutIconFactoryActivity handler.
 * A subclass passes the views to the constructor and implements setHandler. Callers get an
 * instance from the static inflate or bind methods, each routed to the library with this layout id
 * and, unless one is given, DataBindingUtil's default component.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.shortcut.ShortcutIconFactoryActivity;
import com.dorsalia.module.main.view.round.RCImageView;

public abstract class DesktopShortcutIconFactoryActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText edIconName;

  @NonNull
  public final ImageView imgBindApp;

  @NonNull
  public final ImageView imgBack;

  /**
   * A rounded image type used for the icon preview.
   */
  @NonNull
  public final RCImageView ivIconPreview;

  @NonNull
  public final RelativeLayout rlLinkApp;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final TextView tvBindAppName;

  /**
   * Null until setHandler runs. The subclass reads this field each time a bound view is clicked.
   */
  @Bindable
  protected ShortcutIconFactoryActivity mHandler;

  /**
   * The subclass supplies the views in its slot order and passes 0 for _localFieldCount, because
   * it watches no observable fields.
   */
  protected DesktopShortcutIconFactoryActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, EditText edIconName, ImageView imgBindApp,
      ImageView imgEditIcon, ImageView imgBack, RCImageView ivIconPreview,
      RelativeLayout rlIconName, RelativeLayout rlLinkApp, FrameLayout flRoot,
      TextView tvBindAppName, View viewIconName, View viewLinkApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.edIconName = edIconName;
    this.imgBindApp = imgBindApp;
    this.imgBack = imgBack;
    this.ivIconPreview = ivIconPreview;
    this.rlLinkApp = rlLinkApp;
    this.flRoot = flRoot;
    this.tvBindAppName = tvBindAppName;
  }

  /**
   * An implementation stores the handler in mHandler, notifies BR.handler and requests a rebind.
   */
  public abstract void setHandler(@Nullable ShortcutIconFactoryActivity handler);

  @Nullable
  public ShortcutIconFactoryActivity getHandler() {
    return mHandler;
  }

  /**
   * When attachToRoot is true, the inflated view is added to root.
   */
  @NonNull
  public static DesktopShortcutIconFactoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload inflates with no parent and without attaching.
   */
  @NonNull
  public static DesktopShortcutIconFactoryActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload lets the caller choose the DataBindingComponent. It always passes a
   * null parent and false for attaching.
   */
  @Deprecated
  @NonNull
  public static DesktopShortcutIconFactoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<DesktopShortcutIconFactoryActivityBinding>inflateInternal(inflater, R.layout.desktop_shortcut_icon_factory_activity, null, false, bindingComponent);
  }

  /**
   * All the inflate overloads end here or in the overload above, always with
   * R.layout.desktop_shortcut_icon_factory_activity.
   */
  @Deprecated
  @NonNull
  public static DesktopShortcutIconFactoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DesktopShortcutIconFactoryActivityBinding>inflateInternal(inflater, R.layout.desktop_shortcut_icon_factory_activity, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static DesktopShortcutIconFactoryActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind returns a ViewDataBinding, which is cast to this type.
   */
  @Deprecated
  public static DesktopShortcutIconFactoryActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DesktopShortcutIconFactoryActivityBinding)bind(bindingComponent, view, R.layout.desktop_shortcut_icon_factory_activity);
  }
}
