/*
 * Maps one page of topic summaries together with a total count, a numeric next-start cursor and
 * the sx, ssx and psx strings shared by every topic. fillTopics walks the list and calls
 * PostIntroduce.buildPictures on each topic, handing it the shared strings so it can build its
 * picture list. Topics without thumbnails are left unchanged.
 */
package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class TopicBean extends BaseResultBean {
    @JsonName(value = "topics", subtypes = PostIntroduce.class)
    private List<PostIntroduce> list;
    @JsonName(value = "topic_count")
    private long topic_count;
    @JsonName(value = "nextStart")
    private int nextStart;
    @JsonName(value = "sx")
    private String sx;
    @JsonName(value = "ssx")
    private String ssx;
    @JsonName(value = "psx")
    private String psx;
    @JsonName(value = "suffix")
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


    public static void fillTopics(TopicBean content) {
        if (content==null)return;
        List<PostIntroduce> list = content.getList();
        if (list==null)return;
        for (PostIntroduce topic : list) {
            // The arguments are passed in sx, psx, ssx order to match the parameters of
            // buildPictures.
            PostIntroduce.buildPictures(topic, content.getSx(), content.getPsx(), content.getSsx());
        }
    }
}
