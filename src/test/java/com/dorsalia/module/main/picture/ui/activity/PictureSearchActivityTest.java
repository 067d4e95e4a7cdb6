package com.dorsalia.module.main.picture.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Home search icon opens the picture search; a hot word lists the matching avatars and sets. */
@RunWith(RobolectricTestRunner.class)
public class PictureSearchActivityTest {

    @Test
    public void hotWordSearchListsMatchingAvatarsAndSets() throws Exception {
        // A returning user who agreed to the policy and is signed out (no session left by other tests).
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewPager tabs = main.findViewById(R.id.mViewPager);
        View home = ((TabMainActivity.TabPagerAdapter) tabs.getAdapter()).getItem(0).getView();
        home.findViewById(R.id.iv_work_search).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        PictureSearchActivity search = Robolectric.buildActivity(PictureSearchActivity.class, next).setup().get();
        View root = search.getWindow().getDecorView();
        // The server's hot words, then the result tabs.
        TestBackend.idleMainUntil(() -> find(root, "可爱") != null);
        assertTrue(text(root).startsWith("取消 | 情侣 | 星空 | 可爱 | 头像 | 帖子 | 插件 | 套图 | 壁纸 | "));

        find(root, "可爱").performClick();
        assertEquals("可爱", ((TextView) search.findViewById(R.id.et_search_content)).getText().toString());
        assertNull(find(root, "星空"));
        // 头像 (the tab shown) lists the two avatars labelled 可爱 (plus the load-more footer).
        ViewPager pages = search.findViewById(R.id.viewpager);
        RecyclerView avatars = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.rv);
        TestBackend.idleMainUntil(() -> avatars.getAdapter().getItemCount() == 2 + 1);

        // 套图 lists the one set labelled 可爱.
        find(root, "套图").performClick();
        TestBackend.idleMainUntil(() -> text(root).contains("套装昵称9 | 个性签名9"));
        assertTrue(!text(root).contains("套装昵称10"));
    }

    @Test
    public void aSearchWithNoWidgetsClearsTheLastWidgets() throws Exception {
        AppConfig.getInstance().agreeHomePolicy();
        PictureSearchActivity search = Robolectric.buildActivity(PictureSearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> find(root, "可爱") != null);
        find(root, "插件").performClick();
        ViewPager pages = search.findViewById(R.id.viewpager);
        RecyclerView widgets = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.rvPlugin);
        EditText keyword = search.findViewById(R.id.et_search_content);

        // 时钟 finds the two clocks; 可爱 no widget, so the clocks go.
        keyword.setText("时钟");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleMainUntil(() -> widgets.getAdapter().getItemCount() == 2);
        keyword.setText("可爱");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleMainUntil(() -> widgets.getAdapter().getItemCount() == 0);
    }
}
