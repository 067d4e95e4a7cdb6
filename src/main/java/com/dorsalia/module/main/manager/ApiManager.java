package com.dorsalia.module.main.manager;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.api.PaymentApi;

import okhttp3.HttpUrl;

/**
 * Api接口访问
 */
public class ApiManager {
  private PaymentApi apiClient;
  private static ApiManager instance;

  /**
   * Private so that instances only come from getInstance. The base URL is parsed once, here.
   */
  private ApiManager() {
    this.apiClient = new PaymentApi(HttpUrl.parse(ServerUrls.API_BASE_URL), ApiClient.getInstance());
  }

  /**
   * Creates the instance lazily. The second null check inside the lock stops two threads that both
   * saw null from each building a manager.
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
    apiClient.createOrder(callback, page, pageSize);
  }

  /**
   * @param callback callback
   */
  public final void enqueueAll(@NonNull EventCodedBeanCallback<? extends Bean> callback) {
    apiClient.fetchPrice(callback);
  }
}
