/*
 * Receives the theme font bean that was chosen from the options.
 */
package com.dorsalia.module.main.callback.font;

import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;

public interface ThemeFontCallback {
    void onThemeFontChosen(ThemeFontBean bean);
}
