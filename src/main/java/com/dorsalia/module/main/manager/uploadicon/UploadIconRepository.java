/*
 * Supplies the two inputs of the upload-icon screen as observables that do their work when
 * subscribed: the installed packages read from the package manager, and the upload icon list. The
 * icon list is cached as raw JSON in the main config together with its fetch time. The cache is
 * used while it is younger than 12 hours; otherwise the list is fetched from the server and the
 * JSON and time are rewritten. Neither observable completes, so callers end them by disposing.
 */
package com.dorsalia.module.main.manager.uploadicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.customwallpaper.UploadIconListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class UploadIconRepository {
  private Context context;

  public UploadIconRepository(Context context) {
    this.context = context;
  }

  /**
   * Holds the cached icon JSON under "upload_icon_info" and its fetch time in milliseconds under
   * "request_upload_icon_info_time".
   */
  private ConfigEditor<String> cache = ConfigCenter.getMainConfig();

  // The cached icon list is refreshed when it was never fetched or is at least 12 hours old.
  private boolean needsIconRefresh() {
    long requestTime = cache.getLong("request_upload_icon_info_time", 0);
    // The absolute difference makes a clock set back count as elapsed time too; for example a
    // stored time 13 hours ahead of now gives 13 and forces a refresh.
    long startToNowHours = TimeUnits.millisToHours(Math.abs((TimeUtils.currentTimeMillis() - requestTime)));
    return requestTime == 0 || startToNowHours >= 12L;
  }

  private Observable<List<AppInfo>> fetchInstalledApps() {
    return Observable.create(
        new ObservableOnSubscribe<List<AppInfo>>() {
          @Override
          public void subscribe(ObservableEmitter<List<AppInfo>> emitter) throws Exception {
            // Reading the packages happens on the subscriber's thread, which the presenter sets to
            // io.
            emitter.onNext(loadInstalledApps());
          }
        });
  }

  /**
   * Any exception while reading, such as a package without application info, discards the partial
   * list and returns an empty one, so the result is never null.
   */
  private List<AppInfo> loadInstalledApps() {
    List<AppInfo> apps = new ArrayList<>();
    try {
      PackageManager pManager = context.getPackageManager();
      // Flag 0 asks for basic package information only.
      List<PackageInfo> packages = pManager.getInstalledPackages(0);
      for (int i = 0; i < packages.size(); i++) {
        PackageInfo packageInfo = packages.get(i);
        AppInfo appInfo = new AppInfo();
        String packageName = packageInfo.packageName;
        String appName = packageInfo.applicationInfo.loadLabel(pManager).toString();
        Drawable drawable = packageInfo.applicationInfo.loadIcon(pManager);
        appInfo.name = appName;
        appInfo.packageName = packageName;
        appInfo.icon = drawable;
        // Packages whose application flags include the system bit are marked as not user apps; all
        // others are marked as user apps.
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
          appInfo.isUser = false;
        } else {
          appInfo.isUser = true;
        }
        apps.add(appInfo);
      }
      return apps;
    } catch (Exception e) {
      return new ArrayList<>();
    }
  }

  private Observable<UploadIconListBean> fetchUploadIconList() {
    return Observable.create(
        new ObservableOnSubscribe<UploadIconListBean>() {
          @Override
          public void subscribe(ObservableEmitter<UploadIconListBean> emitter) throws Exception {
            String uploadIconJson = cache.getString("upload_icon_info", null);
            boolean needsRefresh = needsIconRefresh();
            // The cache is used only when it is fresh and non-empty; a stale or empty cache falls
            // through to the network.
            if (!needsRefresh && !StringUtils2.isEmpty(uploadIconJson)) {
              UploadIconListBean uploadIconInfo =
                  JsonUtils.readString(uploadIconJson, UploadIconListBean.class);
              emitter.onNext(uploadIconInfo);
            } else {
              uploadIconJson =
                  HttpUtil.getString(
                      ServerUrls.baseUrl + "butterfly/pure/theme_upload_icon_list.json");
              // A failed download errors without touching the cache, so the old JSON and time
              // remain and the next call tries the network again.
              if (StringUtils2.isEmpty(uploadIconJson)) {
                emitter.onError(new Throwable("get upload icon info fail"));
              } else {
                // The raw JSON is cached before parsing, and the time is written only after
                // emitting; if parsing throws, the new JSON stays but the old time remains, so the
                // next call fetches again.
                cache.putString("upload_icon_info", uploadIconJson);
                UploadIconListBean uploadIconInfo =
                    JsonUtils.readString(uploadIconJson, UploadIconListBean.class);
                emitter.onNext(uploadIconInfo);
                cache.putLong("request_upload_icon_info_time", TimeUtils.currentTimeMillis());
              }
            }
          }
        });
  }

  /**
   * Each call returns a new observable; separate subscriptions share nothing but the config cache.
   */
  public Observable<List<AppInfo>> getInstalledApps() {
    return fetchInstalledApps();
  }

  public Observable<UploadIconListBean> getUploadIconList() {
    return fetchUploadIconList();
  }
}
