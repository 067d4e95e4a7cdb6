/*
 * JSON-mapped bean with getters only, so run, intervalTime and type come from parsed data or keep
 * their defaults of false, 6000 and "android".
 */
package com.dorsalia.module.main.widget.data.bean;

import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WidgetLockInfoBean extends JsonBean {

    @JsonName("isRun")
    private boolean run = false;

    @JsonName("intervalTime")
    private long intervalTime=6000L;

    @JsonName("type")
    private String type="android";


    public String getType() {
        return type;
    }

    public boolean isRun() {
        return run;
    }

    public long getIntervalTime() {
        return intervalTime;
    }
}
