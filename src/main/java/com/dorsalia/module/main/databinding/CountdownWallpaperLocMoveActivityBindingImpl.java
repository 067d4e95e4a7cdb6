/*
 * Concrete binding for the countdown_wallpaper_loc_move_activity layout. Its only view work is
 * attaching a fixed click callback to the back button, which forwards clicks to the bound
 * activity. The mDirtyFlags mask is guarded by synchronizing on this; bit 1 marks a new activity
 * and bit 2 a full rebind, and executeBindings acts only on bit 2.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperLocMoveActivity;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public class CountdownWallpaperLocMoveActivityBindingImpl extends CountdownWallpaperLocMoveActivityBinding implements ClickListener.ClickCallback {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   @Nullable
   private final View.OnClickListener mCallback3;
   private long mDirtyFlags;
   @NonNull
   private final RelativeLayout mboundView0;

   static {
      sViewsWithIds.put(R.id.fl_template_content, 2);
      sViewsWithIds.put(R.id.iv_countdown_bg, 3);
      sViewsWithIds.put(R.id.dragerView, 4);
      sViewsWithIds.put(R.id.title_view, 5);
   }

   public CountdownWallpaperLocMoveActivityBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
      this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
   }

   private CountdownWallpaperLocMoveActivityBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0, (DragerViewLayout)bindings[4], (FrameLayout)bindings[2], (ImageView)bindings[3], (ImageView)bindings[1], (TitleView)bindings[5]);
      // -1 starts the binding fully dirty; invalidateAll below then sets exactly bit 2.
      this.mDirtyFlags = -1L;
      this.ivBack.setTag(null);
      this.mboundView0 = (RelativeLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.mCallback3 = new ClickListener(this, 1);
      this.invalidateAll();
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      // The activity is read when the click happens, so setListener needs no rebind to change
      // where clicks go. A null activity drops the click.
      CountDownWallpaperLocMoveActivity activity = this.activity;
      if (activity != null) {
         sourceId = 1;
      } else {
         sourceId = 0;
      }

      if (sourceId != 0) {
         activity.onClick(view);
      }

   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The mask is snapshotted and cleared under the lock, so bits set during the pass survive
         // for the next one.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // bit 2: full rebind
      if ((dirtyFlags & 2L) != 0L) {
         // A mask of 1 from setListener alone skips this, since the callback object never changes.
         this.ivBack.setOnClickListener(this.mCallback3);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This overwrites the mask rather than ORing into it, since a full rebind supersedes any
         // other bit.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // There are no observable fields or included bindings, so no change notification can dirty
      // this binding.
      return false;
   }

   @Override
   public void setListener(@Nullable CountDownWallpaperLocMoveActivity activity) {
      this.activity = activity;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(BR.listener);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object value) {
      boolean handled;
      // BR.listener selects the activity variable; a value of any other non-null type fails the
      // cast.
      if (BR.listener == variableId) {
         this.setListener((CountDownWallpaperLocMoveActivity)value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
