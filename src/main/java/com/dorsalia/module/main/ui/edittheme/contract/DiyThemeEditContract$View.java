/*
 * Callbacks the theme-editor presenter invokes to show the app list, show an updated config and
 * redraw.
 */
package com.dorsalia.module.main.ui.edittheme.contract;

import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import java.util.List;

public interface DiyThemeEditContract$View {
  void showAppList(List<AppInfo> appInfos);

  void showConfig(CustomWallpaperConfig config, int sticker);

  void refreshView();
}
