package com.dorsalia.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperLocMoveActivity;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPendantActivity;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPreviewActivity;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.ad.AdLocalPolicyConfig;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.adapter.custom.CoverFlowViewPager;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.dorsalia.module.main.databinding.CountdownWallpaperPreviewActivityBinding;
import com.dorsalia.module.main.service.TimeWallpaperEngine;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.pop.TextInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The chooser's action lists the templates; the pendant one is edited, moved, saved past the ad and set as the countdown live wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountDownTemplateChoosenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the start's policy fetch has landed, the policy as a fetch stores it, with the save
        // scene on (the first read drops what an older version stored).
        TestBackend.idleMainUntil(() -> !AdPolicyManager.getInstance().isUpdating());
        AdLocalPolicyConfig policy = new AdLocalPolicyConfig(RuntimeEnvironment.getApplication());
        policy.getPolicy();
        policy.savePolicy(JsonUtils.readString("{\"run\":true,\"expire_time\":3600,"
                + "\"scene\":[{\"name\":\"countdown_save\",\"cd\":0,\"limit\":5,\"chance\":100,\"show_time\":5,"
                + "\"ads\":[{\"source_name\":\"GDT_SDK&INTERNAL\",\"chance\":100,\"flow_chance\":[100]}]}]}", AdPolicyBean.class));
        AdPolicyManager.instance = null;
    }

    /**
     * These screens set their title bar's status bar height to 0, and such a title bar posts a new
     * layout from every measure: on a device that is one layout a frame, but it never lets the test
     * looper run dry. So the screens are resumed without being attached to a window, and they are
     * laid out by hand.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(type, started).create().start().postCreate(null).resume().get();
    }

    private static void layOut(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, width, height);
        // A binding applies itself (here: its click listeners) once its root is in a window.
        ViewDataBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        if (binding != null) binding.executePendingBindings();
    }

    @Test
    public void chooseEditMoveAndSetTheCountdownWallpaper() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(CountDownTemplateChoosenActivity.class.getName(), home);
        CountDownTemplateChoosenActivity chooser = start(home, CountDownTemplateChoosenActivity.class);
        layOut(chooser);
        CoverFlowViewPager pager = chooser.findViewById(R.id.preview_pager);
        pager.viewPager.setCurrentItem(1);
        Screens.idle(500);
        assertEquals("恋爱纪念日", ((TitleView) chooser.findViewById(R.id.title_bar)).getTitleText().getText().toString());
        // The pager builds its pages only in a window; its adapter hands over the page.
        ((View) pager.viewPager.getAdapter().instantiateItem(pager.viewPager, 1)).performClick();

        // The pendant editor: its first text goes into the template.
        CountDownWallpaperPendantActivity editor = start(chooser, CountDownWallpaperPendantActivity.class);
        layOut(editor);
        editor.findViewById(R.id.ll_text_body).findViewById(R.id.tv_text).performClick();
        Screens.idle(300);
        ((TextInputDialog) editor.getSupportFragmentManager().findFragmentByTag("textInputDialog")).getInputEditText().setText("小鹿");
        Screens.idle(300);
        editor.findViewById(R.id.iv_back).performClick();

        // Move, then save through the permission dialog and the ad.
        CountDownWallpaperLocMoveActivity move = start(editor, CountDownWallpaperLocMoveActivity.class);
        layOut(move);
        move.findViewById(R.id.iv_back).performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我已开启").performClick();
        Screens.waitFor("preview", () -> shadowOf(move).peekNextStartedActivity() != null);
        // The save scene's ad was shown (through the GDT stand-in) before the save.
        assertEquals("1", CommonUtils.loadStringMap("ad_see_time").get("countdown_save"));
        CountDownWallpaperPreviewActivity preview = start(move, CountDownWallpaperPreviewActivity.class);
        layOut(preview);

        ComponentName livePicker = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
        IntentFilter change = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        change.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(preview.getPackageManager()).addActivityIfNotPresent(livePicker);
        shadowOf(preview.getPackageManager()).addIntentFilterForActivity(livePicker, change);
        CountdownWallpaperPreviewActivityBinding binding = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        binding.bodyLayout.performClick();
        Screens.waitFor("picker", () -> shadowOf(preview).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals("com.zalvifen.classic.service.TimeWallpaperService",
                ((ComponentName) picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // Engine 2 (the time wallpaper) draws the template: the text, one item per character, and the countdown.
        assertTrue(WallpaperEngineManager.getInstance().getCurrentEngine(preview) instanceof TimeWallpaperEngine);
        String template = ConfigCenter.getMainConfig().getString("template", "");
        assertTrue(template, template.contains("\"value\":\"小\"") && template.contains("\"value\":\"鹿\"") && template.contains("\"name\":\"day\""));
    }
}
