package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.fragment.PersonalCenterFragmentV2Test.openFromGrid;
import static com.dorsalia.module.main.fragment.PersonalCenterFragmentV2Test.openMine;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.manager.UgcRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An avatar the user collected (as the picture detail's star does) is listed in 我的收藏, opened from 我的's grid. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsTheCollectedAvatar() throws Exception {
        TestSignIn.withNewNumber();
        TestBackend.Events collected = new TestBackend.Events();
        UgcRequestManager.getInstance().collectWork(true, "202", true,
                new EventCodedBeanCallback<>(BaseResultBean.class, collected.dispatcher, 1));
        assertEquals(0, collected.await().arg1);

        MyCollectionsActivity collections = openFromGrid(openMine(), "我的收藏", MyCollectionsActivity.class);
        View root = collections.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(root).contains("头像 | 套图 | 帖子 | 壁纸"));
        TestBackend.idleMainUntil(() -> avatars(root) == 1);
    }

    private static int avatars(View view) {
        if (!view.isShown()) {
            return 0;
        }
        int count = view.getId() == R.id.iv_avatar ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += avatars(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
