package com.zalvifen.classic.activity;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.zalvifen.classic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another user's set waiting for review shows as a card; a like sends the vote, and the set isn't offered again. */
@RunWith(RobolectricTestRunner.class)
public class ExamineSetActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void reviewerLikesAnotherUsersSetOnce() throws Exception {
        TestSignIn.withNewNumber();
        TestBackend.Events created = new TestBackend.Events();
        UgcRequestManager.getInstance().generateQqSet(1, "晚风", "晚风套图", "一句签名", "a.png", "c.png",
                new EventBeanCallback<>(BaseResultBean.class, created.dispatcher, 1));
        assertEquals(0, ((BaseResultBean) created.await().data).getCode());

        TestSignIn.withNewNumber();
        // The screen reads the screen size its field initializers need from the cache the screens before it filled.
        AndroidUtils.getScreenSize(Robolectric.buildActivity(Activity.class).setup().get());
        ExamineSetActivity review = Robolectric.buildActivity(ExamineSetActivity.class).setup().get();
        TestBackend.idleMainUntil(() -> text(review).contains("晚风套图"));
        review.findViewById(R.id.iv_like).performClick();
        TestBackend.idleMainUntil(() -> !text(review).contains("晚风套图"));

        ExamineSetActivity again = Robolectric.buildActivity(ExamineSetActivity.class).setup().get();
        String noMore = again.getString(R.string.load_data_no_more);
        TestBackend.idleMainUntil(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, text(again).contains("晚风套图"));
    }

    /** Liking the last card by its button asks for the next page, as a swipe does; when none is left the screen says so. */
    @Test
    public void likingTheLastCardByItsButtonAsksForMore() throws Exception {
        TestSignIn.withNewNumber();
        TestBackend.Events created = new TestBackend.Events();
        UgcRequestManager.getInstance().generateQqSet(1, "晨光", "晨光套图", "一句签名", "a.png", "c.png",
                new EventBeanCallback<>(BaseResultBean.class, created.dispatcher, 1));
        assertEquals(0, ((BaseResultBean) created.await().data).getCode());

        TestSignIn.withNewNumber();
        AndroidUtils.getScreenSize(Robolectric.buildActivity(Activity.class).setup().get());
        ExamineSetActivity review = Robolectric.buildActivity(ExamineSetActivity.class).setup().get();
        TestBackend.idleMainUntil(() -> text(review).contains("晨光套图"));
        RecyclerView cards = review.findViewById(R.id.recyclerView);
        String noMore = review.getString(R.string.load_data_no_more);
        TestBackend.idleMainUntil(() -> {
            if (cards.getAdapter().getItemCount() > 0) {
                review.findViewById(R.id.iv_like).performClick();
            }
            return noMore.equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
