/*
 * Concrete binding for the countdown_wallpaper_gaokao_activity layout. It wires the back button to
 * a fixed click callback and pushes the bound click listener into the two included input bodies.
 * State lives in the mDirtyFlags bit mask, which is guarded by synchronizing on this. Setters and
 * invalidateAll set bits and request a rebind, and executeBindings later takes and clears the mask
 * and applies only the parts it names. Bits 1 and 2 follow changes in the time and title bodies,
 * bit 4 marks a new listener, and bit 8 marks a full rebind.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public class CountdownWallpaperGaokaoActivityBindingImpl extends CountdownWallpaperGaokaoActivityBinding implements ClickListener.ClickCallback {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   @Nullable
   private final View.OnClickListener mCallback2;
   private long mDirtyFlags;
   @NonNull
   private final RelativeLayout mboundView0;

   static {
      // View slot 2 (llBody) holds two includes: the text input body goes to slot 3 and the time
      // input body to slot 4, matching the casts in the private constructor.
      sIncludes.setIncludes(2, new String[]{"countdown_wallpaper_text_input_body", "countdown_wallpaper_time_input_body"}, new int[]{3, 4}, new int[]{R.layout.countdown_wallpaper_text_input_body, R.layout.countdown_wallpaper_time_input_body});
      // Views found by id fill slots 5 to 8, while slots 0 to 2 come from binding tags on the
      // root, the back button and llBody.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.iv_countdown_bg, 5);
      sViewsWithIds.put(R.id.dragerView, 6);
      sViewsWithIds.put(R.id.countdown_gaokao, 7);
      sViewsWithIds.put(R.id.title_view, 8);
   }

   public CountdownWallpaperGaokaoActivityBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
      this(component, root, mapBindings(component, root, 9, sIncludes, sViewsWithIds));
   }

   private CountdownWallpaperGaokaoActivityBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 2, (CountDownGaoKaoTemplate)bindings[7], (DragerViewLayout)bindings[6], (ImageView)bindings[5], (ImageView)bindings[1], (LinearLayout)bindings[2], (CountdownWallpaperTimeInputBodyBinding)bindings[4], (CountdownWallpaperTextInputBodyBinding)bindings[3], (TitleView)bindings[8]);
      // -1 marks every bit dirty until invalidateAll below narrows the mask to the full-rebind bit
      // 8.
      this.mDirtyFlags = -1L;
      // The binding tags have served their purpose in mapBindings and are cleared from the views.
      this.ivBack.setTag(null);
      this.llBody.setTag(null);
      this.mboundView0 = (RelativeLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.mCallback2 = new ClickListener(this, 1);
      this.invalidateAll();
   }

   private boolean onChangeLlTimeBody(CountdownWallpaperTimeInputBodyBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeLlTitleBody(CountdownWallpaperTextInputBodyBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      // The listener is read at click time, so a later setListener takes effect without a rebind.
      // With no listener the click is dropped, and the incoming sourceId is ignored.
      View.OnClickListener listener = this.listener;
      if (listener != null) {
         sourceId = 1;
      } else {
         sourceId = 0;
      }

      if (sourceId != 0) {
         listener.onClick(view);
      }

   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The mask is taken and cleared under the lock, so a change that arrives while bindings
         // run sets fresh bits for the next pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      View.OnClickListener listener = this.listener;
      // bit 4: listener changed, bit 8: full rebind
      long listenerDirty = dirtyFlags & 12L;

      if ((dirtyFlags & 8L) != 0L) {
         // The callback object never changes, so it is attached only on a full rebind.
         this.ivBack.setOnClickListener(this.mCallback2);
      }

      // For example, after setListener alone the mask is 4, and 4 & 12 = 4 pushes the listener.
      // After invalidateAll the mask is 8, and 8 & 12 = 8 runs both this step and the one above.
      if (listenerDirty != 0L) {
         this.llTimeBody.setListener(listener);
         this.llTitleBody.setListener(listener);
      }

      // The included bindings run their own pending bindings after the parent has pushed its
      // values into them.
      executeBindingsOn(this.llTitleBody);
      executeBindingsOn(this.llTimeBody);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      boolean pending;
      if (!this.llTitleBody.hasPendingBindings()) {
         if (!this.llTimeBody.hasPendingBindings()) {
            pending = false;
         } else {
            pending = true;
         }

         return pending;
      } else {
         return true;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This assigns rather than ORs: earlier bits are dropped because a full rebind covers
         // them.
         this.mDirtyFlags = 8L;
      }

      this.llTitleBody.invalidateAll();
      this.llTimeBody.invalidateAll();
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Local field ids 0 and 1 are the time and title bodies. Only a BR._all change marks them
      // dirty; any other id returns false.
      switch(localFieldId) {
      case 0:
         return this.onChangeLlTimeBody((CountdownWallpaperTimeInputBodyBinding)object, fieldId);
      case 1:
         return this.onChangeLlTitleBody((CountdownWallpaperTextInputBodyBinding)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      this.llTitleBody.setLifecycleOwner(owner);
      this.llTimeBody.setLifecycleOwner(owner);
   }

   @Override
   public void setListener(@Nullable View.OnClickListener listener) {
      this.listener = listener;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(BR.listener);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object value) {
      boolean handled;
      // Only BR.listener is accepted. Its value must be a View.OnClickListener or
      // null, otherwise the cast throws.
      if (BR.listener == variableId) {
         this.setListener((View.OnClickListener)value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
