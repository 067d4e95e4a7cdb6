/*
 * Abstract data-binding class for the countdown_wallpaper_loc_move_activity layout. It exposes the
 * drag layout, template container, background and back images and title view, plus one bindable
 * variable holding a CountDownWallpaperLocMoveActivity. The static bind and inflate methods supply
 * DataBindingUtil's default component and let ViewDataBinding build the concrete subclass for this
 * layout id. It includes no other layouts, so it registers no contained bindings.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperLocMoveActivity;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public abstract class CountdownWallpaperLocMoveActivityBinding extends ViewDataBinding {
   @NonNull
   public final DragerViewLayout dragerView;
   @NonNull
   public final FrameLayout flTemplateContent;
   @NonNull
   public final ImageView ivCountdownBg;
   @NonNull
   public final ImageView ivBack;
   @NonNull
   public final TitleView titleView;
   /**
    * Although the field is named activity, it is exposed as the listener: getListener returns it,
    * and setListener, implemented in the subclass, replaces it.
    */
   @Bindable
   protected CountDownWallpaperLocMoveActivity activity;

   /**
    * The subclass passes zero for localFieldCount, since it observes no fields.
    */
   protected CountdownWallpaperLocMoveActivityBinding(Object bindingComponent, View root, int localFieldCount, DragerViewLayout dragerView, FrameLayout flTemplateContent, ImageView ivCountdownBg, ImageView ivBack, TitleView titleView) {
      super(bindingComponent, root, localFieldCount);
      this.dragerView = dragerView;
      this.flTemplateContent = flTemplateContent;
      this.ivCountdownBg = ivCountdownBg;
      this.ivBack = ivBack;
      this.titleView = titleView;
   }

   /**
    * The view must be the root of an inflated countdown_wallpaper_loc_move_activity layout.
    */
   public static CountdownWallpaperLocMoveActivityBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CountdownWallpaperLocMoveActivityBinding bind(@NonNull View view, @Nullable Object component) {
      return (CountdownWallpaperLocMoveActivityBinding)bind(component, view, R.layout.countdown_wallpaper_loc_move_activity);
   }

   @NonNull
   public static CountdownWallpaperLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static CountdownWallpaperLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static CountdownWallpaperLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // The result is cast to this abstract type; the object actually created is the concrete
      // subclass.
      return (CountdownWallpaperLocMoveActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.countdown_wallpaper_loc_move_activity, root, attachToRoot, component);
   }

   @Deprecated
   @NonNull
   public static CountdownWallpaperLocMoveActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // Inflates detached and without a parent, so the root's layout parameters are not resolved.
      return (CountdownWallpaperLocMoveActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.countdown_wallpaper_loc_move_activity, null, false, component);
   }

   @Nullable
   public CountDownWallpaperLocMoveActivity getListener() {
      return this.activity;
   }

   public abstract void setListener(@Nullable CountDownWallpaperLocMoveActivity activity);
}
