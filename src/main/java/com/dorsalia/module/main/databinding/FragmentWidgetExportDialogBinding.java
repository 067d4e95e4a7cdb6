/*
 * Exposes typed references to the export dialog's two edit texts and title view, along with static
 * factories for R.layout.fragment_widget_export_dialog. The inflate overloads without a component
 * argument forward with DataBindingUtil.getDefaultComponent() to the deprecated ones, which call
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view already inflated from that
 * layout. Subclasses supply the view references through the protected constructor.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class FragmentWidgetExportDialogBinding extends ViewDataBinding {
  @NonNull
  public final EditText editFirst;

  @NonNull
  public final EditText editSecond;

  @NonNull
  public final TitleView titleLayout;

  /**
   * Parameters run in alphabetical field-name order: editFirst, editSecond, titleLayout, tvFirst,
   * tvSecond. Any subclass must pass its views in exactly that order.
   */
  protected FragmentWidgetExportDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editFirst, EditText editSecond, TitleView titleLayout,
      TextView tvFirst, TextView tvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editFirst = editFirst;
    this.editSecond = editSecond;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentWidgetExportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWidgetExportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWidgetExportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here, fixing the layout resource.
    return ViewDataBinding.<FragmentWidgetExportDialogBinding>inflateInternal(inflater, R.layout.fragment_widget_export_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentWidgetExportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentWidgetExportDialogBinding>inflateInternal(inflater, R.layout.fragment_widget_export_dialog, null, false, component);
  }

  public static FragmentWidgetExportDialogBinding bind(@NonNull View view) {
    // Binds existing views instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWidgetExportDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view came from this layout resource.
    return (FragmentWidgetExportDialogBinding)bind(component, view, R.layout.fragment_widget_export_dialog);
  }
}
