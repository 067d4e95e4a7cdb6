package com.dorsalia.module.main.activity.tabHomeTools.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.module.main.CompletingMediaScanner;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.bean.ItemBean;
import com.dorsalia.module.main.service.DownloadService;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The icon-factory link lists the server's icon classes and icons; tapping an icon opens the shortcut maker with it;
 * an app picked there; on the guide 安装 downloads the plug-in and offers to install it, and once it is installed
 * 生成 hands it the shortcut with the library's icon and reports that icon (id 11) as applied, which the stand-in logs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompletingMediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutFactoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An app on the launcher, and the shortcut plug-in at the version the guide needs.
        ResolveInfo calculator = new ResolveInfo();
        calculator.nonLocalizedLabel = "计算器";
        calculator.activityInfo = new ActivityInfo();
        calculator.activityInfo.packageName = "com.example.calculator";
        calculator.activityInfo.name = "com.example.calculator.Main";
        calculator.activityInfo.applicationInfo = new ApplicationInfo();
        calculator.activityInfo.applicationInfo.packageName = "com.example.calculator";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), calculator);
        // The platform binds the declared download service; Robolectric needs its binder handed over.
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
    }

    @Test
    public void iconClassesListTheirIconsAndAnIconOpensTheMaker() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(ShortcutFactoryActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShortcutFactoryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);

        ShortcutFactoryActivity screen = Screens.open(ShortcutFactoryActivity.class, started);
        Screens.waitFor("icon classes", () -> Screens.text(screen).contains("电话"));
        System.out.println("[screen icon factory] " + Screens.text(screen));
        assertTrue(Screens.text(screen).contains("简约 | 相机 | 电话 | "));

        View name = Screens.find(screen.getWindow().getDecorView(), "相机");
        ((ViewGroup) name.getParent()).findViewById(R.id.iv_img).performClick();
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShortcutIconFactoryActivity.class.getName(), maker.getComponent().getClassName());
        ItemBean icon = maker.getBundleExtra("bundle").getParcelable("bean");
        assertEquals(11, icon.getId());
        // The maker inflates its data binding (desktop_shortcut_icon_factory_activity).
        ShortcutIconFactoryActivity shown = Screens.open(ShortcutIconFactoryActivity.class, maker);
        assertNotNull(androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)));

        // The app row opens the picker; an installed app picked there is the one the icon opens.
        View linkApp = shown.findViewById(R.id.rlLinkApp);
        assertTrue(linkApp.isShown() && linkApp.getHeight() > 0);
        linkApp.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.waitFor("installed apps", () -> Screens.find(picker, "计算器") != null);
        Screens.clickItem(picker, "计算器");
        assertEquals("计算器", ((TextView) shown.findViewById(R.id.tvBindAppName)).getText().toString());

        // 确定 saves the icon, then the guide opens.
        shown.findViewById(R.id.btnConfirm).performClick();
        Screens.waitFor("guide", () -> shadowOf(shown).peekNextStartedActivity() != null);
        Intent toGuide = shadowOf(shown).getNextStartedActivity();
        assertEquals(ShortcutOpenAuthorityGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        ActivityController<ShortcutOpenAuthorityGuideActivity> opened = Robolectric.buildActivity(ShortcutOpenAuthorityGuideActivity.class, toGuide).setup();
        ShortcutOpenAuthorityGuideActivity guide = opened.get();

        // Without the plug-in, 安装 downloads it and offers to install it.
        TextView install = guide.findViewById(R.id.aty_open_authority_back_tv_install);
        assertEquals("点击安装", install.getText().toString());
        install.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Screens.waitFor("plug-in downloaded", () -> app.getString(R.string.download_finish).equals(ShadowToast.getTextOfLatestToast()));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent installer = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // Installed (at the version the guide needs) and back on the guide, 生成 hands the plug-in
        // the shortcut with the library's icon.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.dorsalia.shortcut";
        plugin.versionCode = 210000;
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = "com.dorsalia.shortcut";
        shadowOf(app.getPackageManager()).installPackage(plugin);
        opened.pause().stop().restart().resume();
        assertEquals("已安装", install.getText().toString());
        View produce = guide.findViewById(R.id.aty_open_authority_back_tv_produce);
        assertTrue(produce.isShown());
        PrintStream out = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(serverLog, true));
        try {
            produce.performClick();
            Screens.waitFor("apply reported", () -> serverLog.toString().contains("satisfy/icon/apply=11"));
        } finally {
            System.setOut(out);
        }
        Screens.waitFor("plug-in request", () -> shadowOf(guide).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals("com.dorsalia.shortcut.CreateShortcutActivity", request.getComponent().getClassName());
        String json = request.getStringExtra("json");
        assertTrue(json, json.contains("com.example.calculator") && json.contains("相机"));
        Bitmap carried = BitmapFactory.decodeFile(new JSONArray(json).getJSONObject(0).getString("iconPath"));
        assertNotNull(json, carried);
        assertTrue(Screens.same(Screens.served("icon/11.png"), carried.getPixel(carried.getWidth() / 2, carried.getHeight() / 2)));
    }
}
