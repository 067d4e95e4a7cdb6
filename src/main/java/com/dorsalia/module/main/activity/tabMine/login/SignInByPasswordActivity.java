/*
 * Runs the sign-in screen, where a user logs in with a phone number plus either a password or an
 * SMS code. Taps reach onClick, which validates input through the shared UserManager and starts
 * requests. Their callbacks come back as numbered events in onEventReceived: 1 for sending a code,
 * 2 and 3 for the two login kinds, and 4 for the user profile. A non-null login result leads to
 * the profile request, and only a non-null profile finishes the screen with result 100. The resend
 * countdown also reaches the view through events, 848 and 849, while canSendCode blocks repeat
 * sends.
 */
package com.dorsalia.module.main.activity.tabMine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.LoginGuard;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ScreenUtils;

/**
 * No separate mode field exists: the current mode is read from the text of loginModeSwitch, so any
 * change to that label's strings changes how every mode check behaves.
 */
public class SignInByPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Visible only in code mode; its text shows the countdown label while the wait runs and the
     * resend label after it ends.
     */
    private TextView sendAuthCodeView;
    /**
     * 验证码、密码 两种不同的登录方式切换
     */
    private TextView loginModeSwitch;
    /**
     * 编辑手机号
     */
    private EditText accountEdit;
    /**
     * 编辑密码/验证码
     */
    private EditText passwordEdit;
    private TextView forgetPassView;
    /**
     * Visible only in password mode; its image is swapped by the plain/cipher toggle in onClick.
     */
    private ImageView passToggleIcon;
    private ImageView loginButton;
    /**
     * Built in onCreate after the views are bound; it is started only by a successful send-code
     * response.
     */
    private CountDownTimer countDownTimer;
    /**
     * Comes from getEventHelper and is passed to every request callback, so each response is
     * delivered to onEventReceived under the type code given with it.
     */
    private EventDispatcher httpHandler;
    private UserManager userManager;
    /**
     * Flipped by the toggle icon, and also read when switching back to password mode so the input
     * type matches the icon state.
     */
    private boolean passwordVisible = false;
    /**
     * Set to false as soon as a send is tapped, and back to true when the send fails or the
     * countdown finishes.
     */
    private boolean canSendCode = true;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * Trims the field text, so both login requests send the trimmed value rather than the raw
     * input.
     */
    private CharSequence getPasswordText() {
        return StringUtils2.trim(passwordEdit.getText().toString());
    }

    /**
     * Handles both login kinds (types 2 and 3). On success the loading indicator stays up through
     * the profile request and is dismissed later by onUserInfoResponse; on a null result it is
     * dismissed here.
     */
    private void onLoginResponse(Event event) {
        BaseResultBean resultBean = (BaseResultBean) event.data;
        if (resultBean != null) {
            requestUserInfo();
        } else {
            dismissLoading();
        }
    }

    /**
     * Handles type 4. Only a non-null profile is saved, ends the screen and broadcasts the login;
     * a null profile just clears the loading state.
     */
    private void onUserInfoResponse(Event event) {
        NewElfUserAllInfoBean allInfoBean = (NewElfUserAllInfoBean) event.data;
        Logger.logInfo("test_user_info", "value:[" + allInfoBean + "]");
        if (allInfoBean != null) {
            userManager.saveUserAllInfo(allInfoBean);
            ToastUtils.show(R.string.sign_in_sign_in_success);
            // setResult must run before finish, or the caller would not receive the 100 code.
            setResult(100);
            finish();
            // The three app-wide events are posted after finish has been requested, in the order
            // 89, 34, 915.
            Event event1 = Event.obtain(34);
            Event event2 = Event.obtain(89);
            Event event3 = Event.obtain(915);
            EventManager.post(event2);
            EventManager.post(event1);
            EventManager.post(event3);
        }
        // Runs on both outcomes, so the loading indicator never stays up after the profile
        // response.
        dismissLoading();
    }

    /**
     * Handles type 1. Success starts the 60-second countdown; failure re-enables sending and
     * resets the button label straight away.
     */
    private void onSendCodeResponse(Event event) {
        BaseResultBean resultBean = (BaseResultBean) event.data;
        if (resultBean != null) {
            canSendCode = false;
            countDownTimer.start();
            ToastUtils.show(R.string.sign_in_send_verify_code_success);
        } else {
            canSendCode = true;
            // Calling onFinish directly after cancel reuses its logic: the flag goes back to true
            // and event 849 restores the resend label without waiting for a tick.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        dismissLoading();
    }

    /**
     * Counts 60 seconds in 1-second steps. Each tick posts its label as event 848 and the end
     * posts 849; onEventReceived applies both to sendAuthCodeView.
     */
    private void initCountDownTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                // Example: with 59400 ms left, the label shows "60S".
                int value = (int) Math.ceil(millis / 1000.0);
                Logger.logInfo("test_countdown:", value);
                String str = value + "S";
                Event event = Event.obtain(848);
                event.data = str;
                EventManager.post(event);
            }

            @Override
            public void onFinish() {
                canSendCode = true;
                EventManager.post(Event.obtain(849));
            }
        };
    }

    /**
     * Returns true while the label offers code login. That is the password mode: the toggle icon
     * is visible and the send button hidden, as set by the mode switch in onClick.
     */
    private boolean isVerifyCodeLoginMode() {
        String text = loginModeSwitch.getText().toString();
        return getString(R.string.sign_in_verify_code_login).equals(text);
    }

    /**
     * Checks the phone number first, then the field matching the current mode. Any failed check
     * returns before a request is sent or loading is shown.
     */
    private void submitLogin() {
        if (!userManager.checkPhoneInput(accountEdit)) {
            return;
        }
        // The true branch is the password mode, which sends loginByPassword under type 2; the code
        // mode sends loginByVerifyCode under type 3. Both go to onLoginResponse.
        if (isVerifyCodeLoginMode()) {
            if (!userManager.validatePassword(getPasswordText())) {
                return;
            }
            userManager.loginByPassword(getPasswordText().toString(), new EventCodedBeanCallback<>(
                    BaseResultBean.class, httpHandler, 2));
        } else {
            if (!userManager.verifyCode(passwordEdit)) {
                return;
            }
            // Logs a fixed mask instead of the entered code.
            Logger.logInfo("test_code:", "***");
            userManager.loginByVerifyCode(getPasswordText().toString(), new EventCodedBeanCallback<>(
                    BaseResultBean.class, httpHandler, 3));
        }
        // Reached only after a request has been sent, so loading is never shown for input that
        // failed validation.
        showLoading();
    }

    private void requestUserInfo() {
        userManager.requestUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class, httpHandler,
                4));
    }

    /**
     * Opens one page for both reset and sign-up. SignInByQrCodeActivity.onCreate reads the boolean
     * extra to choose its mode.
     */
    private void openQrCodePage(boolean isForgetPwd) {
        Intent intent = new Intent(this, SignInByQrCodeActivity.class);
        intent.putExtra("sign_up_page_is_forget_pwd", isForgetPwd);
        IntentUtils.startActivity(this, intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Flips the label, swaps which of the toggle icon and send button is visible, clears the
        // field, then sets a hint and input type for the new mode.
        if (id == R.id.othermethod_login) {// 切换登录方式
            String value = loginModeSwitch.getText().toString();
            if (value.equals(getString(R.string.sign_in_verify_code_login))) {
                loginModeSwitch.setText(R.string.sign_in_phone_number_login);
                passToggleIcon.setVisibility(View.GONE);
                sendAuthCodeView.setVisibility(View.VISIBLE);
            } else {
                loginModeSwitch.setText(R.string.sign_in_verify_code_login);
                passToggleIcon.setVisibility(View.VISIBLE);
                sendAuthCodeView.setVisibility(View.GONE);
            }
            // Cleared so text typed for one mode is never submitted in the other.
            passwordEdit.setText("");
            // The hint is checked on its own: leaving the password hint switches to the code hint
            // with visible-password type, and returning to the password hint picks the type from
            // passwordVisible.
            String hint = passwordEdit.getHint().toString();
            if (hint.equals(getString(R.string.sign_in_pwd))) {
                passwordEdit.setHint(R.string.sign_in_verify_code);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setHint(R.string.sign_in_pwd);
                if (passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        } else if (id == R.id.send_authcode) {// 点击发送验证码
            // While a send is pending or the countdown runs, a tap only shows the too-fast toast.
            if (!canSendCode) {
                showLongToast(R.string.send_verify_code_fastly);
                return;
            }
            if (!userManager.checkPhoneInput(accountEdit)) {
                return;
            }
            userManager.sendLoginVerifyCode(new EventCodedBeanCallback<>(BaseResultBean.class, httpHandler,
                    1));
            // Cleared at tap time, before any response, so a second tap during the request is
            // rejected; onSendCodeResponse sets it again.
            canSendCode = false;
            showLoading();
        } else if (id == R.id.pass_plain_crypt) {// 密码明文/暗文 得切换
            // Toggles passwordVisible and sets the matching input type and icon. passwordVisible
            // true pairs CLASS_TEXT|VARIATION_PASSWORD with the hide icon, and false pairs
            // VISIBLE_PASSWORD with the show icon.
            if (!passwordVisible) {
                passwordVisible = true;
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                passToggleIcon.setImageResource(R.drawable.sign_in_icon_pwd_hide);
            } else {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passToggleIcon.setImageResource(R.drawable.sign_in_icon_pwd_show);
                }
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (id == R.id.forget_pass) {
            openQrCodePage(true);
        } else if (id == R.id.tv_sign_up) {
            openQrCodePage(false);
        } else if (id == R.id.btn_login) {
            submitLogin();
        } else if (id == R.id.iv_back) {
            this.finish();
        }
    }

    /**
     * Binds views before starting the timer and touching the fields. With the extra set,
     * performClick runs the mode-switch branch of onClick once, so the screen opens in code mode.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity);
        httpHandler = getEventHelper();
        userManager = UserManager.getInstance();
        EventManager.register(this);
        // Must come before the setText calls and performClick, which use fields that this call
        // assigns.
        onContentReady();
        initCountDownTimer();
        accountEdit.setText("");
        passwordEdit.setText("");
        if (getIntent().getBooleanExtra("sign_up_page_by_verify_code", false)) {
            loginModeSwitch.performClick();
        }
    }

    /**
     * Cancelling stops ticks from posting events after this screen is gone. Any registered login
     * listener is notified on every destroy, whether or not login succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LoginGuard.LoginListener listener = UserManager.loginCallback;
        if (listener != null) {
            listener.onLoginResult();
        }
    }

    /**
     * Binds views and listeners, then scales margins from a 720x1280 reference to the real screen.
     * For example, a 1080x1920 screen gives a side margin of 76/720*1080 = 114 px and an icon top
     * margin of 118/1280*1920 = 177 px.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        TextView tvAccountPass = findViewById(R.id.tv_account_pass);
        loginModeSwitch = findViewById(R.id.othermethod_login);
        loginModeSwitch.setOnClickListener(this);
        forgetPassView = findViewById(R.id.forget_pass);
        forgetPassView.setOnClickListener(this);
        findViewById(R.id.tv_sign_up).setOnClickListener(this);
        passToggleIcon = findViewById(R.id.pass_plain_crypt);
        sendAuthCodeView = findViewById(R.id.send_authcode);
        loginButton = findViewById(R.id.btn_login);
        passToggleIcon.setOnClickListener(this);
        sendAuthCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountEdit = findViewById(R.id.et_account);
        accountEdit.setSelection(accountEdit.getText().length());
        passwordEdit = findViewById(R.id.et_pass);
        passwordEdit.setSelection(passwordEdit.getText().length());
        // Starts with the same input type that the toggle uses when passwordVisible is false.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        int screenWidth = AndroidUtils.getScreenSize(this).width;
        int screenHeight = AndroidUtils.getScreenSize(this).height;
        ImageView ivAppIcon = findViewById(R.id.iv_app_icon);
        ViewGroup.MarginLayoutParams imageParam = ScreenUtils.resizeView(ivAppIcon, screenWidth, 142, 142);
        imageParam.topMargin = (int) (118 / 1280f * screenHeight);
        // This one uses an 800 base instead of 1280: at a height of 1920 it gives 55/800*1920 =
        // 132 px.
        imageParam.bottomMargin = (int) (55 / 800f * screenHeight);
        ViewGroup.MarginLayoutParams tvAccountPassParam = (ViewGroup.MarginLayoutParams) tvAccountPass
                .getLayoutParams();
        int margin = (int) (76 / 720f * screenWidth);
        tvAccountPassParam.leftMargin = margin;
        LinearLayout wrapperAccount = findViewById(R.id.wrapper_account);
        ViewGroup.MarginLayoutParams wrapAccountParam = (ViewGroup.MarginLayoutParams) wrapperAccount
                .getLayoutParams();
        wrapAccountParam.leftMargin = margin;
        wrapAccountParam.rightMargin = margin;
        wrapAccountParam.topMargin = (int) (44 / 1280f * screenHeight);
        LinearLayout wrapperPass = findViewById(R.id.wrapper_pass);
        ViewGroup.MarginLayoutParams wrapperPassParam = (ViewGroup.MarginLayoutParams) wrapperPass.getLayoutParams();
        wrapperPassParam.topMargin = (int) (52 / 1280f * screenHeight);
        wrapperPassParam.leftMargin = margin;
        wrapperPassParam.rightMargin = margin;
        ViewGroup.MarginLayoutParams btnLoginParam = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
        btnLoginParam.topMargin = (int) (48 / 1280f * screenHeight);
        btnLoginParam.bottomMargin = (int) (28 / 1280f * screenHeight);
        View xhxLine = findViewById(R.id.xiahuaxian);
        ViewGroup.MarginLayoutParams xhxLine1Param = (ViewGroup.MarginLayoutParams) xhxLine.getLayoutParams();
        xhxLine1Param.leftMargin = margin;
        xhxLine1Param.rightMargin = margin;
        xhxLine1Param.topMargin = (int) (15 / 1280f * screenHeight);
        View xhxLine2 = findViewById(R.id.xiahuaxian2);
        ViewGroup.MarginLayoutParams xhxLine2Param = (ViewGroup.MarginLayoutParams) xhxLine2.getLayoutParams();
        xhxLine2Param.leftMargin = margin;
        xhxLine2Param.rightMargin = margin;
        xhxLine2Param.topMargin = (int) (15 / 1280f * screenHeight);
        LinearLayout wrapperOthermethod = findViewById(R.id.wrapper_othermethod);
        ViewGroup.MarginLayoutParams wrapperOthermethodParam = (ViewGroup.MarginLayoutParams) wrapperOthermethod.getLayoutParams();
        // About 146/720 of the screen width, mirrored by the right margin of the forget-password
        // wrapper.
        wrapperOthermethodParam.leftMargin = (int) (screenWidth * 0.20277777F);
        LinearLayout wrapperForget = findViewById(R.id.wrapper_forget);
        ViewGroup.MarginLayoutParams wrapperForgetParam = (ViewGroup.MarginLayoutParams) wrapperForget.getLayoutParams();
        wrapperForgetParam.rightMargin = (int) (screenWidth * 0.20277777F);
    }

    @Override
    public void rightTitleButtonClick(View view) {
        super.rightTitleButtonClick(view);
    }

    /**
     * Routes responses by type: 1 send code, 2 and 3 login, 4 profile, 848 countdown tick, 849
     * countdown end. Any other type is ignored after the base class has seen it.
     */
    @Override
    protected void onEventReceived(Event msg) {
        super.onEventReceived(msg);
        switch (msg.type) {
            case 1: {
                onSendCodeResponse(msg);
                break;
            }
            case 2: {
                onLoginResponse(msg);
                break;
            }
            case 3: {
                onLoginResponse(msg);
                break;
            }
            case 4: {
                onUserInfoResponse(msg);
                break;
            }
            case 848: {
                // Carries the "<seconds>S" text built in onTick.
                String value = (String) msg.data;
                sendAuthCodeView.setText(value);
                break;
            }
            case 849: {
                sendAuthCodeView.setText(R.string.sign_in_resend);
                break;
            }
        }
    }
}
