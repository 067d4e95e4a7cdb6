package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.bean.BaseResponse;
import com.dorsalia.module.main.forum.api.ForumRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** A8: 我的作品 lists the signed-in author's posts and works by review state; the user deletes their own post. */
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

    /** 帖子: the pencil shows 删除; the user's own post, selected by a tap, is deleted. */
    @Test
    public void deletesTheOwnPost() throws Exception {
        // A new user's post, with a picture the server holds and a tag.
        TestSignIn.withNewNumber();
        BaseResponse<?> posted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ForumRepository.INSTANCE
                .createPost("forum/seed/501-1.jpg", "我的第一篇帖子", "组件分享", "0", null, null, continuation));
        assertEquals(0, posted.getCode());
        MyWorkInfoActivity works = Robolectric.buildActivity(MyWorkInfoActivity.class).setup().get();
        View root = works.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> Screens.find(root, "我的第一篇帖子") != null);

        works.findViewById(R.id.iv_edit).performClick();
        View delete = shown(root, R.id.tv_delete);
        View row = Screens.find(root, "我的第一篇帖子");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.idleMainUntil(() -> Screens.find(root, "我的第一篇帖子") == null);
    }

    /** The one shown view with that id. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
