package com.dorsalia.module.main.utils;

import android.content.Context;

import com.dorsalia.module.common.app.BaseApplication;

public class ElfUtils {

    /**
     * The application context, for lookups that need no activity (display metrics and the like).
     */
    public static Context getContext() {
        return BaseApplication.getInstance();
    }
}
