package com.dorsalia.module.main;

import android.os.Environment;

/**
 * The app's server roots. Every URL here is built from one setting, the system property
 * "elf.server.url" (default "http://127.0.0.1:8080/", this machine), which must end with "/".
 * Callers read the constants directly or implement this interface to inherit them.
 */
public interface ServerUrls {
    /** Host root; callers append "panda/…" and "report/…" themselves. */
    String baseUrl = System.getProperty("elf.server.url", "http://127.0.0.1:8080/");
    String BASE_URL = baseUrl;
    /** Retrofit base; relative paths resolve against it. */
    String BASE_SPARE_URL = baseUrl;
    /** Payment root ("payment/v2/…"). */
    String API_BASE_URL = baseUrl;
    String pandaUrl = baseUrl + "panda/";
    String PANDA_URL = pandaUrl;
    /** Account API root: a GET on it returns the signed-in user; login, signup… are relative. */
    String authUrl = baseUrl + "account/";

    /** Static JSON configs. */
    String BANNER_JSON_URL = baseUrl + "content/json/index/banner.json";
    String LATTICE_JSON_URL = baseUrl + "content/json/index/lattice.json";
    String USER_CENTER_JSON_URL = baseUrl + "content/json/index/user-center.json";
    String floatViewConfigUrl = baseUrl + "content/json/index/float-view.json";
    String HOT_WORDS_JSON_URL = baseUrl + "content/json/hotwords/search-hot-words.json";

    /** Reports. */
    String BANNER_REPORT_URL = baseUrl + "report/index/banner";
    String LATTICE_REPORT_URL = baseUrl + "report/index/lattice";
    String USER_CENTER_REPORT_URL = baseUrl + "report/index/user-center";
    String WP_EVENT_URL = baseUrl + "report/wp/event";
    String SATISFY_REPORT_URL = baseUrl + "report/satisfy/template";

    /** Upload tokens, submissions and ids. */
    String WALLPAPER_TOKEN_URL = pandaUrl + "token/wallpaper/plugin";
    String WALLPAPER_SUBMIT_URL = pandaUrl + "wallpaper/plugin/submit";
    String AVATAR_UPLOAD_URL = pandaUrl + "token/transparent/avatar";
    String countdownAllocateUrl = pandaUrl + "countdown/allocate/export/id";

    /** The QQ profile card: its config (themes, templates, stickers, logos, effects), file upload and save. */
    String QQ_CARD_CONFIG_URL = pandaUrl + "qqcard/config";
    String QQ_CARD_UPLOAD_URL = pandaUrl + "qqcard/upload";
    String QQ_CARD_SAVE_URL = pandaUrl + "qqcard/save";

    /** Weather forecast of an area ("?city=<AMap area code>&extensions=all"), in AMap's weather JSON. */
    String weatherUrl = baseUrl + "weather/weatherInfo";

    /** Local directory for downloaded APKs (not a URL). */
    String apkDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
}
