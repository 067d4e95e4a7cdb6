package com.dorsalia.module.main.card;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * T2, opened by the action a config link names: a new user picks a theme, a template (whose QQ
 * name and avatar photo they edit), the avatar's place and a sticker, and saves the card: sign-in
 * is asked first, the watermark stays for a non-VIP, and the stand-in then keeps the card with its
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
public class QQFriendProfileCardActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewUserMakesAndSavesACard() throws Exception {
        Activity home = Screens.host();
        // No code names the screen: a config link reaches it by its action.
        AdActionLauncher.openTarget(QQFriendProfileCardActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QQFriendProfileCardActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        QQFriendProfileCardActivity screen = Screens.open(QQFriendProfileCardActivity.class, started);
        Dialog svip = ShadowDialog.getLatestDialog();
        assertTrue(text(svip.getWindow().getDecorView()).contains("QQ SVIP"));
        svip.findViewById(R.id.rl_confirm).performClick();
        View actions = screen.getViewBinding().recyclerView;
        QQFriendProfileCardViewModel model = screen.getViewModel();

        clickItem(actions, "主题");
        clickItem(sheet(screen, ThemeBottomDialogFragment.class, "星空"), "星空");
        waitFor("theme", () -> model.getJsonNameLiveData().getValue() != null);
        assertEquals("星空", model.getJsonNameLiveData().getValue().getName());

        clickItem(actions, "动画");
        clickItem(sheet(screen, TemplateBottomDialogFragment.class, "头像框"), "头像框");
        waitFor("template animation", () -> screen.getViewBinding().templateLottieView.getComposition() != null);
        TemplateAvatarItem template = (TemplateAvatarItem) model.getCurrentTemplateItemLiveData().getValue();
        screen.getViewBinding().ivEditTemplate.performClick();
        View edit = sheet(screen, TemplateAvatarEditBottomDialogFragment.class, "小鹿");
        ((EditText) edit.findViewById(R.id.et_qq_name)).setText("阿狸");
        edit.findViewById(R.id.rl_change_img).performClick();
        pickAndCropRed(screen);
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("阿狸", template.getQqName().getContent());
        Bitmap avatar = BitmapFactory.decodeFile(template.getSource() + File.separator + "avatar.png");
        assertEquals(64, avatar.getWidth());
        assertTrue("the cropped photo is the avatar", Color.red(avatar.getPixel(32, 32)) > 200 && Color.green(avatar.getPixel(32, 32)) < 60);

        clickItem(actions, "头像");
        sheet(screen, AvatarBottomDialogFragment.class, null).findViewById(R.id.iv_center).performClick();
        waitFor("centred avatar", () -> screen.getViewBinding().ivAvatarCenter.isShown());

        clickItem(actions, "贴纸");
        clickItem(sheet(screen, LottieBottomDialogFragment.class, "爱心"), "爱心");
        waitFor("sticker", () -> screen.getViewBinding().lottieView.getComposition() != null);

        // a harmless mistake: an empty self-made certification gets the sheet's own message
        clickItem(actions, "认证");
        clickItem(sheet(screen, LogoImageBottomDialogFragment.class, "自定义认证"), "自定义认证");
        sheet(screen, SelfDefineBottomDialogFragment.class, null).findViewById(R.id.rl_confirm).performClick();
        assertEquals("修改的内容不能为空", ShadowToast.getTextOfLatestToast());

        // removing the watermark stays behind the VIP check; saving asks a new user to sign in first
        screen.getViewBinding().ivConfirm.performClick();
        assertStarted(screen, SignInGuideActivity.class);
        TestSignIn.withNewNumber();
        screen.getViewBinding().ivMarkClose.performClick();
        assertStarted(screen, MembershipPaymentActivity.class);
        assertTrue(screen.getViewBinding().ivMark.isShown());

        screen.getViewBinding().ivConfirm.performClick();
        waitFor("saved card", () -> !model.getQrCodeUrl().isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        String page = HttpUtil.getString(model.getQrCodeUrl());
        Matcher data = Pattern.compile("id=\"data\">(.*)</script>").matcher(page);
        assertTrue(page, data.find());
        JSONObject card = new JSONObject(data.group(1));
        assertEquals("星空", card.getString("theme"));
        assertEquals(1, card.getInt("avatar"));
        assertTrue(card.getBoolean("watermark"));
        assertTrue(card.getString("template").contains("/files/qqcard/"));
        assertTrue(card.getString("lottie").endsWith("heart.zip"));
        Bitmap name = BitmapFactory.decodeFile(template.getSource() + File.separator + "name.png");
        assertEquals("the edited name, drawn on a clear picture", 0, Color.alpha(name.getPixel(0, 0)));
        File saved = File.createTempFile("card", ".png");
        assertTrue(HttpUtil.downloadToFile(card.getString("background"), saved));
        assertNotNull("the saved card picture", BitmapFactory.decodeFile(saved.getPath()));

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(model.getQrCodeUrl(), browser.getDataString());
    }

    /** The album answers with a red picture, the cropper with its crop. */
    private static void pickAndCropRed(QQFriendProfileCardActivity screen) throws Exception {
        waitFor("album", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent album = shadowOf(screen).getNextStartedActivity();
        File picture = new File(screen.getCacheDir(), "red.jpg");
        writeRedJpeg(picture);
        Event answer = Event.obtain(23);
        answer.arg1 = album.getIntExtra("request_code", 0);
        answer.data = Collections.singletonList(new Image("1", picture.getName(), Uri.fromFile(picture), true));
        TakePhotoManager.getEventBus().post(answer);
        waitFor("crop started", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = UCrop.getOutput(crop.intent);
        writeRedJpeg(new File(out.getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Screens.idle(100);
    }

    private static void writeRedJpeg(File file) throws Exception {
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void assertStarted(QQFriendProfileCardActivity screen, Class<?> type) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
    }

    /** The content of the shown sheet of that type, once it shows text (or at once when text is null). */
    private static View sheet(QQFriendProfileCardActivity screen, Class<? extends DialogFragment> type, String text)
            throws InterruptedException {
        waitFor(type.getSimpleName(), () -> shown(screen, type) != null
                && (text == null || text(shown(screen, type)).contains(text)));
        return shown(screen, type);
    }

    private static View shown(QQFriendProfileCardActivity screen, Class<? extends DialogFragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
