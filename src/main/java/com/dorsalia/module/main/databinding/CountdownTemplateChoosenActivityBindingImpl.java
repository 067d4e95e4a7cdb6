/*
 * Wires up the data binding for the template-choosing screen. The public constructor has
 * mapBindings fill a six-slot array: slot 0 holds the root, and slots 1 to 5 come from the static
 * ID table. The private constructor passes those views to the superclass and tags the root.
 * invalidateAll sets dirty bit 1 and asks for a rebind, and executeBindings later clears that bit;
 * hasPendingBindings reports true until then.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.custom.CoverFlowViewPager;
import com.dorsalia.module.main.view.circleindicator.CircleIndicator;

/**
 * Binds the root and five child views of this layout. The layout declares no variables and no
 * observed fields, so binding does nothing beyond clearing the dirty flag.
 */
public class CountdownTemplateChoosenActivityBindingImpl extends CountdownTemplateChoosenActivityBinding {
   @Nullable
   private static final SparseIntArray viewIds = new SparseIntArray();
   @Nullable
   private static final IncludedLayouts includedLayouts = null;

   static {
      // Each ID's number is its slot in the array that mapBindings fills, and the private
      // constructor must cast the same slots, so preview_pager at 3 becomes the CoverFlowViewPager
      // and indicator at 4 becomes the CircleIndicator.
      viewIds.put(R.id.iv_bg, 1);
      viewIds.put(R.id.title_bar, 2);
      viewIds.put(R.id.preview_pager, 3);
      viewIds.put(R.id.indicator, 4);
      viewIds.put(R.id.iv_top_bg, 5);
   }

   /**
    * Starts at -1, with every bit set, so a binding shows as pending even before the constructor's
    * invalidateAll narrows the flags to the single bit 1.
    */
   private long dirtyFlags = -1L;

   public CountdownTemplateChoosenActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
   }

   private CountdownTemplateChoosenActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0 is the root, passed up as contentLayout, and the local field count is 0 because
      // nothing is observed.
      super(bindingComponent, root, 0, (CoverFlowViewPager)bindings[3], (CircleIndicator)bindings[4], (ImageView)bindings[1], (ImageView)bindings[5], (RelativeLayout)bindings[0], (TitleView)bindings[2]);
      this.contentLayout.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }
}
