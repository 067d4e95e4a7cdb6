/*
 * Manages the home-screen icon entries: loading their configuration, refreshing it from the
 * server, opening what an icon points to and reporting clicks. The config starts from what
 * HomeIconConfigStore has saved and falls back to a bundled asset through loadLocalConfig.
 * requestPolicy replaces it in the background, saves it and releases a HomeIconUpdateEvent so
 * listeners can re-read getConfig. A click opens the target, then sends an analytics event
 * carrying the title that openIconTarget recorded, then sends a signed report to the server.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.ad.HomeIconEntryConfigBean;
import com.dorsalia.module.main.bean.ad.HomeIconEntryDetailBean;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.List;

import org.json.JSONObject;

public class HomeAdPolicyManager {

    /**
     * Declared before configBean so that the store exists when configBean's initializer reads the
     * saved config; that read returns null when nothing is stored.
     */
    private HomeIconConfigStore configStore = new HomeIconConfigStore();
    private HomeIconEntryConfigBean configBean = configStore.getHomeIconConfig();
    private static HomeAdPolicyManager instance;
    private Context context;
    /**
     * Written by openIconTarget and read right after by reportIconClick. Each click first resets
     * it to an empty string, so an unsupported version or an unknown click type reports an empty
     * title.
     */
    private String currentClickTitle;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static HomeAdPolicyManager getInstance() {
        if (instance == null) {
            instance = new HomeAdPolicyManager();
        }
        return instance;
    }

    public void requestPolicy() {
        // Fetches the config JSON on a worker through TaskScheduler. A null result or unparsable
        // JSON leaves the current config untouched.
        TaskScheduler.executeTask(new AsyncCallback<String>() {
            @Override
            public String call() throws InterruptedException {
                Logger.logDebug("AdPolicyConfig  url   ", ServerUrls.LATTICE_JSON_URL);
                return HttpUtil.getStringLogged(ServerUrls.LATTICE_JSON_URL);
            }

            @Override
            public void onResult(String result) {
                if (result != null) {
                    HomeIconEntryConfigBean bean = JsonUtils.readString(result, HomeIconEntryConfigBean.class);
                    if (bean == null) {
                        return;
                    }
                    long oldUpdateNum = configStore.getUpdateNumber();
                    long newUpdateNum = bean.getUpdate_number();
                    int compare = oldUpdateNum < -1L ? -1 : (oldUpdateNum == -1L ? 0 : 1);
                    // The new config and its update_number are both saved and configBean is
                    // replaced before the update event is released, so listeners that call
                    // getConfig see the new data.
                    configStore.saveConfig(bean);
                    configStore.saveUpdateNumber(newUpdateNum);
                    configBean = bean;
                    EventManager.release(new HomeIconUpdateEvent());
                }
            }
        });
    }

    public void clickHomeIcon(HomeIconEntryDetailBean bean, Activity activity, int position) {
        // Clicks are ignored when the channel string read by WalleChannelReader is empty.
        if (StringUtils2.isEmpty(com.meituan.android.walle.WalleChannelReader.getChannel(activity, ""))) {
            return;
        }
        currentClickTitle = "";
        String clickType = String.valueOf(bean.getClick_type());
        // 有小红点时进行操作，去除小红点
        if (bean.isSubscript_status()) {
            List<HomeIconEntryDetailBean> beans = configBean.getData().getRegular();
            Logger.logDebug("HomeAdPolicyManager", "clickHomeIcon list size :" + beans.size() + "  position:" + position);
            if (beans.size() > position) {
                bean.setSubscript_status(false);
                beans.set(position, bean);
                Logger.logDebug("HomeAdPolicyManager", "clickHomeIcon old mHomeIconAdConfigBean:" + configBean.toJSONString());
                configStore.saveConfig(configBean);
                Logger.logDebug("HomeAdPolicyManager", "clickHomeIcon new mHomeIconAdConfigBean:" + configBean.toJSONString());
            }
        }
        // The order matters: openIconTarget sets currentClickTitle, which reportIconClick then
        // sends, and 2 is the type value reportIconEvent sends for a click.
        openIconTarget(activity, bean);
        reportIconClick(clickType, currentClickTitle);
        reportIconEvent(bean, 2);
    }

    /**
     * Same flow as clickHomeIcon, but it leaves the red-dot state and the stored config alone.
     */
    public void clickHomeIconNoSubscript(HomeIconEntryDetailBean bean, Activity activity) {
        if (StringUtils2.isEmpty(com.meituan.android.walle.WalleChannelReader.getChannel(activity, ""))) {
            return;
        }
        currentClickTitle = "";
        String clickType = String.valueOf(bean.getClick_type());
        openIconTarget(activity, bean);
        reportIconClick(clickType, currentClickTitle);
        reportIconEvent(bean, 2);
    }

    public void reportIconEvent(HomeIconEntryDetailBean bean, int type) {
        String url = ServerUrls.LATTICE_REPORT_URL.toString();
        // The signature prefix is "/" plus the URL's last path segment, reversed: for a URL ending
        // in /report this is "troper/".
        StringBuilder reverse = new StringBuilder("/" + getLastPathSegment(url)).reverse();
        String param;
        // Timestamp in seconds, used in both the signed JSON and the query so that the two match.
        long timestamp = TimeUtils.currentTimeMillis() / 1000;
        try {
            JSONObject jo = new JSONObject();
            jo.put("lid", String.valueOf(bean.getLid()));
            jo.put("type", String.valueOf(type));
            jo.put("count", String.valueOf(1));
            jo.put("version", String.valueOf(546000));
            jo.put("timestamp", String.valueOf(timestamp));
            param = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            param = "";
        }
        // The MD5 input is the reversed path, a fixed salt, and the JSON text of the same values
        // that go into the query string. If building the JSON fails, an empty string takes its
        // place.
        String signature = reverse.toString() + "YOUR_SIGNATURE_SALT" + param;
        String sign = Md5Util.md5HexOfString(signature);
        HttpRequestBuilder reportRequest = new HttpRequestBuilder(ServerUrls.LATTICE_REPORT_URL);
        reportRequest.putQueryInt("version", 546000);
        reportRequest.putQueryLong("lid", bean.getLid());
        reportRequest.putQueryInt("type", type);
        reportRequest.putQueryInt("count", 1);
        reportRequest.putQueryLong("timestamp", timestamp);
        reportRequest.putQueryString("signature", sign);
        // The response is only logged.
        ApiClient.getInstance().newRequest(reportRequest).enqueue(new StringCallback() {
            @Override
            public void onResult(String value, Throwable inner) {
                Logger.logDebug("test_eventUp", "value:" + value);
            }
        });
    }

    /**
     * Returns null until setContext has supplied a context, and also when the asset is empty or
     * parses without a data section.
     */
    public HomeIconEntryConfigBean loadLocalConfig() {
        if (context == null) return null;
        String conf = FileExUtils.readAssetText(context, "home_icon_entry_config.json");
        if (!StringUtils2.isEmpty(conf)) {
            HomeIconEntryConfigBean bean = JsonUtils.readString(conf, HomeIconEntryConfigBean.class);
            if (bean != null && bean.getData() != null) {
                List<HomeIconEntryDetailBean> miniBeans = bean.getData().getMini();
                List<HomeIconEntryDetailBean> regularBeans = bean.getData().getRegular();
                String[] localMinIcon = context.getResources().getStringArray(R.array.home_icon_entry_mini);
                String[] localRegularIcon = context.getResources().getStringArray(R.array.home_icon_entry_regular);
                // Icons from the resource arrays replace those in the asset only when the counts
                // match. With 4 mini entries and 4 array items, entry i gets item i; with 3
                // entries against 4 items, the asset icons are kept.
                if (miniBeans.size() == localMinIcon.length) {
                    for (int i = 0; i < miniBeans.size(); i++) {
                        miniBeans.get(i).setIcon(localMinIcon[i]);
                    }
                }
                if (regularBeans.size() == localRegularIcon.length) {
                    for (int i = 0; i < regularBeans.size(); i++) {
                        regularBeans.get(i).setIcon(localRegularIcon[i]);
                    }
                }
                return bean;
            }
        }
        return null;
    }

    public HomeIconEntryConfigBean getConfig() {
        return configBean;
    }

    /**
     * Falls back to the local asset only when nothing came from the store, then starts a network
     * refresh on every call. It returns the config as it is now; the refreshed config arrives
     * later through HomeIconUpdateEvent.
     */
    public HomeIconEntryConfigBean getOrLoadConfig() {
        if (configBean == null) {
            configBean = loadLocalConfig();
        }
        requestPolicy();
        return configBean;
    }

    /**
     * Returns the text after the last slash, or null when there is no slash or the slash is the
     * last character: "a/b/report" gives "report", and "a/b/" gives null.
     */
    public String getLastPathSegment(String url) {
        if (url == null) {
            return null;
        }
        int length = url.length();
        int slashIndex = url.lastIndexOf("/");
        if (slashIndex >= 0 && ++slashIndex < length) {
            return url.substring(slashIndex);
        }
        return null;
    }

    public void openIconTarget(Activity activity, HomeIconEntryDetailBean iconConfig) {
        int version = iconConfig.getVersion();
        // An entry that needs a newer version than this build's version code opens a dialog
        // offering the app's own store page instead, and currentClickTitle stays empty.
        if (CommonUtils.getVersionCode(BaseApplication.getInstance()) < version) {
            new HintDialog(activity, "当前版本不支持打开该功能,是否更新到最新版本?", new HintDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    AdActionLauncher.openMarketDetail(activity.getPackageName());
                }
            }).show();
            return;
        }
        // Each handled type records the title plus the link, or the title plus the mini-program
        // app id for types 5 and 8. Type 4 and any other value do nothing.
        switch (iconConfig.getClick_type()) {
            case 1:
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getClick_link();
                String link = iconConfig.getClick_link();
                // For one fixed link on a ROM that RomUtils.isCustomRom flags, a market page is
                // opened instead of the web page.
                if ("https://entrance.app.example/assets/html/baibaoxiang/index.html".equals(link) && RomUtils.isCustomRom()) {
                    AdActionLauncher.openMarketDetail("com.dorsalia.video");
                } else {
                    AdActionLauncher.openWebPage(link);
                }
                break;
            case 2:  // 打开浏览器
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getClick_link();
                AdActionLauncher.openBrowser(iconConfig.getClick_link());
                break;
            case 3:  // 下载
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getClick_link();
                AdActionLauncher.downloadApk(iconConfig.getClick_link());
                break;
            case 5:  // 打开微信小程序
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getWxAppId();
                AdActionLauncher.launchWeChatMiniProgram(iconConfig.getWxAppId(), iconConfig.getWxUserName(), iconConfig.getWxPath());
                break;
            case 6:  // 打开应用市场
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getClick_link();
                AdActionLauncher.openMarketDetail(iconConfig.getClick_link());
                break;
            case 7:
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getClick_link();
                AdActionLauncher.openTarget(iconConfig.getClick_link(), activity);
                break;
            case 8:  // 打开QQ小程序
                currentClickTitle = iconConfig.getTitle() + "-" + iconConfig.getWxAppId();
                // Arguments go in a different order from the WeChat call: user name, path, then
                // app id.
                AdActionLauncher.startQqMiniApp(activity, iconConfig.getWxUserName(), iconConfig.getWxPath(), iconConfig.getWxAppId());
                break;
            default:
                break;
        }
    }

    public class HomeIconUpdateEvent extends Event {
    }

    private void reportIconClick(String clickType, String title) {
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        Application context = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        // The click type is the map key and the title is the value, sent under a fixed report key.
        builder.setMapKey(clickType);
        builder.setMapValue(title);
        builder.setReportKey("home_icon_click_repo_from_type");
        tracker.reportToUmeng(context, builder.build());
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
