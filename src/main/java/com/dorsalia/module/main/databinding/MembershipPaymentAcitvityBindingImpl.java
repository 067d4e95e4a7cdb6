/*
 * Binds the membership payment screen: it maps the inflated layout into 25 view slots, passes the
 * typed views to its superclass, and owns nine nested item bindings, three in each of three
 * containers. It binds no values of its own; its work is keeping the nine item bindings in step
 * with it. A change reported by an item sets that item's bit in pendingFlags, invalidateAll sets
 * the full-refresh bit, and executeBindings clears the flags and runs each item's pending
 * bindings. hasPendingBindings, setLifecycleOwner and invalidateAll all fan out to the nine items,
 * so the screen and its items refresh and observe together.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lihang.ShadowLayout;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;

public class MembershipPaymentAcitvityBindingImpl extends MembershipPaymentAcitvityBinding {
  /**
   * Says which slots hold included layouts: slots 1, 2 and 3 each contain three item layouts,
   * which are filled into slots 4 to 6, 7 to 9 and 10 to 12.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  /**
   * Maps view ids to slots 13 to 24 of the bindings array; slots 0 to 12 are not listed here.
   */
  @Nullable
  private static final SparseIntArray viewIdToIndex;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final LinearLayout containerFirst;

  @NonNull
  private final LinearLayout containerSecond;

  // dirty flag
  private long pendingFlags;

  /**
   * Lets mapBindings fill a 25-entry array from the root view using both static tables, then
   * passes that array to the private constructor.
   */
  public MembershipPaymentAcitvityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includedLayouts, viewIdToIndex));
  }

  private MembershipPaymentAcitvityBindingImpl(DataBindingComponent parentComponent, View root,
      Object[] etiview) {
    // Casts array slots into the superclass's typed fields in its parameter order, so the slot
    // numbers here must match the static tables; the 9 is the count of observed local fields, one
    // per item binding.
    super(parentComponent, root, 9, (ImageView) etiview[14], (LinearLayout) etiview[22],
        (LinearLayout) etiview[3], (HorizontalScrollView) etiview[16], (LinearLayout) etiview[17],
        (NestedScrollView) etiview[13], (ShadowLayout) etiview[19], (TitleView) etiview[24],
        (TextView) etiview[23], (TextView) etiview[20], (TextView) etiview[15], (TextView) etiview[21],
        (TextView) etiview[18], (MembershipPaymentVipFunItemBinding) etiview[4],
        (MembershipPaymentVipFunItemBinding) etiview[5], (MembershipPaymentVipFunItemBinding) etiview[6],
        (MembershipPaymentVipFunItemBinding) etiview[7], (MembershipPaymentVipFunItemBinding) etiview[8],
        (MembershipPaymentVipFunItemBinding) etiview[9], (MembershipPaymentVipFunItemBinding) etiview[10],
        (MembershipPaymentVipFunItemBinding) etiview[11], (MembershipPaymentVipFunItemBinding) etiview[12]);
    // Starts with every bit set; invalidateAll below replaces this with the single full-refresh
    // bit.
    pendingFlags = -1L;
    // Each setTag(null) clears the tag of a view that has already been mapped into the array.
    this.llHuaweiPrivilege.setTag(null);
    this.rootLayout = (ConstraintLayout) etiview[0];
    this.rootLayout.setTag(null);
    this.containerFirst = (LinearLayout) etiview[1];
    this.containerFirst.setTag(null);
    this.containerSecond = (LinearLayout) etiview[2];
    this.containerSecond.setTag(null);
    // Records this binding on the root view so it can be looked up from that view.
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs: 1024, or 0x400, is the full-refresh bit and sits above the
        // nine item bits 0x1 to 0x100.
        pendingFlags = 1024L;
    }
    // Each item binding is invalidated too, so a full refresh reaches all nine includes.
    vipFunc01.invalidateAll();
    vipFunc02.invalidateAll();
    vipFunc03.invalidateAll();
    vipFunc04.invalidateAll();
    vipFunc05.invalidateAll();
    vipFunc06.invalidateAll();
    vipFunc07.invalidateAll();
    vipFunc08.invalidateAll();
    vipFunc09.invalidateAll();
    // Schedules executeBindings instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    if (vipFunc01.hasPendingBindings()) {
        return true;
    }
    if (vipFunc02.hasPendingBindings()) {
        return true;
    }
    if (vipFunc03.hasPendingBindings()) {
        return true;
    }
    if (vipFunc04.hasPendingBindings()) {
        return true;
    }
    if (vipFunc05.hasPendingBindings()) {
        return true;
    }
    if (vipFunc06.hasPendingBindings()) {
        return true;
    }
    if (vipFunc07.hasPendingBindings()) {
        return true;
    }
    if (vipFunc08.hasPendingBindings()) {
        return true;
    }
    if (vipFunc09.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.handler == variableId) {
      setHandler((MembershipPaymentActivity) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setHandler(@Nullable MembershipPaymentActivity Handler) {
    this.handler = Handler;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    vipFunc01.setLifecycleOwner(lifecycleOwner);
    vipFunc02.setLifecycleOwner(lifecycleOwner);
    vipFunc03.setLifecycleOwner(lifecycleOwner);
    vipFunc04.setLifecycleOwner(lifecycleOwner);
    vipFunc05.setLifecycleOwner(lifecycleOwner);
    vipFunc06.setLifecycleOwner(lifecycleOwner);
    vipFunc07.setLifecycleOwner(lifecycleOwner);
    vipFunc08.setLifecycleOwner(lifecycleOwner);
    vipFunc09.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVipFunc07((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 1 :
        return onChangeVipFunc08((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 2 :
        return onChangeVipFunc09((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 3 :
        return onChangeVipFunc03((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 4 :
        return onChangeVipFunc04((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 5 :
        return onChangeVipFunc05((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 6 :
        return onChangeVipFunc06((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 7 :
        return onChangeVipFunc01((MembershipPaymentVipFunItemBinding) object, fieldId);
      case 8 :
        return onChangeVipFunc02((MembershipPaymentVipFunItemBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVipFunc07(MembershipPaymentVipFunItemBinding Vipfunc07, int fieldId) {
    // Only a whole-binding change (BR._all) marks this item dirty, and any other field id returns
    // false; item 07 owns bit 0x1.
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc08(MembershipPaymentVipFunItemBinding Vipfunc08, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc09(MembershipPaymentVipFunItemBinding Vipfunc09, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc03(MembershipPaymentVipFunItemBinding Vipfunc03, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc04(MembershipPaymentVipFunItemBinding Vipfunc04, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc05(MembershipPaymentVipFunItemBinding Vipfunc05, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc06(MembershipPaymentVipFunItemBinding Vipfunc06, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc01(MembershipPaymentVipFunItemBinding Vipfunc01, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // Item 01 owns bit 0x80 and item 02 owns 0x100, the highest item bit, which is below the
          // 0x400 set by invalidateAll.
          pendingFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVipFunc02(MembershipPaymentVipFunItemBinding Vipfunc02, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          pendingFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears all flags under the lock before running the items, so a change reported while they
    // run sets a fresh bit instead of being wiped.
    synchronized(this) {
      pendingFlags = 0;
    }
    // This binding sets no views itself; it only runs each item's pending bindings.
    ViewDataBinding.executeBindingsOn(vipFunc01);
    ViewDataBinding.executeBindingsOn(vipFunc02);
    ViewDataBinding.executeBindingsOn(vipFunc03);
    ViewDataBinding.executeBindingsOn(vipFunc04);
    ViewDataBinding.executeBindingsOn(vipFunc05);
    ViewDataBinding.executeBindingsOn(vipFunc06);
    ViewDataBinding.executeBindingsOn(vipFunc07);
    ViewDataBinding.executeBindingsOn(vipFunc08);
    ViewDataBinding.executeBindingsOn(vipFunc09);
  }

  static {
    // There are 25 slots: 0 is the root, 1 to 3 are the item containers, 4 to 12 are the nine
    // items, and 13 to 24 are the views with ids.
    includedLayouts = new ViewDataBinding.IncludedLayouts(25);
    // Container slot 1 gets three copies of the same item layout in slots 4, 5 and 6; the name
    // array, slot array and layout id array must all have the same length.
    includedLayouts.setIncludes(1, new String[] {"membership_payment_vip_fun_item","membership_payment_vip_fun_item","membership_payment_vip_fun_item"}, new int[] {4,5,6}, new int[] {R.layout.membership_payment_vip_fun_item,R.layout.membership_payment_vip_fun_item,R.layout.membership_payment_vip_fun_item});
    includedLayouts.setIncludes(2, new String[] {"membership_payment_vip_fun_item","membership_payment_vip_fun_item","membership_payment_vip_fun_item"}, new int[] {7,8,9}, new int[] {R.layout.membership_payment_vip_fun_item,R.layout.membership_payment_vip_fun_item,R.layout.membership_payment_vip_fun_item});
    includedLayouts.setIncludes(3, new String[] {"membership_payment_vip_fun_item","membership_payment_vip_fun_item","membership_payment_vip_fun_item"}, new int[] {10,11,12}, new int[] {R.layout.membership_payment_vip_fun_item,R.layout.membership_payment_vip_fun_item,R.layout.membership_payment_vip_fun_item});
    viewIdToIndex = new SparseIntArray();
    // Slot 13 holds the scroll view and slot 24 the title view, matching the casts in the private
    // constructor.
    viewIdToIndex.put(R.id.nl_scroll, 13);
    viewIdToIndex.put(R.id.im_top_bg, 14);
    viewIdToIndex.put(R.id.tvVipDesc, 15);
    viewIdToIndex.put(R.id.llPaymentItems, 16);
    viewIdToIndex.put(R.id.llPaymentItemsContainer, 17);
    viewIdToIndex.put(R.id.tvVip_tip, 18);
    viewIdToIndex.put(R.id.sl_open_vip, 19);
    viewIdToIndex.put(R.id.tv_open_vip, 20);
    viewIdToIndex.put(R.id.tv_vip_privilege_title, 21);
    viewIdToIndex.put(R.id.ll_func_wrapper, 22);
    viewIdToIndex.put(R.id.tv_exchange_num, 23);
    viewIdToIndex.put(R.id.title_container, 24);
  }
}
