/*
 * Single shared entry point to stored widget configs, backed by one DAO for short widgets and
 * another for long widgets. Reads return the DAO's Single directly. Writes are handed to
 * BaseApplication.executeAsync, and the synchronized keyword only covers scheduling that work, not
 * the database call itself. Inserts always go to the short store, while updates pick a store with
 * WidgetDisplayMetrics.isValidConfig.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.db.CustomWidgetConfigDao;
import com.dorsalia.module.main.db.LongWidgetDatabase;
import com.dorsalia.module.main.db.WidgetDatabase;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics;
import com.dorsalia.lib.log.Logger;

import java.util.List;

import io.reactivex.Single;

/**
 * 插件配置存储数据
 */
public class WidgetConfigRepository {
    private CustomWidgetConfigDao widgetDao;
    private CustomWidgetConfigDao longWidgetDao;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile WidgetConfigRepository instance;

    private WidgetConfigRepository(Context context) {
        widgetDao = WidgetDatabase.getDatabase(context).customWidgetDao();
        longWidgetDao = LongWidgetDatabase.getInstance(context).getCustomWidgetDao();
    }


    /**
     * The context is used only by the first call that creates the instance; later calls ignore it.
     */
    public static WidgetConfigRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetConfigRepository.class) {
                if (instance == null) {
                    instance = new WidgetConfigRepository(context);
                }
            }
        }
        return instance;
    }

    public Single<List<CustomWidgetConfig>> getShortWidgets() {
        return getWidgets(false);
    }

    public Single<List<CustomWidgetConfig>> getWidgets(boolean isLong) {
        // true reads from the long-widget store; false reads from the short one.
        return isLong ? longWidgetDao.getAll() : widgetDao.getAll();
    }

    public synchronized void delete(List<CustomWidgetConfig> delConfigs) {
        // Defaults to the short-widget store.
        delete(delConfigs, false);
    }

    public synchronized void insert(CustomWidgetConfig config) {
        // Always writes to the short-widget DAO, whatever kind of config is passed.
        BaseApplication.executeAsync(() -> widgetDao.insert(config));
    }

    public synchronized void update(CustomWidgetConfig config) {
        BaseApplication.executeAsync(() -> {
            // Configs that pass isValidConfig are updated in the long-widget store; all others go
            // to the short store.
            if (WidgetDisplayMetrics.isValidConfig(config)) {
                Logger.logDebug("test_update:", "插入到长插件数据库");
                longWidgetDao.update(config);
            } else {
                Logger.logDebug("test_update:", "插入到短插件数据库");
                widgetDao.update(config);
            }
        });
    }

    public synchronized void delete(List<CustomWidgetConfig> delConfigs, boolean isLong) {
        BaseApplication.executeAsync(() -> {
            // The caller picks the store; deleting from the wrong one leaves the rows in the
            // other.
            if (isLong) {
                longWidgetDao.delete(delConfigs);
            } else {
                widgetDao.delete(delConfigs);
            }
        });
    }
}
