/*
 * Display callbacks that loadApps calls on the main thread, in order: show loading, hide loading,
 * then show the sorted apps.
 */
package com.dorsalia.module.main.floatnotificationview.whitelist.view;

import com.dorsalia.module.main.floatnotificationview.model.WhiteListAppInfo;

import java.util.List;

public interface WhiteListView {


    void showApps(List<WhiteListAppInfo> apps);

    void hideLoading();

    void showAppListLoading();
}
