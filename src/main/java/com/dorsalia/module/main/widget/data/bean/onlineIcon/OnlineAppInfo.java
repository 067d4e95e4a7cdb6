/*
 * Extends AppInfo with the state of one app icon in an online icon list: style number and label,
 * click type, selection flag and icon URL, all plain fields behind getters and setters.
 */
package com.dorsalia.module.main.widget.data.bean.onlineIcon;

import com.dorsalia.module.main.bean.AppInfo;

public class OnlineAppInfo extends AppInfo {
    public static final int CLICK_ICON = 0;    //直接点击应用
    public static final int CLICK_MORE = 1;     //点击更多
    private int appIconStyle = 0; //默认样式
    /**
     * Defaults to CLICK_ICON. setClickType stores any int without checking it against the two
     * constants.
     */
    private int clickType = CLICK_ICON;
    private String stytleStr = "默认";
    private boolean isSelected = false; //是否选中
    /**
     * iconUrl is public, so it can be assigned directly as well as through setIconUrl.
     */
    public String iconUrl; //图标url路径


    public int getAppIconStyle() {
        return appIconStyle;
    }

    public int getClickType() {
        return clickType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStytleStr() {
        return stytleStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppIconStyle(int appIconStyle) {
        this.appIconStyle = appIconStyle;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStytleStr(String stytleStr) {
        this.stytleStr = stytleStr;
    }
}
