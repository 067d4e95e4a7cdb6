/*
 * Implements the bubble wallpaper binding: it fills a nine-slot view array, sends back-button
 * clicks to the listener, and keeps the title and time input bodies in step. Dirty bits 1 and 2
 * mark changes in the time and title bodies, 4 marks a new listener and 8 a full invalidation.
 * setListener and the change handlers set these bits under the object lock. executeBindings takes
 * and clears them together, applies what they call for, then runs both children's bindings.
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
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperBubbleActivity;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;
import com.dorsalia.module.main.view.dragerView.DragerViewLayout;

public class CountdownWallpaperBubbleActivityBindingImpl extends CountdownWallpaperBubbleActivityBinding implements ClickListener.ClickCallback {
   @Nullable
   private static final IncludedLayouts includedLayouts = new IncludedLayouts(9);
   @Nullable
   private static final SparseIntArray viewIds = new SparseIntArray();
   @Nullable
   private final View.OnClickListener mCallback1;
   @NonNull
   private final RelativeLayout mboundView0;
   private long dirtyFlags = -1L;

   static {
      // Slot 2, llBody, includes the text body at slot 3 (llTitleBody) and the time body at slot 4
      // (llTimeBody). The static IDs then take slots 5 to 8, with countdown_bubble at 7 becoming
      // bubbleTemplate.
      includedLayouts.setIncludes(2, new String[]{"countdown_wallpaper_text_input_body", "countdown_wallpaper_time_input_body"}, new int[]{3, 4}, new int[]{R.layout.countdown_wallpaper_text_input_body, R.layout.countdown_wallpaper_time_input_body});
      viewIds.put(R.id.iv_countdown_bg, 5);
      viewIds.put(R.id.dragerView, 6);
      viewIds.put(R.id.countdown_bubble, 7);
      viewIds.put(R.id.title_view, 8);
   }

   public CountdownWallpaperBubbleActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
   }

   private CountdownWallpaperBubbleActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // A local field count of 2 matches child ids 0 and 1 in onFieldChange.
      super(bindingComponent, root, 2, (CountDownBubbleTemplate)bindings[7], (DragerViewLayout)bindings[6], (ImageView)bindings[5], (ImageView)bindings[1], (LinearLayout)bindings[2], (CountdownWallpaperTimeInputBodyBinding)bindings[4], (CountdownWallpaperTextInputBodyBinding)bindings[3], (TitleView)bindings[8]);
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
         // Sets only bit 8, so the first rebind both sets the click listener and pushes the
         // listener to the bodies.
         this.dirtyFlags = 8L;
      }

      this.llTitleBody.invalidateAll();
      this.llTimeBody.invalidateAll();
      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Read outside the lock; pending work in either child makes this true.
      return this.llTitleBody.hasPendingBindings() || this.llTimeBody.hasPendingBindings();
   }

   public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.llTitleBody.setLifecycleOwner(lifecycleOwner);
      this.llTimeBody.setLifecycleOwner(lifecycleOwner);
   }

   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      if (BR.listener == variableId) {
         this.setListener((CountDownWallpaperBubbleActivity)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   public void setListener(@Nullable CountDownWallpaperBubbleActivity Listener) {
      this.listener = Listener;
      synchronized(this) {
         // Sets bit 4; since 4 & 8 is 0, a later rebind keeps the existing click wrapper and only
         // passes the new listener on.
         this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(BR.listener);
      super.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeLlTimeBody((CountdownWallpaperTimeInputBodyBinding)object, fieldId);
      case 1:
         return this.onChangeLlTitleBody((CountdownWallpaperTextInputBodyBinding)object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeLlTimeBody(CountdownWallpaperTimeInputBodyBinding LlTimeBody, int fieldId) {
      // Only a whole-object change, BR._all, marks bit 1; other field ids return false and are
      // ignored.
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeLlTitleBody(CountdownWallpaperTextInputBodyBinding LlTitleBody, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 2L;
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

      CountDownWallpaperBubbleActivity Listener = this.listener;
      if ((dirtyFlags & 8L) != 0L) {
         this.ivBack.setOnClickListener(this.mCallback1);
      }

      // 12 is 8 | 4, so this runs on a full invalidation or a new listener and passes
      // this.listener even when it is null. Flags 1 or 2 alone skip both blocks but still rebind
      // the children below.
      if ((dirtyFlags & 12L) != 0L) {
         this.llTimeBody.setListener(Listener);
         this.llTitleBody.setListener(Listener);
      }

      executeBindingsOn(this.llTitleBody);
      executeBindingsOn(this.llTimeBody);
   }

   public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
      // The listener is read at click time, so a later setListener takes effect at once; a null
      // listener drops the click, and sourceId is not read.
      CountDownWallpaperBubbleActivity listener = this.listener;
      boolean listenerJavaLangObjectNull = listener != null;
      if (listenerJavaLangObjectNull) {
         listener.onClick(callbackArg_0);
      }

   }
}
