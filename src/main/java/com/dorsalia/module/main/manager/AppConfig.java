/*
 * Keeps app preferences and server-fetched settings in one key-value store taken from
 * ConfigCenter.getMainConfig() in the constructor, and reads them back through typed getters.
 * refreshDynamicConfig starts three background fetches (the qqgroup, wallpaper_size and vc_examine
 * JSON files), at most once per 12-hour window. Each fetch writes its result into the store, and
 * getters such as getCallShowNum, getWallpaperStandardSize and getVersionUpdate later read or
 * parse it. requestFontList saves the raw font-list response, and getThemeFontList turns it into
 * beans with full URLs. A static helper builds a VIEW intent limited to one package and starts it.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.HotSearchTagData;
import com.dorsalia.module.main.bean.WallPaperStandardBean;
import com.dorsalia.module.main.bean.ad.VersionCodeBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontDataBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontGeneralBean;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 应用配置类
 */
public class AppConfig {

    /**
     * The one store every getter and setter uses. Each save/get pair must use the same
     * string-literal key, so changing a key on one side only breaks that pair.
     */
    private ConfigEditor<String> cache;

    /**
     * Type 1 uses data unchanged, and types 2 and 3 append a card_type/source query. Any other
     * type returns false without starting anything. The append begins with '&', so for types 2 and
     * 3 data must already carry a query string.
     */
    public static boolean openQQChat(Context context, int type, CharSequence data) {
        String url = null;
        switch (type) {
            case 1:
                // Concatenating with "" turns the CharSequence into a String; null data becomes
                // the text "null".
                url = data + "";
                break;

            case 2:
                url = data + "&card_type=person&source=qrcode";
                break;

            case 3:
                url = data + "&card_type=group&source=qrcode";
                break;

            default:
                break;
        }

        if (url == null) {
            return false;
        }

        // setPackage lets only that one app resolve the intent, and the result of
        // IntentUtils.startActivity is returned as the method's result.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.tencent.mobileqq");
        // NEW_TASK is needed because context may not be an Activity, and Android requires this
        // flag to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IntentUtils.startActivity(context, intent);
    }

    /**
     * volatile makes sure the double-checked getInstance never hands another thread a partly built
     * object.
     */
    public static volatile AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (UgcRequestManager.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 请求QQ群号
     */
    private void requestQQGroup() {
        // Tag "test_qq_group" pairs with the response log in handleQQGroupResponse.
        Logger.logInfo("test_qq_group", "reqQQGroup");
        String url = ServerUrls.baseUrl + "butterfly/pure/qqgroup.json";
        // call() does the blocking HTTP fetch, and its return value, null on failure, is passed to
        // onResult.
        TaskScheduler.executeTask(new AsyncCallback<String>() {
            @Override
            public String call() throws InterruptedException {
                return HttpUtil.getString(url);
            }

            @Override
            public void onResult(String s) {
                handleQQGroupResponse(s);
            }
        });
    }

    private void requestWallpaperSize() {
        String url = ServerUrls.baseUrl + "butterfly/pure/wallpaper_size.json";
        TaskScheduler.executeTask(new AsyncCallback<String>() {
            @Override
            public String call() throws InterruptedException {
                return HttpUtil.getString(url);
            }

            @Override
            public void onResult(String s) {
                // A null response leaves the stored size unchanged. optInt gives 0 for a missing
                // key, so a body without height/width saves 0 for that side.
                if (s != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                        int stdHeight = json.optInt("height");
                        int stdWidth = json.optInt("width");

                        WallPaperStandardBean standardBean = new WallPaperStandardBean();
                        standardBean.setStandardHeight(stdHeight);
                        standardBean.setStandardWidth(stdWidth);
                        saveWallpaperStandardSize(standardBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void requestVersionCode() {
        String url = ServerUrls.baseUrl + "butterfly/pure/vc_examine.json";
        TaskScheduler.executeTask(new AsyncCallback<String>() {
            @Override
            public String call() throws InterruptedException {
                return HttpUtil.getStringLogged(url);
            }

            @Override
            public void onResult(String s) {
                // The raw body is stored unparsed; getVersionUpdate parses it on each read.
                saveVersionUpdate(s);
            }
        });
    }


    /**
     * On a null body or bad JSON both values stay null. optString returns "" for a missing key.
     * Both save methods skip null and empty values, so a failed fetch keeps the previously stored
     * numbers.
     */
    private void handleQQGroupResponse(String response) {
        Logger.logInfo("test_qq_group", "result:[" + response + "]");
        String callShowNum = null;
        String payQQNumber = null;
        if (response != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(response);
                callShowNum = json.optString("callshowNumber");
                payQQNumber = json.optString("payQQNumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveCallShowNum(callShowNum);
        savePayQQNumber(payQQNumber);
    }

    private void saveCallShowNum(String callShowNum) {
        if (!StringUtils2.isEmpty(callShowNum)) {
            cache.putString("callShowNum", callShowNum);
        }
    }

    private void savePayQQNumber(String payQQNumber) {
        if (!StringUtils2.isEmpty(payQQNumber)) {
            cache.putString("payQQNumber", payQQNumber);
        }
    }


    public boolean isDownloadFirst() {
        // Defaults to true until clearDownloadFirst stores false.
        return cache.getBoolean("download_first", true);
    }

    public int getUserScreenWidth() {
        // 0 until saveUserScreenWidth has stored a width.
        return cache.getInt("user_screen_width", 0);
    }

    public HotSearchTagData getHotSearchTag() {
        String json = cache.getString("key_search_hot_tag_v2", "");
        // Reads the JSON written by saveHotSearchTag under the same key.
        return JsonUtils.readString(json, HotSearchTagData.class);
    }

    /**
     * Parses the raw response saved by requestFontList and rebuilds absolute URLs on every call.
     * Because it starts from the stored relative paths each time, prefixes never pile up. Returns
     * an empty list when nothing is stored or either parsing level yields null.
     */
    public List<ThemeFontBean> getThemeFontList() {
        String json = cache.getString("theme_req_font_list", null);
        if (!StringUtils2.isEmpty(json)) {
            ThemeFontGeneralBean generalBean = JsonUtils.readString(json, ThemeFontGeneralBean.class);
            if (generalBean != null) {
                ThemeFontDataBean dataBean = generalBean.getThemeFontDataBean();
                if (dataBean != null) {
                    List<ThemeFontBean> list = dataBean.getList();

                    for (ThemeFontBean fontBean : list) {
                        // Joins domain and relative path with "/". For example, urlDomain "d" and
                        // url "f.ttf" give "d/f.ttf". The icon uses iconDomain, while the url,
                        // pvIcon and dlIcon use urlDomain.
                        fontBean.setUrl(dataBean.getUrlDomain() + "/" + fontBean.getUrl());
                        fontBean.setIcon(dataBean.getIconDomain() + "/" + fontBean.getIcon());
                        fontBean.setPvIcon(dataBean.getUrlDomain() + "/" + fontBean.getPvIcon());
                        fontBean.setDlIcon(dataBean.getUrlDomain() + "/" + fontBean.getDlIcon());
                    }
                    return list;
                }
            }
        }

        return new ArrayList<>();
    }

    public VersionCodeBean getVersionUpdate() {
        // Returns null until a vc_examine response has been stored.
        String json = cache.getString("version_update", null);
        if (!StringUtils2.isEmpty(json)) {
            return JsonUtils.readString(json, VersionCodeBean.class);
        }
        return null;
    }

    private void saveVersionUpdate(String data) {
        if (data != null) {
            cache.putString("version_update", data);
        }
    }

    public WallPaperStandardBean getWallpaperStandardSize() {
        String json = cache.getString("wallpaper_standard_size", null);
        if (!StringUtils2.isEmpty(json)) {
            return JsonUtils.readString(json, WallPaperStandardBean.class);
        }
        return null;
    }

    /**
     * 获取自定义小部件配置
     */
    public String getCustomWidgetConfig() {
        String json = cache.getString("key_custom_widget", "");
        // Parsing and re-serializing returns the config in CustomWidgetConfig's own JSON form; if
        // parsing yields null the result is "".
        CustomWidgetConfig customWidgetConfig = JsonUtils.readString(json, CustomWidgetConfig.class);
        return customWidgetConfig == null ? "" : customWidgetConfig.toJSONString();
    }

    public boolean isHaveShownGuideDialog() {
        return cache.getBoolean("have_show_guide_dialog", false);
    }

    public void refreshDynamicConfig() {
        long timestamp = System.currentTimeMillis();

        long lastTimestamp = cache.getLong("dynamic_config_req_last_time", 0);
        // Math.abs makes a clock moved backwards count as elapsed time, too. For example, a diff
        // of 13 hours gives hour 13, which is above 12 and triggers the fetches.
        long diff = Math.abs(timestamp - lastTimestamp);
        long hour = TimeUnits.millisToHours(diff);
        // refresh on first run, then at most once every 12 hours
        if (lastTimestamp == 0 || hour > 12) {
            requestQQGroup();
            requestWallpaperSize();
            requestVersionCode();
            // The time is stored as soon as the requests start, not when they succeed, so failed
            // fetches are not retried until the next 12-hour window.
            cache.putLong("dynamic_config_req_last_time", timestamp);
        }
    }

    public String getCallShowNum() {
        return cache.getString("callShowNum", null);
    }

    public AppConfig() {
        // Binds the store once, and every method relies on cache being set here.
        this.cache = ConfigCenter.getMainConfig();
    }

    public void saveUserScreenWidth(int userScreenWidth) {
        cache.putInt("user_screen_width", userScreenWidth);
    }


    public void clearDownloadFirst() {
        cache.putBoolean("download_first", false);
    }

    /**
     * The version name of the running app, saved on each start of the main screen.
     */
    public void saveAppVersionName(String versionName) {
        cache.putString("app_version_name", versionName);
    }

    public void saveHotSearchTag(HotSearchTagData tagData) {
        cache.putString("key_search_hot_tag_v2", tagData.toJSONString());
    }

    public void setAllowShowVipEndDialog(boolean allowShowVipEndDialog) {
        cache.putBoolean("is_allow_show_vip_end_dialog", allowShowVipEndDialog);
    }

    public boolean isAllowShowVipEndDialog() {
        // The stored flag counts only while UserManager reports the VIP as expired; otherwise this
        // always returns false.
        if (UserManager.getInstance().isVipExpired()) {
            return cache.getBoolean("is_allow_show_vip_end_dialog", false);
        }
        return false;
    }

    public boolean isHomeAgreePolicy() {
        return cache.getBoolean("home_agree_policy", false);
    }

    public void saveThemeFontList(String json) {
        // Stores the string exactly as given; getThemeFontList treats a null or empty value as no
        // list.
        cache.putString("theme_req_font_list", json);
    }

    public void saveWallpaperStandardSize(WallPaperStandardBean standardBean) {
        // standardBean must not be null, since it is serialized straight away.
        cache.putString("wallpaper_standard_size", standardBean.toJSONString());
    }

    public void requestFontList() {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.PANDA_URL);
        builder.appendPath("/wallpaperTheme/get/font/list/");
        // Adds the number 1 as the last path segment after ".../font/list/".
        builder.appendPathLong(1L);
        ApiClient.getInstance().newRequest(builder).enqueue(new StringCallback() {
            @Override
            public void onResult(String s, Throwable throwable) {
                Logger.logInfo("test_font_list:", s);
                // The response is saved without checking throwable.
                saveThemeFontList(s);
            }
        });
    }

    public void agreeHomePolicy() {
        cache.putBoolean("home_agree_policy", true);
    }

    public void setHaveShownGuideDialog(boolean haveShownGuideDialog) {
        cache.putBoolean("have_show_guide_dialog", haveShownGuideDialog);
    }
}
