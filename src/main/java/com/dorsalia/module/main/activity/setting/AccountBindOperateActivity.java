/*
 * Runs a two-step phone binding flow: the user enters a phone number, which is checked with the
 * server, then enters a six-digit SMS code that is submitted with the number to bind it. Each
 * request goes through UserManager with a callback that posts its result as an event code (835 for
 * the number check, 836 for the SMS send, 837 for the bind), and onEventReceived routes each code
 * to its handler. A 60-second CountDownTimer throttles resending the code and reports ticks and
 * completion as events 838 and 839, which update the get-code button. The static canSendCode flag
 * and the static timer carry resend state across instances.
 */
package com.dorsalia.module.main.activity.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.AccountBindOperateActivityBinding;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.StatusBarUtils;

public class AccountBindOperateActivity extends BaseActivity implements View.OnClickListener {
  /**
   * This is static, so the send throttle and the timer are shared by every instance of this
   * screen. It is cleared as soon as a send starts, so repeated taps send one request. It is set
   * back when the send fails (836 with null data), the timer finishes, or the screen is destroyed.
   */
  private static boolean canSendCode = true;
  /**
   * Static, and replaced by createCountDownTimer on every onCreate, so it holds the timer of the
   * most recently created instance.
   */
  private static CountDownTimer countDownTimer;
  private AccountBindOperateActivityBinding binding;
  /**
   * True until the number check succeeds; it decides whether the main button validates the phone
   * number or submits the code.
   */
  private boolean inputPhoneStep = true;
  /**
   * Set when the phone step passes and reused for the SMS send and the bind, so the code step
   * works with the number checked in step one.
   */
  private String phone;
  private UserManager userManager;

  @Override
  public void onClick(View v) {
    if (v == binding.button) {
      if (inputPhoneStep) {
        // The number is stored and sent for the bind check only after local validation passes;
        // loading is shown inside submitPhoneNumber.
        if (userManager.checkPhoneInput(binding.etEditMobile)) {
          phone = binding.etEditMobile.getText().toString();
          submitPhoneNumber(phone);
        } else {
          showLongToast(R.string.sign_in_error_phone);
        }
      } else {
        String code = binding.etEditCode.getText().toString();
        // The code must be exactly six characters; it is submitted with loginCode 2, and the
        // answer arrives as event 837.
        if (code.length() == 6) {
          showLoading();
          submitBindMobile(phone, code, 2);
        } else {
          showLongToast(R.string.verify_code_not_right);
        }
      }
    } else if (v == binding.btnGetCode) {
      if (canSendCode) {
        sendVerifyCode(phone);
        // Cleared right after the request is sent, so further taps before event 836 arrives fall
        // into the toast branch.
        canSendCode = false;
      } else {
        showLongToast(R.string.send_verify_code_fastly);
      }
    }
  }

  /**
   * 提交绑定手机
   */
  private void submitBindMobile(String phone, String code, int loginCode) {
    userManager.bindAccount(phone, code, loginCode,
        new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 837));
  }

  /**
   * 提交手机号
   */
  private void submitPhoneNumber(String phone) {
    showLoading();
    // The result arrives as event 835; on success the screen moves to the code step and sends the
    // SMS automatically.
    userManager.checkBindNumber(phone, 2, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 835));
  }

  /**
   * 发送验证码
   */
  private void sendVerifyCode(String phone) {
    userManager.sendSms(phone, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 836));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setStatusBarColor(this, R.color.white);
    com.dorsalia.lib.instrument.utils.ViewUtils.setDarkText(this);

    binding = DataBindingUtil.setContentView(this, R.layout.account_bind_operate_activity);

    userManager = UserManager.getInstance();
    // Registration lets the 838 and 839 events that the timer posts through EventManager reach
    // onEventReceived.
    EventManager.register(this);

    showPhoneInputStep();
    createCountDownTimer();
  }

  private void createCountDownTimer() {
    countDownTimer = new CountDownTimer(60000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Rounds up so the label starts at 60: 59,990 ms left gives ceil(59.99) = 60, shown as
        // "60S".
        int second = (int) Math.ceil(millisUntilFinished / 1000.0);
        String countDownStr = second + "S";
        // The tick posts an event instead of touching views; case 838 then sets the button's text
        // and background.
        Event event = Event.obtain(838);
        event.data = countDownStr;
        EventManager.post(event);

        Logger.logInfo("test_countdown:", second);
      }

      @Override
      public void onFinish() {
        //可以再次发送验证码
        canSendCode = true;
        EventManager.post(Event.obtain(839));
      }
    };
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
    // Cancelling stops ticks after the screen is gone, and resetting the flag lets the next
    // instance send a code at once.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      canSendCode = true;
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    switch (event.type) {
      case 835: {
        handleSendCodeResult(event);
        break;
      }

      case 836: {
        handleCountDownResult(event);
        break;
      }

      case 838: {
        String countDownStr = (String) event.data;
        binding.btnGetCode.setText(countDownStr);
        binding.btnGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_count_down_bg));
        break;
      }

      case 839: {
        binding.btnGetCode.setText(R.string.account_bind_operate_get_code_again);
        binding.btnGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_get_code_again_bg));
        break;
      }

      case 837: {
        handleBindMobileResult(event);
        break;
      }

      default:
        break;

    }
  }

  private void handleBindMobileResult(Event event) {
    dismissLoading();
    if ((BaseResultBean) event.data != null) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setMapKey("key_bind_mobile_request_result");
      builder.setMapValue("succ");
      builder.setReportKey("bind_mobile_req_result");
      MonitorTracker.Companion.getInstance().reportToUmeng(this, builder.build());
      showLongToast(R.string.bind_suc);

      userManager.setPhone(phone);

      // Running the finish callback directly sets canSendCode and posts 839. The flag is then
      // cleared again before finish(), and onDestroy afterwards cancels the timer and sets it back
      // to true.
      countDownTimer.onFinish();
      canSendCode = false;
      finish();
    } else {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setMapKey("key_bind_mobile_request_result");
      builder.setMapValue("fail");
      builder.setReportKey("bind_mobile_req_result");
      MonitorTracker.Companion.getInstance().reportToUmeng(this, builder.build());
    }
  }

  private void handleSendCodeResult(Event event) {
    dismissLoading();
    if ((BaseResultBean) event.data != null) {
      // The code step is shown whether or not the SMS goes out; while canSendCode is false, only a
      // toast is shown.
      showCodeInputStep();

      if (canSendCode) {
        sendVerifyCode(phone);
        canSendCode = false;
      } else {
        showLongToast(R.string.send_verify_code_fastly);
      }
    }
  }

  private void handleCountDownResult(Event event) {
    if (event.data != null) {
      // A non-null result starts the 60-second timer; a null result reopens sending at once and
      // restores the get-again background.
      countDownTimer.start();
      canSendCode = false;
      binding.btnGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_count_down_bg));
    } else {
      canSendCode = true;
      binding.btnGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_get_code_again_bg));
    }
  }

  private void showCodeInputStep() {
    // Only this method changes inputPhoneStep; showPhoneInputStep updates the views alone.
    inputPhoneStep = false;
    binding.rlMobileEdit.setVisibility(View.GONE);
    binding.rlCodeEdit.setVisibility(View.VISIBLE);
    binding.tvTitle.setText(R.string.account_bind_operate_input_code);
    binding.tvTips.setText(R.string.account_bind_operate_input_code_tips);
    binding.button.setText(R.string.account_bind_operate_submit);
  }

  private void showPhoneInputStep() {
    binding.rlMobileEdit.setVisibility(View.VISIBLE);
    binding.rlCodeEdit.setVisibility(View.GONE);
    binding.tvTitle.setText(R.string.account_bind_operate_set_mobile);
    binding.tvTips.setText(R.string.account_bind_operate_set_mobile_tips);
    binding.button.setText(R.string.account_bind_operate_next_step);
  }
}
