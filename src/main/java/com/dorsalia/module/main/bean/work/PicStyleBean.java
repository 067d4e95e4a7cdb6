/*
 * Holds URL style suffixes bound from hyphenated JSON keys, for cards, wallpapers, live wallpaper
 * and avatars. NewPictureDetailBean appends these to a picture URL to form preview and thumbnail
 * addresses. Three getters (avatar preview, wallpaper preview, wallpaper thumbnail) turn null into
 * "", so appending one leaves the base URL unchanged. The other getters return the field as bound,
 * which may be null.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 作品列表中的picstyle
 */

public class PicStyleBean extends Bean{

    /**
     * The JSON keys use hyphens, so field names need not match them; only the JsonName value
     * decides binding.
     */
    @JsonName("card-preview-style")
    private String cardpreviewstyle;

    @JsonName("card-thumbnail-style")
    private String cardthumbnailstyle;

    @JsonName("wallpaper-preview-style")
    private String wallpaperPreviewStyle;

    @JsonName("wallpaper-thumbnail-style")
    private String wallpaperThumbnailStyle;

    @JsonName("live-wallpaper-preview")
    private String livewallpaperpreview;

    /**
     * Read by initAvatarPictureUrl through getAvatarthumbnailstyle, which has no null fallback.
     */
    @JsonName("avatar-thumbnail-style")
    private String avatarthumbnailstyle;

    @JsonName("avatar-preview-style")
    private String avatarPreviewStyle;


    /**
     * Null becomes "" so initAvatarPictureUrl can concatenate the result directly.
     */
    public String getAvatarPreviewStyle() {
        return avatarPreviewStyle == null ? "" : avatarPreviewStyle;
    }

    public String getAvatarthumbnailstyle() {
        return avatarthumbnailstyle;
    }

    public String getCardpreviewstyle() {
        return cardpreviewstyle;
    }

    public String getCardthumbnailstyle() {
        return cardthumbnailstyle;
    }

    public String getLivewallpaperpreview() {
        return livewallpaperpreview;
    }

    /**
     * Same null-to-"" fallback, relied on by initWallpaperUrl.
     */
    public String getWallpaperPreviewStyle() {
        return wallpaperPreviewStyle==null?"":wallpaperPreviewStyle;
    }

    public String getWallpaperThumbnailStyle() {
        return wallpaperThumbnailStyle == null ? "" : wallpaperThumbnailStyle;
    }

    public void setAvatarPreviewStyle(String avatarPreviewStyle) {
        this.avatarPreviewStyle = avatarPreviewStyle;
    }

    public void setAvatarthumbnailstyle(String avatarthumbnailstyle) {
        this.avatarthumbnailstyle = avatarthumbnailstyle;
    }

    public void setCardpreviewstyle(String cardpreviewstyle) {
        this.cardpreviewstyle = cardpreviewstyle;
    }

    public void setCardthumbnailstyle(String cardthumbnailstyle) {
        this.cardthumbnailstyle = cardthumbnailstyle;
    }


    public void setLivewallpaperpreview(String livewallpaperpreview) {
        this.livewallpaperpreview = livewallpaperpreview;
    }

    public void setWallpaperPreviewStyle(String wallpaperPreviewStyle) {
        this.wallpaperPreviewStyle = wallpaperPreviewStyle;
    }

    public void setWallpaperThumbnailStyle(String wallpaperThumbnailStyle) {
        this.wallpaperThumbnailStyle = wallpaperThumbnailStyle;
    }
}
