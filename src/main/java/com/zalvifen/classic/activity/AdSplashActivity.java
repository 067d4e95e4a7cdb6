/*
 * Splash screen that shows a splash ad when the ad manager has one for the splash slot, and
 * otherwise opens the main tab screen at once. With an ad, leaving waits for two things, the ad
 * finishing and the activity being in the foreground, coordinated through canJump: onResume arms
 * it, onPause clears it, and whichever of tryJumpNext or onResume finds it already armed starts
 * the main screen and finishes this one. Back and Home key presses are consumed.
 */
package com.zalvifen.classic.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.view.KeyEvent;

import com.dorsalia.module.main.activity.TabMainActivity;
import com.zalvifen.classic.ContentDialog;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ad.AdDisplayContext;
import com.zalvifen.classic.manager.ad.AdManager;
import com.zalvifen.classic.manager.ad.SplashAdLoader;
import com.zalvifen.classic.manager.ad.listener.AdStateListener;

/**
 * Shows the splash ad, then opens {@link TabMainActivity}.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class AdSplashActivity extends BaseActivity {
    /**
     * Two-step gate. Each trigger (ad finished, activity resumed) arms the flag; the
     * next trigger that finds it armed opens the main screen.
     */
    public boolean canJump = false;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP) @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(ContentDialog.enabled) {
        }
        // A null context means no splash ad is available, so the main screen opens immediately and
        // no loader is created.
        AdDisplayContext adDisplayContext = AdManager.getInstance().getDisplayContext("splash", "splash");
        if(adDisplayContext == null) {
            runInitOnce();
        } else {
            Logger.logDebug("test_policy", "广告源:" + adDisplayContext.reportAdModel.adSource);
            SplashAdLoader splashAdLoader = new SplashAdLoader(this, adDisplayContext);
            splashAdLoader.setListener(new AdStateListener() {
                @Override public void onAdFinished() {
                    tryJumpNext();
                }

                @Override public void onAdReady() {
                    Logger.logDebug("test_youdao", "onAdReady canJump = " + canJump);
                }
            });
            splashAdLoader.show();
        }
    }

    /**
     * If the activity is resumed when the ad finishes, the flag is already armed and the jump
     * happens now; if the ad finishes while paused, this call only arms the flag, and the next
     * onResume finds it armed and calls back here to jump.
     */
    private void tryJumpNext() {
        Logger.logDebug("test_youdao", "next  canJump = " + canJump);
        if(canJump) {
            runInitOnce();
        } else {
            canJump = true;
        }
    }

    private void runInitOnce() {
        Intent intent = new Intent(this, TabMainActivity.class);
        IntentUtils.startActivity(this, intent);
        finish();
    }

    @Override protected void onPause() {
        super.onPause();
        // Clearing the flag means an ad that finishes while this screen is in the background only
        // arms it instead of navigating away.
        canJump = false;
        Logger.logDebug("test_youdao", "onActivityPause canJump = " + canJump);
    }

    @Override protected void onResume() {
        super.onResume();
        Logger.logDebug("test_youdao", "onActivityResume canJump = " + canJump);
        if(canJump) {
            tryJumpNext();
        }
        // Armed after the check, so on the very first resume, with the ad still running, the later
        // onAdFinished is what triggers the jump.
        canJump = true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true consumes these keys so they cannot close the splash before the jump.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
