package com.dorsalia.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The long-widget contribute form (nothing starts it, so it is opened by its intent with a local widget): the
 * server's platforms are offered for an article link and the tapped one is marked, a font name can be typed and
 * cleared, and a filled-in form is refused to a user without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyLongWidgetContributeActivityTest {

    @Test
    public void platformsAreListedAndOnlyVipMaySubmit() throws Exception {
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        CustomWidgetConfig widget = new CustomWidgetConfig();
        widget.setId(7);
        File cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        widget.setCoverUrl(cover.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyLongWidgetContributeActivity.class)
                .putExtra("diy_widget_data_json_str", widget.toJSONString());
        DiyLongWidgetContributeActivity screen = Robolectric.buildActivity(DiyLongWidgetContributeActivity.class, intent).setup().get();
        RecyclerView platforms = screen.findViewById(R.id.recyclerView);
        TestBackend.idleMainUntil(() -> Screens.text(platforms).equals("微博 | 公众号 | 小红书 | "));
        // The tapped platform is the one marked.
        platforms.getChildAt(0).performClick();
        TestBackend.idleMainUntil(() -> !platforms.isLayoutRequested());
        assertTrue(platforms.getChildAt(0).isSelected());
        assertFalse(platforms.getChildAt(1).isSelected());
        // This widget has no font: a typed font name is checked, and so is clearing it.
        android.widget.TextView fontStatus = screen.findViewById(R.id.tvFontStatus);
        android.graphics.drawable.Drawable noFont = fontStatus.getCompoundDrawables()[0];
        ((android.widget.EditText) screen.findViewById(R.id.etFontName)).setText("思源黑体");
        ((android.widget.EditText) screen.findViewById(R.id.etFontName)).setText("");
        assertSame(noFont, fontStatus.getCompoundDrawables()[0]);

        ((android.widget.EditText) screen.findViewById(R.id.etTitle)).setText("长组件");
        ((android.widget.EditText) screen.findViewById(R.id.etDesc)).setText("一句介绍");
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals("目前仅支持VIP投稿", ShadowToast.getTextOfLatestToast());
    }
}
