/*
 * Records three boolean install flags, each bound to its own @JsonName key and reached through an
 * is-getter and a setter.
 */
package com.dorsalia.module.main.bean.device;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ClearAppListInfo extends Bean{
    /**
     * As primitives these flags read false until set, so a missing value cannot be told apart from
     * an explicit false.
     */
    @JsonName("cleanmaster")
    private boolean cleanmasterIsInstall;
    @JsonName("qihu360")
    private boolean qihu360IsInstall;
    @JsonName("tencent")
    private boolean tencentIsInstall;

    public boolean isCleanmasterIsInstall() {
        return cleanmasterIsInstall;
    }

    public boolean isQihu360IsInstall() {
        return qihu360IsInstall;
    }

    public boolean isTencentIsInstall() {
        return tencentIsInstall;
    }

    public void setCleanmasterIsInstall(boolean cleanmasterIsInstall) {
        this.cleanmasterIsInstall = cleanmasterIsInstall;
    }

    public void setQihu360IsInstall(boolean qihu360IsInstall) {
        this.qihu360IsInstall = qihu360IsInstall;
    }

    public void setTencentIsInstall(boolean tencentIsInstall) {
        this.tencentIsInstall = tencentIsInstall;
    }
}
