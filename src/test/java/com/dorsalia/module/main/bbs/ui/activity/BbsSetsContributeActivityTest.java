package com.dorsalia.module.main.bbs.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.ui.BbsSetsDetailActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * A signed-in user with a bound phone makes a set (background, avatar, name,
 * signature); publishing with pictures missing is refused with its message; the set goes to the
 * post screen, is published with a label (both pictures through the OSS stand-in) and its sets
 * detail shows it in the forum.
 */
@RunWith(RobolectricTestRunner.class)
public class BbsSetsContributeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void setWithPicturesIsPublishedAndShownWithoutThemRefused() throws Exception {
        TestSignIn.withPassword("13800000003", "demo1234");
        BbsSetsContributeActivity screen = Screens.open(BbsSetsContributeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BbsSetsContributeActivity.class));
        String name = "海风套装" + System.nanoTime() % 1000;
        ((EditText) screen.findViewById(R.id.tv_sets_name)).setText(name);
        ((EditText) screen.findViewById(R.id.tv_desc)).setText("等一场海风");
        screen.findViewById(R.id.btn_contribute).performClick();
        assertEquals("请先补充完内容.", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.img1);
        pick(screen, R.id.img2);
        screen.findViewById(R.id.btn_contribute).performClick();
        BBSContributionPostActivity post = Screens.next(screen, BBSContributionPostActivity.class);
        System.out.println("[screen sets post] " + text(post));
        assertTrue(text(post).contains(name));

        post.findViewById(R.id.select_label_ll).performClick();
        SelectAvatarLabelActivity labels = Screens.next(post, SelectAvatarLabelActivity.class);
        System.out.println("[sets labels] " + text(labels));
        labels.findViewById(R.id.label_select_done_tv).performClick();
        waitFor("label chosen", () -> text(post).contains("套图"));
        find(post.findViewById(R.id.titleView), "发布").performClick();
        waitFor("published", post::isFinishing);

        SortPostByLabelActivity list = Screens.open(SortPostByLabelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class).putExtra("sort_tag_key", "套图"));
        waitFor("set listed", () -> text(list).contains(name));
        Screens.clickItem(list.getWindow().getDecorView(), name);
        BbsSetsDetailActivity detail = Screens.next(list, BbsSetsDetailActivity.class);
        waitFor("sets detail", () -> text(detail).contains("等一场海风"));
    }

    /** Taps a picture slot; the album answers with one picture and the cropper with its crop. */
    private static void pick(Activity screen, int slot) throws Exception {
        screen.findViewById(slot).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        File picture = new File(screen.getCacheDir(), "sea" + slot + ".jpg");
        writeJpeg(picture);
        Event answer = Event.obtain(23);
        answer.arg1 = album.getIntExtra("request_code", 0);
        answer.data = Collections.singletonList(new Image("1", picture.getName(), Uri.fromFile(picture), true));
        TakePhotoManager.getEventBus().post(answer);
        waitFor("crop started", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = UCrop.getOutput(crop.intent);
        writeJpeg(new File(out.getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Screens.idle(100);
    }

    private static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
