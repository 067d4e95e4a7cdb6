package com.dorsalia.module.main.widget.ui.activity.edit;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.main.R;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel;
import com.dorsalia.module.main.provider.SimpleCountdownWidgetProvider;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * A new user's sticker widget (the bundled default plus a text, an installed app's icon, a gallery picture and a
 * shape, moved and styled, the text bound to open the app) is saved to Widget/<id>/config.json, listed locally and
 * applied to a placed home-screen widget, which draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyWidgetEditActivityV2Test {

    private static final String APP = "com.example.sunny";

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // An app the user installed, with a launcher entry.
        PackageInfo sunny = new PackageInfo();
        sunny.packageName = APP;
        sunny.applicationInfo = new ApplicationInfo();
        sunny.applicationInfo.packageName = APP;
        sunny.applicationInfo.nonLocalizedLabel = "晴天";
        shadowOf(app.getPackageManager()).installPackage(sunny);
        ComponentName main = new ComponentName(APP, APP + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void newWidgetIsSavedListedAndDrawn() throws Exception {
        // The user has placed the app's (still empty) widget on the launcher.
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = home.createWidget(SimpleCountdownWidgetProvider.class, R.layout.desktop_widget);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CountdownService.class, service).create().startCommand(0, 1);

        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        assertTrue(text(root).contains("距离新年还有"));

        // A text: typed, moved up, right-aligned and grey, and bound to open the installed app.
        tap(root, "文字");
        StickerItem text = model(editor).getCurrentSticker();
        drag(canvas, text, 0, -60);
        select(editor, canvas, text, "文本");
        tap(root, "编辑");
        View typing = dialog(editor, "WidgetTextEditDialog");
        ((EditText) typing.findViewById(R.id.etText)).setText("早安 Hi");
        typing.findViewById(R.id.iv_consume).performClick();
        tap(root, "字体");
        View style = dialog(editor, "WidgetEditDialog");
        style.findViewById(R.id.iv_align_right).performClick();
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, ((TextSticker) text).getAlignment());
        // 字体 → the server's 思源黑体 (its preview picture shown) downloads, and the text is drawn in it.
        Bitmap before = drawn(canvas);
        style.findViewById(R.id.go_font_library_tv).performClick();
        View fonts = dialog(editor, "FontLibraryFragment");
        waitFor("font list", () -> Screens.find(fonts, "思源黑体") != null);
        ImageView fontPicture = Screens.item(fonts, "思源黑体").findViewById(R.id.font_cover);
        int held = Screens.served("font/1-pv.png");
        waitFor("font preview", () -> Screens.same(held, Screens.centre(fontPicture.getDrawable())));
        Screens.item(fonts, "思源黑体").findViewById(R.id.font_root_view).performClick();
        waitFor("font downloaded", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Screens.item(fonts, "思源黑体").findViewById(R.id.font_root_view).performClick();
        idle(300);
        assertFalse("the text is drawn in the font", before.sameAs(drawn(canvas)));
        tap(style, "颜色");
        style.findViewById(R.id.csv_gray).performClick();
        close(editor, "WidgetEditDialog");
        tap(root, "事件");
        View event = dialog(editor, "WidgetEditDialog");
        event.findViewById(R.id.tv_click_set_action_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_app).performClick();
        event.findViewById(R.id.tv_click_set_event).performClick();
        idle(300);
        pickApp(editor);
        close(editor, "WidgetEditDialog");

        // The installed app's icon, from the icon panel's app tab ("更多" lists the installed apps).
        tap(root, "图标");
        View icons = dialog(editor, "WidgetModuleIconDialog");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) icons.findViewById(R.id.tablayout)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(300);
        clickItem(icons, "更多");
        idle(300);
        pickApp(editor);
        drag(canvas, model(editor).getCurrentSticker(), -80, 40);

        // A picture from the gallery, through the album picker.
        tap(root, "图片");
        clickItem(dialog(editor, "WidgetModuleSimpleSelectDialog"), "自定义贴纸");
        idle(300);
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File red = new File(app.getCacheDir(), "red.png");
        Bitmap picture = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(red)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Event picked = Event.obtain(23);
        picked.arg1 = 6;
        picked.data = Collections.singletonList(new Image("1", red.getName(), Uri.fromFile(red), true));
        TakePhotoManager.getEventBus().post(picked);
        idle(500);
        drag(canvas, model(editor).getCurrentSticker(), 80, 40);

        // A shape.
        tap(root, "形状");
        ((RecyclerView) dialog(editor, "WidgetShapeModuleSelectDialog").findViewById(R.id.rv_module))
                .findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(300);

        tap(root, "保存");
        File config = new File(AppDirectories.getHomeDir(), "Widget/1600000000000/config.json");
        waitFor("preview opened", () -> shadowOf(editor).peekNextStartedActivity() != null);
        next(editor, DiyWidgetPreviewActivityV3.class);
        String saved = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("\"text\": \"早安 Hi\"") && saved.contains("\"jumpAppPath\": \"" + APP + "\"")
                && saved.contains("Widget/1600000000000/red.png") && saved.contains("\"shapeType\": 64"));

        // The local list shows it; its preview applies it to the placed widget, which draws the picture and the grey text.
        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        RecyclerView grid = local.findViewById(R.id.recyclerView);
        waitFor("listed locally", () -> text(local).contains("/1") && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        DiyWidgetPreviewActivityV3 preview = next(local, DiyWidgetPreviewActivityV3.class);
        TextView apply = preview.findViewById(R.id.tvApply);
        waitFor("apply offered", () -> apply.isShown() && "应用到桌面".contentEquals(apply.getText()));
        apply.performClick();
        waitFor("applied", () -> "已应用".contentEquals(apply.getText()));
        waitFor("widget drawn", () -> ((ImageView) home.getViewFor(widgetId).findViewById(R.id.iv_widget_content)).getDrawable() != null);
        Bitmap drawn = ((BitmapDrawable) ((ImageView) home.getViewFor(widgetId).findViewById(R.id.iv_widget_content)).getDrawable()).getBitmap();
        assertTrue("the picture is drawn", count(drawn, Color.RED) > 100);
        assertTrue("the grey text is drawn", count(drawn, 0xFF9F9F9F) > 0);

        // The preview's edit ("编辑本地") reopens the saved widget with what was made.
        preview.findViewById(R.id.imgEdit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        DiyWidgetEditActivityV2 again = next(preview, DiyWidgetEditActivityV2.class);
        idle(1000);
        StringBuilder reopened = new StringBuilder();
        IndexedMap<StickerItem> stickers = model(again).getStickerList();
        for (int i = 0; i < stickers.size(); i++) {
            StickerItem sticker = stickers.get(stickers.keyAt(i));
            reopened.append(sticker.getClass().getSimpleName()).append(' ').append(sticker.getTag()).append(' ')
                    .append(sticker instanceof TextSticker ? ((TextSticker) sticker).getInputText() : "").append('|');
        }
        assertTrue(reopened.toString(), reopened.toString().contains("TextSticker " + APP + " 早安 Hi|")
                && reopened.toString().contains("SvgSticker " + APP) && reopened.toString().contains("ShapeShadowSticker"));
    }

    @Test
    public void numbersOutOfRangeGetTheEditorsMessages() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        tap(root, "文字");
        select(editor, editor.findViewById(R.id.sticker_view), model(editor).getCurrentSticker(), "文本");
        tap(root, "字体");
        dialog(editor, "WidgetEditDialog").findViewById(R.id.tv_change_length).performClick();
        androidx.appcompat.app.AlertDialog length = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        editText(length.getWindow().getDecorView()).setText("0");
        length.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals("请输入大于0的数", ShadowToast.getTextOfLatestToast());

        // 颜色: the opacity row's number opens the number dialog under the row's name; above the bar's max is refused,
        // a number within it sets the text colour's alpha (40% = 0x66).
        View style = dialog(editor, "WidgetEditDialog");
        assertTrue(text(style), Screens.find(style, "大小") != null);
        tap(style, "颜色");
        View opacity = (View) Screens.find(style, "透明度").getParent();
        for (String typed : new String[] {"101", "40"}) {
            opacity.findViewById(R.id.progress_value_tv).performClick();
            androidx.appcompat.app.AlertDialog number = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(Screens.find(number.getWindow().getDecorView(), "透明度") != null);
            editText(number.getWindow().getDecorView()).setText(typed);
            number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(300);
        }
        assertEquals("请输入0～100的数字", ShadowToast.getTextOfLatestToast());
        assertEquals(0x66, Color.alpha(Color.parseColor(((TextSticker) model(editor).getCurrentSticker()).getTextColor())));
    }

    /**
     * The bundled styles and icons: a line sticker's style list shows the eleven styles and the one picked is drawn;
     * the icon panel's wifi and settings icons and its music play/pause icon are drawn from the bundled icon sets.
     */
    @Test
    public void lineStylesAndBuiltInIconsAreDrawn() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        tap(root, "线条");
        LineSticker line = (LineSticker) model(editor).getCurrentSticker();
        select(editor, canvas, line, "线条");
        tap(root, "编辑");
        RecyclerView styles = dialog(editor, "WidgetLineStyleEditDialog").findViewById(R.id.rvLines);
        assertEquals(11, styles.getAdapter().getItemCount());
        assertTrue(((ImageView) styles.getChildAt(1).findViewById(R.id.imgContent)).getDrawable() != null);
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        close(editor, "WidgetLineStyleEditDialog");
        // Style 1 is the dashed line: along its middle, drawn and blank stretches alternate.
        assertEquals(1, line.getLineStyle());
        Bitmap drawn = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn), 255, false);
        int dashes = 0;
        int middle = (int) line.getMappedBounds().centerY();
        for (int y = middle - 3; y <= middle + 3; y++) {
            int row = 0;
            for (int x = 1; x < drawn.getWidth(); x++) {
                row += drawn.getPixel(x, y) != 0 && drawn.getPixel(x - 1, y) == 0 ? 1 : 0;
            }
            dashes = Math.max(dashes, row);
        }
        assertTrue("dashes: " + dashes, dashes > 3);

        // The system tab's wifi and settings, the music tab's play/pause (play, as nothing plays).
        for (int picked : new int[] {R.id.wifi_layout, R.id.settings_layout, R.id.play_pause_layout}) {
            tap(root, "图标");
            View icons = dialog(editor, "WidgetModuleIconDialog");
            if (picked == R.id.play_pause_layout) {
                ((ViewGroup) ((ViewGroup) icons.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1).performClick();
                idle(300);
            }
            icons.findViewById(picked).performClick();
            idle(300);
            StickerItem icon = model(editor).getCurrentSticker();
            assertTrue(canvas.getStickers().contains(icon));
            assertTrue("icon drawn", count(((BitmapDrawable) icon.getDrawable()).getBitmap(), Color.BLACK) > 1000);
        }
    }

    /** On a screen without a notch, the editing area is not pushed down below one. */
    @Test
    public void editAreaIsNotPushedDownWithoutANotch() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        assertEquals(0, ((ViewGroup.MarginLayoutParams) editor.findViewById(R.id.fl_edit_body).getLayoutParams()).topMargin);
    }

    /** 事件 shows the app a text is bound to by its name, when that name is styled text. */
    @Test
    public void boundAppWithAStyledNameIsShown() throws Exception {
        SpannableString name = new SpannableString("晴天");
        name.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(APP).applicationInfo.nonLocalizedLabel = name;
        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        tap(root, "文字");
        select(editor, editor.findViewById(R.id.sticker_view), model(editor).getCurrentSticker(), "文本");
        tap(root, "事件");
        View event = dialog(editor, "WidgetEditDialog");
        event.findViewById(R.id.tv_click_set_action_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_app).performClick();
        event.findViewById(R.id.tv_click_set_event).performClick();
        idle(300);
        pickApp(editor);
        assertTrue(Screens.find(event, "晴天") != null);
    }

    /** The size row's minus then plus puts a shape back to the size it had when the editor opened. */
    @Test
    public void shapeSizeStepDownAndBackRestoresTheSize() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        tap(root, "形状");
        ((RecyclerView) dialog(editor, "WidgetShapeModuleSelectDialog").findViewById(R.id.rv_module))
                .findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(300);
        StickerItem shape = model(editor).getCurrentSticker();
        select(editor, canvas, shape, "形状");
        tap(root, "编辑");
        stepSizeDownAndBack(shape, dialog(editor, "WidgetEditDialog"));
    }

    /** The size row's minus then plus puts an app icon and a bundled icon back to the size they had when the editor opened. */
    @Test
    public void iconSizeStepDownAndBackRestoresTheSize() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        tap(root, "图标");
        View icons = dialog(editor, "WidgetModuleIconDialog");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) icons.findViewById(R.id.tablayout)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(300);
        clickItem(icons, "更多");
        idle(300);
        pickApp(editor);
        StickerItem icon = model(editor).getCurrentSticker();
        drag(canvas, icon, -80, 40);
        select(editor, canvas, icon, "图标");
        tap(root, "编辑");
        stepSizeDownAndBack(icon, dialog(editor, "WidgetOnlineIconStyleEditDialog"));
        close(editor, "WidgetOnlineIconStyleEditDialog");

        tap(root, "图标");
        dialog(editor, "WidgetModuleIconDialog").findViewById(R.id.wifi_layout).performClick();
        idle(300);
        StickerItem wifi = model(editor).getCurrentSticker();
        drag(canvas, wifi, 80, 40);
        select(editor, canvas, wifi, "图标");
        // The bundled icon opens at a size the row can't show exactly; typed as 50 it can.
        tap(root, "编辑");
        dialog(editor, "WidgetOnlineIconStyleEditDialog").findViewById(R.id.ll_adjust_size)
                .findViewById(R.id.progress_value_tv).performClick();
        androidx.appcompat.app.AlertDialog number = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        editText(number.getWindow().getDecorView()).setText("50");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        close(editor, "WidgetOnlineIconStyleEditDialog");
        tap(root, "编辑");
        stepSizeDownAndBack(wifi, dialog(editor, "WidgetOnlineIconStyleEditDialog"));
    }

    private static void stepSizeDownAndBack(StickerItem sticker, View editDialog) {
        View size = editDialog.findViewById(R.id.ll_adjust_size);
        float opened = sticker.getMappedBounds().width();
        size.findViewById(R.id.progress_sub).performClick();
        idle(300);
        assertTrue("shrunk", sticker.getMappedBounds().width() < opened - 0.5f);
        size.findViewById(R.id.progress_add).performClick();
        idle(300);
        assertEquals(opened, sticker.getMappedBounds().width(), 0.01f);
    }

    /** 编辑 opens a pinched shape's size page without changing its size, corners or outline. */
    @Test
    public void shapeSizePageOpensWithoutChangingTheShape() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        tap(root, "形状");
        ((RecyclerView) dialog(editor, "WidgetShapeModuleSelectDialog").findViewById(R.id.rv_module))
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(300);
        ShapeShadowSticker shape = (ShapeShadowSticker) model(editor).getCurrentSticker();
        pinch(canvas, shape, 60, 73.8f);
        select(editor, canvas, shape, "形状");
        String opened = shape.getMappedBounds() + " " + shape.getStrokeWidth() + " " + shape.getShadowSpread();
        tap(root, "编辑");
        View edit = dialog(editor, "WidgetEditDialog");
        assertEquals(opened, shape.getMappedBounds() + " " + shape.getStrokeWidth() + " " + shape.getShadowSpread());
        stepSizeDownAndBack(shape, edit);
    }

    /** 编辑 opens a progress bar's size page without narrowing the 600 px bar. */
    @Test
    public void progressBarSizePageKeepsItsWidth() throws Exception {
        DiyWidgetEditActivityV2 editor = open();
        tap(editor.getWindow().getDecorView(), "形状");
        ((RecyclerView) dialog(editor, "WidgetShapeModuleSelectDialog").findViewById(R.id.rv_module))
                .findViewHolderForAdapterPosition(4).itemView.performClick();
        idle(300);
        StickerItem bar = model(editor).getCurrentSticker();
        float opened = bar.getWidth();
        select(editor, editor.findViewById(R.id.sticker_view), bar, "进度条");
        tap(editor.getWindow().getDecorView(), "编辑");
        dialog(editor, "WidgetEditDialog");
        assertEquals(opened, bar.getWidth(), 0.01f);
    }

    /** Two fingers across the sticker's centre, moved from apart to spread px apart. */
    private static void pinch(StickerView canvas, StickerItem sticker, float apart, float spread) {
        RectF bounds = sticker.getMappedBounds();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, bounds, apart));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 2, bounds, apart));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, bounds, spread));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 2, bounds, spread));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, bounds, spread));
        idle(300);
    }

    private static MotionEvent fingers(int action, int count, RectF bounds, float apart) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = bounds.centerX() + (i == 0 ? -apart : apart) / 2;
            at[i].y = bounds.centerY();
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The location panel closes, rather than crashing the editor, when a rotation recreates it. */
    @Test
    public void locationPanelClosesWhenRecreated() throws Exception {
        ActivityController<DiyWidgetEditActivityV2> screen = openScreen();
        DiyWidgetEditActivityV2 editor = screen.get();
        View root = editor.getWindow().getDecorView();
        tap(root, "文字");
        select(editor, editor.findViewById(R.id.sticker_view), model(editor).getCurrentSticker(), "文本");
        tap(root, "位置");
        dialog(editor, "DiyWidgetAdjustLocationFragment");
        screen.recreate();
        idle(500);
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("DiyWidgetAdjustLocationFragment"));
    }

    /** An open bottom panel's window goes with the editor when the editor is closed. */
    @Test
    public void openPanelClosesWithTheEditor() throws Exception {
        ActivityController<DiyWidgetEditActivityV2> screen = openScreen();
        DiyWidgetEditActivityV2 editor = screen.get();
        tap(editor.getWindow().getDecorView(), "图标");
        View panel = dialog(editor, "WidgetModuleIconDialog");
        assertTrue(panel.isAttachedToWindow());
        editor.finish();
        screen.pause().stop().destroy();
        assertFalse("panel window left open", panel.isAttachedToWindow());
    }

    /**
     * 字体 → the font library's 导入 picks a .ttf through the system's document picker, which hands back a media
     * document: the font is listed as a local font and, picked, the text uses that file.
     */
    @Test
    public void fontImportedThroughTheDocumentPickerIsUsed() throws Exception {
        // The device's media store holds the font as file 12; the picker's documents come from the media documents provider.
        File font = new File(AppDirectories.getHomeDir(), "手写体.ttf");
        FileUtils.writeByteArrayToFile(font, new byte[] {0, 1, 0, 0});
        MediaFiles media = Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        media.add(11, "/storage/emulated/0/Download/readme.txt");
        media.add(12, font.getPath());
        ProviderInfo documents = new ProviderInfo();
        documents.packageName = "com.android.providers.media";
        documents.name = "com.android.providers.media.MediaDocumentsProvider";
        documents.authority = "com.android.providers.media.documents";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        DiyWidgetEditActivityV2 editor = open();
        View root = editor.getWindow().getDecorView();
        tap(root, "文字");
        TextSticker text = (TextSticker) model(editor).getCurrentSticker();
        select(editor, editor.findViewById(R.id.sticker_view), text, "文本");
        tap(root, "字体");
        dialog(editor, "WidgetEditDialog").findViewById(R.id.go_font_library_tv).performClick();
        View fonts = dialog(editor, "FontLibraryFragment");
        ((TitleView) fonts.findViewById(R.id.title_view)).getmRightButton().performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/document%3A12")));
        idle(300);
        RecyclerView list = fonts.findViewById(R.id.font_rv);
        View added = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals("本地字体", ((TextView) added.findViewById(R.id.font_src_name)).getText().toString());
        added.findViewById(R.id.font_root_view).performClick();
        idle(300);
        assertEquals(font.getPath(), text.getFontPath());
    }

    /** The device's media store: a files table, queried as its SQLite database is. */
    public static class MediaFiles extends ContentProvider {
        private SQLiteDatabase db;

        void add(long id, String path) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Files.FileColumns._ID, id);
            row.put(MediaStore.Files.FileColumns.DATA, path);
            db.insert("files", null, row);
        }

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A new user's (empty) local widget list offers to make one. */
    private static DiyWidgetEditActivityV2 open() throws InterruptedException {
        return openScreen().get();
    }

    /** The same, kept as the editor's controller for a rotation or a close. */
    private static ActivityController<DiyWidgetEditActivityV2> openScreen() throws InterruptedException {
        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View make = local.findViewById(R.id.tv_make_btn);
        waitFor("no works yet", make::isShown);
        make.performClick();
        Intent started = shadowOf(local).getNextStartedActivity();
        assertEquals(DiyWidgetEditActivityV2.class.getName(), started.getComponent().getClassName());
        ActivityController<DiyWidgetEditActivityV2> screen = Robolectric.buildActivity(DiyWidgetEditActivityV2.class, started).setup();
        idle(1000);
        return screen;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WidgetEditViewModel model(DiyWidgetEditActivityV2 editor) {
        return new ViewModelProvider(editor).get(WidgetEditViewModel.class);
    }

    /** Picks the installed app in the shown app list. */
    private static void pickApp(DiyWidgetEditActivityV2 editor) {
        View list = dialog(editor, "AppIconListDialog");
        clickItem(list, "晴天");
        idle(500);
    }

    private static void close(DiyWidgetEditActivityV2 editor, String tag) {
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        idle(300);
    }

    private static View dialog(DiyWidgetEditActivityV2 editor, String tag) {
        idle(500);
        DialogFragment shown = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " shown", shown != null && shown.getDialog() != null);
        return shown.getDialog().getWindow().getDecorView();
    }

    /**
     * A tap on the sticker opens the layer panel of what lies there, grouped by type; the group, then its first row (the
     * tapped sticker), shows the sticker's edit row.
     */
    private static void select(DiyWidgetEditActivityV2 editor, StickerView canvas, StickerItem sticker, String type) {
        RectF bounds = sticker.getMappedBounds();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        idle(500);
        View panel = editor.findViewById(R.id.stickerFragment);
        clickItem(panel, type);
        idle(500);
        RecyclerView rows = rows(panel);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
    }

    /** The layer panel's sticker list (its second page). */
    private static RecyclerView rows(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getClass().getName().contains("StickerListFragment")) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = rows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the sticker's centre, moved by dx, dy. */
    private static void drag(StickerView canvas, StickerItem sticker, float dx, float dy) {
        RectF bounds = sticker.getMappedBounds();
        float x = bounds.centerX();
        float y = bounds.centerY();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(300);
        RectF moved = sticker.getMappedBounds();
        assertTrue("moved " + bounds + " -> " + moved, Math.abs(moved.centerX() - x - dx) < 2 && Math.abs(moved.centerY() - y - dy) < 2);
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    private static void tap(View root, String label) {
        View v = Screens.find(root, label);
        assertTrue(label + " shown", v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(300);
    }
}
