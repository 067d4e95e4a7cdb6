/*
 * Maps one floor's reply page: the main floor, its list of reply floors, a reply count, a paging
 * cursor and the sx, ssx and psx strings shared by every reply. fillReplyFloors passes those three
 * strings to PostFloorBean.initPost for each reply floor, so it only has an effect after parsing
 * has filled the list.
 */
package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class ReplyDetailBean extends BaseResultBean {
    @JsonName(value = "main", subtypes = PostFloorBean.class)
    private PostFloorBean main;
    @JsonName(value = "replys", subtypes = ReplyFloorBean.class)
    private List<ReplyFloorBean> relpys;//楼层回复

    @JsonName(value = "replyCount")
    private long replyCount;//楼层回复数
    @JsonName(value = "nextStart")
    private String nextStart;
    @JsonName(value = "sx")
    private String sx;
    @JsonName(value = "ssx")
    private String ssx;
    @JsonName(value = "psx")
    private String psx;
    @JsonName(value = "tuid")
    private String tuid;

    public List<ReplyFloorBean> getReplys() {
        // A null list becomes a new empty list, so fillReplyFloors loops zero times when no
        // replies were sent.
        if (relpys==null) return new ArrayList<>();
        return relpys;
    }

    public PostFloorBean getMain() {
        return main;
    }

    public long getReplyCount() {
        return replyCount;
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

    public String getTuid() {
        return tuid;
    }

    public static void fillReplyFloors(ReplyDetailBean content) {
        if (content==null) return;
        List<ReplyFloorBean> list = content.getReplys();
        for (ReplyFloorBean floor : list) {
            PostFloorBean.initPost(floor,content.getSx(),content.getSsx(),content.getPsx());
        }
    }
}
