/*
 * Holds a run flag and a password. getPassword turns a missing password into an empty string, so
 * it never returns null.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CopyPasswordAd extends Bean {

    @JsonName("run")
    private boolean run;
    @JsonName("password")
    private String password;

    public String getPassword() {
        return password == null ? "" : password;
    }

    public boolean isRun() {
        return run;
    }

}
