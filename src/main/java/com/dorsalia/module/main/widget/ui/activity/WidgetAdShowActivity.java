/*
 * Shows a reward ad or opens another app, depending on the integer "jump_type" extra, and then
 * closes. onCreate calls handleJumpType first. Type 1 launches the app named by the "packageName"
 * extra and finishes. Type 2 styles the status bar and runs a two-step ad request. Any other value
 * finishes at once. When an ad step fails, showVipDialog offers membership, and the reward paths
 * that end the activity send the ".widget_remove_widget_lock" broadcast. After that dispatch,
 * onCreate logs an analytics event if the "key_from_desktop_widget" extra is true.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.LoadingDialog;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

/**
 * <p>
 * 文件描述：观看激励视频广告页面
 * <p>
 */
public class WidgetAdShowActivity extends Activity {
  /**
   * Values of the "jump_type" extra. A missing extra falls back to TYPE_COMMON, which only
   * finishes.
   */
  private static final int TYPE_COMMON = 0;
  private static final int TYPE_UNLOCK = 1;
  private static final int TYPE_REWARD = 2;
  /**
   * Created only in the TYPE_REWARD branch, which is the only caller of requestRewardAd, so both
   * onSkip handlers can dismiss it without a null check.
   */
  private LoadingDialog loadingDialog;

  private void handleJumpType() {
    int type = getIntent().getIntExtra("jump_type", TYPE_COMMON);
    if (type == TYPE_UNLOCK) {
      String packageName = getIntent().getStringExtra("packageName");
      // An empty or absent package name skips the launch without a message, and the activity still
      // finishes below.
      if (!StringUtils2.isEmpty(packageName)) {
        Intent intent = AppIntentUtils.getLaunchIntent(BaseApplication.getInstance(), packageName);
        if (intent != null) {
          IntentUtils.startActivity(this, intent);
        } else {
          // A null launch intent is reported to the user as the app not being installed.
          ToastUtils.showToast("应用未安装");
        }
      }
      finish();
    } else if (type == TYPE_REWARD) {
      loadingDialog = new LoadingDialog(this);
      initStatusBar();
      requestRewardAd();
    } else {
      finish();
    }
  }

  private void initStatusBar() {
    ImmersionBar immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarColor(R.color.c_F7FAFA);
    immersionBar.statusBarDarkFont(true);
    immersionBar.init();
  }

  /** 弹窗提示开通会员 */
  private void showVipDialog() {
    // When the activity is already finishing, no dialog is built, but the broadcast is still sent
    // so receivers get the same signal as from either button.
    if (!isFinishing()) {
      new AlertDialog.Builder(this, R.style.ELFAlertDialog)
          .setTitle("非常感谢支持")
          .setMessage("观看广告可以帮助我们获得收入\n同时您可以继续使用更多的创意功能")
          .setPositiveButton("开通vip", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              sendBroadcast(new Intent(".widget_remove_widget_lock"));
              startActivity(new Intent(WidgetAdShowActivity.this, MembershipPaymentActivity.class));
              dialog.dismiss();
              finish();
            }
          })
          .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              sendBroadcast(new Intent(".widget_remove_widget_lock"));
              dialog.dismiss();
              finish();
            }
          })
          .setCancelable(false)
          .create()
          .show();
    } else {
      sendBroadcast(new Intent(".widget_remove_widget_lock"));
    }
  }

  private void requestRewardAd() {
    // Two-step chain: the desktop plugin ad runs first. If it fails, the membership dialog shows.
    // If it succeeds, a second ad is requested with the policy key "excitation-backup" and shown,
    // and its failure also leads to the membership dialog.
    AdShowHelper.showDesktopPluginAd(this, new AdResultCallback() {
      @Override public void onResult(boolean isSuccess) {
        if (!isSuccess) {
          showVipDialog();
        } else {
          AdDisplayContext adDisplayContext = AdPolicyManager.getInstance().showAd("excitation-backup", "excitation-backup");
          AdShowHelper.showAd(WidgetAdShowActivity.this, adDisplayContext, new AdResultCallback() {
                @Override public void onResult(boolean isSuccess) {
                  if (!isSuccess) {
                    showVipDialog();
                  } else {
                    ToastUtils.show("广告加载失败,请稍后重试");
                    // finish() only schedules teardown, so the broadcast on the next line is still
                    // sent.
                    finish();
                    sendBroadcast(new Intent(".widget_remove_widget_lock"));
                  }
                }

                @Override
                public void onSkip() {
                  // Skipping only hides the loading dialog and leaves the activity open.
                  loadingDialog.dismiss();
                }
              });
        }
      }

      @Override
      public void onSkip() {
        loadingDialog.dismiss();
      }
    });
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // handleJumpType may already have called finish(), but finish() does not stop onCreate, so the
    // report below still runs.
    handleJumpType();
    //检测是否是桌面组件那边跳过来的,如果是则上报数据
    boolean is_move = getIntent().getBooleanExtra("key_from_desktop_widget", false);
    if (is_move) {
      MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
          new MonitorData.Builder().setReportKey("widget_lock_click")
              .setMapKey("widget_lock_click_type")
              .setMapValue("点击观看广告")
              .build());
    }
  }
}
