package com.dorsalia.module.main.forum.api;

import static org.junit.Assert.assertEquals;

import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bbs.bean.BaseResponse;
import com.dorsalia.module.main.bbs.bean.CommentResultBean;
import com.dorsalia.module.main.bbs.bean.FirstCommentBean;
import com.dorsalia.module.main.bbs.bean.PostListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class ForumRepositoryTest {
    private static final ForumRepository forum = ForumRepository.INSTANCE;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void latestPostsComeInPages() throws Exception {
        BaseResponse<PostListResult> page = forum.getLatestPosts(1, 2).execute().body();

        assertEquals(0, page.getCode());
        assertEquals(2, page.getData().getPosts().size());
        assertEquals(2, page.getData().getNextPageNum());
    }

    @Test
    public void commentIsListedFirstUnderThePost() throws Exception {
        TestSignIn.withNewNumber();
        String text = "comment " + System.nanoTime();
        BaseResponse<CommentResultBean> sent = forum.postComment("", "504", text).execute().body();
        assertEquals(0, sent.getCode());

        FirstCommentBean newest = forum.getPostComments("504", "time", 1, 10).execute().body().getData().getComments().get(0);
        assertEquals(sent.getData().getCommentId(), newest.getCommentId());
        assertEquals(text, newest.getComment());
    }

    @Test
    public void reportIsTakenOnlyFromASignedInUser() throws Exception {
        assertEquals(1, forum.reportPost("502", "1", "广告").execute().body().getCode());

        TestSignIn.withNewNumber();
        assertEquals(0, forum.reportPost("502", "1", "广告").execute().body().getCode());
    }
}
