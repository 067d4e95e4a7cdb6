/*
 * Test screen for several kinds of SDK ads: each of seven tappable rows builds one ad object for a
 * fixed numeric task type and starts its load. The card, download and reward-video rows only
 * construct and load. The splash row also wires the splash views into the ad and hides them again
 * through its listener. The banner row places the ad into a banner frame.
 */
package com.dorsalia.module.main.manager.ad.coraltset;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.tmsdk.module.coin.TMSDKContext;
import com.tz.sdk.core.utils.DeviceUtil;

public class CoralAdTestActivity extends AppCompatActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coral_ad_test);

    // The row ids are the only click sources wired to onClick, so a new row needs both a listener
    // here and a branch there.
    findViewById(R.id.ll_102).setOnClickListener(this);
    findViewById(R.id.ll_103).setOnClickListener(this);
    findViewById(R.id.ll_134).setOnClickListener(this);
    findViewById(R.id.ll_104).setOnClickListener(this);
    findViewById(R.id.ll_131).setOnClickListener(this);
    findViewById(R.id.ll_125).setOnClickListener(this);
    findViewById(R.id.ll_130).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Runs on every tap before the branch choice, so both identifiers are logged even for a row no
    // branch handles.
    Logger.logDebug("guidssguidss", TMSDKContext.getGUID());
    Logger.logDebug("device_idsdf", DeviceUtil.getDeviceId(this));
    // The tapped view's id picks the ad class, and a ternary maps the id to the task type, so
    // ll_103 and ll_134 share one class but send 103 or 134.
    if (v.getId() == R.id.ll_102) {
      // 卡片
      new CoralCard(this, 102).load();
    } else if (v.getId() == R.id.ll_103 || v.getId() == R.id.ll_134) {
      // 下载
      new CoralDownload(this, v.getId() == R.id.ll_103 ? 103 : 134).load();
    } else if (v.getId() == R.id.ll_104 || v.getId() == R.id.ll_131) {
      // 视频
      new CoralRewardVideo(this, v.getId() == R.id.ll_104 ? 104 : 131).load();
    } else if (v.getId() == R.id.ll_125) {
      // 开屏
      ViewGroup container = findViewById(R.id.fl_splash_container);
      // The container is shown before loading so the ad has a visible place to render. The dismiss
      // and fail callbacks hide it again.
      container.setVisibility(View.VISIBLE);
      ViewGroup contentView = findViewById(R.id.fl_splash_content);
      TextView skipView = findViewById(R.id.tv_skip);
      CoralSplashImage splashAd = new CoralSplashImage(this, 125);
      splashAd.setContainer(contentView);
      splashAd.setSkipView(skipView);
      splashAd.setListener(
          new CoralSplashImage.Listener() {
            @Override
            public void onAdShow() {}

            @Override
            public void onAdDismissed() {
              container.setVisibility(View.GONE);
            }

            @Override
            public void onCountdown(long millis) {
              // Integer division drops the remainder, so 4500 ms shows as 4 and anything under
              // 1000 ms shows as 0.
              skipView.setText("跳过:" + millis / 1000);
            }

            @Override
            public void onAdFailed() {
              // Removes views only when a child was already added.
              if (contentView.getChildAt(0) != null) {
                contentView.removeAllViews();
              }
              // Resets the label to its bare prefix, so a later splash starts without a stale
              // number.
              skipView.setText("跳过:");
              container.setVisibility(View.GONE);
            }
          });
      splashAd.load();
    } else if (v.getId() == R.id.ll_130) {
      // Each tap creates a fresh banner bound to the same fl_banner frame.
      CoralBanner banner = new CoralBanner(this, 130);
      ViewGroup container = findViewById(R.id.fl_banner);
      banner.setContainer(container);
      banner.setListener(
          new CoralBanner.Listener() {
            @Override
            public void onAdClick(View closeView) {}
          });
      banner.load();
    }
  }
}
