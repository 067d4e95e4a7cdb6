package com.dorsalia.module.main.widget.utils;

import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.WidgetConfigRepository;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;

import io.reactivex.schedulers.Schedulers;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A widget the old version kept in its database is moved into the widget folders when the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class MergeNewDataUtilTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void oldWidgetIsMigratedIntoItsFolder() throws Exception {
        CustomWidgetConfig old = new CustomWidgetConfig();
        old.setId(7101);
        old.setTitle("旧版组件");
        // The old version kept its pictures elsewhere.
        File oldDir = new File(AppDirectories.getExternalFilesDir(), "widget/old");
        oldDir.mkdirs();
        File preview = new File(oldDir, "preview.png");
        FileUtils.writeByteArrayToFile(preview, new byte[] {1, 2, 3});
        old.setPreviewPath(preview.getAbsolutePath());
        old.setCoverUrl(preview.getAbsolutePath());
        WidgetConfigRepository repository = WidgetConfigRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.insert(old);
        waitFor("kept the old way", () -> !repository.getShortWidgets().subscribeOn(Schedulers.io()).blockingGet().isEmpty());

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        waitFor("merge prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File config = new File(AppDirectories.getHomeDir(), "Widget/7101/config.json");
        waitFor("merged", 10, config::exists);
        waitFor("merge reported", 5, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("迁移成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FileUtils.readFileToString(config, StandardCharsets.UTF_8).contains("旧版组件"));
        assertTrue(new File(config.getParentFile(), "preview").exists());
        View root = local.getWindow().getDecorView();
        waitFor("listed", () -> text(root).contains("/1"));
    }

    @Test
    // A sandbox of its own: MergeNewDataUtil (an object) fixes its widget folder at first use from that test's home dir.
    @Config(instrumentedPackages = "com.dorsalia.module.main.widget.utils")
    public void twoPicturesOfOneNameKeepTheirOwnFiles() throws Exception {
        CustomWidgetConfig old = new CustomWidgetConfig();
        old.setId(7102);
        old.setTitle("相册组件");
        // A picture set of two photos, both named photo.png, from two folders.
        File first = new File(AppDirectories.getExternalFilesDir(), "widget/old/a/photo.png");
        File second = new File(AppDirectories.getExternalFilesDir(), "widget/old/b/photo.png");
        FileUtils.writeByteArrayToFile(first, new byte[] {1});
        FileUtils.writeByteArrayToFile(second, new byte[] {2});
        DrawablePlugBean album = new DrawablePlugBean();
        album.setId("1");
        album.setClickType(256);
        album.setDrawablePaths(new ArrayList<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())));
        old.getDrawablePlugList().add(album);
        WidgetConfigRepository repository = WidgetConfigRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.insert(old);
        waitFor("kept the old way", () -> !repository.getShortWidgets().subscribeOn(Schedulers.io()).blockingGet().isEmpty());

        Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup();
        waitFor("merge prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File config = new File(AppDirectories.getHomeDir(), "Widget/7102/config.json");
        waitFor("merged", 10, config::exists);
        waitFor("merge reported", 5, () -> ShadowToast.getTextOfLatestToast() != null);
        CustomWidgetConfig merged = JsonUtils.readString(FileUtils.readFileToString(config, StandardCharsets.UTF_8), CustomWidgetConfig.class);
        List<String> photos = merged.getDrawablePlugList().get(0).getDrawablePaths();
        assertEquals(1, FileUtils.readFileToByteArray(new File(photos.get(0)))[0]);
        assertEquals(2, FileUtils.readFileToByteArray(new File(photos.get(1)))[0]);
    }
}
