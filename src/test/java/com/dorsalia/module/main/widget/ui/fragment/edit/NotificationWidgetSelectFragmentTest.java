package com.dorsalia.module.main.widget.ui.fragment.edit;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.view.pop.CheckPermissionPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Featured 通知栏 lists the server's notification widgets; applying one first asks for the permissions it needs. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetSelectFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsWorksAndAsksForPermissionsBeforeApplying() throws Exception {
        Fragment featured = openTab(1);
        find(featured.getView(), "通知栏").performClick();
        idle(400);
        ViewPager pages = featured.getView().findViewById(R.id.viewpager);
        NotificationWidgetSelectFragment notification = (NotificationWidgetSelectFragment)
                ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        RecyclerView list = notification.getView().findViewById(R.id.rvPlugin);
        waitFor("notification widgets", () -> text(list).contains("高考倒计时") && text(list).contains("简约时钟"));

        list.getChildAt(0).findViewById(R.id.iv_apply_notification_widget).performClick();
        idle(100);
        // Notification access and location are not granted: the permission popup shows, nothing is applied.
        CheckPermissionPop permissions = ReflectionHelpers.getField(notification, "popup");
        assertTrue(permissions.isShowing());
        assertFalse(NotificationConfig.getInstance().isNotificationWidgetOpen());
    }
}
