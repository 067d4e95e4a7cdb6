/*
 * Sends "satisfy" reports for works to the server as signed GET requests and retries reports saved
 * for later. Both request methods sign their parameters with ApiClient.signParams and copy
 * timestamp, nonce_str and sign into the query next to the same values that were signed.
 * reportMultiWork tells its callback whether a response body arrived. resendSavedReports uses that
 * answer to delete each saved report from the "report_key" map once it has been sent.
 */
package com.dorsalia.module.main.manager;

import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.manager.monitor.MonitorDataReportBean;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {

    /**
     * Report-type values for callers; these fields are public and not final.
     */
    public static String TYPE_WALLPAPER = "wallpaper";
    public static String TYPE_SET = "set";
    public static String TYPE_AVATAR = "avatar";

    /**
     * Receives true when a response body came back and false when it was null.
     */
    interface ReportCallback {
        void onResult(boolean isSuccess);
    }

    public static volatile ReportManager instance;

    private ReportManager() {

    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }


    /**
     * Re-sends the reports stored under "report_key" and removes each one once it succeeds.
     */
    public void resendSavedReports() {
        // Each map value is the JSON of a MonitorDataReportBean, keyed by an entry id.
        HashMap<String, String> map = CommonUtils.loadStringMap("report_key");
        if (map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String json = entry.getValue();
                Logger.logInfo("test_report_work:", "json:" + json);
                MonitorDataReportBean bean = JsonUtils.readString(json, MonitorDataReportBean.class);
                // One request per entry. Requests are asynchronous, so entries are removed later
                // from the callback, and any entry whose request fails stays saved for the next
                // call.
                reportMultiWork(bean.getIdListString(), bean.getWorkType(), bean.getReportType(), aBoolean -> {
                    if (aBoolean) {
                        CommonUtils.removeMapEntry(entry.getKey(), "report_key");
                        Logger.logInfo("test_report_work", "" + entry.getKey());
                    }
                });
            }
        }
    }


    /**
     * Sends one report and ignores the result; the caller gets no success signal.
     */
    public static void reportWork(String id, String work, String reportType) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.BASE_URL, HttpMethod.GET);
        builder.appendPath("/report/satisfy/android/work/");
        builder.appendPath(reportType);
        HttpParams httpParams = new HttpParams();
        httpParams.putObject("", id);
        httpParams.putObject("work", work);
        // The same two parameters go into both the signature and the query, and only timestamp,
        // nonce_str and sign are taken from the returned map.
        HashMap<String,Object> map = ApiClient.getInstance().signParams(httpParams);
        builder.putQueryString("", id);
        builder.putQueryString("work", work);
        builder.putQueryObject("timestamp", map.get("timestamp"));
        builder.putQueryObject("nonce_str", map.get("nonce_str"));
        builder.putQueryObject("sign", map.get("sign"));
        ApiClient.getInstance().newRequest(builder).enqueue(new StringCallback() {
            @Override
            public void onResult(String s, Throwable throwable) {
                // Logs work followed by reportType when a body arrived, and an empty string when
                // it is null.
                Logger.logInfo("test_report_work:", s == null ? "" : "" + work + reportType);
            }
        });
    }

    public static void reportMultiWork(String ids, String work, String reportType, ReportCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.BASE_URL, HttpMethod.GET);
        builder.appendPath("/report/satisfy/multi/android/work/");
        builder.appendPath(reportType);
        HttpParams httpParams = new HttpParams();
        httpParams.putObject("ids", ids);
        httpParams.putObject("work", work);
        HashMap<String,Object> map = ApiClient.getInstance().signParams(httpParams);
        builder.putQueryString("ids", ids);
        builder.putQueryString("work", work);
        builder.putQueryObject("timestamp", map.get("timestamp"));
        builder.putQueryObject("nonce_str", map.get("nonce_str"));
        builder.putQueryObject("sign", map.get("sign"));
        ApiClient.getInstance().newRequest(builder).enqueue(new StringCallback() {
            @Override
            public void onResult(String s, Throwable throwable) {
                Logger.logInfo("test_report_work:", s);
                // Success means only a non-null body; throwable is not checked.
                callback.onResult(s != null);
            }
        });
    }
}
