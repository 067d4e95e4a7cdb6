package com.dorsalia.module.main.manager;

import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.provider.SimpleCountdownWidgetProvider;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widget.ui.activity.WidgetAdShowActivity;
import com.dorsalia.module.main.widget.ui.activity.display.WidgetClickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

/** A free user's second widget locks once the served lock duration has passed, until a reward video is watched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetLockManagerTest {

    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    @Test
    public void secondWidgetLocksUntilARewardVideo() throws Exception {
        shadowOf(widgets).createWidget(SimpleCountdownWidgetProvider.class, R.layout.desktop_widget);
        Robolectric.buildService(CountdownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        int second = shadowOf(widgets).createWidget(SimpleCountdownWidgetProvider.class, R.layout.desktop_widget);
        assertEquals("会员专属小组件", mask(second).getText().toString());

        // The free user taps it, and the work chosen next goes onto it.
        mask(second).performClick();
        Robolectric.buildActivity(WidgetClickActivity.class, shadowOf(app).getNextStartedActivity()).create();
        shadowOf(app).getNextStartedActivity();
        WidgetDisplayPresenter presenter = WidgetDisplayPresenter.Companion.get(app);
        presenter.saveWidgetConfig(app, presenter.getCorrectWidgetId(), work());
        waitFor("work drawn", () -> content(second) != null && "点击显示小组件".contentEquals(mask(second).getText()));

        // The served lock lasts three days: three days after it was first drawn, the screen comes on and the next redraw locks it.
        WidgetLockPrefs.getInstance().setLockOccurTime(System.currentTimeMillis() - Duration.ofDays(3).plusMinutes(1).toMillis());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor("lock config", () -> WidgetLockPrefs.getInstance().getWidgetLockConfig() != null);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor("locked", () -> "观看视频解锁小组件".contentEquals(mask(second).getText()));

        // Its cover starts the reward video; once it is watched (no backup ad is served), the thanks dialog closes and the widget shows the work again.
        mask(second).performClick();
        Intent reward = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetAdShowActivity.class.getName(), reward.getComponent().getClassName());
        Robolectric.buildActivity(WidgetAdShowActivity.class, reward).setup();
        waitFor("thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("unlocked", () -> "点击显示小组件".contentEquals(mask(second).getText()));
    }

    private static CustomWidgetConfig work() {
        TextPlugBean time = new TextPlugBean();
        time.setId("1");
        time.setText("[T01]");
        time.setColor("#FFFFFFFF");
        time.setScale(24);
        time.setWidth(300);
        time.setHeight(80);
        time.setLocation(new PlugLocation(300, 150));
        CustomWidgetConfig config = new CustomWidgetConfig();
        config.setId(9002);
        config.setBaseOnWidthPx(600);
        config.setBaseOnHeightPx(300);
        config.setTextPlugList(Collections.singletonList(time));
        return config;
    }

    private TextView mask(int id) {
        return shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_widget_mask);
    }

    private Object content(int id) {
        return ((ImageView) shadowOf(widgets).getViewFor(id).findViewById(R.id.iv_widget_content)).getDrawable();
    }
}
