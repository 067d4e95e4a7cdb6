package com.dorsalia.module.main.bbs.ui;

import static com.dorsalia.module.main.Screens.clickItem;
import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.ui.activity.SecondCommentActivity;
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tapping a post in a list opens its detail with the post and the server's comments, and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class BbsPostDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void tappedPostShowsItsTextAndComments() throws Exception {
        String postText = "分享一个我做的倒计时组件，欢迎来玩";
        BbsPostDetailActivity detail = openFromTagList("组件分享", postText);
        waitFor("comments", () -> text(detail.getWindow().getDecorView()).contains("好看！已经用上了"));
        String shown = text(detail.getWindow().getDecorView());
        System.out.println("[post detail] " + shown);
        assertTrue(shown, shown.contains(postText));
        assertTrue(shown, shown.contains("求教程"));

        // The comment with a reply opens its replies.
        find(detail.getWindow().getDecorView(), "共1条回复 >").performClick();
        Intent replies = shadowOf(detail).getNextStartedActivity();
        assertEquals(SecondCommentActivity.class.getName(), replies.getComponent().getClassName());
        SecondCommentActivity thread = Robolectric.buildActivity(SecondCommentActivity.class, replies).setup().get();
        waitFor("replies", () -> text(thread.getWindow().getDecorView()).contains("晚点发一篇"));
        System.out.println("[replies] " + text(thread.getWindow().getDecorView()));
        assertTrue(text(thread.getWindow().getDecorView()).contains("求教程"));
    }

    /** A signed-in user likes, stars and reports a post; the counters show the server's answer. */
    @Test
    public void signedInUserLikesAndStarsAPost() throws Exception {
        TestSignIn.withNewNumber();
        BbsPostDetailActivity detail = openFromTagList("求图", "求一张星空壁纸，越暗越好");
        TextView likes = detail.findViewById(R.id.tv_praise);
        TextView stars = detail.findViewById(R.id.tv_favorite);
        int liked = Integer.parseInt(likes.getText().toString()) + 1;
        int starred = Integer.parseInt(stars.getText().toString()) + 1;

        detail.findViewById(R.id.ll_praise).performClick();
        waitFor("like", () -> likes.getText().toString().equals(String.valueOf(liked)));
        detail.findViewById(R.id.ll_favorite).performClick();
        waitFor("star", () -> stars.getText().toString().equals(String.valueOf(starred)));
        System.out.println("[post detail liked and starred] " + text(detail.getWindow().getDecorView()));

        // ⋯ on the title bar → 举报 → a reason → 完成: the post is reported through the post endpoint.
        View more = ((BaseTitleView) detail.findViewById(R.id.titleView)).getmRightButton();
        assertTrue(more.isShown());
        more.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, "举报").performClick();
        waitFor("report sheet", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告营销") != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickItem(sheet, "广告营销");
        find(sheet, "完成").performClick();
        waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A report with the user's own reason, its sheet closed before the server answers, still reports. */
    @Test
    public void reportSheetClosedBeforeTheAnswer() throws Exception {
        TestSignIn.withNewNumber();
        BbsPostDetailActivity detail = openFromTagList("求图", "求一张星空壁纸，越暗越好");
        ((BaseTitleView) detail.findViewById(R.id.titleView)).getmRightButton().performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报").performClick();
        waitFor("report sheet", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他原因") != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, "其他原因").performClick();
        ((EditText) sheet.findViewById(R.id.ed_report_reason)).setText("图片与标题无关");
        sheet.findViewById(R.id.tv_submit_other_reason).performClick();
        // Back to the reasons and closed with 取消 before the server answers.
        sheet.findViewById(R.id.tv_other_reason_back).performClick();
        find(sheet, "取消").performClick();
        detail.getSupportFragmentManager().executePendingTransactions();
        waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The reply sheet opened on a comment does not crash the screen when a rotation recreates it. */
    @Test
    public void replySheetSurvivesARotation() throws Exception {
        ActivityController<BbsPostDetailActivity> controller = postFromTagList("组件分享", "分享一个我做的倒计时组件，欢迎来玩");
        View screen = controller.get().getWindow().getDecorView();
        waitFor("comments", () -> text(screen).contains("求教程"));
        clickItem(screen, "求教程");
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("ReplyCommentTipDialog"));

        controller.recreate();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ReplyCommentTipDialog"));
    }

    /** Opens the post showing postText from the list of tag, as tapping it there does. */
    private static BbsPostDetailActivity openFromTagList(String tag, String postText) throws Exception {
        return postFromTagList(tag, postText).get();
    }

    private static ActivityController<BbsPostDetailActivity> postFromTagList(String tag, String postText) throws Exception {
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class)
                .putExtra("sort_tag_key", tag);
        SortPostByLabelActivity list = Robolectric.buildActivity(SortPostByLabelActivity.class, byTag).setup().get();
        waitFor("tag list", () -> find(list.getWindow().getDecorView(), postText) != null);
        find(list.getWindow().getDecorView(), postText).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BbsPostDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(BbsPostDetailActivity.class, open).setup();
    }
}
