package com.dorsalia.module.main.notice;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bbs.bean.Post;
import com.dorsalia.module.main.bbs.ui.BbsPostDetailActivity;
import com.dorsalia.module.main.forum.api.ForumRepository;
import com.dorsalia.module.main.manager.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another user comments on the user's post; on the tab screen the user is reminded of the
 * unread notices, opens the notice centre, sees the comment count, opens the comment notices (the
 * post's picture as the notice's thumbnail) and the notice (its post, with its pictures), and back
 * on the first page the count is gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsgNoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void commentOnOwnPostIsNoticedOpenedAndCleared() throws Exception {
        TestSignIn.withNewNumber();
        String comment = "套装好看 " + System.nanoTime() % 10000;
        assertEquals(0, ForumRepository.INSTANCE.postComment("", "503", comment).execute().body().getCode());

        TestSignIn.withPassword("13800000003", "demo1234"); // author of post 503
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        waitFor("reminder", () -> reminder() != null);
        Dialog reminder = reminder();
        find(reminder.getWindow().getDecorView(), "点击查看").performClick();
        MsgNoticeActivity inbox = Screens.next(main, MsgNoticeActivity.class);

        View commentRow = inbox.findViewById(R.id.ll_comment);
        TextView count = commentRow.findViewById(R.id.tv_count);
        waitFor("unread comments", () -> count.getText().length() > 0);
        System.out.println("[screen message inbox] " + text(inbox));

        commentRow.performClick();
        waitFor("comment notices", () -> text(inbox).contains(comment));
        System.out.println("[screen comment notices] " + text(inbox));
        // The post has pictures: the notice shows its first one and the 有图 mark.
        View notice = Screens.item(inbox.getWindow().getDecorView(), comment);
        assertTrue(notice.findViewById(R.id.tv_has_pic).isShown());
        int first = Screens.served("forum/seed/503-1.jpg");
        ImageView thumb = notice.findViewById(R.id.iv_pic);
        waitFor("notice thumbnail", () -> Screens.same(first, Screens.centre(thumb.getDrawable())));
        notice.performClick();
        waitFor("post opened", () -> shadowOf(inbox).peekNextStartedActivity() != null);
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(BbsPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("503", ((Post) opened.getParcelableExtra("post")).getId());
        // The post shows its pictures.
        BbsPostDetailActivity post = Screens.open(BbsPostDetailActivity.class, opened);
        waitFor("post picture", () -> shows(post.getWindow().getDecorView(), first));

        inbox.getOnBackPressedDispatcher().onBackPressed();
        waitFor("count cleared", () -> {
            View row = inbox.findViewById(R.id.ll_comment);
            return row != null && row.isShown() && ((TextView) row.findViewById(R.id.tv_count)).getText().length() == 0;
        });
    }

    /** Whether a post picture cell under view shows a picture of that colour. */
    private static boolean shows(View view, int colour) {
        if (view.getId() == R.id.iv_img && Screens.same(colour, Screens.centre(((ImageView) view).getDrawable()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown dialog that tells of new messages, or null. */
    private static Dialog reminder() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains("你有新的消息")) {
                return d;
            }
        }
        return null;
    }
}
