/*
 * Screen contract driven by the presenter: it shows loading first, then receives the app and icon
 * lists, or two nulls on failure.
 */
package com.dorsalia.module.main.manager.uploadicon;

import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.customwallpaper.UploadIconListBean;

import java.util.List;

public interface UploadIconView {
  void showLoading();

  void onDataLoaded(List<AppInfo> appList, UploadIconListBean uploadIconList);
}
