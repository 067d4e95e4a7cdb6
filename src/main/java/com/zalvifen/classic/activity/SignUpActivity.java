/*
 * Runs one screen for two flows, new sign-up and password reset, chosen by the boolean intent
 * extra that SignInActivity.startSignUp sets. onCreate fills the account field from the stored
 * user's phone when there is one, and it changes the button image and title for reset mode.
 * Tapping send-code checks the account and requests a sign-up or reset code. Tapping the main
 * button validates account, password and code, then sends a signUp or resetPassword request. Each
 * request's result comes back through onEvent by type 5 to 8; a successful sign-up opens
 * DataSetActivity and a successful reset logs out and returns to SignInActivity.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.concurrent.atomic.AtomicBoolean;

public class SignUpActivity extends BaseActivity implements
    View.OnClickListener {
  private CountDownTimer countDownTimer;
  private EditText accountEdit, authcodeEdit, passwordEdit;
  private ImageView signUpButton;
  private TextView sendCodeText;
  private EventDispatcher resultCallback;
  /**
   * Raised when a code request goes out and lowered by the countdown's onFinish, blocking repeat
   * sends for 60 seconds.
   */
  private AtomicBoolean codeSending = new AtomicBoolean(false);
  private UserManager userManager;
  /**
   * Read from the intent in onCreate; it chooses the reset branch in both runInitOnce and
   * sendAuthCode.
   */
  private boolean isResetPassword;
  private TitleView titleView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sign_up_activity);
    userManager = UserManager.getInstance();
    resultCallback = getLifecycleHelper();
    // onInit must run before the prefill below, which writes into accountEdit.
    onInit();
    initCountDown();

    // Prefills only when stored user info exists and its phone is non-empty; otherwise the field
    // keeps its layout text.
    NewElfUserInfoDetailBean userInfoDetailBean = userManager.getUserInfo();
    if (userInfoDetailBean != null) {
      String userPhone = userInfoDetailBean.getPhone();
      if (!StringUtils2.isEmpty(userPhone)) {
        accountEdit.setText(userPhone);
      }
    }

    // Defaults to false, so an intent without the extra opens plain sign-up.
    isResetPassword =
        getIntent().getBooleanExtra("sign_up_page_is_forget_pwd", false);
    signUpButton.setImageResource(
        isResetPassword ? R.drawable.sign_up_btn_change_pwd
            : R.drawable.sign_up_btn_sign_up_now);

    // In sign-up mode the title stays as the layout sets it.
    if (isResetPassword) {
      titleView.setTitle(R.string.sign_up_reset_pwd_title);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override protected void onEvent(Event message) {
    super.onEvent(message);
    // Types 5 and 6 come from sendAuthCode, 7 and 8 from runInitOnce; both send-code results share
    // one handler.
    switch (message.type) {
      case 5: // sign-up verify code sent
        handleSendCodeResult(message);
        break;
      case 6: // reset verify code sent
        handleSendCodeResult(message);
        break;
      case 7: // signed up
        handleSignUpResult(message);
        break;
      case 8: // password reset
        handleResetPwdResult(message);
        break;
    }
  }

  private void handleSendCodeResult(Event message) {
    BaseResultBean baseResultBean = (BaseResultBean) message.data;
    if (baseResultBean != null) {
      ToastUtils.show(R.string.sign_in_send_verify_code_success);
    }
    hideLoading();
  }

  /**
   * On success the user is logged out before SignInActivity opens, so the reset ends on the
   * sign-in screen with no one signed in.
   */
  private void handleResetPwdResult(Event message) {
    hideLoading();
    BaseResultBean baseResultBean = (BaseResultBean) message.data;
    if (baseResultBean != null) {
      userManager.logout();
      ToastUtils.show(R.string.sign_up_reset_pwd_success);
      IntentUtils.startActivity(this, new Intent(this, SignInActivity.class));
      finish();
    }
  }

  /**
   * On success the next screen gets data_set_is_first_set = true; on a null result the user stays
   * here and only the indicator is hidden.
   */
  private void handleSignUpResult(Event message) {
    hideLoading();
    BaseResultBean baseResultBean = (BaseResultBean) message.data;
    if (baseResultBean != null) {
      ToastUtils.show(R.string.sign_up_sign_up_success);
      Intent intent = new Intent(this, DataSetActivity.class);
      intent.putExtra("data_set_is_first_set", true);
      IntentUtils.startActivity(this, intent);
      finish();
    }
  }

  @Override protected void onInit() {
    super.onInit();

    titleView = findViewById(R.id.title);
    accountEdit = findViewById(R.id.et_account);
    authcodeEdit = (EditText) findViewById(R.id.et_authcode);
    passwordEdit = (EditText) findViewById(R.id.et_password);
    signUpButton = findViewById(R.id.btn_signup);
    signUpButton.setOnClickListener(this);
    sendCodeText = findViewById(R.id.send_authcode);
    sendCodeText.setOnClickListener(this);

    int screenWidth = AndroidUtils.getScreenSize(this).width;
    int screenHeight = AndroidUtils.getScreenSize(this).height;

    // Used only for the three underline views; the input wrappers use 108/1080 instead, e.g. 75 px
    // against 108 px on a 1080-px-wide screen.
    int nameMargin = (int) (75f / 1080 * screenWidth);

    LinearLayout accountWrapper = findViewById(R.id.wrapper_account);
    ViewGroup.MarginLayoutParams accountParams =
        (ViewGroup.MarginLayoutParams) accountWrapper.getLayoutParams();
    // 42/640 of the height, which is 84 px on a 1280-px-tall screen.
    accountParams.topMargin = (int) (42 / 640f * screenHeight);
    accountParams.leftMargin = (int) (108f / 1080 * screenWidth);
    accountParams.rightMargin = accountParams.leftMargin;
    LinearLayout authcodeWrapper = findViewById(R.id.wrapper_authcode);
    ViewGroup.MarginLayoutParams authCodeParams =
        (ViewGroup.MarginLayoutParams) authcodeWrapper.getLayoutParams();
    authCodeParams.topMargin = (int) (24f / 640 * screenHeight);
    authCodeParams.leftMargin = accountParams.leftMargin;
    authCodeParams.rightMargin = accountParams.leftMargin;
    LinearLayout passwordWrapper = findViewById(R.id.wrapper_password);
    ViewGroup.MarginLayoutParams passwordParams =
        (ViewGroup.MarginLayoutParams) passwordWrapper.getLayoutParams();
    // The password wrapper reuses the auth-code wrapper's top margin, and every wrapper takes the
    // account wrapper's left margin for both sides.
    passwordParams.topMargin = authCodeParams.topMargin;
    passwordParams.leftMargin = accountParams.leftMargin;
    passwordParams.rightMargin = accountParams.leftMargin;

    ViewGroup.MarginLayoutParams signUpParams =
        (ViewGroup.MarginLayoutParams) signUpButton.getLayoutParams();
    signUpParams.topMargin = (int) (45f / 640 * screenHeight);
    signUpParams.bottomMargin = (int) (14f / 640 * screenHeight);

    View xhx_one = findViewById(R.id.xiahuaxian);
    View xhx_two = findViewById(R.id.xiahuaxian2);
    View xhx_three = findViewById(R.id.xiahuaxian3);
    ViewGroup.MarginLayoutParams xhxParams =
        (ViewGroup.MarginLayoutParams) xhx_one.getLayoutParams();
    // 5/640 of the height (10 px on a 1280-px-tall screen), applied to all three underlines.
    int xhxTopMargin = (int) (5f / 640 * screenHeight);
    xhxParams.leftMargin = nameMargin;
    xhxParams.rightMargin = nameMargin;
    xhxParams.topMargin = xhxTopMargin;
    ViewGroup.MarginLayoutParams xhx2Params =
        (ViewGroup.MarginLayoutParams) xhx_two.getLayoutParams();
    xhx2Params.leftMargin = nameMargin;
    xhx2Params.rightMargin = nameMargin;
    xhx2Params.topMargin = xhxTopMargin;
    ViewGroup.MarginLayoutParams xhx3Params =
        (ViewGroup.MarginLayoutParams) xhx_three.getLayoutParams();
    xhx3Params.leftMargin = nameMargin;
    xhx3Params.rightMargin = nameMargin;
    xhx3Params.topMargin = xhxTopMargin;
  }

  private void initCountDown() {
    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        // Rounds up: 1,200 ms left gives ceil(1.2) = 2, shown as 2S.
        long time = (long) Math.ceil(millisUntilFinished / 1000.0);
        String text = time + "S";
        sendCodeText.setText(text);
      }

      @Override public void onFinish() {
        // No other code in this class clears codeSending.
        sendCodeText.setText(R.string.sign_in_resend);
        codeSending.set(false);
      }
    };
  }

  @Override public void onClick(View v) {
    int resId = v.getId();
    if (resId == R.id.btn_signup) {
      runInitOnce();
    } else if (resId == R.id.send_authcode) {
      sendAuthCode();
    }
  }

  /**
   * Checks run in the order account, password, code, and the first failure returns with no
   * request; reset mode sends code and password to resetPassword (type 8), sign-up mode to signUp
   * (type 7).
   */
  private void runInitOnce() {
    if (!userManager.checkAccount(accountEdit)) {
      return;
    }

    if (!userManager.checkPassword(passwordEdit)) {
      return;
    }

    CharSequence authCodeCharSequence = authcodeEdit.getText();
    if (!userManager.checkCode(authCodeCharSequence)) {
      return;
    }

    // Taken straight from the field text.
    String password = passwordEdit.getText().toString();
    if (isResetPassword) {
      userManager.resetPassword(authCodeCharSequence.toString(), password,
          new EventCodedBeanCallback(BaseResultBean.class, resultCallback,
              8));
    } else {
      userManager.signUp(authCodeCharSequence.toString(), password,
          new EventCodedBeanCallback(BaseResultBean.class, resultCallback,
              7));
    }
    // Shown only once a request is out; handleSignUpResult or handleResetPwdResult hides it.
    showLoading();
  }

  /**
   * Sets codeSending and starts the countdown after a request is sent; the flag clears in onFinish.
   */
  private void sendAuthCode() {
    if (codeSending.get()) {
      // If authCode is sending, return directly.
      return;
    }

    // The account is checked before the flag and countdown change, so a failed check leaves
    // sending available.
    if (!userManager.checkAccount(accountEdit)) {
      return;
    }

    // Reset mode requests a reset code (result type 6); sign-up mode requests a sign-up code (type
    // 5).
    if (isResetPassword) {
      userManager.sendResetCode(new EventCodedBeanCallback(BaseResultBean.class,
          resultCallback, 6));
    } else {
      userManager.sendSignUpCode(new EventCodedBeanCallback(BaseResultBean.class,
          resultCallback,
          5));
    }
    codeSending.set(true);
    countDownTimer.start();

    showLoading();
  }

}
