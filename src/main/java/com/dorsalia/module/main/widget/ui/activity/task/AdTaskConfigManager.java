package com.dorsalia.module.main.widget.ui.activity.task;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.http.HttpMethod;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.callback.StringCallback;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager;

/**
 * The task centre's state: the server's task data (TaskDataResBean: tasks done today, boxes and
 * red packets claimed), the claim of a box or a red packet, and the time of the last claim of
 * each, kept in the main config for the cooldowns.
 */
public class AdTaskConfigManager {
    private static AdTaskConfigManager instance;
    private final ConfigEditor<String> config;

    private AdTaskConfigManager() {
        config = ConfigCenter.getMainConfig();
    }

    public static synchronized AdTaskConfigManager getInstance() {
        if (instance == null) {
            instance = new AdTaskConfigManager();
        }
        return instance;
    }

    public void getTaskData(StringCallback callback) {
        HttpRequestBuilder builder = ApiManager.coralRequest("task/data", HttpMethod.GET);
        builder.putQueryString("account_id", CoralAdManager.accountId);
        builder.putQueryString("sign", CoralAdManager.buildAccountSign());
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    public void submitBoxTask(StringCallback callback) {
        submit("task/box", callback);
    }

    public void submitRedPacketTask(StringCallback callback) {
        submit("task/redpkt", callback);
    }

    private void submit(String path, StringCallback callback) {
        HttpRequestBuilder builder = ApiManager.coralRequest(path, HttpMethod.POST);
        builder.putBodyObject("account_id", CoralAdManager.accountId);
        builder.putBodyObject("login_key", CoralAdManager.loginKey);
        builder.putBodyObject("sign", CoralAdManager.buildAccountSign());
        ApiClient.getInstance().newRequest(builder).enqueue(callback);
    }

    public long getLastBoxTime() {
        return config.getLong("key_coral_last_box_time", 0L);
    }

    public void updateBoxTime() {
        config.putLong("key_coral_last_box_time", System.currentTimeMillis());
    }

    public long getLastRedPacketTime() {
        return config.getLong("key_coral_last_red_packet_time", 0L);
    }

    public void updateRedPacketTime() {
        config.putLong("key_coral_last_red_packet_time", System.currentTimeMillis());
    }
}
