package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user opens another user's public profile, follows them and is listed among their fans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void showsTheAuthorsProfile() throws Exception {
        TestSignIn.withNewNumber();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalCenterActivity.launch(from, "10001", -1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        View root = profile.getWindow().getDecorView();
        // The header (with the author's avatar), the work tabs and the author's posts arrive from the server.
        TestBackend.idleMainUntil(() -> text(root).contains("小鹿 | 小妖精ID：10001 | 爱做桌面小组件"));
        int avatar = Screens.served("avatar/u10001.png");
        ImageView shown = root.findViewById(R.id.avatar_iv);
        TestBackend.idleMainUntil(() -> Screens.same(avatar, Screens.centre(shown.getDrawable())));
        assertTrue(text(root).contains("帖子 | 插件 | 头像 | 壁纸 | 套图"));
        TestBackend.idleMainUntil(() -> text(root).contains("分享一个我做的倒计时组件"));

        // Following counts the viewer among the author's fans at once; the server confirms.
        TextView fans = root.findViewById(R.id.fans_num_tv);
        int before = Integer.parseInt(fans.getText().toString());
        root.findViewById(R.id.follow_iv).performClick();
        TestBackend.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), ((TextView) root.findViewById(R.id.fans_num_tv)).getText().toString());

        // 粉丝 lists the viewer among the author's fans.
        root.findViewById(R.id.fans_ll).performClick();
        PluginFollowersOrFansActivity fansList = Screens.next(profile, PluginFollowersOrFansActivity.class);
        String me = UserManager.getInstance().getUserInfo().getNickName();
        TestBackend.idleMainUntil(() -> Screens.find(fansList.getWindow().getDecorView(), me) != null);
        System.out.println("[fans] " + text(fansList.getWindow().getDecorView()));
        assertTrue(text(fansList.getWindow().getDecorView()).contains("Ta的粉丝"));
    }

    /** A wallpaper tapped on the author's 壁纸 tab opens its detail as one of that author's works, to page on through them. */
    @Test
    public void tappedWallpaperOpensAsTheAuthorsWork() throws Exception {
        TestSignIn.withNewNumber();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalCenterActivity.launch(from, "10001", 3);
        PersonalCenterActivity profile = Screens.next(from, PersonalCenterActivity.class);
        View root = profile.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> Screens.shown(root, R.id.iv_wallpaper) != null);
        ((View) Screens.shown(root, R.id.iv_wallpaper).getParent()).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals("picture_author", detail.getStringExtra("picture_detail_from_where_type"));
    }
}
