package com.dorsalia.module.main.callback;

/**
 * Told when the user sets a video of a live wallpaper pager as the wallpaper: path is the local
 * file of the video, isMute whether it plays without sound.
 */
public interface OnSetWallpaperListener {
    void onSetWallpaper(String path, boolean isMute);
}
