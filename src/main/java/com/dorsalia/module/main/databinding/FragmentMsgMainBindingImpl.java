package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class FragmentMsgMainBindingImpl extends FragmentMsgMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are 10 slots, and includes are listed per parent slot. Slot 0, the root, holds the two
    // notice rows at slots 6 and 7. Slot 1, llContainer, holds the four main rows at slots 2 to 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, 
        new String[] {"item_msg_notice", "item_msg_notice"},
        new int[] {6, 7},
        new int[] {R.layout.item_msg_notice, R.layout.item_msg_notice});
    sIncludes.setIncludes(1, 
        new String[] {"item_msg_main", "item_msg_main", "item_msg_main", "item_msg_main"},
        new int[] {2, 3, 4, 5},
        new int[] {R.layout.item_msg_main, R.layout.item_msg_main, R.layout.item_msg_main, R.layout.item_msg_main});
    // title_layout and space take the last slots, 8 and 9, after the includes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 8);
    sViewsWithIds.put(R.id.space, 9);
  }
  // all bits set: everything is dirty until the first executeBindings
  private long mDirtyFlags = 0xffffffffffffffffL;
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public FragmentMsgMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 = root, llContainer, six includes, title_layout and space.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentMsgMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 6 is one local field per included binding, and these ids select the cases in
    // onFieldChange. Arguments follow the parameter list, not slot order: llPraise is slot 2 but
    // passed sixth.
    super(bindingComponent, root, 6
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
        , (com.dorsalia.module.main.databinding.ItemMsgMainBinding) bindings[3]
        , (com.dorsalia.module.main.databinding.ItemMsgMainBinding) bindings[4]
        , (com.dorsalia.module.main.databinding.ItemMsgNoticeBinding) bindings[6]
        , (com.dorsalia.module.main.databinding.ItemMsgNoticeBinding) bindings[7]
        , (com.dorsalia.module.main.databinding.ItemMsgMainBinding) bindings[2]
        , (com.dorsalia.module.main.databinding.ItemMsgMainBinding) bindings[5]
        , (android.view.View) bindings[9]
        , (com.dorsalia.module.common.view.TitleView) bindings[8]
        );
    this.llContainer.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bits 0x1 to 0x20 track the six included bindings, with localFieldId n setting 1 << n.
        // 0x40 is the next free bit and is used only to mark a full invalidate.
        mDirtyFlags = 0x40L;
    }
    // Included bindings keep their own dirty state, so each one is invalidated separately.
    llPraise.invalidateAll();
    llView.invalidateAll();
    llComment.invalidateAll();
    llCollect.invalidateAll();
    llNoticeMessage.invalidateAll();
    llNoticeAnnounce.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A clean parent can still have a dirty child, so each included binding is checked in turn.
    if (llPraise.hasPendingBindings()) {
        return true;
    }
    if (llView.hasPendingBindings()) {
        return true;
    }
    if (llComment.hasPendingBindings()) {
        return true;
    }
    if (llCollect.hasPendingBindings()) {
        return true;
    }
    if (llNoticeMessage.hasPendingBindings()) {
        return true;
    }
    if (llNoticeAnnounce.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the same owner down so the included bindings observe under the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    llPraise.setLifecycleOwner(lifecycleOwner);
    llView.setLifecycleOwner(lifecycleOwner);
    llComment.setLifecycleOwner(lifecycleOwner);
    llCollect.setLifecycleOwner(lifecycleOwner);
    llNoticeMessage.setLifecycleOwner(lifecycleOwner);
    llNoticeAnnounce.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId runs 0 to 5, matching the bit order of the dirty flags. Any other id is ignored
    // and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeLlNoticeMessage((com.dorsalia.module.main.databinding.ItemMsgNoticeBinding) object, fieldId);
      case 1 :
        return onChangeLlNoticeAnnounce((com.dorsalia.module.main.databinding.ItemMsgNoticeBinding) object, fieldId);
      case 2 :
        return onChangeLlPraise((com.dorsalia.module.main.databinding.ItemMsgMainBinding) object, fieldId);
      case 3 :
        return onChangeLlView((com.dorsalia.module.main.databinding.ItemMsgMainBinding) object, fieldId);
      case 4 :
        return onChangeLlComment((com.dorsalia.module.main.databinding.ItemMsgMainBinding) object, fieldId);
      case 5 :
        return onChangeLlCollect((com.dorsalia.module.main.databinding.ItemMsgMainBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLlNoticeMessage(com.dorsalia.module.main.databinding.ItemMsgNoticeBinding LlNoticeMessage, int fieldId) {
    // Only a change to BR.variableId marks bit 0x1. Returning true tells the library
    // a rebind is needed.
    if (fieldId == BR.variableId) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlNoticeAnnounce(com.dorsalia.module.main.databinding.ItemMsgNoticeBinding LlNoticeAnnounce, int fieldId) {
    if (fieldId == BR.variableId) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlPraise(com.dorsalia.module.main.databinding.ItemMsgMainBinding LlPraise, int fieldId) {
    if (fieldId == BR.variableId) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlView(com.dorsalia.module.main.databinding.ItemMsgMainBinding LlView, int fieldId) {
    if (fieldId == BR.variableId) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlComment(com.dorsalia.module.main.databinding.ItemMsgMainBinding LlComment, int fieldId) {
    if (fieldId == BR.variableId) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlCollect(com.dorsalia.module.main.databinding.ItemMsgMainBinding LlCollect, int fieldId) {
    if (fieldId == BR.variableId) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Flags are cleared before the children run. A change arriving during this pass sets its
        // bit again and is not lost.
        mDirtyFlags = 0;
    }
    // Each included binding runs its own pending work, in the same order as invalidateAll.
    executeBindingsOn(llPraise);
    executeBindingsOn(llView);
    executeBindingsOn(llComment);
    executeBindingsOn(llCollect);
    executeBindingsOn(llNoticeMessage);
    executeBindingsOn(llNoticeAnnounce);
  }
}
