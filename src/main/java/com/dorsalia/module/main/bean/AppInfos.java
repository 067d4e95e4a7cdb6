/*
 * Wraps a list of OnlineAppInfo in one object; the list reference is kept as given and may be
 * null.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo;

import java.util.List;

public class AppInfos {
    List<OnlineAppInfo> infos;

    public AppInfos(List<OnlineAppInfo> infos) {
        this.infos = infos;
    }

    public List<OnlineAppInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<OnlineAppInfo> infos) {
        this.infos = infos;
    }
}
