/*
 * Runs the phone-number form used both to register and to reset a password. The boolean extra
 * sign_up_page_is_forget_pwd, read in onCreate, picks the mode, which sets the button image, the
 * title, and which UserManager requests are made. The user requests an SMS code (type 6 for reset,
 * 5 for sign-up), then submits code and password (type 8 for reset, 7 for sign-up); responses come
 * back as numbered events in onEventReceived. A successful reset clears the cached user data and
 * opens the password sign-in screen. A successful sign-up sends a password login with the new
 * password and opens the profile editor. The resend countdown updates the send button through
 * events 840 and 841.
 */
package com.dorsalia.module.main.activity.tabMine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.CommonUtils;

public class SignInByQrCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so all instances share it, and each onCreate replaces it with a new timer.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Static, so its value carries over to the next instance of this screen.
     */
    private static boolean canSendCode = true;
    private TitleView titleView;
    private EditText accountEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private ImageView signUpButton;
    private TextView sendAuthCodeView;
    private EventDispatcher httpHandler;
    /**
     * Read from the intent in onCreate; it picks both the send-code request and the submit
     * request.
     */
    private boolean isForgetPwd;
    private UserManager userManager;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * Handles type 8. Loading is dismissed first, so it ends whatever the outcome.
     */
    private void onResetPwdResponse(Event event) {
        dismissLoading();
        BaseResultBean resultBean = (BaseResultBean) event.data;
        if (resultBean != null) {
            // Cached user data is cleared before the sign-in screen is opened for a fresh login.
            userManager.clearUserCache();
            ToastUtils.show(R.string.sign_up_reset_pwd_success);
            IntentUtils.startActivity(this, new Intent(this, SignInByPasswordActivity.class));
            finish();
        }
    }

    /**
     * On a non-null result it requests the profile and keeps loading shown; on null it only
     * dismisses loading.
     */
    private void onSignUpCheckResponse(Event event) {
        BaseResultBean resultBean = (BaseResultBean) event.data;
        if (resultBean != null) {
            requestUserInfo();
        } else {
            dismissLoading();
        }
    }

    /**
     * Handles type 7. On success it sends a password login using the new password, then opens the
     * profile editor and closes this screen.
     */
    private void onSignUpResponse(Event event) {
        dismissLoading();
        BaseResultBean resultBean = (BaseResultBean) event.data;
        if (resultBean != null) {
            ToastUtils.show(R.string.sign_up_sign_up_success);
            savePassword();
            PersonalDataEditActivity.Launcher.startActivity(this, true);
            finish();
        }
    }

    /**
     * Handles type 35. Unlike the sign-in screen, it sets no activity result and posts only two
     * events, 89 then 34.
     */
    private void onUserInfoResponse(Event event) {
        NewElfUserAllInfoBean allInfoBean = (NewElfUserAllInfoBean) event.data;
        Logger.logInfo("test_user_info", "value:[" + allInfoBean + "]");
        if (allInfoBean != null) {
            userManager.saveUserAllInfo(allInfoBean);
            ToastUtils.show(R.string.sign_in_sign_in_success);
            finish();
            Event event1 = Event.obtain(34);
            Event event2 = Event.obtain(89);
            EventManager.post(event2);
            EventManager.post(event1);
        }
        dismissLoading();
    }

    /**
     * Handles both send kinds. On failure only the flag is reset; the timer and label are left as
     * they are.
     */
    private void onSendCodeResponse(Event event) {
        BaseResultBean resultBean = (BaseResultBean) event.data;
        if (resultBean != null) {
            countDownTimer.start();
            canSendCode = false;
            ToastUtils.show(R.string.sign_in_send_verify_code_success);
        } else {
            canSendCode = true;
        }
        dismissLoading();
    }

    /**
     * Counts 60 seconds in 1-second steps, posting each label as event 840 and the end as 841 for
     * onEventReceived to show.
     */
    private void initCountDownTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                // Example: with 59400 ms left, the label shows "60S".
                int value = (int) Math.ceil(millis / 1000.0);
                String str = value + "S";
                Event event = Event.obtain(840);
                event.data = str;
                EventManager.post(event);
                Logger.logInfo("test_countdown:", value);
            }

            @Override
            public void onFinish() {
                canSendCode = true;
                EventManager.post(Event.obtain(841));
            }
        };
    }

    /**
     * Sends the password field text untrimmed as a password login under type 2.
     */
    private void savePassword() {
        String value = passwordEdit.getText().toString();
        userManager.loginByPassword(value, new EventCodedBeanCallback<>(
                BaseResultBean.class, httpHandler, 2));
    }

    /**
     * Rejects the tap while a send is pending or the countdown runs, then checks the phone. The
     * flag is cleared before the response so a second tap cannot send again.
     */
    private void sendVerifyCode() {
        if (!canSendCode) {
            showLongToast(R.string.send_verify_code_fastly);
            return;
        }
        if (!userManager.checkPhoneInput(accountEdit)) {
            return;
        }
        if (isForgetPwd) {
            userManager.sendResetPasswordVerifyCode(new EventCodedBeanCallback<>(BaseResultBean.class, httpHandler,
                    6));
        } else {
            userManager.sendSignUpVerifyCode(new EventCodedBeanCallback<>(BaseResultBean.class, httpHandler,
                    5));
        }
        canSendCode = false;
        showLoading();
    }

    /**
     * Checks the phone, then the code, then the password, in that order; the first failure returns
     * before any request or loading indicator.
     */
    private void submitSignUp() {
        if (!userManager.checkPhoneInput(accountEdit)) {
            return;
        }
        // The code and password fields must pass their checks before any request goes out.
        if (!userManager.verifyCode(authCodeEdit)) {
            return;
        }
        // Kept as a CharSequence and converted to a string only when the request is built.
        CharSequence authCodeValue = authCodeEdit.getText();
        if (!userManager.validatePassword(passwordEdit.getText())) {
            return;
        }
        // Holds the password field text, untrimmed; it is passed as the second argument to both
        // resetPassword and signUp.
        String accountValue = (passwordEdit.getText().toString());
        if (isForgetPwd) {
            userManager.resetPassword(authCodeValue.toString(), accountValue, new EventCodedBeanCallback<>(
                    BaseResultBean.class, httpHandler, 8));
        } else {
            userManager.signUp(authCodeValue.toString(), accountValue, new EventCodedBeanCallback<>(
                    BaseResultBean.class, httpHandler, 7));
        }
        showLoading();
    }

    private void requestUserInfo() {
        userManager.requestUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class,
                httpHandler, 35));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submit, send-code and the two policy links are the only views handled here; all four
        // have listeners set in onContentReady or onCreate.
        if (id == R.id.btn_signup) {// 点击 注册
            submitSignUp();
        } else if (id == R.id.send_authcode) {// 点击 发送验证码
            sendVerifyCode();
        } else if (id == R.id.tv_policy) {// 隐私
            CommonUtils.openWebPage(this, "https://static.example/html/privacy.html");
        } else if (id == R.id.tv_agreement) {// 协议
            CommonUtils.openWebPage(this, "https://static.example/html/agreement.html");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the layout is inflated.
        this.immersionBar.statusBarColor(R.color.main_color);
        setContentView(R.layout.sign_up_activity);
        userManager = UserManager.getInstance();
        httpHandler = getEventHelper();
        EventManager.register(this);
        onContentReady();
        initCountDownTimer();
        // Pre-fills the phone field from the cached user profile, but only when the stored phone
        // is not blank.
        NewElfUserInfoDetailBean userInfoBean = userManager.getUserInfo();
        if (userInfoBean != null) {
            String phone = userInfoBean.getPhone();
            if (!StringUtils2.isBlank(phone)) {
                accountEdit.setText(phone);
            }
        }
        // The mode is read after the views are bound, so the layout and margins do not depend on
        // it; only the button image and title change.
        isForgetPwd = getIntent().getBooleanExtra("sign_up_page_is_forget_pwd", false);
        signUpButton.setImageResource(isForgetPwd ? R.drawable.sign_up_btn_change_pwd : R.drawable.sign_up_btn_sign_up_now);
        if (isForgetPwd) {
            titleView.setTitle(R.string.sign_up_reset_pwd_title);
        }
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * Binds views and scales margins to the screen. At 1080x1920: the field rows get 128/1280*1080
     * = 108 px on each side, the first row 42/640*1920 = 126 px on top, and the underlines about
     * 50/720 of the width, about 75 px.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        titleView = findViewById(R.id.titleView);
        accountEdit = findViewById(R.id.et_account);
        authCodeEdit = findViewById(R.id.et_authcode);
        passwordEdit = findViewById(R.id.et_password);
        signUpButton = findViewById(R.id.btn_signup);
        signUpButton.setOnClickListener(this);
        sendAuthCodeView = findViewById(R.id.send_authcode);
        sendAuthCodeView.setOnClickListener(this);
        int screenWidth = AndroidUtils.getScreenSize(this).width;
        int screenHeight = AndroidUtils.getScreenSize(this).height;
        int margin = (int) (0.06944445F * screenWidth);
        LinearLayout wrapperAccount = findViewById(R.id.wrapper_account);
        ViewGroup.MarginLayoutParams wrapAccountParam = (ViewGroup.MarginLayoutParams) wrapperAccount
                .getLayoutParams();
        wrapAccountParam.topMargin = (int) (42 / 640f * screenHeight);
        wrapAccountParam.leftMargin = (int) (128 / 1280f * screenWidth);
        // The right margin copies the left one, so each field row is centred horizontally.
        wrapAccountParam.rightMargin = (int) (wrapAccountParam.leftMargin);
        LinearLayout wrapperAuthCode = findViewById(R.id.wrapper_authcode);
        ViewGroup.MarginLayoutParams wrapperAuthCodeParam = (ViewGroup.MarginLayoutParams) wrapperAuthCode.getLayoutParams();
        wrapperAuthCodeParam.topMargin = (int) (48 / 1280f * screenHeight);
        wrapperAuthCodeParam.leftMargin = (int) (128 / 1280f * screenWidth);
        wrapperAuthCodeParam.rightMargin = (int) (wrapperAuthCodeParam.leftMargin);
        LinearLayout wrapperPass = findViewById(R.id.wrapper_password);
        ViewGroup.MarginLayoutParams wrapperPassParam = (ViewGroup.MarginLayoutParams) wrapperPass.getLayoutParams();
        wrapperPassParam.topMargin = (int) (48 / 1280f * screenHeight);
        wrapperPassParam.leftMargin = (int) (128 / 1280f * screenWidth);
        wrapperPassParam.rightMargin = (int) (wrapperPassParam.leftMargin);
        ViewGroup.MarginLayoutParams signUpBtnParam = (ViewGroup.MarginLayoutParams) signUpButton.getLayoutParams();
        signUpBtnParam.topMargin = (int) (90 / 1280f * screenHeight);
        signUpBtnParam.bottomMargin = (int) (28 / 1280f * screenHeight);
        View xhxLine1 = findViewById(R.id.xiahuaxian);
        ViewGroup.MarginLayoutParams xhxLine1Param = (ViewGroup.MarginLayoutParams) xhxLine1.getLayoutParams();
        xhxLine1Param.leftMargin = margin;
        xhxLine1Param.rightMargin = margin;
        xhxLine1Param.topMargin = (int) (10 / 1280f * screenHeight);
        View xhxLine2 = findViewById(R.id.xiahuaxian2);
        ViewGroup.MarginLayoutParams xhxLine2Param = (ViewGroup.MarginLayoutParams) xhxLine2.getLayoutParams();
        xhxLine2Param.leftMargin = margin;
        xhxLine2Param.rightMargin = margin;
        xhxLine2Param.topMargin = (int) (10 / 1280f * screenHeight);
        View xhxLine3 = findViewById(R.id.xiahuaxian3);
        ViewGroup.MarginLayoutParams xhxLine3param = (ViewGroup.MarginLayoutParams) xhxLine3.getLayoutParams();
        xhxLine3param.leftMargin = margin;
        xhxLine3param.rightMargin = margin;
        xhxLine3param.topMargin = (int) (10 / 1280f * screenHeight);
    }

    /**
     * Routes responses by type. Send-code types 6 and 5 share one handler; 7 is sign-up, 8 reset,
     * 35 profile, 36 sign-up check, and 840/841 the countdown label.
     */
    @Override
    protected void onEventReceived(Event msg) {
        super.onEventReceived(msg);
        switch (msg.type) {
            case 7: {
                onSignUpResponse(msg);
                break;
            }
            case 6:
            case 5: {
                onSendCodeResponse(msg);
                break;
            }
            case 36: {
                onSignUpCheckResponse(msg);
                break;
            }
            case 35: {
                onUserInfoResponse(msg);
                break;
            }
            case 8: {
                onResetPwdResponse(msg);
                break;
            }
            case 840: {
                // Carries the "<seconds>S" text built in onTick.
                String value = (String) msg.data;
                sendAuthCodeView.setText(value);
                break;
            }
            case 841: {
                sendAuthCodeView.setText(R.string.sign_in_resend);
                break;
            }
        }
    }
}
