/*
 * Serves both account sign-up and password reset on one form of account, verify code and password,
 * with the mode read from the sign_up_page_is_forget_pwd extra. Requests go through UserManager
 * with EventCodedBeanCallback codes and come back through handleEvent: 5 or 6 for sending a code,
 * 7 for sign-up, and 8 for reset. canSendCode and the 60-second timer are static, so every
 * instance shares them, and the timer posts events 840 and 841 that update the send label. A
 * successful sign-up moves on to PersonalDataEditActivity, and a successful reset logs the stored
 * user out and opens SignInActivity.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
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
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UserManager;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so a countdown started by one instance still blocks sends in a later instance until
     * onFinish resets it.
     */
    private static boolean canSendCode = true;
    /**
     * Static, and replaced by the createCountDownTimer call in each onCreate.
     */
    private static CountDownTimer countDownTimer;
    private EventDispatcher requestHelper;
    private EditText accountEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private ImageView signUpButton;
    private TextView sendCodeView;
    /**
     * Set from the intent in onCreate; chooses the reset requests over the sign-up ones.
     */
    private boolean resetPasswordMode;
    private UserManager userManager;
    private TitleView titleView;

    @Override
    protected void initView() {
        super.initView();

        titleView = (TitleView) findViewById(R.id.titleView);

        accountEdit = (EditText) findViewById(R.id.et_account);
        authCodeEdit = (EditText) findViewById(R.id.et_authcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        signUpButton = (ImageView) findViewById(R.id.btn_signup);
        signUpButton.setOnClickListener(this);
        sendCodeView = (TextView) findViewById(R.id.send_authcode);
        sendCodeView.setOnClickListener(this);

        int screen_width = AndroidUtils.getScreenSize(this).width;
        int screen_height = AndroidUtils.getScreenSize(this).height;

        // Wrapper control margins in between and account edit
        ViewGroup.MarginLayoutParams para;
        para = (ViewGroup.MarginLayoutParams) ((LinearLayout) findViewById(R.id.wrapper_account)).getLayoutParams();
        para.topMargin = (int) (screen_height * 0.065625f);
        para.leftMargin = (int) (screen_width * 0.10f);
        para.rightMargin = (int) (screen_width * 0.10f);

        para = (ViewGroup.MarginLayoutParams) ((LinearLayout) findViewById(R.id.wrapper_authcode)).getLayoutParams();
        para.topMargin = (int) (screen_height * 0.0375f);
        para.leftMargin = (int) (screen_width * 0.10f);
        para.rightMargin = (int) (screen_width * 0.10f);
        para = (ViewGroup.MarginLayoutParams) ((LinearLayout) findViewById(R.id.wrapper_password)).getLayoutParams();
        para.topMargin = para.topMargin = (int) (screen_height * 0.0375f);
        para.leftMargin = (int) (screen_width * 0.10f);
        para.rightMargin = (int) (screen_width * 0.10f);

        para = (ViewGroup.MarginLayoutParams) signUpButton.getLayoutParams();
        para.bottomMargin = (int) (screen_height * 0.021875f);
        para.topMargin = (int) (screen_height * 0.0703125f);

        // Margins truncate to whole pixels: on a 1280-pixel-high screen, each underline gets a top
        // margin of 1280 * 0.0078125 = 10.
        para = (ViewGroup.MarginLayoutParams) findViewById(R.id.xiahuaxian).getLayoutParams();
        para.leftMargin = (int)(screen_width * 0.06944445f);
        para.rightMargin = (int)(screen_width * 0.06944445f);
        para.topMargin =(int) (screen_height * 0.0078125f);
        para = (ViewGroup.MarginLayoutParams) findViewById(R.id.xiahuaxian2).getLayoutParams();
        para.leftMargin = (int)(screen_width * 0.06944445f);
        para.rightMargin = (int)(screen_width * 0.06944445f);
        para.topMargin =(int) (screen_height * 0.0078125f);
        para = (ViewGroup.MarginLayoutParams) findViewById(R.id.xiahuaxian3).getLayoutParams();
        para.leftMargin = (int)(screen_width * 0.06944445f);
        para.rightMargin = (int)(screen_width * 0.06944445f);
        para.topMargin =(int) (screen_height * 0.0078125f);
    }

    @Override
    protected void handleEvent(Event event) {
        super.handleEvent(event);
        // 5 and 6 are the sign-up and reset code sends and share one handler; 840 and 841 come
        // from the timer. Types with no case here are ignored.
        switch (event.type) {
            case 5:
            case 6:
                onSendCodeResult(event);
                break;
            case 36:
                onAuthResult(event);
                break;
            case 35:
                onUserInfoResult(event);
                break;
            case 840:
                String count = (String) event.data;
                sendCodeView.setText(count);
                break;
            case 841:
                sendCodeView.setText(R.string.sign_in_resend);
                break;
            case 8:
                onResetPasswordResult(event);
                break;
            case 7:
                onSignUpResult(event);
                break;
        }
    }

    /**
     * dismissLoading runs first, so a null result still hides the indicator; a non-null one logs
     * out the stored user, opens the sign-in screen and closes this one.
     */
    private void onResetPasswordResult(Event event) {
        dismissLoading();
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            userManager.logout();
            ToastUtils.show(R.string.sign_up_reset_pwd_success);
            final Intent intent = new Intent(this, SignInActivity.class);
            IntentUtils.startActivity(this,intent);
            finish();
        }
    }

    /**
     * A non-null bean continues to the user-info request and leaves the indicator up until that
     * request answers.
     */
    private void onAuthResult(Event event) {
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            fetchUserInfo();
        } else {
            dismissLoading();
        }
    }
    /**
     * On success the toast shows, submitPhone issues a login request with code 2,
     * PersonalDataEditActivity opens, and this screen finishes, in that order.
     */
    private void onSignUpResult(Event event) {
        dismissLoading();
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            ToastUtils.show(R.string.sign_up_sign_up_success);
            submitPhone();
            PersonalDataEditActivity.Companion.jumpOnOtherFinish(this, true);
            finish();
        }
    }
    /**
     * Stores the info, finishes, and posts events 89 and then 34; unlike the sign-in screen, it
     * sets no result code and posts no 915.
     */
    private void onUserInfoResult(Event event) {

        NewElfUserAllInfoBean result = (NewElfUserAllInfoBean) event.data;
        Logger.logDebug("test_user_info", "value:[" + result + "]");
        if (result != null ) {

            userManager.saveUserInfo(result);

            ToastUtils.show(R.string.sign_in_sign_in_success);
            finish();
            //登录成功---
            Event changeList = Event.obtain(34);
            Event hotbadnewList = Event.obtain(89);
            EventManager.post(hotbadnewList);
            EventManager.post(changeList);
        }
        dismissLoading();
    }

    /**
     * A null result only re-enables sending; the timer is not touched, so the label keeps its
     * current text.
     */
    private void onSendCodeResult(Event event) {
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            countDownTimer.start();
            canSendCode = false;
            ToastUtils.show(R.string.sign_in_send_verify_code_success);
        } else {
            canSendCode = true;
        }
        dismissLoading();
    }


    // Counts down 60 seconds before another verify code may be sent
    private void createCountDownTimer() {
        // Counts down 60 000 ms with 1000 ms ticks; ceil turns 30 500 ms left into 31, posted as
        // "31S" in event 840.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int count = (int) Math.ceil((double) millisUntilFinished / 1000) ;
                String str = count + "S";
                Event event = Event.obtain(840);
                event.data = str;
                EventManager.post(event);
                Logger.logDebug("test_countdown:",count);
            }

            @Override
            public void onFinish() {
                canSendCode = true;
                EventManager.post(Event.obtain(841));
            }
        };
    }

    /**
     * Sends the password field's text through loginByPassword, tagged with callback code 2.
     */
    private void submitPhone() {
        String account = passwordEdit.getText().toString();
        userManager.loginByPassword(account, new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 2));
    }

    /**
     * Refuses while canSendCode is false, then validates the account, picks the reset or sign-up
     * code request by mode (6 or 5), and clears canSendCode before any reply, so a second tap is
     * refused.
     */
    private void requestVerifyCode() {
        if (!canSendCode) {
            showToast(R.string.send_verify_code_fastly);
            return;
        }

        if (!userManager.checkAccount(accountEdit)) {
            return;
        }
        if (resetPasswordMode) {
            userManager.sendResetPasswordVerifyCode(new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 6));
        } else {
            userManager.sendSignUpVerifyCode(new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 5));
        }
        canSendCode = false;

        showLoading();
    }

    private void fetchUserInfo() {
        // The callback is tagged with code 4.
        userManager.getUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class,requestHelper, 4));
    }

    private void submitSignUp() {
        if (!userManager.checkAccount(accountEdit)) {
            return;
        }
        // The code and the password must both pass their checks before anything is sent.
        if (!userManager.checkVerifyCode(authCodeEdit)) {
            return;
        }

        // The code text is read as typed, without trimming, and sent with the new password.
        CharSequence authCode = authCodeEdit.getText();
        if (!userManager.checkInputText(passwordEdit.getText())) {
            return;
        }

        String newPassword = passwordEdit.getText().toString();
        // Reset mode calls resetPassword with code 8; otherwise signUp is called with code 7; both
        // get the same code and new password.
        if (resetPasswordMode) {
            userManager.resetPassword(authCode.toString(), newPassword, new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 8));
        } else {
            userManager.signUp(authCode.toString(), newPassword, new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 7));
        }

        showLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_signup) {
            submitSignUp();
        } else if (v.getId() == R.id.send_authcode) {
            requestVerifyCode();
        }else if (v.getId() == R.id.tv_policy) {
            CommonUtils.openWebPage(this,"https://static.example/html/privacy.html");
        } else if (v.getId() == R.id.tv_agreement) {
            CommonUtils.openWebPage(this,"https://static.example/html/agreement.html");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionHelper.setStatusBarColor(R.color.main_color);
        setContentView(R.layout.sign_up_activity);
        userManager = UserManager.getInstance();
        requestHelper = getRequestHelper();
        EventManager.register(this);
        initView();
        createCountDownTimer();
        // Fill in the phone number of the stored user
        NewElfUserInfoDetailBean my = userManager.getUserInfoDetail();
        // A null user or an empty phone leaves the account field as the layout had it.
        if (my != null) {
            String phoneNumber = my.getPhone();
            if (!StringUtils2.isEmpty(phoneNumber)) {
                accountEdit.setText(phoneNumber);
            }
        }

        // Defaults to false, which means sign-up; SignInActivity.openSignUp(true) sets it for the
        // forgotten-password path.
        resetPasswordMode = getIntent().getBooleanExtra("sign_up_page_is_forget_pwd", false);
        signUpButton.setImageResource(resetPasswordMode ? R.drawable.sign_up_btn_change_pwd : R.drawable.sign_up_btn_sign_up_now);
        if (resetPasswordMode) {
            titleView.setTitle(R.string.sign_up_reset_pwd_title);
        }

        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters from EventManager; the static timer and flag are left as they are, so a
        // running countdown carries on into the next instance.
        EventManager.unregister(this);
    }


    @Override
    protected boolean isImmersive() {
        return true;
    }
}
