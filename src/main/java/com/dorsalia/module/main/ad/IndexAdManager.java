/*
 * Supplies the list of index banner ads, refreshes it from the server, opens a clicked ad's target
 * and sends signed show and click reports. The data starts from IndexAdCache. buildAdList falls
 * back to a single default ad and starts requestBannerData, which saves the fetched data, swaps
 * adBean and releases IndexAdUpdateEvent so the UI can call getAdList again. reportAdShow sends
 * type 1 only when the shown id changes, and clickIndexAd sends type 2 after opening the target.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.ad.IndexAdBean;
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndexAdManager {
    /**
     * Id of the last ad whose show was reported; 0 means none yet.
     */
    private int lastShownId = 0;
    private IndexAdCache cache = new IndexAdCache();
    /**
     * Declared after cache because its initializer reads the saved data from it.
     */
    private IndexAdBean adBean = cache.getRecommendAdBean();

    public static IndexAdManager getInstance() {
        if (instance == null) {
            instance = new IndexAdManager();
        }
        return instance;
    }

    public static IndexAdManager instance;

    public IndexAdManager() {
    }

    private void setAdBean(IndexAdBean indexAdBean) {
        this.adBean = indexAdBean;
    }

    private void requestBannerData() {
        TaskScheduler.executeTask(new AsyncCallback<String>() {
            @Override
            public String call() throws InterruptedException {
                return HttpUtil.getStringLogged(ServerUrls.BANNER_JSON_URL);
            }

            @Override
            public void onResult(String result) {
                // A non-null result is parsed, saved and installed as adBean before the update
                // event is released, so listeners read the new data.
                Logger.logDebug("test_get_banner", "result:" + result);
                if (result != null) {
                    IndexAdBean bean = JsonUtils.readString(result, IndexAdBean.class);
                    cache.saveRecommendData(bean);
                    setAdBean(bean);

                    EventManager.release(new IndexAdUpdateEvent());
                }
            }
        });
    }

    public class IndexAdUpdateEvent extends Event {
    }

    public void clickIndexAd(Activity activity, IndexAdDetailBean bean) {
        // This build's version is the fixed value 546000. An ad with a higher version opens the
        // update dialog and is not reported.
        int currentVersion = 546000;
        int version = bean.getVersion();
        // 如果当前版本小于支持版本,弹窗提示更新
        if (currentVersion < version) {
            new HintDialog(activity, "当前版本不支持打开该功能,是否更新到最新版本?", new HintDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    AdActionLauncher.openMarketDetail(activity.getPackageName());
                }
            }).show();
            return;
        }

        // Type 4, which createDefaultAd sets, falls through to default: nothing opens, but the
        // click is still reported below.
        switch (bean.getType()) {
            case 1:  // web链接
                AdActionLauncher.openWebPage(bean.getClick_link());
                break;
            case 2:  // 打开浏览器
                AdActionLauncher.openBrowser(bean.getClick_link());
                break;
            case 3:  // 下载
                AdActionLauncher.downloadApk(bean.getClick_link());
                break;
            case 5:  // 打开微信小程序
                AdActionLauncher.launchWeChatMiniProgram(bean.getWxAppId(), bean.getWxUserName(), bean.getWxPath());
                break;
            case 6:  // 打开应用市场
                AdActionLauncher.openMarketDetail(bean.getClick_link());
                break;
            case 7:
                AdActionLauncher.openTarget(bean.getClick_link(), activity);
                break;
            default:
                break;
        }
        reportAdEvent(bean, 2);
    }

    public void reportAdEvent(IndexAdDetailBean bean, int type) {
        String url = ServerUrls.BANNER_REPORT_URL.toString();
        // Uses the same signing scheme as the home icon report: "/" plus the last path segment
        // reversed, a fixed salt, then the JSON of the short keys id, t, c, vc and ts.
        StringBuilder reverse = new StringBuilder("/" + getLastPathSegment(url)).reverse();
        String param;
        // Seconds since the epoch, shared by the signed JSON and the query.
        long ts = TimeUtils.currentTimeMillis() / 1000;
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", String.valueOf(bean.getId()));
            jo.put("t", String.valueOf(type));
            jo.put("c", String.valueOf(1));
            jo.put("vc", String.valueOf(546000));
            jo.put("ts", String.valueOf(ts));
            param = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            param = "";
        }
        String signature = reverse.toString() + "YOUR_SIGNATURE_SALT" + param;
        Logger.logDebug("test_param:", param);
        String sign = Md5Util.md5HexOfString(signature);
        HttpRequestBuilder reportRequest = new HttpRequestBuilder(ServerUrls.BANNER_REPORT_URL);
        reportRequest.putQueryInt("vc", 546000);
        reportRequest.putQueryInt("id", bean.getId());
        reportRequest.putQueryInt("t", type);
        reportRequest.putQueryInt("c", 1);
        reportRequest.putQueryLong("ts", ts);
        reportRequest.putQueryString("signature", sign);
        Logger.logDebug("test_url:", ServerUrls.BANNER_REPORT_URL.toString());
        Logger.logDebug("test_eventUp", "url:" + reportRequest);
        ApiClient.getInstance().newRequest(reportRequest).enqueue(new StringCallback() {
            @Override
            public void onResult(String value, Throwable inner) {
                Logger.logDebug("test_eventUp", "value:" + value);
            }
        });
    }

    public void reportAdShow(IndexAdDetailBean configBean) {
        if (configBean != null) {
            int id = configBean.getId();
            // Skips repeats of the same id: the ids 5, 5, 7 send reports for 5 and 7 only. An id
            // of 0 leaves lastShownId at 0, so it is reported every time.
            if (lastShownId == 0 || id != lastShownId) {
                lastShownId = id;
                reportAdEvent(configBean, 1);
            }
        }
    }

    public List<IndexAdDetailBean> buildAdList(IndexAdBean indexAdBean) {
        List<IndexAdDetailBean> beans = new ArrayList<IndexAdDetailBean>();
        // Without a network the list holds only the default ad, and no request is made.
        if (!AndroidUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            Logger.logDebug("test_get_banner", "no network");
            beans.add(createDefaultAd());
            return beans;
        }
        // With no data yet, the default ad is shown while requestBannerData fetches the real list.
        if (indexAdBean == null) {
            Logger.logDebug("test_get_banner", "indexAdBean == null");
            beans.add(createDefaultAd());
            requestBannerData();
            return beans;
        }
        List<IndexAdDetailBean> infos = indexAdBean.getData();
        // A bean without a data list also falls back to the default ad. When the network is
        // available, every path here requests a refresh.
        if (infos != null) {
            beans.addAll(infos);
        } else {
            beans.add(createDefaultAd());
        }
        requestBannerData();
        return beans;
    }

    public IndexAdDetailBean createDefaultAd() {
        IndexAdDetailBean bean = new IndexAdDetailBean();
        bean.setType(4);
        bean.setDefaultPicResources(R.drawable.iv_entry_ad_default_new);
        bean.setClick_link("PostActivity:/1/\u5b98\u65b9\u516c\u544a/588270");
        return bean;
    }

    public List<IndexAdDetailBean> getAdList() {
        // Once data is loaded, its list is returned directly and no refresh starts. Only when
        // adBean is null does the call go through buildAdList.
        return adBean != null ? adBean.getData() : loadAdList();
    }

    public List<IndexAdDetailBean> loadAdList() {
        IndexAdBean indexAdBean = adBean;
        Logger.logDebug("test_get_banner", "result:" + indexAdBean);
        return buildAdList(indexAdBean);
    }

    public String getLastPathSegment(String uriStr) {
        if (uriStr == null) {
            return null;
        }
        int length = uriStr.length();
        int slashIndex = uriStr.lastIndexOf("/");
        if (slashIndex >= 0 && ++slashIndex < length) {
            return uriStr.substring(slashIndex);
        }
        return null;
    }

    public void clearOutdatedAd() {
        // Drops the cached data only once: after clearRecommendData sets the flag, later calls
        // keep whatever adBean holds.
        if (adBean != null && !cache.isBannerDataCleared()) {
            cache.clearRecommendData();
            adBean = null;
        }
        Logger.logDebug("test_home", "init mHomeRecommendAdConfig:" + adBean);
    }

    /**
     * Sends a bare click event under a fixed report key, with no ad id attached.
     */
    public void recordClickMonitor(Activity context){
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("click_index_ad");
        tracker.reportToUmeng(context,builder.build());
    }


    /**
     * Same as recordClickMonitor, but for show events.
     */
    public void recordShowMonitor(Activity context){
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("show_index_ad");
        tracker.reportToUmeng(context,builder.build());
    }
}
