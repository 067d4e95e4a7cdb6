package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;

/**
 * The gallery requests ({@link UgcRequestManager}) under the name the older screens use, with the
 * requests only they make: the comments on an avatar, wallpaper or set work, and the list of
 * social platforms a contribution may link an article on.
 */
public class PictureManager extends UgcRequestManager {

    private static volatile PictureManager pictureManager;
    private final ApiClient client = ApiClient.getInstance();

    public static PictureManager getInstance() {
        if (pictureManager == null) {
            synchronized (PictureManager.class) {
                if (pictureManager == null) {
                    pictureManager = new PictureManager();
                }
            }
        }
        return pictureManager;
    }

    /**
     * Comments start..end (inclusive, newest first) of work sid of the given type; the data is a
     * {@code WorkCommentAllBean} (length = all comments, list = this range).
     */
    public void getWorkComments(int workType, long workSid, @NonNull EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/comment/list/");
        builder.appendPathLong(workType);
        builder.appendPathLong(workSid);
        builder.appendPathLong(start);
        builder.appendPathLong(end);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Comments on work sid; replyUid 0 is a comment on the work, else a reply to that user. The
     * answer's data is the new comment.
     */
    public void sendWorkComment(long replyUid, int workType, long workSid, String content, @NonNull EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/comment/send");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", workType);
        params.putLong("sid", workSid);
        params.putLong("replyUid", replyUid);
        params.putString("content", content);
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /** Deletes a comment (its writer's, or one on the signed-in user's own work). */
    public void deleteWorkComment(long commentId, @NonNull EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/comment/delete");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putLong("commentId", commentId);
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /** The social platforms an article link may be on; the data is a {@code SocialPlatform}. */
    public void fetchSocialPlatform(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/social/platform/list");
        client.newRequest(builder).enqueue(callback);
    }
}
