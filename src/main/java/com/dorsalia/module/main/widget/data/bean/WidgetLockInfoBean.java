package com.dorsalia.module.main.widget.data.bean;

import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.annotation.JsonField;

/**
 * There are no setters, so these fields hold their defaults unless JSON binding supplies the keys.
 */
public class WidgetLockInfoBean extends JsonBean {

    @JsonField("isRun")
    private boolean run = false;

    @JsonField("intervalTime")
    private long intervalTime=6000L;

    @JsonField("type")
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
