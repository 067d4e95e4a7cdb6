/*
 * Starts the countdown through CountdownService.startCountdown for every broadcast it receives,
 * without checking the intent's action.
 */
package com.dorsalia.module.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Desc: 启动
 */
public class AutoStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CountdownService.startCountdown(context);
    }
}
