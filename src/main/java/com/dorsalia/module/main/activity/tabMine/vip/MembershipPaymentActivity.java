/*
 * Runs the membership purchase screen: it builds four price slots and the privilege list, loads
 * pay types and products, lets the user pick a product and pay through an H5 page or the WeChat
 * SDK, then queries the order and shows the outcome. Replies come back as events that
 * onEventReceived routes by type: pay info fills the slots, a created order starts payment and
 * stores the order and its query URL, and a pay result updates the cached user and shows a dialog.
 * The query URL is sent from onResume for the H5 route, or when a response event carries arg1 0
 * for the WeChat route. selectedIndex, productList and the slot views share one positional index,
 * and the ViewModel's LiveData carry that index to the pay button text and a VIP-changed signal to
 * the expiry label. Slots are inflated before pay info is requested, because binding fills
 * existing children by position.
 */
package com.dorsalia.module.main.activity.tabMine.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lihang.ShadowLayout;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.LoadingDialog;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.HistoryMemberShipOrderActivity;
import com.dorsalia.module.main.activity.tabMine.PayWebViewActivity;
import com.dorsalia.module.main.activity.tabMine.vip.viewmodel.VipViewModel;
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
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.fragment.PaymentDialogFragment;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.WidgetLockManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click handler given to the layout binding and receives request results as events
 * between the EventManager register in onCreate and the unregister in onDestroy.
 */
public class MembershipPaymentActivity extends BaseActivity implements View.OnClickListener {
  /**
   * 确认信息dialog
   */
  private PaymentDialogFragment paymentDialog;

  /**
   * 网络manager
   */
  private ApiManager requestManager;

  /**
   * 微信API
   */
  private IWXAPI wxApi;
  /**
   * Set once in onCreate by DataBindingUtil; every view lookup in this class goes through it, so
   * nothing may touch it before that call.
   */
  private MembershipPaymentAcitvityBinding binding;
  /**
   * 支付宝查询定单地址
   */
  private String aliQueryUrl = "";
  /**
   * 微信查询地址
   */
  private String wechatQueryUrl = "";
  /**
   * 支持H5调支付
   */
  private String payH5Url = null;
  /**
   * 最近创建的订单，继续支付时再用
   */
  private NewOrderReturnBean lastOrder;
  /**
   * 当前选中的索引
   */
  private int selectedIndex = 0;
  /**
   * 支付方式列表
   */
  private ArrayList<PayTypeBean> payTypeList = new ArrayList<>();

  /**
   * getErrorCode carries the selected product index to the pay button, and getLoading is set to
   * true after a successful payment to refresh the expiry label.
   */
  private VipViewModel viewModel;

  /**
   * Vip 产品列表
   */
  private ArrayList<ProductBean> productList = new ArrayList<>();

  /**
   * 方案名称
   */
  private String functionName = null;

  /**
   * 购买类型布局容器
   */
  private LinearLayout priceContainer;

  /**
   * 进入会员页面的来源功能名称
   */
  private String mVipFunctionName;

  /**
   * 存储所有价格项View的集合
   */
  private List<View> priceItemViews = new ArrayList<>();

  /**
   * View初始化
   * 动态加载具体内容
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ViewModelProvider keys the model to this activity, so its LiveData outlive a configuration
    // change while the fields below do not.
    viewModel = new ViewModelProvider(this).get(VipViewModel.class);
    // Registering before initViews means the pay info request started inside initViews already has
    // a receiver for its reply event.
    EventManager.register(this);
    // 加载布局
    binding = DataBindingUtil.setContentView(this, R.layout.membership_payment_acitvity);
    binding.setHandler(this);
    // 注册微信
    wxApi = WXAPIFactory.createWXAPI(this, null);
    // The app must be registered with the WeChat API before startWechatPay can send a PayReq
    // through wxApi.
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    // Builds slots and privileges and starts the pay info request; mVipFunctionName is read
    // afterwards, but it is only used later by clicks, reports and the payment dialog.
    initViews();
    mVipFunctionName = getIntent().getStringExtra("mVipFunctionName");
    Logger.logInfo("test_vip_pay", "mVipFunctionName:" + mVipFunctionName);

    // Reports the page visit with the source function name as the map value, which may be null
    // when the extra is absent.
    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
      new MonitorData.Builder()
        .setMapKey("come_in_vip_pay_page_KEY")
        .setMapValue(mVipFunctionName)
        .setReportKey("come_in_vip_pay_page")
        .build()
    );
    // The extra defaults to false, so this widget click report is sent only when the caller set it
    // to true.
    if (getIntent().getBooleanExtra("key_from_desktop_widget", false)) {
      MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
        new MonitorData.Builder()
          .setReportKey("widget_lock_click")
          .setMapKey("widget_lock_click_type")
          .setMapValue("点击进入会员开通")
          .build()
      );
    }
    // LiveData hands its latest value to an observer once the activity is started, so an index set
    // before this call still reaches the button text.
    observeViewModel();

    // Counts entries whose source name is empty or the literal text "null", since later success
    // reports use this name as their value.
    if (StringUtils2.isEmpty(mVipFunctionName)||"null".equals(mVipFunctionName)) {
      MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
        new MonitorData.Builder()
          .setReportKey("pay_suc_from_is_null")
          .build()
      );
    }
  }

  /**
   * 监听选中价格及VIP生效
   */
  private void observeViewModel() {
    // Turns the emitted product index into button text; for example index 1 with a price of "68"
    // shows "立即支付68元". The index must be valid for productList, which onPayInfoLoaded and the slot
    // clicks keep true.
    viewModel.getErrorCode().observe(this, new Observer<Integer>() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onChanged(Integer productIndex) {
        ProductBean product = productList.get(productIndex);
        binding.tvOpenVip.setText(String.format("立即支付%s元", product.getPrice()));
      }
    });
    // The emitted Boolean is ignored; the label is rebuilt from UserManager's current state, so
    // any value posted here refreshes it.
    viewModel.getLoading().observe(this, new Observer<Boolean>() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onChanged(Boolean aBoolean) {
        if (UserManager.getInstance().isVip()) {
          // 是会员，则显示到期时间
          binding.tvVipDesc.setVisibility(View.VISIBLE);
          if (UserManager.getInstance().getUserInfo() != null) {
            binding.tvVipDesc.setText("到期时间:" + WidgetLockManager.formatDate(UserManager.getInstance().getUserInfo().getVipEndTime()));
          }
        } else {
          // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
          // VIP status changes.
          binding.tvVipDesc.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  /**
   * 支付按钮点击处理
   */
  private class PayButtonClickListener implements View.OnClickListener {
    /**
     * Login is checked before the dialog opens; the loading dialog covers the wait and is
     * dismissed on each of the three callbacks.
     */
    @Override
    public void onClick(View view) {
      LoadingDialog loadingDialog = new LoadingDialog(MembershipPaymentActivity.this);
      loadingDialog.show();
      UserManager.getInstance().checkLoginStatus(new UserManager.LoginCallback() {
        @Override
        public void onSuccess() {
          loadingDialog.dismiss();
          // Guards the case where pay info has not arrived or held no products, so a tap then does
          // nothing instead of indexing an empty list.
          if (selectedIndex >= productList.size()) {
            return;
          }
          ProductBean vipProduct = productList.get(selectedIndex);
          // The dialog gets the full pay type list, the product at selectedIndex and the source
          // name; the order it creates is reported back through the order event handled by
          // onOrderCreated.
          paymentDialog = PaymentDialogFragment.newInstance(payTypeList, vipProduct,mVipFunctionName);
          paymentDialog.show(getSupportFragmentManager(), "PaymentDialogFragment");
        }

        @Override
        public void onFailure(String error) {
          loadingDialog.dismiss();
        }

        @Override
        public void onTimeout() {
          // Only a timeout sends the user to sign in; onFailure just closes the loading dialog and
          // leaves the page as it was.
          loadingDialog.dismiss();
          // 拉起登录页面
          UserManager.getInstance().startSignInGuide(MembershipPaymentActivity.this);
        }
      });
    }
  }

  /**
   * 动态加载价格项
   */
  private void initPriceItems() {
    priceContainer = binding.llPaymentItemsContainer;
    // 动态加载价格项
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflates exactly four slots, i from 1 to 4; bindProductViews later fills them by child
    // position 0 to 3 and hides any slot without a product.
    for (int i = 1; i < 5; i++) {
      View priceItem = inflater.inflate(R.layout.membership_vip_price_item, priceContainer, false);
      // priceItemViews holds the slots in the same order as the container's children, so the click
      // handler can use one index j for both lists.
      priceItemViews.add(priceItem); // 保存每个 view 的引用

      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceItem.getLayoutParams();
      TextView tvDesc = priceItem.findViewById(R.id.tv_desc);
      TextView tvPriceTip = priceItem.findViewById(R.id.tv_price_tip);
      TextView tvPrice = priceItem.findViewById(R.id.tv_price);
      TextView tvPriceIcon = priceItem.findViewById(R.id.tv_price_icon);

      tvDesc.setTextColor(ContextCompat.getColor(this, R.color.c_FFFFFF));
      tvPriceTip.setTextColor(ContextCompat.getColor(this, R.color.c_FFFFFF));

      switch (i) {
        case 1:
          tvDesc.setTextColor(ContextCompat.getColor(this, R.color.c_5D5D5D));
          tvPriceTip.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPriceIcon.setTextColor(ContextCompat.getColor(this, R.color.c_FF5C9A));
          tvPrice.setTextColor(ContextCompat.getColor(this, R.color.c_FF5C9A));
          // 设置选中项的阴影颜色
          try {
            ShadowLayout shadowLayout = priceItem.findViewById(R.id.sl_shadow);
            shadowLayout.setmShadowColor(Color.parseColor("#52D0FF"));
          } catch (Exception e) {
            Logger.logInfo("MembershipPaymentActivity", e);
          }

          tvPriceTip.setBackgroundResource(R.drawable.shape_rectangle_orange_stroke_12dp);
          // The first slot starts selected, matching selectedIndex's initial value of 0.
          priceItem.setSelected(true);// 默认选中第一项
          break;
        case 2:
          tvDesc.setTextColor(ContextCompat.getColor(this, R.color.c_5D5D5D));
          tvPriceTip.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPriceIcon.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPrice.setTextColor(ContextCompat.getColor(this, R.color.c_FF5C9A));
          tvPriceTip.setBackgroundResource(R.drawable.shape_rectangle_orange_stroke_12dp);
          priceItem.setSelected(false);
          break;
        case 3:
          tvDesc.setTextColor(ContextCompat.getColor(this, R.color.c_5D5D5D));
          tvPriceTip.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPriceIcon.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPrice.setTextColor(ContextCompat.getColor(this, R.color.c_FF5C9A));
          tvPriceTip.setBackgroundResource(R.drawable.shape_rectangle_orange_stroke_12dp);
          priceItem.setSelected(false);
          break;
        case 4:
          tvDesc.setTextColor(ContextCompat.getColor(this, R.color.c_5D5D5D));
          tvPriceTip.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPriceIcon.setTextColor(ContextCompat.getColor(this, R.color.c_FF3482));
          tvPrice.setTextColor(ContextCompat.getColor(this, R.color.c_FF5C9A));
          tvPriceTip.setBackgroundResource(R.drawable.shape_rectangle_orange_stroke_12dp);
          priceItem.setSelected(false);
          break;
      }
      // Inflated with attachToRoot false so the layout params come from the container, then added
      // here explicitly in loop order.
      priceContainer.addView(priceItem);
    }
    // Called only after all four slots exist, since the reply handler writes into priceContainer's
    // children by index.
    loadPayInfo();
  }

  /**
   * View加载事件
   */
  @SuppressLint("SetTextI18n")
  private void initViews() {
    //立即支付
    binding.tvOpenVip.setOnClickListener(new PayButtonClickListener());

    // 加载价格项
    initPriceItems();

    // 特权项
    binding.vipFunc01.tvFuncDesc.setText("去除小广告");
    binding.vipFunc01.imVipPrivilege.setImageResource(R.drawable.ic_privilege_1);
    binding.vipFunc02.tvFuncDesc.setText("使用微信透明皮肤");
    binding.vipFunc02.imVipPrivilege.setImageResource(R.drawable.ic_privilege_2);
    binding.vipFunc03.tvFuncDesc.setText("添加多个小组件");
    binding.vipFunc03.imVipPrivilege.setImageResource(R.drawable.ic_privilege_3);
    binding.vipFunc04.tvFuncDesc.setText("桌面插件快捷修改");
    binding.vipFunc04.imVipPrivilege.setImageResource(R.drawable.ic_privilege_4);
    // 判断是否为华为渠道，插入华为特权项
    String channel = WalleChannelReader.getChannel(this);
    // The channel string is read from the installed package; only an exact "huawei" match shows
    // the extra privilege row and its four items.
    if ("huawei".equals(channel)) {// 针对华为渠道用户展示
      binding.llHuaweiPrivilege.setVisibility(View.VISIBLE);
      binding.vipFunc05.tvFuncDesc.setText("专属华为主题");
      binding.vipFunc05.imVipPrivilege.setImageResource(R.drawable.ic_privilege_7);

      binding.vipFunc07.tvFuncDesc.setText("专属微信模块");
      binding.vipFunc07.imVipPrivilege.setImageResource(R.drawable.ic_privilege_8);

      binding.vipFunc08.tvFuncDesc.setText("专属QQ模块");
      binding.vipFunc08.imVipPrivilege.setImageResource(R.drawable.ic_privilege_9);

      binding.vipFunc09.tvFuncDesc.setText("一键下载全部图片");
      binding.vipFunc09.imVipPrivilege.setImageResource(R.drawable.ic_privilege_5);
    } else {
      // Outside that channel, slot 5 takes the download item that slot 9 shows in the Huawei
      // layout, so the item appears once either way.
      binding.vipFunc05.tvFuncDesc.setText("一键下载全部图片");
      binding.vipFunc05.imVipPrivilege.setImageResource(R.drawable.ic_privilege_5);
      // 隐藏布局
      binding.llHuaweiPrivilege.setVisibility(View.GONE);
    }
    // Slot 6 is filled the same way on every channel.
    binding.vipFunc06.tvFuncDesc.setText("获取一枚VIP兑换码");
    binding.vipFunc06.imVipPrivilege.setImageResource(R.drawable.ic_privilege_6);
    // 设置滚动监听
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      binding.nlScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          // Past 20 pixels of scroll the title switches to a white bar with dark icons and text;
          // at 20 or less it goes back to a transparent bar with white icons.
          if (scrollY > 20) {
            binding.titleContainer.setTitleBackground(R.color.white);
            binding.titleContainer.setLeftImageResource(R.drawable.ic_back_black);
            binding.titleContainer.setRightImageResource(R.drawable.ic_vip_order_1);
            binding.titleContainer.setTitleColor(Color.BLACK);
          } else {
            binding.titleContainer.setTitleBackground(R.color.c_00000000);
            binding.titleContainer.setLeftImageResource(R.drawable.ic_back_white);
            binding.titleContainer.setRightImageResource(R.drawable.ic_vip_order);
            binding.titleContainer.setTitleColor(Color.WHITE);
          }
        }
      });
    }

    // Same expiry label logic as the getLoading observer, run once at creation before any LiveData
    // value exists.
    if (UserManager.getInstance().isVip()) {
      // 是会员，则显示到期时间
      binding.tvVipDesc.setVisibility(View.VISIBLE);
      if (UserManager.getInstance().getUserInfo() != null) {
        binding.tvVipDesc.setText("到期时间:" + WidgetLockManager.formatDate(UserManager.getInstance().getUserInfo().getVipEndTime()));
      }
    } else {
      binding.tvVipDesc.setVisibility(View.INVISIBLE);
    }
  }

  // 当支付返回本App后，则会执行自动查询刷新
  @Override
  protected void onResume() {
    // Also runs on the first resume, when aliQueryUrl is still empty, so no query is sent then.
    super.onResume();
    //支付宝查询地址
    if (!StringUtils2.isEmpty(this.aliQueryUrl)) {
      showLoading();
      // startAliPay stores this URL before opening the H5 page, so returning from that page asks
      // for the order's status; the reply arrives as event 1027.
      requestManager.enqueue(new EventBeanCallback<>(PayResultBean.class, getEventHelper(), 1027), this.aliQueryUrl);
    }
  }

  /**
   * View点击事件
   */
  @Override
  public void onClick(View v) {
    // Only tvExchangeNum is handled; clicks from other views given this handler fall through with
    // no effect.
    if (v == binding.tvExchangeNum) {
      Intent intent = new Intent(this, MembershipRedeemActivity.class);
      intent.putExtra("showExchange", true);
      startActivity(intent);
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // Routes by event type: 1025 is the type loadPayInfo requests with, 1027 the type the result
    // queries use, 1026 and 1032 are delivered by senders outside this class.
    switch (event.type) {
      case 1025:
        onPayInfoLoaded(event);
        break;
      case 1026:
        onOrderCreated(event);
        break;
      case 1027:
        onPayResultReceived(event);
        break;
      case 1032:
        onPayResponse(event);
        break;
      default:
        break;
    }
  }

  /**
   * 处理支付响应事件
   */
  private void onPayResponse(Event event) {
    // arg1 0 triggers the WeChat result query, -1 and -2 only show a toast, and other values are
    // ignored.
    switch (event.arg1) {
      case 0:
        //查询微信支付结果
        if (!StringUtils2.isEmpty(this.wechatQueryUrl)) {
          showLoading();
          requestManager.enqueue(new EventBeanCallback<>(PayResultBean.class, getEventHelper(), 1027), this.wechatQueryUrl);
        }
        break;
      case -1:
        ToastUtils.show("支付错误");
        break;
      case -2:
        ToastUtils.show("支付取消");
        break;
      default:
        break;
    }
  }

  /**
   * 加载支付相关信息
   */
  private void loadPayInfo() {
    // requestManager is assigned here, inside onCreate's setup chain, which is what lets onResume
    // and onPayResponse use it later.
    requestManager = ApiManager.getInstance();
    // The bean reply is posted as event type 1025, which onEventReceived hands to onPayInfoLoaded.
    requestManager.enqueueAll(new EventCodedBeanCallback<>(PayBeanV2.class, getEventHelper(), 1025));
  }

  /**
   * 处理支付信息加载事件
   */
  private void onPayInfoLoaded(Event event) {
    PayBeanV2 payBeanV2 = (PayBeanV2) event.data;
    if (payBeanV2 != null) {
      // Both lists are appended, not replaced, so a second pay info event would add the same
      // entries again.
      payTypeList.addAll(payBeanV2.getPayTypeBeanList());
      productList.addAll(payBeanV2.getProductBeanList());
      // 绑定VIP价格展示、选择
      List<ProductBean> productBeans = productList;
      if (productBeans != null) {
        bindProductViews(productBeans);
      }

      //按钮显示的价格数据改变
      viewModel.getErrorCode().setValue(selectedIndex);
    }
  }

  /**
   * 处理创建订单事件
   */
  private void onOrderCreated(Event event) {
    // 关闭Dialog
    if (this.paymentDialog != null) {
      // The payment dialog is closed before the order is handled, whatever the reply holds.
      paymentDialog.dismiss();
    }
    NewOrderReturnBean orderReturnBean = (NewOrderReturnBean) event.data;
    Logger.logInfo("test_bill", "order return bean is null ? " + (orderReturnBean == null));
    // 通过支付方式id判断支付方式，1支付宝，2微信
    if (orderReturnBean != null) {
      // Kept so the "continue payment" button in onPayResultReceived can restart the same order
      // without a new request.
      lastOrder = orderReturnBean;
      int payTypeId = orderReturnBean.getPayTypeId();
      // Pay type 1 goes to the H5 route and 2 to WeChat; any other id starts nothing, though
      // lastOrder is still replaced.
      switch (payTypeId) {
        case 1:
          // 支付宝支付
          startAliPay(orderReturnBean);
          break;
        case 2:
          // 微信支付
          startWechatPay(orderReturnBean);
          break;
        default:
          break;
      }
    }

    // The button click report is sent even when the reply bean is null.
    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
      new MonitorData.Builder()
        .setMapKey("come_in_vip_pay_page_KEY")
        .setMapValue(mVipFunctionName)
        .setReportKey("click_vip_pay_btn")
        .build()
    );
  }

  /**
   * 处理支付结果返回事件
   */
  private void onPayResultReceived(Event event) {
    // 支付结果
    PayResultBean payResultBean = (PayResultBean) event.data;
    // A null result only hides loading and clears both query URLs, with no dialog shown.
    if (payResultBean != null) {
      PayTypeBean paytypeBean = payTypeList.get(0);
      // The product is looked up by the current selectedIndex, so changing the selection while
      // payment is pending changes the price in the report and the failure message.
      ProductBean productBean = productList.get(selectedIndex);
      // Code 0 is the only success value; every other code shows the unfinished-payment dialog.
      if (payResultBean.getCode() == 0) {
        // 支付成功
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
          new MonitorData.Builder()
            .setMapKey("come_in_vip_pay_page_KEY")
            .setMapValue(mVipFunctionName)
            .setMapKey1("pay_suc_price_from_" + productBean.getPrice())
            .setMapValue1(mVipFunctionName)
            .setReportKey("vip_pay_suc")
            .build()
        );
        dismissLoading();
        // Both the dialog and the cache update below check getData() for null.
        String vipTime = payResultBean.getData() != null ? TimeUtils.formatTime(payResultBean.getData().getEnd()) : "";

        ElfDialog elfDialog = ElfDialog.create(this);
        elfDialog.setType(1);
        elfDialog.setDialogTitle("会员开通成功");
        elfDialog.setDescription("会员到期时间： " + vipTime);
        elfDialog.setConfirmButton("体验会员功能", () -> {
        });
        elfDialog.show();

        // The returned VIP type, start, end and flag are written into the cached user info and
        // saved, so UserManager.isVip reflects the purchase before the label refresh below reads
        // it.
        MemberShipStatusBean vipData = payResultBean.getData();
        if (vipData != null) {
          NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
          if (userInfo != null) {
            userInfo.setPayType(vipData.getType());
            userInfo.setVipEndTime(vipData.getEnd());
            userInfo.setVipStartTime(vipData.getStart());
            userInfo.setVip(vipData.getIsVip());
            UserManager.getInstance().saveUserInfo(userInfo);
          }
        }
        // 通知会员状态变化并刷新小组件
        viewModel.getLoading().setValue(Boolean.TRUE);
        // Refreshes home screen widgets after the cached VIP state is saved, so their next draw
        // sees the new status.
        WidgetDisplayPresenter.Companion.get(this).refreshIfDue();

      } else {
        //未支付成功
        String message = ("订单: " + productBean.getTitle()) + " ¥" + productBean.getPrice();
        dismissLoading();
        ElfDialog elfDialog = ElfDialog.create(this);
        elfDialog.setType(2);
        elfDialog.setDialogTitle("支付未完成");
        elfDialog.setDescription(message);
        // Continue pays the same order again the way it was started, which also stores its
        // query URL again, so its result is asked for once more.
        elfDialog.setConfirmButton("继续支付", () -> {
          // lastOrder is the order from the latest order event; the same pay type id switch as
          // onOrderCreated picks the route.
          if (lastOrder.getPayTypeId() == 1) {
            startAliPay(lastOrder);
          } else if (lastOrder.getPayTypeId() == 2) {
            startWechatPay(lastOrder);
          }
        });
        elfDialog.setBottomButton("取消支付", () -> {
        });
        elfDialog.show();
      }
      //清除查询地址
      this.aliQueryUrl = null;
      // Both URLs are reset after any non-null result, so a later onResume or response event does
      // not query this order again until a payment route stores a new URL.
      this.wechatQueryUrl = null;
    } else {
      dismissLoading();
      //清除查询地址
      this.aliQueryUrl = null;
      this.wechatQueryUrl = null;
    }
  }


  /**
   * 绑定VIP价格展示、选择
   */
  @SuppressLint("SetTextI18n")
  private void bindProductViews(List<ProductBean> productBeans) {
    // Binding only happens with three or more products; with fewer, the four inflated slots keep
    // their layout text and stay visible.
    if (productBeans.size() >= 3) {
      // 从productBeans中移除type为2的数据
      for (Iterator<ProductBean> iterator = productBeans.iterator(); iterator.hasNext(); ) {
        ProductBean productBean = iterator.next();
        if (productBean.getType() == 2) {
          // Products of type 2 are dropped before binding; for example [type 1, type 2, type 1,
          // type 1] binds three slots and hides the fourth.
          iterator.remove();
        }
      }

      // Slot i shows product i's title, description and price; the slots are the four children
      // added in initPriceItems.
      for (int i = 0; i < productBeans.size(); i++) {
        View slotItem = priceContainer.getChildAt(i);
        TextView tvDesc = slotItem.findViewById(R.id.tv_desc);
        TextView tvPriceTip = slotItem.findViewById(R.id.tv_price_tip);
        TextView tvPriceIcon = slotItem.findViewById(R.id.tv_price_icon);
        TextView tvPrice = slotItem.findViewById(R.id.tv_price);
        ProductBean productBean = productBeans.get(i);
        tvDesc.setText(productBean.getTitle());
        tvPriceTip.setText(productBean.getDesc());
        tvPrice.setText(productBean.getPrice());

        // Each listener gets its own copy of i, so a click selects that slot's position rather
        // than the loop's final value.
        int position = i;  // 保存当前的 i 值
        slotItem.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Updating selectedIndex first lets the pay button and the result handler use the new
            // product right away.
            selectedIndex = position;
            // Walks every stored slot so exactly one ends selected with the highlighted shadow and
            // the rest are reset to a white shadow; a shadow failure is logged and the loop
            // continues.
            for (int j = 0; j < priceItemViews.size(); j++) {
              View priceItem = priceItemViews.get(j);
              if (j == position) {
                priceItem.setSelected(true);
                // 选中后改变价格
                viewModel.getErrorCode().setValue(j);
                // 设置选中项的阴影颜色
                try {
                  ShadowLayout shadowLayout = priceItem.findViewById(R.id.sl_shadow);
                  shadowLayout.setmShadowColor(Color.parseColor("#52D0FF"));
                } catch (Exception e) {
                  Logger.logInfo("MembershipPaymentActivity", e);
                }
              } else {
                priceItem.setSelected(false);
                // 设置未选中项的阴影颜色
                try {
                  ShadowLayout shadowLayout = priceItem.findViewById(R.id.sl_shadow);
                  shadowLayout.setmShadowColor(Color.parseColor("#FFFFFF"));
                } catch (Exception e) {
                  Logger.logInfo("MembershipPaymentActivity", e);
                }
              }
            }

            // Only the clicked slot's text colors are reapplied here; the other slots keep the
            // colors set in initPriceItems.
            View slotItem = priceContainer.getChildAt(position);
            TextView tvDesc = slotItem.findViewById(R.id.tv_desc);
            TextView tvPriceTip = slotItem.findViewById(R.id.tv_price_tip);
            TextView tvPriceIcon = slotItem.findViewById(R.id.tv_price_icon);
            TextView tvPrice = slotItem.findViewById(R.id.tv_price);
            if (selectedIndex == 0) {
              tvDesc.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_5D5D5D));
              tvPriceTip.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FF3482));
              tvPriceIcon.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FF3482));
              tvPrice.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FF3482));
            } else {
              tvDesc.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_5D5D5D));
              tvPriceTip.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FF3482));
              tvPriceIcon.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FF3482));
              tvPrice.setTextColor(ContextCompat.getColor(MembershipPaymentActivity.this, R.color.c_FF3482));
            }
          }
        });

      }
      // 隐藏未结合数据手动加上的itemView
      for (int i = productBeans.size(); i < priceContainer.getChildCount(); i++) {
        // Slots past the bound product count are hidden, so the visible slots and productList
        // share the same indices.
        View slotItem = priceContainer.getChildAt(i);
        slotItem.setVisibility(View.GONE);
      }
    }

  }

  /**
   * 支付宝支付
   */
  private void startAliPay(NewOrderReturnBean orderReturnBean) {
    // The query URL is saved before the H5 URL is checked, so it is stored whenever the Ali bean
    // exists.
    if (orderReturnBean.getAliBean() != null) {
      AliBean aliBean = orderReturnBean.getAliBean();
      //更新支付宝查询地址
      this.aliQueryUrl = aliBean.getQueryUrl();
      //设置手机网页支付
      this.payH5Url = aliBean.getPayH5();
      // The payment page is opened with the H5 URL under the "pay_req_url" extra; returning from
      // it resumes this activity and triggers the query in onResume.
      if (!StringUtils2.isEmpty(this.payH5Url)) {
        Intent intent = new Intent(this, PayWebViewActivity.class);
        intent.putExtra("pay_req_url", payH5Url);
        startActivity(intent);
      } else {
        ToastUtils.show("支付订单创建错误");
      }
    } else {
      ToastUtils.show("支付订单信息为空");
    }
  }

  /**
   * 微信支付
   */
  private void startWechatPay(NewOrderReturnBean orderReturnBean) {
    // A null WeChat bean returns silently, without a toast, unlike the H5 route.
    if (orderReturnBean.getWechatBean() != null) {
      WechatBean wechatBean = orderReturnBean.getWechatBean();
      //更新微信查询地址
      this.wechatQueryUrl = wechatBean.getQueryUrl();
      //调用微信
      PayReq request = new PayReq();
      request.appId = wechatBean.getAppId();
      request.partnerId = wechatBean.getPartnerId();
      request.prepayId = wechatBean.getPrepayId();
      request.packageValue = wechatBean.getPackageInfo();
      request.nonceStr = wechatBean.getNoncestr();
      request.timeStamp = wechatBean.getTimestamp();
      request.sign = wechatBean.getSign();
      // Every PayReq field is copied from the server's WeChat bean; the outcome comes back later
      // as a response event, not as a return value here.
      this.wxApi.sendReq(request);
    }
  }

// 处理返回结果的回调方法
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  // The report is sent only for a RESULT_OK reply with request code 65, and only when functionName
  // is non-empty.
  super.onActivityResult(requestCode, resultCode, data);
  // 处理返回结果的逻辑
  if (resultCode == RESULT_OK && requestCode == 65) {
    if (!StringUtils2.isEmpty(functionName)) {
      MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
        new MonitorData.Builder()
          .setMapKey("vip_function_name")
          .setMapValue(functionName)
          .setReportKey("vip_center_play_finish")
          .build()
      );
    }
  }
}

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so no events reach this activity after it is
    // destroyed.
    EventManager.unregister(this);
  }

  @Override
  protected boolean isImmersionEnabled() {
    // Returning true tells the base activity to use its immersive layout for this page.
    return true;
  }

  @Override
  protected boolean onBackIntercepted() {
    // The title bar's back button follows the same path as the system back key; returning true
    // marks the click handled.
    onBackPressed();
    return true;
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    // 历史订单
    Intent intent = new Intent(this, HistoryMemberShipOrderActivity.class);
    // The title bar's right icon opens the membership order history; returning true marks the
    // click handled.
    startActivity(intent);
    return true;
  }
}
