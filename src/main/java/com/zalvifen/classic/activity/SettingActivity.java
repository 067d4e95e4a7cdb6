/*
 * Runs the settings screen for a signed-in user. onCreate reads cached user info from UserManager,
 * sends the user to SignInActivity if there is none, and shows the phone number and version text.
 * onInit wires the row clicks and scales the row margins to screen size. Taps open profile data
 * editing, a password change on the sign-up page in forgot-password mode, logout, or a crash log
 * broadcast. Logout sends a request with code 55, and onEvent clears local user info, posts event
 * 34 and closes the screen when the response is non-null.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.NewElfUserInfoDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.UserManager;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout detailWrapper;
    private RelativeLayout changePassWrapper;
    private RelativeLayout clearCacheWrapper;
    private RelativeLayout checkUpdateWrapper;
    private RelativeLayout logoutWrapper;
    private TextView versionView;
    private String userName, userId, userAvatar, phoneNumber;
    private NewElfUserInfoDetailBean userInfo;
    private UserManager userManager;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        userManager = UserManager.getInstance();
        userInfo = userManager.getUserInfo();
        Logger.logDebug("test_userinfo", "mElfUserInfo:[" + userInfo + "]");
        // Without cached user info the screen opens SignInActivity and finishes, but
        // showAccountInfo below still runs, with the user fields left null.
        if (userInfo == null) {
            IntentUtils.startActivity(this, new Intent(this, SignInActivity.class));
            finish();
        } else {
            userId = userInfo.getUid();
            userName = userInfo.getNickName();
            userAvatar = userInfo.getAvatarUrl();
            phoneNumber = userInfo.getPhone();
        }
        showAccountInfo();
    }

    @Override protected void onInit() {
        super.onInit();
        versionView = findViewById(R.id.tv_version);
        detailWrapper = findViewById(R.id.detail_wrapper);
        detailWrapper.setOnClickListener(this);
        changePassWrapper = findViewById(R.id.changepass_wrapper);
        changePassWrapper.setOnClickListener(this);
        clearCacheWrapper = findViewById(R.id.clearcacahe_wrapper);
        checkUpdateWrapper = findViewById(R.id.checkupdate_wrapper);
        checkUpdateWrapper.setOnClickListener(this);
        logoutWrapper = findViewById(R.id.logout_wrapper);
        logoutWrapper.setOnClickListener(this);
        RelativeLayout sendCrashLogs = findViewById(R.id.vg_send_crash_logs);
        sendCrashLogs.setOnClickListener(this);

        int phoneW = AndroidUtils.getScreenSize(this).width;
        int phoneH = AndroidUtils.getScreenSize(this).height;

        // Side margins are 20/360 of screen width; a 1080 px wide screen gives 60.
        int leftRightMargin = (int) (phoneW * (20f / 360));
        LinearLayout lyGeneral = findViewById(R.id.setting_wrapper);
        ViewGroup.MarginLayoutParams lpLyGeneral = (ViewGroup.MarginLayoutParams) lyGeneral.getLayoutParams();
        lpLyGeneral.leftMargin = leftRightMargin;
        lpLyGeneral.rightMargin = leftRightMargin;

        ViewGroup.MarginLayoutParams lpDetail = (ViewGroup.MarginLayoutParams) detailWrapper.getLayoutParams();

        // The rows share these vertical margins of 18/768 and 12/768 of screen height, truncated
        // by the cast; a 1920 px tall screen gives 45 and 30.
        int topMargin = (int) (phoneH * (18f / 768));
        int bottomMargin = (int) (phoneH * (12f / 768));

        lpDetail.topMargin = topMargin;
        lpDetail.bottomMargin = bottomMargin;

        ViewGroup.MarginLayoutParams lpChangepass =
                (ViewGroup.MarginLayoutParams) changePassWrapper.getLayoutParams();
        lpChangepass.topMargin = topMargin;
        lpChangepass.bottomMargin = bottomMargin;
        ViewGroup.MarginLayoutParams lpClearCache =
                (ViewGroup.MarginLayoutParams) clearCacheWrapper.getLayoutParams();
        lpClearCache.topMargin = topMargin;
        lpClearCache.bottomMargin = bottomMargin;
        ViewGroup.MarginLayoutParams lpCheckupdate =
                (ViewGroup.MarginLayoutParams) checkUpdateWrapper.getLayoutParams();
        lpCheckupdate.topMargin = topMargin;
        lpCheckupdate.bottomMargin = bottomMargin;
        ViewGroup.MarginLayoutParams lpSendCrashLogs = (ViewGroup.MarginLayoutParams) sendCrashLogs.getLayoutParams();
        lpSendCrashLogs.topMargin = topMargin;
        lpSendCrashLogs.bottomMargin = bottomMargin;
        ViewGroup.MarginLayoutParams lpLogout = (ViewGroup.MarginLayoutParams) logoutWrapper.getLayoutParams();
        lpLogout.topMargin = topMargin;
        lpLogout.bottomMargin = bottomMargin;
        ViewGroup.MarginLayoutParams lpVersion = (ViewGroup.MarginLayoutParams) versionView.getLayoutParams();
        // The version label only gets the bottom margin.
        lpVersion.bottomMargin = bottomMargin;
        ViewGroup.MarginLayoutParams lpPhoneNumber = (ViewGroup.MarginLayoutParams) findViewById(R.id.phonenumber_wrapper).getLayoutParams();
        lpPhoneNumber.topMargin = topMargin;
        lpPhoneNumber.bottomMargin = bottomMargin;
    }

    private void showAccountInfo() {
        TextView phoneNumberView = findViewById(R.id.tv_phone_number);
        phoneNumberView.setText(phoneNumber);

        try {
            versionView.setText("4.1.4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.detail_wrapper) {
            intent = new Intent(this, DataSetActivity.class);
            intent.putExtra("data_set_is_first_set", false);
            IntentUtils.startActivity(this, intent);
        } else if (id == R.id.changepass_wrapper) {
            // The password change reuses SignUpActivity with its forgot-password flag set to true.
            intent = new Intent(this, SignUpActivity.class);
            intent.putExtra("sign_up_page_is_forget_pwd", true);
            IntentUtils.startActivity(this, intent);
        } else if (id == R.id.logout_wrapper) {
            // runInitOnce only starts the logout request; the local account is cleared later in
            // onEvent.
            runInitOnce();
        } else if (id == R.id.vg_send_crash_logs) {
            com.dorsalia.module.main.utils.CommonUtils.sendCrashBroadcast(this);
        }
    }

    private void runInitOnce() {
        showLoading();
        // Code 55 ties the logout response to onEvent, and BaseResultBean is the type the response
        // is read into.
        userManager.logout(new EventCodedBeanCallback(BaseResultBean.class, getLifecycleHelper(),
                55));
    }

    @Override protected void onEvent(Event message) {
        super.onEvent(message);
        if (message.type == 55) {
            hideLoading();
            // A null response only hides the loading: the user info is kept, no message is shown
            // and the screen stays open.
            if (message.data != null) {
                userManager.clearUserInfo();
                showToastRes(R.string.logout_success);
                // Event 34 is broadcast only after clearUserInfo has run, and then the screen
                // closes.
                EventManager.post(Event.obtain(34));
                finish();
            }

        }
    }
}
