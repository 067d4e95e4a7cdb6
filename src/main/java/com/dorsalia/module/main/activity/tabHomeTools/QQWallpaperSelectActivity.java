/*
 * Runs the screen where the user picks a wallpaper image, sets its transparency and turns the
 * overlay on or off for one of two targets: 0, which uses the keys prefixed qq_, and 1, which uses
 * the keys prefixed wechat_. The preview fragment, the seek bar and the enable and disable flows
 * all read and write the same keys in the shared main config editor, and ThemeBeautyService is
 * started and stopped from here. Picked images arrive through TakePhotoBaseActivity, go to UCrop
 * when their shape doesn't fit, and end in saveWallpaperPath. Turning a target on needs overlay
 * and usage-stats access, and onResume finishes work that the permission screen or the ad flow
 * left pending in the boolean flags.
 */
package com.dorsalia.module.main.activity.tabHomeTools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.bean.permission.Permission;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.fragment.ThemeBeautifyPreviewFragment;
import com.dorsalia.module.main.manager.AlphaOverlayController;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.service.ThemeBeautyService;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.VipGuard;
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar;
import com.yalantis.ucrop.UCrop;

import java.io.FileNotFoundException;

public class QQWallpaperSelectActivity extends TakePhotoBaseActivity
    implements View.OnClickListener, ThemeBeautifyPreviewFragment.PreviewCallback {
  private FrameLayout previewContainer;
  private BubbleSeekBar alphaSeekBar;
  private LinearLayout openButtonLayout;
  private TextView openButtonText;
  private ImageView vipIcon;
  private Button grantButton;
  private Size screenSize;
  private boolean isTabletLayout;
  private ThemeBeautifyPreviewFragment previewFragment;
  /**
   * Selected tab: 0 uses the qq_ keys and 1 the wechat_ keys, while any other value makes the
   * toggle and the seek bar write nothing. It is reset to 0 in onContentReady and changed only
   * through onTabSelected.
   */
  private int wallpaperTarget;
  ConfigEditor<String> prefs;
  private AlphaOverlayController floatWindowManager;
  /**
   * Set when the grant button opens the permission screen. Together with firstOpenPending it makes
   * onResume retry the toggle once.
   */
  private boolean permissionRequested = false;
  /**
   * Armed only on the first failed enable for each target, because the *_is_first_open key is
   * written false at that moment, so the automatic retry can happen at most once per target.
   */
  private boolean firstOpenPending = false;
  /**
   * Set from the ad callback and consumed in onResume, so enabling happens after the user returns
   * from the ad rather than inside the callback.
   */
  private boolean adPending = false;
  private boolean adRewarded = false;
  /**
   * Checked and cleared in onResume next to adPending; when it is true, target 1 is enabled there.
   */
  private boolean wechatOpenPending = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = ConfigCenter.getMainConfig();
    // Both are kept for the life of the activity, and the seek bar listener and the toggles go
    // through them.
    floatWindowManager = AlphaOverlayController.getInstance(getApplicationContext());
    setContentView(R.layout.qq_wallpaper_select_activity);
    // The screen size sets the preview height and also the crop size that onSuccess passes to
    // UCrop.
    Size size = AndroidUtils.getScreenSize(this);
    screenSize = size;
    // A long screen selects the 840/65 preview values and isHalfRatio as the crop test; other
    // screens use 640/72 and isPortrait916.
    isTabletLayout = CommonUtils.isLongScreen(this);
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    previewContainer = findViewById(R.id.previewThemeBeautifyFragmentContainer);
    alphaSeekBar = findViewById(R.id.bubbleSeekBarImageAlpha);
    openButtonLayout = findViewById(R.id.llFakeBtnOpenBeautify);
    openButtonText = findViewById(R.id.tvBtnOpenBeautify);
    vipIcon = findViewById(R.id.imgBtnVipIcon);
    grantButton = findViewById(R.id.btnGrantPermission);
    // Starts on target 0, which matches initAlphaSeekBar and updateOpenButton, since both fill
    // their views from the qq_ keys.
    wallpaperTarget = 0;
    initAlphaSeekBar();
    updateOpenButton();
  }

  /**
   * Runs on every focus change, so the container height is applied again each time, but the
   * preview fragment is created and committed only once. Later changes reach it through its
   * setters.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    int previewHeight;
    int ratio;
    if (isTabletLayout) {
      previewHeight = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenSize.height, 840);
      ratio = 65;
    } else {
      previewHeight = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenSize.height, 640);
      ratio = 72;
    }
    ((ViewGroup.MarginLayoutParams) previewContainer.getLayoutParams()).height = previewHeight;
    // An empty string means no image has been chosen yet, and the fragment receives it as it is.
    String qqPath = prefs.getString("qq_wallpaper_img_path", "");
    String wechatPath = prefs.getString("wechat_wallpaper_img_path", "");
    if (previewFragment == null) {
      previewFragment = ThemeBeautifyPreviewFragment.newInstance(previewHeight, ratio, qqPath, wechatPath);
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.previewThemeBeautifyFragmentContainer, previewFragment)
          .commit();
    }
  }

  @Override
  public void onTabSelected(int target) {
    wallpaperTarget = target;
    refreshForTarget(target);
  }

  /**
   * Called on a tab switch and after a failed crop, and it returns early until the fragment
   * exists. A target other than 0 or 1 only gets the flag reset.
   */
  private void refreshForTarget(int target) {
    if (previewFragment == null) return;
    if (!CommonUtils.isServiceRunning(this, ThemeBeautyService.class.getName())) {
      // 服务未运行时，将开启状态全部重置
      prefs.putBoolean("new_qq_wallpaper_open", false);
      prefs.putBoolean("wechat_wallpaper_is_open", false);
    }
    if (target == 0) {
      refreshQqPreview();
    } else if (1 == target) {
      refreshWechatPreview();
    }
  }

  /**
   * The button label depends on whether a path is stored. Alpha is kept as 0..1 and scaled to the
   * seek bar's percent, so the default 0.5 shows as 50.
   */
  private void refreshQqPreview() {
    if (previewFragment == null) return;
    String qqPath = prefs.getString("qq_wallpaper_img_path", "");
    if (!StringUtils2.isEmpty(qqPath)) {
      previewFragment.setChangeButtonText(getResources().getString(R.string.wallpaper_change));
    } else {
      previewFragment.setChangeButtonText(getResources().getString(R.string.wallpaper_set));
    }
    float alpha = prefs.getFloat("qq_wallpaper_alpha", 0.5f);
    previewFragment.setPreviewAlpha(alpha);
    alphaSeekBar.setProgress(alpha * 100f);
    if (isQqWallpaperOpen()) {
      showQqOpenedState();
    } else {
      showQqClosedState();
    }
  }

  /**
   * Mirrors refreshQqPreview with the wechat_ keys. Its opened state also depends on VIP status
   * through isWechatWallpaperOpen.
   */
  private void refreshWechatPreview() {
    if (previewFragment == null) return;
    String wechatPath = prefs.getString("wechat_wallpaper_img_path", "");
    if (!StringUtils2.isEmpty(wechatPath)) {
      previewFragment.setChangeButtonText(getResources().getString(R.string.wallpaper_change));
    } else {
      previewFragment.setChangeButtonText(getResources().getString(R.string.wallpaper_set));
    }
    float alpha = prefs.getFloat("wechat_wallpaper_alpha", 0.5f);
    previewFragment.setPreviewAlpha(alpha);
    alphaSeekBar.setProgress(alpha * 100f);
    if (isWechatWallpaperOpen()) {
      showWechatOpenedState();
    } else {
      showWechatClosedState();
    }
  }

  /**
   * Only applies alpha again; any target other than 1 reads the qq_ key.
   */
  @Override
  public void onWallpaperStateRefresh() {
    if (previewFragment != null) {
      previewFragment.setPreviewAlpha(prefs.getFloat(
          wallpaperTarget == 1 ? "wechat_wallpaper_alpha" : "qq_wallpaper_alpha", 0.5f));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked again on every resume because access may have changed in system settings while the
    // activity was away.
    updateGrantButton();
    // Passing false means that if access is still missing, the toast and the permission screen are
    // not shown again, so returning cannot loop back into the permission screen.
    if (permissionRequested && firstOpenPending) {
      permissionRequested = false;
      firstOpenPending = false;
      toggleCurrentTarget(false);
    }
    // 广告结束后回到页面时再真正开启
    if (adPending) {
      adPending = false;
      if (adRewarded) {
        adRewarded = false;
        enableQqWallpaper();
      }
      if (wechatOpenPending) {
        wechatOpenPending = false;
        enableWechatWallpaper();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The two ids are checked separately. The toggles also click the grant button from code when
    // access is missing.
    int id = v.getId();
    if (id == R.id.llFakeBtnOpenBeautify) {
      toggleCurrentTarget(true);
    }
    if (id == R.id.btnGrantPermission) {
      // Recorded before leaving so onResume can tell that the return came from the permission
      // screen.
      permissionRequested = true;
      CommonPermissionActivity.Companion.start(this, Permission.TOP_VISIBLE, Permission.FLOAT_WINDOW);
    }
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // The target is captured now so the image is saved for the tab that was active when it came
    // back.
    final int target = wallpaperTarget;
    String filePath = getImagePath(result);
    if (StringUtils2.isEmpty(filePath)) return;
    if (previewFragment != null) {
      previewFragment.setChangeButtonText(getString(R.string.wallpaper_change));
    }
    // 比例检查通过的图片直接使用，否则先裁剪
    boolean needCrop = isTabletLayout ? !isHalfRatio(filePath) : !isPortrait916(filePath);
    if (!needCrop) {
      saveWallpaperPath(filePath, target);
      return;
    }
    try {
      // The cropped image comes back in onActivityResult, which saves it for whatever
      // wallpaperTarget is at that time.
      startCropWithRatio(this, filePath, screenSize.width, screenSize.height);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      ToastUtils.showToast("图片打开失败");
      // Refreshing restores the label from the stored path, undoing the "change" text set above
      // when no image was saved before.
      refreshForTarget(target);
    }
  }

  /**
   * Every RESULT_OK result is read as UCrop output. A null Uri saves nothing, and uri.getPath()
   * stores a plain file path rather than the Uri string.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      Uri uri = UCrop.getOutput(data);
      final int target = wallpaperTarget;
      if (uri != null) {
        saveWallpaperPath(uri.getPath(), target);
      }
    }
  }

  /**
   * Any target other than 0 writes the wechat_ key. The preview shows the new image right away.
   */
  private void saveWallpaperPath(String path, int target) {
    if (target == 0) {
      prefs.putString("qq_wallpaper_img_path", path);
    } else {
      prefs.putString("wechat_wallpaper_img_path", path);
    }
    if (previewFragment != null) {
      previewFragment.setPreviewWallpaper(path);
    }
  }

  /**
   * The tip dialog appears once, because the flag is cleared as soon as it is shown, and in that
   * case the picker opens only from its confirm button. Later swipes call pickMultiple(1)
   * directly.
   */
  @Override
  public void onPreviewSwiped() {
    boolean firstUse = prefs.getBoolean("wallpaper_beautify_first_use", true);
    if (firstUse) {
      ElfDialog dialog = ElfDialog.create(this);
      dialog.setTitle("选图技巧");
      dialog.setDescription("QQ亮色主题 - 搭配亮色图片\nQQ暗色主题 - 搭配暗色图片");
      dialog.setConfirmButton("我知道了", () -> getTakePhotoProxy().pickMultiple(1));
      dialog.show();
      prefs.putBoolean("wallpaper_beautify_first_use", false);
    } else {
      getTakePhotoProxy().pickMultiple(1);
    }
  }

  private void initAlphaSeekBar() {
    // The initial progress comes from the qq_ key because the screen starts on target 0.
    float alpha = prefs.getFloat("qq_wallpaper_alpha", 0.5f);
    alphaSeekBar.setProgress(alpha * 100f);
    alphaSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
      @Override
      public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Progress is a whole percent, so alpha moves in steps of 0.01: progress 37 becomes 0.37
        // and is saved under the current target's key.
        double alpha = progress / 100d;
        Logger.logInfo("test_alpha:", "progress changed =>" + alpha);
        switch (wallpaperTarget) {
          case 0:
            prefs.putFloat("qq_wallpaper_alpha", (float) alpha);
            break;
          case 1:
            prefs.putFloat("wechat_wallpaper_alpha", (float) alpha);
            break;
          default:
        }
        if (previewFragment != null) {
          previewFragment.setPreviewAlpha((float) alpha);
        }
        // Settings.canDrawOverlays exists only from API 23, so on older versions the live overlay
        // is updated without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (Settings.canDrawOverlays(QQWallpaperSelectActivity.this)) {
            floatWindowManager.updateAlpha(progress / 100f);
          }
        } else {
          floatWindowManager.updateAlpha(progress / 100f);
        }
      }

      @Override
      public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
      }

      @Override
      public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
      }
    });
  }

  private void updateGrantButton() {
    // On ROMs that RomUtils.isRestrictedRom flags, up to API 27, the button always shows the grant
    // state whatever the permission checks would say.
    if (RomUtils.isRestrictedRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      showGrantButton();
    } else {
      boolean isPermissionPartGranted = canDrawOverlayAndUsage();
      if (isPermissionPartGranted) {
        showGrantedButton();
      } else {
        showGrantButton();
      }
    }
  }

  private void showGrantButton() {
    grantButton.setBackground(getResources().getDrawable(R.drawable.theme_beautify_grant_permission_button_bg));
    grantButton.setText(R.string.wallpaper_permission_grant);
    grantButton.setTextColor(getResources().getColor(R.color.c_56D0FF));
  }

  private void showGrantedButton() {
    grantButton.setBackground(getResources().getDrawable(R.drawable.theme_beautify_granted_permission_button_bg));
    grantButton.setText(R.string.wallpaper_permission_granted);
    grantButton.setTextColor(getResources().getColor(R.color.c_FFFC9958));
  }

  private void updateOpenButton() {
    if (isQqWallpaperOpen()) {
      showQqOpenedState();
    } else {
      showQqClosedState();
    }
  }

  private void showQqOpenedState() {
    vipIcon.setVisibility(View.GONE);
    openButtonLayout.setBackground(getResources().getDrawable(R.drawable.theme_beautify_opened_button_bg));
    openButtonText.setText(getResources().getString(R.string.wallpaper_qq_close));
  }

  private void showQqClosedState() {
    vipIcon.setVisibility(View.GONE);
    openButtonLayout.setBackground(getResources().getDrawable(R.drawable.theme_beautify_open_button_bg));
    openButtonText.setText(getResources().getString(R.string.wallpaper_qq_open));
  }

  private void showWechatOpenedState() {
    vipIcon.setVisibility(View.VISIBLE);
    vipIcon.setImageResource(R.drawable.theme_beautify_vip_close_icon);
    openButtonLayout.setBackground(getResources().getDrawable(R.drawable.theme_beautify_opened_button_bg));
    openButtonText.setText(getResources().getString(R.string.wallpaper_wechat_close));
  }

  private void showWechatClosedState() {
    vipIcon.setVisibility(View.VISIBLE);
    vipIcon.setImageResource(R.drawable.theme_beautify_vip_open_icon);
    openButtonLayout.setBackground(getResources().getDrawable(R.drawable.theme_beautify_open_button_bg));
    openButtonText.setText(getResources().getString(R.string.wallpaper_wechat_open));
  }

  /**
   * Reports true below API 23, the same as the seek bar listener does.
   */
  private boolean canDrawOverlays() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return Settings.canDrawOverlays(this);
    }
    return true;
  }

  /**
   * The flag alone is not enough: the service must also be running. Target 1 also requires VIP.
   */
  private boolean isQqWallpaperOpen() {
    return prefs.getBoolean("new_qq_wallpaper_open", false)
        && CommonUtils.isServiceRunning(this, ThemeBeautyService.class.getName());
  }

  /**
   * Usage stats are checked only from API 21 and count as granted before that. Enabling needs both
   * this and overlay access.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private boolean canDrawOverlayAndUsage() {
    boolean usageGranted = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      usageGranted = hasUsageStatsPermission();
    }
    boolean overlayGranted = canDrawOverlays();
    return overlayGranted && usageGranted;
  }

  /**
   * Only MODE_ALLOWED counts as granted. MODE_DEFAULT and every other mode count as denied, and a
   * null AppOpsManager leaves the mode at MODE_IGNORED.
   */
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private boolean hasUsageStatsPermission() {
    AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
    int mode = AppOpsManager.MODE_IGNORED;
    if (appOps != null) {
      mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
          android.os.Process.myUid(), getPackageName());
    }
    return (mode == AppOpsManager.MODE_ALLOWED);
  }

  /**
   * When VIP lapses, the stored flag can stay true while this reports closed, and a tap then takes
   * the enable branch.
   */
  private boolean isWechatWallpaperOpen() {
    boolean active = prefs.getBoolean("wechat_wallpaper_is_open", false);
    boolean runs = CommonUtils.isServiceRunning(this, ThemeBeautyService.class.getName());
    boolean isVip = UserManager.getInstance().isVip();
    return active && runs && isVip;
  }

  /**
   * The flag is true for a user tap and false for the retry in onResume. It only affects the
   * branch taken when access is missing.
   */
  private void toggleCurrentTarget(boolean showFirstUseHint) {
    switch (wallpaperTarget) {
      case 0:
        toggleQqWallpaper(showFirstUseHint);
        break;
      case 1:
        toggleWechatWallpaper(showFirstUseHint);
        break;
      default:
    }
  }

  private void toggleQqWallpaper(boolean showFirstUseHint) {
    if (isQqWallpaperOpen()) {
      prefs.putBoolean("new_qq_wallpaper_open", false);
      showQqClosedState();
      // The shared service is stopped only when the other target is closed as well.
      if (!isWechatWallpaperOpen()) {
        stopService(new Intent(this, ThemeBeautyService.class));
      }
    } else {
      // A built-in asset image is stored when none was picked, so the overlay never starts without
      // an image.
      String qqPath = prefs.getString("qq_wallpaper_img_path", "");
      if (StringUtils2.isEmpty(qqPath)) {
        prefs.putString("qq_wallpaper_img_path", "file:///android_asset/images/theme_beautify_qq_preset.jpg");
      }
      if (canDrawOverlayAndUsage()) {
        // When the ad policy returns a context, enabling waits: onResult only sets both flags, and
        // onResume does the work after the ad screen closes. A skipped ad enables nothing.
        AdDisplayContext adContext = getAdContext();
        if (adContext != null) {
          showLoading();
          AdShowHelper.showDesktopPluginAd(this, new AdResultCallback() {
            @Override
            public void onResult(boolean rewarded) {
              dismissLoading();
              adPending = true;
              adRewarded = true;
            }

            @Override
            public void onSkip() {
              dismissLoading();
            }
          });
        } else {
          enableQqWallpaper();
        }
      } else if (showFirstUseHint) {
        if (prefs.getBoolean("qq_wallpaper_is_first_open", true)) {
          firstOpenPending = true;
          prefs.putBoolean("qq_wallpaper_is_first_open", false);
        }
        ToastUtils.showToast("请先开启权限");
        grantButton.performClick();
      }
    }
  }

  /**
   * Writes the open flag and updates the button, then starts the service, shows the tip and sends
   * the report, in that order.
   */
  private void enableQqWallpaper() {
    prefs.putBoolean("new_qq_wallpaper_open", true);
    showQqOpenedState();
    ThemeBeautyService.startIfEnabled(this);
    showTransparentThemeTip("qq");
  }

  private void toggleWechatWallpaper(boolean showFirstUseHint) {
    if (isWechatWallpaperOpen()) {
      prefs.putBoolean("wechat_wallpaper_is_open", false);
      showWechatClosedState();
      if (!isQqWallpaperOpen()) {
        stopService(new Intent(this, ThemeBeautyService.class));
      }
    } else {
      // A non-VIP user gets the dialog instead. Neither dialog button enables anything, because
      // their callbacks are empty, so the user has to tap again after becoming VIP.
      if (UserManager.getInstance().isVip()) {
        if (canDrawOverlayAndUsage()) {
          enableWechatWallpaper();
        } else if (showFirstUseHint) {
          if (prefs.getBoolean("wechat_wallpaper_is_first_open", true)) {
            firstOpenPending = true;
            prefs.putBoolean("wechat_wallpaper_is_first_open", false);
          }
          ToastUtils.showToast("请先开启权限");
          grantButton.performClick();
        }
      } else {
        ElfDialog dialog = ElfDialog.create(this);
        dialog.setTitle(R.string.be_vip);
        dialog.setDescription(R.string.wallpaper_vip_remind_content);
        dialog.setConfirmButton("立即开通", () -> {
          VipGuard.requireVipWithFunction(QQWallpaperSelectActivity.this,
              getString(R.string.wallpaper_vip_flag), () -> {
              });
        });
        dialog.setNoteButton("我已是会员", () -> {
          VipGuard.requireVip(QQWallpaperSelectActivity.this, () -> {
          });
        });
        dialog.show();
      }
    }
  }

  /**
   * Unlike target 0, the preset image is filled in here, so it also applies when this is reached
   * from onResume.
   */
  private void enableWechatWallpaper() {
    String wechatPath = prefs.getString("wechat_wallpaper_img_path", "");
    if (StringUtils2.isEmpty(wechatPath)) {
      prefs.putString("wechat_wallpaper_img_path", "file:///android_asset/images/theme_beautify_wechat_preset.jpg");
    }
    prefs.putBoolean("wechat_wallpaper_is_open", true);
    showWechatOpenedState();
    ThemeBeautyService.startIfEnabled(this);
    showTransparentThemeTip("wechat");
  }

  /**
   * Shown after every successful enable, followed by a report of the permission state at that
   * moment.
   */
  private void showTransparentThemeTip(String appType) {
    ElfDialog dialog = ElfDialog.create(this);
    dialog.setType(1);
    dialog.setTitle("透明主题已开启");
    dialog.setDescription("如果透明皮肤未生效\n请检查权限是否正确开启");
    dialog.setConfirmButton("我知道了", () -> {
    });
    dialog.show();
    reportTransparentThemeClick(appType);
  }

  /**
   * The report key depends on whether both permissions are held, as checked by PermissionChecker.
   * The app type, SDK level and device model are sent as key/value pairs.
   */
  private void reportTransparentThemeClick(String appType) {
    boolean usageGranted = PermissionChecker.hasUsageStatsPermission(this);
    boolean overlayGranted = PermissionChecker.canDrawOverlays(this);
    String reportKey = (usageGranted && overlayGranted)
        ? "transparent_theme_click_open_granted" : "transparent_theme_click_open_denied";
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    Application application = BaseApplication.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setMapKey("key_transparent_theme_click_open_app_type");
    builder.setMapValue(appType);
    builder.setMapKey1("key_transparent_theme_click_open_sdk");
    builder.setMapValue1(String.valueOf(Build.VERSION.SDK_INT));
    builder.setMapKey2("key_transparent_theme_click_open_model");
    builder.setMapValue2(Build.MODEL);
    builder.setReportKey(reportKey);
    tracker.reportToUmeng(application, builder.build());
  }

  /**
   * A null result makes toggleQqWallpaper enable at once. Apart from that null check, the returned
   * context is not used.
   */
  private AdDisplayContext getAdContext() {
    return AdPolicyManager.getInstance()
        .showAd("theme_setting", "theme_setting");
  }
}
