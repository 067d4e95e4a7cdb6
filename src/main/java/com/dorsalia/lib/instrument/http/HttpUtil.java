/*
 * Static HTTP helpers around one shared OkHttpClient, which init builds with a cookie store, a DNS
 * resolver, a local-host interceptor, a dispatcher on the caller's executor and an optional disk
 * cache. Each helper turns its url argument into an HttpUrl through toHttpUrl and builds its
 * request through createRequestBuilder, which adds User-Agent and, when set, Authorization and
 * Referer from static fields. It then runs the call synchronously or enqueues it. init must run
 * before any request helper, since both the client and the User-Agent come from it.
 */
package com.dorsalia.lib.instrument.http;

import android.app.Application;
import android.os.Build;

import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.codec.internal.UrlCodec;
import com.dorsalia.lib.instrument.executor.GuardedHolder;
import com.dorsalia.lib.instrument.http.cache.CacheHelper;
import com.dorsalia.lib.instrument.http.callback.ClosingCallback;
import com.dorsalia.lib.instrument.http.cookie.CookieManager;
import com.dorsalia.lib.instrument.http.cookie.CookieStoreHolder;
import com.dorsalia.lib.instrument.http.cookie.CookieStore;
import com.dorsalia.lib.instrument.http.dns.DnsResolver;
import com.dorsalia.lib.instrument.http.dns.LocalHostRouter;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class HttpUtil {
  // 字符编码
  public final static UrlCodec UTF8 = new UrlCodec("UTF-8");

  /**
   * Set by init; every request sends it as the User-Agent header.
   */
  public static String userAgent;
  /**
   * Filled by init; every request helper and getClient take the client from here.
   */
  private static final GuardedHolder<OkHttpClient> okHttpClientHolder = new GuardedHolder<>();
  public static final Callback EMPTY_CALLBACK = ClosingCallback.INSTANCE;
  private static final GuardedHolder<CookieJar> cookieJarHolder = new GuardedHolder<>();
  /**
   * Seeded with Dns.SYSTEM; init swaps in the resolver the client uses.
   */
  private static final GuardedHolder<Dns> dnsHolder = new GuardedHolder<>(Dns.SYSTEM);

  /**
   * Sent as the Authorization header only while non-null; setAuthorization fills it once.
   */
  public static String authorization;
  public static String referer;
  private static final GuardedHolder<CookieStore> cookieStoreHolder = new GuardedHolder<>();

  /**
   * Accepts an HttpUrl, an HttpRequestBuilder or any object whose toString is a URL; a null or
   * unparsable value ends in a NullPointerException.
   */
  private static HttpUrl toHttpUrl(Object urlObject) {
    if (urlObject == null) {
      throw new NullPointerException("url can not be null");
    }

    if (urlObject instanceof HttpUrl) {
      return (HttpUrl) urlObject;
    }

    if (urlObject instanceof HttpRequestBuilder) {
      return toHttpUrl(((HttpRequestBuilder) urlObject).buildUrl());
    }


    String urlStr = urlObject.toString();

    if (urlStr.regionMatches(true, 0, "ws:", 0, 3)) {
      urlStr = "http:" + urlStr.substring(3);
    } else if (urlStr.regionMatches(true, 0, "wss:", 0, 4)) {
      urlStr = "https:" + urlStr.substring(4);
    }

    HttpUrl httpUrl = HttpUrl.parse(urlStr);
    // A failed parse gives null here, and the recursive call turns it into the "url can not be
    // null" exception.
    return toHttpUrl(httpUrl);
  }

  /**
   * Cache policy for every builder from newGetRequestBuilder, including post's.
   */
  private static CacheControl buildCacheControl() {
    // Request directives: accept a cached response up to 30 minutes old or stale by up to a day,
    // and ask for one that stays fresh at least another day.
    CacheControl.Builder ccBuilder = new CacheControl.Builder();
    ccBuilder.maxAge(30, TimeUnit.MINUTES);
    ccBuilder.maxStale(1, TimeUnit.DAYS);
    ccBuilder.minFresh(1, TimeUnit.DAYS);
    return ccBuilder.build();
  }

  /**
   * Sets no method; callers add get() or, as post does, post(body).
   */
  public static Request.Builder newGetRequestBuilder(Object url) {
    HttpUrl httpUrl = toHttpUrl(url);
    return createRequestBuilder(buildCacheControl()).url(httpUrl);
  }

  /**
   * 下载文件
   */
  public static boolean downloadToFile(Object url, File file) {
    // A null file throws here, outside the download method's error handling.
    return downloadToPathWithProgress(url, file.getAbsolutePath(), null);
  }

  public static boolean downloadToPath(Object url, String destPath) {
    return downloadToPathWithProgress(url, destPath, null);
  }

  /**
   * True only for a 2xx response whose body FileExUtils writes out successfully; any exception, a
   * bad url included, gives false. tickListener is passed through and may be null.
   */
  public static boolean downloadToPathWithProgress(Object url, String destPath, TickListener tickListener) {
    boolean r = false;
    InputStream inputStream = null;
    try {
      Request request = newGetRequestBuilder(url)
        .get()
        .build();
      Response response = okHttpClientHolder.getValue().newCall(request).execute();
      if (response.isSuccessful()) {
        inputStream = response.body().byteStream();
        r = FileExUtils.writeStreamToFile(inputStream, destPath, tickListener);
      } else {
        // The stream is never opened on this path, so the response is closed here; on success the
        // finally closes the body stream instead.
        IoUtils.closeQuietly(response);
      }
    } catch (Exception ex) {
    } finally {
      IoUtils.closeQuietly(inputStream);
    }
    return r;
  }

  /**
   * 获取文件大小
   */
  public static long getContentLength(Object url) {
    // Called outside the try, so a null or bad url throws to the caller.
    HttpUrl httpUrl = toHttpUrl(url);
    Request.Builder builder = newRequestBuilder()
      .head()
      .url(httpUrl)
      .cacheControl(CacheControl.FORCE_NETWORK);
    Call call = null;
    Response response = null;
    // Stays -1 on a non-2xx response or any exception; a 2xx response without a Content-Length
    // header gives 0.
    long contentLength = -1;
    try {
      call = okHttpClientHolder.getValue().newCall(builder.build());
      response = call.execute();
      if (response.isSuccessful()) {
        contentLength = Long.parseLong(response.header("content-length", "0"));
      }
      response.body().close();
      call.cancel();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return contentLength;
  }

  /**
   * 获取 网络 字符串
   */
  public static String getString(Object url) {
    // Returns null for a non-2xx response, a missing body, or an IOException or
    // NullPointerException, a bad url included; the response is closed in every case.
    String result = null;
    Response response = null;
    try {
      Call call = okHttpClientHolder.getValue().newCall(newGetRequestBuilder(url).get().build());
      response = call.execute();
      if (response != null && response.isSuccessful()) {
        ResponseBody body = response.body();
        result = body == null ? null : body.string();
      }
    } catch (NullPointerException ignored) {
    } catch (IOException ignored) {
    } finally {
      IoUtils.closeQuietly(response);
    }
    return result;
  }

  /**
   * The url is converted before enqueuing, so a bad url throws synchronously. Callbacks run on the
   * dispatcher's executor passed to init, and a non-2xx response or a missing body reaches
   * onFailure with null.
   */
  public static void getAsync(Object url, final ResponseCallback<String> callback) {
    Request.Builder builder =
      newGetRequestBuilder(url)
        .get();
    okHttpClientHolder.getValue()
      .newCall(builder.build())
      .enqueue(new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
          callback.onFailure(e);
          call.cancel();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
              try {
                // The finally closes the body even when onSuccess throws.
                callback.onSuccess(body.string());
              } finally {
                IoUtils.closeQuietly(body);
              }
              return;
            }
          }
          IoUtils.closeQuietly(response);
          callback.onFailure(null);
          call.cancel();
        }
      });
  }

  /**
   * Same as getString, but always goes to the network and logs failures under the "test_http" tag.
   */
  public static String getStringLogged(Object url) {
    String result = null;
    Response response = null;
    try {
      final Request.Builder builder = createRequestBuilder(CacheControl.FORCE_NETWORK).url(toHttpUrl(url)).get();
      final Request request = builder.build();
      final Call call = okHttpClientHolder.getValue().newCall(request);
      response = call.execute();
      if (response != null && response.isSuccessful()) {
        ResponseBody body = response.body();
        result = body == null ? null : body.string();
      }
    } catch (NullPointerException | IOException ex) {
      Logger.logInfo("test_http", ex);
    } finally {
      IoUtils.closeQuietly(response);
    }
    return result;
  }

  public static Request.Builder newRequestBuilder() {
    return createRequestBuilder(null);
  }

  /**
   * OkHttp rejects a null header value, so userAgent must be set, as init does; a null cc leaves
   * caching to the client's defaults.
   */
  public static Request.Builder createRequestBuilder(CacheControl cc) {
    Request.Builder builder = new Request.Builder();
    builder.header("User-Agent", userAgent);
    if (authorization != null)
      builder.header("Authorization", authorization);
    if (referer != null)
      builder.header("Referer", referer);
    if (cc != null)
      builder.cacheControl(cc);
    return builder;
  }

  /**
   * Like newGetRequestBuilder, but bypasses the cache.
   */
  public static Request.Builder newNoCacheRequestBuilder(Object url) {
    HttpUrl httpUrl = toHttpUrl(url);
    return createRequestBuilder(CacheControl.FORCE_NETWORK)
      .url(httpUrl);
  }


  public static String getWithParams(String url, Map<String, Object> params) throws Exception {
    StringBuilder paramsBuf = new StringBuilder();
    if (params != null && !params.isEmpty()) {
      // Becomes true after the first entry, so '&' goes only between pairs.
      boolean isFirstParam = false;
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        if (!isFirstParam) {
          isFirstParam = true;
        } else {
          paramsBuf.append("&");
        }
        paramsBuf.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode((entry.getValue() + ""), "utf-8")));
      }
    }
    String finalUrl = String.format("%s?%s", url, paramsBuf.toString());
    String result = null;
    Response response = null;
    try {
      Call call = okHttpClientHolder.getValue().newCall(newGetRequestBuilder(finalUrl).get().build());
      response = call.execute();
      if (response != null && response.isSuccessful()) {
        ResponseBody body = response.body();
        result = body == null ? null : body.string();
      }
    } catch (NullPointerException ignored) {
    } catch (IOException ignored) {
    } finally {
      IoUtils.closeQuietly(response);
    }
    return result;
  }

  /**
   * Returns null on any failure; a non-null Response belongs to the caller, who must close it. It
   * is built by newGetRequestBuilder, so those cache directives and headers apply.
   */
  public static Response post(Object url, RequestBody body) {
    Request request = newGetRequestBuilder(url).post(body).build();
    Response response = null;
    try {
      response = okHttpClientHolder.getValue().newCall(request).execute();
    } catch (Exception ex) {
      Logger.logInfo("test_http", "ex: ", ex);
    }
    return response;
  }

  /**
   * Like downloadToPathWithProgress, but hands the body's declared length to the writer and
   * deletes destPath whenever the response is not 2xx or an exception occurs.
   */
  public static boolean downloadWithLength(Object url, String destPath, TickListener tickListener) {
    boolean r = false;
    InputStream inputStream = null;
    try {
      Request request = newGetRequestBuilder(url)
        .get()
        .build();
      Response response = okHttpClientHolder.getValue().newCall(request).execute();
      Logger.logVerbose("test_content_length", response.body().contentLength());
      if (response.body() != null && response.isSuccessful()) {
        // OkHttp reports -1 here when the length is unknown.
        Long contentLength = response.body().contentLength();
        inputStream = response.body().byteStream();
        r = FileExUtils.writeStreamToFileWithLength(inputStream, destPath, contentLength, tickListener);
      } else {
        IoUtils.closeQuietly(response);
        FileExUtils.deleteFile(destPath);
      }
    } catch (Exception ex) {
      FileExUtils.deleteFile(destPath);
    } finally {
      IoUtils.closeQuietly(inputStream);
    }
    return r;
  }

  public static OkHttpClient getClient() {
    return okHttpClientHolder.getValue();
  }

  public static CookieStore getCookieStore() {
    return cookieStoreHolder.getValue();
  }

  public static Dns getDns() {
    return dnsHolder.getValue();
  }

  /**
   * Builds the single client: HTTP/1.1 only, redirects followed, cookies from CookieStoreHolder's
   * store. DNS and async calls both use the given executor. Must run before any request helper.
   */
  public static void init(Application application, ExecutorService executor, String channel) {
    // Built from the channel, the Android release, the SDK level and the build fingerprint, then
    // passed through CacheHelper.sanitize.
    userAgent = CacheHelper.sanitize("Elf Assistant (" + channel + "; 5.4.6.000; 546000; ) "
      + "Android (" + Build.VERSION.RELEASE + "; " + Build.VERSION.SDK_INT + "; " + Build.FINGERPRINT + ")");
    try {
      SSLContext.getInstance("TLSv1.2");
    } catch (Throwable e) {
    }
    CookieStoreHolder.getStore(application);
    CookieStore cookieStore = CookieStoreHolder.getStore(application);
    CookieManager cookieManager = new CookieManager(cookieStore);
    DnsResolver dnsResolver = DnsResolver.create(executor);
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
      .connectTimeout(300, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS)
      .retryOnConnectionFailure(true)
      .protocols(Util.immutableList(Protocol.HTTP_1_1))
      .followRedirects(true)
      .followSslRedirects(true)
      .cookieJar(cookieManager)
      .dns(dnsResolver)
      .addInterceptor(new LocalHostRouter())
      .dispatcher(new Dispatcher(executor));
    // With no cache directory, or if creating the cache fails, the client runs without a disk
    // cache.
    try {
      File cacheDir = CacheHelper.getCacheDir();
      if (cacheDir != null) {
        clientBuilder.cache(new Cache(cacheDir, CacheHelper.calculateCacheSize(cacheDir)));
      }
    } catch (Exception ignored) {
    }

    // Stored only after the client is built, so the client held here already uses the cookie
    // manager and resolver stored next to it.
    okHttpClientHolder.setValue(clientBuilder.build());
    cookieStoreHolder.setValue(cookieStore);
    cookieJarHolder.setValue(cookieManager);
    dnsHolder.setValue(dnsResolver);
    // Starts Glide for this application as part of the same setup.
    com.bumptech.glide.Glide.get(application);
  }

  /**
   * 仅在尚未设置且传入值非空时设置公有 Authorization 属性
   */
  public static void setAuthorization(String auth) {
    // Only the first non-null value sticks; later calls leave the header unchanged.
    if (authorization == null && auth != null) {
      authorization = auth;
    }
  }
}
