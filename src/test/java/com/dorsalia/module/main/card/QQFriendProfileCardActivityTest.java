package com.dorsalia.module.main.card;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.Mp4MetadataRetriever;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestClips;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/**
 * Opened by the action a config link names: a new user picks a theme, a template (whose QQ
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

        JSONObject card = save(screen);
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

    /**
     * The card's own animation, behind the membership gate: my three-colour GIF as the sticker in the
     * middle, my clip (and not one over 12 s) and a Douyin link's video as the template, each turned
     * into frames and a Lottie; 保存 uploads them.
     */
    @Test
    @Config(shadows = Mp4MetadataRetriever.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberAnimatesTheCardWithAGifAClipAndALink() throws Exception {
        QQFriendProfileCardActivity screen = Screens.open(QQFriendProfileCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QQFriendProfileCardActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        View actions = screen.getViewBinding().recyclerView;

        // 贴纸 → 自定义 → GIF: red, green and blue for a quarter second each, in the middle
        clickItem(actions, "贴纸");
        clickItem(sheet(screen, LottieBottomDialogFragment.class, "自定义"), "自定义");
        sheet(screen, LottieDefineBottomDialogFragment.class, null).findViewById(R.id.iv_gif).performClick();
        View gif = sheet(screen, LottieGifBottomDialogFragment.class, null);
        gif.findViewById(R.id.iv_choose_gif).performClick();
        File mine = new File(screen.getCacheDir(), "mine.gif");
        Files.copy(getClass().getResourceAsStream("/card/three-colours.gif"), mine.toPath());
        pick(screen, mine);
        gif.findViewById(R.id.iv_location_5).performClick();
        // signed out, then not a member: 确定 still asks
        gif.findViewById(R.id.btn_confirm).performClick();
        assertStarted(screen, SignInGuideActivity.class);
        TestSignIn.withNewNumber();
        gif.findViewById(R.id.btn_confirm).performClick();
        assertStarted(screen, MembershipPaymentActivity.class);
        TestSignIn.asMember();
        gif.findViewById(R.id.btn_confirm).performClick();
        LottieAnimationView sticker = screen.getViewBinding().lottieView;
        assertEquals("0.75 s at 24 fps", 18, composition(sticker, 24, 1080, 2340).getLayers().size());
        int[] colours = {Color.RED, Color.rgb(0, 200, 0), Color.BLUE};
        for (int i = 0; i < 3; i++) {
            assertTrue("frame " + (6 * i + 3), Screens.same(colours[i], frame(sticker, 6 * i + 3).getPixel(540, 1170)));
        }

        // 动画 → 自定义 → 视频: a 2 s clip gives 16 frames a second, 440 px wide (280 + 16 px for each second under 12)
        LottieAnimationView template = screen.getViewBinding().templateLottieView;
        View video = define(screen, actions, R.id.iv_video, LottieVideoBottomDialogFragment.class);
        video.findViewById(R.id.btn_confirm).performClick();
        pick(screen, TestClips.clip(new File(screen.getCacheDir(), "short.mp4"), 64, 96, 8, 16, Color.RED, Color.BLUE));
        video.findViewById(R.id.btn_confirm).performClick();
        assertEquals(32, composition(template, 16, 440, 660).getLayers().size());
        // a clip over 12 s is turned away
        video = define(screen, actions, R.id.iv_video, LottieVideoBottomDialogFragment.class);
        video.findViewById(R.id.btn_confirm).performClick();
        pick(screen, TestClips.clip(new File(screen.getCacheDir(), "long.mp4"), 16, 16, 1, 13, Color.RED, Color.BLUE));
        video.findViewById(R.id.btn_confirm).performClick();
        waitFor("refused", () -> "请选择时长小于12s的视频".equals(ShadowToast.getTextOfLatestToast()));

        // 动画 → 自定义 → 链接: the stand-in resolves the shared link to its video, which becomes the template
        View link = define(screen, actions, R.id.iv_link, LottieLinkBottomDialogFragment.class);
        ((EditText) link.findViewById(R.id.et_title)).setText("https://v.douyin.example/share/abc/");
        link.findViewById(R.id.btn_confirm).performClick();
        // its 3 s of red above blue, 424 px wide
        assertEquals(48, composition(template, 16, 424, 254).getLayers().size());
        Bitmap played = frame(template, 24);
        assertTrue(Screens.same(Color.RED, played.getPixel(212, 60)) && Screens.same(Color.BLUE, played.getPixel(212, 190)));

        // 保存 uploads both folders as zips: data.json names one asset per picture in images/, each there
        JSONObject card = save(screen);
        for (String part : new String[]{"lottie", "template"}) {
            File zip = File.createTempFile(part, ".zip");
            assertTrue(HttpUtil.downloadToFile(card.getString(part), zip));
            try (ZipFile saved = new ZipFile(zip)) {
                JSONArray assets = new JSONObject(new String(saved.getInputStream(saved.getEntry("data.json")).readAllBytes()))
                        .getJSONArray("assets");
                assertEquals(part, saved.size() - 1, assets.length());
                for (int i = 0; i < assets.length(); i++) {
                    JSONObject asset = assets.getJSONObject(i);
                    assertNotNull(part, saved.getEntry(asset.getString("u") + asset.getString("p")));
                }
            }
        }
    }

    /** 动画 → 自定义 → the self-made kind of that icon: its sheet. */
    private static View define(QQFriendProfileCardActivity screen, View actions, int kind, Class<? extends DialogFragment> type)
            throws InterruptedException {
        clickItem(actions, "动画");
        clickItem(sheet(screen, TemplateBottomDialogFragment.class, "自定义"), "自定义");
        sheet(screen, LottieDefineBottomDialogFragment.class, null).findViewById(kind).performClick();
        return sheet(screen, type, null);
    }

    /** The composition the view plays once it runs at that frame rate and size. */
    private static LottieComposition composition(LottieAnimationView view, int fps, int width, int height) throws InterruptedException {
        waitFor(width + "x" + height + " at " + fps + " fps", () -> view.getComposition() != null && view.getComposition().getFrameRate() == fps
                && view.getComposition().getBounds().equals(new Rect(0, 0, width, height)));
        return view.getComposition();
    }

    /** That frame of the view's animation, drawn at the animation's size. */
    private static Bitmap frame(LottieAnimationView view, int frame) {
        view.pauseAnimation();
        view.setFrame(frame);
        Bitmap drawn = Bitmap.createBitmap(view.getComposition().getBounds().width(), view.getComposition().getBounds().height(),
                Bitmap.Config.ARGB_8888);
        Rect bounds = view.getDrawable().copyBounds();
        view.getDrawable().setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        view.getDrawable().draw(new Canvas(drawn));
        view.getDrawable().setBounds(bounds);
        return drawn;
    }

    /** The album picker, once it is asked for, answers with that file. */
    private static void pick(QQFriendProfileCardActivity screen, File file) throws InterruptedException {
        waitFor("picker", () -> shadowOf(screen).peekNextStartedActivityForResult() != null && MatisseActivity.class.getName()
                .equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(file.getPath()))));
    }

    /** 保存, then the card the stand-in shows at the link it answers. */
    private static JSONObject save(QQFriendProfileCardActivity screen) throws Exception {
        QQFriendProfileCardViewModel model = screen.getViewModel();
        screen.getViewBinding().ivConfirm.performClick();
        waitFor("saved card", () -> !model.getQrCodeUrl().isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        String page = HttpUtil.getString(model.getQrCodeUrl());
        Matcher data = Pattern.compile("id=\"data\">(.*)</script>").matcher(page);
        assertTrue(page, data.find());
        return new JSONObject(data.group(1));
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

    /** An open sheet's window goes with the screen when the screen is closed. */
    @Test
    public void openSheetClosesWithTheScreen() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(QQFriendProfileCardActivity.class.getName(), home);
        ActivityController<QQFriendProfileCardActivity> controller =
                Robolectric.buildActivity(QQFriendProfileCardActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        QQFriendProfileCardActivity screen = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        clickItem(screen.getViewBinding().recyclerView, "认证");
        clickItem(sheet(screen, LogoImageBottomDialogFragment.class, "自定义认证"), "自定义认证");
        View sheet = sheet(screen, SelfDefineBottomDialogFragment.class, null);
        assertTrue(sheet.isAttachedToWindow());
        screen.finish();
        controller.pause().stop().destroy();
        assertFalse("sheet window left open", sheet.isAttachedToWindow());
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
