/*
 * Keeps account, device and signing state for a rewarded-video and goods-mall feature, and wraps
 * both its HTTP calls and an ad SDK. initUser fills accountId, loginKey, timestamp and deviceId
 * from the logged-in user; the static fetch and exchange methods pass those fields to ApiManager,
 * parse the JSON reply into the matching bean with JsonUtils, and report through a small callback
 * interface. The create*Sign methods hash the same fields together with the shared timestamp. An
 * instance loads one rewarded video through ADLoader, shows it through BaseAdManager, stores the
 * coins granted in the shared static coins field, and reports show, failure and app-install
 * events.
 */
package com.dorsalia.module.main.manager.ad.coral;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.DeviceUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.network.ElfHttpClient;
import com.dorsalia.module.main.manager.ad.bean.CoinsBean;
import com.dorsalia.module.main.manager.ad.bean.ExchangeRecordBean;
import com.dorsalia.module.main.manager.ad.bean.ExchangeResBean;
import com.dorsalia.module.main.manager.ad.bean.GoodsBean;
import com.dorsalia.module.main.manager.ad.bean.GoodsDetailBean;
import com.dorsalia.module.main.manager.ad.bean.GoodsDetailResBean;
import com.dorsalia.module.main.manager.ad.bean.MallBean;
import com.dorsalia.module.main.manager.ad.bean.RecordBean;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.qq.e.comm.util.Md5Util;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.coral.task.TaskResult;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.engine.IADEngineState;
import com.tz.sdk.core.loader.ADLoader;

import java.util.HashMap;
import java.util.List;

public final class CoralAdManager extends BaseAdManager {

    /**
     * Sent as task_type with every rewarded-video request built in loadRewardVideo.
     */
    private static String taskType = "104";
    public static String appId = "YOUR_APP_ID";
    /**
     * Set when the class loads and set again by initUser; every signature appends it, so the same
     * inputs hash differently before and after initUser runs.
     */
    public static String timestamp = String.valueOf(System.currentTimeMillis());
    /**
     * Shared by all instances; keeps its starting value until a reward task submission reports the
     * coins granted.
     */
    public static int coins = 50;
    /**
     * This field, loginKey and deviceId keep their initial values until initUser runs for a
     * logged-in user, and then hold that user's values for every later request and signature.
     */
    public static String accountId ="";
    public static String loginKey = "";
    private static String deviceId = "";
    public static boolean ready = false;

    public interface ExchangeCallback{
        void onExchangeResult(int code);
    }

    /**
     * The cost sent is always 1 whatever the goods. The callback receives the server's ret code,
     * or -1 when the reply is null or empty or no bean comes back from parsing.
     */
    public static void exchangeGoods(int goodsId, String ExchangeDetail, final ExchangeCallback callback){
        int cost = 1;
        ApiManager.getInstance().exchangeGoods(new EventCodedBeanCallback() {
            @Override
            public void onResponse(String flag, Throwable throwable) {
                Logger.logDebug("getExchageGoods", "请求兑换记录结果： " + flag);
                if(flag != null && flag.length() > 0){
                    ExchangeResBean bean = JsonUtils.readString(flag, ExchangeResBean.class);
                    if(callback != null && bean != null){
                        callback.onExchangeResult(bean.getRet());
                        return;
                    }
                }
                if(callback != null){
                    callback.onExchangeResult(-1);
                }
            }
        }, goodsId, accountId, deviceId, ExchangeDetail, cost, loginKey);
    }
    public interface ExchangeRecordCallback{
        void onRecordsResult(List<RecordBean> bean);
    }

    /**
     * Calls back with the record list when ret is 0 and with null when ret is non-zero; a null or
     * empty reply produces no callback at all.
     */
    public static void fetchExchangeRecords(final ExchangeRecordCallback callback){
        ApiManager.getInstance().getExchangeRecords(new EventCodedBeanCallback() {
            @Override
            public void onResponse(String flag, Throwable throwable) {
                Logger.logDebug("getExchangeRecord", "请求兑换记录结果： " + flag);
                if(flag != null && flag.length() > 0){
                    ExchangeRecordBean bean = JsonUtils.readString(flag, ExchangeRecordBean.class);
                    if(bean.getRet() != 0){
                        if(callback != null){
                            callback.onRecordsResult(null);
                        }
                        return;
                    }
                    List<RecordBean> lists = bean.getData();
                    if(callback != null){
                        callback.onRecordsResult(lists);
                    }
                }
            }
        }, accountId);
    }

    public interface GoodsDetailCallback{
        void onDetailResult(GoodsDetailBean bean);
        void onDetailFailed();
    }


    public interface GoodsListCallback{
        void onGoodsResult(List<GoodsBean> goods);
    }

    /**
     * Calls back only when ret is 0; a non-zero ret or an empty reply ends without calling the
     * callback.
     */
    public static void fetchGoods(final GoodsListCallback callback){
        ApiManager.getInstance().getGoods(new EventCodedBeanCallback() {
            @Override
            public void onResponse(String integerResult, Throwable throwable) {
                Logger.logDebug("getGoods", "请求商品结果： " + integerResult);
                if(integerResult != null && integerResult.length() > 0){
                    MallBean bean = JsonUtils.readString(integerResult, MallBean.class);
                    if(bean.getRet() != 0){
                        return;
                    }
                    if(callback != null){
                        callback.onGoodsResult(bean.getData());
                    }
                }
            }
        }, accountId);
    }

    /**
     * Each failure case calls onDetailFailed: an empty reply, a non-zero ret, or a reply with no
     * data object; only a complete detail reaches onDetailResult.
     */
    public static void fetchGoodsDetail(int goodsId, final GoodsDetailCallback callback){
        ApiManager.getInstance().getGoodsDetail(new EventCodedBeanCallback() {
            @Override
            public void onResponse(String integerResult, Throwable throwable) {
                Logger.logDebug("getGoodsDetail", "请求商品详情结果： " + integerResult);
                if(integerResult != null && integerResult.length() > 0){
                    GoodsDetailResBean bean = JsonUtils.readString(integerResult, GoodsDetailResBean.class);
                    if (bean.getRet() != 0){
                        if(callback != null){
                            callback.onDetailFailed();
                        }
                        return;
                    }
                    GoodsDetailBean detailBean = bean.getData();
                    if(detailBean == null){
                        if(callback != null){
                            callback.onDetailFailed();
                        }
                        return;
                    }
                    if(callback != null){
                        callback.onDetailResult(detailBean);
                    }
                }else{
                    if(callback != null){
                        callback.onDetailFailed();
                    }
                }
            }
        },goodsId, accountId, deviceId);
    }

    public interface CoinsCallback{
        void onCoinsResult(int coins);
    }

    /**
     * The server reports total_coin as a string, which is parsed to int before the callback; a
     * non-zero ret or an empty reply produces no callback.
     */
    public static void fetchCoins(final CoinsCallback callback){
        ApiManager.getInstance().getCoins(new EventCodedBeanCallback() {
            @Override
            public void onResponse(String flag, Throwable throwable) {
                Logger.logDebug("CoralRewardVideo", "请求金币数量结果： " + flag);
                if(flag != null && flag.length() > 0){
                    CoinsBean bean = JsonUtils.readString(flag, CoinsBean.class);
                    if(bean.getRet() != 0){
                        return;
                    }
                    if(callback != null){
                        callback.onCoinsResult(Integer.parseInt(bean.getData().getTotal_coin()));
                    }
                }
            }
        }, accountId, loginKey);

    }

    /**
     * Joins the values as key=value pairs separated by semicolons, adds a fixed constant and the
     * current timestamp, and returns the MD5 of that text; mid 7 starts the text as
     * "mid=7;account_id=" followed by the account id. Any change in field order or separators
     * changes the hash.
     */
    public static String createMidSign(int mid, String accountId, String deviceId){
        String string = "mid=" + mid + ";account_id=" + accountId + ";device_id=" + deviceId + ";YOUR_SIGN_SECRET" + timestamp;
        return Md5Util.encode(string);
    }

    /**
     * Same layout as createMidSign, with exc_detail and cost inserted after device_id and before
     * the constant.
     */
    public static String createExchangeSign(int mid, String accountId, String deviceId, String excDetail, int cost){
        String string = "mid=" + mid + ";account_id=" + accountId + ";device_id=" + deviceId + ";exc_detail=" + excDetail + ";cost=" + cost + ";YOUR_SIGN_SECRET" + timestamp;
        return Md5Util.encode(string);
    }

    /**
     * Unlike the other signers it reads the static accountId instead of a parameter, so its result
     * depends on whether initUser has already run.
     */
    public static String createLoginSign(){
        String string = "account_id=" + accountId + ";YOUR_SIGN_SECRET" + timestamp;
        return Md5Util.encode(string);
    }

    public interface RewardVideoCallback{

        void onRewardSuccess();
        void onRewardFailed();
    }

    /**
     * Starts the SDK engine with logging and verbose output on and test mode off. Every method of
     * the state listener is empty, so nothing here reacts when the engine starts or fails.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void startAdEngine(Application application) {
        ADEngine.getInstance(application).start(
                new ADEngineConfig.Builder(application).log(true).forTest(false).verbose(true).build(), new IADEngineState() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onStarting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                });
    }

    //初始化登陆信息
    public static void initUser() {
        Logger.logDebug("CoralAdManager", "进行初始化");
        // With no logged-in user nothing is changed, and all four fields keep their earlier
        // values.
        if(UserManager.getInstance().isLoggedIn()) {
            if(UserManager.getInstance().getUserInfo().getUid() != null) {
                accountId = UserManager.getInstance().getUserInfo().getUid();
            }else {
                // Falls back to the HTTP client's local id when the logged-in user has no uid.
                accountId = ElfHttpClient.getInstance().getLocalId();
            }
            // The MD5 of the account id plus a fixed salt, so it changes only when accountId
            // changes.
            loginKey = Md5Util.encode(accountId + "YOUR_LOGIN_SALT");
            // Refreshed here, so every signature made after this call uses the new value.
            timestamp = String.valueOf(System.currentTimeMillis());
            deviceId = DeviceUtils.getDeviceId(BaseApplication.getInstance());
        }
    }

    public CoralAdManager(Context mContext) {
        super(mContext, 0);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void onRelease(CoralAD ad) {
    }

    /**
     * Asks the SDK for one reward-enabled video with auto-play, tagged with the task type, account
     * id and login key, and shows the first ad returned. The caller hears of success only through
     * onTaskSubmitSuccess and of failure only through onAdFailed.
     */
    public void loadRewardVideo(final RewardVideoCallback callback) {

        Logger.logDebug("CoralRewardVideo", "用户信息 " + accountId);
        ((ADLoader) new ADLoader(context).get(ADType.REWARD_VIDEO).from(ADSource.CORAL).count(1).reward(true).with(new HashMap<String, Object>() {
            {
                // The double-brace block is an anonymous HashMap subclass; the static fields are
                // read when the request is built, so a later initUser call does not change this
                // request.
                put("task_type", taskType);
                put("account_id", CoralAdManager.accountId);
                put("login_key", CoralAdManager.loginKey);
            }
        }).with("video_auto_play", true)).load(new CoralVideoListener() {

            @Override
            public boolean onVideoClosed(CoralAD ad, String identity) {
                Logger.logDebug("CoralRewardVideo", "已经关闭");

                return super.onVideoClosed(ad, identity);
            }

            @Override
            public boolean onVideoFinished(CoralAD ad, String identity) {
                Logger.logDebug("CoralRewardVideo", "播放完成");
                return super.onVideoFinished(ad, identity);
            }

            @Override
            public boolean onAdClicked(@Nullable CoralAD ad) {
                // Passes the click to the base manager before the SDK's default handling.
                onAdClick();
                return super.onAdClicked(ad);

            }

            @Override
            public boolean onAdShow(@Nullable CoralAD ad) {
                Logger.logDebug("CoralRewardVideo", "已经显示");
                onAdShown();
                // Logs a show result under the event id and key that onAdFailed also uses, with
                // the success string as value, so both outcomes feed one metric.
                MonitorTracker tracker = MonitorTracker.Provider.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setEventId("coral_ad_show");
                builder.setKey("coral_ad_show_res");
                builder.setValue("成功");
                MonitorData monitorData = builder.build();
                tracker.track(application, monitorData);
                return super.onAdShow(ad);
            }

            @Override
            public boolean onTaskAvailable(RewardTask task) {
                Logger.logDebug("CoralRewardVideo", "任务：" + task.toString());
                return super.onTaskAvailable(task);
            }

            @Override
            public void onTaskSubmitFailed(RewardTask task, ADError error) {
                super.onTaskSubmitFailed(task, error);
                Logger.logDebug("CoralRewardVideo", "任务提交失败： " + error.description);
            }

            @Override
            public void onTaskSubmitSuccess(List<TaskResult> result) {
                super.onTaskSubmitSuccess(result);
                try{
                    // Takes the coins of the first result only; an empty list throws and is
                    // caught, which leaves coins at its previous value.
                    coins = result.get(0).getCoins();
                    Logger.logDebug("CoralRewardVideo", "任务提交成功" + coins);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Success is reported after the task is submitted, even when reading the coins
                // failed.
                if (callback != null) {
                    callback.onRewardSuccess();
                }
            }

            @Override
            public void onAdLoaded(final List<CoralAD> coralADS) {
                // Only the first ad is shown even if more arrive; when none come, a message names
                // the ad type and the callback is not called.
                if (coralADS != null && coralADS.size() > 0) {
                    Logger.logDebug("CoralRewardVideo", "收到广告:" + coralADS.size() + "  " + coralADS.get(0).toString());
                    showAd(coralADS.get(0));
                } else {
                    showMessage("视频类(" + adType + ")广告返回数量0");
                }
            }

            @Override
            public void onAdFailed(final ADError error) {
                super.onAdFailed(error);
                // On failure the user sees a message, the callback gets onRewardFailed, and the
                // show metric records the failure string.
                showMessage("广告请求失败");
                if (callback != null) {
                    callback.onRewardFailed();
                }
                MonitorTracker tracker = MonitorTracker.Provider.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setEventId("coral_ad_show");
                builder.setKey("coral_ad_show_res");
                builder.setValue("失败");
                MonitorData monitorData = builder.build();
                tracker.track(application, monitorData);
            }

            @Override
            public boolean onAppActivated(CoralAD ad, String adn, String pkg) {
                // Each app lifecycle event triggered by the ad is reported with the video label
                // before the SDK's default handling; the three handlers below do the same for
                // install, download finished and download started.
                reportEvent(ADEvent.Activated, "视频");
                return super.onAppActivated(ad, adn, pkg);

            }

            @Override
            public boolean onAppInstalled(@Nullable CoralAD ad, @Nullable String adn, @Nullable String pkg) {
                reportEvent(ADEvent.Install_Success, "视频");
                return super.onAppInstalled(ad, adn, pkg);

            }

            @Override
            public boolean onAppDownloaded(@Nullable CoralAD ad, @Nullable String adn, @Nullable String pkg) {
                reportEvent(ADEvent.Download_Success, "视频");
                return super.onAppDownloaded(ad, adn, pkg);

            }

            @Override
            public boolean onAppDownloading(@Nullable CoralAD ad, @Nullable String pkg) {
                reportEvent(ADEvent.Download_Start, "视频");
                return super.onAppDownloading(ad, pkg);

            }
        });
    }
}
