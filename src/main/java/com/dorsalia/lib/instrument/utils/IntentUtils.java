/*
 * Checks whether a package is installed and starts activities, turning a failure into a false
 * result instead of an exception. The startActivity that takes separate fields builds an Intent
 * and passes it to the two-argument overload. That overload calls the three-argument one, which
 * adds launch flags and starts the activity through ContextCompat.
 */
package com.dorsalia.lib.instrument.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.log.Logger;

@TargetApi(Build.VERSION_CODES.DONUT)
public class IntentUtils {

    /**
     * 判断某个应用是否安装
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 是否安装应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any exception from the lookup, such as one for an unknown package name, is taken to
            // mean not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // 发生错误则说明没有此包名的应用
        }
        return packageInfo != null;
    }

    /**
     * 启动Activity 的辅助方法
     *
     * @param context    上下文
     * @param targetPack 目标包
     * @param action     启动的 Action
     * @param categories categroies
     * @param data       数据
     * @param flags      flags
     * @return 返回是否启动 Activity 成功
     */
    public static boolean startActivity(Context context, String targetPack, String action, String[] categories
            , String data, int flags) {
        Intent intent = new Intent();
        intent.setPackage(targetPack);
        intent.setAction(action);
        if (categories != null) {
            for (String cate : categories) {
                intent.addCategory(cate);
            }
        }

        if (data != null) {
            intent.setData(Uri.parse(data));
        }

        // setFlags replaces whatever flags the new intent had. The overload below then adds more
        // flags, so those are set whatever the caller passes.
        intent.setFlags(flags);

        return startActivity(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return startActivity(context, intent, null);
    }

    public static boolean startActivity(Context context, Intent intent, @Nullable Bundle bundle) {
        // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
        // is added; without it the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // CLEAR_TOP is added on every call. If the target already runs in the task, the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            ContextCompat.startActivity(context, intent, bundle);
            return true;
        } catch (Throwable e) {
            Logger.logDebug("test_activity", e);
        }

        return false;
    }
}
