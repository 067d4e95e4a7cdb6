/*
 * Exposes typed references to the avatar-edit dialog's views, along with the static entry points
 * that create this binding for R.layout.fragment_template_avatar_edit_dialog. The inflate
 * overloads end in ViewDataBinding.inflateInternal and the bind overloads in the library's bind
 * lookup. Overloads without a component argument use DataBindingUtil.getDefaultComponent(). The
 * concrete subclass shown in FragmentTemplateAvatarEditDialogBindingImpl fills the fields through
 * the protected constructor.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class FragmentTemplateAvatarEditDialogBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never replaced, so it refers to the
   * same view for the life of this binding.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etQqName;

  @NonNull
  public final EditText etQqNumber;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final RCRelativeLayout rlChangeImg;

  @NonNull
  public final RCRelativeLayout rlQqName;

  @NonNull
  public final RCRelativeLayout rlQqNumber;

  @NonNull
  public final TitleView titleLayout;

  /**
   * Parameters follow alphabetical field-name order. The subclass passes its slot array in exactly
   * this order, so adding or removing a view here means changing that call to match.
   */
  protected FragmentTemplateAvatarEditDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bottom, TextView btnConfirm, EditText etQqName,
      EditText etQqNumber, ShapeableImageView ivAvatar, RCRelativeLayout rlChangeImg,
      RCRelativeLayout rlConfirm, RCRelativeLayout rlQqName, RCRelativeLayout rlQqNumber,
      TitleView titleLayout, TextView tvQqNameLabel, TextView tvQqNumberLabel) {
    // The subclass passes 0 here, so no observable field slots are reserved.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.etQqName = etQqName;
    this.etQqNumber = etQqNumber;
    this.ivAvatar = ivAvatar;
    this.rlChangeImg = rlChangeImg;
    this.rlQqName = rlQqName;
    this.rlQqNumber = rlQqNumber;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentTemplateAvatarEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root and attachToRoot keep their LayoutInflater meaning: with
    // attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTemplateAvatarEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to add the root view where
    // it belongs.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateAvatarEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call, which ties the binding to its layout resource.
    return ViewDataBinding.<FragmentTemplateAvatarEditDialogBinding>inflateInternal(inflater, R.layout.fragment_template_avatar_edit_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateAvatarEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentTemplateAvatarEditDialogBinding>inflateInternal(inflater, R.layout.fragment_template_avatar_edit_dialog, null, false, component);
  }

  public static FragmentTemplateAvatarEditDialogBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTemplateAvatarEditDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout resource.
    return (FragmentTemplateAvatarEditDialogBinding)bind(component, view, R.layout.fragment_template_avatar_edit_dialog);
  }
}
