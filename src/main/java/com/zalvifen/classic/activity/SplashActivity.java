package com.zalvifen.classic.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.R;
import com.zalvifen.classic.image.ImageLoader;
import com.zalvifen.classic.startup.AppInitializer;
import com.dorsalia.lib.instrument.AppDirectories;
import com.zalvifen.classic.instrument.task.AsyncExecutor;
import com.zalvifen.classic.utils.EasyPermissions;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class SplashActivity extends AppCompatActivity
    implements EasyPermissions.PermissionCallbacks {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Started before the permission check so it runs on both paths. The loading runs on
    // AsyncExecutor, not inline.
    loadSplashImage();
    // With permissions missing, the activity stays open showing the permission prompt instead.
    if (checkPermissions()) {
      goToMain();
    }
  }

  private void loadSplashImage() {
    AsyncExecutor.execute(
        new ImageLoader.Builder().fileName("images" + File.separator + "black_white_default_img.jpg")
            .dir(AppDirectories.getHomeChildDir("images").getPath())
            .into(this));
  }

  /**
   * The onResume and onPause calls are paired so the analytics library can time this page's
   * session.
   */
  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  private void goToMain() {
    ScreenUtils.start(this, new Intent(this, TabMainActivity.class));
    finish();
  }

  /**
   * If any permission is missing, the whole content is replaced by a centred image. Tapping it
   * starts the request, and false is returned so main is not opened yet.
   */
  private boolean checkPermissions() {
    final String[] permissions =
        new String[] { "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION" };
    boolean hasPermissions = EasyPermissions.hasPermissions(this, permissions);
    if (!hasPermissions) {
      ImageView permissionSet = new ImageView(this);
      permissionSet.setImageResource(R.drawable.home_tips_permission);
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
      permissionSet.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // 707 is the request code that comes back in the result callbacks.
          EasyPermissions.requestPermissions(SplashActivity.this,
              getString(R.string.permission_tips_all), 707,
              permissions);
        }
      });
      permissionSet.setLayoutParams(params);
      setContentView(permissionSet);
      return false;
    }
    return true;
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets EasyPermissions route the result to the grant and denial callbacks on this
    // class.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
        grantResults, this);
  }

  @Override public void onPermissionsGranted(int requestCode,
      List<String> perms) {

  }

  /**
   * Any denial closes the splash, so the app does not continue without all three permissions.
   */
  @Override public void onPermissionsDenied(int requestCode,
      List<String> perms) {
    ToastUtils.show(R.string.common_no_permission);
    finish();
  }

  // All requested permissions granted: initialize and continue.
  @Override public void a() {
    // Initialisation runs before main is opened.
    AppInitializer.getInstance().init();
    goToMain();
  }

}
