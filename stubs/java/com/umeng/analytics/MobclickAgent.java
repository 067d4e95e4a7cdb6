// Stand-in for the Umeng analytics SDK's MobclickAgent: events, page sessions and errors are
// accepted and dropped; nothing is sent off the device.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
