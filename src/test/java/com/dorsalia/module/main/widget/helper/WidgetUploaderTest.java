package com.dorsalia.module.main.widget.helper;

import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** One's own local widget is contributed from its preview (token, OSS, submit); the server lists it under review in My works. */
@RunWith(RobolectricTestRunner.class)
public class WidgetUploaderTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void ownWidgetIsSubmittedForReview() throws Exception {
        TestSignIn.withPassword("13800000001", "demo1234");
        File dir = new File(AppDirectories.getHomeDir(), "Widget/7301");
        CustomWidgetConfig mine = new CustomWidgetConfig();
        mine.setId(7301);
        mine.setBaseOnWidthPx(600);
        mine.setBaseOnHeightPx(300);
        mine.setPreviewPath(picture(new File(dir, "preview.png")));
        mine.setCoverUrl(picture(new File(dir, "cover.png")));
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(mine);

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        RecyclerView grid = local.findViewById(R.id.recyclerView);
        waitFor("local widget listed", () -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        DiyWidgetPreviewActivityV3 preview = next(local, DiyWidgetPreviewActivityV3.class);
        View contribute = preview.findViewById(R.id.tv_contribute);
        waitFor("contribute offered", contribute::isShown);
        contribute.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlContributeWork).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.et_title)).setText("我的倒计时");
        ((EditText) form.findViewById(R.id.et_desc)).setText("简洁的倒计时");
        form.findViewById(R.id.tvSubmit).performClick();
        waitFor("submitted", () -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // My works, under review.
        TestBackend.Events review = new TestBackend.Events();
        UgcRequestManager.getInstance().getUserList(new EventCodedBeanCallback<>(WidgetWorkListBean.class, review.dispatcher, 1), "wait_user", 20, 1);
        WidgetWorkListBean works = (WidgetWorkListBean) review.await().data;
        assertTrue(works.toJSONString(), works.toJSONString().contains("我的倒计时"));
    }

    private static String picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
