/*
 * Shows whether the user's phone and QQ accounts are bound and starts binding for whichever is
 * not. onStart reads the status from UserManager's cached user detail. A QQ row click starts
 * QqLoginManager's login, whose result is passed on through onActivityResult. onUserInfoLoaded
 * then sends a bind request whose callback posts event 834 back to handleResponse. On success, the
 * pending open id becomes the bound id in memory and in UserManager. A phone row click opens
 * AccountBindOperateActivity, and returning to this screen re-runs onStart.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.LoginRepoUserInfo;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.callback.LoginCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.AccountBindActivityBinding;
import com.dorsalia.module.main.manager.QqLoginManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.StatusBarUtils;

public class AccountBindActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
  private AccountBindActivityBinding binding;
  private QqLoginManager qqLoginManager;
  private UserManager userManager;
  /**
   * The flags are set in refreshBindStatus and after a successful QQ bind. They decide whether a
   * row click binds or only shows the already-bound toast.
   */
  private boolean qqBound, mobileBound;
  /**
   * pendingQqOpenId holds the id from QQ login until the server confirms the bind.
   */
  private String qqOpenId, phone, pendingQqOpenId;

  @Override
  public void onUserInfoLoaded(LoginRepoUserInfo userInfo) {
    // The id is kept so handleBindQqResult can record it once the request, sent with register type
    // 0, succeeds.
    pendingQqOpenId = userInfo.getOpenId();
    requestBind(pendingQqOpenId, 0);
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void handleResponse(Event event) {
    // 834 is the code that requestBind gives its callback.
    switch (event.type) {
      case 834:
        handleBindQqResult(event);
        break;
      default:
        break;
    }
  }

  /**
   * 处理QQ绑定请求结果
   */
  private void handleBindQqResult(Event event) {
    // Clears the loading indicator shown by the QQ click, whatever the outcome.
    onRequestFinished();
    BaseResultBean base = (BaseResultBean) event.data;
    // Null data counts as failure. Each outcome is reported under the same key and event id with
    // value succ or fail.
    if (base != null) {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setKey("key_bind_qq_request_result");
      builder.setValue("succ");
      builder.setEventId("bind_qq_req_result");
      monitorManager.report(this, builder.build());
      showToast(getResources().getString(R.string.bind_suc));
      qqBound = true;
      // Stored in memory and in UserManager, so later refreshes in onStart keep showing QQ as
      // bound.
      qqOpenId = pendingQqOpenId;
      userManager.updateQqOpenId(qqOpenId);
      binding.layoutQq.tvStatus.setTextColor(getResources().getColor(R.color.c_B0B0B0));
      binding.layoutQq.tvStatus.setText(R.string.account_bind_status_binded);
    } else {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setKey("key_bind_qq_request_result");
      builder.setValue("fail");
      builder.setEventId("bind_qq_req_result");
      monitorManager.report(this, builder.build());
    }
  }

  @Override
  public void onLoginFinished() {
    onRequestFinished();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // QQ login returns its result through this activity, so the result is forwarded to the
    // manager.
    qqLoginManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    if (v == binding.layoutMobile.getRoot()) {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventId("bind_mobile_click");
      monitorManager.report(this, builder.build());
      if (mobileBound) {
        showToastRes(R.string.binded);
      } else {
        startActivity(new Intent(this, AccountBindOperateActivity.class));
      }
    } else if (v == binding.layoutQq.getRoot()) {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventId("bind_qq_click");
      monitorManager.report(this, builder.build());
      if (qqBound) {
        showToastRes(R.string.binded);
      } else {
        // Loading stays visible until onLoginFinished or the bind result clears it.
        showLoading();
        qqLoginManager.login();
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setStatusBarColor(this, R.color.white);
    com.dorsalia.lib.instrument.utils.ViewUtils.setDarkText(this);
    binding = DataBindingUtil.setContentView(this, R.layout.account_bind_activity);
    binding.setListener(this);

    // This activity serves as both context and LoginCallback.
    qqLoginManager = QqLoginManager.create(this, this);
    userManager = UserManager.getInstance();
    TitleView titleView = findViewById(R.id.titleView);
    titleView.setTitleDebugClickEnable(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so the status updates after returning from the phone-binding screen.
    refreshBindStatus();
  }

  private void refreshBindStatus() {
    binding.layoutMobile.tvTitle.setText(R.string.account_bind_mobile_title);
    binding.layoutQq.tvTitle.setText(R.string.account_bind_QQ_title);

    NewElfUserInfoDetailBean detail = userManager.getUserInfoDetail();
    // With no cached detail, the earlier values of qqOpenId and phone are kept, for example an id
    // set by a QQ bind in this instance.
    if (detail != null) {
      qqOpenId = detail.getQq_openid();
      phone = detail.getPhone();
    }
    qqBound = !StringUtils2.isEmpty(qqOpenId);
    mobileBound = !StringUtils2.isEmpty(phone);

    // Bound rows use the lighter c_B0B0B0 color and unbound rows the darker c_373737.
    binding.layoutMobile.tvStatus.setTextColor(mobileBound ? getResources().getColor(R.color.c_B0B0B0)
        : getResources().getColor(R.color.c_373737));
    binding.layoutMobile.tvStatus.setText(mobileBound ? maskPhone(phone) : getString(R.string.account_bind_status_not_binded));

    binding.layoutQq.tvStatus.setTextColor(qqBound ? getResources().getColor(R.color.c_B0B0B0)
        : getResources().getColor(R.color.c_373737));
    binding.layoutQq.tvStatus.setText(qqBound ? R.string.account_bind_status_binded : R.string.account_bind_status_not_binded);
  }

  private void requestBind(String qqOpenId, int registerType) {
    // No verification code is sent for QQ. The callback posts the result as event 834.
    userManager.bindAccount(qqOpenId, null, registerType, new EventCodedBeanCallback<>(
            BaseResultBean.class, getEventBus(), 834));
  }

  /**
   * Replaces the 4th to 7th characters with '*' when the text is longer than 6 characters.
   */
  public String maskPhone(String phone) {
    // Example: "13812345678" becomes "138****5678", and "1234567" becomes "123****". A null text,
    // or one of six characters or fewer, is returned unchanged.
    if (!StringUtils2.isEmpty(phone) && phone.length() > 6) {
      StringBuilder build = new StringBuilder();
      for (int i = 0; i < phone.length(); i++) {
        char c = phone.charAt(i);
        if (i >= 3 && i <= 6) {
          c = '*';
        }
        build.append(c);
      }
      phone = build.toString();
    }
    return phone;
  }
}
