/*
 * Declares the base binding for the bubble countdown wallpaper layout. It holds public final
 * references to the layout's views, to one text-input body and one time-input body pulled in as
 * included bindings, and to a bindable listener. The static bind and inflate helpers end in
 * ViewDataBinding.bind or inflateInternal with this layout's resource ID, and the overloads
 * without a component use DataBindingUtil's default component. Subclasses pass the views through
 * the constructor and implement setListener.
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
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperBubbleActivity;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public abstract class CountdownWallpaperBubbleActivityBinding extends ViewDataBinding {
   @NonNull
   public final CountDownBubbleTemplate bubbleTemplate;
   @NonNull
   public final DragerViewLayout dragerView;
   @NonNull
   public final ImageView ivBack;
   @NonNull
   public final ImageView ivCountdownBg;
   @NonNull
   public final LinearLayout llBody;
   @NonNull
   public final CountdownWallpaperTimeInputBodyBinding llTimeBody;
   /**
    * The title input uses the same text-input body binding type as the birthday layout's top and
    * bottom bodies.
    */
   @NonNull
   public final CountdownWallpaperTextInputBodyBinding llTitleBody;
   /**
    * Bindable, so setListener can notify observers of BR.listener.
    */
   @Bindable
   protected CountDownWallpaperBubbleActivity listener;

   /**
    * ivCountdownBg comes before ivBack in the parameter list; both are ImageView, so passing them
    * in the wrong order would compile and bind the wrong view.
    */
   protected CountdownWallpaperBubbleActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CountDownBubbleTemplate bubbleTemplate, DragerViewLayout dragerView, ImageView ivCountdownBg, ImageView ivBack, LinearLayout llBody, CountdownWallpaperTimeInputBodyBinding llTimeBody, CountdownWallpaperTextInputBodyBinding llTitleBody, TitleView titleView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.bubbleTemplate = bubbleTemplate;
      this.dragerView = dragerView;
      this.ivCountdownBg = ivCountdownBg;
      this.ivBack = ivBack;
      this.llBody = llBody;
      this.llTimeBody = llTimeBody;
      // Each include is registered with setContainedBinding right after its field is assigned,
      // which links it to this binding as its container.
      this.setContainedBinding(this.llTimeBody);
      this.llTitleBody = llTitleBody;
      this.setContainedBinding(this.llTitleBody);
   }

   public static CountdownWallpaperBubbleActivityBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CountdownWallpaperBubbleActivityBinding bind(@NonNull View view, @Nullable Object component) {
      return (CountdownWallpaperBubbleActivityBinding)bind(component, view, R.layout.countdown_wallpaper_bubble_activity);
   }

   @NonNull
   public static CountdownWallpaperBubbleActivityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static CountdownWallpaperBubbleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // Inflates with no parent and attachToRoot false, so the caller must add the returned root
      // view to a hierarchy.
      return (CountdownWallpaperBubbleActivityBinding)inflateInternal(inflater, R.layout.countdown_wallpaper_bubble_activity, (ViewGroup)null, false, component);
   }

   @NonNull
   public static CountdownWallpaperBubbleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static CountdownWallpaperBubbleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return (CountdownWallpaperBubbleActivityBinding)inflateInternal(inflater, R.layout.countdown_wallpaper_bubble_activity, root, attachToRoot, component);
   }

   @Nullable
   public CountDownWallpaperBubbleActivity getListener() {
      // Returns null until setListener has been called.
      return this.listener;
   }

   /**
    * The subclass stores the value, marks it dirty, notifies BR.listener and requests a rebind.
    */
   public abstract void setListener(@Nullable CountDownWallpaperBubbleActivity listener);
}
