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

/**
 * Thin wrapper over RemoteApi rooted at the "ugc/" path of pandaUrl. Most methods forward their
 * arguments unchanged; some fix a type code or page size.
 */
public class UgcRequestManager {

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

    public UgcRequestManager() {
        // HttpUrl.parse returns null for a malformed pandaUrl, which makes this line throw.
        // Resolving replaces pandaUrl's last path segment unless it ends in "/".
        ugcApi = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl).resolve("ugc/"), ApiClient.getInstance());
    }

    public final void fetchPair(@NonNull String p1, @NonNull String p2, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.uploadUgcProfile(p1, p2, callback);
    }

    public final void fetchTriple(@NonNull String p1, @NonNull String p2, @NonNull String p3, @NonNull EventBeanCallback<? extends Bean> callback) {
        ugcApi.submitReport(p1, p2, p3, callback);
    }

    /**
     * fetchFirstPage sends code 0, fetchSecondPage 2 and fetchPage 1 as the first argument to
     * getAuthorDetail.
     */
    public final void fetchFirstPage(long p1, int p2, int p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        requestPage(0, p1, p2, p3, callback);
    }

    public final void fetchSecondPage(long p1, int p2, int p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        requestPage(2, p1, p2, p3, callback);
    }

    public final void fetchPage(long p1, int p2, int p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAuthorDetail(1, p1, p2, p3, callback);
    }

    private final void requestPage(int p1, long p2, int p3, int p4, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAuthorDetail(p1, p2, p3, p4, callback);
    }

    /**
     * checkLabel gets type code 0 here, 2 in fetchTwo and 1 in fetchOne.
     */
    public final void fetchZero(@NonNull String p1, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(0, p1, callback);
    }

    public final void fetchTwo(@NonNull String p1, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(2, p1, callback);
    }

    public final void fetchOne(@NonNull String p1, @NonNull CodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkLabel(1, p1, callback);
    }

    public final void fetchByType(int p1, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCategoryList(p1, callback);
    }

    public final void fetchAll(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCoupleToken(callback);
    }

    public final void requestDynamicAvatarEffects(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getDynamicAvatarEffects(callback);
    }

    public final void fetchRange(@NonNull int p1, @NonNull int p2, @NonNull int p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getCoupleFeatures(p1, p2, p3, callback);
    }

    public final void fetchByName(@NonNull EventCodedBeanCallback<? extends Bean> callback, String p1, int p2) {
        ugcApi.getUserPage(callback, p1, p2);
    }

    public final void fetchList(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getWallpaperCategories(callback);
    }

    public final void fetchByKey(EventCodedBeanCallback<? extends Bean> callback, String p1) {
        ugcApi.searchWidgets(callback, p1);
    }

    public void fetchTabIcons(EventCodedBeanCallback<TabIconIcon> callback, int p1, int p2) {
        ugcApi.getAppIconClass(callback, p1, p2);
    }

    public final void fetchCount(EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.getAppIconClasses(callback);
    }

    public final void fetchFiltered(@NonNull int p1, EventCodedBeanCallback<? extends Bean> callback, @NonNull int p2, @NonNull int p3) {
        ugcApi.getPersonalBodyType2(p1, callback, p2, p3);
    }

    public final void fetchPaged(@NonNull int p1, EventCodedBeanCallback<? extends Bean> callback, @NonNull int p2, @NonNull int p3) {
        ugcApi.getPersonalBodyType1(p1, callback, p2, p3);
    }

    /**
     * Avatar works (body type 0); fetchPaged and fetchFiltered are the wallpaper and set pages.
     */
    public final void fetchPersonalPaged(@NonNull int p1, EventCodedBeanCallback<? extends Bean> callback, @NonNull int p2, @NonNull int p3) {
        ugcApi.getPersonalBodyType0(p1, callback, p2, p3);
    }

    public final void fetchPersonalBody(@NonNull int p1, EventCodedBeanCallback<? extends Bean> callback, @NonNull int p2, @NonNull int p3) {
        ugcApi.getPersonalBodyType3(p1, callback, p2, p3);
    }

    public final void fetchWithPair(EventCodedBeanCallback<? extends Bean> callback, Pair<String, String> pair) {
        // Always requests page 1 with a page size of 20. A null pair throws here.
        ugcApi.getCountdownList(callback, pair.getFirst(), pair.getSecond(), 1, 20);
    }

    public final void fetchWithPairType(EventCodedBeanCallback<? extends Bean> callback, Pair<String, String> pair, int p2) {
        // Same as fetchWithPair, but the caller picks the page; the size stays 20.
        ugcApi.getCountdownList(callback, pair.getFirst(), pair.getSecond(), p2, 20);
    }

    public final void fetchConfig(StringCallback callback) {
        ugcApi.getWidgetLockConfig(callback);
    }

    public final void fetchByCategory(int p1, @NonNull String p2, @NonNull EventCodedBeanCallback<? extends Bean> callback, int p3, int p4) {
        ugcApi.searchWorks(p1, p2, callback, p3, p4);
    }

    public final void fetchByGroup(int p1, @NonNull String p2, @NonNull EventCodedBeanCallback<? extends Bean> callback, int p3, int p4) {
        ugcApi.getFeatureLabelWorks(p1, p2, callback, p3, p4);
    }

    public final void fetchByRange(int p1, int p2, int p3, @NonNull EventCodedBeanCallback<? extends Bean> callback, int p4, int p5) {
        ugcApi.getHotWorks(p1, p2, p3, callback, p4, p5);
    }

    public void loadByName(String p1, EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveTransparentQqAvatar(p1, callback);
    }

    public void cancelRequest(int p1) {
        ugcApi.reportBannerClick(p1);
    }

    public void deleteRecord(String p1, long p2) {
        ugcApi.reportUvWork(p1, p2);
    }

    public void cancelType(int p1) {
        ugcApi.reportApplyUser(p1);
    }

    public void loadWithTime(String p1, long p2, EventBeanCallback<? extends Bean> callback) {
        ugcApi.rateIcon(p1, p2, callback);
    }

    public void loadSinceTime(String p1, long p2, EventBeanCallback<? extends Bean> callback) {
        ugcApi.rateSecondClass(p1, p2, callback);
    }

    public void loadByTypeId(int p1, EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.reportTutorialRead(p1, callback);
    }

    public void deleteType(int p1) {
        ugcApi.reportNewUser(p1);
    }

    public final void loadPage(EventCodedBeanCallback<? extends Bean> callback, int p1, int p2) {
        ugcApi.getCreativeWallpapers(callback, p1, p2);
    }

    public final void requestScreenLockList(EventCodedBeanCallback<? extends Bean> callback, int start, int end) {
        ugcApi.getCreativeLockScreens(callback, start, end);
    }

    public final void checkContributePermission(EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.checkThemeContributePermission(callback);
    }

    public final void loadByKeyword(EventCodedBeanCallback<? extends Bean> callback, String p1) {
        ugcApi.markFollow(callback, p1);
    }

    public final void loadRangeByKeyword(@NonNull EventCodedBeanCallback<? extends Bean> callback, String p1, int p2, int p3) {
        ugcApi.getUserList(callback, p1, p2, p3);
    }

    public final void loadAll(EventBeanCallback<? extends Bean> callback) {
        ugcApi.getTutorialJson(callback);
    }

    public final void loadConfig(@NonNull StringCallback callback, String p1) {
        ugcApi.removeDenyWork(callback, p1);
    }

    public final void loadByTypeFlag(@NonNull boolean p1, @NonNull String p2, @NonNull boolean p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // getType turns the flag into a code: true sends 0, false sends 1.
        ugcApi.collectWork(getType(p1), p2, p3, callback);
    }

    public final void loadPictureDetail(@NonNull boolean p1, @NonNull NewPictureDetailBean p2, @NonNull boolean p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // The sid is sent as a string. A null detail bean throws here.
        ugcApi.praiseWork(getType(p1), String.valueOf(p2.getSid()), p3, callback);
    }

    public final void loadPictureComments(@NonNull boolean p1, @NonNull NewPictureDetailBean p2, @NonNull boolean p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.voteWork(getType(p1), String.valueOf(p2.getSid()), p3, callback);
    }

    public final void loadAvatar(String p1, String p2, String p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        // saveCoupleInfo type codes are 0 here, 2 in loadSet and 1 in loadWallpaper. loadSet has
        // no third value and passes null.
        ugcApi.saveCoupleInfo(0, p1, p2, p3, callback);
    }

    public final void loadSet(String p1, String p2, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveCoupleInfo(2, p1, p2, null, callback);
    }

    public final void loadWallpaper(String p1, String p2, String p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveCoupleInfo(1, p1, p2, p3, callback);
    }

    /** A couple live wallpaper: info is the JSON of both videos with their covers. */
    public final void loadLivePaper(String p1, String p2, String p3, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.saveCoupleInfo(3, p1, p2, p3, callback);
    }

    /** The QQ set's avatar (8) and card (9) pictures: the file at path goes in base64. */
    public final void loadWithCode8(@NonNull String path, @NonNull BeanCallback<? extends Bean> callback) {
        ugcApi.uploadQqPic(Base64.encodeToString(FilesKt.readBytes(new File(path)), Base64.NO_WRAP), 8, callback);
    }

    public final void loadWithCode9(@NonNull String path, @NonNull BeanCallback<? extends Bean> callback) {
        ugcApi.uploadQqPic(Base64.encodeToString(FilesKt.readBytes(new File(path)), Base64.NO_WRAP), 9, callback);
    }

    public final void loadFlagged(@NonNull String p1, @NonNull boolean p2, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.collectWorkLegacy(p1, p2, callback);
    }

    public final void submitUpload(@NonNull int p1, @NonNull String p2, @NonNull String p3, @NonNull String p4, @NonNull String p5, @NonNull String p6, @NonNull EventBeanCallback<? extends BaseResultBean> callback) {
        ugcApi.generateQqSet(p1, p2, p3, p4, p5, p6, callback);
    }

    public final void loadByFlag(@NonNull String p1, @NonNull boolean p2, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.dislikeWork(p1, p2, callback);
    }

    public final void loadByFlagAlt(@NonNull String p1, @NonNull boolean p2, @NonNull EventCodedBeanCallback<? extends Bean> callback) {
        ugcApi.praiseWorkTid(p1, p2, callback);
    }

    /**
     * Returns null for any code other than 0, 1 or 2.
     */
    public static String typeName(int type) {
        if (type == 0) return "avatar";
        if (type == 1) return "wallpaper";
        if (type == 2) return "set";
        return null;
    }

    private int getType(boolean p1) {
        return !p1 ? 1: 0;
    }
}
