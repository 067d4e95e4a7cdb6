/*
 * Concrete binding for the activity_diy_widget_edit_v2 layout. The constructor finds the views
 * through mapBindings, hands them to the abstract parent, and creates one ClickListener for each
 * clickable view, with ids 1 to 26. The first executeBindings pass, scheduled by invalidateAll,
 * attaches those listeners. Each later click comes back through _internalCallbackOnClick, which
 * forwards the clicked view to the current mHandler's onClick. Setters and executeBindings share
 * mDirtyFlags under this object's lock: bit value 2 means attach listeners and bit value 1 means
 * the handler changed. Listeners look up mHandler at click time, so a new handler needs no
 * re-attachment.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.ClickListener;
import com.dorsalia.module.main.view.EventConvertView;
import com.dorsalia.module.main.view.LongClickButton;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

/**
 * Implementing ClickListener.ClickCallback lets each ClickListener hold this binding and its
 * numeric id, so one method dispatches all 26 clicks.
 */
public class ActivityDiyWidgetEditV2BindingImpl extends ActivityDiyWidgetEditV2Binding implements ClickListener.ClickCallback {
   /**
    * No included layouts are passed to mapBindings.
    */
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   /**
    * Bit value 1 means the handler was set since the last pass. Bit value 2 means full
    * invalidation and is the only bit executeBindings acts on. Setters and executeBindings change
    * it inside synchronized(this).
    */
   private long mDirtyFlags;
   /**
    * Each mCallbackN is final and built once in the constructor, so every rebind reattaches the
    * same listener objects. N is also the sourceId that listener reports.
    */
   @Nullable
   private final View.OnClickListener mCallback12;
   @Nullable
   private final View.OnClickListener mCallback22;
   @Nullable
   private final View.OnClickListener mCallback10;
   @Nullable
   private final View.OnClickListener mCallback20;
   @Nullable
   private final View.OnClickListener mCallback8;
   @Nullable
   private final View.OnClickListener mCallback18;
   @Nullable
   private final View.OnClickListener mCallback6;
   @Nullable
   private final View.OnClickListener mCallback16;
   @Nullable
   private final View.OnClickListener mCallback4;
   @Nullable
   private final View.OnClickListener mCallback14;
   @Nullable
   private final View.OnClickListener mCallback2;
   @Nullable
   private final View.OnClickListener mCallback24;
   @Nullable
   private final View.OnClickListener mCallback11;
   @Nullable
   private final View.OnClickListener mCallback21;
   @Nullable
   private final View.OnClickListener mCallback9;
   @Nullable
   private final View.OnClickListener mCallback19;
   @Nullable
   private final View.OnClickListener mCallback7;
   @Nullable
   private final View.OnClickListener mCallback17;
   @Nullable
   private final View.OnClickListener mCallback5;
   @Nullable
   private final View.OnClickListener mCallback15;
   @Nullable
   private final View.OnClickListener mCallback3;
   @Nullable
   private final View.OnClickListener mCallback13;
   @Nullable
   private final View.OnClickListener mCallback1;
   @Nullable
   private final View.OnClickListener mCallback23;
   @Nullable
   private final View.OnClickListener mCallback25;
   @Nullable
   private final View.OnClickListener mCallback26;

   static {
      // Slots 27 to 61 belong to views found by id. Slots 0 to 26 are the root and the 26
      // click-bound views, found by their tags. Any new entry needs a slot below the array size
      // passed to mapBindings.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.cl_parent, 27);
      sViewsWithIds.put(R.id.imgBg, 28);
      sViewsWithIds.put(R.id.notification_widget_imgBg, 29);
      sViewsWithIds.put(R.id.fl_edit_body, 30);
      sViewsWithIds.put(R.id.sticker_view, 31);
      sViewsWithIds.put(R.id.tv_countdown_text, 32);
      sViewsWithIds.put(R.id.tv_countdown_time, 33);
      sViewsWithIds.put(R.id.coverTop1, 34);
      sViewsWithIds.put(R.id.coverBottom1, 35);
      sViewsWithIds.put(R.id.preview_options, 36);
      sViewsWithIds.put(R.id.btn_preview_4x1, 37);
      sViewsWithIds.put(R.id.btn_preview_4x2, 38);
      sViewsWithIds.put(R.id.btn_preview_4x3, 39);
      sViewsWithIds.put(R.id.btn_preview_4x4, 40);
      sViewsWithIds.put(R.id.btn_preview_4x5, 41);
      sViewsWithIds.put(R.id.btn_preview_cancle, 42);
      sViewsWithIds.put(R.id.rl_guide_content, 43);
      sViewsWithIds.put(R.id.ll_control, 44);
      sViewsWithIds.put(R.id.btn_left, 45);
      sViewsWithIds.put(R.id.btn_right, 46);
      sViewsWithIds.put(R.id.btn_up, 47);
      sViewsWithIds.put(R.id.btn_down, 48);
      sViewsWithIds.put(R.id.scrollView, 49);
      sViewsWithIds.put(R.id.ll_add_content, 50);
      sViewsWithIds.put(R.id.rl_sticker, 51);
      sViewsWithIds.put(R.id.ll_edit_control, 52);
      sViewsWithIds.put(R.id.tv_center_label, 53);
      sViewsWithIds.put(R.id.tv_center_type_label, 54);
      sViewsWithIds.put(R.id.under_line, 55);
      sViewsWithIds.put(R.id.stickerFragment, 56);
      sViewsWithIds.put(R.id.toolbox_start, 57);
      sViewsWithIds.put(R.id.toolbox_center, 58);
      sViewsWithIds.put(R.id.toolbox_end, 59);
      sViewsWithIds.put(R.id.toolbox_placeholder, 60);
      sViewsWithIds.put(R.id.widget_container, 61);
   }

   public ActivityDiyWidgetEditV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 62 is the bindings array length, one more than the highest slot, 61. A slot above 61 added
      // without raising this number would index past the array.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
   }

   private ActivityDiyWidgetEditV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // For slots 1 to 26 the slot number equals the callback id attached to the same view. For
      // example, ivCopy is bindings[1] and gets mCallback1 with id 1. Slot 0 is the root and is
      // passed in as rlExtra.
      super(bindingComponent, root, 0, (LongClickButton)bindings[48], (LongClickButton)bindings[45], (TextView)bindings[37], (TextView)bindings[38], (TextView)bindings[39], (TextView)bindings[40], (TextView)bindings[41], (TextView)bindings[42], (LongClickButton)bindings[46], (LongClickButton)bindings[47], (RelativeLayout)bindings[27], (View)bindings[35], (View)bindings[34], (EventConvertView)bindings[30], (ImageView)bindings[28], (ImageView)bindings[2], (ImageView)bindings[4], (ImageView)bindings[1], (ImageView)bindings[6], (ImageView)bindings[8], (ImageView)bindings[7], (ImageView)bindings[5], (ImageView)bindings[3], (LinearLayout)bindings[15], (LinearLayout)bindings[17], (LinearLayout)bindings[50], (LinearLayout)bindings[12], (LinearLayout)bindings[13], (LinearLayout)bindings[14], (LinearLayout)bindings[16], (LinearLayout)bindings[10], (LinearLayout)bindings[9], (LinearLayout)bindings[11], (LinearLayout)bindings[44], (RelativeLayout)bindings[52], (RCImageView)bindings[29], (LinearLayout)bindings[36], (RelativeLayout)bindings[43], (RelativeLayout)bindings[0], (RelativeLayout)bindings[51], (HorizontalScrollView)bindings[49], (FragmentContainerView)bindings[56], (StickerView)bindings[31], (TextView)bindings[23], (TextView)bindings[25], (TextView)bindings[53], (TextView)bindings[54], (TextView)bindings[20], (TextView)bindings[22], (TextView)bindings[18], (TextView)bindings[32], (TextView)bindings[33], (TextView)bindings[21], (TextView)bindings[19], (TextView)bindings[24], (TextView)bindings[26], (View)bindings[55], (LinearLayout)bindings[57], (LinearLayout)bindings[58], (LinearLayout)bindings[59], (LinearLayout)bindings[60], (RelativeLayout)bindings[61]);
      // Sets every bit for a short time; invalidateAll at the end of the constructor replaces this
      // with 2.
      this.mDirtyFlags = -1L;
      // These 27 views, the 26 clickable ones plus the root rlExtra, were located through their
      // binding tags in mapBindings. Clearing the tags means getTag on these views returns null
      // afterwards.
      this.ivBack.setTag((Object)null);
      this.ivCloseStickerPanel.setTag((Object)null);
      this.ivCopy.setTag((Object)null);
      this.ivDelete.setTag((Object)null);
      this.ivLayers.setTag((Object)null);
      this.ivQuickEdit.setTag((Object)null);
      this.ivToBottom.setTag((Object)null);
      this.ivToTop.setTag((Object)null);
      this.llAction15.setTag((Object)null);
      this.tvTabStencil.setTag((Object)null);
      this.tvTabLine.setTag((Object)null);
      this.tvTabImage.setTag((Object)null);
      this.tvTabShape.setTag((Object)null);
      this.tvTabLyric.setTag((Object)null);
      this.tvTabWallpaper.setTag((Object)null);
      this.tvTabIcon.setTag((Object)null);
      this.tvTabText.setTag((Object)null);
      this.rlExtra.setTag((Object)null);
      this.tvProgressBind.setTag((Object)null);
      this.tvBindEvent.setTag((Object)null);
      this.tvRefresh.setTag((Object)null);
      this.tvReplace.setTag((Object)null);
      this.tvSave.setTag((Object)null);
      this.tvCrop.setTag((Object)null);
      this.tvEdit.setTag((Object)null);
      this.tvFont.setTag((Object)null);
      this.tvLocation.setTag((Object)null);
      // Records this binding on the root view, so a later bind on the same view can find the
      // existing binding.
      this.setRootTag(root);
      // Ids given here must match the case labels in _internalCallbackOnClick and the slot numbers
      // noted above. An id with no case falls to the default branch, and its clicks are dropped.
      this.mCallback12 = new ClickListener(this, 12);
      this.mCallback22 = new ClickListener(this, 22);
      this.mCallback10 = new ClickListener(this, 10);
      this.mCallback20 = new ClickListener(this, 20);
      this.mCallback8 = new ClickListener(this, 8);
      this.mCallback18 = new ClickListener(this, 18);
      this.mCallback6 = new ClickListener(this, 6);
      this.mCallback16 = new ClickListener(this, 16);
      this.mCallback4 = new ClickListener(this, 4);
      this.mCallback14 = new ClickListener(this, 14);
      this.mCallback2 = new ClickListener(this, 2);
      this.mCallback24 = new ClickListener(this, 24);
      this.mCallback11 = new ClickListener(this, 11);
      this.mCallback21 = new ClickListener(this, 21);
      this.mCallback9 = new ClickListener(this, 9);
      this.mCallback19 = new ClickListener(this, 19);
      this.mCallback7 = new ClickListener(this, 7);
      this.mCallback17 = new ClickListener(this, 17);
      this.mCallback5 = new ClickListener(this, 5);
      this.mCallback15 = new ClickListener(this, 15);
      this.mCallback3 = new ClickListener(this, 3);
      this.mCallback13 = new ClickListener(this, 13);
      this.mCallback1 = new ClickListener(this, 1);
      this.mCallback23 = new ClickListener(this, 23);
      this.mCallback25 = new ClickListener(this, 25);
      this.mCallback26 = new ClickListener(this, 26);
      // Sets the flags to 2 and requests a rebind, so the first executeBindings attaches all 26
      // listeners.
      this.invalidateAll();
   }

   /**
    * Returns true while any bit is set. For example, the value is 1 right after setHandler, until
    * the pending pass clears it.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   /**
    * Assigns 2 instead of OR-ing it in, so a pending 1 from setHandler is overwritten. Nothing is
    * lost, because executeBindings ignores bit 1.
    */
   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }
      this.requestRebind();
   }

   /**
    * Only BR.handler is accepted; any other id returns false and changes nothing. A value for
    * BR.handler that is not a DiyWidgetEditActivityV2 fails the cast with ClassCastException,
    * while null passes.
    */
   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      if (BR.handler == variableId) {
         this.setHandler((DiyWidgetEditActivityV2)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * The field is written before the lock is taken. Bit 1 is then OR-ed in, so a pending 2 from an
    * earlier invalidateAll survives.
    */
   @Override
   public void setHandler(@Nullable DiyWidgetEditActivityV2 Handler) {
      this.mHandler = Handler;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }
      // Notifies observers of the @Bindable handler property. If only bit 1 is set, the rebind
      // requested next changes no views.
      this.notifyPropertyChanged(BR.handler);
      super.requestRebind();
   }

   /**
    * Nothing is registered for observation, since the parent was given a local field count of 0,
    * so there is no change to react to.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Copies and clears the flags in one locked step. A setHandler that arrives during the pass
    * therefore sets a new bit for the next pass instead of being wiped by this one.
    */
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      // Only a full invalidation reattaches listeners. Example: setHandler after invalidateAll
      // gives 2 | 1 = 3, and 3 & 2 = 2, so the listeners are attached. Flags of 1 alone give 1 & 2
      // = 0, so nothing is done.
      if ((dirtyFlags & 2L) != 0L) {
         // Each view gets the callback whose id equals its bindings slot. A new clickable view
         // needs four things: a slot, a ClickListener, a case below and a line here.
         this.ivBack.setOnClickListener(this.mCallback2);
         this.ivCloseStickerPanel.setOnClickListener(this.mCallback4);
         this.ivCopy.setOnClickListener(this.mCallback1);
         this.ivDelete.setOnClickListener(this.mCallback6);
         this.ivLayers.setOnClickListener(this.mCallback8);
         this.ivQuickEdit.setOnClickListener(this.mCallback7);
         this.ivToBottom.setOnClickListener(this.mCallback5);
         this.ivToTop.setOnClickListener(this.mCallback3);
         this.llAction15.setOnClickListener(this.mCallback15);
         this.tvTabStencil.setOnClickListener(this.mCallback17);
         this.tvTabLine.setOnClickListener(this.mCallback12);
         this.tvTabImage.setOnClickListener(this.mCallback13);
         this.tvTabShape.setOnClickListener(this.mCallback14);
         this.tvTabLyric.setOnClickListener(this.mCallback16);
         this.tvTabWallpaper.setOnClickListener(this.mCallback10);
         this.tvTabIcon.setOnClickListener(this.mCallback9);
         this.tvTabText.setOnClickListener(this.mCallback11);
         this.tvProgressBind.setOnClickListener(this.mCallback23);
         this.tvBindEvent.setOnClickListener(this.mCallback25);
         this.tvRefresh.setOnClickListener(this.mCallback20);
         this.tvReplace.setOnClickListener(this.mCallback22);
         this.tvSave.setOnClickListener(this.mCallback18);
         this.tvCrop.setOnClickListener(this.mCallback21);
         this.tvEdit.setOnClickListener(this.mCallback19);
         this.tvFont.setOnClickListener(this.mCallback24);
         this.tvLocation.setOnClickListener(this.mCallback26);
      }

   }

   /**
    * Every case does the same thing: it reads mHandler at click time and, when it is non-null,
    * passes it the clicked view. The handler therefore tells the buttons apart by the view, not by
    * sourceId. While mHandler is null, clicks are dropped without error.
    */
   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
      boolean hasHandler = true;
      DiyWidgetEditActivityV2 handler;
      switch (sourceId) {
         case 1:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 2:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 3:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 4:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 5:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 6:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 7:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 8:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 9:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 10:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 11:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 12:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 13:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 14:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 15:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 16:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 17:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 18:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 19:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 20:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 21:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 22:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 23:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 24:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 25:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         case 26:
            handler = this.mHandler;
            if (handler == null) {
               hasHandler = false;
            }

            if (hasHandler) {
               handler.onClick(callbackArg_0);
            }
            break;
         // Ids outside 1 to 26 are ignored.
         default:
            break;
      }
   }
}
