package com.dorsalia.module.main.widget.ui.activity;

import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.AaptRunner;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.selection.User;
import com.dorsalia.module.main.dialog.MultiExportDialog;
import com.dorsalia.module.main.fragment.selection.WidgetLocalInternalFragment;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.manager.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * The Featured top icon opens the local widgets; a saved widget is listed, deleted in edit mode; the tutorial opens;
 * export takes only one's own works, asks a signed-out user to sign in, and makes a signed app of two widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPluginRepositoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsDeletesAndOpensTutorial() throws Exception {
        CustomWidgetConfig saved = new CustomWidgetConfig();
        saved.setId(7001);
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(saved);
        File dir = new File(AppDirectories.getHomeDir(), "Widget/7001");
        assertTrue(new File(dir, "config.json").exists());

        Fragment featured = openTab(1);
        featured.getView().findViewById(R.id.iv_local_plugin_repository).performClick();
        LocalPluginRepositoryActivity local = next(featured.requireActivity(), LocalPluginRepositoryActivity.class);
        View root = local.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        // The header counts the saved widget (the add placeholder aside); it sits after the header and the placeholder.
        waitFor("local widget listed", () -> text(root).contains("/1") && grid.findViewHolderForAdapterPosition(2) != null);

        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        assertTrue(root.findViewById(R.id.bottomEdit).isShown());
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.export_holder).performClick();
        root.findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dir.exists());
        assertTrue(text(root).contains("还没有本地组件"));

        root.findViewById(R.id.iv_course_entry).performClick();
        TutorialActivity tutorial = next(local, TutorialActivity.class);
        waitFor("server tutorials", () -> text(tutorial.getWindow().getDecorView()).contains("添加桌面组件"));
    }

    @Test
    public void exportRefusesAnotherAuthorsWidget() throws Exception {
        CustomWidgetConfig others = new CustomWidgetConfig();
        others.setId(7002);
        User author = new User();
        author.setUid(10003);
        others.setUser(author);
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(others);
        TestSignIn.withPassword("13800000001", "demo1234");

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View root = local.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        waitFor("local widget listed", () -> text(root).contains("/1") && grid.findViewHolderForAdapterPosition(2) != null);
        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.export_holder).performClick();
        root.findViewById(R.id.iv_export).performClick();
        idle(100);
        assertEquals("导出作品不能包含他人作品哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllSelectsEveryWidget() throws Exception {
        CustomWidgetConfig saved = new CustomWidgetConfig();
        saved.setId(7003);
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(saved);

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View root = local.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        waitFor("local widget listed", () -> text(root).contains("/1") && grid.findViewHolderForAdapterPosition(2) != null);
        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        root.findViewById(R.id.iv_select_all).performClick();
        idle(100);
        assertEquals("1/1", ((TextView) root.findViewById(R.id.tv_select_count)).getText().toString());

        // Once edit mode is left and entered again, select-all again selects everything.
        root.findViewById(R.id.iv_edit_cancel).performClick();
        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        root.findViewById(R.id.iv_select_all).performClick();
        idle(100);
        assertEquals("1/1", ((TextView) root.findViewById(R.id.tv_select_count)).getText().toString());
    }

    @Test
    public void exportsTwoWidgetsAsASignedApp() throws Exception {
        for (int id : new int[]{7101, 7102}) {
            CustomWidgetConfig mine = new CustomWidgetConfig();
            mine.setId(id);
            File cover = new File(AppDirectories.getHomeDir(), "Widget/" + id + "/cover.png");
            cover.getParentFile().mkdirs();
            Files.write(cover.toPath(), png(0x3366CC));
            mine.setCoverUrl(cover.getAbsolutePath());
            DIYWidgetDownloadHelper.Companion.saveConfigQuick(mine);
        }

        Fragment featured = openTab(1);
        featured.getView().findViewById(R.id.iv_local_plugin_repository).performClick();
        LocalPluginRepositoryActivity local = next(featured.requireActivity(), LocalPluginRepositoryActivity.class);
        View root = local.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        waitFor("local widgets listed", () -> text(root).contains("/2") && grid.findViewHolderForAdapterPosition(3) != null);
        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.export_holder).performClick();
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.export_holder).performClick();

        // Signed out, 导出 asks for sign-in; signed in, it offers the export sheet.
        root.findViewById(R.id.iv_export).performClick();
        assertEquals(SignInGuideActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        TestSignIn.withNewNumber();
        String uid = UserManager.getInstance().getUserInfo().getUid();
        root.findViewById(R.id.iv_export).performClick();
        idle(100);
        Fragment widgets = local.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WidgetLocalInternalFragment).findFirst().get();
        MultiExportDialog sheet = (MultiExportDialog) widgets.getChildFragmentManager().getFragments().get(0);
        View sheetView = sheet.getDialog().findViewById(R.id.et_title).getRootView();
        ((EditText) sheetView.findViewById(R.id.et_title)).setText("我的桌面");
        // The icon is picked from the gallery.
        sheetView.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(local).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri icon = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        byte[] iconPng = png(0xFF8800);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(icon, () -> new ByteArrayInputStream(iconPng));
        shadowOf(local).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(icon));
        assertTrue(text(sheetView).contains("导出"));
        assertTrue("confirm on screen", sheetView.findViewById(R.id.share_self).getGlobalVisibleRect(new Rect()));
        sheetView.findViewById(R.id.share_self).performClick();

        File apk = new File(AppDirectories.getHomeDir(), "我的桌面.apk");
        waitFor("packed", 60, () -> !root.findViewById(R.id.bottomEdit).isShown());
        assertTrue(apk.exists());
        try (ZipFile zip = new ZipFile(apk)) {
            assertSigned(zip);
            assertTrue(zip.getEntry("classes.dex") != null);
            PackageInfo info = local.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_PROVIDERS);
            assertTrue(info.packageName.matches("com\\.dorsalia\\.widget\\.w\\d+"));
            assertEquals(info.packageName + ".WidgetProvider", info.providers[0].authority);
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
            assertEquals("我的桌面", info.applicationInfo.loadLabel(local.getPackageManager()).toString());
            // Each widget's zip under its own server id, its cover beside it, exported by me.
            List<String> ids = new ArrayList<>();
            List<String> sizes = new ArrayList<>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.getName().matches("assets/widgets/\\d+\\.zip")) {
                    String id = entry.getName().replaceAll("\\D", "");
                    ids.add(id);
                    assertTrue(zip.getEntry("assets/cover/cover_" + id + ".png") != null);
                    JsonObject config = zippedConfig(zip.getInputStream(entry));
                    assertEquals(id, config.get("exportId").getAsString());
                    assertEquals(uid, config.getAsJsonObject("exportUser").get("uid").getAsString());
                }
                if (entry.getName().matches("res/mipmap-[\\w-]+/ic_launcher\\.png")) {
                    BufferedImage launcher = ImageIO.read(zip.getInputStream(entry));
                    sizes.add(launcher.getWidth() + "x" + launcher.getHeight());
                    assertEquals(entry.getName(), 0xFF8800, launcher.getRGB(launcher.getWidth() / 2, launcher.getHeight() / 2) & 0xFFFFFF);
                }
            }
            assertEquals(Arrays.asList("48x48", "96x96", "144x144", "192x192"), sizes);
            assertEquals(2, ids.size());
            assertFalse(ids.get(0).equals(ids.get(1)));
        }
    }

    /** The build tool's output is read to its end even when it first writes more to its error output than a pipe holds. */
    @Test
    public void buildToolWithMuchErrorOutputIsReadToTheEnd() throws Exception {
        Process tool = new ProcessBuilder("/bin/sh", "-c",
                "i=0; while [ $i -lt 20000 ]; do echo $i >&2; i=$((i+1)); done; echo packed").start();
        Thread reading = new Thread(() -> AaptRunner.printProcessOutput(tool));
        reading.start();
        reading.join(30000);
        tool.destroy();
        assertFalse("still reading", reading.isAlive());
    }

    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject zippedConfig(InputStream widgetZip) throws Exception {
        try (ZipInputStream in = new ZipInputStream(widgetZip)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().endsWith("config.json")) {
                    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no config.json");
    }

    /**
     * The v1 signature: CERT.RSA carries the template key store's certificate and its signature of CERT.SF, CERT.SF
     * digests the manifest, and the manifest digests every entry.
     */
    private static void assertSigned(ZipFile zip) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("build/widget-key.keystore")) {
            keyStore.load(in, "widget-key".toCharArray());
        }
        X509Certificate cert = (X509Certificate) keyStore.getCertificate("widget");
        byte[] block = zip.getInputStream(zip.getEntry("META-INF/CERT.RSA")).readAllBytes();
        Certificate signer = CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(block)).iterator().next();
        assertEquals(cert, signer);
        // The signature is the block's last field, as long as the key's modulus.
        int length = (((RSAPublicKey) cert.getPublicKey()).getModulus().bitLength() + 7) / 8;
        byte[] sf = zip.getInputStream(zip.getEntry("META-INF/CERT.SF")).readAllBytes();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(cert);
        signature.update(sf);
        assertTrue("CERT.SF signed", signature.verify(Arrays.copyOfRange(block, block.length - length, block.length)));
        byte[] manifestBytes = zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes();
        assertEquals(new Manifest(new ByteArrayInputStream(sf)).getMainAttributes().getValue("SHA1-Digest-Manifest"),
                sha1(manifestBytes));
        Manifest manifest = new Manifest(new ByteArrayInputStream(manifestBytes));
        int signed = 0;
        for (ZipEntry entry : Collections.list(zip.entries())) {
            if (!entry.getName().startsWith("META-INF/")) {
                Attributes digest = manifest.getAttributes(entry.getName());
                assertEquals(entry.getName(), digest.getValue("SHA1-Digest"), sha1(zip.getInputStream(entry).readAllBytes()));
                signed++;
            }
        }
        assertEquals(manifest.getEntries().size(), signed);
    }

    private static String sha1(byte[] bytes) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
    }
}
