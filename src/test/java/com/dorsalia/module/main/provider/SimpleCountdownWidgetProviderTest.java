package com.dorsalia.module.main.provider;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A work from the Home grid is downloaded, unzipped and applied; the placed widget draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleCountdownWidgetProviderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void homeWorkIsAppliedToThePlacedWidget() throws Exception {
        // The user places the app's widget on the launcher; it asks for a work and starts its service.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SimpleCountdownWidgetProvider.class, R.layout.desktop_widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("点击添加小组件", ((TextView) widget.findViewById(R.id.tv_widget_mask)).getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CountdownService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CountdownService.class, service).create().startCommand(0, 1);

        Fragment home = openTab(0);
        waitFor("recommended works", () -> text(home.getView()).contains("高考倒计时"));
        clickItem(home.getView(), "高考倒计时");
        DiyWidgetPreviewActivityV3 preview = next(home.requireActivity(), DiyWidgetPreviewActivityV3.class);
        TextView apply = preview.findViewById(R.id.tvApply);
        DiyWidgetPreviewViewModel work = new ViewModelProvider(preview).get(DiyWidgetPreviewViewModel.class);
        waitFor("work downloaded", () -> apply.isShown() && work.getWidgetConfig() != null && !work.getWidgetConfig().getTextPlugList().isEmpty());
        apply.performClick();
        waitFor("applied", () -> "已应用".contentEquals(apply.getText()));

        // The widget now shows the work's image (work 1 is drawn in its seeded colour) under the hint mask.
        View drawn = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        waitFor("widget drawn", () -> ((ImageView) drawn.findViewById(R.id.iv_widget_content)).getDrawable() != null);
        Bitmap content = ((BitmapDrawable) ((ImageView) drawn.findViewById(R.id.iv_widget_content)).getDrawable()).getBitmap();
        assertEquals(0xFFBF3F5F, content.getPixel(5, content.getHeight() / 2));
        assertEquals("点击显示小组件", ((TextView) drawn.findViewById(R.id.tv_widget_mask)).getText().toString());
    }
}
