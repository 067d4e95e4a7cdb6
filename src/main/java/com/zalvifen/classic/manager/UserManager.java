package com.zalvifen.classic.manager;

import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.bean.BaseResultBean;

/**
 * Signed-in user of the classic layer. Every event its screens receive passes through
 * dispatchEvent, which sends the user to sign in again when a request failed because the sign-in
 * timed out.
 */
public class UserManager {
    private static volatile UserManager instance;

    public static UserManager getInstance() {
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * event.target carries the request's error, if any (a Throwable or null); its message is the
     * server's result code.
     */
    public static void dispatchEvent(Event event, Context context) {
        Throwable error = (Throwable) event.target;
        if (error == null) {
            return;
        }
        if (BaseResultBean.isSignInTimeOut(error.getMessage())) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.zalvifen.classic.activity.SignInActivity");
            IntentUtils.startActivity(context, intent);
        }
    }
}
