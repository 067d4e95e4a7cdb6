/*
 * Describes one app by name, package name, icon, icon file path and a flag for user-installed
 * apps, and implements CN by returning the name.
 */
package com.dorsalia.module.main.bean;

import android.graphics.drawable.Drawable;

import com.dorsalia.module.main.view.cnPinyin.CN;

/**
 * @Description: 一个app应用
 */
public class AppInfo implements CN {
    /**
     * The fields are public, so callers can set them directly and bypass the null handling in the
     * getters.
     */
    public Drawable icon;
    public String name;
    public String packageName;
    public String drawablePath;
    //是否是用户固定安装的应用
    public boolean isUser;

    public String getName() {
        // Returns an empty string instead of null, unlike chinese(), which returns the raw name
        // and may give null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDrawablePath() {
        return drawablePath;
    }

    public void setDrawablePath(String drawablePath) {
        this.drawablePath = drawablePath;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    @Override
    public String chinese() {
        return name;
    }
}
