/*
 * Builds a device-information JSON report, signs it and posts it to the event endpoint on a
 * background task. reportEventOnce and reportEventWithId limit each event key to one report per
 * two hours, using a seconds timestamp kept in cacheStore. When either method sends a report, it
 * also reports a work id through a signed GET request. For reportEventOnce the id comes from the
 * active wallpaper engine's config; for reportEventWithId it is the id the caller passes.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.device.ElfDeviceInfoParams;
import com.dorsalia.module.main.bean.device.Memory;
import com.dorsalia.module.main.manager.auth.AuthStore;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

public class ActivityReporter {

    /**
     * Keeps the last report time, in seconds, under the key "event_type_<id>". A stored 0, the
     * default, means the event has never been reported.
     */
    private static ConfigEditor<String> cacheStore = ConfigCenter.getMainConfig();

    /**
     * Sent as the last path segment of every report made by the two event methods. It is public
     * and mutable, so a change here affects all later reports.
     */
    public static int reportType = 3;
    /**
     * The URL has the form base/timestampHex/sign/type?t=userId. For example, 1700000000 seconds
     * gives timestampHex "6553f100". The sign is characters 8 to 15 of the MD5 hex of json + "_" +
     * timestampHex.
     */
    private static void sendActiveReport(int type,String userId, Context context) {
        String url = ServerUrls.WP_EVENT_URL;
        long timestamp = System.currentTimeMillis() / 1000;
        // The JSON is unescaped before it is signed, and that same unescaped string is posted as
        // the body, so the body and the sign are computed from identical text.
        String json = StringEscapeUtils.unescapeJava(ActivityReporter.buildReportJson(context, timestamp));
        String timestampHex = String.format("%08X", timestamp).toLowerCase();
        String sign = Md5Util.md5HexOfString(json + "_" + timestampHex).substring(8, 16);
        HttpRequestBuilder builder = new HttpRequestBuilder(url);
        builder.appendPath(timestampHex);
        builder.appendPath(sign);
        builder.appendPathLong(type);
        builder.putQueryString("t",userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Logger.logInfo("test_report_widget_active","上报用户活跃 url:"+builder);
        // HttpUtil.post runs through TaskScheduler rather than inline, and its Response is handed
        // to onResult. A null response is logged as a failure with no details.
        TaskScheduler.executeTask(new AsyncCallback<Response>() {
            @Override
            public Response call() throws InterruptedException {
                return HttpUtil.post(builder, body);
            }

            @Override
            public void onResult(Response response) {
                // A successful body is read as a string only so it can be logged. A failed
                // response with a status is closed after its message and code are logged.
                if (response!=null&&response.isSuccessful()){
                    String success = null;
                    try {
                        success = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Logger.logInfo("test_report_widget_active","上报用户活跃 success:"+success);
                }else if (response==null){
                    Logger.logInfo("test_report_widget_active","上报用户活跃 fail");
                }else{
                    Logger.logInfo("test_report_widget_active","上报用户活跃 fail:"+response.message()+"  code:"+ response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * The interval is |now - last| in seconds, multiplied by 1000 and converted to hours. For
     * example, a gap of 7200 s gives 2 hours and the report is sent, while a gap of 7199 s does
     * not. Because of the absolute value, a stored time in the future also counts by its distance
     * from now. The time is stored as soon as the request is dispatched, whatever its outcome. The
     * event id is also sent as the "t" query value.
     */
    public static void reportEventOnce(String eventId,Context context){

        String key = "event_type_"+eventId;
        long eventLastReportTime = cacheStore.getLong(key,0);
        long currentTimestamp = TimeUtils.currentSeconds();
        long intervalHour = TimeUnits.millisToHours(Math.abs(currentTimestamp - eventLastReportTime) * 1000);
        if (eventLastReportTime==0|| intervalHour >= 2){
            //首次上报或间隔2小时及以上才重新上报
            sendActiveReport(reportType,eventId,context);
            cacheStore.putLong(key,currentTimestamp);
            //上报作品
            WallpaperEngineManager wallpaperEngineManager = WallpaperEngineManager.getInstance();
            if (wallpaperEngineManager.isEngineInstanceActive(context)){
                CustomWallpaperConfig customWallpaperConfig = wallpaperEngineManager.getCustomWallpaperConfig();
                if (customWallpaperConfig!=null){
                    reportWorkById(customWallpaperConfig.getId());
                }
            }
        }
    }

    /**
     * Returns a percentage. From API 21 it reads the capacity property. Before that it reads the
     * sticky ACTION_BATTERY_CHANGED broadcast through a null receiver and computes level * 100 /
     * scale, for example 45 * 100 / 50 = 90.
     */
    private static int getBatteryLevel(Context context) {
        int batteryLevel = -1;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent intent = new ContextWrapper(context).
                    registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryLevel = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        return batteryLevel;
    }

    /**
     * 构造上报用的设备信息json字符串
     */
    public static String buildReportJson(Context context, long t) {
        // The t parameter is the same seconds value that sendActiveReport encodes in the URL. The
        // auth string fills both the auth field and the device-token field, but only when it is
        // not blank.
        String phoneManufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        int sdk = Build.VERSION.SDK_INT;
        String board = Build.BOARD;
        int battery = getBatteryLevel(context);
        int[] memoryValues = getMemoryMb();

        // The order max, total, free from getMemoryMb matches the Memory constructor arguments.
        Memory memory = new Memory(memoryValues[0], memoryValues[1], memoryValues[2]);
        String auth = AuthStore.INSTANCE.getAuthInfo();
        ElfDeviceInfoParams p = new ElfDeviceInfoParams();
        p.setBoard(board);
        p.setModel(model);
        p.setPhoneManufacturer(phoneManufacturer);
        p.setSdk(sdk);
        p.setSystemVersion(systemVersion);

        if (!StringUtils2.isBlank(auth)) {
            p.setAuth(auth);
            p.setUmengDeviceToken(auth);
        }

        p.setBattery(battery);
        p.setMemory(memory);
        p.setTimeStamp(t);

        return p.toJSONString();
    }

    /**
     * 获取内存信息,返回的是MB单位
     *
     * @return 3元素的数组,数组0的是最大可申请的内存，1为当前已分配的内存，2为当前空闲内存
     */
    private static int[] getMemoryMb() {
        // Each value is truncated to whole MB after the division, for example 268435456 bytes
        // becomes 256.
        double max = 1.0 * Runtime.getRuntime().maxMemory() / (1024 * 1024);
        double total = 1.0 * Runtime.getRuntime().totalMemory() / (1024 * 1024);
        double free = 1.0 * Runtime.getRuntime().freeMemory() / (1024 * 1024);
        int[] result = {(int) max, (int) total, (int) free};
        return result;
    }


    /**
     * Uses the same key scheme and two-hour rule as reportEventOnce, so both methods share a
     * stored timestamp when given the same id string. The id is unboxed when it is passed to
     * reportWorkById, so it must not be null.
     */
    public static void reportEventWithId(String eventType, Context context, Long id) {
        String key = "event_type_"+eventType;
        long eventLastReportTime = cacheStore.getLong(key,0);
        long currentTimestamp = TimeUtils.currentSeconds();
        long intervalHour = TimeUnits.millisToHours(Math.abs(currentTimestamp - eventLastReportTime) * 1000);
        if (eventLastReportTime==0||intervalHour>=2){
            //首次上报或间隔2小时及以上才重新上报
            sendActiveReport(reportType,eventType,context);
            cacheStore.putLong(key,currentTimestamp);
            reportWorkById(id);
        }
    }

    /**
     * ApiClient.signParams is computed over tmpId alone. Its timestamp, nonce_str and sign values
     * are copied into the query next to tmpId. The callback only logs: a null result counts as a
     * failure.
     */
    public static void reportWorkById(long id) {
        HttpRequestBuilder builder = new HttpRequestBuilder(ServerUrls.SATISFY_REPORT_URL, HttpMethod.GET);
         HttpParams params = new HttpParams();
        params.putObject("tmpId",id);
        HashMap<String, Object> signParams = ApiClient.getInstance().signParams(params);
        builder.putQueryLong("tmpId", id);
        builder.putQueryObject("timestamp",signParams.get("timestamp"));
        builder.putQueryObject("nonce_str",signParams.get("nonce_str"));
        builder.putQueryObject("sign",signParams.get("sign"));

        ApiClient.getInstance().newRequest(builder).enqueue(new StringCallback() {
            @Override
            public void onResult(String result, Throwable throwable) {
                Logger.logInfo("test_report_widget_active:", result==null?"上报单个作品失败":"上报单个作品成功key:"+id);
            }
        });
    }
}
