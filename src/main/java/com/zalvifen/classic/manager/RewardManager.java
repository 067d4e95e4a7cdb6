package com.zalvifen.classic.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's small rewards: the gift (received once its link is opened), the QQ group to
 * join (its key fetched at start-up), and the one-time hint before a set is downloaded. All state
 * lives in the main config.
 */
public class RewardManager {

    private static final String QQ_GROUP_URL = "https://files.example/butterfly/pure/qqgroup.json";

    private static RewardManager instance;

    private final ConfigEditor<String> store;

    private RewardManager() {
        store = ConfigCenter.getMainConfig();
    }

    public static synchronized RewardManager getInstance() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    /**
     * Fetches the QQ group config in the background and keeps its key. A failed fetch or an empty key
     * keeps the stored one.
     */
    public void init() {
        TaskScheduler.executeTask(new AsyncCallback<String>() {
            @Override
            public String call() {
                return HttpUtil.getString(QQ_GROUP_URL);
            }

            @Override
            public void onResult(String result) {
                Logger.logInfo("test_qq_group", "result:[" + result + "]");
                if (result == null) {
                    return;
                }
                try {
                    String key = new JSONObject(result).optString("key");
                    if (!StringUtils2.isEmpty(key)) {
                        store.putString("qq_group_key", key);
                    }
                } catch (JSONException e) {
                    Logger.logWarning("test_qq_group", e.getMessage());
                }
            }
        });
    }

    /**
     * Null until a key has been fetched.
     */
    public String getGroupKey() {
        return store.getString("qq_group_key", null);
    }

    public boolean hasUnreceivedGift() {
        return !store.getBoolean("home_gift_received", false);
    }

    public void markGiftReceived() {
        store.putBoolean("home_gift_received", true);
    }

    /**
     * True until the hint has been shown once.
     */
    public boolean needDownloadHint() {
        return !store.getBoolean("set_download_hint_shown", false);
    }

    public void markDownloadHintShown() {
        store.putBoolean("set_download_hint_shown", true);
    }

    /**
     * Opens QQ on a chat: type 1 opens the link as given, 2 a person's card, 3 a group's card.
     * Returns false when QQ could not be opened.
     */
    public static boolean joinGroup(Context context, int type, String data) {
        String url;
        switch (type) {
            case 1:
                url = data;
                break;
            case 2:
                url = data + "&card_type=person&source=qrcode";
                break;
            case 3:
                url = data + "&card_type=group&source=qrcode";
                break;
            default:
                return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.tencent.mobileqq");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IntentUtils.startActivity(context, intent);
    }
}
