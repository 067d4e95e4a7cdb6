/*
 * Keeps whitelisted package names as boolean keys in the "whitelist" preferences. An ordinary
 * package is whitelisted when its key exists. The two default packages count as whitelisted unless
 * they are explicitly stored as false.
 */
package com.dorsalia.module.main.floatnotificationview.whitelist.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class WhiteListhelper {

    private static String PREF_NAME = "whitelist";

    private static Set<String> defaultWhiteList =
            new HashSet<String>() {{
                add("com.tencent.mobileqq");
                add("com.tencent.mm");
            }};

    public static Set<String> getWhiteList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // Starts from every stored key, whatever its value, then settles the defaults. A default
        // that is absent or true is kept and written as true; one stored as false is removed.
        Set<String> data = settings.getAll().keySet();
        Set<String> ret = new HashSet<>(data);
        for (String defaultPkg : defaultWhiteList) {
            if (settings.getBoolean(defaultPkg, true)) {
                ret.add(defaultPkg);
                editor.putBoolean(defaultPkg, true);
                editor.apply();
            } else {
                ret.remove(defaultPkg);
            }
        }
        return ret;
    }


    public static void addWhite(Context context, String packageName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(packageName, true);
        editor.apply();
    }

    public static void removeWhite(Context context, String packageName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS).edit();
        // Defaults are stored as false instead of being removed, because getWhiteList would treat
        // a missing default key as whitelisted again.
        if (!defaultWhiteList.contains(packageName)) {
            editor.remove(packageName);
        } else {
            editor.putBoolean(packageName, false);
        }
        editor.apply();
    }
}
