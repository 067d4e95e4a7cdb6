/*
 * Helps with theme versions and a one-time folder rename. It maps a fixed program id onto a
 * 1-based position in the theme_version resource array and compares that position with a required
 * value. It also renames the featured DIY wallpaper folder to a hidden (dot-prefixed) name. After
 * a successful rename, it rewrites the stored config strings and the custom wallpaper config that
 * still point at the old folder name. If the time wallpaper is active, it re-applies it.
 */
package com.dorsalia.module.main.manager;

import android.app.Activity;
import android.content.Context;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import java.io.File;

public class ThemeVersionHelper {
  /**
   * 判断定制programId的版本是否 大于等于 指定版本号
   */
  public static boolean isThemeVersionSupported(Context context, int requirePreId) {
    // The array is expected in ascending order, because getVersionIndex picks the bucket whose
    // lower bound the fixed id reaches.
    int[] pres = context.getResources().getIntArray(R.array.theme_version);
    int preId = getVersionIndex(pres);
    // Both values are 1-based, so a requirement of 1 is always met.
    if (preId >= requirePreId) {
      return true;
    }
    return false;
  }

  /**
   * Finds the index of the largest entry not above the fixed id and returns it plus one. For
   * example, {540000, 546000, 550000} matches exactly at index 1 and returns 2. With {500000,
   * 540000}, the last entry is reached with 546000 >= 540000, so it returns 2. If the id is below
   * every entry, or the array is empty, no branch hits and the result is 1.
   */
  private static int getVersionIndex(int[] programIds) {
    int programId = 546000;
    int differenceId = 0;
    for(int i=0;i < programIds.length; i++) {
      int pid = programIds[i];
      if(pid == programId) {
        differenceId = i;
        break;
      }
      if (i==(programIds.length-1)) { // 已经在数组最后了
        if (programId >= pid) { // 比数组最后一个还大，取最后一个
          differenceId = i;
          break;
        }
      } else {
        int nextPid = programIds[i+1];
        if (programId > pid && programId < nextPid) { // 比当前的大，比下一个小，则取当前的
          differenceId = i;
          break;
        }
      }
    }
    // Converts the 0-based index to the 1-based value that callers compare against.
    differenceId = differenceId + 1; // preId 从 1开始取的值
    return differenceId;
  }

  /**
   * 迁移定制壁纸文件
   */
  public static void migrateFeaturedWallpaperFiles(Context context) {
    ConfigEditor<String> configEditor = ConfigCenter.getMainConfig();
    File oldFile = new File(AppDirectories.getHomeDir(), "featuredDIYWallpaper");
    File file = new File(AppDirectories.getHomeDir(), ".featuredDIYWallpaper");
    boolean oldFileExists = oldFile.exists();
    boolean newFileExists = file.exists();
    Logger.logInfo(
        "test_rename", "oldFileExists:" + oldFileExists + "  " + "newFileExists:" + newFileExists);
    // The migration runs only while the old folder exists and the new one does not. After a
    // successful rename it never runs again. A failed rename leaves everything untouched, so a
    // later call tries again.
    if (oldFileExists && !newFileExists) {
      // 目录没有修改过，先修改目录
      boolean renameResult = oldFile.renameTo(file);

      // The stored paths are rewritten only after the folder has really moved, so config never
      // points at a folder that doesn't exist yet.
      if (renameResult) {
        String listConfigContent = configEditor.getString("list_config", null);
        if (!StringUtils2.isEmpty(listConfigContent)) {
          listConfigContent =
              listConfigContent.replace("featuredDIYWallpaper", ".featuredDIYWallpaper");
          configEditor.putString("list_config", listConfigContent);
        }

        String customPlugLocalHashPath =
            configEditor.getString("custom_plug_local_hash_path", null);
        if (!StringUtils2.isEmpty(customPlugLocalHashPath)) {
          customPlugLocalHashPath =
              customPlugLocalHashPath.replace("featuredDIYWallpaper", ".featuredDIYWallpaper");
          configEditor.putString("custom_plug_local_hash_path", customPlugLocalHashPath);
        }

        // The config is round-tripped through JSON text so that every embedded path is rewritten
        // by one string replace before being parsed and saved back.
        JsonBean jsonCustomWallpaper =
            WallpaperEngineManager.getInstance().getCustomWallpaperConfig();
        if (jsonCustomWallpaper != null) {
          String json = jsonCustomWallpaper.toJSONString();
          if (!StringUtils2.isEmpty(json)) {
            json = json.replace("featuredDIYWallpaper", ".featuredDIYWallpaper");
            CustomWallpaperConfig config = JsonUtils.readString(json, CustomWallpaperConfig.class);
            WallpaperEngineManager.getInstance().saveCustomWallpaperConfig(config);
            // The cast needs the caller to pass an Activity whenever the time wallpaper is active.
            if (WallpaperEngineManager.getInstance().isTimeWallpaperActive(context)) {
              // 立即应用
              WallpaperEngineManager.getInstance().activateTimeWallpaper((Activity) context);
            }
          }
        }
      }
    }
  }
}
