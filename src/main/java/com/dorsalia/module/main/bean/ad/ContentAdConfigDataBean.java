/*
 * Wraps the list of feed ad configurations bound to the "feeds" key. getList and setList read and
 * replace that list as it is, with no copy and no empty default.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * 信息流广告配置
 **/
public class ContentAdConfigDataBean extends Bean {
    @JsonName(value = "feeds", subtypes = ContentAdConfigInfo.class)
    private List<ContentAdConfigInfo> feedList;
    public ContentAdConfigDataBean() {
    }

    public List<ContentAdConfigInfo> getList() {
        return feedList;
    }

    public void setList(List<ContentAdConfigInfo> feedList) {
        this.feedList = feedList;
    }
}
