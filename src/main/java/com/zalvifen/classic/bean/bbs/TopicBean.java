package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class TopicBean extends BaseResultBean {
    @JsonField(name = "topics", type = PostIntroduce.class)
    private List<PostIntroduce> list;
    /**
     * Parsed as sent and not derived from the list size.
     */
    @JsonField(name = "topic_count")
    private long topic_count;
    @JsonField(name = "nextStart")
    private int nextStart;
    @JsonField(name = "sx")
    private String sx;
    @JsonField(name = "ssx")
    private String ssx;
    @JsonField(name = "psx")
    private String psx;
    @JsonField(name = "suffix")
    private String suffix;


    public List<PostIntroduce> getList() {
        if (list==null) return new ArrayList<>();
        return list;
    }

    public long getTopicCount() {
        return topic_count;
    }

    public String getSx() {
        return sx == null ? "" : sx;
    }

    public String getSsx() {
        return ssx == null ? "" : ssx;
    }

    public String getPsx() {
        return psx == null ? "" : psx;
    }


    /**
     * A null content is ignored. Missing URL parts are passed on as empty strings.
     */
    public static void fillTopics(TopicBean content) {
        if (content==null)return;
        List<PostIntroduce> list = content.getList();
        if (list==null)return;
        for (PostIntroduce topic : list) {
            // The argument order sx, psx, ssx matches the parameters of buildPictures. Swapping
            // two would mix up the URL parts of every topic.
            PostIntroduce.buildPictures(topic, content.getSx(), content.getPsx(), content.getSsx());
        }
    }
}
