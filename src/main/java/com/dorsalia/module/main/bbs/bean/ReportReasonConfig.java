/*
 * Holds the report reason configuration parsed from JSON. The options object becomes a
 * String-to-String map and updateTs an int, both exposed through plain getters and setters.
 */
package com.dorsalia.module.main.bbs.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.Map;

public class ReportReasonConfig extends Bean {

    /**
     * 举报理由
     */
    @JsonName(value = "options",subtypes = String.class)
    private Map<String, String> options;

    /**
     * 更新时间
     */
    @JsonName("updateTs")
    private int updateTs;


    public Map<String, String> getOptions(){return options;}
    public int getUpdateTs(){return updateTs;}

    public void setOptions(Map<String, String> options){this.options=options;}

    public void setUpdateTs(int updateTs){this.updateTs=updateTs;}


}
