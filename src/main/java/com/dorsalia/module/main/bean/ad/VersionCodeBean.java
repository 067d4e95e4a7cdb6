/*
 * Holds a single int bound to the "vc" key, with a getter and a setter. The value is 0 when unset.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class VersionCodeBean extends Bean {
    @JsonName("vc")
    private int vc;
    public VersionCodeBean() {
    }

    public int getVc() {
        return vc;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }
}
