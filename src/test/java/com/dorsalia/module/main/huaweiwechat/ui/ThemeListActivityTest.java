package com.dorsalia.module.main.huaweiwechat.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The WeChat module list (from its config action) downloads a module and patches the theme
 * archive installed in the Huawei theme folder with its com.tencent.mm entry; restore takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListActivityTest {
    private File installedTheme;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionName = "8.0.10";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // A theme installed by the Huawei theme app: a zip with its cover.
        File themes = new File(Environment.getExternalStorageDirectory(), "Huawei/Themes");
        themes.mkdirs();
        installedTheme = new File(themes, "Default.hwt");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(installedTheme))) {
            zip.putNextEntry(new ZipEntry("preview/cover.jpg"));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
    }

    @Test
    public void weChatModuleIsDownloadedIntoTheInstalledThemeAndRestored() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget("com.dorsalia.module.main.huaweiwechat.ui.ThemeListActivity.WeChat", home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ThemeListActivity list = Screens.open(ThemeListActivity.class, started);
        Screens.waitFor("modules", () -> Screens.text(list).contains("薄荷"));
        System.out.println("[screen WeChat modules] " + Screens.text(list));
        assertTrue(Screens.text(list).contains("微信模块"));

        Screens.clickItem(list.getWindow().getDecorView(), "薄荷");
        ThemeDetailActivity detail = Screens.next(list, ThemeDetailActivity.class);
        System.out.println("[screen WeChat module detail] " + Screens.text(detail));
        detail.findViewById(R.id.apply_theme_iv).performClick();
        Screens.waitFor("downloaded", () -> shadowOf(detail).peekNextStartedActivity() != null);
        HuaWeiThemeListActivity apply = Screens.next(detail, HuaWeiThemeListActivity.class);
        RecyclerView installed = apply.findViewById(R.id.hua_wei_theme_rv);
        // Position 0 is the guide header; the installed theme follows.
        Screens.waitFor("installed themes", () -> installed.findViewHolderForAdapterPosition(1) != null);
        installed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.waitFor("patched", () -> "更换成功".equals(ShadowToast.getTextOfLatestToast()));
        try (ZipFile theme = new ZipFile(installedTheme)) {
            assertNotNull(theme.getEntry("com.tencent.mm"));
            assertNotNull(theme.getEntry("preview/cover.jpg"));
        }

        // Restore: the list's 恢复默认 on the title bar, confirmed, opens the installed themes without a module.
        Screens.find(list.getWindow().getDecorView(), "恢复默认").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("restore list", () -> shadowOf(list).peekNextStartedActivity() != null);
        HuaWeiThemeListActivity restore = Screens.next(list, HuaWeiThemeListActivity.class);
        RecyclerView themes = restore.findViewById(R.id.hua_wei_theme_rv);
        Screens.waitFor("installed themes", () -> themes.findViewHolderForAdapterPosition(1) != null);
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.waitFor("restored", () -> "恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        try (ZipFile theme = new ZipFile(installedTheme)) {
            assertNull(theme.getEntry("com.tencent.mm"));
        }

        // A VIP module is not downloaded for a user without VIP: the apply button offers VIP instead.
        Screens.clickItem(list.getWindow().getDecorView(), "夜色");
        ThemeDetailActivity vipDetail = Screens.next(list, ThemeDetailActivity.class);
        vipDetail.findViewById(R.id.apply_theme_iv).performClick();
        Screens.waitFor("vip offer", () -> ShadowDialog.getLatestDialog() != null
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("可以使用该主题"));
        Screens.idle(500);
        assertNull(shadowOf(vipDetail).peekNextStartedActivity());
    }
}
