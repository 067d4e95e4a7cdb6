/*
 * Builds payment requests and enqueues them through the injected ApiClient with the caller's
 * callback. createOrder posts pid, tid and a device id to an order path whose last segment is the
 * install channel. fetchPrice reads the current price, and requestUrl calls a full URL handed down
 * by the server.
 */
package com.dorsalia.module.main.api;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import okhttp3.HttpUrl;

/**
 * @Description: 支付相关
 */
public class PaymentApi {
  private HttpUrl baseUrl;
  private ApiClient client;

  public PaymentApi(HttpUrl baseUrl, ApiClient client) {
    this.baseUrl = baseUrl;
    this.client = client;
  }

  /**
   * 通过下发的链接 请求
   */
  public void requestUrl(@NonNull EventBeanCallback<? extends Bean> callback, @NonNull String url) {
    // The URL is used exactly as given, without baseUrl, so the caller supplies the whole address.
    HttpRequestBuilder builder = new HttpRequestBuilder(url);
    client.newRequest(builder).enqueue(callback);
  }

  /**
   * 创建订单
   */
  public void createOrder(EventCodedBeanCallback<? extends Bean> callback, int pid, int tid) {
    // Reads the channel written into the installed package; when none is found the fixed default
    // string is used, so the order path always gets a channel segment.
    String walleChannelName = WalleChannelReader.getChannel(BaseApplication.getInstance(), "xiaomi");
    // The ids are sent as decimal strings, so pid 12 becomes "12".
    String pidStr = Integer.toString(pid);
    String tidStr = Integer.toString(tid);

    HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
    // The path starts with a slash, and the channel follows as its own segment.
    builder.appendPath("/payment/v2/generate/order");
    builder.appendPath(walleChannelName);
    HttpParams params = builder.getParams(ParamsType.BODY);
    params.putString("pid", pidStr);
    params.putString("imeiCode", DeviceConfig.getDeviceIdForGeneral(BaseApplication.getInstance()));
    params.putString("tid", tidStr);
    Logger.logInfo("test_bill", "request order url = " + builder.toString());
    Logger.logInfo("test_bill", "request order pid = " + pidStr);
    Logger.logInfo("test_bill", "request order tid = " + tidStr);
    client.newRequest(builder).enqueue(callback);
  }

  /**
   * 刷新价格
   */
  public void fetchPrice(EventCodedBeanCallback<? extends Bean> callback) {
    HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
    builder.appendPath("/payment/v2/get/price");
    client.newRequest(builder).enqueue(callback);
  }
}
