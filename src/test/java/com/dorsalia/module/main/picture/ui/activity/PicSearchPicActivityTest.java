package com.dorsalia.module.main.picture.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.CompletingMediaScanner;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * On a wallpaper's detail a user taps 搜索高清原图; the search (Sogou's, played by the stand-in)
 * lists the same picture and the ones sharing its label, and one of them is saved from its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompletingMediaScanner.class)
public class PicSearchPicActivityTest {

    @Test
    public void searchByWallpaperListsMatchesAndSavesOne() throws Exception {
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Screens.open(TabMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class));
        Screens.idle(400);
        ViewPager tabs = main.findViewById(R.id.mViewPager);
        ((ViewGroup) find(main.findViewById(R.id.navigation_tab), "图库").getParent().getParent()).performClick();
        View gallery = ((TabMainActivity.TabPagerAdapter) tabs.getAdapter()).getItem(2).getView();
        find(gallery, "壁纸").performClick();
        RecyclerView[] list = new RecyclerView[1];
        TestBackend.idleMainUntil(() -> (list[0] = shownPage(gallery).findViewById(R.id.rv)) != null && list[0].getChildCount() > 1);
        // 风景壁纸's first, 壁纸5 (labelled 风景 and 海边).
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        AvatarOrWallpaperDetailActivity detail = Screens.next(main, AvatarOrWallpaperDetailActivity.class);
        Screens.idle(500);
        ((View) find(detail.getWindow().getDecorView(), "搜索高清原图").getParent()).performClick();

        Intent[] started = new Intent[1];
        TestBackend.idleMainUntil(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(PicSearchPicActivity.class.getName(), started[0].getComponent().getClassName());
        PicSearchPicActivity search = Screens.open(PicSearchPicActivity.class, started[0]);
        RecyclerView found = search.findViewById(R.id.rvPicSearch);
        TestBackend.idleMainUntil(() -> !text(search).contains("共0张"));
        // The picture itself (same bytes), then 壁纸6 and 壁纸8, which share its label 风景; the user opens 壁纸6.
        assertEquals("共3张高清图 | ", text(search.findViewById(R.id.tvHeaderDesc)));
        Screens.idle(100);
        found.findViewHolderForAdapterPosition(1).itemView.performClick();

        PicSearchPicDetailActivity preview = Screens.next(search, PicSearchPicDetailActivity.class);
        // Storage not granted yet: the tap asks for it and saves nothing.
        preview.findViewById(R.id.imgDownload).performClick();
        assertEquals("该功能需要SD卡权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1100); // the button takes one tap a second
        preview.findViewById(R.id.imgDownload).performClick();
        TestBackend.idleMainUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(AppDirectories.getHomeChildDir(preview.getString(R.string.app_name)), "elf_set_source206.jpg");
        assertTrue(saved.getPath(), saved.length() > 0);
    }

    /** The gallery page the ViewPager2 shows now. */
    private static View shownPage(View gallery) {
        ViewPager2 pages = gallery.findViewById(R.id.fl_body);
        RecyclerView inner = (RecyclerView) pages.getChildAt(0);
        RecyclerView.ViewHolder holder = inner.findViewHolderForAdapterPosition(pages.getCurrentItem());
        return holder == null ? gallery : holder.itemView;
    }
}
