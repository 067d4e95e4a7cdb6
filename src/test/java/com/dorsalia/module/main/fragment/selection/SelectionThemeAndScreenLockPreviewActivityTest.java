package com.dorsalia.module.main.fragment.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.db.ThemeDatabase;
import com.dorsalia.module.main.manager.CustomWallpaperManager;
import com.dorsalia.module.main.manager.WallpaperConfigManager;
import com.dorsalia.module.main.service.LockService;
import com.dorsalia.module.main.ui.lockScreen.view.LockScreenActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import org.json.JSONObject;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeWithFontActivity;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DiyThemePushIconActivity;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.dorsalia.module.main.ui.edittheme.view.CustomPlugEditActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.yalantis.ucrop.UCrop;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A ScreenLock{…} config link opens the preview of a server lock screen, which
 * downloads it and enables it, which starts LockService; when the screen goes off the service
 * shows the lock screen with the item's background and text; tapped again, the preview turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionThemeAndScreenLockPreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The config link the app opens for a lock screen: ScreenLock{the item's JSON}, here the stand-in's first. */
    private static SelectionThemeAndScreenLockPreviewActivity openPreview() throws Exception {
        String list;
        try (InputStream in = new URL(System.getProperty("elf.server.url")
                + "panda/wallpaperTheme/list/v2/creative/lockscreen?start=0&end=0").openStream()) {
            list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String item = new JSONObject(list).getJSONObject("data").getJSONArray("list").getJSONObject(0).toString();
        Activity home = Screens.host();
        AdActionLauncher.openTarget("ScreenLock" + item, home);
        SelectionThemeAndScreenLockPreviewActivity preview = Screens.next(home, SelectionThemeAndScreenLockPreviewActivity.class);
        Screens.waitFor("downloaded", () -> Screens.text(preview).contains("应用为锁屏壁纸"));
        return preview;
    }

    /** The album answers the screen's picker with a picture of mine, red. */
    private static File pickPicture(Activity screen) throws Exception {
        Intent album;
        do {
            album = shadowOf(screen).getNextStartedActivity();
        } while (album.getComponent() == null || !album.getComponent().getClassName().endsWith("AlbumSelectActivity"));
        File picture = new File(screen.getCacheDir(), "mine" + System.nanoTime() + ".png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Event answer = Event.obtain(23);
        answer.arg1 = album.getIntExtra("request_code", 0);
        answer.data = Collections.singletonList(new Image("1", picture.getName(), Uri.fromFile(picture), true));
        TakePhotoManager.getEventBus().post(answer);
        Screens.idle(300);
        return picture;
    }

    /** The cropper the screen started (past any permission requests) answers with the whole picture; false if none. */
    private static boolean crop(Activity screen, File picture) throws Exception {
        ShadowActivity.IntentForResult crop;
        do {
            crop = shadowOf(screen).getNextStartedActivityForResult();
        } while (crop != null && UCrop.getOutput(crop.intent) == null);
        if (crop == null) {
            return false;
        }
        Uri out = UCrop.getOutput(crop.intent);
        java.nio.file.Files.copy(picture.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Screens.idle(300);
        return true;
    }

    /**
     * The theme editor from the lock-screen preview's 编辑: my words with a live time, a line with a style and colour and a
     * picture of mine are drawn, and 保存 writes the cover and closes; then 发布 (five taps on the hidden corner) opens the
     * contribute form, whose category, screenshot guide, app icons and 提交 answer, and the stand-in holds my theme under review.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewEditsALockScreenThenContributesIt() throws Exception {
        SelectionThemeAndScreenLockPreviewActivity preview = openPreview();
        preview.findViewById(R.id.iv_edit).performClick();
        CustomPlugEditActivity editor = Screens.next(preview, CustomPlugEditActivity.class);
        View root = editor.getWindow().getDecorView();
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        Screens.idle(300);
        assertTrue("canvas has room", canvas.getHeight() > 0);
        int before = canvas.getStickers().size();

        // 文字: my words, then the 时间 tab's 24-hour time inserted after them.
        ((View) Screens.find(root, "+").getParent()).performClick();
        Screens.idle(400);
        Screens.find(root, "文字").performClick();
        Screens.idle(300);
        DialogFragment textDialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("PlugEditDialog");
        View panel = textDialog.getView();
        android.widget.EditText typed = panel.findViewById(R.id.et_plug_font);
        typed.setText("我的主题");
        typed.setSelection(typed.length());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.tl_plug)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        Screens.idle(300);
        assertTrue(Screens.text(panel), Screens.text(panel).contains("24小时制时间"));
        Screens.clickItem(panel, "24小时制时间");
        Screens.idle(100);
        panel.findViewById(R.id.iv_consume).performClick();
        Screens.idle(300);
        TextSticker words = (TextSticker) canvas.getStickers().get(before);
        assertEquals("我的主题[T01]", words.getInputText());

        // 线条: a style (when the style list has one) and a colour.
        Screens.find(root, "线条").performClick();
        Screens.idle(300);
        View linePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        androidx.recyclerview.widget.RecyclerView styles = linePop.findViewById(R.id.recyclerView);
        LineSticker line = (LineSticker) canvas.getStickers().get(before + 1);
        if (styles.getAdapter().getItemCount() > 1) {
            styles.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(line.getLineStyle() != 0);
        }
        String colour = line.getColor();
        linePop.findViewById(R.id.iv_color_pick).performClick();
        assertTrue(!line.getColor().equals(colour));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // 图片: a picture of mine from the album (storage allowed), cropped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.find(root, "图片").performClick();
        Screens.idle(300);
        View imagePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.find(imagePop, "本地图片").performClick();
        assertTrue(crop(editor, pickPicture(editor)));
        assertTrue(canvas.getStickers().get(before + 2) instanceof SvgSticker);

        save(root, "v3-editor");
        // 保存 writes the cover from the canvas and closes the editor.
        File covers = new File(com.dorsalia.lib.instrument.AppDirectories.getHomeDir(), "custom_plugin_screenShots");
        for (View v : root.getTouchables()) {
            if ("保存".contentEquals(String.valueOf(v.getContentDescription()))) {
                v.performClick();
            }
        }
        Screens.waitFor("saved", editor::isFinishing);
        File[] written = covers.listFiles();
        assertEquals(1, written.length);
        Bitmap cover = BitmapFactory.decodeFile(written[0].getPath());
        int red = 0;
        for (int x = 0; x < cover.getWidth(); x += 2) {
            for (int y = 0; y < cover.getHeight(); y += 2) {
                int p = cover.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) {
                    red++;
                }
            }
        }
        assertTrue("my picture is on the cover", red > 50);
        // The capture drew my words with the live time resolved.
        assertTrue(words.getTextString(), words.getTextString().matches("我的主题\\d{1,2}:\\d{1,2}"));

        // 发布 shows after five taps on the hidden corner; a signed-in user opens the contribute form.
        TestSignIn.withPassword("13800000004", "demo1234");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app("com.tencent.mm", "微信"));
        for (int i = 0; i < 5; i++) {
            preview.findViewById(R.id.force_open_post).performClick();
        }
        Screens.find(preview.getWindow().getDecorView(), "发布").performClick();
        Intent[] opened = new Intent[1];
        Screens.waitFor("form", () -> (opened[0] = shadowOf(preview).getNextStartedActivity()) != null
                && DIYDynamicWallpaperContributeWithFontActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        DIYDynamicWallpaperContributeWithFontActivity form = Screens.open(DIYDynamicWallpaperContributeWithFontActivity.class, opened[0]);
        View page = form.getWindow().getDecorView();

        // 请选择分类 lists the server's theme categories.
        Screens.find(page, "请选择分类").performClick();
        Screens.idle(100);
        Screens.clickItem(page, "风景壁纸");
        Screens.find(page, "确定").performClick();
        Screens.idle(100);
        assertTrue(Screens.text(page).contains("风景壁纸"));
        ((TextView) form.findViewById(R.id.et_title)).setText("我的星空");
        ((TextView) form.findViewById(R.id.et_desc)).setText("一张我自己的锁屏");

        // 投稿说明: the screenshot guide, whose tap picks my screenshot.
        form.findViewById(R.id.iv_desc).performClick();
        Screens.idle(100);
        page.findViewById(R.id.iv_img).performClick();
        Screens.idle(100);
        crop(form, pickPicture(form));

        // 上传应用图标: the icon picker lists my apps that the server names; the picked one comes back.
        Screens.find(page, "上传应用图标").performClick();
        ShadowActivity.IntentForResult iconsAsked;
        do {
            iconsAsked = shadowOf(form).getNextStartedActivityForResult();
        } while (iconsAsked.requestCode != 49);
        assertEquals(DiyThemePushIconActivity.class.getName(), iconsAsked.intent.getComponent().getClassName());
        DiyThemePushIconActivity icons = Robolectric.buildActivity(DiyThemePushIconActivity.class, iconsAsked.intent).setup().get();
        Screens.waitFor("icons listed", () -> Screens.text(icons).contains("微信"));
        Screens.clickItem(icons.getWindow().getDecorView(), "微信");
        save(icons.getWindow().getDecorView(), "v3-icons");
        Screens.find(icons.getWindow().getDecorView(), "使用").performClick();
        shadowOf(form).receiveResult(iconsAsked.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        Screens.idle(100);

        // 提交 uploads it; the stand-in holds it under review, as the app's own list of my works reads back.
        save(page, "v3-contribute");
        org.robolectric.shadows.ShadowToast.reset();
        Screens.find(page, "提交").performClick();
        Screens.waitFor("submitted", 30, () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() != null
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您投稿成功~"));
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TestBackend.Events mine = new TestBackend.Events();
        UgcRequestManager.getInstance().getPersonalWallpaperWorks(1, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, mine.dispatcher, 337), 0, 19);
        NewPictureDetailBean work = ((UserWallpaperWorkListBean) mine.await().data).getList().get(0);
        assertEquals("我的星空", work.getTitle());
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /** With -Dscreens.dir set, the screen is saved there as a PNG. */
    private static void save(View root, String name) throws Exception {
        String dir = System.getProperty("screens.dir");
        if (dir == null || dir.isEmpty()) {
            return;
        }
        new File(dir).mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static PackageInfo app(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void configLinkEnablesALockScreenThatShowsWhenTheScreenGoesOff() throws Exception {
        SelectionThemeAndScreenLockPreviewActivity preview = openPreview();
        System.out.println("[screen lock preview] " + Screens.text(preview));

        // 应用为锁屏壁纸 asks for the lock-screen permissions; 我已开启 enables it.
        Screens.find(preview.getWindow().getDecorView(), "应用为锁屏壁纸").performClick();
        Dialog permission = ShadowDialog.getLatestDialog();
        Screens.find(permission.getWindow().getDecorView(), "我已开启").performClick();
        Screens.idle(100);
        assertTrue(Screens.text(preview).contains("点击关闭锁屏壁纸"));
        assertTrue(WallpaperConfigManager.getInstance().getConfigJson().contains("星空锁屏"));

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockService.class, service).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle(100);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        LockScreenActivity lock = Screens.open(LockScreenActivity.class, shown);
        StickerView stickers = lock.findViewById(com.dorsalia.module.main.R.id.sticker_view);
        assertEquals("星空", ((TextSticker) stickers.getStickers().get(0)).getInputText());

        // Tapped again, the preview turns the lock screen off, which stops LockService.
        Screens.find(preview.getWindow().getDecorView(), "点击关闭锁屏壁纸").performClick();
        assertTrue(Screens.text(preview).contains("应用为锁屏壁纸"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** After an update from the version whose themes database is at version 6, an enabled lock screen is saved in it. */
    @Test
    public void enabledLockScreenIsSavedAfterAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("theme.db");
        file.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("CREATE TABLE CustomWallpaperConfig (id INTEGER NOT NULL, PRIMARY KEY(id))");
            old.setVersion(6);
        }
        // The database and its manager are opened once per process; this test's process starts with the old file.
        Field database = ThemeDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        CustomWallpaperManager.instance = null;

        SelectionThemeAndScreenLockPreviewActivity preview = openPreview();
        Screens.find(preview.getWindow().getDecorView(), "应用为锁屏壁纸").performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我已开启").performClick();
        Screens.waitFor("saved", () -> ThemeDatabase.getDatabase(app).getOpenHelper().getReadableDatabase()
                .query("SELECT id FROM CustomWallpaperConfig").getCount() == 1);
    }
}
