/*
 * Abstract data-binding class for the countdown_wallpaper_pendant_activity layout. It holds the
 * bound views for the pendant template, drag layout, background and back images, body container
 * and title view. It also holds three included input-body bindings and a bindable
 * CountDownWallpaperPendantActivity. The static bind and inflate methods supply DataBindingUtil's
 * default component and let ViewDataBinding build the concrete subclass for this layout id, and
 * the subclass implements setListener.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPendantActivity;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public abstract class CountdownWallpaperPendantActivityBinding extends ViewDataBinding {
   @NonNull
   public final CountDownPendantTemplate pendantTemplate;
   @NonNull
   public final DragerViewLayout dragerView;
   @NonNull
   public final ImageView ivCountdownBg;
   @NonNull
   public final ImageView ivBack;
   @NonNull
   public final LinearLayout llBody;
   /**
    * llTitleBody and llTextBody share the text input body binding type but are separate instances
    * backing separate includes.
    */
   @NonNull
   public final CountdownWallpaperTextInputBodyBinding llTitleBody;
   @NonNull
   public final CountdownWallpaperTextInputBodyBinding llTextBody;
   @NonNull
   public final CountdownWallpaperTimeInputBodyBinding llTimeBody;
   @NonNull
   public final TitleView titleView;
   /**
    * This field is exposed under the listener name: getListener returns it, and the subclass's
    * setListener replaces it.
    */
   @Bindable
   protected CountDownWallpaperPendantActivity mActivity;

   protected CountdownWallpaperPendantActivityBinding(Object bindingComponent, View root, int localFieldCount, CountDownPendantTemplate pendantTemplate, DragerViewLayout dragerView, ImageView ivCountdownBg, ImageView ivBack, LinearLayout llBody, CountdownWallpaperTextInputBodyBinding llTitleBody, CountdownWallpaperTextInputBodyBinding llTextBody, CountdownWallpaperTimeInputBodyBinding llTimeBody, TitleView titleView) {
      super(bindingComponent, root, localFieldCount);
      this.pendantTemplate = pendantTemplate;
      this.dragerView = dragerView;
      this.ivCountdownBg = ivCountdownBg;
      this.ivBack = ivBack;
      this.llBody = llBody;
      this.llTitleBody = llTitleBody;
      // Each included binding is registered as contained right after it is stored, so all three
      // take part in this binding's rebinds.
      this.setContainedBinding(this.llTitleBody);
      this.llTextBody = llTextBody;
      this.setContainedBinding(this.llTextBody);
      this.llTimeBody = llTimeBody;
      this.setContainedBinding(this.llTimeBody);
      this.titleView = titleView;
   }

   /**
    * The view must be the root of an inflated countdown_wallpaper_pendant_activity layout.
    */
   public static CountdownWallpaperPendantActivityBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CountdownWallpaperPendantActivityBinding bind(@NonNull View view, @Nullable Object component) {
      return (CountdownWallpaperPendantActivityBinding)bind(component, view, R.layout.countdown_wallpaper_pendant_activity);
   }

   @NonNull
   public static CountdownWallpaperPendantActivityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static CountdownWallpaperPendantActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static CountdownWallpaperPendantActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // The result is cast to this abstract type; the object actually created is the layout's
      // concrete subclass.
      return (CountdownWallpaperPendantActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.countdown_wallpaper_pendant_activity, root, attachToRoot, component);
   }

   @Deprecated
   @NonNull
   public static CountdownWallpaperPendantActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // Inflates with no parent and without attaching, so the root's layout parameters are not
      // resolved.
      return (CountdownWallpaperPendantActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.countdown_wallpaper_pendant_activity, null, false, component);
   }

   @Nullable
   public CountDownWallpaperPendantActivity getListener() {
      return this.mActivity;
   }

   /**
    * This is abstract: the concrete binding decides how the new activity is stored and when views
    * are rebound.
    */
   public abstract void setListener(@Nullable CountDownWallpaperPendantActivity activity);
}
