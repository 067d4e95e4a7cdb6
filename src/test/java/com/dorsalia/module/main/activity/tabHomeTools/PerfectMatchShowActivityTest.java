package com.dorsalia.module.main.activity.tabHomeTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.CompletingMediaScanner;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/** The config's action opens the couple screen; its avatar tab pairs the stand-in's couple avatars and saving writes both. */
@RunWith(RobolectricTestRunner.class)
public class PerfectMatchShowActivityTest {

    @Test
    @Config(shadows = CompletingMediaScanner.class)
    public void avatarTabListsTheCouplePairAndSavesBothImages() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Screens.host();
        AdActionLauncher.openTarget(PerfectMatchShowActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PerfectMatchShowActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        PerfectMatchShowActivity screen = Screens.open(PerfectMatchShowActivity.class, started);
        ViewPager pager = screen.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitFor("couple avatars", () -> {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
            return page != null && (list[0] = page.findViewById(R.id.rv)) != null && Screens.find(list[0], "头像1") != null;
        });
        // 情侣头像 holds 201 and 202: one row for the pair.
        System.out.println("[screen couple avatars] " + Screens.text(list[0]));
        assertEquals("头像1 | ", Screens.text(list[0]));

        list[0].getChildAt(0).findViewById(R.id.iv_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File dir = AppDirectories.getHomeChildDir(screen.getString(R.string.app_name));
        Screens.waitFor("both saved", () -> ShadowMediaScannerConnection.getSavedPaths().contains(new File(dir, "elf_set_source202.jpg").getAbsolutePath()));
        assertTrue(new File(dir, "elf_set_source201.jpg").length() > 0);
        assertTrue(new File(dir, "elf_set_source202.jpg").length() > 0);
    }
}
