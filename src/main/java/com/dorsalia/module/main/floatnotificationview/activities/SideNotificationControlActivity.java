/*
 * Settings screen that switches the side notification feature on or off and opens its whitelist.
 * onCreate starts the notification listener service, creates a SideNotificationControlPresenter
 * registered as a lifecycle observer, finds the switch and two containers, and attaches listeners.
 * The SideNotificationView callbacks set the switch's checked and clickable state or show a
 * permission dialog. Switch changes go to the presenter and are reported to MonitorManager as open
 * or close events.
 */
package com.dorsalia.module.main.floatnotificationview.activities;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.floatnotificationview.sidenotification.SideNotificationControlPresenter;
import com.dorsalia.module.main.floatnotificationview.sidenotification.SideNotificationView;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;
import com.dorsalia.module.main.ui.dialog.PermissionDialog;

public class SideNotificationControlActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SideNotificationView {
    private Switch isShowSwitch;
    private View isShowContainer;
    private View whitelistContainer;
    private SideNotificationControlPresenter presenter;

    private void initPresenter() {
        // 初始化Presenter并绑定Mvp
        presenter = new SideNotificationControlPresenter(this);
        // Registering with getLifecycle lets the presenter receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(presenter);
        initNotificationListener();
    }

    private void initNotificationListener() {
        // 初始化通知监听服务
        startNotificationService();
    }

    private void bindListeners() {
        // 绑定事件
        isShowSwitch.setOnCheckedChangeListener(this);
        isShowContainer.setOnClickListener(this);
        whitelistContainer.setOnClickListener(this);
    }

    private void initViews() {
        setupExtras();
        // 初始化View变量
        isShowSwitch = findViewById(R.id.isShow_switch);
        isShowContainer = findViewById(R.id.act_control_isShow_container);
        whitelistContainer = findViewById(R.id.act_control_whitelist_container);
    }

    private void setupExtras() {
    }

    private void startNotificationService() {
        NLService.ensureServiceRunning(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SideNotificationControlActivity.class);
        context.startActivity(intent);
    }

    /**
     * The switch becomes clickable only when both flags are true. Otherwise a permission dialog is
     * shown with side notification type 1, and clickability is left unchanged.
     */
    @Override
    public void onAccessChecked(boolean enabled, boolean listenerServiceIsOpen) {
        if (listenerServiceIsOpen && enabled) {
            isShowSwitch.setClickable(true);
        } else {
            PermissionDialog dialog = new PermissionDialog(SideNotificationControlActivity.this);
            dialog.setSideNotificationType(1);
            dialog.show();
        }
    }

    /**
     * The listener is not detached here, so unchecking a checked switch also runs
     * onCheckedChanged, which disables the feature in the presenter and reports a close event.
     */
    @Override
    public void onSwitchUnchecked() {
        isShowSwitch.setChecked(false);
    }

    @Override
    public void setSwitchClickable(boolean b) {
        if (b) {
            isShowSwitch.setClickable(true);
        } else {
            isShowSwitch.setClickable(false);
        }
    }

    /**
     * Every change, whether from the user or from onSwitchUnchecked, reaches the presenter first.
     * Checking also reports an open event and makes sure the listener service runs.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setSideNotificationEnabled(this, isChecked);
        if (isChecked) {
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("float_notification_open");
            MonitorManager.Companion.getInstance().report(this, builder.build());
            startNotificationService();
        } else {
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("float_notification_close");
            MonitorManager.Companion.getInstance().report(this, builder.build());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two ids are checked separately; a view has one id, so at most one branch runs, and
        // other ids are ignored.
        if (id == R.id.act_control_isShow_container) {
            presenter.refreshPermissionState(this);
        }
        if (id == R.id.act_control_whitelist_container) {
            presenter.openWhiteList(this);
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("float_notification_whitelist");
            MonitorManager.Companion.getInstance().report(this, builder.build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_control);
        // 初始化成员变量
        initPresenter();
        // Views are found before bindListeners dereferences them; the reverse order would throw
        // NullPointerException.
        initViews();
        bindListeners();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventName("float_notification_enter_setting");
        MonitorManager.Companion.getInstance().report(this, builder.build());
    }

    /**
     * The listener is removed around setChecked, so checking from code neither calls the presenter
     * nor reports an open event. It is restored straight after so that user taps still reach
     * onCheckedChanged.
     */
    @Override
    public void onSwitchChecked() {
        isShowSwitch.setOnCheckedChangeListener(null);
        isShowSwitch.setChecked(true);
        isShowSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟500毫秒后，刷新视图
        new Handler().postDelayed(() -> {
            presenter.refreshSwitchState(SideNotificationControlActivity.this);
            boolean isEnabled = CommonUtils.isServiceRunning(SideNotificationControlActivity.this, NLService.class.getName());
            if (!isEnabled) {
                startNotificationService();
            }
        }, 500);
        presenter.refreshSwitchState(this);
        presenter.onSwitchToggled(this);
    }


}
