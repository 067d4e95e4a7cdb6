/*
 * Declares the base binding for the birthday countdown wallpaper layout. It holds public final
 * references to the layout's views, to two text-input bodies and one time-input body pulled in as
 * included bindings, and to a bindable listener that the subclass pushes down to those bodies. The
 * static bind and inflate helpers all end in ViewDataBinding.bind or inflateInternal with this
 * layout's resource ID, and the overloads without a component fill in DataBindingUtil's default
 * component. Subclasses supply the view references through the constructor and implement
 * setListener.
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
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperBirthdayActivity;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public abstract class CountdownWallpaperBirthdayActivityBinding extends ViewDataBinding {
   @NonNull
   public final CountDownBirthdayTemplate commonTemplate;
   @NonNull
   public final DragerViewLayout dragerView;
   @NonNull
   public final ImageView ivBack;
   @NonNull
   public final ImageView ivCountdownBg;
   /**
    * llTopBody and llBottomBody share this binding type, so only the field, not the type, tells a
    * caller which include it is touching.
    */
   @NonNull
   public final CountdownWallpaperTextInputBodyBinding llBottomBody;
   @NonNull
   public final LinearLayout llBody;
   @NonNull
   public final CountdownWallpaperTimeInputBodyBinding llTimeBody;
   @NonNull
   public final CountdownWallpaperTextInputBodyBinding llTopBody;
   @NonNull
   public final TitleView titleView;
   /**
    * Bindable, so setListener can notify observers of BR.listener.
    */
   @Bindable
   protected CountDownWallpaperBirthdayActivity listener;

   /**
    * Parameters arrive in the subclass's slot order, with ivCountdownBg ahead of ivBack; both are
    * ImageView, so swapping them here would compile and bind the wrong view.
    */
   protected CountdownWallpaperBirthdayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CountDownBirthdayTemplate commonTemplate, DragerViewLayout dragerView, ImageView ivCountdownBg, ImageView ivBack, CountdownWallpaperTextInputBodyBinding llBottomBody, LinearLayout llBody, CountdownWallpaperTimeInputBodyBinding llTimeBody, CountdownWallpaperTextInputBodyBinding llTopBody, TitleView titleView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.commonTemplate = commonTemplate;
      this.dragerView = dragerView;
      this.ivCountdownBg = ivCountdownBg;
      this.ivBack = ivBack;
      this.llBottomBody = llBottomBody;
      // Each included binding is registered with setContainedBinding right after its field is set,
      // which links it to this binding as its container.
      this.setContainedBinding(this.llBottomBody);
      this.llBody = llBody;
      this.llTimeBody = llTimeBody;
      this.setContainedBinding(this.llTimeBody);
      this.llTopBody = llTopBody;
      this.setContainedBinding(this.llTopBody);
      this.titleView = titleView;
   }

   public static CountdownWallpaperBirthdayActivityBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CountdownWallpaperBirthdayActivityBinding bind(@NonNull View view, @Nullable Object component) {
      return (CountdownWallpaperBirthdayActivityBinding)bind(component, view, R.layout.countdown_wallpaper_birthday_activity);
   }

   @NonNull
   public static CountdownWallpaperBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static CountdownWallpaperBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // Inflates with no parent and attachToRoot false, so the caller must add the returned root
      // view to a hierarchy itself.
      return (CountdownWallpaperBirthdayActivityBinding)inflateInternal(inflater, R.layout.countdown_wallpaper_birthday_activity, (ViewGroup)null, false, component);
   }

   @NonNull
   public static CountdownWallpaperBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static CountdownWallpaperBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return (CountdownWallpaperBirthdayActivityBinding)inflateInternal(inflater, R.layout.countdown_wallpaper_birthday_activity, root, attachToRoot, component);
   }

   @Nullable
   public CountDownWallpaperBirthdayActivity getListener() {
      return this.listener;
   }

   public abstract void setListener(@Nullable CountDownWallpaperBirthdayActivity listener);
}
