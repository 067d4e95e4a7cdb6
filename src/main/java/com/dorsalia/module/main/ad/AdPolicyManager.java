/*
 * Decides, for a named ad scene, whether an ad may be shown now, which ad source to use and which
 * slot keys go with it, and it keeps the ad policy fresh. A lazily created singleton holds the
 * current AdPolicyBean, loaded from AdLocalPolicyConfig at construction and replaced when
 * checkOnlinePolicy's asynchronous fetch returns a result. showAd runs a chain of gates (VIP user,
 * policy switch, new-user grace period, show limit, cooldown, random chance) and then picks a flow
 * index and a weighted random source. buildReportModel then maps the scene and source to slot
 * keys, which are wrapped in an AdDisplayContext. A shared updating flag blocks showAd and repeat
 * fetches while a fetch is in flight, and a per-scene count map stored under "ad_see_time" drives
 * the flow index.
 */
package com.dorsalia.module.main.ad;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.DebugLog;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ad.config.AdConfig;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.dorsalia.module.main.bean.ad.AdSceneBean;
import com.dorsalia.module.main.bean.ad.AdSourceBean;
import com.dorsalia.module.main.bean.ad.ReportAdModel;
import com.dorsalia.module.main.callback.json.JsonValueCallback;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.Map;
import java.util.Random;

/**
 * 广告展示策略管理：决定广告位是否展示以及使用哪个广告源
 */
@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class AdPolicyManager implements AdConfig {

    /**
     * Lazily set by getInstance. updatePolicy calls checkOnlinePolicy through this field rather
     * than through this, so the two are the same object only when the manager was obtained from
     * getInstance.
     */
    public static AdPolicyManager instance;
    /**
     * Local store the gates read from: first open time, per-scene show count and last show time,
     * last policy update time, and the saved policy that seeds the constructor. It is also handed
     * to every AdDisplayContext that showAd returns.
     */
    private AdLocalPolicyConfig policyConfig;
    /**
     * Current policy. The constructor fills it from the stored copy or an empty bean, and the
     * fetch callback replaces it through setPolicy with a non-null result. showAd reads the field
     * directly, while checkOnlinePolicy reads it through the synchronized getPolicy.
     */
    private AdPolicyBean policy;
    private Context context;

    /**
     * Set to true near the start of checkOnlinePolicy and cleared on each path out of it,
     * including inside the fetch callback, so it stays true while a fetch is outstanding. While it
     * is true, showAd returns null and later checks return at once.
     */
    private boolean updating;//是否正在更新请求配置的状态

    /**
     * The local config is created first because both the stored policy and the first-open record
     * come from it. If nothing was stored, an empty AdPolicyBean stands in, so policy starts
     * non-null and the isRun gate in showAd decides whether anything shows.
     */
    public AdPolicyManager() {
        // Base context of the application object, used here only to build the local config.
        context = BaseApplication.getInstance().getBaseContext();
        policyConfig = new AdLocalPolicyConfig(context);
        policy = policyConfig.getPolicy();
        if(policy == null){
            policy = new AdPolicyBean();
        }
        // Supplies the start point that showAd reads through getFirstOpenTime to measure the
        // fish_time grace period.
        policyConfig.recordFirstOpenTime();
    }

    /**
     * Synchronized so concurrent first calls cannot each construct a manager and overwrite
     * instance.
     */
    public static synchronized AdPolicyManager getInstance() {
        if (instance == null) {
            instance = new AdPolicyManager();
        }
        return instance;
    }

    /**
     * Called only from the fetch callback, with a policy already checked for null; synchronized to
     * pair with getPolicy.
     */
    private synchronized void setPolicy(AdPolicyBean policy) {
        this.policy = policy;
    }

    /**
     * Returns the live bean held in the field, which checkOnlinePolicy uses for expire_time.
     */
    public synchronized AdPolicyBean getPolicy() {
        return policy;
    }

    /**
     * Starts a policy check that fetches only when no fetch is running and the current policy's
     * expire_time has passed since the last recorded update.
     */
    public synchronized void updatePolicy() {
        instance.checkOnlinePolicy();
    }

    /**
     * Read as the first gate in checkOnlinePolicy and as one of the gates in showAd.
     */
    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Returns a display context when every gate passes, otherwise null. Gates run in this order:
     * debug flag, VIP user, missing policy, fetch in flight, missing config, isRun switch,
     * fish_time grace period, scene lookup, show limit, cooldown, random chance, then source
     * selection and slot mapping. Only a returned context or an empty source pool increments the
     * scene's count through recordShowTime; every other rejection leaves the count unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public AdDisplayContext showAd(String sceneName, String source) {
        // FALSE is a boolean taken from the AdConfig interface; when it is true, no ad is shown
        // and a debug toast says so.
        if(FALSE){
            ToastUtils.showDebug("debug模式不展示广告");
            return null;
        }
        //屏蔽会员广告展示
        if (UserManager.getInstance().isVip()) {
            // VIP users get null before any policy is read or any counter is touched.
            Logger.logDebug("test_policy", "会员不展示广告");
            DebugLog.logWarning("会员不展示广告");
            return null;
        }

        if (policy == null) {
            Logger.logDebug("test_policy", "ads no show :mPolicy == null");
            DebugLog.logWarning("广告不展示,整体策略为空");
            return null;
        }

        // Rejects while a fetch is pending, so an ad is not picked from a policy that is about to
        // be replaced. The fetch callback clears the flag only after the new policy is stored.
        if (isUpdating()) {
            Logger.logDebug("test_policy", "ads no show :isUpdating");
            DebugLog.logWarning("广告不展示,策略更新中");
            return null;
        }

        if (policyConfig == null) {
            Logger.logDebug("test_policy", "ads no show :mPolicyConfig == null");
            DebugLog.logWarning("广告不展示,策略配置为空");
            return null;
        }

        // isRun is the policy-wide switch; when it is off, no scene shows, whatever the scene's
        // own settings.
        if (!policy.isRun()) {
            Logger.logDebug("test_policy", "ads no show : no run");
            DebugLog.logWarning("广告不展示,未开启");
            return null;
        }

        // Grace period after first open, in seconds. Example: fish_time 600 with the app first
        // opened 300 s ago gives gapFishTime 300, and 300 < 600 rejects; at 600 s or later the
        // gate passes. Math.abs makes a clock set backwards count the distance rather than a
        // negative gap.
        int fishTime = policy.getFish_time();
        long firstOpenTime = policyConfig.getFirstOpenTime();
        int gapFishTime = (int) TimeUnits.millisToSeconds(Math.abs(TimeUtils.currentTimeMillis() - firstOpenTime));
        if (gapFishTime < fishTime) {
            Logger.logDebug("test_policy", "ads no show : fish_time: gap_fish_time:[" + gapFishTime + "]  fish_time:[" + fishTime + "]");
            DebugLog.logWarning("广告不展示,新手时间\ngap_fish_time:[" + gapFishTime + "]  fish_time:[" + fishTime + "]");
            return null;
        }
        // Linear search by name without a break, so if several scenes share sceneName the last one
        // in the list wins. An unknown name leaves adScene null, and the call returns null.
        AdSceneBean adScene = null;
        for (AdSceneBean scene : policy.getSourceList()) {
            if (scene.getName().equals(sceneName)) {
                adScene = scene;
            }
        }
        if (adScene == null) {
            Logger.logDebug("test_policy", "ads no show : no scene data");
            DebugLog.logWarning("广告不展示,该广告位策略为空");
            return null;
        }

        // Example: limit 3 with currentShowCount 3 rejects, while a count of 2 passes. A limit of
        // 0 rejects any non-negative count.
        int limit = adScene.getLimit();
        int currentShowCount = policyConfig.getShowCount(sceneName);
        if (currentShowCount >= limit) {
            Logger.logDebug("test_policy", "ads no show : adScene [" + sceneName + "]:showCount is limit count [" + limit + "] currentShowCount [" + currentShowCount + "]");
            DebugLog.logWarning("广告不展示,超出限制数\nshowCount is limit count [" + limit + "] currentShowCount [" + currentShowCount + "]");
            return null;
        }

        // Cooldown in seconds since this scene's last show. A lastShowTime of 0 is treated as
        // never shown and skips the gate. Example: cd 60 with the last show 45 s ago gives 45, and
        // 45 < 60 rejects; after 60 s or more the gate passes.
        long lastShowTime = policyConfig.getLastShowTime(sceneName);
        int cd = (int) TimeUnits.millisToSeconds(Math.abs(TimeUtils.currentTimeMillis() - lastShowTime));
        if (cd < adScene.getCd() && lastShowTime != 0) {
            Logger.logDebug("test_policy", "ads no show : adScene [" + sceneName + "]:show cd [" + adScene.getCd() + "] gapTime [" + cd + "]");
            DebugLog.logWarning("广告不展示,间隔时间内\nshow cd [" + adScene.getCd() + "] gapTime [" + cd + "]");
            return null;
        }

        // nextInt(100) yields 0 to 99, and the ad is shown when the draw is below chance.
        // Chance 30 passes on 30 of 100 draws, chance 0 never passes, and 100 or more
        // always passes.
        int randomResult = new Random(TimeUtils.currentTimeMillis()).nextInt(100);
        if (randomResult >= adScene.getChance()) {
            Logger.logDebug("test_policy", "ads no show : adScene [" + sceneName + "]:change [" + adScene.getChance() + "] randomResult [" + randomResult + "]");
            DebugLog.logWarning("广告不展示,概率未中\n]:change [" + adScene.getChance() + "] randomResult [" + randomResult + "]");
            return null;
        }
        // Called before recordShowTime further down, so the count it reads covers the shows
        // recorded before this one. The index chooses which flow weights getAllAdSourceSum and
        // getAdTypeByRange work with.
        int flowChancelndex = getFlowIndex(adScene);
        int adSourceSum = adScene.getAllAdSourceSum(flowChancelndex);
        Random sourceRandom = new Random();
        // Random.nextInt throws IllegalArgumentException for a bound of zero or less, so an empty
        // or all-zero weight pool must be caught first. This path still records a show, so the
        // next call moves on to the following flow index.
        if (adSourceSum <= 0) {
            Logger.logDebug("test_policy", "ads no show :adSourceSum = " + adSourceSum);
            AdPolicyManager.recordShowTime(adScene);
            return null;
        }
        // Draws a number in [0, adSourceSum), and getAdTypeByRange maps it onto the sources'
        // weight ranges at the same flow index. Example: a sum of 100 gives a draw from 0 to 99.
        int source_random_result = sourceRandom.nextInt(adSourceSum);
        Logger.logDebug("test_policy", "ads no show :source_random_result = " + source_random_result + "  adSourceSum = " + adSourceSum);
        AdSourceBean adSource = adScene.getAdTypeByRange(source_random_result,flowChancelndex);
        // Returns without recording a show, so the scene's count and flow index stay where they
        // were.
        if (adSource == null) {
            Logger.logDebug("test_policy", "ads no show :adSource = null");
            return null;
        }
        // buildReportModel yields null when the scene name, or the source's real name and ad type,
        // have no slot mapping. The caller's source string is only copied into the model.
        ReportAdModel reportAdModel = buildReportModel(sceneName, adSource, source);
        Logger.logInfo("test_policy", "ReportAdModel:" + reportAdModel);
        if (reportAdModel != null) {
            Logger.logDebug("test_policy", "ads show : source[" + adSource.getSource_name() + "]");
            //检查在线配置
            checkOnlinePolicy();
            Logger.logDebug("test_policy", "mPolicyConfig[" + policyConfig + "]");
            // checkOnlinePolicy, just above, may start an asynchronous fetch, but this call still
            // builds its context from the adScene of the policy in use now. recordShowTime
            // increments the ad_see_time count that getFlowIndex reads on the next call.
            AdPolicyManager.recordShowTime(adScene);
            // The context carries the same policyConfig that supplied the show count and last show
            // time checked above, together with the scene's show_time.
            return new AdDisplayContext(policyConfig, reportAdModel, adScene.getShow_time());
        } else {
            // No slot mapping, so nothing is recorded, and a retry for the same scene lands on the
            // same flow index.
            Logger.logInfo("test_policy", "没有匹配到对应的sdk,重新请求:" + adSource);
            return null;
        }

    }

    /**
     * Maps a scene name and the chosen source to a slot key, an app key, the ad type and a
     * multi-chance flag, all wrapped in a ReportAdModel. The first switch turns the scene name
     * into an index from 0 to 33. The second chooses keys by the real source name and, for most
     * scenes, by ad type (INTERNAL, VIDEO or EXCITATION). Returns null when no slot key results.
     */
    private ReportAdModel buildReportModel(String scene, AdSourceBean source, String sceneSource) {
        String adSceneId = null;
        String adSourceId = null;
        String realSourceName = source.getRealName();
        String sceneType = source.getAdType();
        boolean isMultiChance = false;
        int index = -1;
        // Names are matched exactly and case-sensitively. Any other name leaves index at -1, which
        // no case below handles, so adSceneId stays null and the method returns null.
        switch (scene) {
            case "splash":
                index = 0;
                break;
            case "download_pic":
                index = 1;
                break;
            case "contribute_couple_download":
                index = 2;
                break;
            case "countdown_save":
                index = 3;
                break;
            case "theme_setting":
                index = 4;
                break;
            case "video_template_first_next":
                index = 5;
                break;
            case "diy_wallpaper_plug_save":
                index = 6;
                break;
            case "lockScreen":
                index = 7;
                break;
            case "diy_theme_online_download":
                index = 8;
                break;
            case "cryptic_picture_save":
                index = 9;
                break;
            case "picture_wall_save":
                index = 10;
                break;
            case "dynamic_wallpaper_save":
                index = 11;
                break;
            case "diy_widget_save":
                index = 12;
                break;
            case "shortcut_create":
                index = 13;
                break;
            case "finger_effect_save":
                index = 14;
                break;
            case "picture_set":
                index = 15;
                break;
            case "picture_avatar":
                index = 16;
                break;
            case "picture_wallpaper":
                index = 17;
                break;
            case "PSP":
                index = 18;
                break;
            case "diy-widget-preview-download":
                index = 19;
                break;
            case "new_dynamic_avatar":
                index = 20;
                break;
            case "desk_effect":
                index = 21;
                break;
            case "Creative-Wallpaper":
                index = 22;
                break;
            case "Transparent-Avatar":
                index = 23;
                break;
            case "PSP-CLICK":
                index = 24;
                break;
            case "splash-backup":
                index = 25;
                break;
            case "global_helper":
                index = 26;
                break;
            case "excitation-backup":
                index = 27;
                break;
            case "bbs-picture-download":
                index = 28;
                break;
            case "search-banner":
                index = 29;
                break;
            case "picture-banner":
                index = 30;
                break;
            case "wx-module-apply":
                index = 31;
                break;
            case "hw-theme-apply":
                index = 32;
                break;
            case "qq-module-apply":
                index = 33;
                break;

        }
        // Any branch that does not match the source leaves adSceneId null, and the final check
        // then discards the model even when adSourceId was set.
        switch (index) {
            //Splash（启动页）
            case 0:
                // Splash accepts three source names and ignores the ad type; any other source
                // leaves both keys null.
                if ("TT_SDK".equals(realSourceName)) {
                    adSceneId = "TT_SPLASH_SLOT_ID";
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_SPLASH_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else if ("OPPO_SDK".equals(realSourceName)) {
                    adSceneId = "OPPO_SPLASH_SLOT_ID";
                    adSourceId = "OPPO_APP_ID";
                }
                break;
            //下载图片广告
            case 1:
                // This pattern is shared by scenes 1 to 5 and 15 to 17: "TT_SDK" picks the slot
                // key by ad type, with one shared key for INTERNAL, while "GDT_SDK" gets a fixed
                // key whatever the type. Example: download_pic with "TT_SDK" and type "VIDEO"
                // gives TT_DOWNLOAD_PIC_VIDEO_SLOT_ID and TT_APP_ID. Any other type leaves the
                // slot key null, and no model is built.
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_DOWNLOAD_PIC_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_DOWNLOAD_PIC_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_UNIFIED_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //投稿情侣图下载广告
            case 2:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_CONTRIBUTE_DOWNLOAD_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_CONTRIBUTE_DOWNLOAD_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_UNIFIED_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //倒计时保存广告
            case 3:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_COUNTDOWN_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_COUNTDOWN_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_UNIFIED_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //设置主题
            case 4:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_THEME_SETTING_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_THEME_SETTING_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_UNIFIED_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //视频第一步下一步广告
            case 5:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_VIDEO_TEMPLATE_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_VIDEO_TEMPLATE_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_UNIFIED_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //DIY壁纸插件保存
            case 6:
                // Scenes 6 to 14 accept only "TT_SDK" and only the VIDEO and EXCITATION types.
                // INTERNAL is not mapped for them, so it yields no model.
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_WALLPAPER_PLUG_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_WALLPAPER_PLUG_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //锁屏壁纸广告
            case 7:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_LOCK_SCREEN_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_LOCK_SCREEN_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //在线模板的保存设置
            case 8:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_ONLINE_TEMPLATE_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_ONLINE_TEMPLATE_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //密语相关图片的保存设置
            case 9:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_CRYPTIC_PICTURE_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_CRYPTIC_PICTURE_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //逛壁纸图片的保存设置
            case 10:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_WALL_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_WALL_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            // 保存动态壁纸广告
            case 11:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_DYNAMIC_WALLPAPER_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_DYNAMIC_WALLPAPER_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //保存DIY插件广告
            case 12:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_DIY_WIDGET_SAVE_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_DIY_WIDGET_SAVE_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //创建快捷方式
            case 13:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_SHORTCUT_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_SHORTCUT_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //手指特效保存下载广告
            case 14:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_FINGER_EFFECT_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_FINGER_EFFECT_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //图片广告
            case 15:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_SET_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_SET_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_PICTURE_SET_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else if ("XS_API".equals(realSourceName)) {
                    adSceneId = "TT_INTERNAL_SLOT_ID";
                    adSourceId = null;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //头像图片
            case 16:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_AVATAR_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_AVATAR_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_PICTURE_AVATAR_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else if ("XS_API".equals(realSourceName)) {
                    adSceneId = "TT_INTERNAL_SLOT_ID";
                    adSourceId = null;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //壁纸图片广告
            case 17:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("INTERNAL".equals(sceneType)) {
                        adSceneId = "TT_INTERNAL_SLOT_ID";
                    } else if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_WALLPAPER_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_PICTURE_WALLPAPER_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_PICTURE_WALLPAPER_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else if ("XS_API".equals(realSourceName)) {
                    adSceneId = "TT_INTERNAL_SLOT_ID";
                    adSourceId = null;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            // 创意壁纸（PSP）
            case 18:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_PSP_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_PSP_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    // isMultiChance is set only on the "TT_SDK" branch, as in the other scenes
                    // that set it (20 to 24, 26 and 28 to 33). It is set even when the ad type
                    // leaves the slot key null, but no model is built then.
                    isMultiChance = true;
                } else if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_PSP_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //DIY Widget preview download
            case 19:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_DIY_WIDGET_PREVIEW_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_DIY_WIDGET_PREVIEW_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //新的动态头像广告
            case 20:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_DYNAMIC_AVATAR_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_DYNAMIC_AVATAR_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //添加桌面特效
            case 21:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_DESK_EFFECT_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_DESK_EFFECT_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //创意壁纸--资源保存
            case 22:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_CREATIVE_WALLPAPER_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_CREATIVE_WALLPAPER_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //透明头像-保存下载
            case 23:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_TRANSPARENT_AVATAR_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_TRANSPARENT_AVATAR_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            // 创意壁纸-TAB-CLICK
            case 24:
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_PSP_CLICK_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_PSP_CLICK_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            // 备用Splash(启动页)，与主Splash使用相同的代码位
            case 25:
                // The backup splash reuses the main splash keys for "GDT_SDK" and "TT_SDK" and
                // ignores the ad type.
                if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_SPLASH_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else if ("TT_SDK".equals(realSourceName)) {
                    adSceneId = "TT_SPLASH_SLOT_ID";
                    adSourceId = "TT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            case 26://全局辅助弹窗广告
                if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_GLOBAL_HELPER_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_GLOBAL_HELPER_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            case 27://泛用激励视频代码位
                // Only "GDT_SDK" with type EXCITATION yields a slot key. A GDT source of another
                // type sets the app key but leaves the slot key null, so no model is built.
                if ("GDT_SDK".equals(realSourceName)) {
                    if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "GDT_EXCITATION_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "GDT_APP_ID";
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            //论坛图片广告
            case 28:
                // Here "GDT_SDK" gets one key whatever the type, while "TT_SDK" is keyed by VIDEO
                // or EXCITATION and marked multi-chance.
                if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_BBS_PICTURE_SLOT_ID";
                    adSourceId = "GDT_APP_ID";
                } else if ("TT_SDK".equals(realSourceName)) {
                    if ("VIDEO".equals(sceneType)) {
                        adSceneId = "TT_BBS_PICTURE_VIDEO_SLOT_ID";
                    } else if ("EXCITATION".equals(sceneType)) {
                        adSceneId = "TT_BBS_PICTURE_SLOT_ID";
                    } else {
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                } else {
                    adSceneId = null;
                    adSourceId = null;
                }
                break;
            // Both banner scenes share one mapping, and the app key field gets the same key string
            // as the slot key. A source other than the two named leaves both keys null.
            case 29://搜索界面banner矩阵广告
            case 30://图片设置界面banner矩阵广告
                if ("GDT_SDK".equals(realSourceName)) {
                    adSceneId = "GDT_BANNER_SLOT_ID";
                    adSourceId = "GDT_BANNER_SLOT_ID";
                } else if ("TT_SDK".equals(realSourceName)) {
                    adSceneId = "TT_BANNER_SLOT_ID";
                    adSourceId = "TT_BANNER_SLOT_ID";
                    isMultiChance = true;
                }
                break;

            case 32://鸿蒙模块
                if ("TT_SDK".equals(realSourceName)) {
                    // VIDEO and EXCITATION share one slot key, as in scenes 31 and 33. A source
                    // other than "TT_SDK" only clears adSourceId, and adSceneId keeps its initial
                    // null, so no model is built.
                    if("VIDEO".equals(sceneType)||"EXCITATION".equals(sceneType)){
                        adSceneId = "TT_HW_THEME_SLOT_ID";
                    }else{
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                }else{
                    adSourceId = null;
                }
                break;

            case 31://微信模块
                if ("TT_SDK".equals(realSourceName)) {
                    if("VIDEO".equals(sceneType)||"EXCITATION".equals(sceneType)){
                        adSceneId = "TT_WX_MODULE_SLOT_ID";
                    }else{
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                }else{
                    adSourceId = null;
                }
                break;

            case 33://qq模块
                if ("TT_SDK".equals(realSourceName)) {
                    if("VIDEO".equals(sceneType)||"EXCITATION".equals(sceneType)){
                        adSceneId = "TT_QQ_MODULE_SLOT_ID";
                    }else{
                        adSceneId = null;
                    }
                    adSourceId = "TT_APP_ID";
                    isMultiChance = true;
                }else{
                    adSourceId = null;
                }
                break;

        }
        ReportAdModel reportAdModel = null;
        // StringUtils2.isEmpty is applied only to the slot key, the real name and the scene, so
        // adSourceId may be null. Example: picture_avatar with "XS_API" passes with a null app
        // key, while hw-theme-apply with any source other than "TT_SDK" fails on the null slot
        // key.
        if (!StringUtils2.isEmpty(adSceneId) && !StringUtils2.isEmpty(realSourceName) && !StringUtils2.isEmpty(scene)) {
            Logger.logInfo("test_tt_sdk", "最终的  adSceneId:" + adSceneId);
            reportAdModel = new ReportAdModel(scene, sceneSource, adSourceId, adSceneId, realSourceName, sceneType, isMultiChance);
        }
        return reportAdModel;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取更新策略
    ///////////////////////////////////////////////////////////////////////////
    private void checkOnlinePolicy() {
        // Fetches a new policy only when no fetch is in flight and the current policy has outlived
        // its expire_time since the last recorded update. Its callers here are updatePolicy and
        // the success path of showAd, so a fetch starts when the policy is used.
        Logger.logInfo("test_policy", "checkOnlinePolicy");

        //正在更新时跳过本次检查
        if (isUpdating()) {
            Logger.logInfo("test_policy","ads policy no update : isUpdating");
            return;
        }
        //正在更新
        setUpdating(true);

        // The flag is already set, so a later call skips at the first check. The not-expired
        // branch and both callback outcomes clear it again.
        AdPolicyBean onlinePolicy = getPolicy();
        if (onlinePolicy != null) {
            Logger.logInfo("test_policy","checkOnlinePolicy  policy != null ");
            long historyLastTime = policyConfig.getLastUpdateTime();
            long currentTime = TimeUtils.currentTimeMillis();
            // Seconds since the last recorded update. Example: expire_time 3600 with the last
            // update 1200 s ago returns without fetching; at 3600 s or more the fetch below runs.
            // Because the gap is never negative, an expire_time of 0 or less does not skip here.
            int gapTime = (int) TimeUnits.millisToSeconds(Math.abs(currentTime - historyLastTime));
            int expireTime = onlinePolicy.getExpire_time();
            if (gapTime < expireTime) {
                Logger.logDebug("test_policy","ads policy no update : gapTime:[" + gapTime + "] expireTime:[" + expireTime + "]");
                setUpdating(false);
                return;
            }
        }

        // The fetch is asynchronous: this method returns at once, and updating stays true until
        // onReceiveValue runs.
        AdLocalPolicyConfig.fetchPolicy(new JsonValueCallback<AdPolicyBean>(AdPolicyBean.class) {
            @Override
            public void onReceiveValue(AdPolicyBean adPolicy) {
                // A null result keeps the old policy and the old update time, so the expiry gap is
                // unchanged and the next check fetches again.
                if (adPolicy == null) {
                    Logger.logInfo("test_policy","adPolicy = null");
                    setUpdating(false);
                    return;
                }
                // The new policy is stored and timestamped before setPolicy, and the flag is
                // cleared last. showAd rejects while the flag is set, so once it proceeds it sees
                // the new policy.
                policyConfig.savePolicy(adPolicy);
                policyConfig.recordUpdateTime();
                setPolicy(adPolicy);
                setUpdating(false);
                Logger.logInfo("test_policy","adPolicy = "+adPolicy.toString());
            }
        });
    }

    /**
     * Increments the scene's show count in the string map stored under "ad_see_time"; no time is
     * written. A missing entry counts as 0, so the first call stores "1". A stored value that is
     * not a decimal integer makes Integer.parseInt throw NumberFormatException. The whole map is
     * loaded and saved on each call.
     */
    public static void recordShowTime(AdSceneBean bean){
        Map<String,String> mapData = CommonUtils.loadStringMap("ad_see_time");
        Object object = mapData.get(bean.getName());
        if(object==null){
            object = "0";
        }
        Integer count = Integer.parseInt(object.toString());
        count++;
        mapData.put(bean.getName(),String.valueOf(count));
        CommonUtils.saveStringMap(mapData,"ad_see_time");
    }
    /**
     * Returns which flow_chance entry showAd should use for this scene. The result is the number
     * of shows recorded since the map was last cleared plus one, if that is still a valid index
     * into the first source's flow_chance list, and 0 otherwise. The count map is cleared first
     * when the stored day is behind today.
     */
    public static int getFlowIndex(AdSceneBean bean){
        Map<String,String> mapData = CommonUtils.loadStringMap("ad_see_time");
        //每日重置广告次数
        long lastDay = TimeUtils.currentDay();
        // If "lastDay" was never stored, the default is today, so the difference is 0 and no reset
        // happens on that call.
        long lastTime = ConfigCenter.getMainConfig().getLong("lastDay", lastDay);
        // When the stored day is at least one day behind today, the stored counts are cleared
        // and today becomes the stored day.
        if (lastDay - lastTime >= 1) {
            mapData.clear();
            CommonUtils.saveStringMap(mapData,"ad_see_time");
            ConfigCenter.getMainConfig().putLong("lastDay", lastDay);
        }
        // 0 is the fallback when the scene has no sources or the count has run past the list. With
        // a stored count of 0 the result is already 1, so index 0 is reached only through this
        // fallback.
        int idx = 0;
        Object object = mapData.get(bean.getName());
        if(object==null){
            object = "0";
        }
        // Example: a stored count of 2 gives count 3, and with a flow_chance list of size 4, 3 < 4
        // returns 3. A stored count of 3 gives 4, which is not below 4, so 0 is returned. A
        // non-numeric stored value makes parseInt throw.
        Integer count = Integer.parseInt(object.toString());
        count++;
        int sourceSize = bean.getSourceBeanList().size();
        if(sourceSize>0){
            // Only the first source's flow_chance size bounds the index; the other sources' list
            // lengths are not checked here.
            AdSourceBean pg = (AdSourceBean)bean.getSourceBeanList().get(0);
            if(count< pg.getFlow_chance().size()){
                idx = count;
            }
        }
        return idx;
    }
}
