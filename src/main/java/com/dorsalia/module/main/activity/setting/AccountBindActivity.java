/*
 * Shows whether a phone number and a QQ account are bound to the current user, and starts binding
 * for whichever one is not. Each time the screen starts, refreshBindStatus reads the user info
 * from UserManager and sets the text and color of both rows. Tapping the unbound phone row opens
 * AccountBindOperateActivity. Tapping the unbound QQ row runs a QQ login through QQLoginHelper,
 * whose result returns through onActivityResult and the LoginCallback methods; bindQq then sends
 * the bind, and the server answer arrives as event 834. Every row tap and every QQ bind outcome is
 * also sent as an analytics report.
 */
package com.dorsalia.module.main.activity.setting;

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
import com.dorsalia.module.main.manager.QQLoginHelper;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.StatusBarUtils;

public class AccountBindActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
  private AccountBindActivityBinding binding;
  /**
   * Derived in refreshBindStatus from whether phone and qqOpenId are non-empty, and set to true
   * directly after a successful QQ bind; a tap on a bound row only shows a toast.
   */
  private boolean phoneBound;
  private boolean qqBound;
  private String phone;
  private String qqOpenId;
  /**
   * Open id from the latest QQ login, held while the bind request is pending; it is copied into
   * qqOpenId only when event 834 carries data.
   */
  private String pendingQqOpenId;

  private UserManager userManager;
  private QQLoginHelper qqAuthManager;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The helper needs the login activity's result to finish the QQ login and call back
    // onLoginSuccess or onLoginFailed on this activity.
    qqAuthManager.handleActivityResult(requestCode,resultCode,data);
  }

  @Override
  public void onClick(View v) {
    if (v == binding.rlMobileBind.getRoot()) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setReportKey("bind_mobile_click");
      MonitorTracker.Companion.getInstance().reportToUmeng(this, builder.build());
      if (phoneBound) {
        showLongToast(R.string.binded);
      } else {
        startActivity(new Intent(this, AccountBindOperateActivity.class));
      }
    } else if (v == binding.rlQqBind.getRoot()) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setReportKey("bind_qq_click");
      MonitorTracker.Companion.getInstance().reportToUmeng(this, builder.build());

      if (qqBound) {
        showLongToast(R.string.binded);
      } else {
        // Loading stays visible through both login and bind; it is dismissed in onLoginFailed or
        // in handleBindQqResult.
        showLoading();
        qqAuthManager.login();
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

    // This activity is passed both as the host activity and as the LoginCallback that receives the
    // login outcome.
    qqAuthManager = QQLoginHelper.create(this,this);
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
    // Refreshing here rather than in onCreate recomputes both rows each time the screen becomes
    // visible, for example after returning from the phone-bind screen.
    refreshBindStatus();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
  }

  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      case 834:
        // 834 is the code given to the callback in bindQq, so this event is the server's answer to
        // the QQ bind request.
        handleBindQqResult(event);
        break;

      default:
        break;
    }
  }

  private void handleBindQqResult(Event event) {
    dismissLoading();
    // Non-null data counts as success; null counts as failure, which only dismisses loading and
    // sends a report, with no toast.
    if ((BaseResultBean) event.data != null) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setMapKey("key_bind_qq_request_result");
      builder.setMapValue("succ");
      builder.setReportKey("bind_qq_req_result");
      MonitorTracker.Companion.getInstance().reportToUmeng(this, builder.build());
      showShortToastText(getResources().getString(R.string.bind_suc));

      qqBound = true;
      // Updates the local fields, UserManager and the row directly instead of calling
      // refreshBindStatus.
      qqOpenId = pendingQqOpenId;
      userManager.setQqOpenId(qqOpenId);
      binding.rlQqBind.tvStatus.setTextColor(getResources().getColor(R.color.c_B0B0B0));
      binding.rlQqBind.tvStatus.setText(R.string.account_bind_status_binded);

    } else {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setMapKey("key_bind_qq_request_result");
      builder.setMapValue("fail");
      builder.setReportKey("bind_qq_req_result");
      MonitorTracker.Companion.getInstance().reportToUmeng(this, builder.build());
    }
  }

  /**
   * 刷新绑定状态
   */
  private void refreshBindStatus() {
    binding.rlMobileBind.tvTitle.setText(R.string.account_bind_mobile_title);
    binding.rlQqBind.tvTitle.setText(R.string.account_bind_QQ_title);

    NewElfUserInfoDetailBean infoBean = userManager.getUserInfo();
    // When no user info exists, phone and qqOpenId keep their earlier values, so the bound flags
    // reflect the last known state.
    if (infoBean != null) {
      qqOpenId = infoBean.getQq_openid();
      phone = infoBean.getPhone();
    }

    qqBound = !StringUtils2.isEmpty(qqOpenId);
    phoneBound = !StringUtils2.isEmpty(phone);

    binding.rlMobileBind.tvStatus.setTextColor((phoneBound) ? getResources().getColor(R.color.c_B0B0B0) : getResources().getColor(R.color.c_373737));
    binding.rlMobileBind.tvStatus.setText(
            (phoneBound) ? maskPhone(phone) : getString(R.string.account_bind_status_not_binded));

    binding.rlQqBind.tvStatus.setTextColor((qqBound) ? getResources().getColor(R.color.c_B0B0B0) : getResources().getColor(R.color.c_373737));
    binding.rlQqBind.tvStatus.setText(
            (qqBound) ? R.string.account_bind_status_binded : R.string.account_bind_status_not_binded);
  }

  /**
   * 绑定QQ
   */
  private void bindQq(String openId, int loginCode) {
    // The second argument is null here, while the phone flow passes its SMS code in that position;
    // loginCode is 0, and the callback posts the result as event 834 through the event helper.
    userManager.bindAccount(openId, null, loginCode,
            new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 834));
  }

  /**
   * 对手机号进行掩码处理
   */
  public String maskPhone(String phone) {
    // Empty strings and strings of six or fewer characters come back unchanged. Otherwise indices
    // 3 to 6 become '*': 13812345678 gives 138****5678, and the seven-character 1234567 gives
    // 123****.
    if (StringUtils2.isEmpty(phone)) {
      return phone;
    }

    if (phone.length() <= 6) {
      return phone;
    }

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < phone.length(); i++) {
      char c = phone.charAt(i);
      if (i >= 3 && i <= 6) {
        sb.append('*');
      } else {
        sb.append(c);
      }
    }

    return sb.toString();
  }

  @Override
  public void onLoginFailed() {
    dismissLoading();
  }

  @Override
  public void onLoginSuccess(LoginRepoUserInfo repoUserInfo) {
    // The open id is stored before the request so that handleBindQqResult can save it once the
    // server confirms the bind.
    pendingQqOpenId = repoUserInfo.getOpenId();
    bindQq(pendingQqOpenId,0);
  }
}
