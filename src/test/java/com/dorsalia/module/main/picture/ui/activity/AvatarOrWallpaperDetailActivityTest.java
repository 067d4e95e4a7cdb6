package com.dorsalia.module.main.picture.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.CompletingMediaScanner;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.activity.tabHomeTools.PerfectMatchShowActivity;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.ad.AdLocalPolicyConfig;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.dialog.CustomPicDialog;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/** A signed-in user taps an avatar in the Gallery, then praises and collects it on its detail page. */
@RunWith(RobolectricTestRunner.class)
public class AvatarOrWallpaperDetailActivityTest {

    @Test
    public void tappedAvatarOpensItsDetailWherePraiseAndCollectCount() throws Exception {
        AvatarOrWallpaperDetailActivity screen = openFirstAvatar();
        View page = screen.findViewById(R.id.vp);
        assertEquals("头像 | 晚风 | #动漫 | #可爱 | 0 | 0 | 0 | ", text(screen.findViewById(R.id.rl_title_wrapper)) + text(currentPage((ViewPager) page)));

        TextView praised = currentPage((ViewPager) page).findViewById(R.id.tv_praise_count);
        currentPage((ViewPager) page).findViewById(R.id.ll_praise_content).performClick();
        TestBackend.idleMainUntil(() -> "1".contentEquals(praised.getText()));
        TextView collected = currentPage((ViewPager) page).findViewById(R.id.tv_collect_count);
        currentPage((ViewPager) page).findViewById(R.id.iv_btn_like).performClick();
        TestBackend.idleMainUntil(() -> "1".contentEquals(collected.getText()));
        // The server holds both marks: the list as the Gallery asks for it again.
        TestBackend.Events again = new TestBackend.Events();
        UgcRequestManager.getInstance().getHotWorks(0, 0, 2, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, again.dispatcher, 1), 0, 19);
        NewPictureDetailBean first = ((NewPictureWorkListBean) again.await().data).getList().get(0);
        assertEquals("头像3", first.getTitle());
        assertEquals(1, first.getPraisedCount());
        assertTrue(first.isCollected());
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /** The detail's follow button shows the author's state from the start (晚风 is not followed). */
    @Test
    public void followButtonShowsTheAuthorsStateOnOpening() throws Exception {
        AvatarOrWallpaperDetailActivity screen = openFirstAvatar();
        ImageView follow = currentPage(screen.findViewById(R.id.vp)).findViewById(R.id.iv_follow);
        assertEquals(R.drawable.work_no_follow_icon, shadowOf(follow.getDrawable()).getCreatedFromResId());
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /** The detail shows the server's picture; 下载 first asks for storage, then writes it to the device's pictures. */
    @Test
    @Config(shadows = CompletingMediaScanner.class)
    public void downloadWritesTheShownPictureToThePictures() throws Exception {
        AvatarOrWallpaperDetailActivity screen = openFirstAvatar();
        ImageView shown = currentPage(screen.findViewById(R.id.vp)).findViewById(R.id.iv_pic_detail);
        TestBackend.idleMainUntil(() -> shown.getDrawable() instanceof BitmapDrawable);

        // Storage not granted yet: the tap asks for it and saves nothing.
        screen.findViewById(R.id.iv_pic_download).performClick();
        assertEquals("该功能需要SD卡权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.iv_pic_download).performClick();
        TestBackend.idleMainUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(AppDirectories.getHomeChildDir(screen.getString(R.string.app_name)), "elf_set_source203.jpg");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // The very picture the detail shows: the server's 2x2 image of 头像3.
        Options size = new Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("2x2", size.outWidth + "x" + size.outHeight);
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /** The title bar's share opens the share sheet, whose 更多 sends the avatar's share link. */
    @Test
    public void shareSendsTheAvatarsLink() throws Exception {
        AvatarOrWallpaperDetailActivity screen = openFirstAvatar();
        ((TitleView) screen.findViewById(R.id.rl_title_wrapper)).getmRightButton().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_more).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String link = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("http://share.example/h5/html/ssa.html?in="));
        // The link carries the shown picture's address (Base64).
        String picture = new String(Base64.getDecoder().decode(link.substring(link.indexOf("?in=") + 4)), StandardCharsets.UTF_8);
        assertTrue(picture, picture.endsWith("/picture/203.jpg"));
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /** Saving behind a reward video: once the video is watched, the download reports success (no backup ad is set). */
    @Test
    @Config(shadows = CompletingMediaScanner.class)
    public void downloadBehindARewardVideoSucceedsOnceWatched() throws Exception {
        AvatarOrWallpaperDetailActivity screen = openAvatar(1);
        ImageView shown = currentPage(screen.findViewById(R.id.vp)).findViewById(R.id.iv_pic_detail);
        TestBackend.idleMainUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        // The avatar save scene offers a reward video, as a fetched policy stores it (the first read
        // drops what an older version stored).
        TestBackend.idleMainUntil(() -> !AdPolicyManager.getInstance().isUpdating());
        AdLocalPolicyConfig policy = new AdLocalPolicyConfig(RuntimeEnvironment.getApplication());
        policy.getPolicy();
        policy.savePolicy(JsonUtils.readString("{\"run\":true,\"expire_time\":3600,"
                + "\"scene\":[{\"name\":\"picture_avatar\",\"cd\":0,\"limit\":5,\"chance\":100,\"show_time\":5,"
                + "\"ads\":[{\"source_name\":\"TT_SDK&EXCITATION\",\"chance\":100,\"flow_chance\":[100]}]}]}", AdPolicyBean.class));
        AdPolicyManager.instance = null;

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.iv_pic_download).performClick();
        TestBackend.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomPicDialog);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续使用").performClick();
        TestBackend.idleMainUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        AdPolicyManager.instance = null;
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    /** From the couple screen's avatar tab, the first avatar of a pair opens showing 1/2 and its title. */
    @Test
    public void perfectMatchAvatarShowsItsPlaceInThePair() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Screens.host();
        AdActionLauncher.openTarget(PerfectMatchShowActivity.class.getName(), home);
        PerfectMatchShowActivity couples = Screens.open(PerfectMatchShowActivity.class, shadowOf(home).getNextStartedActivity());
        ViewPager pager = couples.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitFor("couple avatars", () -> {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
            return page != null && (list[0] = page.findViewById(R.id.rv)) != null && find(list[0], "头像1") != null;
        });
        list[0].getChildAt(0).findViewById(R.id.iv_left).performClick();

        AvatarOrWallpaperDetailActivity screen = Screens.next(couples, AvatarOrWallpaperDetailActivity.class);
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tv_pos)).getText().toString());
        assertEquals("头像1", ((TitleView) screen.findViewById(R.id.rl_title_wrapper)).getTitleText().getText().toString());
    }

    /** Recreated after its process died (the shared list gone), the detail closes instead of staying blank. */
    @Test
    public void detailRecreatedAfterItsProcessDiedCloses() throws Exception {
        AvatarOrWallpaperDetailActivity shown = openFirstAvatar();
        AvatarOrWallpaperDetailActivity.sharedPictures = null;
        assertTrue(Robolectric.buildActivity(AvatarOrWallpaperDetailActivity.class, shown.getIntent()).create(new Bundle()).get().isFinishing());
    }

    /** A user taps the first avatar of the Gallery (signed in from the tap on). */
    private static AvatarOrWallpaperDetailActivity openFirstAvatar() throws Exception {
        return openAvatar(0);
    }

    private static AvatarOrWallpaperDetailActivity openAvatar(int at) throws Exception {
        // A returning user who agreed to the policy and is signed out (no session left by other tests).
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewPager pager = main.findViewById(R.id.mViewPager);
        ((ViewGroup) find(main.findViewById(R.id.navigation_tab), "图库").getParent().getParent()).performClick();
        View gallery = ((TabMainActivity.TabPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView[] list = new RecyclerView[1];
        TestBackend.idleMainUntil(() -> (list[0] = gallery.findViewById(R.id.rv)) != null && list[0].getChildCount() > 1);
        // Signed in from here on (the sign-in screens are the account section's).
        TestSignIn.withNewNumber();
        list[0].getChildAt(at).performClick();

        Intent detail = shadowOf(main).getNextStartedActivity();
        AvatarOrWallpaperDetailActivity screen = Robolectric.buildActivity(AvatarOrWallpaperDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first of 动漫头像: 头像3 by 晚风, labelled 动漫 and 可爱.
        return screen;
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no current page");
    }
}
