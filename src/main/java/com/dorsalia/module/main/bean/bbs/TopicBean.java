/*
 * Holds one page of forum topics parsed from JSON, together with the size suffixes shared by every
 * topic on the page, a WorkCountInfo object, topic_count and the pending count. After parsing,
 * call initTopicList to build each topic's image list, since until then PostIntroduce keeps only
 * the joined thumbs string.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.WorkCountInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicBean extends BaseResultBean {
    @JsonName("topic_count")
    private long topic_count;
    @JsonName("nextStart")
    private int nextStart;
    @JsonName(value = "topics",subtypes = {PostIntroduce.class})
    private List<PostIntroduce> list;
    @JsonName("sx")
    private String sx;
    @JsonName("psx")
    private String psx;
    @JsonName("ssx")
    private String ssx;
    @JsonName("suffix")
    private String suffix;
    @JsonName(value = "countInfo", subtypes = {WorkCountInfo.class})
    private WorkCountInfo workCountInfo;
    @JsonName("topic_pending_count")
    private long pendingCount;

    /**
     * Passes this page's sx, psx and ssx to every topic. The getters turn a null suffix into an
     * empty string, so the default suffixes in Utils.initImgList apply only to callers that pass
     * null directly.
     */
    public static void initTopicList(TopicBean topicBean){
        if(topicBean != null){
            List<PostIntroduce> introduceList = topicBean.getList();
            if(introduceList != null){
                for(PostIntroduce introduce :introduceList){
                    PostIntroduce.initPostIntroduce(introduce,topicBean.getSx(),topicBean.getPsx(),topicBean.getSsx());
                }
            }
        }
    }

    /**
     * A null list gives a new empty list that is not stored, so initTopicList on a page without
     * topics simply does nothing.
     */
    public List<PostIntroduce> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getNextStart() {
        return nextStart;
    }

    public String getPsx() {
        return psx == null ? "" : psx;
    }

    public String getSsx() {
        return ssx == null ? "" : ssx;
    }

    public String getSuffix() {
        return suffix == null ? "" : suffix;
    }

    public String getSx() {
        return sx == null ? "" : sx;
    }

    public long getTopic_count() {
        return topic_count;
    }

    public WorkCountInfo getWorkCountInfo() {
        return workCountInfo;
    }

    public void setWorkCountInfo(WorkCountInfo workCountInfo) {
        this.workCountInfo = workCountInfo;
    }

    public long getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(long pendingCount) {
        this.pendingCount = pendingCount;
    }
}
