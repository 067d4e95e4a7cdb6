package com.dorsalia.module.main.service;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A template chosen in Featured's 通知栏 page is rendered by NotificationWidgetService into its notification, and redrawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationWidgetServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The user has given the app notification access and location.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void chosenTemplateIsRenderedIntoTheNotification() throws Exception {
        Fragment featured = openTab(1);
        find(featured.getView(), "通知栏").performClick();
        idle(400);
        ViewPager pages = featured.getView().findViewById(R.id.viewpager);
        Fragment notification = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        RecyclerView list = notification.getView().findViewById(R.id.rvPlugin);
        waitFor("notification widgets", () -> text(list).contains("高考倒计时"));
        list.getChildAt(0).findViewById(R.id.iv_apply_notification_widget).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogConfirm).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationWidgetService.class.getName(), started.getComponent().getClassName());
        NotificationWidgetService service = Robolectric.buildService(NotificationWidgetService.class, started).create().startCommand(0, 1).get();
        waitFor("template rendered", () -> NotificationConfig.getInstance().isNotificationWidgetOpen() && drawn(shadowOf(service).getLastForegroundNotification()));

        // The service keeps posting it anew, drawn from the current state.
        Notification first = shadowOf(service).getLastForegroundNotification();
        waitFor("redrawn", () -> shadowOf(service).getLastForegroundNotification() != first
                && drawn(shadowOf(service).getLastForegroundNotification()));
        assertTrue(NotificationConfig.getInstance().getNotificationWidgetConfig().contains("高考倒计时"));
    }

    private boolean drawn(Notification notification) {
        if (notification == null || notification.contentView == null) {
            return false;
        }
        View shown = notification.contentView.apply(app, null);
        return ((ImageView) shown.findViewById(R.id.content)).getDrawable() != null;
    }
}
