/*
 * Adds an activity flag and a settings-reload hook to WallpaperEngine.
 */
package com.dorsalia.module.main.service;

public interface RefreshableWallpaperEngine extends WallpaperEngine{
    boolean isActive();

    void onWallpaperChanged();
}
