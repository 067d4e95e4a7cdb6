/*
 * Forwards UGC requests to a single RemoteApi whose base URL is ServerUrls.pandaUrl resolved
 * against ugc/. These cover author works, labels, couples, QQ sets, countdowns, reports, votes and
 * favorites. Almost every method passes its arguments straight to the matching RemoteApi method,
 * so outcomes are reported by that method and the caller's callback. The few that do work here
 * turn a boolean or a fixed content kind into an int type code (0 avatar, 1 wallpaper, 2 set, 3
 * live paper), fix a page size, or read and base64-encode a local file before sending it.
 */
package com.dorsalia.module.main.manager;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.CodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.RemoteApi;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.TabIconIcon;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;

import java.io.File;

import kotlin.Pair;
import kotlin.io.FilesKt;

import okhttp3.HttpUrl;

public class UgcRequestManager {

    /**
     * getInstance uses double-checked locking on this volatile field, so the first call builds one
     * manager even under a race. The field is public, so other code can also read or replace it
     * directly.
     */
    public static volatile UgcRequestManager instance;
    private RemoteApi ugcApi;

    public static UgcRequestManager getInstance() {
        if (instance == null) {
            synchronized (UgcRequestManager.class) {
                if (instance == null) {
                    instance = new UgcRequestManager();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is public too, and each call builds its own RemoteApi.
     */
    public UgcRequestManager() {
        ugcApi = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl).resolve("ugc/"), ApiClient.getInstance());
    }

    public final void uploadUgcProfile(@NonNull String type, @NonNull String pic, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.uploadUgcProfile(type, pic, callback);
    }

    public final void submitReport(@NonNull String type, @NonNull String cid, @NonNull String data, @NonNull EventBeanCallback<? extends Bean> callback) {
        ugcApi.submitReport(type, cid, data, callback);
    }

    /**
     * getAuthorAvatarWorks sends code 0, getAuthorSetWorks 2 and getAuthorWallpaperWorks 1 as the
     * first argument to getAuthorDetail.
     */
    public final void getAuthorAvatarWorks(long aid, int page, int pageSize, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // requestPage only forwards to getAuthorDetail with the given code.
        // getAuthorWallpaperWorks skips it and calls getAuthorDetail directly, with the same
        // effect.
        requestPage(0, aid, page, pageSize, callback);
    }

    public final void getAuthorSetWorks(long aid, int page, int pageSize, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        requestPage(2, aid, page, pageSize, callback);
    }

    public final void getAuthorWallpaperWorks(long aid, int page, int pageSize, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAuthorDetail(1, aid, page, pageSize, callback);
    }

    private final void requestPage(int from, long aid, int page, int pageSize, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAuthorDetail(from, aid, page, pageSize, callback);
    }

    /**
     * checkLabel gets type code 0 here, 2 in checkSetLabels and 1 in checkWallpaperLabels.
     */
    public final void checkAvatarLabels(@NonNull String label, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(0, label, callback);
    }

    public final void checkSetLabels(@NonNull String label, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(2, label, callback);
    }

    public final void checkWallpaperLabels(@NonNull String label, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(1, label, callback);
    }

    public final void getCategoryList(int sort, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCategoryList(sort, callback);
    }

    public final void getCoupleToken(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCoupleToken(callback);
    }

    public final void requestDynamicAvatarEffects(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getDynamicAvatarEffects(callback);
    }

    /**
     * The match list comes from getCoupleFeatures, with type, page and pageSize passed unchanged.
     */
    public final void getPerfectMatchList(@NonNull int type, @NonNull int page, @NonNull int pageSize, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCoupleFeatures(type, page, pageSize, callback);
    }

    /**
     * Argument order follows RemoteApi.getUserPage: the callback comes first, then authorId and
     * pageNum.
     */
    public final void getUserPage(@NonNull EventCodedBeanCallback<? extends Bean> callback, String authorId, int pageNum) {
        ugcApi.getUserPage(callback, authorId, pageNum);
    }

    public final void getWallpaperCategories(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getWallpaperCategories(callback);
    }

    public final void searchWidgets(EventCodedBeanCallback<? extends Bean> callback, String keyword) {
        ugcApi.searchWidgets(callback, keyword);
    }

    /**
     * Unlike its neighbours, this method is not final, and its callback is typed to TabIconIcon
     * rather than a wildcard Bean.
     */
    public void getAppIconClass(EventCodedBeanCallback<TabIconIcon> callback, int iconId, int pageNum) {
        ugcApi.getAppIconClass(callback, iconId, pageNum);
    }

    public final void getAppIconClasses(EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAppIconClasses(callback);
    }

    /**
     * Set works come from getPersonalBodyType2 and wallpaper works below from
     * getPersonalBodyType1, the same numbers the author and label methods send for those kinds.
     */
    public final void getPersonalSetWorks(@NonNull int widgetId, EventCodedBeanCallback<? extends Bean> callback, @NonNull int pageNum, @NonNull int pageSize) {
        ugcApi.getPersonalBodyType2(widgetId, callback, pageNum, pageSize);
    }

    public final void getPersonalWallpaperWorks(@NonNull int widgetId, EventCodedBeanCallback<? extends Bean> callback, @NonNull int pageNum, @NonNull int pageSize) {
        ugcApi.getPersonalBodyType1(widgetId, callback, pageNum, pageSize);
    }

    /**
     * Avatar works (body type 0); getPersonalWallpaperWorks and getPersonalSetWorks are the
     * wallpaper and set pages.
     */
    public final void getPersonalAvatarWorks(@NonNull int widgetId, EventCodedBeanCallback<? extends Bean> callback, @NonNull int pageNum, @NonNull int pageSize) {
        ugcApi.getPersonalBodyType0(widgetId, callback, pageNum, pageSize);
    }

    /**
     * Live-paper works go to getPersonalBodyType3, the same number saveCoupleLivePaperInfo sends
     * as its type.
     */
    public final void getPersonalLivePaperWorks(@NonNull int widgetId, EventCodedBeanCallback<? extends Bean> callback, @NonNull int pageNum, @NonNull int pageSize) {
        ugcApi.getPersonalBodyType3(widgetId, callback, pageNum, pageSize);
    }

    /**
     * The pair's first and second strings go in that order as the two list parameters. The first
     * page is page 1 with 20 items, so a page number of 2 passed to getCountdownList fetches the
     * next 20.
     */
    public final void getCountdownListFirstPage(EventCodedBeanCallback<? extends Bean> callback, Pair<String, String> pair) {
        ugcApi.getCountdownList(callback, pair.getFirst(), pair.getSecond(), 1, 20);
    }

    public final void getCountdownList(EventCodedBeanCallback<? extends Bean> callback, Pair<String, String> pair, int pageNum) {
        // Same as getCountdownListFirstPage, but the caller picks the page; the size stays 20.
        ugcApi.getCountdownList(callback, pair.getFirst(), pair.getSecond(), pageNum, 20);
    }

    /**
     * The config comes back as a raw string, which WidgetLockManager.requestConfig parses into a
     * WidgetLockInfoBean.
     */
    public final void getWidgetLockConfig(StringCallback callback) {
        ugcApi.getWidgetLockConfig(callback);
    }

    public final void searchWorks(int type, @NonNull String label, @NonNull EventCodedBeanCallback<? extends Bean> callback, int page, int pageSize) {
        ugcApi.searchWorks(type, label, callback, page, pageSize);
    }

    public final void getFeatureLabelWorks(int type, @NonNull String featureLabel, @NonNull EventCodedBeanCallback<? extends Bean> callback, int page, int pageSize) {
        ugcApi.getFeatureLabelWorks(type, featureLabel, callback, page, pageSize);
    }

    public final void getHotWorks(int type, int sort, int cid, @NonNull EventCodedBeanCallback<? extends Bean> callback, int page, int pageSize) {
        ugcApi.getHotWorks(type, sort, cid, callback, page, pageSize);
    }

    public void saveTransparentQqAvatar(String url, EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveTransparentQqAvatar(url, callback);
    }

    /**
     * This takes no callback, so nothing here reports whether the report succeeded; reportUvWork,
     * reportApplyUser and reportNewUser work the same way.
     */
    public void reportBannerClick(int bannerId) {
        ugcApi.reportBannerClick(bannerId);
    }

    public void reportUvWork(String event, long wid) {
        ugcApi.reportUvWork(event, wid);
    }

    public void reportApplyUser(int widgetId) {
        ugcApi.reportApplyUser(widgetId);
    }

    public void rateIcon(String iconId, long score, EventBeanCallback<? extends Bean> callback) {
        ugcApi.rateIcon(iconId, score, callback);
    }

    public void rateSecondClass(String classId, long score, EventBeanCallback<? extends Bean> callback) {
        ugcApi.rateSecondClass(classId, score, callback);
    }

    public void reportTutorialRead(int id, EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.reportTutorialRead(id, callback);
    }

    public void reportNewUser(int widgetId) {
        ugcApi.reportNewUser(widgetId);
    }

    /**
     * start and end go to getCreativeWallpapers unchanged; requestScreenLockList sends the same
     * pair to getCreativeLockScreens.
     */
    public final void getCreativeWallpapers(EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        ugcApi.getCreativeWallpapers(callback, start, end);
    }

    public final void requestScreenLockList(EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        ugcApi.getCreativeLockScreens(callback, start, end);
    }

    public final void checkContributePermission(EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkThemeContributePermission(callback);
    }

    public final void markFollow(EventCodedBeanCallback<? extends Bean> callback, String authorId) {
        ugcApi.markFollow(callback, authorId);
    }

    public final void getUserList(@NonNull EventCodedBeanCallback<? extends Bean> callback, String type, int pageSize, int pageNum) {
        ugcApi.getUserList(callback, type, pageSize, pageNum);
    }

    public final void getTutorialJson(EventBeanCallback<? extends Bean> callback) {
        ugcApi.getTutorialJson(callback);
    }

    /**
     * ids is one string passed as is, and the response comes back raw through StringCallback.
     */
    public final void removeDenyWork(@NonNull StringCallback callback, String ids) {
        ugcApi.removeDenyWork(callback, ids);
    }

    /**
     * Through getType, this method, hateWork and praiseWork can only send type code 0 or 1, never
     * 2 or 3.
     */
    public final void collectWork(@NonNull boolean isAvatar, @NonNull String sid, @NonNull boolean isCollection, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.collectWork(getType(isAvatar), sid, isCollection, callback);
    }

    public final void hateWork(@NonNull boolean isAvatar, @NonNull NewPictureDetailBean detail, @NonNull boolean isLike, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // The work id is detail.getSid() turned into a string. hateWork goes to treadWork and
        // praiseWork goes to voteWork, with isLike passed as given.
        ugcApi.treadWork(getType(isAvatar), String.valueOf(detail.getSid()), isLike, callback);
    }

    public final void praiseWork(@NonNull boolean isAvatar, @NonNull NewPictureDetailBean detail, @NonNull boolean isLike, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.voteWork(getType(isAvatar), String.valueOf(detail.getSid()), isLike, callback);
    }

    public final void saveCoupleAvatarInfo(String label, String info, String title, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // saveCoupleInfo type codes are 0 here, 2 in saveCoupleSetInfo and 1 in
        // saveCoupleWallpaperInfo. saveCoupleSetInfo has no third value and passes null.
        ugcApi.saveCoupleInfo(0, label, info, title, callback);
    }

    public final void saveCoupleSetInfo(String label, String info, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveCoupleInfo(2, label, info, null, callback);
    }

    public final void saveCoupleWallpaperInfo(String label, String info, String title, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveCoupleInfo(1, label, info, title, callback);
    }

    /** A couple live wallpaper: info is the JSON of both videos with their covers. */
    public final void saveCoupleLivePaperInfo(String label, String info, String title, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveCoupleInfo(3, label, info, title, callback);
    }

    /** The QQ set's avatar (8) and card (9) pictures: the file at path goes in base64. */
    public final void uploadQqAvatarPic(@NonNull String path, @NonNull BeanCallback<? extends Bean> callback) {
        // The whole file is read into memory and encoded on the calling thread before the request
        // starts. NO_WRAP keeps the base64 text on one line with no newlines. A missing or
        // unreadable file throws from readBytes, so no request is sent.
        ugcApi.uploadQqPic(Base64.encodeToString(FilesKt.readBytes(new File(path)), Base64.NO_WRAP), 8, callback);
    }

    public final void uploadQqCardPic(@NonNull String path, @NonNull BeanCallback<? extends Bean> callback) {
        ugcApi.uploadQqPic(Base64.encodeToString(FilesKt.readBytes(new File(path)), Base64.NO_WRAP), 9, callback);
    }

    /**
     * Only a sid is sent, with no type code, unlike collectWork.
     */
    public final void collectWorkLegacy(@NonNull String sid, @NonNull boolean isCollection, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.collectWorkLegacy(sid, isCollection, callback);
    }

    /**
     * The callback is bound to BaseResultBean subtypes, narrower than the Bean bound used
     * elsewhere.
     */
    public final void generateQqSet(@NonNull int cid, @NonNull String label, @NonNull String name, @NonNull String memo, @NonNull String avatar, @NonNull String card, @NonNull EventBeanCallback<? extends BaseResultBean> callback) {
        ugcApi.generateQqSet(cid, label, name, memo, avatar, card, callback);
    }

    /**
     * Goes to dislikeWork with the sid string and isLike unchanged.
     */
    public final void hateWorkTid(@NonNull String sid, @NonNull boolean isLike, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.dislikeWork(sid, isLike, callback);
    }

    public final void praiseWorkTid(@NonNull String tid, @NonNull boolean isExecute, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.praiseWorkTid(tid, isExecute, callback);
    }

    /**
     * Returns a name only for codes 0, 1 and 2; any other code, including the 3 used for live
     * papers, gives null.
     */
    public static String typeName(int type) {
        if (type == 0) return "avatar";
        if (type == 1) return "wallpaper";
        if (type == 2) return "set";
        return null;
    }

    /**
     * true gives 0 and false gives 1.
     */
    private int getType(boolean isAvatar) {
        return !isAvatar ? 1: 0;
    }
}
