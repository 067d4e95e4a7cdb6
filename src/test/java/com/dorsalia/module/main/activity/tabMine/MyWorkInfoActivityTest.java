package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A8: 我的作品 lists the signed-in author's posts and works by review state. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsTheAuthorsPostsAndAvatars() throws Exception {
        TestSignIn.withPassword("13800000001", "demo1234");
        MyWorkInfoActivity works = Robolectric.buildActivity(MyWorkInfoActivity.class).setup().get();
        View root = works.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(root).contains("帖子 | 插件 | 套图 | 头像 | 壁纸"));
        // The first tab lists 小鹿's passed posts, newest first.
        TestBackend.idleMainUntil(() -> text(root).contains("时钟组件怎么设置 24 小时制？"));
        ((ViewGroup) ((ViewGroup) works.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(3).performClick();
        // 小鹿's two passed avatars, under the first (passed) status tab.
        TestBackend.idleMainUntil(() -> avatars(root) == 2);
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
