/*
 * Acts as a lazily created singleton that caches the package names of launcher activities when
 * getInstance first runs. getRecommendedAppInfos intersects a fixed package list with that cache
 * and loads a label and icon for up to three matches. resolveAppPackage maps a display name to a
 * package: it tries known candidate packages against the cache in order, then falls back to
 * resolving an intent, preferring a system app.
 */
package com.dorsalia.module.main.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsHelper {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static InstalledAppsHelper mInstalledAppsHelper = null;
    private PackageManager mPackageManager;

    /**
     * getInstance fills this once with queryLauncherPackages. A package with several launcher
     * activities appears more than once.
     */
    List<String> mInstalledPackages = new ArrayList<>();

    private InstalledAppsHelper() {
    }

    private List<String> queryLauncherPackages() {
        List<String> launcherPackages = new ArrayList<>();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = mPackageManager.queryIntentActivities(mainIntent, 0);
        int count = apps.size();

        for (int i = 0; i < count; i++) {
            ResolveInfo info = apps.get(i);
            launcherPackages.add(info.activityInfo.packageName);
        }
        return launcherPackages;
    }

    /**
     * The result follows the order of commonPackages, so that list's order decides recommendation
     * priority.
     */
    private List<String> intersectPackages(List<String> installedPackages, List<String> commonPackages) {
        List<String> appInfos = new ArrayList<>();
        for (int i = 0; i < commonPackages.size(); i++) {
            if (installedPackages.contains(commonPackages.get(i))) {
                appInfos.add(commonPackages.get(i));
            }
        }
        return appInfos;
    }

    public static InstalledAppsHelper getInstance() {
        if (mInstalledAppsHelper == null) {
            mInstalledAppsHelper = new InstalledAppsHelper();
            // The package manager must be set before queryLauncherPackages runs, because the query
            // uses it.
            mInstalledAppsHelper.mPackageManager = BaseApplication.getInstance().getPackageManager();

            mInstalledAppsHelper.mInstalledPackages = mInstalledAppsHelper.queryLauncherPackages();
        }
        return mInstalledAppsHelper;
    }

    private String getSystemAppPackage(Intent intent) {
        //优先返回系统应用
        List<ResolveInfo> apps = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < apps.size(); i++) {
            // The first resolved activity whose app carries FLAG_SYSTEM wins. Otherwise the first
            // resolved match is used. With no match, the method returns a fixed non-empty text
            // rather than a package name.
            if ((apps.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                return apps.get(i).activityInfo.packageName;
            }
        }
        if (apps.size() > 0)
            return apps.get(0).activityInfo.packageName;
        return "获取系统app失败";
    }

    /**
     * 常用app包名列表
     */
    private List<String> getCommonAppPackages() {
        // The order here decides which three installed apps getRecommendedAppInfos returns.
        List<String> commonApps = new ArrayList<>();
        commonApps.add("com.tencent.mobileqq");
        commonApps.add("com.tencent.mm");
        commonApps.add("com.smile.gifmaker");
        commonApps.add("com.sina.weibo");
        commonApps.add("com.ss.android.ugc.aweme");
        commonApps.add("com.tencent.tmgp.pubgmhd");
        commonApps.add("com.tencent.tmgp.sgame");
        commonApps.add("com.netease.cloudmusic");
        commonApps.add("com.eg.android.AlipayGphone");
        commonApps.add("com.taobao.taobao");
        return commonApps;
    }

    public List<AppInfo> getRecommendedAppInfos() {
        List<AppInfo> appInfos = new ArrayList<>();
        // 获取常用app packagename集合
        List<String> commonPackages = getCommonAppPackages();
        // 取交集判断手机上是否拥有该应用，取前三个
        List<String> intersectedPackages = intersectPackages(mInstalledPackages, commonPackages);

        for (int i = 0; i < intersectedPackages.size(); i++) {
            String packageName = intersectedPackages.get(i);
            AppInfo appInfo = new AppInfo();

            // A package the manager cannot find is skipped by continue, so the next installed
            // candidate can take its place among the three.
            try {
                appInfo.setName(mPackageManager.getApplicationInfo(packageName, 0).loadLabel(mPackageManager).toString());
                appInfo.setPackageName(packageName);
                appInfo.setIcon(mPackageManager.getApplicationInfo(packageName, 0).loadIcon(mPackageManager));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            appInfos.add(appInfo);
            if (appInfos.size() >= 3) break;
        }

        AppInfo more = new AppInfo();
        more.setName("更多");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            more.setIcon(BaseApplication.getInstance().getDrawable(R.drawable.icon_more_apps));
        }
        return appInfos;
    }

    /**
     * 根据要启动的app名，返回具体要启动的app包名（非adb）
     */
    public String resolveAppPackage(String app) {
        // Each branch checks its candidate packages in order, and the first one in the cached list
        // wins. The named-app branches at the end return a fixed package without checking the
        // cache. Names matching no branch return "". A null app throws at the first equals call.
        String pkg = "";
        // 音乐
        if (app.equals("音乐")) {
            if (mInstalledPackages.contains("com.android.music")) {
                pkg = "com.android.music";
            } else if (mInstalledPackages.contains("com.android.mediacenter")) {
                pkg = "com.android.mediacenter";
            } else if (mInstalledPackages.contains("com.android.bbkmusic")) {
                pkg = "com.android.bbkmusic";
            } else if (mInstalledPackages.contains("com.meizu.media.music")) {
                pkg = "com.meizu.media.music";
            } else if (mInstalledPackages.contains("com.oppo.music")) {
                pkg = "com.oppo.music";
            } else {
                pkg = "";
            }
            // The fallback intent is used only when none of the candidates above is in the cached
            // list.
            if (pkg.length() <= 0)
                pkg = getSystemAppPackage(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
        }
        // 电话
        else if (app.equals("电话") || app.equals("拨号")) {
            if (mInstalledPackages.contains("com.android.phone")) {
                pkg = "com.android.phone";
            } else if (mInstalledPackages.contains("com.android.dialer")) {
                pkg = "com.android.dialer";
            } else if (mInstalledPackages.contains("com.android.contacts")) {
                pkg = "com.android.contacts";
            } else {
                pkg = "";
            }
            if (pkg.length() <= 0)
                pkg = getSystemAppPackage(new Intent(Intent.ACTION_DIAL));
        }
        // 短信
        else if (app.equals("短信") || app.equals("信息")) {
            if (mInstalledPackages.contains("com.android.mms")) {
                pkg = "com.android.mms";
            } else if (mInstalledPackages.contains("com.android.mms.service")) {
                pkg = "com.android.mms.service";
            } else {
                pkg = "";
            }
            if (pkg.length() <= 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // An "sms:" data URI makes the query return handlers for messages.
                intent.setData(Uri.parse("sms:"));
                pkg = getSystemAppPackage(intent);
            }
        }
        // 相册
        else if (app.equals("相册") || app.equals("图库")) {
            if (mInstalledPackages.contains("com.android.gallery3d")) {
                pkg = "com.android.gallery3d";
            } else if (mInstalledPackages.contains("com.vivo.gallery")) {
                pkg = "com.vivo.gallery";
            } else if (mInstalledPackages.contains("com.meizu.media.gallery")) {
                pkg = "com.meizu.media.gallery";
            } else {
                pkg = "";
            }
            if (pkg.length() <= 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // A pick intent for images on external storage finds a gallery handler.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                pkg = getSystemAppPackage(intent);
            }
        }
        // 相机
        else if (app.equals("相机") || app.equals("拍照")) {
            if (mInstalledPackages.contains("com.android.camera2")) {
                pkg = "com.android.camera2";
            } else {
                pkg = "";
            }
            if (pkg.length() <= 0)
                pkg = getSystemAppPackage(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
        // 浏览器
        else if (app.equals("浏览器") || app.equals("互联网")) {
            if (mInstalledPackages.contains("com.android.browser")) {
                pkg = "com.android.browser";
            } else if (mInstalledPackages.contains("com.vivo.browser")) {
                pkg = "com.vivo.browser";
            } else {
                pkg = "";
            }

            if (pkg.length() <= 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // An "http:" data URI makes the query return browser activities.
                intent.setData(Uri.parse("http:"));
                pkg = getSystemAppPackage(intent);
            }
        }
        // 联系人
        else if (app.equals("联系人") || app.equals("电话本") || app.equals("通讯录")) {
            if (mInstalledPackages.contains("com.android.contacts")) {
                pkg = "com.android.contacts";
            } else if (mInstalledPackages.contains("com.android.providers.contacts")) {
                pkg = "com.android.providers.contacts";
            } else {
                pkg = "";
            }
            // The contacts fallback uses the same ACTION_DIAL intent as the phone branch.
            if (pkg.length() <= 0)
                pkg = getSystemAppPackage(new Intent(Intent.ACTION_DIAL));
        }
        // 设置
        else if (app.equals("设置")) {
            if (mInstalledPackages.contains("com.android.settings")) {
                pkg = "com.android.settings";
            } else {
                pkg = "";
            }

            if (pkg.length() <= 0)
                pkg = getSystemAppPackage(new Intent(Settings.ACTION_SETTINGS));
        }
        // 手电筒
        else if (app.equals("手电筒")) {
            // This branch has no intent fallback, so it returns "" when the one candidate is
            // absent.
            if (mInstalledPackages.contains("com.coloros.flashlight")) {
                pkg = "com.coloros.flashlight";
            } else {
                pkg = "";
            }
        } else if (app.equals("QQ"))
            return "com.tencent.mobileqq";
        else if (app.equals("微信"))
            return "com.tencent.mm";
        else if (app.equals("网易云音乐"))
            return "com.netease.cloudmusic";
        else if (app.equals("QQ音乐"))
            return "com.tencent.qqmusic";
        else if (app.equals("酷狗音乐"))
            return "com.kugou.android";
        else if (app.equals("抖音短视频"))
            return "com.ss.android.ugc.aweme";
        else if (app.equals("快手"))
            return "com.smile.gifmaker";
        return pkg;
    }

}
