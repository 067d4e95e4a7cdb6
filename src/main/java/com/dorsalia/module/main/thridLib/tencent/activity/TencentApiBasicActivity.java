/*
 * Keeps a static registry of live activities keyed by class name, held through weak references so
 * the map does not keep finished activities alive. Creating an instance finishes any live instance
 * of the same class before the new one is registered, so each class has at most one registered
 * live instance. All access to the registry goes through synchronized static methods that share
 * the class lock.
 */
package com.dorsalia.module.main.thridLib.tencent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.collection.ArrayMap;

import com.dorsalia.module.main.utils.tencent.TencentManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TencentApiBasicActivity extends Activity {



    private static final Map<String, WeakReference<TencentApiBasicActivity>> activities = new ArrayMap<>();

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register(this);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        unregister(this);
    }

    /**
     * Runs under the class lock; finishByName re-enters the same lock, which Java allows. It is
     * called from onCreate after super.onCreate.
     */
    private static synchronized void register(TencentApiBasicActivity activity) {
        String activityClassName = activity.getClass().getName();
        finishByName(activityClassName);
        activities.put(activityClassName, new WeakReference<>(activity));
    }

    protected static synchronized void finishOthers(Class<? extends TencentApiBasicActivity> newActivityClass, TencentApiBasicActivity createdActivity) {
        finishExcept(newActivityClass.getName(), createdActivity);
    }

    protected static synchronized void finishByName(String activityClassName) {
        finishExcept(activityClassName, null);
    }

    /**
     * Removes the entry for the name in every case; a cleared reference, or the activity that is
     * excepted, is simply dropped without calling finish().
     */
    protected static synchronized void finishExcept(String activityClassName,
                                                    TencentApiBasicActivity createdActivity) {
        WeakReference<TencentApiBasicActivity> existedActivityWeakRef =
                activities.remove(activityClassName);
        if (existedActivityWeakRef != null) {
            TencentApiBasicActivity activity = existedActivityWeakRef.get();
            if (activity != null && activity != createdActivity)
                activity.finish();
        }
    }

    /**
     * Looks up the entry under the base class name, not the calling activity's own class name, and
     * finishes the activity stored there unless it is the one passed in.
     */
    protected final void unregister(TencentApiBasicActivity activity) {
        finishOthers(TencentApiBasicActivity.class, activity);
    }

    /**
     * Tries TencentManager's application first, then this activity's application, then the
     * platform default, and returns the first that is not null.
     */
    @Override
    public Context getApplicationContext() {
        Context appContext = TencentManager.getApplication();
        if (appContext == null) {
            appContext = getApplication();
        }
        return appContext == null ? super.getApplicationContext() : appContext;
    }
}
