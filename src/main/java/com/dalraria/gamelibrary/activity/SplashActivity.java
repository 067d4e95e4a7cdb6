/*
 * Shows a splash ad for the ad position passed in the "pos_id" extra and closes itself when the ad
 * is done. A present ad is fetched into the splash container. Its dismissal ends the activity
 * through a two-step readyToFinish handshake with onResume and onPause, so the activity closes
 * only once it is back in the foreground. With no ad, it shows the error and stays until at least
 * splashDuration has passed since the fetch began. A permission result either sends the user to
 * the app settings page or fetches again.
 */
package com.dalraria.gamelibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.dalraria.gamelibrary.GameLibrary;
import com.dalraria.gamelibrary.R;

public class SplashActivity extends Activity implements SplashADListener {

    /**
     * Set by fetchSplashAd; onADClicked reads its extra map.
     */
    public SplashAD splashAd;
    public ViewGroup splashContainer;

    /**
     * 广告加载开始的时间
     */
    public long fetchStartTime = 0L;

    /**
     * Needs two signals before finishing: the ad's dismissal and the activity being resumed.
     * Whichever comes first sets the flag and the second one finishes.
     */
    public boolean readyToFinish = false;
    public boolean finishAllowed = true;

    /**
     * Runs the toast and the delayed finish on the main thread; onDestroy clears its queue.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 没有广告时开屏页至少停留的时长（毫秒）
     */
    public int splashDuration = 2000;
    /**
     * Replaced in onCreate by the intent extra, which may be null; TextUtils.isEmpty covers both
     * null and empty.
     */
    public String posId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wz_activity_splash);
        splashContainer = findViewById(R.id.splash_container);

        // finish() does not return from onCreate, so an empty pos_id returns before the fetch
        // below.
        posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            finish();
            return;
        }
        fetchSplashAd(this, splashContainer, null, GameLibrary.config.getAppId(), posId, this, 0);
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded so onNoAD can work out how long the fetch has already taken.
        fetchStartTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADDismissed() {
        // Example: if the ad is dismissed while the activity is paused, onPause has cleared the
        // flag, so this only sets it and onResume then finishes. If the activity is in the
        // foreground, onResume has already set it and this call finishes.
        finishIfReady();
    }

    @Override
    public void onNoAD(AdError adError) {
        final String message = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg());
        // The toast is posted through mainHandler rather than shown directly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        long alreadyDelayMills = System.currentTimeMillis() - fetchStartTime;//计算已经加载的时间
        // Example: a failed fetch after 500 ms waits another 1500 ms; one after 2500 ms waits 0
        // ms.
        long shouldDelayMills = alreadyDelayMills > splashDuration ? 0 : splashDuration - alreadyDelayMills;//计算还需要延时的时间
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFinishAllowed(SplashActivity.this);
                finish();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
        String message = "SplashADClicked clickUrl: "
                + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : "");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        String message = "SplashADTick " + millisUntilFinished + "ms";
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        String message = "SplashADFetch expireTimestamp:" + expireTimestamp;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or a single denied entry, leads to the settings page and
        // finishing; only code 1024 with every permission granted fetches again.
        if (requestCode != 1024 || !allPermissionsGranted(grantResults)) {
            /**
             * 如果用户没有授权，那么引导用户到设置中心授权
             */
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        } else {
            fetchSplashAd(this, splashContainer, null, GameLibrary.config.getAppId(), posId, this, 0);
        }

    }

    /**
     * Returns true for an empty result array, since there is nothing to reject.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first call only arms the flag and the second one finishes; see readyToFinish.
     */
    private void finishIfReady() {
        if (readyToFinish) {
            finish();
        } else {
            readyToFinish = true;
        }
    }

    public static boolean isFinishAllowed(SplashActivity splashActivity) {
        return splashActivity.finishAllowed;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back with the flag already set means the ad was dismissed while paused, so
        // finishing happens here.
        if (readyToFinish) {
            finishIfReady();
        }
        readyToFinish = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a dismissal that comes while paused wait for the next onResume.
        readyToFinish = false;
    }

    /**
     * 拦截Home键，其余按键照常处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and every key other than Home go to the default handling; only Home is consumed by
        // returning true.
        if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_HOME)) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed finish and toast so they cannot run on a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
