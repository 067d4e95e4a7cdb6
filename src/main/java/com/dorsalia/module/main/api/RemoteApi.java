/*
 * Turns each remote operation the app needs into one HTTP request and hands it to the injected
 * ApiClient, which enqueues it with the caller's callback, so no method returns a result. Each
 * public method builds an HttpRequestBuilder on one of three bases (ServerUrls.pandaUrl,
 * ServerUrls.baseUrl or the baseUrl given to the constructor), then fills path segments, query
 * fields or body fields in a fixed order. Signing takes three forms: client.signParams(builder,
 * ParamsType.BODY) decides whether the request is sent at all;
 * ApiClient.getInstance().signParams(params) returns timestamp, nonce_str and sign values that the
 * method copies next to the fields it signed; and a four-argument overload is used by the two
 * rating calls. Several public methods are thin wrappers that differ only in one flag or number
 * passed to voteWorkInternal, voteTid or getPersonalBody.
 */
package com.dorsalia.module.main.api;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.HashMap;

import okhttp3.HttpUrl;

/**
 * Holds no per-request state: each call builds a fresh HttpRequestBuilder, so calls can be made in
 * any order and repeated without affecting one another.
 */
public class RemoteApi {

    /**
     * Sends every request built here. Signing in the query-signed methods goes through
     * ApiClient.getInstance() rather than this field, so those methods sign with the singleton but
     * send with this instance.
     */
    private ApiClient client;

    /**
     * Read by only four methods: collectWorkLegacy, voteTid, uploadQqPic and generateQqSet; every
     * other method uses a base from ServerUrls.
     */
    private HttpUrl baseUrl;

    /**
     * Neither argument is checked here; getWidgetLockConfig is the only method that tests client
     * for null, so the others fail on a null client.
     */
    public RemoteApi(HttpUrl baseUrl, ApiClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    /**
     * 收藏/取消收藏作品
     * @param type
     * @param sid           作品sid
     * @param isCollection  是否收藏 true:收藏  false 取消
     * @param callback  {@link EventCodedBeanCallback}
     */
    public void collectWork(int type, String sid, boolean isCollection, final EventCodedBeanCallback<? extends Bean> callback) {
        // POST to the pandaUrl service; unlike collectWorkLegacy it also sends the work type in
        // the body.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/collection/work");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", type);
        params.putString("sid", sid);
        // The flag becomes a signed count, so true sends 1 (add to collection) and false sends -1
        // (remove).
        params.putInt("number", isCollection ? 1 : -1);
        // Signing runs after all body fields are put. When it returns false nothing is enqueued
        // and the callback is never called, so callers must not wait on it.
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * 收藏/取消收藏作品
     * @param sid           作品sid
     * @param isCollection  是否收藏 true:收藏  false 取消
     * @param callback  {@link EventCodedBeanCallback}
     */
    public void collectWorkLegacy(String sid, boolean isCollection, final EventCodedBeanCallback<? extends Bean> callback) {
        // Same collect operation as collectWork, but on the constructor's baseUrl, with a shorter
        // path and no type field.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("collection/work");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("sid", sid);
        params.putInt("number", isCollection ? 1 : -1);
        // The signing result is kept so the log line below runs whether or not the request is then
        // sent.
        boolean needCallback = client.signParams(builder, ParamsType.BODY);
        Logger.logInfo("test_repo_collect", "url:[" + builder + "] sid:[" + sid + "] flag:[" + isCollection + "]");
        if (needCallback) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * 特征列表
     * @param page
     * @param callback
     */
    public void getCoupleFeatures(int type, int page, int pagesize, final EventCodedBeanCallback<? extends Bean> callback) {
        // GET with all inputs as path segments: with type 3, page 1 and pagesize 20 the segments
        // after the prefix are 3, 0, 1, 20 in that order.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("couple/feature/list/");
        builder.appendPathLong(type);
        // The second segment is fixed at 0 whatever the caller passes.
        builder.appendPathLong(0);
        builder.appendPathLong(page);
        builder.appendPathLong(pagesize);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取闪切
     * @param callback
     */
    public void getCreativeWallpapers(EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        HttpRequestBuilder builder  = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("/wallpaperTheme/list/v2/creative/wallpaper");
        // start and end travel as query fields, unlike the path-encoded ranges of the live paper
        // calls further down.
        builder.putQueryInt("start", start);
        builder.putQueryInt("end", end);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取锁屏列表
     * @param callback
     */
    public void getCreativeLockScreens(EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("/wallpaperTheme/list/v2/creative/lockscreen");
        builder.putQueryInt("start", start);
        builder.putQueryInt("end", end);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 检查主题投稿权限
     * @param callback
     */
    public void checkThemeContributePermission(EventCodedBeanCallback<? extends Bean> callback) {
        // GET with no parameters and no signing; the verdict arrives only through the callback.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("/wallpaperTheme/check/contribute/permission");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取壁纸分类列表
     * @param callback
     */
    public void getWallpaperCategories(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("/wallpaperTheme/get/category/list");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     *作者详情
     * @param from 数据类型
     * @param aid  aid编号
     * @param page 页码
     * @param pageSize 获取数据量
     */
    public void getAuthorDetail(int from, long aid, int page, int pageSize, final EventCodedBeanCallback<? extends Bean> callback) {
        // The path order differs from the parameter order: aid is appended before from, so
        // getAuthorDetail(2, 500L, 1, 20, cb) yields segments 500, 2, 1, 20.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/author/detail");
        builder.appendPathLong(aid);
        builder.appendPathLong(from);
        builder.appendPathLong(page);  // 请求作品页码
        builder.appendPathLong(pageSize);  // 请求作品数量
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 点赞（附带踩标记）
     * 1：赞，-1：踩
     */
    public void treadWork(int type, String sid, boolean isLike, final EventCodedBeanCallback<? extends Bean> callback) {
        // Passes isHate true, so the body gains tread=1 on top of the number field.
        voteWorkInternal(type, sid, isLike, true, callback);
    }

    /**
     * 投票or作品点赞
     * @param type 作品类型
     * @param sid 作品sid
     * @param isLike 1：赞，-1：踩
     * @param isHate
     * @param callback 为null时不回调
     */
    private void voteWorkInternal(int type, String sid, boolean isLike, boolean isHate,
                                  final EventCodedBeanCallback<? extends Bean> callback) {
        // Shared by treadWork and voteWork; the two differ only in whether the tread field is
        // added.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/thumbs/up/down");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("type", type);
        params.putString("sid", sid);
        // number is a string here, not an int as in collectWork: isLike true sends "1", false
        // sends "-1".
        params.putString("number", isLike ? "1" : "-1");
        // For example, treadWork with isLike false sends number "-1" and tread "1"; voteWork with
        // the same input sends only number "-1".
        if(isHate) {
            params.putString("tread", "1");
        }
        // When signing fails, neither the caller's callback nor the empty callback is enqueued.
        if (client.signParams(builder, ParamsType.BODY)) {
            // A null callback is swapped for HttpUtil.EMPTY_CALLBACK so the request is still sent
            // with nobody listening.
            if (callback != null) {
                client.newRequest(builder).enqueue(callback);
            } else {
                client.newRequest(builder).enqueue(HttpUtil.EMPTY_CALLBACK);
            }
        }
    }

    /**
     * 投票 点赞
     * @param type
     * @param sid 作品sid
     * @param isLike 1：赞，-1：踩
     * @param callback  {@link EventCodedBeanCallback}
     */
    public void voteWork(int type, String sid, boolean isLike, final EventCodedBeanCallback<?
            extends Bean> callback) {
        // Passes isHate false, so no tread field is sent.
        voteWorkInternal(type, sid, isLike, false, callback);
    }

    /**
     * Post request
     *
     * 投票（附带踩标记）
     * 1：赞，-1：踩
     */
    public void dislikeWork(String sid, boolean isLike, final EventCodedBeanCallback<? extends Bean> callback) {
        // Routes to voteTid on the constructor's baseUrl rather than to voteWorkInternal, with
        // isHate true so the tread field is added.
        voteTid(sid,isLike,true, callback);
    }

    /**
     * 获取分类列表
     * @param sort 排序
     * @param callback  {@link EventCodedBeanCallback}
     */
    public void getCategoryList(int sort, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        // The sort value is joined into the path string itself instead of through appendPathLong;
        // sort 1 gives "newUgc/category/list/1".
        builder.appendPath("newUgc/category/list/" + sort);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取热门作品列表
     * @param type
     * @param sort 排序
     * @param cid 类型id
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getHotWorks(int type, int sort, int cid, final EventCodedBeanCallback<? extends Bean> callback, int page, int pageSize) {
        // Five path segments in the order type, sort, cid, page, pageSize: getHotWorks(1, 0, 12,
        // cb, 2, 20) appends 1, 0, 12, 2, 20.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/hot/list/");
        builder.appendPathLong(type);
        builder.appendPathLong(sort);
        builder.appendPathLong(cid);
        builder.appendPathLong(page);
        builder.appendPathLong(pageSize);
        // Logs the built URL and cid before the request is enqueued; the request does not depend
        // on this line.
        Logger.logInfo("test_req_works", "url:[" + builder + "]" + "mCid:[" + cid + "]");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 按标签获取作品
     * @param type
     * @param featureLabel    标签
     * @param callback
     * @param page
     * @param pageSize
     */
    public void getFeatureLabelWorks(int type, String featureLabel, final EventCodedBeanCallback<? extends Bean> callback, int page, int pageSize) {
        // type, page and pageSize go into the path while the label goes into the query, which
        // leaves label text out of the path segments.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/feature/label/");
        builder.appendPathLong(type);
        builder.appendPathLong(page);
        builder.appendPathLong(pageSize);
        builder.putQueryString("label", featureLabel);
        Logger.logInfo("test_req_works", "url:[" + builder + "]");
        client.newRequest(builder).enqueue(callback);

    }

    /**
     * 作品搜索
     * @param type
     * @param label 搜索关键字
     * @param callback
     * @param page
     * @param pageSize
     */
    public void searchWorks(int type, String label, final EventCodedBeanCallback<? extends Bean> callback, int page, int pageSize) {
        // Same shape as getFeatureLabelWorks on a different path: the search text travels as the
        // label query field.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/search/work/");
        builder.appendPathLong(type);
        builder.appendPathLong(page);
        builder.appendPathLong(pageSize);
        builder.putQueryString("label", label);
        Logger.logInfo("test_req_works", "url:[" + builder + "]");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 上传背景图片
     * @param type
     * @param pic  背景图
     * @param callback
     */
    public void uploadUgcProfile(String type, String pic, final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("upload/ugc/profile");
        builder.putBodyObject("type", type);
        builder.putBodyObject("pic", pic);
        // The only method here that sends through newUploadRequest instead of newRequest; type and
        // pic are put straight on the builder body.
        client.newUploadRequest(builder).enqueue(callback);
    }

    /**
     * Post提交信息
     * @param type
     * @param cid
     * @param data
     * @param callback
     */
    public void submitReport(@NonNull String type, @NonNull String cid, @NonNull final String data, @NonNull final EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/submit/info");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("type", type);
        params.putString("cid", cid);
        params.putString("data", data);
        Logger.logInfo("test_report", "type" + type + "cid" + cid + "data" + data);
        // Called once type, cid and data are all in params. The request is sent whatever this call
        // returns, unlike the builder overload used by the vote methods.
        client.signParams(params);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 点赞
     * @param sid 作品sid
     * @param isExecute 1：赞，-1：踩
     * @param isHate
     * @param callback
     */
    public void voteTid(String sid, boolean isExecute,boolean isHate, final EventCodedBeanCallback<? extends Bean> callback) {
        // Posts on the constructor's baseUrl; the sid, number and tread fields follow the same
        // rules as voteWorkInternal but there is no type field.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("thumbs/up/down");
        Logger.logInfo("test_praise_status", "tid:[" + sid + "] isExecute:[" + isExecute + "] isHate:[" + isHate + "]");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("sid", sid);
        // isExecute true sends "1" and false sends "-1"; with isHate true the body also carries
        // tread "1".
        params.putString("number", isExecute ? "1" : "-1");
        if(isHate) {
            params.putString("tread", "1");
        }
        // There is no null check on callback here, unlike voteWorkInternal, so callers must pass
        // one.
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /**
     * 点赞
     * 1：赞，-1：踩
     * @param tid
     * @param isExecute
     * @param callback
     */
    public void praiseWorkTid(String tid, boolean isExecute, final EventCodedBeanCallback<? extends Bean> callback) {
        // Like dislikeWork but with isHate false, so only sid and number are posted.
        voteTid(tid,isExecute,false, callback);
    }

    /**
     * 上传QQ图片
     * @param type
     * @param pic
     * @param callback
     */
    public void uploadQqPic(String pic, int type, BeanCallback<? extends Bean> callback) {
        // Takes pic before type, which is the reverse of uploadUgcProfile; type is sent as an int
        // body field and there is no signing step.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("qqset/up/pic");
        builder.putBodyInt("type", type);
        builder.putBodyObject("pic", pic);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Post request.
     * 生成QQ套装
     * @param cid
     * @param label
     * @param name
     * @param memo
     * @param avatar
     * @param card
     * @param callback
     */
    public void generateQqSet(int cid, String label, String name, String memo, String avatar, String card,
                              EventBeanCallback<? extends BaseResultBean> callback) {
        // Posts on the constructor's baseUrl and takes an EventBeanCallback bounded by
        // BaseResultBean rather than by Bean.
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("qqset/gen");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("name", name);
        params.putString("avatar", avatar);
        params.putString("card", card);
        params.putString("memo", memo);
        params.putInt("cid", cid);
        params.putString("label", label);
        Logger.logInfo("test_report", builder);
        // Runs after all six body fields are set; as in submitReport, the request is enqueued
        // regardless of the result.
        client.signParams(params);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Post request.
     * 保存couple信息
     * @param cid
     * @param info
     * @param title 为空时不上传
     * @param callback
     */
    public void saveCoupleInfo(int cid, String label,
                               String info, String title,
                               @NonNull final EventCodedBeanCallback<? extends Bean> callback) {
        // Logs the inputs before any request is built; it does not change what is sent.
        Logger.logInfo("test_couple", "type:" + cid + "  label:" + label + "  title:" + title + "info:" + info);
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("couple/save/info");
        // The caller's cid is sent under the key "type"…
        builder.putBodyInt("type", cid);
        builder.putBodyObject("label", label);
        // …and the body field named "cid" is always 100, whatever the caller passes.
        builder.putBodyInt("cid", 100);
        builder.putBodyObject("info", info);
        HttpParams params = builder.getParams(ParamsType.BODY);
        // title is added only when StringUtils2.isEmpty reports it non-empty, so a null or empty
        // title leaves the field out of the body.
        if (!StringUtils2.isEmpty(title)) {
            params.putString("title", title);
        }

        // Sent without any signing call.
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Post request.
     *
     * @param iconId
     * @param score
     * @param callback
     */
    public void rateIcon(String iconId, long score, final EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        // set url path.
        builder.appendPath("/appIcon/satisfy/icon");
        // The icon id becomes its own path segment after the fixed prefix.
        builder.appendPath(iconId);
        // A separate HttpParams holds just the fields to sign (id = score); it is not the body
        // object that gets sent.
        HttpParams appendParams = new HttpParams();
        appendParams.putLong("id", score);
        // The path string passed for signing repeats the prefix and id appended above, so a change
        // to either appendPath call needs the same change here. The returned map supplies the
        // timestamp and sign copied into the body below.
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(builder, appendParams, "SIGN_SECRET_PLACEHOLDER", "/appIcon/satisfy/icon/" + iconId);

        client.encode(String.valueOf(score), Defaults.charset);
        client.encode(String.valueOf(extraParams.get("timestamp")), Defaults.charset);
        client.encode(String.valueOf(extraParams.get("sign")), Defaults.charset);

        // set request body.
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putLong("id", score);
        params.putObject("timestamp", extraParams.get("timestamp"));
        params.putObject("sign", extraParams.get("sign"));

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Post request.
     *
     * @param classId
     * @param score
     * @param callback
     */
    public void rateSecondClass(String classId, long score, final EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        // set url path.
        builder.appendPath("/appIcon/satisfy/secondclass");
        // The class id is appended as its own path segment, just as the icon id is in rateIcon.
        builder.appendPath(classId);
        HttpParams appendParams = new HttpParams();
        appendParams.putLong("id", score);
        // Same four-argument signing as rateIcon, with the signed path mirroring the secondclass
        // prefix plus classId.
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(builder, appendParams, "SIGN_SECRET_PLACEHOLDER",
                "/appIcon/satisfy/secondclass/" + classId);

        client.encode(String.valueOf(score), Defaults.charset);
        client.encode(String.valueOf(extraParams.get("timestamp")), Defaults.charset);
        client.encode(String.valueOf(extraParams.get("sign")), Defaults.charset);

        // set request body.
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putLong("id", score);
        params.putObject("timestamp", extraParams.get("timestamp"));
        params.putObject("sign", extraParams.get("sign"));

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Get request
     *
     * @param iconId
     * @param pageNum
     * @param callback
     */
    public void getAppIconClass(final EventCodedBeanCallback<? extends Bean> callback, int iconId, int pageNum) {
        // Path segments alternate fixed and variable parts: iconId 7 and pageNum 2 give
        // /panda/appIcon/get/class, 7, /icons, 2.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        builder.appendPath("/panda/appIcon/get/class");
        builder.appendPathLong(iconId);
        builder.appendPath("/icons");
        builder.appendPathLong(pageNum);

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Get request.
     *
     * @param callback
     */
    public void getAppIconClasses(final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        builder.appendPath("/panda/appIcon/get/classes");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Get request
     *
     * @param callback
     */
    public void getTutorialJson(final EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        // Fetches a fixed JSON resource relative to ServerUrls.baseUrl; there are no parameters
        // and no signing.
        builder.appendPath("content/json/skill/android-tutorial.json");

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * Get request
     *
     * @param widgetId
     * @param callback
     */
    public void getPersonalBodyType0(int widgetId, final EventCodedBeanCallback<? extends Bean> callback, int pageNum,
                                     int pageSize) {
        // The four getPersonalBodyType methods differ only in the leading type segment (0 to 3)
        // that they pass to getPersonalBody.
        getPersonalBody(0, widgetId, pageNum, pageSize, callback);
    }

    /**
     * Get request
     *
     * @param widgetId
     * @param callback
     */
    public void getPersonalBodyType2(int widgetId, final EventCodedBeanCallback<? extends Bean> callback, int pageNum,
                                     int pageSize) {
        getPersonalBody(2, widgetId, pageNum, pageSize, callback);
    }

    /**
     * Get request
     *
     * @param widgetId
     * @param callback
     */
    public void getPersonalBodyType1(int widgetId, final EventCodedBeanCallback<? extends Bean> callback, int pageNum,
                                     int pageSize) {
        getPersonalBody(1, widgetId, pageNum, pageSize, callback);
    }

    /**
     * Passes type 3; argument order is the same as in the other three wrappers.
     */
    public void getPersonalBodyType3(int widgetId, final EventCodedBeanCallback<? extends Bean> callback, int pageNum,
                                     int pageSize) {
        getPersonalBody(3, widgetId, pageNum, pageSize, callback);
    }

    /**
     * @param typeOfBody
     * @param widgetId
     * @param callback
     */
    private void getPersonalBody(int typeOfBody, int widgetId, int pageNum, int pageSize, final EventCodedBeanCallback<?
            extends Bean> callback) {
        // Segments follow the order type, widgetId, pageNum, pageSize: getPersonalBodyType2(15,
        // cb, 1, 20) appends 2, 15, 1, 20.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("newUgc/personal/body/");
        builder.appendPathLong(typeOfBody);
        builder.appendPathLong(widgetId);
        builder.appendPathLong(pageNum);
        builder.appendPathLong(pageSize);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * @param callback
     * @param type  类型
     * @param typeId  类型id
     * @param pageSize  页面显示条数
     * @param pageNum  页码
     */
    public void getCountdownList(final EventCodedBeanCallback<? extends Bean> callback, String type, String typeId, int
            pageNum, int pageSize) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        // All four inputs are query fields; there is no signing call, unlike the other
        // countdown-v4 methods below.
        builder.appendPath("/panda/countdown-v4/v4/list");
        builder.putQueryString("type", type);
        builder.putQueryString("typeId", typeId);
        builder.putQueryInt("pageNum", pageNum);
        builder.putQueryInt("pageSize", pageSize);

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 搜索小组件
     *
     * @param callback
     * @param keyword
     */
    public void searchWidgets(final EventCodedBeanCallback<? extends Bean> callback, String keyword) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        builder.appendPath("/panda/countdown-v4/v4/widget/search");

        // Both paging values are fixed at 0 and are sent that way in both the signed fields and
        // the query.
        int pageSize = 0;
        int pageNum = 0;

        // These fields exist only to feed signParams; the query below repeats the same keys and
        // values.
        HttpParams httpParams = new HttpParams();
        httpParams.putString("keyword", keyword);
        httpParams.putInt("pageSize", pageSize);
        httpParams.putInt("pageNum", pageNum);
        // The returned map is read for timestamp, nonce_str and sign, which are then sent beside
        // the fields they were computed from.
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);

        // The query carries exactly the three fields that were signed, plus the three values from
        // the signing map.
        builder.putQueryString("keyword", keyword);
        builder.putQueryInt("pageSize", pageSize);
        builder.putQueryInt("pageNum", pageNum);
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        builder.putQueryObject("sign", extraParams.get("sign"));

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * get method.
     *
     * @param callback
     */
    public void getUserPage(final EventCodedBeanCallback<? extends Bean> callback, String authorId, int pageNum) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        builder.appendPath("/panda/countdown-v4/v4/get/user/page");

        // The page size is fixed at 10 and cannot be set by the caller.
        int pageSize = 10;
        HttpParams httpParams = new HttpParams();
        httpParams.putString("authorId", authorId);
        httpParams.putInt("pageSize", pageSize);
        httpParams.putInt("pageNum", pageNum);
        // Signs authorId, pageSize and pageNum; the query below adds the same three in a different
        // order, followed by the three signing values.
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);
        builder.putQueryString("authorId", authorId);
        builder.putQueryInt("pageNum", pageNum);
        builder.putQueryInt("pageSize", pageSize);
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        builder.putQueryObject("sign", extraParams.get("sign"));

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * get method.
     *
     * @param callback
     */
    public void getUserList(final EventCodedBeanCallback<? extends Bean> callback, String type, int pageSize,
                            int pageNum) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        // Parameter order is (type, pageSize, pageNum) while getUserPage and getCountdownList take
        // pageNum first, so callers must not mix them up; no signing here.
        builder.appendPath("/panda/countdown-v4/v4/u/list");
        builder.putQueryString("type", type);
        builder.putQueryInt("pageNum", pageNum);
        builder.putQueryInt("pageSize", pageSize);

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取小组件锁定配置
     *
     * @param callback
     */
    public void getWidgetLockConfig(StringCallback callback) {
        // The full URL is built by string concatenation instead of appendPath.
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(ServerUrls.baseUrl + "butterfly/pure/widget_lock_config.json");
        // With a null client the method returns without calling the callback at all.
        if (client != null) {
            client.newRequest(requestBuilder).enqueue(callback);
        }
    }

    /**
     * 删除审核不通过的作品
     */
    public void removeDenyWork(StringCallback callback, String ids) {
        // ids is signed first, and the body is then built from the same value plus the signing
        // map's three entries.
        HttpParams httpParams = new HttpParams();
        httpParams.putString("ids", ids);
        HashMap<String, Object> hashMap = ApiClient.getInstance().signParams(httpParams);
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(ServerUrls.baseUrl, HttpMethod.POST);
        requestBuilder.appendPath("/panda/countdown-v4/v4/adr/remove/deny/work");
        requestBuilder.putBodyObject("ids", ids);
        // Body fields are put directly on the builder rather than through
        // getParams(ParamsType.BODY).
        requestBuilder.putBodyObject("nonce_str", hashMap.get("nonce_str"));
        requestBuilder.putBodyObject("timestamp", hashMap.get("timestamp"));
        requestBuilder.putBodyObject("sign", hashMap.get("sign"));
        client.newRequest(requestBuilder).enqueue(callback);
    }

    /**
     * 标记关注
     *
     * @param callback
     * @param authorId
     */
    public void markFollow(final EventCodedBeanCallback<? extends Bean> callback, final String authorId) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl);
        builder.appendPath("/panda/countdown/v3/adr/mark/follow/");
        // GET with the author id as the last path segment and no signing; the response goes to the
        // caller's callback.
        builder.appendPath(authorId);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 获取couple token
     * @param callback
     */
    public void getCoupleToken(final EventCodedBeanCallback<? extends Bean> callback) {
        // Plain GET with no parameters or signing; the response goes straight to the callback.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("token/couple");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 动态头像可选动效列表
     */
    public void getDynamicAvatarEffects(final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("dynamic/avatar/effects");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 保存透明QQ头像
     *
     * @param url
     * @param callback
     */
    public void saveTransparentQqAvatar(String url, final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("ugc/save/transparent/qq/avatar");
        // Only url is signed; the body then carries url together with timestamp, nonce_str and
        // sign from the returned map.
        HttpParams httpParams = new HttpParams();
        httpParams.putString("url", url);
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);
        builder.putBodyObject("url", url);
        builder.putBodyObject("timestamp", extraParams.get("timestamp"));
        builder.putBodyObject("nonce_str", extraParams.get("nonce_str"));
        builder.putBodyObject("sign", extraParams.get("sign"));
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 使用微件（申请权限操作）
     */
    public void reportApplyUser(int widget_id) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl, HttpMethod.GET);
        builder.appendPath("/report/satisfy/custom-local/widget/apply/user");
        HttpParams httpParams = new HttpParams();
        // The widget id is sent under the key "authorUid", both in the signed fields and in the
        // query.
        httpParams.putInt("authorUid", widget_id);
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);

        builder.putQueryInt("authorUid", widget_id);
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("sign", extraParams.get("sign"));

        // Callers get no result: this callback only logs the response text and does not read the
        // throwable.
        client.newRequest(builder).enqueue(new StringCallback() {

            @Override
            public void onResult(String value, Throwable throwable) {
                Logger.logInfo("test_report_ExternalApk_use_success", "value:" + value);
            }
        });
    }

    /**
     * 统计新用户
     */
    public void reportNewUser(int widget_id) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl, HttpMethod.GET);
        builder.appendPath("/report/satisfy/custom-local/widget/new/user");
        HttpParams httpParams = new HttpParams();
        httpParams.putInt("authorUid", widget_id);
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);
        // Same signing and query layout as reportApplyUser; only the path and the log tag differ.
        builder.putQueryInt("authorUid", widget_id);
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("sign", extraParams.get("sign"));

        // Logs the response value only; nothing is passed back to the caller.
        client.newRequest(builder).enqueue(new StringCallback() {

            @Override
            public void onResult(String value, Throwable throwable) {
                Logger.logInfo("test_report_ExternalApk", "value:" + value);
            }
        });
    }

    /**
     * 统计教程阅读
     *
     * @param id
     * @param callback
     */
    public void reportTutorialRead(int id, final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl, HttpMethod.GET);
        builder.appendPath("/report/statistics/android/tutorial/read");
        HttpParams httpParams = new HttpParams();
        httpParams.putInt("id", id);
        // op is fixed to "read" and is part of the signed fields, so the query must repeat it as
        // well.
        httpParams.putString("op", "read");
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);

        builder.putQueryInt("id", id);
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        // Query fields are added in a different order from the signed ones, but the keys and
        // values are the same.
        builder.putQueryString("op", "read");
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("sign", extraParams.get("sign"));

        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 统计banner点击
     */
    public void reportBannerClick(int banner_id) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl, HttpMethod.GET);
        builder.appendPath("/report/statistics/android/widget/banner");
        HttpParams httpParams = new HttpParams();
        httpParams.putInt("id", banner_id);
        // Same layout as reportTutorialRead with op fixed to "click", but the result is logged
        // instead of being passed to a caller's callback.
        httpParams.putString("op", "click");
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);

        builder.putQueryInt("id", banner_id);
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        builder.putQueryString("op", "click");
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("sign", extraParams.get("sign"));


        client.newRequest(builder).enqueue(new StringCallback() {

            @Override
            public void onResult(String value, Throwable throwable) {
                Logger.logInfo("test_report_banner", "value:" + value);
            }
        });

    }

    /**
     * uv统计
     *
     * @param event
     * @param wid
     */
    public void reportUvWork(String event, long wid) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.baseUrl, HttpMethod.GET);
        builder.appendPath("/report/statistics/android/widget/uv/report");
        HttpParams httpParams = new HttpParams();
        // The single work id is sent as a long under the plural key "ids".
        httpParams.putLong("ids", wid);
        httpParams.putString("event", event);
        HashMap<String, Object> extraParams = ApiClient.getInstance().signParams(httpParams);

        builder.putQueryLong("ids", wid);
        builder.putQueryString("event", event);
        builder.putQueryObject("timestamp", extraParams.get("timestamp"));
        builder.putQueryObject("nonce_str", extraParams.get("nonce_str"));
        builder.putQueryObject("sign", extraParams.get("sign"));

        // Logs the response text only; failures are not reported to the caller.
        client.newRequest(builder).enqueue(new StringCallback() {

            @Override
            public void onResult(String value, Throwable throwable) {
                Logger.logInfo("test_report_work:", value);
            }
        });
    }

    /**
     * 校验标签
     *
     * @param callback
     */
    public void checkLabel(int cid, String label, CodedBeanCallback<? extends Bean> callback) {
        // Sent as a POST with no signing step; the caller's cid goes into the body as "type".
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("newUgc/label/check");
        HttpParams httpParams = builder.getParams(ParamsType.BODY);
        httpParams.putInt("type", cid);
        httpParams.putString("label", label);
        // Takes a CodedBeanCallback rather than the Event variants used by most other methods.
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 动态壁纸首页列表（按排序，起止下标含两端）；返回体即 LivePaperDataBean，不带 code 包装
     * @param sort 0 最新 1 推荐
     */
    public void getLivePapers(int sort, int start, int end, final BeanCallback<? extends Bean> callback) {
        // Unlike the other live paper lists, this one takes a BeanCallback; sort, start and end
        // are all path segments.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("livePaper/home/list/");
        builder.appendPathLong(sort);
        // Because both ends are included, start 0 and end 19 ask for twenty entries.
        builder.appendPathLong(start);
        builder.appendPathLong(end);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 动态壁纸列表（按排序，起止下标含两端）
     * @param sort 0 最新 1 推荐
     */
    public void getLivePaperList(int sort, int start, int end, final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("livePaper/list/");
        builder.appendPathLong(sort);
        builder.appendPathLong(start);
        builder.appendPathLong(end);
        // Same path layout as getLivePapers under a different prefix, with an
        // EventCodedBeanCallback.
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 动态壁纸搜索（起止下标含两端）
     * @param label 搜索关键字
     */
    public void searchLivePapers(String label, int start, int end, final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("livePaper/search/");
        // Only the range goes in the path; the search text goes in the label query field.
        builder.appendPathLong(start);
        builder.appendPathLong(end);
        builder.putQueryString("label", label);
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 动态壁纸播放次数 +1
     * @param sid 作品sid
     */
    public void addLivePaperPlay(String sid) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("livePaper/play");
        // The sid is the only body field, and there is no signing step.
        builder.getParams(ParamsType.BODY).putString("sid", sid);
        // Result is discarded: HttpUtil.EMPTY_CALLBACK is enqueued and nothing is returned to the
        // caller.
        client.newRequest(builder).enqueue(HttpUtil.EMPTY_CALLBACK);
    }
    /**
     * 动态壁纸上传凭证（OSS）
     */
    public void getLivePaperToken(final EventCodedBeanCallback<? extends Bean> callback) {
        // Plain GET whose response is handed to the caller's callback unchanged.
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl);
        builder.appendPath("token/livePaper");
        client.newRequest(builder).enqueue(callback);
    }

    /**
     * 发布动态壁纸：视频与封面为上传后的地址，size 为字节数，time 为毫秒
     */
    public void saveLivePaper(int cid, String classification, String title, String video, String cover,
                              String size, long time, final EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.pandaUrl, HttpMethod.POST);
        builder.appendPath("livePaper/save/info");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putInt("cid", cid);
        params.putString("classification", classification);
        params.putString("title", title);
        params.putString("video", video);
        params.putString("cover", cover);
        // size arrives already as a string and is put unchanged.
        params.putString("size", size);
        // The duration is turned into decimal text, so 15000 ms is sent as "15000"; there is no
        // signing step before the request is enqueued.
        params.putString("time", String.valueOf(time));
        client.newRequest(builder).enqueue(callback);
    }
}
