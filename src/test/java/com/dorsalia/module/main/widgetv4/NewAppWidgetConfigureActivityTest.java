package com.dorsalia.module.main.widgetv4;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.item;
import static com.dorsalia.module.main.Screens.locateAt;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.open;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.view.CustomSVGView;
import com.dorsalia.module.main.widgetv4.edit.dialog.SelectSvgIconActivity;
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter;
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager;
import com.dorsalia.module.main.widgetv4.update.WidgetConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** A placed, unconfigured NewWidget opens the presets; a new layered widget (a text the user types, a shape) is saved by WidgetSaveManager and drawn on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewAppWidgetConfigureActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void layeredWidgetIsSavedAndDrawn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = home.createWidget(NewWidget.class, R.layout.new_widget);
        // The system starts the countdown service the provider asked for.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CountdownService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CountdownService.class, service).create().startCommand(0, 1);

        // The unconfigured widget opens the preset picker for its id.
        // A 4x2 widget on the launcher: the tap carries its bounds.
        View placed = home.getViewFor(widgetId);
        placed.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        placed.layout(0, 0, 600, 300);
        placed.findViewById(R.id.container).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        SelectPresetActivity presets = open(SelectPresetActivity.class, picker);
        presets.findViewById(R.id.add_component_iv).performClick();
        NewAppWidgetConfigureActivity editor = next(presets, NewAppWidgetConfigureActivity.class);
        idle(500);
        // Pasting before anything was copied is refused with the editor's own hint.
        shadowOf(editor).clickMenuItem(R.id.menu_paste);
        assertEquals("内容为空,请先复制内容", ShadowToast.getTextOfLatestToast());

        addLayer(editor, "文本");
        addLayer(editor, "形状");
        idle(500);
        // The text layer picked in 项目, its 文本 row opens the text sheet, where the user types their own words.
        View settings = editor.findViewById(R.id.settings_container);
        clickItem(settings, "文本");
        idle(500);
        find(settings, "点击修改文字").performClick();
        idle(500);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = sheet.findViewById(R.id.text_input_ed);
        input.setText("早安打工人");
        find(sheet, "确定").performClick();
        idle(200);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File[] saved = new File[1];
        waitFor("saved", () -> {
            File[] dirs = WidgetSaveManager.INSTANCE.getAutoSaveDir().listFiles();
            saved[0] = dirs == null || dirs.length == 0 ? null : new File(dirs[0], "config.json");
            return saved[0] != null && saved[0].exists();
        });
        waitFor("drawn", () -> {
            View view = home.getViewFor(widgetId).findViewById(R.id.iv_preview);
            return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        });
        String config = FileUtils.readFileToString(saved[0], StandardCharsets.UTF_8);
        assertTrue(config, config.contains("早安打工人") && config.contains("\"Shape\""));
        assertTrue(WidgetConfigStore.INSTANCE.loadWidgetConfig(widgetId).contains("早安打工人"));
        // The home-screen widget shows the drawn layers from that config (the white shape on a transparent root, the black text).
        Bitmap drawn = ((BitmapDrawable) ((ImageView) home.getViewFor(widgetId).findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        assertEquals(0xffffffff, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        int dark = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                dark += drawn.getPixel(x, y) == 0xff000000 ? 1 : 0;
            }
        }
        assertTrue("text drawn: " + dark, dark > 100);
    }

    /** Icon layers: a static icon picked from a bundled set, the music play/pause icon and the forecast's weather icon. */
    @Test
    // A sandbox of its own (WidgetSaveManager fixes its folders at first use, as GridGuiderActivityTest notes), on a
    // phone tall enough for the layer's settings list.
    @Config(instrumentedPackages = "com.dorsalia.module.main.widgetv4.update", qualifiers = "w360dp-h800dp")
    public void iconLayersDrawTheirIcons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone knows where it is, so the widget gets that area's forecast (晴 by day).
        locateAt("110105");
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = home.createWidget(NewWidget.class, R.layout.new_widget);
        Robolectric.buildService(CountdownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor("the forecast", () -> "晴".equals(PlaceholderTextUtils.getStatusText("S01")));
        View placed = home.getViewFor(widgetId);
        placed.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        placed.layout(0, 0, 600, 300);
        placed.findViewById(R.id.container).performClick();
        SelectPresetActivity presets = open(SelectPresetActivity.class, shadowOf(app).getNextStartedActivity());
        presets.findViewById(R.id.add_component_iv).performClick();
        NewAppWidgetConfigureActivity editor = next(presets, NewAppWidgetConfigureActivity.class);
        idle(500);
        View settings = editor.findViewById(R.id.settings_container);

        // An icon layer: its icon row opens the icon sets; the first set's grid lists its icons, and the one tapped
        // (the cog) becomes the layer's icon.
        addLayer(editor, "图标");
        clickItem(settings, "图标");
        idle(500);
        find(settings, "raindrop").performClick();
        idle(300);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        SelectSvgIconActivity picker = open(SelectSvgIconActivity.class, pick);
        idle(300);
        ((RecyclerView) picker.findViewById(R.id.svg_preview_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        RecyclerView icons = picker.findViewById(R.id.svg_content_rv);
        waitFor("the set's icons", () -> icons.getAdapter() != null && icons.findViewHolderForAdapterPosition(22) != null);
        assertEquals(116, icons.getAdapter().getItemCount());
        assertTrue(((CustomSVGView) icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.svg_view)).getSvgBeanItem() != null);
        icons.findViewHolderForAdapterPosition(22).itemView.performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(500);
        assertTrue(find(settings, "cog, gear") != null);

        // A second icon layer of type 音乐播放/暂停 shows the play icon (nothing plays), a third of type 天气 the
        // forecast's weather (晴: the sun, the moon at night).
        String[] shown = {"play", TimeUtils.isNight() ? "moon" : "sun"};
        for (int i = 0; i < shown.length; i++) {
            editor.onBackPressed();
            idle(300);
            addLayer(editor, "图标");
            idle(300);
            RecyclerView layers = layerList(settings);
            layers.getChildAt(layers.getChildCount() - 1).performClick();
            idle(500);
            find(settings, "静态图标").performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i + 1, i + 1);
            idle(500);
            assertTrue(shown[i] + " in " + text(settings), find(settings, shown[i]) != null);
        }
        editor.onBackPressed();
        idle(300);

        shadowOf(editor).clickMenuItem(R.id.menu_save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("drawn", () -> {
            View view = home.getViewFor(widgetId).findViewById(R.id.iv_preview);
            return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        });
        String config = WidgetConfigStore.INSTANCE.loadWidgetConfig(widgetId);
        assertTrue(config, config.contains("\\\"code\\\":61459"));
        // The placed widget draws the icons (white, the layers' paint, on the transparent root).
        Bitmap drawn = ((BitmapDrawable) ((ImageView) home.getViewFor(widgetId).findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        int white = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                white += drawn.getPixel(x, y) == 0xffffffff ? 1 : 0;
            }
        }
        assertTrue("icons drawn: " + white, white > 100);
    }

    /** A text layer turned from the hour hand to manual rotation is manual: 手动 shown, only the offset row left. */
    @Test
    // A sandbox apart from layeredWidgetIsSavedAndDrawn's, whose save folder WidgetSaveManager fixes at first use.
    @Config(instrumentedPackages = "com.dorsalia.module.main.widgetv4.ui", qualifiers = "w360dp-h800dp")
    public void rotationFromTheHourHandToManual() throws Exception {
        SelectPresetActivity presets = Robolectric.buildActivity(SelectPresetActivity.class).setup().get();
        presets.findViewById(R.id.add_component_iv).performClick();
        NewAppWidgetConfigureActivity editor = next(presets, NewAppWidgetConfigureActivity.class);
        idle(500);
        addLayer(editor, "文本");
        idle(500);
        View settings = editor.findViewById(R.id.settings_container);
        clickItem(settings, "文本");
        idle(500);
        RecyclerView rows = (RecyclerView) item(settings, "点击修改文字").getParent();
        // The angle picker's 时针 (the sixth choice), then its 手动 (the fifth).
        for (int pick : new int[] {5, 4}) {
            rows.scrollToPosition(4);
            idle(300);
            item(rows, "角度").findViewById(R.id.property_type_value).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, pick, pick);
            idle(500);
        }
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle(300);
        TextView shown = item(rows, "角度").findViewById(R.id.property_type_value);
        assertEquals("手动", shown.getText().toString());
        assertTrue(text(rows), find(rows, "偏移") != null && find(rows, "半径") == null);
    }

    /** The text sheet open on a text layer closes, rather than crashing the editor, when a rotation recreates it. */
    @Test
    // A sandbox apart from layeredWidgetIsSavedAndDrawn's, whose save folder WidgetSaveManager fixes at first use.
    @Config(instrumentedPackages = "com.dorsalia.module.main.widgetv4.ui", qualifiers = "w360dp-h800dp")
    public void textSheetSurvivesARotation() throws Exception {
        SelectPresetActivity presets = Robolectric.buildActivity(SelectPresetActivity.class).setup().get();
        presets.findViewById(R.id.add_component_iv).performClick();
        ActivityController<NewAppWidgetConfigureActivity> controller =
                Robolectric.buildActivity(NewAppWidgetConfigureActivity.class, shadowOf(presets).getNextStartedActivity()).setup();
        idle(500);
        addLayer(controller.get(), "文本");
        idle(500);
        View settings = controller.get().findViewById(R.id.settings_container);
        clickItem(settings, "文本");
        idle(500);
        find(settings, "点击修改文字").performClick();
        idle(500);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("WidgetTextEditDialog"));

        controller.recreate();
        idle(500);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("WidgetTextEditDialog"));
    }

    /** The sheet of a text global on the root layer's 全局变量 page closes, rather than crashing the editor, when a rotation recreates it. */
    @Test
    // A sandbox apart from layeredWidgetIsSavedAndDrawn's, whose save folder WidgetSaveManager fixes at first use.
    @Config(instrumentedPackages = "com.dorsalia.module.main.widgetv4.ui", qualifiers = "w360dp-h800dp")
    public void globalTextSheetSurvivesARotation() throws Exception {
        SelectPresetActivity presets = Robolectric.buildActivity(SelectPresetActivity.class).setup().get();
        presets.findViewById(R.id.add_component_iv).performClick();
        ActivityController<NewAppWidgetConfigureActivity> controller =
                Robolectric.buildActivity(NewAppWidgetConfigureActivity.class, shadowOf(presets).getNextStartedActivity()).setup();
        idle(500);
        View settings = controller.get().findViewById(R.id.settings_container);
        View tab = find(settings, "全局变量");
        while (!(tab instanceof TabLayout.TabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        idle(500);
        shadowOf(controller.get()).clickMenuItem(R.id.menu_new);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle(500);
        RecyclerView globals = (RecyclerView) item(settings, "全局主题色").getParent();
        globals.scrollToPosition(globals.getAdapter().getItemCount() - 1);
        idle(300);
        find(globals, "hello world!").performClick();
        idle(500);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("WidgetGlobalsTextEditDialog"));

        controller.recreate();
        idle(500);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("WidgetGlobalsTextEditDialog"));
    }

    /** 导出 from the editor's drawer, then a rotation: the recreated sheet still exports under the typed name. */
    @Test
    // A sandbox of its own: the export writes to WidgetSaveManager's folders, fixed at first use (as GridGuiderActivityTest notes).
    @Config(instrumentedPackages = "com.dorsalia.module.main.widgetv4.edit.dialog", qualifiers = "w360dp-h800dp")
    public void exportSheetSavesAfterARotation() throws Exception {
        SelectPresetActivity presets = Robolectric.buildActivity(SelectPresetActivity.class).setup().get();
        presets.findViewById(R.id.add_component_iv).performClick();
        ActivityController<NewAppWidgetConfigureActivity> controller =
                Robolectric.buildActivity(NewAppWidgetConfigureActivity.class, shadowOf(presets).getNextStartedActivity()).setup();
        idle(500);
        controller.get().findViewById(R.id.ll_export).performClick();
        idle(500);
        controller.recreate();
        idle(500);
        View sheet = controller.get().getSupportFragmentManager().findFragmentByTag("WidgetExportFragmentDialog").requireView();
        ((EditText) sheet.findViewById(R.id.edit_first)).setText("我的组件");
        ((TitleView) sheet.findViewById(R.id.title_layout)).getmRightButton().performClick();
        idle(500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("导出成功"));
    }

    /** A text layer's words with a stray ']' after a countdown keep the bracket as typed. */
    @Test
    public void strayBracketAfterCountdownStaysText() {
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 3600 * 1000;
        assertEquals("还剩0天]", PlaceholderTextFormatter.INSTANCE.resolveText("还剩[C00-" + fiveDaysAgo + "]天]"));
    }

    /** The 项目 page's list of layers. */
    private static RecyclerView layerList(View view) {
        if (view instanceof RecyclerView && view.isShown() && !(view.getParent() instanceof androidx.viewpager2.widget.ViewPager2)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = layerList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void addLayer(NewAppWidgetConfigureActivity editor, String type) {
        shadowOf(editor).clickMenuItem(R.id.menu_new);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type).performClick();
        idle(200);
    }
}
