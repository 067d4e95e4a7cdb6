package com.dorsalia.module.main.activity;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Comments on a gallery work (only the older avatar detail opens this screen, so it is opened by its intent): a
 * signed-in user comments on 头像3, sees the comment listed, and deletes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCommentActivityTest {

    @Test
    public void aCommentIsSentListedAndDeleted() throws Exception {
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        TestSignIn.withNewNumber();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCommentActivity.class)
                .putExtra("work_sid", 203L).putExtra("works_center_work_type", 0);
        WorkCommentActivity screen = Robolectric.buildActivity(WorkCommentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.idleMainUntil(() -> screen.findViewById(R.id.fl_no_comment_tip).getVisibility() == View.VISIBLE);
        assertEquals("评论 | 还没有评论 | 说点什么吧… | ", text(screen.findViewById(R.id.rl_comment_content)));

        screen.findViewById(R.id.comment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditText input = screen.getSupportFragmentManager().findFragmentByTag("workReplyPop").getView().findViewById(R.id.et_comment_content);
        input.setText("好看");
        screen.getSupportFragmentManager().findFragmentByTag("workReplyPop").getView().findViewById(R.id.iv_send).performClick();
        TestBackend.idleMainUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0)).contains("好看"));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_no_comment_tip).getVisibility());

        // Long press → 删除 → confirm: the server drops it, and so does the list.
        list.getChildAt(0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_delete).performClick();
        screen.getWindow().getDecorView().findViewById(R.id.iv_confirm).performClick();
        TestBackend.idleMainUntil(() -> screen.findViewById(R.id.fl_no_comment_tip).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(text(list).contains("好看"));
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    @Test
    public void theOpenReplyBoxSurvivesARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCommentActivity.class)
                .putExtra("work_sid", 203L).putExtra("works_center_work_type", 0);
        ActivityController<WorkCommentActivity> controller = Robolectric.buildActivity(WorkCommentActivity.class, intent).setup();
        controller.get().findViewById(R.id.comment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The system recreates the open reply box with the rotated screen.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("workReplyPop").getView());
    }
}
