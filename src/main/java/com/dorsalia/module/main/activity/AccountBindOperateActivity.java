/*
 * Two-step phone binding. In step one, a valid number is checked by checkPhone (event 835). On
 * success the screen switches to code input and asks for a code (836). A non-null 836 result
 * starts a 60-second CountDownTimer. Its ticks post 838 with a seconds label and its finish posts
 * 839, both sent through EventManager, and handleResponse uses them to restyle the resend button.
 * In step two, a six-character code is submitted with type 2 (837). Success stores the phone in
 * UserManager and closes the screen. The static canSendCode gates every code request.
 */
package com.dorsalia.module.main.activity;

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
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.StatusBarUtils;

public class AccountBindOperateActivity extends BaseActivity implements View.OnClickListener {
  /**
   * These fields are static, so the resend cooldown and its timer are shared by all instances.
   * Destroying an activity ends the cooldown.
   */
  private static boolean canSendCode = true;
  /**
   * Recreated in each onCreate, which replaces the reference held from any earlier instance.
   */
  private static CountDownTimer countDownTimer;
  private AccountBindOperateActivityBinding binding;
  private UserManager userManager;
  /**
   * Stays true until the phone check succeeds, and selects what btnNext does.
   */
  private boolean isPhoneStep = true;
  /**
   * The number accepted in step one, reused for code requests and the bind call.
   */
  private String phone;

  @Override
  protected void handleResponse(Event event) {
    switch (event.type) {
      case 835:
        handleSendCodeResult(event);
        break;
      case 837:
        handleBindMobileResult(event);
        break;
      case 836:
        handleCountDownResult(event);
        break;
      case 839:
        // Event 839 comes from the timer's onFinish and restores the button to its get-code-again
        // state.
        binding.tvGetCode.setText(R.string.account_bind_operate_get_code_again);
        binding.tvGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_get_code_again_bg));
        break;
      case 838:
        // Event 838 carries the label built in onTick, such as "42S".
        String text = (String) event.data;
        binding.tvGetCode.setText(text);
        binding.tvGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_count_down_bg));
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v == binding.btnNext) {
      if (isPhoneStep) {
        if (userManager.isPhoneValid(binding.etPhone)) {
          phone = binding.etPhone.getText().toString();
          checkPhoneAndSendCode(phone);
        } else {
          showToastRes(R.string.sign_in_error_phone);
        }
      } else {
        String code = binding.etCode.getText().toString();
        // Only the length is checked. Exactly six characters are sent, with bind type 2.
        if (code.length() == 6) {
          showLoading();
          requestBindMobile(phone, code, 2);
        } else {
          showToastRes(R.string.verify_code_not_right);
        }
      }
    } else if (v == binding.tvGetCode) {
      if (canSendCode) {
        sendVerifyCode(phone);
        // Cleared at once, so a second tap before the response shows the too-fast toast.
        canSendCode = false;
      } else {
        showToastRes(R.string.send_verify_code_fastly);
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setStatusBarColor(this, R.color.white);
    com.dorsalia.lib.instrument.utils.ViewUtils.setDarkText(this);
    binding = DataBindingUtil.setContentView(this, R.layout.account_bind_operate_activity);
    userManager = UserManager.getInstance();
    // Registration lets the timer's 838 and 839 posts reach this activity. It is undone in
    // onDestroy.
    EventManager.register(this);
    showPhoneInputStep();
    // The timer is only created here. It starts when an 836 response carries data.
    createCountDownTimer();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    canSendCode = true;
  }

  private void createCountDownTimer() {
    // 60000 ms in total, with one tick per 1000 ms.
    countDownTimer = new CountDownTimer(60000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Example: 41300 ms left gives 41.3, which rounds up to 42 and shows "42S". Rounding up
        // makes the first tick show 60 rather than 59.
        int finishTime = (int) Math.ceil((float) millisUntilFinished / 1000);
        String timeStr = finishTime + "S";
        Event event = Event.obtain(838);
        event.data = timeStr;
        EventManager.post(event);
        Logger.logDebug("test_countdown:", finishTime);
      }

      @Override
      public void onFinish() {
        // The cooldown ends when the timer runs out.
        canSendCode = true;
        EventManager.post(Event.obtain(839));
      }
    };
  }

  private void handleSendCodeResult(Event event) {
    onRequestFinished();
    BaseResultBean base = (BaseResultBean) event.data;
    // Null data means the check failed, so the phone step stays and no toast is shown here.
    if (base != null) {
      showCodeInputStep();
      // On a passed check, a code is requested automatically if the cooldown allows. Otherwise the
      // too-fast toast appears.
      if (canSendCode) {
        sendVerifyCode(phone);
        canSendCode = false;
      } else {
        showToastRes(R.string.send_verify_code_fastly);
      }
    }
  }

  private void handleBindMobileResult(Event event) {
    onRequestFinished();
    BaseResultBean base = (BaseResultBean) event.data;
    if (base != null) {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setKey("key_bind_mobile_request_result");
      builder.setValue("succ");
      builder.setEventId("bind_mobile_req_result");
      monitorManager.report(this, builder.build());
      showToastRes(R.string.bind_suc);
      userManager.updatePhone(phone);
      // Calling onFinish directly sets canSendCode to true and posts 839 to reset the button.
      // canSendCode is then set back to false before finish(), and onDestroy later cancels the
      // timer and sets it to true.
      countDownTimer.onFinish();
      canSendCode = false;
      finish();
    } else {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setKey("key_bind_mobile_request_result");
      builder.setValue("fail");
      builder.setEventId("bind_mobile_req_result");
      monitorManager.report(this, builder.build());
    }
  }

  private void showPhoneInputStep() {
    binding.layoutPhone.setVisibility(View.VISIBLE);
    binding.layoutCode.setVisibility(View.GONE);
    binding.tvTitle.setText(R.string.account_bind_operate_set_mobile);
    binding.tvTips.setText(R.string.account_bind_operate_set_mobile_tips);
    binding.btnNext.setText(R.string.account_bind_operate_next_step);
  }

  private void showCodeInputStep() {
    isPhoneStep = false;

    binding.layoutPhone.setVisibility(View.GONE);
    binding.layoutCode.setVisibility(View.VISIBLE);
    binding.tvTitle.setText(R.string.account_bind_operate_input_code);
    binding.tvTips.setText(R.string.account_bind_operate_input_code_tips);
    binding.btnNext.setText(R.string.account_bind_operate_submit);
  }

  private void handleCountDownResult(Event event) {
    // Non-null data means the code was sent, so the 60-second cooldown starts. Null means the
    // request failed, so a resend is allowed at once.
    if (event.data != null) {
      countDownTimer.start();
      canSendCode = false;
      binding.tvGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_count_down_bg));
    } else {
      canSendCode = true;
      binding.tvGetCode.setBackground(getResources().getDrawable(R.drawable.account_bind_operate_get_code_again_bg));
    }
  }

  private void requestBindMobile(String mobile, String code, int type) {
    // Number and code are sent with the given type. The result posts event 837.
    userManager.bindAccount(mobile, code, type, new EventCodedBeanCallback<>(
            BaseResultBean.class, getEventBus(), 837));
  }

  private void checkPhoneAndSendCode(String phone) {
    showLoading();
    // The phone check uses type 2. handleSendCodeResult clears the loading indicator.
    userManager.checkPhone(phone, 2, new EventCodedBeanCallback<>(
            BaseResultBean.class, getEventBus(), 835));
  }

  private void sendVerifyCode(String phone) {
    userManager.requestVerifyCode(phone, new EventCodedBeanCallback<>(
            BaseResultBean.class, getEventBus(), 836));
  }
}
