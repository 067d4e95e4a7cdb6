package com.dorsalia.module.main.widget.ui.activity.previewwidget;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** W2: a tap on a Featured work opens its preview with the server's detail and a signed-in user likes it; a local work is applied, and its 导出 menu opens the contribution form. */
@RunWith(RobolectricTestRunner.class)
public class DiyWidgetPreviewActivityV3Test {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void featuredWorkShowsDetailAndTakesALike() throws Exception {
        Fragment featured = openTab(1);
        waitFor("featured works", () -> text(featured.getView()).contains("纪念日"));
        View item = find(featured.getView(), "纪念日");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        DiyWidgetPreviewActivityV3 preview = next(featured.requireActivity(), DiyWidgetPreviewActivityV3.class);
        View root = preview.getWindow().getDecorView();
        // The author card of work 5, by 青柠.
        waitFor("author card", () -> text(root).contains("@青柠 | 10002") && text(root).contains("纪念日"));
        TextView likes = preview.findViewById(R.id.tv_love_num);
        assertEquals("0", likes.getText().toString());

        TestSignIn.withPassword("13800000001", "demo1234");
        preview.findViewById(R.id.iv_love).performClick();
        waitFor("like counted", () -> "1".contentEquals(likes.getText()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localWorkIsAppliedToTheDesktop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        CustomWidgetConfig mine = new CustomWidgetConfig();
        mine.setId(7003);
        // Saved by an editor, as a local work is: with its cover.
        File cover = new File(AppDirectories.getHomeDir(), "Widget/7003/cover.png");
        cover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mine.setCoverUrl(cover.getAbsolutePath());
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(mine);

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        RecyclerView grid = local.findViewById(R.id.recyclerView);
        waitFor("local widget listed", () -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        DiyWidgetPreviewActivityV3 preview = next(local, DiyWidgetPreviewActivityV3.class);
        TextView apply = preview.findViewById(R.id.tvApply);
        waitFor("apply offered", () -> apply.isShown() && "应用到桌面".contentEquals(apply.getText()));

        apply.performClick();
        waitFor("applied", () -> "已应用".contentEquals(apply.getText()));

        // W6/W7: 导出 offers 投稿 and 视频; a signed-in user's 投稿 opens the contribution form.
        TestSignIn.withPassword("13800000001", "demo1234");
        find(preview.getWindow().getDecorView(), "导出").performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("投稿 | 视频 | ", text(menu));
        ((View) find(menu, "投稿").getParent()).performClick();
        PopupWindow form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(form.isShowing() && form.getContentView().findViewById(R.id.et_title).isShown());
    }
}
