/*
 * Shows a payment sheet anchored to the bottom of the screen for one product, where the user picks
 * one of two payment types and places an order. newInstance packs the type list, the product and a
 * function name into the arguments. onCreateDialog unpacks them, builds the dialog and calls
 * setupViews, which wires aliIcon, wechatIcon and confirmButton to onClick. onClick keeps
 * selectIndex, the list position of the chosen type, and checks that the matching app is installed
 * before it switches icons or sends the order request. An event registration is obtained in
 * onCreate to receive the order result and is released in onDestroy.
 */
package com.dorsalia.module.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.membership.order.NewOrderReturnBean;
import com.dorsalia.module.main.bean.membership.pay.PayTypeBean;
import com.dorsalia.module.main.bean.membership.pay.ProductBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.manager.UserManager;

import java.util.ArrayList;

public class PaymentDialogFragment extends DialogFragment implements View.OnClickListener {
  private ProductBean product;
  private ImageView aliIcon,wechatIcon;
  private Dialog paymentDialog;
  private Button confirmButton;
  /**
   * Read from the arguments. Index 0 drives aliIcon and index 1 drives wechatIcon, so the list
   * must hold at least two entries.
   */
  private ArrayList<PayTypeBean> payTypeBeans;
  private ApiManager orderManager;
  private EventDispatcher eventRegistration;
  /**
   * List position in payTypeBeans of the chosen type. It starts at 0 and only changes when the app
   * for the tapped type is found.
   */
  private int selectIndex=0;

  public static PaymentDialogFragment newInstance(ArrayList<PayTypeBean> payTypeBeans, ProductBean productBean, String vipFunction) {
    PaymentDialogFragment paymentDialogFragment = new PaymentDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("payTypeBeanList", payTypeBeans);
    bundle.putParcelable("productBean", productBean);
    bundle.putString("mVipFunctionName", vipFunction);
    paymentDialogFragment.setArguments(bundle);
    return paymentDialogFragment;
  }

  @Override
  public void onClick(View view) {
    if (view == aliIcon) {
      // The selection moves only if the app for this type's tid is installed. The chosen view then
      // gets the active icon and the other view gets the plain icon.
      if (isPayAppInstalled(payTypeBeans.get(0).getTid())) {
        selectIndex=0;
        GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(0).getIconActive(), aliIcon);
        GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(1).getIcon(), wechatIcon);
      } else {
        ToastUtils.show(getResources().getString(R.string.vip_not_install_alipay));
      }
    } else if (view == wechatIcon) {
      if (isPayAppInstalled(payTypeBeans.get(1).getTid())) {
        selectIndex=1;
        GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(0).getIcon(), aliIcon);
        GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(1).getIconActive(), wechatIcon);
      } else {
        ToastUtils.show(getResources().getString(R.string.vip_not_install_wechat));
      }
    } else if (view == confirmButton) {//支付点击事件
      // This is checked again here because index 0 is selected by default, even when its app is
      // missing.
      if (isPayAppInstalled(payTypeBeans.get(selectIndex).getTid())) {
        // Sends the product pid and the selected tid. The reply is parsed as NewOrderReturnBean by
        // a callback bound to eventRegistration with event code 1026.
        orderManager.enqueuePaged(new EventCodedBeanCallback<>(NewOrderReturnBean.class, eventRegistration, 1026), product.getPid(), payTypeBeans.get(selectIndex).getTid());
      } else {
        // The message text is chosen by whether the selected tid equals 1.
        ToastUtils.show((payTypeBeans.get(selectIndex).getTid()==1?"\u652f\u4ed8\u5b9d":"\u5fae\u4fe1")+"\u672a\u5b89\u88c5\uff0c\u65e0\u6cd5\u4f7f\u7528");
      }
    }
  }

  /**
   * Takes a payment type id, not a list index. Ids 1 and 2 each map to one fixed package, and any
   * other id counts as not installed.
   */
  private boolean isPayAppInstalled(int vipInfoIndex) {
    switch (vipInfoIndex) {
      case 1:
        return isAppInstalled(getActivity(), "com.eg.android.AlipayGphone");
      case 2:
        return isAppInstalled(getActivity(), "com.tencent.mm");
      default:
        return false;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Obtained here, before onCreateDialog runs, so the order callback has a registration by the
    // time confirm is pressed.
    eventRegistration = EventManager.obtainRegistered(getActivity());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the registration obtained in onCreate, using the same activity.
    EventManager.unregisterAndRelease(eventRegistration, getActivity());
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (getArguments() != null) {
      payTypeBeans = getArguments().getParcelableArrayList("payTypeBeanList");
      product = getArguments().getParcelable("productBean");
      getArguments().getString("mVipFunctionName");
    }
    orderManager = ApiManager.getInstance();
    // The BottomDialog style, together with the bottom gravity and full width set below, produces
    // a sheet across the bottom of the screen. Touching outside the sheet cancels it.
    paymentDialog = new Dialog(getActivity(), R.style.BottomDialog);
    paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    paymentDialog.setContentView(R.layout.membership_payment_dialog_fragment);
    paymentDialog.setCanceledOnTouchOutside(true);
    Window window = paymentDialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.gravity = Gravity.BOTTOM;
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      window.setAttributes(layoutParams);
    }
    setupViews();
    return paymentDialog;
  }


  @SuppressLint("SetTextI18n")
  private void setupViews() {
    TextView userInfo = paymentDialog.findViewById(R.id.tvPaymentUserInfo);
    userInfo.setText(buildUserInfoText());
    TextView payProductTitle = paymentDialog.findViewById(R.id.tvPaymentProductTitle);
    payProductTitle.setText(product.getTitle()+"\u4f1a\u5458\u5145\u503c");
    aliIcon = paymentDialog.findViewById(R.id.imgPaymentAliIcon);
    // Index 0 starts active only when its app is installed, which matches the default selectIndex
    // of 0. Index 1 always starts inactive.
    if (isPayAppInstalled(payTypeBeans.get(0).getTid())) {
      GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(0).getIconActive(), aliIcon);
    } else {
      GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(0).getIcon(), aliIcon);
    }
    aliIcon.setOnClickListener(this);
    wechatIcon = paymentDialog.findViewById(R.id.imgPaymentWechatIcon);
    GlideImageLoader.loadUrl(getActivity(), payTypeBeans.get(1).getIcon(), wechatIcon);
    wechatIcon.setOnClickListener(this);

    TextView bill = paymentDialog.findViewById(R.id.tvPaymentBill);
    bill.setText("\u5408\u8ba1\u652f\u4ed8: \u00a5"+product.getPrice());

    confirmButton = paymentDialog.findViewById(R.id.btnPaymentConfirm);
    confirmButton.setOnClickListener(this);
  }


  /**
   * Counts a package as installed when a launch intent can be built for it.
   */
  private boolean isAppInstalled(Context context, String pkgName) {
    Intent it = AppIntentUtils.getLaunchIntent(context, pkgName);
    if (it != null) {
      return true;
    }
    return false;
  }

  /**
   * Builds the account line from the current user's nickname and phone. A phone of any length
   * other than 11 is replaced by a fixed placeholder.
   */
  private String buildUserInfoText() {
    NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
    String nickName = userInfo.getNickName();
    String phone = userInfo.getPhone();
    StringBuilder builder = new StringBuilder();
    builder.append("\u8d26\u53f7: ");
    builder.append(nickName);
    builder.append(" (");
    if (phone.length() != 11) {
      builder.append("\u65e0");
    } else {
      // 隐藏手机号中间四位
      for (int i = 0; i < phone.length(); i++) {
        // Keeps indices 0–2 and 7–10 and masks indices 3–6. For example, 01234567890 becomes
        // 012****7890.
        if (i <= 2 || i >= 7) {
          builder.append(phone.charAt(i));
        } else {
          builder.append("*");
        }
      }
    }
    builder.append(")");
    return builder.toString();
  }

}
