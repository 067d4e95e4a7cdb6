/*
 * Implements the birthday wallpaper binding: it fills a ten-slot view array, sends back-button
 * clicks to the listener, and keeps three included input bodies in step with this binding. A long
 * of dirty bits records what must be redone: 1, 2 and 4 mark changes in the time, bottom and top
 * bodies, 8 marks a new listener and 16 a full invalidation. setListener and the child change
 * handlers set bits under the object lock. executeBindings takes and clears the bits in one locked
 * step, applies only what they call for, then runs the three children's own bindings.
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
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperBirthdayActivity;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public class CountdownWallpaperBirthdayActivityBindingImpl extends CountdownWallpaperBirthdayActivityBinding implements ClickListener.ClickCallback {
   @Nullable
   private static final IncludedLayouts includedLayouts = new IncludedLayouts(10);
   @Nullable
   private static final SparseIntArray viewIds = new SparseIntArray();
   @Nullable
   private final View.OnClickListener mCallback1;
   @NonNull
   private final RelativeLayout mboundView0;
   private long dirtyFlags = -1L;

   static {
      // Slot 2, the llBody layout, holds three includes placed in slots 3, 4 and 5. The
      // constructor reads slot 3 as the top text body, 4 as the bottom text body and 5 as the time
      // body, so the two same-layout includes are told apart only by slot.
      includedLayouts.setIncludes(2, new String[]{"countdown_wallpaper_text_input_body", "countdown_wallpaper_text_input_body", "countdown_wallpaper_time_input_body"}, new int[]{3, 4, 5}, new int[]{R.layout.countdown_wallpaper_text_input_body, R.layout.countdown_wallpaper_text_input_body, R.layout.countdown_wallpaper_time_input_body});
      viewIds.put(R.id.iv_countdown_bg, 6);
      viewIds.put(R.id.dragerView, 7);
      viewIds.put(R.id.common_template, 8);
      viewIds.put(R.id.title_view, 9);
   }

   public CountdownWallpaperBirthdayActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIds));
   }

   private CountdownWallpaperBirthdayActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // A local field count of 3 matches the three child ids 0 to 2 handled in onFieldChange.
      super(bindingComponent, root, 3, (CountDownBirthdayTemplate)bindings[8], (DragerViewLayout)bindings[7], (ImageView)bindings[6], (ImageView)bindings[1], (CountdownWallpaperTextInputBodyBinding)bindings[4], (LinearLayout)bindings[2], (CountdownWallpaperTimeInputBodyBinding)bindings[5], (CountdownWallpaperTextInputBodyBinding)bindings[3], (TitleView)bindings[9]);
      this.ivBack.setTag((Object)null);
      this.llBody.setTag((Object)null);
      this.mboundView0 = (RelativeLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.setRootTag(root);
      this.mCallback1 = new ClickListener(this, 1);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Sets only bit 16, so the next executeBindings both sets the click listener and passes
         // the listener to all three bodies; the children are invalidated as well because their
         // bindings keep their own flags.
         this.dirtyFlags = 16L;
      }

      this.llTopBody.invalidateAll();
      this.llBottomBody.invalidateAll();
      this.llTimeBody.invalidateAll();
      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Checked after the lock is released; any child with pending work counts, even when this
      // binding's own bits are clear.
      return this.llTopBody.hasPendingBindings() || this.llBottomBody.hasPendingBindings() || this.llTimeBody.hasPendingBindings();
   }

   public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.llTopBody.setLifecycleOwner(lifecycleOwner);
      this.llBottomBody.setLifecycleOwner(lifecycleOwner);
      this.llTimeBody.setLifecycleOwner(lifecycleOwner);
   }

   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      if (BR.listener == variableId) {
         this.setListener((CountDownWallpaperBirthdayActivity)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   public void setListener(@Nullable CountDownWallpaperBirthdayActivity Listener) {
      this.listener = Listener;
      synchronized(this) {
         // Sets bit 8 alone; since 8 & 16 is 0, a later rebind leaves the back button untouched
         // and only passes the new listener to the bodies.
         this.dirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(BR.listener);
      super.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeLlTimeBody((CountdownWallpaperTimeInputBodyBinding)object, fieldId);
      case 1:
         return this.onChangeLlBottomBody((CountdownWallpaperTextInputBodyBinding)object, fieldId);
      case 2:
         return this.onChangeLlTopBody((CountdownWallpaperTextInputBodyBinding)object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeLlTimeBody(CountdownWallpaperTimeInputBodyBinding LlTimeBody, int fieldId) {
      // Only BR._all, a whole-object change of the child, marks bit 1; any narrower field id
      // returns false and leaves the flags alone.
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeLlBottomBody(CountdownWallpaperTextInputBodyBinding LlBottomBody, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeLlTopBody(CountdownWallpaperTextInputBodyBinding LlTopBody, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      } else {
         return false;
      }
   }

   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      CountDownWallpaperBirthdayActivity Listener = this.listener;
      // For example, the first bind has flags 16, so both this block and the next one run; a later
      // setListener gives 8, so only the next one runs.
      if ((dirtyFlags & 16L) != 0L) {
         this.ivBack.setOnClickListener(this.mCallback1);
      }

      // 24 is 16 | 8, so either a full invalidation or a new listener hands this.listener,
      // possibly null, to all three bodies.
      if ((dirtyFlags & 24L) != 0L) {
         this.llBottomBody.setListener(Listener);
         this.llTimeBody.setListener(Listener);
         this.llTopBody.setListener(Listener);
      }

      // Child bits 1, 2 and 4 have no block of their own; the children are rebound here on every
      // pass, which covers their changes.
      executeBindingsOn(this.llTopBody);
      executeBindingsOn(this.llBottomBody);
      executeBindingsOn(this.llTimeBody);
   }

   public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
      // Reads the listener when the click happens rather than when it was bound, so a later
      // setListener takes effect without a rebind; sourceId is not read, and a null listener drops
      // the click.
      CountDownWallpaperBirthdayActivity listener = this.listener;
      boolean listenerJavaLangObjectNull = listener != null;
      if (listenerJavaLangObjectNull) {
         listener.onClick(callbackArg_0);
      }

   }
}
