package com.dorsalia.module.main.widget.gridsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;
import com.dorsalia.module.main.databinding.ActivityGridWidgetEditBinding;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The guide takes the server's grid templates; the editor fills the grid with the cells of the chosen one, each in its
 * place, and a tapped cell's parts are listed by 快捷编辑; the widget is saved and the local widgets list shows it.
 */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: the editor's canvas takes most of Robolectric's default 320x470.
@Config(qualifiers = "w411dp-h891dp")
public class GridStickerGuideActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void templateCellsFillTheGridAndTheSavedWidgetIsLocal() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(GridStickerGuideActivity.class.getName(), home);
        GridStickerGuideActivity guide = Screens.open(GridStickerGuideActivity.class, shadowOf(home).getNextStartedActivity());
        ViewGroup banner = guide.findViewById(R.id.sticker_guide_banner);
        Screens.waitFor("banner", () -> findRecycler(banner) != null && findRecycler(banner).getAdapter() != null
                && findRecycler(banner).getAdapter().getItemCount() == 3);
        Screens.idle(100);
        findRecycler(banner).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent edit = shadowOf(guide).getNextStartedActivity();
        ArrayList<WidgetWorkPlugBean> cells = edit.getParcelableArrayListExtra("templateData");
        assertEquals(17, cells.size());
        assertEquals("格子1", cells.get(0).getTitle());
        DiyGridWidgetEditActivity editor = Screens.open(DiyGridWidgetEditActivity.class, edit);
        StickerView grid = editor.findViewById(R.id.sticker_view);
        // Template 1 is the first nine cells, each a picture and its text.
        Screens.waitFor("cells", () -> grid.getStickers().size() == 18);
        Screens.idle(500);
        ActivityGridWidgetEditBinding binding = DataBindingUtil.getBinding(((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0));
        // The cells lie in their own places: a tap on 周一 picks that cell, and 快捷编辑 lists its picture and its text.
        TextSticker monday = null;
        for (StickerItem sticker : grid.getStickers()) {
            if (sticker instanceof TextSticker && "周一".equals(((TextSticker) sticker).getInputText())) monday = (TextSticker) sticker;
        }
        tap(grid, monday.getMappedCenter());
        Screens.idle(200);
        // The quick-edit icon shows with the picked cell.
        assertTrue(binding.ivVipQuickEdit.isShown());
        binding.ivVipQuickEdit.performClick();
        Screens.waitFor("quick edit", () -> Screens.text(binding.rlSticker).contains("周一")
                && Screens.text(binding.rlSticker).contains("选择图片"));

        binding.completeButton.performClick();
        Screens.waitFor("preview", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(DiyWidgetPreviewActivityV3.class.getName(), preview.getComponent().getClassName());
        File[] saved = new File(AppDirectories.getHomeDir(), "Widget").listFiles(f -> new File(f, "config.json").exists());
        assertEquals(1, saved.length);
        String config = new String(Files.readAllBytes(new File(saved[0], "config.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(config, config.contains("\"gridWidgetPlugin\": true") && config.contains("周一"));

        // The local widgets list (its DIY page) shows the saved widget.
        LocalPluginRepositoryActivity local = Screens.open(LocalPluginRepositoryActivity.class, new Intent(editor, LocalPluginRepositoryActivity.class));
        Screens.waitFor("listed", () -> Screens.text(local).contains("/1"));
    }

    /** A finger's tap at a point of the view, through the window as the screen delivers it. */
    private static void tap(View view, PointF point) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + point.x;
        float y = at[1] + point.y;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RecyclerView findRecycler(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) return (RecyclerView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                RecyclerView r = findRecycler((ViewGroup) group.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
