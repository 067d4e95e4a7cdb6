package com.zalvifen.classic.manager;

import android.util.Base64;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.RemoteApi;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okio.BufferedSource;
import okio.Okio;

/**
 * Works of the classic screens (avatars 0, wallpapers 1, sets 2): categories, category lists, an
 * author's works, the signed-in user's works and the set upload. Ranges are start and end indexes,
 * as the screens count them. Requests go out through module.main's RemoteApi, on the same bases
 * as its UgcRequestManager (pandaUrl, and pandaUrl + "ugc/" for the set endpoints).
 */
public class ContributeManager {
    private static volatile ContributeManager instance;

    private final RemoteApi api = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl + "ugc/"), ApiClient.getInstance());

    public static ContributeManager getInstance() {
        if (null == instance) {
            synchronized (ContributeManager.class) {
                if (null == instance) {
                    instance = new ContributeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Categories of one contribution type (ContributeTypeGeneral).
     */
    public void loadTypes(int contributeType, EventCodedBeanCallback callback) {
        api.getCategoryList(contributeType, callback);
    }

    public void requestClassifications(int contributeType, EventCodedBeanCallback callback) {
        api.getCategoryList(contributeType, callback);
    }

    /**
     * Published works of one category, newest first (sort 0).
     */
    public void loadWorks(int contributeType, int cid, EventCodedBeanCallback callback, int start, int end) {
        api.getHotWorks(contributeType, 0, cid, callback, start, end);
    }

    public void loadAuthorAvatars(long authorId, int start, int end, EventCodedBeanCallback callback) {
        api.getAuthorDetail(0, authorId, start, end, callback);
    }

    public void requestAuthorWorks(long authorId, int start, int end, EventCodedBeanCallback callback) {
        api.getAuthorDetail(1, authorId, start, end, callback);
    }

    public void loadAuthorSets(long authorId, int start, int end, EventCodedBeanCallback callback) {
        api.getAuthorDetail(2, authorId, start, end, callback);
    }

    /**
     * The signed-in user's avatars in one review state (workType).
     */
    public void loadAvatarWorks(int workType, EventCodedBeanCallback callback, int start, int end) {
        api.getPersonalBodyType0(workType, callback, start, end);
    }

    public void requestWorks(int workType, EventCodedBeanCallback callback, int start, int end) {
        api.getPersonalBodyType1(workType, callback, start, end);
    }

    public void loadSetWorks(int workType, EventCodedBeanCallback callback, int start, int end) {
        api.getPersonalBodyType2(workType, callback, start, end);
    }

    /**
     * Uploads the set's avatar picture; the reply JSON (ReportImgBean) arrives as the data of event
     * eventType, null when the file can't be read or the request fails.
     */
    public void reportAvatar(String path, EventDispatcher dispatcher, int eventType) {
        uploadSetPicture(path, 8, dispatcher, eventType);
    }

    /**
     * Uploads the set's card (background) picture, as reportAvatar.
     */
    public void reportBg(String path, EventDispatcher dispatcher, int eventType) {
        uploadSetPicture(path, 9, dispatcher, eventType);
    }

    /**
     * Creates the set from the uploaded pictures (the body RemoteApi.generateQqSet sends, less the
     * category and labels, which the classic set screen doesn't ask for).
     */
    public void reportExtraInfo(String nickname, String memo, String avatarUrl, String bgUrl, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl + "ugc/", HttpMethod.POST);
        builder.appendPath("qqset/gen");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("name", nickname);
        params.putString("avatar", avatarUrl);
        params.putString("card", bgUrl);
        params.putString("memo", memo);
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * Uploads a contributed avatar (type "0") or wallpaper picture as base64; the reply JSON
     * (ReportPicBean, the picture URLs under pics) arrives as the data of event eventType, null when
     * the file can't be read or the request fails.
     */
    public void uploadImage(String type, String path, EventDispatcher dispatcher, int eventType) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("upload/ugc/profile");
        builder.putBodyObject("type", type);
        uploadPicture(builder, path, dispatcher, eventType);
    }

    /**
     * Submits the uploaded pictures of one category; data is the JSON array of {url, label} items.
     */
    public void submitContribute(String type, String cid, String data, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/submit/info");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("type", type);
        params.putString("cid", cid);
        params.putString("data", data);
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * Sets waiting for review, start to end (ContributeListBean); code 1 when signed out.
     */
    public void getExamineList(int start, int end, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl + "ugc/", HttpMethod.GET);
        builder.appendPath("examine/list").putQueryInt("start", start).putQueryInt("end", end);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * One reviewer's vote on a set (BaseResultBean).
     */
    public void submitExamine(String sid, boolean isLike, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl + "ugc/", HttpMethod.POST);
        builder.appendPath("examine/vote");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("sid", sid);
        params.putInt("like", isLike ? 1 : 0);
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /**
     * Contributed photos waiting for a verdict on their picture (ContributePhotoBean).
     */
    public void getPraisePhotos(int start, int end, EventCodedBeanCallback callback) {
        requestPhotos("praise", start, end, callback);
    }

    /**
     * Contributed photos waiting for a verdict on their labels (ContributePhotoBean).
     */
    public void getTagPhotos(int start, int end, EventCodedBeanCallback callback) {
        requestPhotos("tag", start, end, callback);
    }

    public void examinePraisePhoto(String id, boolean isPraise) {
        examinePhoto("praise", id, isPraise);
    }

    public void examineTagPhoto(String id, boolean isPraise) {
        examinePhoto("tag", id, isPraise);
    }

    private void requestPhotos(String kind, int start, int end, EventCodedBeanCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.GET);
        builder.appendPath("newUgc/examine/" + kind + "/list").putQueryInt("start", start).putQueryInt("end", end);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    /** The verdict is sent with no reply awaited. */
    private void examinePhoto(String kind, String id, boolean isPraise) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/examine/" + kind);
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("sid", id);
        params.putInt("like", isPraise ? 1 : 0);
        ApiClient.getInstance().signParams(params);
        ApiClient.getInstance().newRequest(builder).enqueue(new StringCallback() {
            @Override
            public void onResult(String value, Throwable error) {
            }
        });
    }

    private void uploadSetPicture(String path, int type, EventDispatcher dispatcher, int eventType) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl + "ugc/", HttpMethod.POST);
        builder.appendPath("qqset/up/pic");
        builder.putBodyInt("type", type);
        uploadPicture(builder, path, dispatcher, eventType);
    }

    private void uploadPicture(HttpRequestBuilder builder, String path, EventDispatcher dispatcher, int eventType) {
        StringCallback callback = new StringCallback() {
            @Override
            public void onResult(String value, Throwable error) {
                Event event = Event.obtain(eventType);
                event.data = value;
                event.target = error;
                dispatcher.post(event);
            }
        };
        String pic;
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            pic = Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            callback.onResult(null, e);
            return;
        }
        builder.putBodyObject("pic", pic);
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }
}
