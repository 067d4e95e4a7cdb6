/*
 * Runs a membership purchase screen. On create it inflates three price cards and requests pay
 * types and products, which come back as event 1025 and are bound to the cards after products of
 * type 1 are dropped. The pay button checks login, then opens a payment dialog for the selected
 * product. A created order (event 1026) is started through an Alipay H5 page or a WeChat PayReq,
 * chosen by pay type id, and each start stores a query URL. The result of that query (event 1027)
 * shows a success or retry dialog and clears both URLs, while selectedIndex and lastOrder carry
 * the chosen product and order between these steps.
 */
package com.dorsalia.module.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.ResultCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.LoadingDialog;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.membership.order.AliBean;
import com.dorsalia.module.main.bean.membership.order.NewOrderReturnBean;
import com.dorsalia.module.main.bean.membership.order.WechatBean;
import com.dorsalia.module.main.bean.membership.pay.PayBeanV2;
import com.dorsalia.module.main.bean.membership.pay.PayTypeBean;
import com.dorsalia.module.main.bean.membership.pay.ProductBean;
import com.dorsalia.module.main.bean.membership.payresult.MemberShipStatusBean;
import com.dorsalia.module.main.bean.membership.payresult.PayResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.MembershipPaymentAcitvityBinding;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.fragment.PaymentDialogFragment;
import com.dorsalia.module.main.manager.PaymentManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.ViewShapeHelper;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会员开通页面
 */
public class MembershipPaymentActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Created and registered in onCreate; only startWechatPay sends through it, so it exists before
   * any order can arrive.
   */
  private IWXAPI wxApi; // 微信支付API
  /**
   * A non-empty URL is what triggers a result query: the Alipay one in onResume, the WeChat one
   * after event 1032 reports success. Both start empty so the first onResume queries nothing, and
   * handlePayResult nulls both after every result.
   */
  private String aliQueryUrl = "",
      wechatQueryUrl = ""; // 用户返回更新支付状态的Url
  private String aliPayUrl = null; // 支付宝支付地址
  /**
   * Set in onOrderCreated only for a non-null order; the retry button of the failure dialog reads
   * it.
   */
  private NewOrderReturnBean lastOrder; // 最近创建的订单，继续支付时再用
  /**
   * Both lists are filled by addAll in onPayTypesLoaded; productList is then filtered in place by
   * bindProductList, so its indices line up with the card positions.
   */
  private ArrayList<PayTypeBean> payTypeList; // 支付方式
  private ArrayList<ProductBean> productList; // 可以付费产品列表
  private PaymentManager paymentManager; // 支付相关调用入口
  private PaymentDialogFragment paymentDialog; // 支付弹窗
  private String vipFunctionName, playFunctionName = null;
  private MembershipPaymentAcitvityBinding binding;
  /**
   * Holds the three inflated cards in the same order they are added to priceContainer, so index k
   * here and getChildAt(k) are the same view.
   */
  private List<View> priceItemViews = new ArrayList<>();
  /**
   * Index into both the filtered productList and the card list; 0 matches the first card, which
   * initPriceItems marks selected.
   */
  private int selectedIndex = 0;
  private LinearLayout priceContainer;

  /**
   * Creating the lists here keeps them non-null, so addAll in onPayTypesLoaded can run before
   * anything else touches them.
   */
  public MembershipPaymentActivity() {
    payTypeList = new ArrayList<>();
    productList = new ArrayList<>();
  }

  @Override
  protected boolean enableImmersive() {
    return true;
  }

  /**
   * Shows a loading dialog while login is checked. On success it opens PaymentDialogFragment with
   * the pay types, the selected product and vipFunctionName; on failure it only closes the loading
   * dialog; on timeout it also starts the sign-in guide.
   */
  private class PayButtonClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
      final LoadingDialog loadingDialog = new LoadingDialog(MembershipPaymentActivity.this);
      loadingDialog.show();
      UserManager.getInstance().checkLoginStatus(new UserManager.LoginCallback() {
        @Override
        public void onSuccess() {
          loadingDialog.dismiss();
          // selectedIndex points into the filtered productList, so nothing opens until the products
          // from event 1025 are loaded and bound.
          if (selectedIndex >= productList.size()) {
            return;
          }
          ProductBean productBean = productList.get(selectedIndex);
          Logger.logDebug("productBean:",productList);
          Logger.logDebug("productBean_index:",selectedIndex);
          // Kept in a field so onOrderCreated can dismiss it once the order comes back.
          paymentDialog = PaymentDialogFragment.newInstance(payTypeList, productBean, vipFunctionName);
          paymentDialog.show(getSupportFragmentManager(), "PaymentDialogFragment");
        }

        @Override
        public void onFailure(String token) {
          loadingDialog.dismiss();
        }

        @Override
        public void onTimeout() {
          loadingDialog.dismiss();
          UserManager.getInstance().startSignInGuide(MembershipPaymentActivity.this);
        }
      });
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration is what routes events 1025, 1026, 1027 and 1032 to onEventReceived; onDestroy
    // undoes it.
    EventManager.register(this);
    binding = DataBindingUtil.setContentView(this, R.layout.membership_payment_acitvity);
    binding.setHandler(this);

    // The WeChat API object has to be registered before startWechatPay calls sendReq on it.
    wxApi = WXAPIFactory.createWXAPI(this, null);
    // 将该app注册到微信
    wxApi.registerApp("YOUR_WECHAT_APP_ID");

    // initViews ends by calling loadPayData, so the product request is already in flight when the
    // entry report below is sent.
    initViews();

    vipFunctionName = getIntent().getStringExtra("mVipFunctionName");
    Logger.logDebug("test_vip_pay", "mVipFunctionName:" + vipFunctionName);
    MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
    Application application = BaseApplication.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setKey("come_in_vip_pay_page_KEY");
    builder.setValue(vipFunctionName);
    builder.setEventId("come_in_vip_pay_page");
    monitorManager.report(application, builder.build());

    // 判断是否从桌面插件过来的
    if (getIntent()
        .getBooleanExtra("key_from_desktop_widget",
            false)) {
      MonitorManager widgetMonitorManager = MonitorManager.InstanceHolder.getInstance();
      Application widgetApplication = BaseApplication.getInstance();
      MonitorData.Builder widgetBuilder = new MonitorData.Builder();
      widgetBuilder.setEventId("widget_lock_click");
      widgetBuilder.setKey("widget_lock_click_type");
      widgetBuilder.setValue("点击进入会员开通");
      widgetMonitorManager.report(widgetApplication, widgetBuilder.build());
    }
  }

  private void initViews() {

    ViewShapeHelper.applyShadowBackground(binding.btnPay,
        ContextCompat.getColor(this, R.color.main_color),
        DensityUtils.dpToPx(27F),
        Color.parseColor("#2b5d5d5d"),
        DensityUtils.dpToPx(4F), 0, 1);
    binding.btnPay.setOnClickListener(
        new PayButtonClickListener());

    // Cards are inflated first, then pay data is requested, because bindProductList fills the
    // existing children rather than creating new ones.
    initPriceItems();

    ViewShapeHelper.applyShadowBackground(binding.cardPrivilege,
        ContextCompat.getColor(this, R.color.c_9FD3FE),
        DensityUtils.dpToPx(8f),
        Color.parseColor("#99dddddd"),
        DensityUtils.dpToPx(4F), 0, 1);
      binding.includePrivilege1.tvContent.setText("屏蔽APP内外的全部广告");
      binding.includePrivilege2.tvContent.setText("桌面插件使用无限制");
      binding.includePrivilege3.tvContent.setText("可使用微信透明皮肤");
      binding.includePrivilege4.tvContent.setText("额外获得一枚VIP兑换码");
      binding.includePrivilege5.tvContent.setText("专属QQ客服的支持建议");
  }

  private void initPriceItems() {
    priceContainer = binding.llPriceContainer;
    LayoutInflater inflater = LayoutInflater.from(this);
    // i runs 1 to 3, giving three cards; card i lands at container index i - 1, so case 1 is index
    // 0, the selectedIndex default, and is the only one marked selected with white text.
    for (int i = 1; i < 4; i++) {
      View view = inflater.inflate(R.layout.membership_vip_price_item, priceContainer, false);
      priceItemViews.add(view);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

      TextView tv_desc = view.findViewById(R.id.tv_desc);
      TextView tv_price_tip = view.findViewById(R.id.tv_price_tip);
      TextView tv_price = view.findViewById(R.id.tv_price);
      TextView tv_price_icon = view.findViewById(R.id.tv_price_icon);
      // These white colours are overwritten by every switch case below.
      tv_desc.setTextColor(ContextCompat.getColor(this, R.color.c_FFFFFF));
      tv_price_tip.setTextColor(ContextCompat.getColor(this, R.color.c_FFFFFF));
      switch (i) {
        case 1:
          tv_desc.setTextColor(ContextCompat.getColor(this, R.color.white));
          tv_price_tip.setTextColor(ContextCompat.getColor(this, R.color.white));
          tv_price_icon.setTextColor(ContextCompat.getColor(this, R.color.white));
          tv_price.setTextColor(ContextCompat.getColor(this, R.color.white));
          view.setSelected(true);
          break;
        case 2:
          tv_desc.setTextColor(ContextCompat.getColor(this, R.color.c_5D5D5D));
          tv_price_tip.setTextColor(ContextCompat.getColor(this, R.color.c_FD9C65));
          tv_price_icon.setTextColor(ContextCompat.getColor(this, R.color.c_FD9C65));
          tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_FD9C65));
          view.setSelected(false);
          break;
        case 3:
          tv_desc.setTextColor(ContextCompat.getColor(this, R.color.c_5D5D5D));
          tv_price_tip.setTextColor(ContextCompat.getColor(this, R.color.c_FD9C65));
          tv_price_icon.setTextColor(ContextCompat.getColor(this, R.color.c_FD9C65));
          tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_FD9C65));
          view.setSelected(false);
          break;
      }
      // Adding in loop order keeps the container children and priceItemViews in the same order.
      priceContainer.addView(view);
    }

    // Requesting here means the response is handled only after all three cards exist.
    loadPayData();
  }

  /**
   * Handles event 1032, whose arg1 holds the WeChat result code; any other code does nothing.
   */
  private void onPayCallback(Event event) {
    // 微信支付返回码：0 成功，-1 错误，-2 取消
    switch (event.arg1) {
      case 0:
        // 支付成功请求支付状态
        if (!StringUtils2.isEmpty(wechatQueryUrl)) {
          showLoadingDialog();
          paymentManager.queryPayResult(new EventCodedBeanCallback<>(
              PayResultBean.class,
              getEventBus(), 1027
          ), wechatQueryUrl);
        }
        break;
      case -1:
        ToastUtils.show("支付错误");
        break;
      case -2:
        ToastUtils.show("支付取消");
        break;
    }
  }

  @SuppressLint("SetTextI18n")
  private void bindProductList(final List<ProductBean> beanList) {
    // With fewer than three products nothing is bound: cards keep their layout text and get no
    // click listeners, so selectedIndex stays 0.
    if (beanList.size() >= 3) {
      Iterator<ProductBean> iterator = beanList.iterator();
      while (iterator.hasNext()) {
        ProductBean productBean = iterator.next();
        // The filter runs after the size check and edits productList itself. Example: types [1, 2,
        // 3] pass the check, become [2, 3], and only the first two cards are bound while the third
        // keeps its layout text.
        if (productBean.getType() == 1) {
          // 移除type为1的对象
          iterator.remove();
        }
      }

      // Binds min(card count, remaining products) cards, so extra products beyond three are never
      // shown.
      for (int i = 0; i < priceContainer.getChildCount() && i < beanList.size(); i++) {

        View view = priceContainer.getChildAt(i);
        final TextView tv_desc = view.findViewById(R.id.tv_desc);
        final TextView tv_price_tip = view.findViewById(R.id.tv_price_tip);
        final TextView tv_price_icon = view.findViewById(R.id.tv_price_icon);
        final TextView tv_price = view.findViewById(R.id.tv_price);
        ProductBean productBean = beanList.get(i);
        tv_desc.setText(productBean.getTitle());
        tv_price_tip.setText(productBean.getDesc());
        tv_price.setText(productBean.getPrice());
        // Copied to a final local so each listener remembers its own card position.
        final int index = i;
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            selectedIndex = index;

            // Only one card is marked selected at a time; the selected state drives each card's
            // look.
            for (int i = 0; i < priceItemViews.size(); i++) {
              View priceView = priceItemViews.get(i);
              if (i == index) {
                priceView.setSelected(true);
              } else {
                priceView.setSelected(false);
              }
            }

            // 第一个价格项的文字颜色随选中状态切换
            View view = priceContainer.getChildAt(0);
            TextView textView = view.findViewById(R.id.tv_desc);
            TextView tv_price_tip = view.findViewById(R.id.tv_price_tip);
            TextView tv_price_icon = view.findViewById(R.id.tv_price_icon);
            TextView tv_price = view.findViewById(R.id.tv_price);
            if (selectedIndex == 0) {
              textView.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.white));
              tv_price_tip.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.white));
              tv_price_icon.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.white));
              tv_price.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.white));
            } else {
              textView.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_5D5D5D));
              tv_price_tip.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FD9C65));
              tv_price_icon.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FD9C65));
              tv_price.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FD9C65));
            }
          }
        });
      }
    }
  }

  /**
   * Handles event 1027; code 0 is treated as success, any other code as an unfinished payment.
   */
  private void handlePayResult(Event e) {
    PayResultBean payResultBean = (PayResultBean) e.data;
    // A null bean shows no dialog. It closes the loading dialog and clears the pending query URLs.
    if (payResultBean != null) {
      PayTypeBean payTypeBean = payTypeList.get(0);
      // The selected product is looked up only for the failure message; it assumes productList was
      // loaded and bound.
      final ProductBean productBean = productList.get(selectedIndex);
      if (payResultBean.getCode() == 0) {

        MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
        Application application = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setKey("come_in_vip_pay_page_KEY");
        builder.setValue(vipFunctionName);
        builder.setEventId("vip_pay_suc");
        monitorManager.report(application, builder.build());

        dismissLoadingDialog();
        // With no data the end time is empty, so the message reads just the label with nothing
        // after it.
        String endTime = payResultBean.getData() != null
            ? TimeUtils.formatDate(payResultBean.getData().getEnd()) : "";
        ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
        elfBaseDialog.setDialogType(1);
        elfBaseDialog
            .setTitleText("会员开通成功");
        elfBaseDialog.setMessageText(
            "会员到期时间： "
                + endTime);
        elfBaseDialog.setPositiveButton("体验会员功能", () -> {
        });
        elfBaseDialog.show();
        // Copying type, start, end and vip flag into the saved user info updates the local
        // membership state without a new user request.
        MemberShipStatusBean data = payResultBean.getData();
        if (data != null) {
          /* 更新本地保存的用户会员信息 */
          NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
          if (userInfo != null) {
            userInfo.setPayType(data.getType());
            userInfo.setVipEndTime(data.getEnd());
            userInfo.setVipStartTime(data.getStart());
            userInfo.setVip(data.getIsVip());
            UserManager.getInstance().saveUserInfo(userInfo);
          }
        }
        // Clearing both URLs stops the next onResume from querying the same order again.
        aliQueryUrl = null;
        wechatQueryUrl = null;

        WidgetDisplayPresenter.Companion.get(this).refreshIfDue();


      } else {
        // Example: title "月卡" and price "18" give "订单: 月卡 ¥18".
        String desc = "订单: " + productBean.getTitle() + " ¥" + productBean.getPrice();
        dismissLoadingDialog();
        ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
        elfBaseDialog.setDialogType(2);
        elfBaseDialog.setTitleText("支付未完成");
        elfBaseDialog.setMessageText(desc);
        // Continue pays the same order again the way it was started, which also stores its
        // query URL again, so its result is asked for once more.
        elfBaseDialog.setPositiveButton("继续支付", () -> {
          if (lastOrder.getPayTypeId() == 1) {
            startAliPay(lastOrder);
          } else if (lastOrder.getPayTypeId() == 2) {
            startWechatPay(lastOrder);
          }
        });
        elfBaseDialog.setNegativeButton("取消支付", () -> {
        });
        elfBaseDialog.show();
        // The URLs are cleared before the user chooses; pressing continue stores the order's query
        // URL again through startAliPay or startWechatPay.
        aliQueryUrl = null;
        wechatQueryUrl = null;
      }

    } else {
      dismissLoadingDialog();
      aliQueryUrl = null;
      wechatQueryUrl = null;
    }
  }

  /**
   * Handles event 1026. The payment dialog is closed first, even when the order bean is null.
   */
  private void onOrderCreated(Event event) {
    if (paymentDialog != null) {
      paymentDialog.dismiss();
    }

    NewOrderReturnBean orderBean = (NewOrderReturnBean) event.data;

    Logger.logDebug("test_bill", "order return bean is null ? " + (orderBean == null));
    if (orderBean != null) {
      lastOrder = orderBean;

      // 判断支付类型：1 支付宝，2 微信
      switch (orderBean.getPayTypeId()) {
        case 1:
          startAliPay(orderBean);
          break;
        case 2:
          startWechatPay(orderBean);
          break;
      }
    }

    // Reported for every order event, including one with a null order.
    MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
    Application application = BaseApplication.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setKey("come_in_vip_pay_page_KEY");
    builder.setValue(vipFunctionName);
    builder.setEventId("click_vip_pay_btn");
    monitorManager.report(application, builder.build());
  }

  /**
   * Wired through binding.setHandler; only the back button is handled here.
   */
  @Override
  public void onClick(View v) {
    if (v == binding.btnBack) {
      onBackPressed();
    }
  }

  /**
   * 开启支付宝支付
   *
   * @param bean {@link NewOrderReturnBean}
   */
  private void startAliPay(NewOrderReturnBean bean) {
    if (bean.getAliBean() != null) {
      AliBean aliBean = bean.getAliBean();
      // The query URL is stored before the H5 address is checked.
      aliQueryUrl = aliBean.getQueryUrl();

      aliPayUrl = aliBean.getPayH5();
      if (!StringUtils2.isEmpty(aliPayUrl)) {
        // Returning from PayWebViewActivity resumes this activity, and onResume then queries the
        // stored Alipay URL.
        Intent intent =
            new Intent(MembershipPaymentActivity.this,
                PayWebViewActivity.class);
        intent.putExtra("pay_req_url", aliPayUrl);
        startActivity(intent);
      } else {
        ToastUtils.show("支付订单创建错误");
      }
    } else {
      ToastUtils.show("支付订单信息为空");
    }
  }

  /**
   * 开启微信支付
   *
   * @param bean {@link NewOrderReturnBean}
   */
  private void startWechatPay(NewOrderReturnBean bean) {
    // A missing WeChat bean is ignored without a toast, so no query URL is stored either.
    if (bean.getWechatBean() != null) {
      WechatBean wechatBean = bean.getWechatBean();
      wechatQueryUrl = wechatBean.getQueryUrl();
      // The request fields are copied straight from the server order; the outcome is expected back
      // as event 1032.
      PayReq req = new PayReq();
      req.appId = wechatBean.getAppId();
      req.partnerId = wechatBean.getPartnerId();
      req.prepayId = wechatBean.getPrepayId();
      req.packageValue = wechatBean.getPackageInfo();
      req.nonceStr = wechatBean.getNoncestr();
      req.timeStamp = wechatBean.getTimestamp();
      req.sign = wechatBean.getSign();
      wxApi.sendReq(req);
    }
  }

  /**
   * 获取支付方式和产品信息
   */
  private void loadPayData() {
    // Assigned from onCreate, so it is set before the first onResume or onPayCallback uses it.
    paymentManager = PaymentManager.getInstance();
    paymentManager.requestPayInfo(new EventCodedBeanCallback<>(
        PayBeanV2.class,
        getEventBus(),
        1025
    ));
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // Event types not listed here are handled only by the superclass.
    switch (event.type) {
      case 1025:
        onPayTypesLoaded(event);
        break;
      case 1026:
        onOrderCreated(event);
        break;
      case 1027:
        handlePayResult(event);
        break;
      case 1032:
        onPayCallback(event);
        break;

    }
  }

  /**
   * A second 1025 event would append to both lists again rather than replace them.
   */
  private void onPayTypesLoaded(Event event) {
    PayBeanV2 payBean = (PayBeanV2) event.data;
    if (payBean != null) {
      payTypeList.addAll(payBean.getPayTypeBeanList());
      productList.addAll(payBean.getProductBeanList());
      if (productList != null) {
        bindProductList(productList);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  protected void onResume() {
    // onResume also runs on first show and after closing dialogs; only a stored Alipay URL leads
    // to a query, and the result arrives as event 1027.
    super.onResume();
    if (!StringUtils2.isEmpty(aliQueryUrl)) {
      showLoadingDialog();
      paymentManager.queryPayResult(new EventCodedBeanCallback<>(
          PayResultBean.class,
          getEventBus(), 1027), aliQueryUrl);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reports only for request code 65 with RESULT_OK, and only when playFunctionName is
    // non-empty.
    if (resultCode == Activity.RESULT_OK
        && requestCode == 65) {
      if (!StringUtils2.isEmpty(playFunctionName)) {
        MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
        Application application = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setKey("vip_function_name");
        builder.setValue(playFunctionName);
        builder.setEventId("vip_center_play_finish");
        monitorManager.report(application, builder.build());
      }
    }
  }
}
