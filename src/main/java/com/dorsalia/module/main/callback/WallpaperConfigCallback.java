/*
 * Follows the loading of a custom wallpaper configuration through its start, integer progress, the
 * loaded config, or an error description.
 */
package com.dorsalia.module.main.callback;

import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

public interface WallpaperConfigCallback {
    void start();

    void onConfigLoaded(CustomWallpaperConfig data);

    void onProgress(int progress);

    void onError(String desc);
}
