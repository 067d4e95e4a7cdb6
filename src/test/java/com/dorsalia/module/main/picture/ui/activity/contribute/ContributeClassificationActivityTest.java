package com.dorsalia.module.main.picture.ui.activity.contribute;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivityTest;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.fragment.PersonalCenterFragmentV2Test;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.dorsalia.module.main.view.bottomtab.PageNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

/** A gallery contributor picks 头像 (or 套图) in the centre + dialog, then a category, pictures and a label, and submits. */
@RunWith(RobolectricTestRunner.class)
public class ContributeClassificationActivityTest {

    @Test
    public void contributorSubmitsAnAvatar() throws Exception {
        // A returning user who agreed to the policy and is signed out (no session left by other tests).
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 阿桃, the server's gallery contributor (a UGC uploader with a bound phone), signs in.
        TestSignIn.withPassword("13800000004", "demo1234");

        ((PageNavigationView) main.findViewById(R.id.navigation_tab)).getCenterImageView().performClick();
        Dialog contribute = ShadowDialog.getLatestDialog();
        assertTrue(contribute.findViewById(R.id.contribute_avatar_ll).isShown());
        contribute.findViewById(R.id.contribute_avatar_iv).performClick();
        // The contribute status comes from the server (notify), then the category screen opens.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        // The server has avatar contributions open for her: the category screen for type 0.
        assertEquals(ContributeClassificationActivity.class.getName(), next.getComponent().getClassName());
        ContributeClassificationActivity screen = Robolectric.buildActivity(ContributeClassificationActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> find(root, "动漫头像") != null);
        assertEquals("头像投稿 | 下一步 | 情侣头像 | 动漫头像 | ", text(root));

        View anime = (View) find(root, "动漫头像").getParent();
        anime.performClick();
        assertTrue(anime.findViewById(R.id.iv_selected).isShown());
        find(root, "下一步").performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContributePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(0, photo.getIntExtra("contribute_type", -1));
        assertEquals(2, photo.getIntExtra("contribute_cid", -1));
        // The photo step opens the album picker at once (storage granted); 下一步 with no picture yet asks for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContributePhotoActivity photoStep = Robolectric.buildActivity(ContributePhotoActivity.class, photo).setup().get();
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(photoStep).getNextStartedActivity().getComponent().getClassName());
        View step = photoStep.getWindow().getDecorView();
        find(step, "下一步").performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());

        // The picker answers with her square picture (its result event, request code 6).
        File png = new File(photoStep.getCacheDir(), "my_avatar.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
        Event picked = Event.obtain(23);
        picked.arg1 = 6;
        picked.data = Collections.singletonList(new Image("1", png.getName(), Uri.fromFile(png), true));
        TakePhotoManager.getEventBus().post(picked);
        TestBackend.idleMainUntil(() -> !step.findViewById(R.id.iv_pic_post_hint).isShown());
        // She adds the label 萌系, then goes on to the preview.
        step.findViewById(R.id.iv_add_tag).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.et_input_tag)).setText("萌系");
        pop.findViewById(R.id.iv_pop_add_tag).performClick();
        pop.findViewById(R.id.tv_complete).performClick();
        find(step, "下一步").performClick();
        Intent[] preview = new Intent[1];
        TestBackend.idleMainUntil(() -> (preview[0] = shadowOf(photoStep).getNextStartedActivity()) != null);
        PreviewPhotoActivity previewStep = Robolectric.buildActivity(PreviewPhotoActivity.class, preview[0]).setup().get();
        assertEquals("发布 | 阿桃 | #萌系 | ", text(previewStep.getWindow().getDecorView()));

        // 发布 uploads the picture, then submits it: the server holds it as her work under review.
        find(previewStep.getWindow().getDecorView(), "发布").performClick();
        TestBackend.idleMainUntil(previewStep::isFinishing);
        TestBackend.Events mine = new TestBackend.Events();
        UgcRequestManager.getInstance().getPersonalAvatarWorks(0, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, mine.dispatcher, 337), 0, 19);
        NewPictureDetailBean work = ((UserWallpaperWorkListBean) mine.await().data).getList().get(0);
        assertEquals("2 | 萌系", work.getCid() + " | " + work.getLabel());
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /**
     * Sets: centre + → 套图 → QQ套装; pictures of mine as avatar and card, a name, a signature and
     * a tag → 投稿 → 投稿 on the preview; the server holds the set under review with my pictures, and
     * 我的作品 → 套图 → 审核中 shows them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contributorSubmitsASetOfMine() throws Exception {
        TestSignIn.withPassword("13800000004", "demo1234");
        TabMainActivity main = PersonalCenterFragmentV2Test.openMine();
        ((PageNavigationView) main.findViewById(R.id.navigation_tab)).getCenterImageView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contribute_set_iv).performClick();
        Intent[] next = new Intent[1];
        TestBackend.idleMainUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        ContributeClassificationActivity classes = Screens.open(ContributeClassificationActivity.class, next[0]);
        View root = classes.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> find(root, "QQ套装") != null);
        ((View) find(root, "QQ套装").getParent()).performClick();
        find(root, "下一步").performClick();
        ContributeSetActivity form = Screens.next(classes, ContributeSetActivity.class);
        PersonalDataEditActivityTest.pickAndCrop(form, R.id.ll_wrapper_upload_avatar, Color.RED);
        PersonalDataEditActivityTest.pickAndCrop(form, R.id.ll_wrapper_upload_bg, Color.BLUE);
        ((TextView) form.findViewById(R.id.et_nickname)).setText("海盐");
        ((TextView) form.findViewById(R.id.et_memo)).setText("晴天的套装");
        ((TextView) form.findViewById(R.id.et_tag)).setText("清新");
        form.findViewById(R.id.iv_add_tag_button).performClick();
        ((TitleView) form.findViewById(R.id.titleView)).getmRightButton().performClick();
        // (past the album and the cropper it started before)
        TestBackend.idleMainUntil(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null
                && PreviewSetActivity.class.getName().equals(next[0].getComponent().getClassName()));
        PreviewSetActivity preview = Screens.open(PreviewSetActivity.class, next[0]);
        preview.findViewById(R.id.iv_contribute).performClick();
        TestBackend.idleMainUntil(preview::isFinishing);

        MyWorkInfoActivity works = PersonalCenterFragmentV2Test.openFromGrid(main, "我的作品", MyWorkInfoActivity.class);
        View list = works.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(list).contains("帖子 | 插件 | 套图 | 头像 | 壁纸"));
        ((ViewGroup) ((ViewGroup) works.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(2).performClick();
        TestBackend.idleMainUntil(() -> Screens.shown(list, R.id.tl_work_status) != null);
        ((ViewGroup) ((ViewGroup) Screens.shown(list, R.id.tl_work_status)).getChildAt(0)).getChildAt(2).performClick();
        // the card fades in
        Screens.waitFor("my pictures", () -> PersonalDataEditActivityTest.colour((ImageView) Screens.shown(list, R.id.iv_avatar)) == Color.RED
                && PersonalDataEditActivityTest.colour((ImageView) Screens.shown(list, R.id.iv_card_bg)) == Color.BLUE);
        assertTrue(text(list).contains("海盐 | 0 | 晴天的套装"));
        // she takes the set back (the crowd review then offers it to no one): ✎ → the set → 删除 → 确定
        works.findViewById(R.id.iv_edit).performClick();
        View row = Screens.shown(list, R.id.iv_card_bg);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        View page = row;
        while (page.findViewById(R.id.tv_delete) == null) {
            page = (View) page.getParent();
        }
        Screens.idle(50);
        page.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.idleMainUntil(() -> find(list, "海盐") == null);
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }
}
