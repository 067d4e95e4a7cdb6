package com.dorsalia.module.main.widgetv4.ui;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.open;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.widgetv4.NewAppWidgetConfigureActivity;
import com.dorsalia.module.main.widgetv4.NewWidget;
import com.dorsalia.module.main.widgetv4.SelectPresetActivity;
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager;
import com.dorsalia.module.main.widgetv4.update.WidgetConfigStore;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * A config link's action opens the recommended grid templates; the server's template (a shape and a text layer)
 * is edited (the text tapped in the preview and retyped) and saved, listed under 本地 by a placed NewWidget's preset picker, and applied there it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own: WidgetSaveManager (an object) fixes its folders at first use from that test's home dir, while
// its writes follow each test's new home; NewAppWidgetConfigureActivityTest shares the native-graphics sandbox.
@Config(instrumentedPackages = "com.dorsalia.module.main.widgetv4.helper", qualifiers = "w411dp-h891dp")
public class GridGuiderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void chosenTemplateIsSavedAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Screens.host();
        // No code names the screen: a server icon's click_link (type 7) reaches it by its action.
        AdActionLauncher.openTarget(GridGuiderActivity.class.getName(), host);
        GridGuiderActivity guider = open(GridGuiderActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = guider.findViewById(R.id.mRecyclerview);
        waitFor("template listed", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("template downloaded", guider::isFinishing);
        GridWidgetActivity editor = next(guider, GridWidgetActivity.class);
        waitFor("template shown", () -> text(editor).contains("今日待办"));
        idle(500);
        // 项目 lists the template's layers; a tap on the text in the preview picks it, and its 文本 row opens the text sheet.
        View settings = editor.findViewById(R.id.settings_container);
        assertTrue(text(settings), find(settings, "形状") != null && find(settings, "文本") != null);
        tap(find(editor.findViewById(R.id.container), "今日待办"));
        idle(500);
        find(settings, "今日待办").performClick();
        idle(500);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.text_input_ed)).setText("周末去爬山");
        find(sheet, "确定").performClick();
        idle(200);
        // Back up to the whole widget, where 保存 is offered.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        idle(200);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        waitFor("saved", () -> shadowOf(editor).peekNextStartedActivity() != null);
        next(editor, SaveWidgetSuccessActivity.class);
        File dir = new File(WidgetSaveManager.INSTANCE.getAutoSaveDir(), "便签");
        assertTrue(new File(dir, "cover").exists());
        String saved = FileUtils.readFileToString(new File(dir, "config.json"), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("周末去爬山") && saved.contains("\"coverUrl\": \"cover\""));

        // Applied as the app offers it: a placed NewWidget's tap opens the presets, whose 本地 list holds the saved grid.
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = home.createWidget(NewWidget.class, R.layout.new_widget);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CountdownService.class, service).create().startCommand(0, 1);
        View placed = home.getViewFor(widgetId);
        placed.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        placed.layout(0, 0, 600, 300);
        placed.findViewById(R.id.container).performClick();
        SelectPresetActivity presets = open(SelectPresetActivity.class, shadowOf(app).getNextStartedActivity());
        View root = presets.getWindow().getDecorView();
        waitFor("listed locally", () -> find(root, "便签") != null);
        clickItem(root, "便签");
        NewAppWidgetConfigureActivity configure = next(presets, NewAppWidgetConfigureActivity.class);
        idle(500);
        shadowOf(configure).clickMenuItem(R.id.menu_save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Bitmap[] drawn = new Bitmap[1];
        // Drawn: the template's grey shape in the middle (its top edge above the text), and over it the black glyphs of the typed text.
        waitFor("drawn", () -> {
            View view = home.getViewFor(widgetId).findViewById(R.id.iv_preview);
            drawn[0] = view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : null;
            return drawn[0] != null && !drawn[0].isRecycled() && drawn[0].getPixel(drawn[0].getWidth() / 2, drawn[0].getHeight() / 2 - 25) == 0xffcccccc;
        });
        assertTrue(WidgetConfigStore.INSTANCE.loadWidgetConfig(widgetId).contains("周末去爬山"));
        int dark = 0;
        for (int x = 0; x < drawn[0].getWidth(); x++) {
            for (int y = 0; y < drawn[0].getHeight(); y++) {
                int p = drawn[0].getPixel(x, y);
                dark += (p >>> 24) == 0xff && (p & 0xff) < 0x40 ? 1 : 0;
            }
        }
        assertTrue("text drawn: " + dark, dark > 100);
    }

    /** A finger's tap on the view, through the window as the screen delivers it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
