package com.zalvifen.classic.manager.ad;

import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.zalvifen.classic.bean.ad.AdPolicyBean;
import com.zalvifen.classic.bean.ad.AdSceneBean;
import com.zalvifen.classic.bean.ad.AdSourceBean;
import com.zalvifen.classic.bean.ad.ReportAdModel;

import java.util.Locale;
import java.util.Random;

/**
 * Ad policy of the classic screens: keeps the policy stored in the "adConfig" store, refreshes it
 * from the network once it has expired, and decides per scene whether an ad is shown and from
 * which source.
 */
public class AdManager {

    private static AdManager instance;

    private final AdLocalPolicyConfig policyConfig;
    private AdPolicyBean policy;
    /**
     * True while a policy fetch is running; no ad is shown meanwhile.
     */
    private boolean updating;

    private AdManager() {
        policyConfig = new AdLocalPolicyConfig(BaseApplication.getInstance());
        policy = policyConfig.getPolicy();
        policyConfig.recordFirstOpen();
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Refreshes the stored policy when it is missing or older than its expire_time (seconds).
     */
    public synchronized void init() {
        if (updating) {
            return;
        }
        if (policy != null) {
            long gap = TimeUnits.millisToSeconds(Math.abs(TimeUtils.currentTimeMillis() - policyConfig.getLastUpdatePolicyTime()));
            if (gap < policy.getExpireTime()) {
                return;
            }
        }
        updating = true;
        AdLocalPolicyConfig.fetchPolicy(new BeanCallback<AdPolicyBean>(AdPolicyBean.class) {
            @Override
            public void onResult(AdPolicyBean value, Throwable error) {
                synchronized (AdManager.this) {
                    // A failed fetch keeps the current policy.
                    if (value != null) {
                        policyConfig.savePolicy(value);
                        policyConfig.markPolicyUpdated();
                        policy = value;
                    }
                    updating = false;
                }
            }
        });
    }

    /**
     * The ad to show for a scene, or null when none should be shown: no policy, policy off, still in
     * the new-user period (fish_time, seconds since the first open), the scene's daily limit
     * reached, its cd (seconds) not yet passed, its chance (percent) missed, or no source picked. A
     * returned ad counts as shown: the scene's daily count and last show time are recorded.
     */
    public synchronized AdDisplayContext getDisplayContext(String sceneName, String source) {
        if (policy == null || updating || !policy.isRun() || policy.getSourceList() == null) {
            Logger.logDebug("test_policy", "ads no show: policy");
            return null;
        }
        long sinceFirstOpen = TimeUnits.millisToSeconds(Math.abs(TimeUtils.currentTimeMillis() - policyConfig.getFirstOpenTime()));
        if (sinceFirstOpen < policy.getFishTime()) {
            Logger.logDebug("test_policy", "ads no show: fish_time");
            return null;
        }
        AdSceneBean scene = null;
        for (AdSceneBean bean : policy.getSourceList()) {
            if (sceneName.equals(bean.getSceneName())) {
                scene = bean;
            }
        }
        if (scene == null) {
            Logger.logDebug("test_policy", "ads no show: no scene " + sceneName);
            return null;
        }
        if (policyConfig.getShowCount(sceneName) >= scene.getLimit()) {
            Logger.logDebug("test_policy", "ads no show: limit " + scene.getLimit());
            return null;
        }
        long lastShowTime = policyConfig.getLastShowTime(sceneName);
        long sinceLastShow = TimeUnits.millisToSeconds(Math.abs(TimeUtils.currentTimeMillis() - lastShowTime));
        if (lastShowTime != 0 && sinceLastShow < scene.getCd()) {
            Logger.logDebug("test_policy", "ads no show: cd " + scene.getCd());
            return null;
        }
        Random random = new Random();
        if (random.nextInt(100) >= scene.getChance()) {
            Logger.logDebug("test_policy", "ads no show: chance " + scene.getChance());
            return null;
        }
        int sum = scene.getSourceChanceSum();
        AdSourceBean adSource = sum > 0 ? scene.pickSourceByRandom(random.nextInt(sum)) : null;
        if (adSource == null) {
            Logger.logDebug("test_policy", "ads no show: no source");
            return null;
        }
        policyConfig.incrementShowCount(sceneName);
        policyConfig.recordShowTime(sceneName);
        ReportAdModel model = new ReportAdModel(sceneName, source, slotKey(adSource.getSourceName(), sceneName), adSource.getSourceName());
        return new AdDisplayContext(policyConfig, model, scene.getShowTime());
    }

    /**
     * The key of the source's slot for the scene, e.g. "GDT_SDK" and "splash" give
     * "GDT_SPLASH_SLOT_ID".
     */
    private static String slotKey(String sourceName, String sceneName) {
        String prefix = sourceName == null ? "" : sourceName.replace("_SDK", "");
        return prefix + "_" + sceneName.toUpperCase(Locale.ROOT) + "_SLOT_ID";
    }
}
