/*
 * Opens a game page in a web-view fragment from a parcelled GameInfoData, after adjusting
 * orientation and system bars. The static start method puts the data into the intent under
 * "gameInfoData", and onCreate reads it back under the same key and hands it to
 * GameWebViewFragment. Along the way it sets the shared static GameLibrary.notchFlag from the
 * notch check.
 */
package com.dalraria.gamelibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.dalraria.gamelibrary.GameLibrary;
import com.dalraria.gamelibrary.R;
import com.dalraria.gamelibrary.common.ActivityHelper;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.GameWebViewFragment;

public class MyGameWebViewActivity extends BaseFragmentActivity {

    /**
     * The key used here must match the one onCreate reads with getParcelableExtra, or the activity
     * receives null data.
     */
    public static void start(Context context, GameInfoData infoData) {
        Intent intent = new Intent(context, MyGameWebViewActivity.class);
        intent.putExtra("gameInfoData", infoData);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        final GameInfoData data = getIntent().getParcelableExtra("gameInfoData");
        // The callback sets GameLibrary.notchFlag to 1 only for a non-null info whose hasNotch is true;
        // this activity never sets it back.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo info) {
                if (info == null || !info.hasNotch) {
                    return;
                }
                GameLibrary.notchFlag = 1;
            }
        });
        // Type 1 forces landscape only when the current configuration is portrait; any other type
        // keeps the current orientation.
        if (data.getType() == 1) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Only barMode 1 passes true to fullScreen(); every other value passes false.
        boolean landscape = data.getBarMode() == 1;
        // The layout must be set before the fragment transaction, because the fragment goes into
        // R.id.web_content_ll inside it.
        setContentView(R.layout.xwz_activity_game_webview_layout);
        // The settings below are only collected on the builder; init() applies them all at once,
        // so it must stay last.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.navigationBarDarkIcon(true);
        mImmersionBar.fullScreen(landscape);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        mImmersionBar.fitsSystemWindows(false);
        mImmersionBar.init();
        // commitAllowingStateLoss lets the replace go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_content_ll, GameWebViewFragment.newInstance(data))
                .commitAllowingStateLoss();
    }
}
