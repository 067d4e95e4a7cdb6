package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.fragment.PersonalCenterFragmentV2Test.openFromGrid;
import static com.dorsalia.module.main.fragment.PersonalCenterFragmentV2Test.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.bean.BaseResponse;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ReportPicResultBean;
import com.dorsalia.module.main.forum.api.ForumRepository;
import com.dorsalia.module.main.manager.UgcRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** 我的作品, opened from 我的's grid, lists the signed-in author's posts and works by review state; the user deletes their own post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsTheAuthorsPostsAndAvatars() throws Exception {
        TestSignIn.withPassword("13800000001", "demo1234");
        MyWorkInfoActivity works = openFromGrid(openMine(), "我的作品", MyWorkInfoActivity.class);
        View root = works.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(root).contains("帖子 | 插件 | 套图 | 头像 | 壁纸"));
        // The first tab lists 小鹿's passed posts, newest first.
        TestBackend.idleMainUntil(() -> text(root).contains("时钟组件怎么设置 24 小时制？"));
        ((ViewGroup) ((ViewGroup) works.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(3).performClick();
        // 小鹿's two passed avatars, under the first (passed) status tab.
        TestBackend.idleMainUntil(() -> avatars(root) == 2);
    }

    /** 帖子: the pencil shows 删除; the user's own post, selected by a tap, is deleted. */
    @Test
    public void deletesTheOwnPost() throws Exception {
        // A new user's post, with a picture the server holds and a tag.
        TestSignIn.withNewNumber();
        BaseResponse<?> posted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ForumRepository.INSTANCE
                .createPost("forum/seed/501-1.jpg", "我的第一篇帖子", "组件分享", "0", null, null, continuation));
        assertEquals(0, posted.getCode());
        MyWorkInfoActivity works = openFromGrid(openMine(), "我的作品", MyWorkInfoActivity.class);
        View root = works.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> Screens.find(root, "我的第一篇帖子") != null);

        works.findViewById(R.id.iv_edit).performClick();
        View delete = Screens.shown(root, R.id.tv_delete);
        View row = Screens.find(root, "我的第一篇帖子");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.idleMainUntil(() -> Screens.find(root, "我的第一篇帖子") == null);
    }

    /** My works → 壁纸 → 审核中 shows the wallpaper I contributed, which the server holds under review. */
    @Test
    public void listsMyWallpaperUnderReview() throws Exception {
        TestSignIn.withNewNumber();
        // The contribution, as PreviewPhotoActivity's 发布 sends it: the picture, then its category and label.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my_wallpaper.png");
        BufferedImage picture = new BufferedImage(45, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 45; x++) {
            for (int y = 0; y < 80; y++) {
                picture.setRGB(x, y, 0xFF2E8B57);
            }
        }
        ImageIO.write(picture, "png", png);
        TestBackend.Events uploaded = new TestBackend.Events();
        UgcRequestManager.getInstance().uploadUgcProfile("1", png.getPath(), new EventCodedBeanCallback<>(ReportPicResultBean.class, uploaded.dispatcher, 275));
        String url = ((ReportPicResultBean) uploaded.await().data).getUrl().get(0);
        TestBackend.Events submitted = new TestBackend.Events();
        UgcRequestManager.getInstance().submitReport("1", "4", "[{\"pic\":\"" + url + "\",\"label\":\"星空\"}]",
                new EventBeanCallback<>(BaseResultBean.class, submitted.dispatcher, 276));
        assertTrue(((BaseResultBean) submitted.await().data).requestIsSuc());

        MyWorkInfoActivity works = openFromGrid(openMine(), "我的作品", MyWorkInfoActivity.class);
        View root = works.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(root).contains("帖子 | 插件 | 套图 | 头像 | 壁纸"));
        ((ViewGroup) ((ViewGroup) works.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(4).performClick();
        // The status tabs of the 壁纸 page: passed, failed, 审核中.
        TestBackend.idleMainUntil(() -> Screens.shown(root, R.id.tl_work_status) != null);
        ((ViewGroup) ((ViewGroup) Screens.shown(root, R.id.tl_work_status)).getChildAt(0)).getChildAt(2).performClick();
        TestBackend.idleMainUntil(() -> Screens.shown(root, R.id.iv_wallpaper) != null);
        ImageView mine = (ImageView) Screens.shown(root, R.id.iv_wallpaper);
        TestBackend.idleMainUntil(() -> Screens.same(0xFF2E8B57, Screens.centre(mine.getDrawable())));
    }

    private static int avatars(View view) {
        if (!view.isShown()) {
            return 0;
        }
        int count = view.getId() == R.id.iv_avatar ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += avatars(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
