/*
 * Runs the sign-in screen, which logs a user in with either a password or a verification code.
 * Taps arrive in onClick, which switches between the two modes, sends a code, masks or shows the
 * password field, or opens SignUpActivity. Each UserManager request carries an
 * EventCodedBeanCallback with a numeric type, and onEvent routes the returned result by that type.
 * A successful login then requests the full user info, and only when that arrives is it saved, the
 * screen finished and event 34 posted. The codeSending flag and a 60-second countdown together
 * block a second code request until the countdown ends.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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
import com.zalvifen.classic.bean.user.NewElfUserAllInfoBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 登录主页
 */

public class SignInActivity extends BaseActivity implements
    View.OnClickListener {
  private ImageView loginButton;
  private EditText accountEdit;
  private EditText passEdit;

  private TextView forgetPassText;
  private TextView signUpText;
  private TextView otherLoginText;
  private TextView sendCodeText;
  private ImageView passCryptIcon;

  private CountDownTimer countDownTimer;
  private UserManager userManager;
  /**
   * Dispatcher handed to every request callback built here; results come back through onEvent
   * carrying the type number given to that callback.
   */
  private EventDispatcher resultCallback;
  /**
   * Starts false, so the first tap on the eye icon switches the field to masked input rather than
   * revealing it.
   */
  private boolean passwordMasked = false;
  /**
   * Set when a code request goes out and cleared only by the countdown's onFinish, so even a
   * failed request blocks resending for the full 60 seconds.
   */
  private AtomicBoolean codeSending = new AtomicBoolean(false);

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be in place before onInit, whose findViewById calls depend on it.
    setContentView(R.layout.sign_in_activity);
    resultCallback = getLifecycleHelper();
    userManager = UserManager.getInstance();
    onInit();
    initCountDown();
  }

  @Override protected void onEvent(Event message) {
    super.onEvent(message);
    // Each case number matches the third argument of an EventCodedBeanCallback built in this
    // class: 1 in the send-code branch of onClick, 2 and 3 in attemptLogin, 4 in runInitOnce;
    // other types are handled only by the superclass call above.
    switch (message.type) {
      case 1: // verify code sent
        handleSendCodeResult(message);
        break;
      case 2: // login with verify code
        handleLoginResult(message);
        break;
      case 3: // login with password
        handleLoginResult(message);
        break;
      case 4: // user info fetched
        handleUserInfoResult(message);
        break;
    }
  }

  /**
   * Both login modes end here; a non-null result starts the user-info request and leaves the
   * loading indicator up until handleUserInfoResult hides it, while a null result only hides the
   * indicator.
   */
  private void handleLoginResult(Event message) {
    BaseResultBean baseResultBean = (BaseResultBean) message.data;
    if (baseResultBean != null) {
      runInitOnce();
    } else {
      hideLoading();
    }
  }

  /**
   * The toast needs a non-null result, but the indicator is hidden either way.
   */
  private void handleSendCodeResult(Event message) {
    BaseResultBean baseResultBean = (BaseResultBean) message.data;
    if (baseResultBean != null) {
      ToastUtils.show(R.string.sign_in_send_verify_code_success);
    }
    hideLoading();
  }

  private void handleUserInfoResult(Event message) {
    NewElfUserAllInfoBean elfUserAllInfoBean =
        (NewElfUserAllInfoBean) message.data;
    Logger.logDebug("test_user_info", "value:[" + elfUserAllInfoBean + "]");
    if (elfUserAllInfoBean != null) {
      // The info is saved before the screen finishes and before event 34 is posted, so it is
      // already stored when that event goes out.
      userManager.saveUserAllInfo(elfUserAllInfoBean);
      ToastUtils.show(R.string.sign_in_sign_in_success);
      finish();
      EventManager.post(Event.obtain(34));
    }
    // Reached on both paths, so a null user-info result still clears the indicator that
    // handleLoginResult left showing.
    hideLoading();
  }

  private void initCountDown() {
    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        // Rounds the remaining time up to whole seconds: 59,001 ms gives ceil(59.001) = 60, shown
        // as 60S, and 1,200 ms gives 2S.
        long time = (long) Math.ceil(millisUntilFinished / 1000.0);
        String text = time + "S";
        sendCodeText.setText(text);
      }

      // Restores the resend label and clears codeSending; no other code in this class resets the
      // flag.
      @Override public void onFinish() {
        sendCodeText.setText(R.string.sign_in_resend);
        codeSending.set(false);
      }
    };
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops further onTick calls from writing into sendCodeText after the activity is
    // destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override protected void onInit() {
    super.onInit();

    TextView accountPass = findViewById(R.id.tv_account_pass);
    signUpText = findViewById(R.id.tv_sign_up);
    signUpText.setOnClickListener(this);
    otherLoginText = findViewById(R.id.othermethod_login);
    otherLoginText.setOnClickListener(this);
    forgetPassText = findViewById(R.id.forget_pass);
    forgetPassText.setOnClickListener(this);
    passCryptIcon = findViewById(R.id.pass_plain_crypt);
    sendCodeText = findViewById(R.id.send_authcode);
    loginButton = findViewById(R.id.btn_login);
    passCryptIcon.setOnClickListener(this);
    sendCodeText.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    accountEdit = findViewById(R.id.et_account);
    // Puts the caret after any text the field already holds.
    accountEdit.setSelection(accountEdit.getText().length());
    passEdit = findViewById(R.id.et_pass);
    passEdit.setSelection(passEdit.getText().length());

    // The margins below are fixed fractions of the screen: vertical ones are n/640 of the height
    // and horizontal ones n/1080 of the width, so spacing stretches with the display.
    int screenWidth = AndroidUtils.getScreenSize(this).width;
    int screenHeight = AndroidUtils.getScreenSize(this).height;

    ImageView imageView = findViewById(R.id.iv_app_icon);
    ViewGroup.MarginLayoutParams iconParams =
        DimenUtils.resizeView(imageView, screenWidth, 142, 142);
    // On a 1280-px-tall screen this gives 59/640 × 1280 = 118 px above the icon and 44/640 × 1280
    // = 88 px below it.
    iconParams.topMargin = (int) (59f / 640 * screenHeight);
    iconParams.bottomMargin = (int) (44f / 640 * screenHeight);

    ViewGroup.MarginLayoutParams nameParams =
        (ViewGroup.MarginLayoutParams) accountPass.getLayoutParams();
    // Shared side inset for the label, both input wrappers and both underline views; on a
    // 720-px-wide screen 114/1080 × 720 = 76 px.
    int nameMargin = (int) (114f / 1080 * screenWidth);
    nameParams.leftMargin = nameMargin;

    LinearLayout accountWrapper = findViewById(R.id.wrapper_account);
    ViewGroup.MarginLayoutParams wrapperParams = (ViewGroup.MarginLayoutParams) accountWrapper.getLayoutParams();
    wrapperParams.leftMargin = nameMargin;
    wrapperParams.rightMargin = nameMargin;
    wrapperParams.topMargin = (int) (22f / 640 * screenHeight);

    LinearLayout passWrapper = findViewById(R.id.wrapper_pass);
    ViewGroup.MarginLayoutParams accountParams = (ViewGroup.MarginLayoutParams) passWrapper.getLayoutParams();
    accountParams.topMargin = (int) (26f / 640 * screenHeight);
    accountParams.leftMargin = nameMargin;
    accountParams.rightMargin = nameMargin;

    ViewGroup.MarginLayoutParams loginParams =
        (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
    loginParams.topMargin = (int)(24f/640 * screenHeight);
    loginParams.bottomMargin = (int)(14f/640 * screenHeight);

    View xhx_one = findViewById(R.id.xiahuaxian);
    View xhx_two = findViewById(R.id.xiahuaxian2);
    ViewGroup.MarginLayoutParams xhxParams =
        (ViewGroup.MarginLayoutParams) xhx_one.getLayoutParams();
    // Divides by 512 instead of 640: on a 1024-px-tall screen 6/512 × 1024 = 12 px for both
    // underlines.
    int xhxTopMargin = (int)(6f / 512 * screenHeight);
    xhxParams.leftMargin = nameMargin;
    xhxParams.rightMargin = nameMargin;
    xhxParams.topMargin = xhxTopMargin;
    ViewGroup.MarginLayoutParams xhx2Params =
        (ViewGroup.MarginLayoutParams) xhx_two.getLayoutParams();
    xhx2Params.leftMargin = nameMargin;
    xhx2Params.rightMargin = nameMargin;
    xhx2Params.topMargin = xhxTopMargin;

    LinearLayout wp_othmethod = findViewById(R.id.wrapper_othermethod);
    ViewGroup.MarginLayoutParams wp_othMeParams =
        (ViewGroup.MarginLayoutParams) wp_othmethod.getLayoutParams();
    // About 20.3% of the width, the same factor used below for the right margin of the
    // forget-password wrapper.
    wp_othMeParams.leftMargin = (int)(0.20277777F * screenWidth);

    LinearLayout wp_Forget = findViewById(R.id.wrapper_forget);
    ViewGroup.MarginLayoutParams wp_ForgetParams = (ViewGroup.MarginLayoutParams)wp_Forget.getLayoutParams();
    wp_ForgetParams.rightMargin = (int)(0.20277777F * screenWidth);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.othermethod_login) {
      CharSequence charSequence = otherLoginText.getText();
      // The mode is read from the link's current text: if it still offers code login, the screen
      // enters code mode, where the link offers phone-number login instead, the eye icon hides and
      // the send-code text shows; isVerifyCodeLogin reads the same text.
      if (charSequence.toString()
          .equals(getString(R.string.sign_in_verify_code_login))) {
        otherLoginText.setText(R.string.sign_in_phone_number_login);
        passCryptIcon.setVisibility(View.GONE);
        sendCodeText.setVisibility(View.VISIBLE);
      } else {
        otherLoginText.setText(R.string.sign_in_verify_code_login);
        passCryptIcon.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
      }

      // Clears the field so text typed in one mode is not carried into the other, then swaps the
      // hint to match the new mode.
      passEdit.setText("");
      charSequence = passEdit.getHint();
      if (charSequence.toString().equals(getString(R.string.sign_in_pwd))) {
        passEdit.setHint(R.string.sign_in_verify_code);
      } else {
        passEdit.setHint(R.string.sign_in_pwd);
      }
    } else if (id == R.id.send_authcode) {
      // Ignores taps while an earlier code is still counting down.
      if (codeSending.get()) {
        return;
      }
      // The countdown starts before the request is sent and keeps running whatever the result,
      // since handleSendCodeResult never stops it.
      countDownTimer.start();
      userManager.sendLoginCode(new EventCodedBeanCallback(BaseResultBean.class, resultCallback,
          1));
      codeSending.set(true);

      showLoading();
    } else if (id == R.id.pass_plain_crypt) {
      // Taps alternate: the first sets masked text input with the hide icon, the next sets
      // visible-password input with the show icon, and so on.
      if (!passwordMasked) {
        passwordMasked = true;
        passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passCryptIcon.setImageResource(R.drawable.sign_in_icon_pwd_hide);
      } else {
        if (passwordMasked) {
          passwordMasked = false;
          passEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          passCryptIcon.setImageResource(R.drawable.sign_in_icon_pwd_show);
        }
      }
      // Changing the input type can move the caret, so it is put back after the last character.
      passEdit.setSelection(passEdit.getText().length());
    } else if (id == R.id.forget_pass) {
      startSignUp(true);
    } else if (id == R.id.btn_login) {
      attemptLogin();
    } else if (id == R.id.tv_sign_up) {
      startSignUp(false);
    } else if (id == R.id.iv_back) {
      finish();
    }
  }

  /**
   * Requests the full user info once a login has succeeded; the answer returns as event type 4 to
   * handleUserInfoResult.
   */
  private void runInitOnce() {
    userManager.fetchUserInfo(new EventCodedBeanCallback(NewElfUserAllInfoBean.class, resultCallback,
        4));
  }

  /**
   * Any failed check returns with no request sent and no loading indicator shown. Code mode
   * validates the trimmed field text, password mode validates the EditText itself, and both send
   * the trimmed text.
   */
  private void attemptLogin() {
    if (!userManager.checkAccount(accountEdit)) {
      return;
    }
    if (isVerifyCodeLogin()) {
      if (!userManager.checkCode(getEncryptedPassword())) {
        return;
      }
      userManager.loginWithCode(getEncryptedPassword().toString(),
          new EventCodedBeanCallback(BaseResultBean.class, resultCallback,
              2));
    } else {
      if (!userManager.checkPassword(passEdit)) {
        return;
      }
      userManager.loginWithPassword(getEncryptedPassword().toString(),
          new EventCodedBeanCallback(BaseResultBean.class, resultCallback,
              3));
    }
    // Reached only after one of the two login requests has been sent; the result handlers hide it
    // again.
    showLoading();
  }

  /**
   * True when the link offers phone-number login, which is the label set on switching into code
   * mode.
   */
  private boolean isVerifyCodeLogin() {
    String loginWay = otherLoginText.getText().toString();
    return getString(R.string.sign_in_phone_number_login).equals(loginWay);
  }

  /**
   * Returns the field text after StringUtils2.trim; both login requests send this value and
   * checkCode validates it.
   */
  private CharSequence getEncryptedPassword() {
    CharSequence encryptedPassword =
        StringUtils2.trim(passEdit.getText().toString());
    return encryptedPassword;
  }

  /**
   * The boolean extra makes SignUpActivity open in password-reset mode (true, from the
   * forget-password link) or plain sign-up mode (false).
   */
  private void startSignUp(boolean isForgetPwd) {
    final Intent intent = new Intent(this, SignUpActivity.class);
    intent.putExtra("sign_up_page_is_forget_pwd", isForgetPwd);
    IntentUtils.startActivity(this, intent);
  }

}
