/*
 * Stand-in for the app's own backend (account, works, gallery, forum, notices, configs, uploads,
 * payment). The real server cannot be reached; this one keeps its state in memory, seeded from
 * stubs/server/seed.json, and binds 127.0.0.1 only. Built on the JDK HttpServer and Gson.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Roots of the app's URL constants under this one host (base = {@link #baseUrl()}):
 * B BASE_URL and S BASE_SPARE_URL = base; P PANDA_URL = base + "panda/"; U = base + "panda/ugc/";
 * A authUrl = base + "account/"; $ API_BASE_URL = base. Static JSON and the other fixed URLs are
 * the constants below, each relative to base.
 */
public final class StubServer {

    public static final String AUTH_PATH = "account/";
    public static final String PANDA_PATH = "panda/";

    // Static JSON configs (served from the "static" object of seed.json, or built from state).
    public static final String LABELS_JSON = "content/json/countdown/labels-v4.json";
    public static final String LABELS_TEST_JSON = "content/test-json/countdown/labels-v4.json";
    public static final String WIDGET_CATEGORIES_JSON = "content/json/countdown/widget-list.json";
    public static final String FORUM_TAGS_JSON = "content/json/hotwords/forum-post-tags-v3.json";
    public static final String POST_CONFIG_JSON = "butterfly/pure/bbs_post_config.json";
    public static final String WIDGET_LOCK_JSON = "butterfly/pure/widget_lock_config.json";
    public static final String QQ_GROUP_JSON = "butterfly/pure/qqgroup.json";
    public static final String WALLPAPER_SIZE_JSON = "butterfly/pure/wallpaper_size.json";
    public static final String VC_EXAMINE_JSON = "butterfly/pure/vc_examine.json";
    public static final String TUTORIAL_JSON = "content/json/skill/android-tutorial.json";
    public static final String AD_POLICY_JSON = "content/json/ads/elf-android-flow.json";
    public static final String AD_POLICY_AUDIT_JSON = "content/json/ads/elf-android-flow-audit.json";
    public static final String AD_POLICY_OPPO_JSON = "content/json/ads/elf-android-flow-oppo.json";
    public static final String APP_AD_POLICY_JSON = "content/json/ads/app-android-flow.json";
    public static final String APP_AD_POLICY_AUDIT_JSON = "content/json/ads/app-android-flow-audit.json";
    public static final String LATTICE_JSON = "content/json/index/lattice.json";
    public static final String USER_CENTER_JSON = "content/json/index/user-center.json";
    public static final String BANNER_JSON = "content/json/index/banner.json";
    public static final String FLOAT_VIEW_JSON = "content/json/index/float-view.json";
    public static final String HOT_WORDS_JSON = "content/json/hotwords/search-hot-words.json";
    public static final String BUBBLE_JSON = "assets/images/Bubble/Bubble-2.json";
    public static final String KOM_JSON = "assets/zip/kom/kom.json";
    public static final String GRID_TEMPLATES_JSON = "assets/zip/widget/widget_v2.json";
    public static final String AVATAR_NAV_JSON = "butterfly/pure/picture-avatar-bottom-nav-list.json";
    public static final String WALLPAPER_NAV_JSON = "butterfly/pure/picture-wallapper-bottom-nav-last-item.json";
    public static final String UPLOAD_ICON_LIST_JSON = "butterfly/pure/theme_upload_icon_list.json";
    public static final String FONT_INDEX_JSON = "content/json/index/ttf.json";

    // Other fixed URLs of the ServerUrls holder (relative to base).
    public static final String BANNER_REPORT_URL = "report/index/banner";
    public static final String LATTICE_REPORT_URL = "report/index/lattice";
    public static final String USER_CENTER_REPORT_URL = "report/index/user-center";
    public static final String WP_EVENT_URL = "report/wp/event";
    public static final String SATISFY_REPORT_URL = "report/satisfy/template";
    public static final String WALLPAPER_TOKEN_URL = "panda/token/wallpaper/plugin";
    public static final String WALLPAPER_SUBMIT_URL = "panda/wallpaper/plugin/submit";
    public static final String AVATAR_UPLOAD_URL = "panda/token/transparent/avatar";
    public static final String COUNTDOWN_ALLOCATE_URL = "panda/countdown/allocate/export/id";
    /** Uploaded bytes: PUT/POST base + FILES_PATH + key stores, GET serves them back. */
    public static final String FILES_PATH = "files/";

    private final HttpServer server;
    private final Store store;

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        Store store = Store.load();
        WorkFiles.seed(store);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Router router = new Router(store);
        AccountHandlers.register(router, store);
        WorkHandlers.register(router, store);
        ForumHandlers.register(router, store);
        NoticeHandlers.register(router, store);
        ConfigHandlers.register(router, store);
        UploadHandlers.register(router, store);
        PaymentHandlers.register(router, store);
        ExamineHandlers.register(router, store);
        PageHandlers.register(router, store);
        GridTemplateHandlers.register(router, store);
        CoralHandlers.register(router, store);
        WeatherHandlers.register(router, store);
        GalleryToolHandlers.register(router, store);
        LivePaperHandlers.register(router, store);
        MusicHandlers.register(router, store);
        GridHandlers.register(router, store);
        ThemeFileHandlers.register(router, store);
        DynamicAvatarHandlers.register(router, store);
        LivePaperUploadHandler.register(router, store);
        LockScreenHandler.register(router, store);
        WorkCommentHandler.register(router, store);
        CardHandler.register(router, store);
        WorkFiles.placeholders(store);
        http.createContext("/", router);
        http.start();
        StubServer s = new StubServer(http, store);
        store.baseUrl = s.baseUrl();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("[stubserver] listening on " + s.baseUrl());
    }
}
