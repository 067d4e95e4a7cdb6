package com.dorsalia.module.main.widget.ui.activity;

import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.preference.WidgetOnlineIconCache;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconData;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The sticker editor's icon panel opens the icon libraries (the server's svg libraries); a library past the
 * three bundled ones shows the server's icons, and the icon picked is downloaded and lands on the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineIconLibraryListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void anOnlineIconLandsOnTheWidget() throws Exception {
        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View make = local.findViewById(R.id.tv_make_btn);
        waitFor("no works yet", make::isShown);
        make.performClick();
        DiyWidgetEditActivityV2 editor = next(local, DiyWidgetEditActivityV2.class);
        Screens.idle(1000);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        int before = canvas.getStickers().size();

        View icon = Screens.find(editor.getWindow().getDecorView(), "图标");
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        Screens.idle(500);
        DialogFragment panel = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("WidgetModuleIconDialog");
        panel.getDialog().findViewById(R.id.more_icon_iv).performClick();

        OnlineIconLibraryListActivity libraries = next(editor, OnlineIconLibraryListActivity.class);
        RecyclerView list = libraries.findViewById(R.id.online_list_rv);
        waitFor("four libraries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4
                && list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        OnlineIconDetailActivity detail = next(libraries, OnlineIconDetailActivity.class);
        RecyclerView icons = detail.findViewById(R.id.icon_detail_rv);
        // The fourth library holds three icons.
        waitFor("library icons", () -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 3
                && icons.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, icons.getChildCount());

        // The first one picked: downloaded into the icon folder and placed on the widget as a picture sticker.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("icon on the widget", () -> canvas.getStickers().size() == before + 1);
        StickerItem placed = canvas.getStickers().get(before);
        assertEquals(2, ((SvgSticker) placed).getSourceType());
        assertEquals("1", new File(((SvgSticker) placed).getConfigJson()).getName());
    }

    /** Libraries and weather styles the server sends with no groups, or with no icons in the first group, are listed. */
    @Test
    public void librariesWithoutIconsAreListed() throws Exception {
        String empty = "[{\"groups\":[]},{\"groups\":[{\"label\":\"empty\",\"items\":[],\"system\":[]}]}]";
        WidgetOnlineIconCache.INSTANCE.cacheData(JsonUtils.readString(
                "{\"system\":[],\"svg\":" + empty + ",\"weather2\":" + empty + "}", WidgetOnlineIconData.class));
        try {
            OnlineIconLibraryListActivity libraries = Robolectric.buildActivity(OnlineIconLibraryListActivity.class).setup().get();
            RecyclerView list = libraries.findViewById(R.id.online_list_rv);
            waitFor("two libraries", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
            WeatherIconListActivity styles = Robolectric.buildActivity(WeatherIconListActivity.class).setup().get();
            RecyclerView weather = styles.findViewById(R.id.weather_list_rv);
            waitFor("two styles", () -> weather.getAdapter() != null && weather.findViewHolderForAdapterPosition(1) != null);
        } finally {
            WidgetOnlineIconCache.INSTANCE.clearCache();
        }
    }

    /**
     * The bundled weather icons: the icon panel's weather sticker draws the icon of the forecast's weather; 替换 lists
     * the weather styles, the first one's preview lists its icons, and applying it keeps the sticker on that icon.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherStickerDrawsTheForecastsIcon() throws Exception {
        // The phone knows where it is: the forecast there is 晴.
        Screens.locateAt("110105");
        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View make = local.findViewById(R.id.tv_make_btn);
        waitFor("no works yet", make::isShown);
        make.performClick();
        DiyWidgetEditActivityV2 editor = next(local, DiyWidgetEditActivityV2.class);
        waitFor("the forecast", () -> "晴".equals(PlaceholderTextUtils.getStatusText("S01")));
        StickerView canvas = editor.findViewById(R.id.sticker_view);

        // The icon panel's weather tab.
        View icon = Screens.find(editor.getWindow().getDecorView(), "图标");
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        Screens.idle(500);
        DialogFragment panel = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("WidgetModuleIconDialog");
        View dialog = panel.getDialog().getWindow().getDecorView();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(2).performClick();
        Screens.idle(300);
        dialog.findViewById(R.id.weather_layout).performClick();
        Screens.idle(300);
        SvgSticker weather = (SvgSticker) canvas.getStickers().get(canvas.getStickers().size() - 1);
        // 晴 is drawn as the sun (meteo's first icon), at night as the moon (its second).
        Bitmap sunOrMoon = ((BitmapDrawable) new SvgSticker("{\"jsonName\":\"svg/meteo.json\",\"index\":"
                + (TimeUtils.isNight() ? 1 : 0) + "}", 0x100, 0).getDrawable()).getBitmap();
        assertTrue(sunOrMoon.getPixel(sunOrMoon.getWidth() / 4, sunOrMoon.getHeight() / 2) == Color.BLACK
                && ((BitmapDrawable) weather.getDrawable()).getBitmap().sameAs(sunOrMoon));

        // Tapped, then picked in the layer panel, its 替换 opens the weather styles.
        RectF bounds = weather.getMappedBounds();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        Screens.idle(500);
        View layers = editor.findViewById(R.id.stickerFragment);
        Screens.clickItem(layers, "图标");
        Screens.idle(500);
        Screens.clickItem(layers, "图标1");
        Screens.idle(500);
        View replace = Screens.find(editor.getWindow().getDecorView(), "替换");
        while (!replace.hasOnClickListeners()) {
            replace = (View) replace.getParent();
        }
        replace.performClick();
        Screens.idle(300);
        WeatherIconListActivity styles = next(editor, WeatherIconListActivity.class);
        RecyclerView list = styles.findViewById(R.id.weather_list_rv);
        waitFor("weather styles", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.preview_weather_tv).performClick();
        WeatherIconDetailActivity detail = next(styles, WeatherIconDetailActivity.class);
        RecyclerView icons = detail.findViewById(R.id.icon_detail_rv);
        waitFor("the style's icons", () -> icons.getAdapter() != null && icons.getChildCount() == 10);
        assertTrue(Screens.text(detail), Screens.text(detail).contains("晴 | 阴 | 小雨 |"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.apply_weather_tv).performClick();
        Screens.idle(500);
        assertTrue(styles.isFinishing());
        assertEquals(18, weather.getPathList().size());
        assertTrue(((BitmapDrawable) weather.getDrawable()).getBitmap().sameAs(sunOrMoon));
    }
}
