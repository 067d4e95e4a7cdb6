package com.dorsalia.module.main.bbs.ui.dialog;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.ui.BbsPostDetailActivity;
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user with phone and WeChat bound comments on a post from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void boundUserCommentsOnAPost() throws Exception {
        TestSignIn.withPassword("13800000003", "demo1234");
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class)
                .putExtra("sort_tag_key", "壁纸");
        SortPostByLabelActivity list = Robolectric.buildActivity(SortPostByLabelActivity.class, byTag).setup().get();
        waitFor("tag list", () -> find(list.getWindow().getDecorView(), "海边的黄昏") != null);
        find(list.getWindow().getDecorView(), "海边的黄昏").performClick();
        BbsPostDetailActivity detail = Robolectric.buildActivity(BbsPostDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView count = detail.findViewById(R.id.tv_comments);
        int before = Integer.parseInt(count.getText().toString());

        detail.findViewById(R.id.btn_say_something).performClick();
        waitFor("comment dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_et)).setText("日落的颜色真好看");
        dialog.findViewById(R.id.send_comment_tv).performClick();

        waitFor("new comment", () -> text(detail.getWindow().getDecorView()).contains("日落的颜色真好看"));
        System.out.println("[post detail with comment] " + text(detail.getWindow().getDecorView()));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
    }
}
