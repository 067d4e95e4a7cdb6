/*
 * Wraps the font page under the "data" key and adds this single field to BaseResultBean.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class ThemeFontGeneralBean extends BaseResultBean{

    /**
     * The getter returns this field unchanged, so callers must check for null when it was never
     * set.
     */
    @JsonName(value = "data", subtypes = ThemeFontDataBean.class)
    private ThemeFontDataBean mThemeFontDataBean;

    public ThemeFontDataBean getThemeFontDataBean() {
        return mThemeFontDataBean;
    }

    public void setThemeFontDataBean(ThemeFontDataBean themeFontDataBean) {
        mThemeFontDataBean = themeFontDataBean;
    }
}
