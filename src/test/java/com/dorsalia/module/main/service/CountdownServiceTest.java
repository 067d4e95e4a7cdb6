package com.dorsalia.module.main.service;

import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.provider.SimpleCountdownWidgetProvider;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widget.ui.activity.display.WidgetClickActivity;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.zalvifen.classic.service.FakeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** A placed widget gets the located area's weather and opens the editor while empty; with a work it redraws the time it shows and runs its touch area's action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountdownServiceTest {

    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    @Test
    public void placedWidgetStaysLiveAndRunsItsTouchArea() throws Exception {
        // The phone knows where it is; a placed widget locates it and fetches that area's weather.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.44);
        Bundle address = new Bundle();
        address.putString("city", "北京市");
        address.putString("adcode", "110105");
        fix.setExtras(address);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(location).simulateLocation(fix);

        int id = shadowOf(widgets).createWidget(SimpleCountdownWidgetProvider.class, R.layout.desktop_widget);
        Robolectric.buildService(CountdownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor("the located area's weather", () -> "晴".equals(PlaceholderTextUtils.getStatusText("S01"))
                && "26℃".equals(PlaceholderTextUtils.getStatusText("S02")));

        // An empty widget's tap opens the editor for that widget.
        shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_widget_mask).performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetClickActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(WidgetClickActivity.class, tapped).create();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(DiyWidgetEditActivityV2.class.getName(), editor.getComponent().getClassName());
        assertEquals(id, editor.getIntExtra("widgetId", -1));

        // A work with the time that opens a page when tapped, applied as the preview applies one.
        TextPlugBean time = new TextPlugBean();
        time.setId("1");
        time.setText("[T08]");
        time.setScale(24);
        time.setColor("#FFFFFFFF");
        time.setWidth(300);
        time.setHeight(80);
        time.setLocation(new PlugLocation(300, 150));
        time.setClickType(32768);
        time.setJumpAppPath("https://widgets.example/work/1");
        time.checkPlugUpdate();
        CustomWidgetConfig config = new CustomWidgetConfig();
        config.setId(9001);
        config.setBaseOnWidthPx(600);
        config.setBaseOnHeightPx(300);
        config.setTextPlugList(Collections.singletonList(time));
        WidgetDisplayPresenter.Companion.get(app).saveWidgetConfig(app, id, config);
        waitFor("work drawn", () -> content(id) != null);
        Bitmap before = content(id).copy(Bitmap.Config.ARGB_8888, false);

        // A second later the system's time tick has the service redraw it with the time now.
        Thread.sleep(1100);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor("time redrawn", () -> content(id) != null && !content(id).sameAs(before));

        // The hint mask goes on the first tap; the touch area then opens the work's page.
        shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_widget_mask).performClick();
        idle(100);
        View view = shadowOf(widgets).getViewFor(id);
        assertEquals(View.GONE, view.findViewById(R.id.tv_widget_mask).getVisibility());
        ViewGroup areas = view.findViewById(R.id.touch_container);
        areas.getChildAt(0).findViewById(R.id.touch_area).performClick();
        idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://widgets.example/work/1", opened.getDataString());
        assertFalse(before.sameAs(content(id)));
    }

    @Test
    public void passedCountdownShowsZero() {
        // A widget text counting down to a day five days gone shows zero, not the days since.
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 3600 * 1000;
        assertEquals("还剩0天", PlaceholderTextUtils.replaceTokens("还剩[C00-" + fiveDaysAgo + "]天"));
    }

    @Test
    public void strayBracketAfterCountdownStaysText() {
        // A stray ']' typed after a countdown stays in the widget's words as typed.
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 3600 * 1000;
        assertEquals("还剩0天]", PlaceholderTextUtils.replaceTokens("还剩[C00-" + fiveDaysAgo + "]天]"));
    }

    private Bitmap content(int id) {
        Drawable drawable = ((ImageView) shadowOf(widgets).getViewFor(id).findViewById(R.id.iv_widget_content)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void classicCountdownWidgetShowsItsServiceNotificationInAChannel() {
        // Placing the classic countdown widget starts its service, which has FakeService go foreground;
        // from Android 8 a foreground notification outside a channel the app created crashes the app.
        shadowOf(widgets).createWidget(com.zalvifen.classic.provider.CountdownWidgetProvider.class, R.layout.widget_message);
        ServiceController<com.zalvifen.classic.service.CountdownService> countdown = Robolectric.buildService(
                com.zalvifen.classic.service.CountdownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        FakeService fake = Robolectric.buildService(FakeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        String channel = shadowOf(fake).getLastForegroundNotification().getChannelId();
        assertNotNull(channel);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        countdown.destroy();
    }
}
