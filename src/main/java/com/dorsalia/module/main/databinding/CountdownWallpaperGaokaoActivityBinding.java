/*
 * Abstract data-binding class for the countdown_wallpaper_gaokao_activity layout. It holds the
 * bound views, two included input-body bindings and a bindable click listener. The static bind and
 * inflate methods fill in DataBindingUtil's default component and pass the layout id to
 * ViewDataBinding, which builds the concrete subclass and returns it cast to this type. The
 * subclass implements setListener and decides when the listener reaches the views and the included
 * bindings.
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
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public abstract class CountdownWallpaperGaokaoActivityBinding extends ViewDataBinding {
   @NonNull
   public final CountDownGaoKaoTemplate countdownTemplate;
   @NonNull
   public final DragerViewLayout dragerView;
   @NonNull
   public final ImageView ivCountdownBg;
   @NonNull
   public final ImageView ivBack;
   @NonNull
   public final LinearLayout llBody;
   /**
    * These are bindings of included layouts, not plain views, so their own child views are reached
    * through these objects.
    */
   @NonNull
   public final CountdownWallpaperTimeInputBodyBinding llTimeBody;
   @NonNull
   public final CountdownWallpaperTextInputBodyBinding llTitleBody;
   /**
    * Only the subclass's setListener writes this, and it also flags the value dirty; reading it
    * through getListener never schedules a rebind.
    */
   @Bindable
   protected View.OnClickListener listener;

   /**
    * localFieldCount is the number of observable fields the subclass tracks: two in the shown
    * implementation, one per included binding.
    */
   protected CountdownWallpaperGaokaoActivityBinding(Object bindingComponent, View root, int localFieldCount, CountDownGaoKaoTemplate countdownTemplate, DragerViewLayout dragerView, ImageView ivCountdownBg, ImageView ivBack, LinearLayout llBody, CountdownWallpaperTimeInputBodyBinding llTimeBody, CountdownWallpaperTextInputBodyBinding llTitleBody, TitleView titleView) {
      super(bindingComponent, root, localFieldCount);
      this.countdownTemplate = countdownTemplate;
      this.dragerView = dragerView;
      this.ivCountdownBg = ivCountdownBg;
      this.ivBack = ivBack;
      this.llBody = llBody;
      this.llTimeBody = llTimeBody;
      // Each included binding is registered as contained right after it is stored, so the
      // framework treats it as a child of this binding during rebinds.
      this.setContainedBinding(this.llTimeBody);
      this.llTitleBody = llTitleBody;
      this.setContainedBinding(this.llTitleBody);
   }

   /**
    * The view must be the root of an already inflated countdown_wallpaper_gaokao_activity layout.
    */
   public static CountdownWallpaperGaokaoActivityBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CountdownWallpaperGaokaoActivityBinding bind(@NonNull View view, @Nullable Object component) {
      return (CountdownWallpaperGaokaoActivityBinding)bind(component, view, R.layout.countdown_wallpaper_gaokao_activity);
   }

   @NonNull
   public static CountdownWallpaperGaokaoActivityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static CountdownWallpaperGaokaoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static CountdownWallpaperGaokaoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return (CountdownWallpaperGaokaoActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.countdown_wallpaper_gaokao_activity, root, attachToRoot, component);
   }

   @Deprecated
   @NonNull
   public static CountdownWallpaperGaokaoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // Inflates with no parent and without attaching, so the root's layout parameters are not
      // resolved against any container.
      return (CountdownWallpaperGaokaoActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.countdown_wallpaper_gaokao_activity, null, false, component);
   }

   @Nullable
   public View.OnClickListener getListener() {
      return this.listener;
   }

   public abstract void setListener(@Nullable View.OnClickListener listener);
}
