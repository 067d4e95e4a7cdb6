/*
 * Chooses the engine that one live wallpaper service runs, using an integer type saved under
 * "engine_type" in the main config. Each activate method releases the old engine when the type
 * changes, stores the new type, then calls applyEngineAndLaunchWallpaper. That call broadcasts a
 * change when the service is already the current wallpaper, or otherwise asks the system to set
 * it. getCurrentEngine reuses a cached instance only while that service is current, and builds a
 * fresh uncached one on every call otherwise. The class also stores and reads a
 * CustomWallpaperConfig as JSON.
 */
package com.dorsalia.module.main.service;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理器
 *
 */
public class WallpaperEngineManager {

    /**
     * Preloaded with types 2, 3, 5, 6, 7, 8 and 9; any other type has no engine, and the unset
     * default 0 resolves to null.
     */
    private Map<Integer, RefreshableWallpaperEngine> engines;

    private ConfigEditor<String> configStore;

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built manager
     * to another thread.
     */
    public static volatile WallpaperEngineManager instance;

    public WallpaperEngineManager() {
        engines = new HashMap<>();
        configStore = ConfigCenter.getMainConfig();
        engines.put(2, new TimeWallpaperEngine());
        engines.put(3, new VideoWallpaperEngine());
        engines.put(5, new CountDownBirthdayEngine());
        engines.put(6, new DiyWallpaperEngine());
        engines.put(7, new FingerFloatWallpaperEngine());
        engines.put(8, new DesktopEffectEngine());
        engines.put(9, new SingleWallpaperEngine());
    }

    public static WallpaperEngineManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperEngineManager.class) {
                if (instance == null) {
                    instance = new WallpaperEngineManager();
                }
            }
        }
        return instance;
    }

    private void sendWallpaperChangeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("action_time_wallpaper");
        intent.putExtra("time_wallpaper_action_params", "type_change_wallpaper");
        // The extra "type_change_wallpaper" under "time_wallpaper_action_params" tells receivers
        // of "action_time_wallpaper" to reload the engine.
        context.sendBroadcast(intent);
    }


    private int getEngineType() {
        // Returns 0 when no type has been stored yet.
        return configStore.getInt("engine_type", 0);
    }


    /**
     * Mirrors the preloaded map: types outside 2, 3, 5, 6, 7, 8 and 9 yield null.
     */
    private RefreshableWallpaperEngine createEngine(int type, Context context) {
        RefreshableWallpaperEngine engine = null;
        if (type == 2) {
            engine = new TimeWallpaperEngine();
        } else if (type == 3) {
            engine = new VideoWallpaperEngine();
        } else if (type == 5) {
            engine = new CountDownBirthdayEngine();
        } else if (type == 6) {
            engine = new DiyWallpaperEngine();
        } else if (type == 7) {
            engine = new FingerFloatWallpaperEngine();
        } else if (type == 8) {
            engine = new DesktopEffectEngine();
        } else if (type == 9) {
            engine = new SingleWallpaperEngine();
        }
        return engine;
    }

    public static boolean isTimeWallpaperServiceRunning(Activity context) {
        return CommonUtils.isServiceRunning(context, "com.zalvifen.classic.service.TimeWallpaperService");
    }

    public RefreshableWallpaperEngine getCurrentEngine(Context context) {
        RefreshableWallpaperEngine engine = null;
        int type = getEngineType();
        // While the service is current, a missing entry is created and cached, including null for
        // an unknown type. Otherwise each call returns a new instance that is not kept.
        if (isTimeWallpaperActive(context)) {
            engine = engines.get(type);
            if (engine == null) {
                engine = createEngine(type, context);
                engines.put(type, engine);
            }
        } else {
            engine = createEngine(type, context);
        }
        return engine;
    }

    /**
     * Must run before "engine_type" is overwritten, because it finds the old engine through the
     * stored type. The destroyed instance is removed from the map, so a new one is created for
     * that type next time.
     */
    private void releaseEngineIfChanged(Context context, int targetType) {
        // Does nothing while the service is not the current wallpaper, so cached engines are then
        // left untouched.
        if (isTimeWallpaperActive(context)) {
            if (targetType != getEngineType()) {
                // Fetches the engine for the still-stored old type, creating one first if it was
                // absent, before destroying it.
                RefreshableWallpaperEngine oldEngine = getCurrentEngine(context);
                if (oldEngine != null) {
                    oldEngine.onDestroy();
                }
                engines.remove(getEngineType());
            }
        }
    }

    public static void setLiveWallpaper(Activity context, String packageName, String wallpaper_service_name) {
        ComponentName componentName = new ComponentName(packageName, wallpaper_service_name);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
        if (CommonUtils.isIntentResolvable(context, intent)) {
            try {
                // Request code 19 identifies the system picker's result in the calling activity's
                // onActivityResult.
                context.startActivityForResult(intent, 19);
            } catch (ActivityNotFoundException exception) {
                // An unresolvable intent and a failed launch both end in the same set_fail toast,
                // with nothing returned to the caller.
                ToastUtils.show(context.getResources().getString(R.string.set_fail));
            }
        } else {
            ToastUtils.show(context.getResources().getString(R.string.set_fail));
        }
    }

    private static void setTimeWallpaper(Activity context) {
        // Targets the same service name that isTimeWallpaperActive and
        // isTimeWallpaperServiceRunning check for.
        setLiveWallpaper(context, "com.zalvifen.classic", "com.zalvifen.classic.service.TimeWallpaperService");
    }

    public CustomWallpaperConfig getCustomWallpaperConfig() {
        // Null when nothing was saved under "key_custom_wallpaper"; saveCustomWallpaperConfig
        // writes the same key.
        String value = configStore.getString("key_custom_wallpaper", null);
        if (value != null) {
            return JsonUtils.readString(value, CustomWallpaperConfig.class);
        }
        return null;
    }

    public boolean isTimeWallpaperActive(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        // getWallpaperInfo is null for a static wallpaper, so only a live wallpaper with this
        // service name counts as active.
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        boolean active = false;
        if (info != null && "com.zalvifen.classic.service.TimeWallpaperService".equals(info.getServiceName())) {
            active = true;
        }
        return active;
    }

    public boolean isEngineInstanceActive(Context context) {
        // True only when the service is current and the stored type resolves to a
        // DiyWallpaperEngine, e.g. type 6.
        if (!isTimeWallpaperActive(context)) {
            return false;
        }
        RefreshableWallpaperEngine engine = getCurrentEngine(context);
        if (engine instanceof DiyWallpaperEngine) {
            return true;
        }
        return false;
    }

    public boolean activateCountdownBirthdayWallpaper(Activity context) {
        // Type 5 selects CountDownBirthdayEngine in both the map and createEngine.
        releaseEngineIfChanged(context, 5);
        configStore.putInt("engine_type", 5);
        return applyEngineAndLaunchWallpaper(context);
    }

    public boolean activateTimeWallpaper(Activity context) {
        releaseEngineIfChanged(context, 2);
        configStore.putInt("engine_type", 2);
        return applyEngineAndLaunchWallpaper(context);
    }

    public boolean activateDiyWallpaper(Activity context) {
        releaseEngineIfChanged(context, 6);
        configStore.putInt("engine_type", 6);
        return applyEngineAndLaunchWallpaper(context);
    }

    public boolean activateDesktopEffectWallpaper(Activity context) {
        releaseEngineIfChanged(context, 8);
        configStore.putInt("engine_type", 8);
        return applyEngineAndLaunchWallpaper(context);
    }

    public void saveCustomWallpaperConfig(@NonNull CustomWallpaperConfig config) {
        configStore.putString("key_custom_wallpaper", config.toJSONString());
    }

    public boolean activateFingerFloatWallpaper(Activity context) {
        releaseEngineIfChanged(context, 7);
        configStore.putInt("engine_type", 7);
        return applyEngineAndLaunchWallpaper(context);
    }

    public boolean activateSingleWallpaper(Activity context) {
        releaseEngineIfChanged(context, 9);
        configStore.putInt("engine_type", 9);
        return applyEngineAndLaunchWallpaper(context);
    }

    public boolean applyEngineAndLaunchWallpaper(Activity context) {
        // True means the running service was told to reload; false means the system picker was
        // opened, and the outcome arrives with request code 19.
        if (isTimeWallpaperActive(context)) {
            sendWallpaperChangeBroadcast(context);
            return true;
        } else {
            setTimeWallpaper(context);
            return false;
        }
    }
}
