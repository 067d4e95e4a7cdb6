package com.dorsalia.module.main.picture.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.main.CompletingMediaScanner;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Opened by the action a config link names: a user matches an avatar and a background into a set, names it and saves the set to the pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompletingMediaScanner.class)
public class PictureAuthorSetMatchActivityTest {

    @Test
    public void matchedSetIsSavedAsCoverAvatarAndBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Screens.host();
        // No code names the screen: a config link reaches it by its action.
        AdActionLauncher.openTarget(PictureAuthorSetMatchActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureAuthorSetMatchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        PictureAuthorSetMatchActivity screen = Screens.open(PictureAuthorSetMatchActivity.class, started);
        View root = screen.getWindow().getDecorView();
        // Saving before both pictures are chosen is refused.
        find(root, "保存套图").performClick();
        assertEquals("请选择头像和背景图片", ShadowToast.getTextOfLatestToast());

        pickAndCrop(screen, R.id.img_avatar, 40, 40);
        pickAndCrop(screen, R.id.img_card, 80, 60);
        ((TextView) screen.findViewById(R.id.nickname)).setText("小鹿");
        ((TextView) screen.findViewById(R.id.memo)).setText("今天也要开心");
        find(root, "保存套图").performClick();
        TestBackend.idleMainUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存套图成功"));

        // The captured set (cover) and the two cropped pictures, as elf-<time>-set-*.jpg.
        String[] saved = AppDirectories.getPicturesDir().list();
        for (int i = 0; i < saved.length; i++) {
            saved[i] = saved[i].replaceFirst("^elf-\\d+-", "");
        }
        Arrays.sort(saved);
        assertEquals("[set-avatar.jpg, set-bg.jpg, set-cover.jpg]", Arrays.toString(saved));
    }

    /** Taps the picture view, answers the album with a width x height picture and confirms the crop. */
    private static void pickAndCrop(PictureAuthorSetMatchActivity screen, int view, int width, int height) throws Exception {
        screen.findViewById(view).performClick();
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        File picture = new File(screen.getCacheDir(), "picked-" + view + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", picture);
        Event picked = Event.obtain(23);
        picked.arg1 = 6;
        picked.data = Collections.singletonList(new Image("1", picture.getName(), Uri.fromFile(picture), true));
        TakePhotoManager.getEventBus().post(picked);
        Intent[] crop = new Intent[1];
        TestBackend.idleMainUntil(() -> (crop[0] = shadowOf(screen).getNextStartedActivity()) != null);
        UCropActivity cropper = Screens.open(UCropActivity.class, crop[0]);
        UCropView cropView = findCropView(cropper.getWindow().getDecorView());
        TestBackend.idleMainUntil(() -> cropView.getCropImageView().getDrawable() != null);
        find(cropper.getWindow().getDecorView(), "✓").performClick();
        TestBackend.idleMainUntil(cropper::isFinishing);
        assertEquals(String.valueOf(com.yalantis.ucrop.UCrop.getError(shadowOf(cropper).getResultIntent())), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop[0], Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    private static UCropView findCropView(View view) {
        if (view instanceof UCropView) {
            return (UCropView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            UCropView found = findCropView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
