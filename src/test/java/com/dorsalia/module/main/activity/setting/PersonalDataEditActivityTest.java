package com.dorsalia.module.main.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.fragment.PersonalCenterFragmentV2Test;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * 设置 → 个人信息: the user changes their signature and saves; 账号和绑定 shows the bound phone.
 * From 我的, pictures of mine become my avatar and background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataEditActivityTest {
    private static final int RED = Color.RED;
    private static final int BLUE = Color.BLUE;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void savesTheNewSignature() throws Exception {
        TestSignIn.withPassword("13800000003", "demo1234");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_person_info).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PersonalDataEditActivity edit = Robolectric.buildActivity(PersonalDataEditActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.etUserName);
        assertEquals("晚风", name.getText().toString());
        assertTrue(name.isShown());
        assertEquals(View.GONE, edit.findViewById(R.id.cslBindPhone).getVisibility());

        String memo = "晚风的签名" + System.nanoTime() % 1000;
        ((EditText) edit.findViewById(R.id.etMemo)).setText(memo);
        ((TitleView) edit.findViewById(R.id.titleView)).getmRightButton().performClick();
        TestBackend.idleMainUntil(edit::isFinishing);
        assertEquals(memo, UserManager.getInstance().getUserInfo().getDescribe());

        settings.findViewById(R.id.tv_account_info).performClick();
        Activity account = Robolectric.buildActivity(PersonalDataEditActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("13800000003", ((TextView) account.findViewById(R.id.tvPhoneNumber)).getText().toString());
        assertTrue(account.findViewById(R.id.tvPhoneNumber).isShown());
    }

    /**
     * 我的 → my nickname: 头像 and 背景 get pictures of mine, cropped; 保存 → 我的 and my page draw
     * them, and the server serves them at the URLs it keeps.
     */
    @Test
    public void savesMyPicturesAsAvatarAndBackground() throws Exception {
        TestSignIn.withNewNumber();
        TabMainActivity main = PersonalCenterFragmentV2Test.openMine();
        TestBackend.idleMainUntil(() -> main.findViewById(R.id.tv_nick).isShown());
        main.findViewById(R.id.tv_nick).performClick();
        PersonalDataEditActivity edit = Screens.next(main, PersonalDataEditActivity.class);
        pickAndCrop(edit, R.id.cslAvatar, RED);
        pickAndCrop(edit, R.id.cslbg, BLUE);
        ((EditText) edit.findViewById(R.id.etMemo)).setText("我的签名");
        edit.findViewById(R.id.cb_girl).performClick();
        ((TitleView) edit.findViewById(R.id.titleView)).getmRightButton().performClick();
        TestBackend.idleMainUntil(edit::isFinishing);

        NewElfUserInfoDetailBean me = UserManager.getInstance().getUserInfo();
        assertEquals(RED, served(me.getAvatarUrl()));
        assertEquals(BLUE, served(me.getBgUrl()));
        TestBackend.idleMainUntil(() -> colour(main.findViewById(R.id.iv_avatar)) == RED
                && colour(main.findViewById(R.id.iv_header_bg)) == BLUE);
        main.findViewById(R.id.cl_header).performClick();
        PersonalCenterActivity page = Screens.next(main, PersonalCenterActivity.class);
        TestBackend.idleMainUntil(() -> colour(page.findViewById(R.id.user_bg_iv)) == BLUE
                && colour(page.getWindow().getDecorView().findViewById(R.id.avatar_iv)) == RED);
    }

    /** Taps a picture row; the album answers with a picture of that colour, the cropper with its crop. */
    public static void pickAndCrop(Activity screen, int row, int colour) throws Exception {
        screen.findViewById(row).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        File picture = new File(screen.getCacheDir(), "mine" + row + ".jpg");
        writeJpeg(picture, colour);
        Event answer = Event.obtain(23);
        answer.arg1 = album.getIntExtra("request_code", 0);
        answer.data = Collections.singletonList(new Image("1", picture.getName(), Uri.fromFile(picture), true));
        TakePhotoManager.getEventBus().post(answer);
        TestBackend.idleMainUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = UCrop.getOutput(crop.intent);
        writeJpeg(new File(out.getPath()), colour);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // a moment for the upload, as a user takes before the next tap
        for (int i = 0; i < 20; i++) {
            Screens.idle(50);
            Thread.sleep(50);
        }
    }

    private static void writeJpeg(File file, int colour) throws Exception {
        Bitmap picture = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The colour the server's picture at url has in its middle, rounded as a JPEG round-trip allows. */
    public static int served(String url) throws Exception {
        File file = File.createTempFile("served", ".jpg");
        assertTrue(url, HttpUtil.downloadToFile(url, file));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return plain(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /** The colour an image view draws in its middle (0 while it draws nothing). */
    public static int colour(ImageView view) {
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return plain(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    /** Each channel to 0 or 255, so a JPEG's near-red reads as red. */
    private static int plain(int c) {
        return Color.argb(255, Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
    }
}
