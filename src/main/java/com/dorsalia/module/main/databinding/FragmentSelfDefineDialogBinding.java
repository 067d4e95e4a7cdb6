/*
 * Holds typed references to the views of the fragment_self_define_dialog layout. These are a
 * constraint-layout root, three text inputs, an icon, a rounded container, a title bar and six
 * labels. The constructor receives more views than it keeps and assigns only the public final
 * fields, each exactly once. The static inflate and bind factories all resolve to this one layout
 * resource, and they return the concrete subclass the data binding library maps to it. Callers
 * read and write the dialog's views through these fields, for example the text typed into etFirst,
 * etSecond and etThird.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class FragmentSelfDefineDialogBinding extends ViewDataBinding {
  /**
   * Unlike the other bindings in this package, the root layout is exposed as a public field here
   * rather than kept private in the subclass.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextInputEditText etFirst;

  @NonNull
  public final TextInputEditText etSecond;

  @NonNull
  public final TextInputEditText etThird;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RCRelativeLayout rcContainer;

  @NonNull
  public final TitleView titleLayout;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvLabel4;

  @NonNull
  public final TextView tvLabel5;

  @NonNull
  public final TextView tvLabel6;

  /**
   * The parameter order is fixed by the concrete subclass that calls this constructor, so adding
   * or moving a parameter must be matched there.
   */
  protected FragmentSelfDefineDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView appbarTitle, TextView appbarTitleRed,
      ConstraintLayout rootLayout, TextInputEditText etFirst, TextInputEditText etSecond,
      TextInputEditText etThird, ImageView ivIcon, ConstraintLayout iconContainer,
      LinearLayout linearLayout, CardView cardView, RCRelativeLayout rcContainer,
      TitleView titleLayout, TextView tvLabel1, TextView tvLabel2, TextView tvLabel3,
      TextView tvLabel4, TextView tvLabel5, TextView tvLabel6) {
    super(_bindingComponent, _root, _localFieldCount);
    // Only the views that callers are expected to use are kept; each assignment happens once,
    // since the fields are final.
    this.rootLayout = rootLayout;
    this.etFirst = etFirst;
    this.etSecond = etSecond;
    this.etThird = etThird;
    this.ivIcon = ivIcon;
    this.rcContainer = rcContainer;
    this.titleLayout = titleLayout;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvLabel5 = tvLabel5;
    this.tvLabel6 = tvLabel6;
  }

  /**
   * Delegates with the default component and returns a detached tree, since the component overload
   * passes a null parent and attachToRoot false.
   */
  @NonNull
  public static FragmentSelfDefineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true and a non-null root, the inflated tree is added to root; otherwise root
   * only supplies layout params.
   */
  @NonNull
  public static FragmentSelfDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overloads end here, and this one hands the layout resource to the library so
   * it can build the matching concrete binding.
   */
  @Deprecated
  @NonNull
  public static FragmentSelfDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelfDefineDialogBinding>inflateInternal(inflater, R.layout.fragment_self_define_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSelfDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelfDefineDialogBinding>inflateInternal(inflater, R.layout.fragment_self_define_dialog, null, false, component);
  }

  /**
   * Wraps a view that is already the root of fragment_self_define_dialog instead of inflating a
   * new one.
   */
  public static FragmentSelfDefineDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's result to this type, which holds because the call names this class's own
   * layout resource.
   */
  @Deprecated
  public static FragmentSelfDefineDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSelfDefineDialogBinding)bind(component, view, R.layout.fragment_self_define_dialog);
  }
}
