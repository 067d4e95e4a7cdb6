/*
 * Lazily builds one shared client bound to the base URL in ServerUrls. The three enqueue methods
 * forward to PaymentApi, which delivers beans to typed callbacks. The Coral methods each start
 * from coralRequest, which prefixes /coral/v1 and adds a timestamp, then add their own fields and
 * a sign from CoralAdManager, and queue the request on the shared ApiClient with a StringCallback.
 */
package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.PaymentApi;

import okhttp3.HttpUrl;

/**
 * Api接口访问
 */
public class ApiManager {
  /**
   * Built once in the constructor from the parsed base URL and the shared ApiClient; every payment
   * call goes through it.
   */
  private PaymentApi apiClient;
  /**
   * Volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
   * built.
   */
  private static volatile ApiManager instance;

  private ApiManager() {
    this.apiClient = new PaymentApi(HttpUrl.parse(ServerUrls.API_BASE_URL), ApiClient.getInstance());
  }

  /**
   * Double-checked locking: the outer check skips the lock once the instance exists, and the inner
   * check under the lock stops two threads that both saw null from each building a client.
   */
  public static ApiManager getInstance() {
    if (instance == null) {
      synchronized (ApiManager.class) {
        if (instance == null) {
          instance = new ApiManager();
        }
      }
    }
    return instance;
  }

  /**
   * @param callback callback
   * @param url      url
   */
  public final void enqueue(@NonNull EventBeanCallback<? extends Bean> callback,
                            @NonNull String url) {
    apiClient.requestUrl(callback, url);
  }

  /**
   * @param callback callback
   * @param page     页码
   * @param pageSize 页宽
   */
  public final void enqueuePaged(@NonNull EventCodedBeanCallback<? extends Bean> callback,
                                 int page, int pageSize) {
    // Passes page and pageSize to PaymentApi.createOrder unchanged; no range check is made here.
    apiClient.createOrder(callback, page, pageSize);
  }

  /**
   * @param callback callback
   */
  public final void enqueueAll(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
    apiClient.fetchPrice(callback);
  }

  /**
   * The coin tasks and mall (Coral), beside the payment calls on the same server; each answers
   * JSON that the caller reads itself.
   */
  public static HttpRequestBuilder coralRequest(String path, HttpMethod method) {
    // The two path parts are appended in order, so path "coins" ends up under /coral/v1. The
    // timestamp is read from CoralAdManager.requestTimestamp when the builder is created, not when
    // the request is sent.
    HttpRequestBuilder builder = new HttpRequestBuilder(HttpUrl.parse(ServerUrls.API_BASE_URL), method);
    builder.appendPath("/coral/v1");
    builder.appendPath(path);
    builder.putQueryString("timestamp", CoralAdManager.requestTimestamp);
    return builder;
  }

  private static void enqueueCoral(HttpRequestBuilder builder, StringCallback callback) {
    // Every Coral call ends here: the builder becomes a request on the shared ApiClient, which is
    // queued with the given callback.
    ApiClient.getInstance().newRequest(builder).enqueue(callback);
  }

  /** A finished task: params is CoralTaskTypes.buildReportParams. */
  public void reportTask(StringCallback callback, String params) {
    // The report string travels as the single body field named data.
    HttpRequestBuilder builder = coralRequest("task/report", HttpMethod.POST);
    builder.putBodyObject("data", params);
    enqueueCoral(builder, callback);
  }

  public void getCoins(StringCallback callback, String accountId, String loginKey) {
    HttpRequestBuilder builder = coralRequest("coins", HttpMethod.GET);
    builder.putQueryString("account_id", accountId);
    builder.putQueryString("login_key", loginKey);
    // buildAccountSign takes no arguments, so accountId and loginKey are sent beside the sign but
    // are not inputs to it.
    builder.putQueryString("sign", CoralAdManager.buildAccountSign());
    enqueueCoral(builder, callback);
  }

  public void getGoods(StringCallback callback, String accountId) {
    HttpRequestBuilder builder = coralRequest("goods", HttpMethod.GET);
    builder.putQueryString("account_id", accountId);
    builder.putQueryString("sign", CoralAdManager.buildAccountSign());
    enqueueCoral(builder, callback);
  }

  public void getGoodsDetail(StringCallback callback, int mid, String accountId, String deviceId) {
    HttpRequestBuilder builder = coralRequest("goods/detail", HttpMethod.GET);
    builder.putQueryInt("mid", mid);
    builder.putQueryString("account_id", accountId);
    builder.putQueryString("device_id", deviceId);
    // Unlike the account-only calls, this sign is built from the same mid, accountId and deviceId
    // that go in the query.
    builder.putQueryString("sign", CoralAdManager.buildGoodsSign(mid, accountId, deviceId));
    enqueueCoral(builder, callback);
  }

  public void exchangeGoods(StringCallback callback, int mid, String accountId, String deviceId,
                            String excDetail, int count, String loginKey) {
    HttpRequestBuilder builder = coralRequest("exchange", HttpMethod.POST);
    builder.putBodyInt("mid", mid);
    builder.putBodyObject("account_id", accountId);
    builder.putBodyObject("device_id", deviceId);
    builder.putBodyObject("exc_detail", excDetail);
    builder.putBodyInt("count", count);
    builder.putBodyObject("login_key", loginKey);
    // mid and count go in the body as ints and the rest as objects; loginKey is sent but is not an
    // input to buildExchangeSign.
    builder.putBodyObject("sign", CoralAdManager.buildExchangeSign(mid, accountId, deviceId, excDetail, count));
    enqueueCoral(builder, callback);
  }

  public void getExchangeRecords(StringCallback callback, String accountId) {
    HttpRequestBuilder builder = coralRequest("exchange/records", HttpMethod.GET);
    builder.putQueryString("account_id", accountId);
    builder.putQueryString("sign", CoralAdManager.buildAccountSign());
    enqueueCoral(builder, callback);
  }

  public void reduceCoin(StringCallback callback, String accountId, int coins, String loginKey) {
    HttpRequestBuilder builder = coralRequest("coins/reduce", HttpMethod.POST);
    builder.putBodyObject("account_id", accountId);
    builder.putBodyInt("coin_num", coins);
    // The remark is always the fixed value "a", and the sign covers only accountId and coins.
    builder.putBodyObject("remark", "a");
    builder.putBodyObject("login_key", loginKey);
    builder.putBodyObject("sign", CoralAdManager.buildCoinReduceSign(accountId, coins));
    enqueueCoral(builder, callback);
  }
}
