/*
 * Describes one installed app in the white list picker: its name, package, icon, whether it is
 * selected, an isUser flag and a drawable path. It implements CN by returning the raw app name
 * from chinese(), while getAppName and getPackageName turn null into an empty string.
 */
package com.dorsalia.module.main.floatnotificationview.model;

import android.graphics.drawable.Drawable;

import com.dorsalia.module.main.view.cnPinyin.CN;

/** 侧边栏白名单应用信息类 */
public class WhiteListAppInfo implements CN {
    /** 应用名称 */
    public String appName;

    /**
     * 应用包名
     */
    public String packageName;

    /** 应用图标 */
    public Drawable icon;

    /** 是否选中 */
    private boolean isSelected;

    /**
     * This field is public like the name, package and icon fields, so it can be written directly
     * as well as through setUser.
     */
    public boolean isUser;

    private String drawablePath;

    @Override
    public String chinese() {
        return this.appName;
    }

    public String getAppName() {
        return this.appName == null ? "" : this.appName;
    }

    public String getDrawablePath() {
        return this.drawablePath;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getPackageName() {
        return this.packageName == null ? "" : this.packageName;
    }

    public boolean isSelected(){
        return this.isSelected;
    }

    public boolean isUser() {
        return this.isUser;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }

    public void setDrawablePath(String drawablePath) {
        this.drawablePath = drawablePath;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected){
        this.isSelected = selected;
    }

    public void setUser(boolean user) {
        this.isUser = user;
    }
}
