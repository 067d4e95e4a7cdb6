/*
 * Drives a sign-in screen with two modes that share one secret field: a password and an SMS verify
 * code, chosen by the text on the mode-switch button. Clicks send requests through UserManager,
 * each with an EventCodedBeanCallback that carries the activity's dispatcher and an integer code,
 * and each reply comes back into handleEvent keyed by that code. A non-null login result starts a
 * user-info fetch (code 4), whose result is saved, broadcast, and closes the screen. A 60-second
 * CountDownTimer posts events 848 and 849 through EventManager, so the send-code label is updated
 * along the same handleEvent path, while canSendCode blocks repeat sends.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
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
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.ScreenUtils;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Dispatcher from BaseActivity that is handed to every request callback so replies arrive in
     * handleEvent; onCreate assigns it before any click listener can fire.
     */
    private EventDispatcher requestHelper;
    private EditText accountEdit;
    private EditText passwordEdit;
    // Jump to reset password page
    private TextView forgetPassView;
    // Toggles the password input type when clicked
    private ImageView passToggleView;

    // Switches between password login and verify code login
    private TextView otherMethodButton;

    private ImageView loginButton;

    // Flag alternating the password input state
    private boolean passwordVisible = false;
    // Flag ensuring verify code send only while count down expires
    private boolean canSendCode = true;
    /**
     * Sends the verify code and also shows the countdown text; it is visible only in verify-code
     * mode.
     */
    private TextView sendCodeView;
    /**
     * Created once in onCreate, started on a non-null send result, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private UserManager userManager;

    @Override
    protected boolean isImmersive() {
        return true;
    }

    /**
     * Binds the views and scales their margins to the screen size
     */
    @Override
    protected void initView() {
        super.initView();
        // UI initialization
        ImageView appIcon = findViewById(R.id.iv_app_icon);
        TextView where = findViewById(R.id.tv_account_pass);

        otherMethodButton= findViewById(R.id.othermethod_login);
        otherMethodButton.setOnClickListener(this);
        forgetPassView = findViewById(R.id.forget_pass);
        forgetPassView.setOnClickListener(this);
        passToggleView = findViewById(R.id.pass_plain_crypt);
        sendCodeView = findViewById(R.id.send_authcode);
        loginButton = findViewById(R.id.btn_login);
        passToggleView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Focus cursor into the last element location
        accountEdit = (EditText) findViewById(R.id.et_account);
        accountEdit.setSelection(accountEdit.getText().length());
        passwordEdit = (EditText) findViewById(R.id.et_pass);
        passwordEdit.setSelection(passwordEdit.getText().length());
        // Starts the field with the visible-password variation, the same type the toggle sets when
        // passwordVisible goes back to false.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        int screenWidth = AndroidUtils.getScreenSize(this).width;
        int screenHeight = AndroidUtils.getScreenSize(this).height;

        // resizeView sizes the icon from the screen width and the two 142 values, then returns its
        // margin params, which get height-based top and bottom margins.
        ViewGroup.MarginLayoutParams para = ScreenUtils.resizeView(appIcon,screenWidth, 142, 142);
        para.topMargin = (int)(screenHeight * 0.0921875f);
        para.bottomMargin = (int)(screenHeight*0.06875f);
        // The same para variable is reused for each view, and every change writes into that view's
        // own layout params; initView runs from onCreate before the first layout pass, so the
        // edits take effect without an explicit layout request.
        para = (ViewGroup.MarginLayoutParams) where.getLayoutParams();
        para.leftMargin = (int)(screenWidth*0.10555556f);


        para = (ViewGroup.MarginLayoutParams) ((LinearLayout)findViewById(R.id.wrapper_account)).getLayoutParams();
        para.leftMargin = (int)(screenWidth*0.10555556f);
        para.rightMargin = (int)(screenWidth*0.10555556f);
        para.topMargin = (int)(screenHeight*0.034375f);
        // Adjust layout positions for margins and sizes both for account and password
        para = (ViewGroup.MarginLayoutParams) ((LinearLayout)findViewById(R.id.wrapper_pass)).getLayoutParams();
        para.topMargin =(int)(screenHeight*0.040625f);
        para.leftMargin = (int)(screenWidth*0.10555556f);
        para.rightMargin = (int)(screenWidth*0.10555556f);


        para = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
        para.topMargin = (int)(screenHeight*0.0375f);
        para.bottomMargin = (int)(screenHeight*0.021875f);

        // Margins are fractions of the screen size, truncated to whole pixels by the int cast; for
        // example, a 1280-pixel-high screen gives each underline a top margin of 1280 * 0.01171875
        // = 15.
        para = (ViewGroup.MarginLayoutParams) findViewById(R.id.xiahuaxian).getLayoutParams();
        para.leftMargin = (int)(screenWidth*0.10555556f);
        para.rightMargin = (int)(screenWidth*0.10555556f);
        para.topMargin =(int)(screenHeight*0.01171875f);
        para = (ViewGroup.MarginLayoutParams) findViewById(R.id.xiahuaxian2).getLayoutParams();
        para.leftMargin = (int)(screenWidth*0.10555556f);
        para.rightMargin = (int)(screenWidth*0.10555556f);
        para.topMargin =(int)(screenHeight*0.01171875f);



        // The two link wrappers get mirrored insets: a left margin for the mode switch and a right
        // margin for the forgotten-password link.
        para = (ViewGroup.MarginLayoutParams) ((LinearLayout) findViewById(R.id.wrapper_othermethod)).getLayoutParams();
        para.leftMargin = (int)(screenWidth*0.20277777f);
        para = (ViewGroup.MarginLayoutParams) ((LinearLayout) findViewById(R.id.wrapper_forget)).getLayoutParams();
        para.rightMargin = (int)(screenWidth*0.20277777f);
    }

    @Override
    protected void handleEvent(Event event) {
        super.handleEvent(event);
        // event.type is the code given to a callback or timer event; codes 2 and 3 come from the
        // two login requests and share one handler.
        switch (event.type) {
            // 发送验证码
            case 1:
                onSendCodeResult(event);
                break;

            case 2:
                onLoginResult(event);
                break;

            case 3:
                onLoginResult(event);
                break;

            // 处理登录成功后的用户信息查询
            case 4:
                onUserInfoResult(event);
                break;

            // 验证码UI显示
            case 848:
                // onTick puts the remaining seconds in event.data as text such as "60S".
                String count = (String) event.data;
                sendCodeView.setText(count);
                break;
            // 验证码UI显示
            case 849:
                sendCodeView.setText(R.string.sign_in_resend);
                break;

            default:
                break;
        }
    }

    /**
     * A non-null bean moves on to the user-info request and leaves the loading indicator up until
     * that reply arrives; a null one only hides the indicator.
     */
    private void onLoginResult(Event event) {
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            fetchUserInfo();
        } else {

            dismissLoading();
        }
    }

    /**
     * On a non-null bean the info is stored, result code 100 is set for the caller, and the
     * activity finishes; then events 89, 34 and 915 are posted, in that order, to other registered
     * receivers. dismissLoading runs in both cases.
     */
    private void onUserInfoResult(Event event) {
        NewElfUserAllInfoBean result = (NewElfUserAllInfoBean) event.data;
        Logger.logDebug("test_user_info", "value:[" + result + "]");
        if (result != null ) {

            userManager.saveUserInfo(result);

            ToastUtils.show(R.string.sign_in_sign_in_success);
            setResult(100);
            finish();

            //登录成功---
            Event changeList = Event.obtain(34);
            Event rapidbangeList = Event.obtain(89);
            Event themebangeList = Event.obtain(915);

            EventManager.post(rapidbangeList);
            EventManager.post(changeList);
            EventManager.post(themebangeList);
        }
        dismissLoading();
    }

    private void onSendCodeResult(Event event) {
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            // Keeps sends blocked for the 60 seconds the timer now runs.
            canSendCode = false;
            countDownTimer.start();
            ToastUtils.show(R.string.sign_in_send_verify_code_success);
        } else {
            // On a null result the timer is cancelled and onFinish is called by hand, which also
            // posts 849, so the label reads resend again at once.
            canSendCode = true;
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        dismissLoading();
    }

    


    /**
     * Counts down 60 seconds before another verify code may be sent
     */
    private void createCountDownTimer() {
        // Runs 60 000 ms in total with a tick every 1000 ms; the callbacks post events rather than
        // touching the view directly.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never drops a second early: 59 400 ms left gives
                // ceil(59.4) = 60, shown as "60S".
                int count = (int) Math.ceil((double) millisUntilFinished / 1000) ;
                Logger.logDebug("test_countdown:",count);
                String str = count + "S";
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
     * The mode is kept only in the button's label: this returns true when the label equals the
     * sign_in_verify_code_login string, which onClick swaps on each switch.
     */
    private boolean isVerifyCodeLoginMode() {
        String strLastChose = otherMethodButton.getText().toString();
        return this.getString(R.string.sign_in_verify_code_login).equals(strLastChose);
    }

    /**
     * Validates the account first, then the secret field with the check for the current label; a
     * failed check returns before showLoading, so no indicator is left up. When the label shows
     * the verify-code string, the field goes through loginByPassword with code 2; otherwise it
     * goes through loginByVerifyCode with code 3.
     */
    private void submitLogin() {
        if (!userManager.checkAccount(accountEdit)) {
            return;
        }

        if (isVerifyCodeLoginMode()) {
            if (!userManager.checkInputText(getPasswordText())) {
                return;
            }
            userManager.loginByPassword(getPasswordText().toString(),
                new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 2));
        } else {
            if (!userManager.checkVerifyCode(passwordEdit)) {
                return;
            }
            userManager.loginByVerifyCode(getPasswordText().toString(), new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 3));
        }

        showLoading();
    }

    /**
     * Trims the field text through StringUtils2; both the check and the request read the field
     * through here.
     */
    private CharSequence getPasswordText() {
        return StringUtils2.trim(passwordEdit.getText().toString());
    }
    private void fetchUserInfo() {
        userManager.getUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class,requestHelper, 4));
    }

    @Override
    public void onClick(View v) {
        // Mode switch: flips the label, swaps the eye icon for the send-code label, clears the
        // field, and then uses the current hint to choose the new hint and input type.
        if (v.getId() == R.id.othermethod_login) {
            String strLastChose = otherMethodButton.getText().toString();
            if (strLastChose.equals(this.getString(R.string.sign_in_verify_code_login))) {
                otherMethodButton.setText(R.string.sign_in_phone_number_login);
                passToggleView.setVisibility(View.GONE);
                sendCodeView.setVisibility(View.VISIBLE);
            } else {
                otherMethodButton.setText(R.string.sign_in_verify_code_login);
                passToggleView.setVisibility(View.VISIBLE);
                sendCodeView.setVisibility(View.GONE);
            }
            passwordEdit.setText("");
            final String originalHint = passwordEdit.getHint().toString();
            if (originalHint.equals(getString(R.string.sign_in_pwd))) {
                passwordEdit.setHint(R.string.sign_in_verify_code);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setHint(R.string.sign_in_pwd);
                // Back in password mode, the input type follows passwordVisible so it matches the
                // toggle icon's last state.
                if (passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        } else if (v.getId() == R.id.send_authcode) {
            // canSendCode is false while a send request is in flight or while the 60-second timer
            // runs.
            if (!canSendCode) {
                showToast(R.string.send_verify_code_fastly);
                return;
            }
            if (!userManager.checkAccount(accountEdit)) {
                return;
            }
            userManager.sendLoginVerifyCode(
                    new EventCodedBeanCallback<>(BaseResultBean.class,requestHelper, 1));
            // Cleared before the reply arrives, so repeated taps cannot fire a second request;
            // onSendCodeResult or the timer's onFinish sets it back.
            canSendCode = false;
            showLoading();
        } else if (v.getId() == R.id.pass_plain_crypt) {
            // Each tap flips passwordVisible: true pairs the class-text password variation with
            // the hide icon, and false pairs the visible-password variation with the show icon.
            if (!passwordVisible) {
                passwordVisible = true;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passToggleView.setImageResource(R.drawable.sign_in_icon_pwd_hide);
            } else if (passwordVisible) {
                passwordVisible = false;
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passToggleView.setImageResource(R.drawable.sign_in_icon_pwd_show);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (v.getId() == R.id.forget_pass) {
            // Opens SignUpActivity in reset-password mode.
            openSignUp(true);
        } else if (v.getId() == R.id.btn_login) {
            submitLogin();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_policy) {
            CommonUtils.openWebPage(this,"https://static.example/html/privacy.html");
        } else if (v.getId() == R.id.tv_agreement) {
            CommonUtils.openWebPage(this,"https://static.example/html/agreement.html");
        }
    }

    /**
     * SignUpActivity.onCreate reads this extra key to choose reset mode.
     */
    private void openSignUp(boolean isResetPassword) {
        final Intent intent = new Intent(this,SignUpActivity.class);
        intent.putExtra("sign_up_page_is_forget_pwd", isResetPassword);
        IntentUtils.startActivity(this,intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity);
        // requestHelper and userManager are read by every click path that builds a request, so
        // they are set before initView attaches the listeners.
        requestHelper = getRequestHelper();
        userManager = UserManager.getInstance();
        EventManager.register(this);
        initView();
        // The timer is created after initView; onSendCodeResult and onDestroy expect it to exist.
        createCountDownTimer();
        // Turn data clean
        accountEdit.setText("");
        passwordEdit.setText("");

        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);

        // When this extra is set, a synthetic click runs the mode-switch branch of onClick once,
        // so the screen opens in the other mode from the layout's initial one.
        if(getIntent().getBooleanExtra("sign_up_page_by_verify_code",false)){
            otherMethodButton.performClick();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventManager deliveries, and cancelling the timer stops further 848
        // ticks after the screen is gone.
        EventManager.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Releases the static listener held on UserManager when it is set.
        if (UserManager.userInfoListener != null) {
            UserManager.userInfoListener.release();
        }
    }

    @Override
    public void rightTitleButtonClick(View v) {
        super.rightTitleButtonClick(v);
    }
}
