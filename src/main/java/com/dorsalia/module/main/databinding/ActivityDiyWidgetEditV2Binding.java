/*
 * Declares typed view handles and inflate and bind factories for the activity_diy_widget_edit_v2
 * layout; the concrete ActivityDiyWidgetEditV2BindingImpl fills the fields and wires the clicks.
 * Every inflate overload and bind resolve to that same layout resource and cast the result to this
 * type. The constructor copies view references into public final fields, which never change
 * afterwards. mHandler is the one mutable piece: it holds the DiyWidgetEditActivityV2 that the
 * Impl forwards clicks to once setHandler has been called.
 */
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
import com.dorsalia.module.main.view.LongClickButton;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

/**
 * Abstract because setHandler has no body here; ActivityDiyWidgetEditV2BindingImpl supplies it
 * together with the click dispatch.
 */
public abstract class ActivityDiyWidgetEditV2Binding extends ViewDataBinding {
   @NonNull
   public final TextView btnPreview4x1;
   @NonNull
   public final TextView btnPreview4x2;
   @NonNull
   public final TextView btnPreview4x3;
   @NonNull
   public final TextView btnPreview4x4;
   @NonNull
   public final TextView btnPreview4x5;
   @NonNull
   public final TextView btnPreviewCancel;
   @NonNull
   public final RelativeLayout clParent;
   @NonNull
   public final View coverBottom1;
   @NonNull
   public final View coverTop1;
   @NonNull
   public final EventConvertView flEditBody;
   @NonNull
   public final ImageView imgBg;
   @NonNull
   public final ImageView ivBack;
   @NonNull
   public final ImageView ivCloseStickerPanel;
   @NonNull
   public final ImageView ivCopy;
   @NonNull
   public final ImageView ivDelete;
   @NonNull
   public final ImageView ivLayers;
   @NonNull
   public final ImageView ivQuickEdit;
   @NonNull
   public final ImageView ivToBottom;
   @NonNull
   public final ImageView ivToTop;
   @NonNull
   public final LinearLayout llAction15;
   @NonNull
   public final LinearLayout tvTabStencil;
   @NonNull
   public final LinearLayout llAddContent;
   @NonNull
   public final LinearLayout tvTabLine;
   @NonNull
   public final LinearLayout tvTabImage;
   @NonNull
   public final LinearLayout tvTabShape;
   @NonNull
   public final LinearLayout tvTabLyric;
   @NonNull
   public final LinearLayout tvTabWallpaper;
   @NonNull
   public final LinearLayout tvTabIcon;
   @NonNull
   public final LinearLayout tvTabText;
   @NonNull
   public final LinearLayout llControl;
   @NonNull
   public final RelativeLayout llEditControl;
   @NonNull
   public final RCImageView notificationWidgetImgBg;
   @NonNull
   public final LinearLayout previewOptions;
   @NonNull
   public final RelativeLayout rlGuideContent;
   /**
    * Holds the layout's root view: the Impl passes bindings[0], the root, for this parameter.
    */
   @NonNull
   public final RelativeLayout rlExtra;
   @NonNull
   public final RelativeLayout rlSticker;
   @NonNull
   public final StickerView stickerView;
   @NonNull
   public final TextView tvProgressBind;
   @NonNull
   public final TextView tvBindEvent;
   @NonNull
   public final TextView tvCenterLabel;
   @NonNull
   public final TextView tvRefresh;
   @NonNull
   public final TextView tvReplace;
   @NonNull
   public final TextView tvSave;
   @NonNull
   public final TextView tvCountdownText;
   @NonNull
   public final TextView tvCountdownTime;
   @NonNull
   public final TextView tvCrop;
   @NonNull
   public final TextView tvEdit;
   @NonNull
   public final TextView tvFont;
   @NonNull
   public final TextView tvLocation;
   @NonNull
   public final LinearLayout toolboxStart;
   @NonNull
   public final LinearLayout toolboxCenter;
   @NonNull
   public final LinearLayout toolboxEnd;
   @NonNull
   public final LinearLayout toolboxPlaceholder;
   @NonNull
   public final RelativeLayout widgetContainer;
   @Bindable
   protected DiyWidgetEditActivityV2 mHandler;

   /**
    * Positional: the Impl supplies each argument by casting one bindings slot, so reordering or
    * inserting a parameter must be mirrored there. Neighbouring parameters of the same type, such
    * as the run of preview TextViews, would still compile if swapped and would bind the wrong view
    * to a field. Several parameters, including the four LongClickButton views, scrollView,
    * stickerFragment, tvCenterTypeLabel and underLine, get no field here.
    */
   protected ActivityDiyWidgetEditV2Binding(Object _bindingComponent, View _root, int _localFieldCount, LongClickButton btnDown, LongClickButton btnLeft, TextView btnPreview4x1, TextView btnPreview4x2, TextView btnPreview4x3, TextView btnPreview4x4, TextView btnPreview4x5, TextView btnPreviewCancel, LongClickButton btnRight, LongClickButton btnUp, RelativeLayout clParent, View coverBottom1, View coverTop1, EventConvertView flEditBody, ImageView imgBg, ImageView ivBack, ImageView ivCloseStickerPanel, ImageView ivCopy, ImageView ivDelete, ImageView ivLayers, ImageView ivQuickEdit, ImageView ivToBottom, ImageView ivToTop, LinearLayout llAction15, LinearLayout tvTabStencil, LinearLayout llAddContent, LinearLayout tvTabLine, LinearLayout tvTabImage, LinearLayout tvTabShape, LinearLayout tvTabLyric, LinearLayout tvTabWallpaper, LinearLayout tvTabIcon, LinearLayout tvTabText, LinearLayout llControl, RelativeLayout llEditControl, RCImageView notificationWidgetImgBg, LinearLayout previewOptions, RelativeLayout rlGuideContent, RelativeLayout rlExtra, RelativeLayout rlSticker, HorizontalScrollView scrollView, FragmentContainerView stickerFragment, StickerView stickerView, TextView tvProgressBind, TextView tvBindEvent, TextView tvCenterLabel, TextView tvCenterTypeLabel, TextView tvRefresh, TextView tvReplace, TextView tvSave, TextView tvCountdownText, TextView tvCountdownTime, TextView tvCrop, TextView tvEdit, TextView tvFont, TextView tvLocation, View underLine, LinearLayout toolboxStart, LinearLayout toolboxCenter, LinearLayout toolboxEnd, LinearLayout toolboxPlaceholder, RelativeLayout widgetContainer) {
      // The Impl passes 0 for _localFieldCount because it registers no observable fields.
      super(_bindingComponent, _root, _localFieldCount);
      this.btnPreview4x1 = btnPreview4x1;
      this.btnPreview4x2 = btnPreview4x2;
      this.btnPreview4x3 = btnPreview4x3;
      this.btnPreview4x4 = btnPreview4x4;
      this.btnPreview4x5 = btnPreview4x5;
      this.btnPreviewCancel = btnPreviewCancel;
      this.clParent = clParent;
      this.coverBottom1 = coverBottom1;
      this.coverTop1 = coverTop1;
      this.flEditBody = flEditBody;
      this.imgBg = imgBg;
      this.ivBack = ivBack;
      this.ivCloseStickerPanel = ivCloseStickerPanel;
      this.ivCopy = ivCopy;
      this.ivDelete = ivDelete;
      this.ivLayers = ivLayers;
      this.ivQuickEdit = ivQuickEdit;
      this.ivToBottom = ivToBottom;
      this.ivToTop = ivToTop;
      this.llAction15 = llAction15;
      this.tvTabStencil = tvTabStencil;
      this.llAddContent = llAddContent;
      this.tvTabLine = tvTabLine;
      this.tvTabImage = tvTabImage;
      this.tvTabShape = tvTabShape;
      this.tvTabLyric = tvTabLyric;
      this.tvTabWallpaper = tvTabWallpaper;
      this.tvTabIcon = tvTabIcon;
      this.tvTabText = tvTabText;
      this.llControl = llControl;
      this.llEditControl = llEditControl;
      this.notificationWidgetImgBg = notificationWidgetImgBg;
      this.previewOptions = previewOptions;
      this.rlGuideContent = rlGuideContent;
      this.rlExtra = rlExtra;
      this.rlSticker = rlSticker;
      this.stickerView = stickerView;
      this.tvProgressBind = tvProgressBind;
      this.tvBindEvent = tvBindEvent;
      this.tvCenterLabel = tvCenterLabel;
      this.tvRefresh = tvRefresh;
      this.tvReplace = tvReplace;
      this.tvSave = tvSave;
      this.tvCountdownText = tvCountdownText;
      this.tvCountdownTime = tvCountdownTime;
      this.tvCrop = tvCrop;
      this.tvEdit = tvEdit;
      this.tvFont = tvFont;
      this.tvLocation = tvLocation;
      this.toolboxStart = toolboxStart;
      this.toolboxCenter = toolboxCenter;
      this.toolboxEnd = toolboxEnd;
      this.toolboxPlaceholder = toolboxPlaceholder;
      this.widgetContainer = widgetContainer;
   }

   /**
    * Returns null until setHandler has been called, or after it is called with null.
    */
   @Nullable
   public DiyWidgetEditActivityV2 getHandler() {
      return this.mHandler;
   }

   /**
    * The Impl stores the value, marks it dirty, notifies property observers and requests a rebind.
    */
   public abstract void setHandler(@Nullable DiyWidgetEditActivityV2 handler);

   /**
    * Uses the component from DataBindingUtil.getDefaultComponent. When attachToRoot is true, the
    * inflated tree is added to root in the usual LayoutInflater way.
    */
   @NonNull
   public static ActivityDiyWidgetEditV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static ActivityDiyWidgetEditV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // All inflate overloads end here or in the two-argument form, and both pass the same layout
      // id to inflateInternal.
      return (ActivityDiyWidgetEditV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_diy_widget_edit_v2, root, attachToRoot, component);
   }

   /**
    * Inflates with no parent and attachToRoot false, so the caller attaches the returned root
    * itself, for example through setContentView.
    */
   @NonNull
   public static ActivityDiyWidgetEditV2Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static ActivityDiyWidgetEditV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // The null parent means the inflater has no container to resolve the root's layout_
      // attributes against at this point.
      return (ActivityDiyWidgetEditV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_diy_widget_edit_v2, (ViewGroup)null, false, component);
   }

   /**
    * For a view tree already inflated from activity_diy_widget_edit_v2; binds using the default
    * component.
    */
   public static ActivityDiyWidgetEditV2Binding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ActivityDiyWidgetEditV2Binding bind(@NonNull View view, @Nullable Object component) {
      // Binds against the same layout id that the inflate overloads use.
      return (ActivityDiyWidgetEditV2Binding)bind(component, view, R.layout.activity_diy_widget_edit_v2);
   }
}
