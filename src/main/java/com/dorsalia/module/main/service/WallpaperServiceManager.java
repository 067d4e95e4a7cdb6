package com.dorsalia.module.main.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.livePaper.DynamicWallpaperConfigBean;

/**
 * Sets a video as the live wallpaper: the video and its sound go into "dynamic_wallpaper_config",
 * which {@link VideoWallpaperEngine} (engine 3) plays, and engine 3 is made the current one.
 */
public class WallpaperServiceManager {
    private static final int VIDEO_ENGINE = 3;

    private static volatile WallpaperServiceManager instance;

    public static WallpaperServiceManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperServiceManager.class) {
                if (instance == null) {
                    instance = new WallpaperServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the video, then switches the running time wallpaper to engine 3 or, when it is not
     * the live wallpaper yet, opens the system picker for it (see WallpaperEngineManager).
     */
    public void setVideoWallpaper(Activity activity, String videoPath, boolean isMute) {
        ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
        DynamicWallpaperConfigBean config = new DynamicWallpaperConfigBean();
        config.setVideoPath(videoPath);
        config.setMute(isMute);
        configStore.putString("dynamic_wallpaper_config", config.toJSONString());
        WallpaperEngineManager engineManager = WallpaperEngineManager.getInstance();
        // The engine in use is released before the stored type changes, as the activate methods do.
        if (engineManager.isTimeWallpaperActive(activity) && configStore.getInt("engine_type", 0) != VIDEO_ENGINE) {
            RefreshableWallpaperEngine oldEngine = engineManager.getCurrentEngine(activity);
            if (oldEngine != null) {
                oldEngine.onDestroy();
            }
        }
        configStore.putInt("engine_type", VIDEO_ENGINE);
        engineManager.applyEngineAndLaunchWallpaper(activity);
    }

    /** Turns the sound of the video wallpaper off or on; a playing engine 3 reloads its config. */
    public void setMuted(Context context, boolean isMute) {
        ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
        String value = configStore.getString("dynamic_wallpaper_config", null);
        if (StringUtils2.isEmpty(value)) {
            return;
        }
        DynamicWallpaperConfigBean config = JsonUtils.readString(value, DynamicWallpaperConfigBean.class);
        config.setMute(isMute);
        configStore.putString("dynamic_wallpaper_config", config.toJSONString());
        if (configStore.getInt("engine_type", 0) == VIDEO_ENGINE
                && WallpaperEngineManager.getInstance().isTimeWallpaperActive(context)) {
            Intent intent = new Intent("action_time_wallpaper");
            intent.putExtra("time_wallpaper_action_params", "type_change_wallpaper");
            context.sendBroadcast(intent);
        }
    }
}
