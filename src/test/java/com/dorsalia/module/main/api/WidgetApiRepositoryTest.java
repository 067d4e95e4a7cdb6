package com.dorsalia.module.main.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.bean.BaseResponse;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class WidgetApiRepositoryTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void detailShowsTheSignedInUsersLike() throws Exception {
        TestSignIn.withNewNumber();
        WidgetWorkPlugBean before = detail("2");
        assertEquals("简约时钟", before.getTitle());
        assertFalse(before.getBeenLiked());

        assertEquals(0, WidgetApiRepository.INSTANCE.likeWork("2").execute().body().getCode());
        WidgetWorkPlugBean after = detail("2");
        assertTrue(after.getBeenLiked());
        assertEquals(before.getBeenLikeCount() + 1, after.getBeenLikeCount());
    }

    private static WidgetWorkPlugBean detail(String id) throws Exception {
        BaseResponse<WidgetWorkPlugBean> response = WidgetApiRepository.INSTANCE.getWidget(id).execute().body();
        assertEquals(0, response.getCode());
        assertEquals(Long.valueOf(id), response.getData().getId());
        return response.getData();
    }
}
