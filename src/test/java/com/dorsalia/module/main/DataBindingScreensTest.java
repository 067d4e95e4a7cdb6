package com.dorsalia.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.main.activity.contribute.ContributeCouplePreviewActivity;
import com.dorsalia.module.main.databinding.ContributeCouplePhotoEditActivityBinding;
import com.dorsalia.module.main.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;
import com.dorsalia.module.main.activity.setting.AccountBindActivity;
import com.dorsalia.module.main.activity.contribute.ContributeCoupleSetEditActivity;
import com.dorsalia.module.main.activity.setting.AccountBindOperateActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.huaweiwechat.ui.ThemeListActivity;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeCouplePhotoActivity;
import com.dorsalia.module.main.utils.VipGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Screens that inflate a data binding open from their starters and hold their binding (MainDataBinderMapper in the build). */
@RunWith(RobolectricTestRunner.class)
public class DataBindingScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void bindingScreensOpenFromTheirStarters() throws Exception {
        TestSignIn.withNewNumber();
        Activity host = Screens.host();

        // A free user asking for a VIP function lands on the purchase page.
        VipGuard.requireVipWithFunction(host, "test", null);
        assertBound(Screens.next(host, MembershipPaymentActivity.class));

        // The account screen (its rows are included bindings) and bind phone, as their starters open them.
        assertBound(Screens.open(AccountBindActivity.class, new Intent(host, AccountBindActivity.class)));
        assertBound(Screens.open(AccountBindOperateActivity.class, new Intent(host, AccountBindOperateActivity.class)));

        // The WeChat theme list, opened by the action a config link names.
        AdActionLauncher.openTarget(ThemeListActivity.class.getName() + ".WeChat", host);
        ThemeListActivity themes = Screens.open(ThemeListActivity.class, shadowOf(host).getNextStartedActivity());
        assertNotNull(DataBindingUtil.getBinding(((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0)));
        assertEquals("微信模块", ((com.dorsalia.module.common.view.TitleView) themes.findViewById(R.id.title_view)).getTitleText().getText().toString());

        // The couple contribute screens (no live screen starts them): the pair of pictures, and the pair of sets.
        ContributeCouplePhotoActivity couple = Screens.open(ContributeCouplePhotoActivity.class, new Intent(host, ContributeCouplePhotoActivity.class));
        assertBound(couple);
        // Both pictures picked, a topic and three labels; 发布 checks the labels with the server, then the preview shows the pair.
        ContributeCouplePhotoEditActivityBinding form = DataBindingUtil.getBinding(((ViewGroup) couple.findViewById(android.R.id.content)).getChildAt(0));
        pick(couple, form.imageMale, "male.png");
        pick(couple, form.imageFemale, "female.png");
        form.etTopic.setText("甜蜜");
        for (String label : new String[] {"情侣", "可爱", "卡通"}) {
            ((TextView) couple.findViewById(R.id.input_label)).setText(label);
            couple.findViewById(R.id.tv_add_label).performClick();
        }
        Screens.find(couple.getWindow().getDecorView(), "发布").performClick();
        Screens.waitFor("couple preview", () -> shadowOf(couple).peekNextStartedActivity() != null);
        ContributeCouplePreviewActivity preview = Screens.next(couple, ContributeCouplePreviewActivity.class);
        ViewPager pages = preview.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(pages.getTop() >= preview.findViewById(R.id.tv_topic).getBottom());
        Screens.waitFor("both pictures", () -> pages.getChildCount() == 2
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.image)).getDrawable() != null
                && ((ImageView) pages.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
        assertBound(Screens.open(ContributeCoupleSetEditActivity.class, new Intent(host, ContributeCoupleSetEditActivity.class)));
    }

    /** A picture slot tapped; the album picker answers with a square picture (its result event, request code 6). */
    private static void pick(Activity screen, View slot, String name) throws Exception {
        slot.performClick();
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        File png = new File(screen.getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        Event picked = Event.obtain(23);
        picked.arg1 = 6;
        picked.data = Collections.singletonList(new Image("1", png.getName(), Uri.fromFile(png), true));
        TakePhotoManager.getEventBus().post(picked);
        Screens.waitFor("picture placed", () -> ((ImageView) slot).getScaleType() == ImageView.ScaleType.CENTER_CROP);
    }

    private static void assertBound(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertNotNull(screen.getClass().getSimpleName(), DataBindingUtil.getBinding(content.getChildAt(0)));
    }
}
