package com.dorsalia.module.main.bbs.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.Screens;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A signed-in user with phone and WeChat bound writes a post, picks a picture and a label,
 * and publishes it; the picture goes to the OSS stand-in and the post then lists under its label.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSContributionPostActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void boundUserPublishesAPostWithAPicture() throws Exception {
        publishWithPicture("rainbow.jpg", "雨后的彩虹桌面", "组件分享");
    }

    /** A picked picture whose file name has no dot is published too. */
    @Test
    public void pictureNamedWithoutADotIsPublished() throws Exception {
        publishWithPicture("rainbow", "没有后缀名的彩虹图", "头像");
    }

    private static void publishWithPicture(String pictureName, String postText, String label) throws Exception {
        TestSignIn.withPassword("13800000003", "demo1234");
        // As TabMainActivity.openContributePost starts it.
        BBSContributionPostActivity screen = Robolectric.buildActivity(BBSContributionPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BBSContributionPostActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.post_introduce_edit_text)).setText(postText);

        // The grid's add cell opens the picture picker; it answers with one picture.
        RecyclerView grid = screen.findViewById(R.id.drag_sort_rv);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File picture = new File(screen.getCacheDir(), pictureName);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        waitFor("picked picture", () -> grid.getAdapter().getItemCount() > 1);

        // The label row opens the label screen; its first type is chosen and confirmed.
        screen.findViewById(R.id.select_label_ll).performClick();
        SelectAvatarLabelActivity labels = Robolectric.buildActivity(SelectAvatarLabelActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        System.out.println("[labels] " + text(labels.getWindow().getDecorView()));
        Screens.clickItem(labels.getWindow().getDecorView(), label);
        labels.findViewById(R.id.label_select_done_tv).performClick();
        waitFor("label chosen", () -> text(screen.getWindow().getDecorView()).contains(label));

        // The title bar's 发布 button.
        find(screen.findViewById(R.id.titleView), "发布").performClick();
        waitFor("published", screen::isFinishing);

        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class)
                .putExtra("sort_tag_key", label);
        SortPostByLabelActivity list = Robolectric.buildActivity(SortPostByLabelActivity.class, byTag).setup().get();
        waitFor("new post listed", () -> text(list.getWindow().getDecorView()).contains(postText));
    }
}
