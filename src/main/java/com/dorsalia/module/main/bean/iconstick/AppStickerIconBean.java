/*
 * Extends StickerIconBean with a package-name string and a Drawable, both plain fields with no
 * checks or defaults.
 */
package com.dorsalia.module.main.bean.iconstick;

import android.graphics.drawable.Drawable;

import com.dorsalia.module.main.bean.StickerIconBean;

public class AppStickerIconBean extends StickerIconBean {
    private String pkn; //包名
    private Drawable iconDrawable;

    public String getPkn() {
        return pkn;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }
}
