package com.dorsalia.module.main.api;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.ParamsType;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;

import okhttp3.HttpUrl;

/**
 * Membership orders and redeem codes (ContentManager): the order history, a refund request,
 * redeeming a code and the user's codes, on the base server.
 */
public class ContentApi {
    private final HttpUrl baseUrl;
    private final ApiClient client;

    public ContentApi(HttpUrl baseUrl, ApiClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    /** Membership orders from index begin to end. */
    public void requestPaged(EventCodedBeanCallback<? extends Bean> callback, int begin, int end) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("panda/vip/order/list");
        builder.appendPathLong(begin);
        builder.appendPathLong(end);
        client.newRequest(builder).enqueue(callback);
    }

    /** Asks a refund of the order traceNo, with the reason and a contact. */
    public void requestWithThreeStrings(String traceNo, String reason, String contact,
                                        EventCodedBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("panda/vip/order/refund");
        HttpParams params = builder.getParams(ParamsType.BODY);
        params.putString("trace_no", traceNo);
        params.putString("reason", reason);
        params.putString("contact", contact);
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /** Redeems a membership code. */
    public void requestWithKey(EventBeanCallback<? extends Bean> callback, String code) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl, HttpMethod.POST);
        builder.appendPath("panda/vip/code/active");
        builder.getParams(ParamsType.BODY).putString("code", code);
        if (client.signParams(builder, ParamsType.BODY)) {
            client.newRequest(builder).enqueue(callback);
        }
    }

    /** The codes this user has redeemed. */
    public void requestWithCallback(EventBeanCallback<? extends Bean> callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(baseUrl);
        builder.appendPath("panda/vip/code/list");
        client.newRequest(builder).enqueue(callback);
    }
}
