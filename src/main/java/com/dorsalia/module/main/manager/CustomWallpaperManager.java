/*
 * Process-wide singleton over the wallpaper-config DAO from ThemeDatabase. Reads return the DAO's
 * RxJava Single. Delete, insert and update each pass their DAO call to
 * BaseApplication.executeAsync and return at once, so callers get no result or error back, and the
 * order of queued writes depends on that executor.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.db.CustomWallpaperConfigDao;
import com.dorsalia.module.main.db.ThemeDatabase;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import java.util.List;

public class CustomWallpaperManager {
    public static volatile CustomWallpaperManager instance;
    private CustomWallpaperConfigDao dao;

    private CustomWallpaperManager(Context context) {
        ThemeDatabase database = ThemeDatabase.getDatabase(context);
        dao = database.customWallpaperDao();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance. The context is used only by the call that creates the instance, and later
     * calls ignore their argument.
     */
    public static CustomWallpaperManager getInstance(Context context){
        if (instance == null) {
            synchronized (CustomWallpaperManager.class) {
                if (instance == null) {
                    instance = new CustomWallpaperManager(context);
                }
            }
        }
        return instance;
    }

    public io.reactivex.Single<CustomWallpaperConfig> getConfig(long id) {
        return dao.queryById(id);
    }

    /**
     * The lock covers only handing the task to the executor. The DAO call itself runs when the
     * executor runs it, after this method has returned.
     */
    public synchronized void delete(List<CustomWallpaperConfig> configs) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                dao.delete(configs);
            }
        });
    }

    public synchronized void insert(CustomWallpaperConfig config) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                dao.insert(config);
            }
        });
    }

    public synchronized void update(CustomWallpaperConfig config) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                dao.update(config);
            }
        });
    }
}
