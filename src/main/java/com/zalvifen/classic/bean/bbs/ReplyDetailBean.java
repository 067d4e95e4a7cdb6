package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A main floor plus one page of its replies. sx, ssx and psx are the URL parts handed to
 * PostFloorBean.initPost for each reply.
 */
public class ReplyDetailBean extends BaseResultBean {
    @JsonField(name = "main", type = PostFloorBean.class)
    private PostFloorBean main;
    /**
     * The JSON key replys fills the field relpys. getReplys is its accessor.
     */
    @JsonField(name = "replys", type = ReplyFloorBean.class)
    private List<ReplyFloorBean> relpys;//楼层回复

    /**
     * Parsed as sent and not derived from the size of the reply list.
     */
    @JsonField(name = "replyCount")
    private long replyCount;//楼层回复数
    @JsonField(name = "nextStart")
    private String nextStart;
    @JsonField(name = "sx")
    private String sx;
    @JsonField(name = "ssx")
    private String ssx;
    @JsonField(name = "psx")
    private String psx;
    @JsonField(name = "tuid")
    private String tuid;

    public List<ReplyFloorBean> getReplys() {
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

    /**
     * Unlike sx, ssx and psx, this returns null when absent.
     */
    public String getTuid() {
        return tuid;
    }

    /**
     * A null content is ignored. Absent URL parts reach initPost as empty strings.
     */
    public static void fillReplyFloors(ReplyDetailBean content) {
        if (content==null) return;
        List<ReplyFloorBean> list = content.getReplys();
        for (ReplyFloorBean floor : list) {
            PostFloorBean.initPost(floor,content.getSx(),content.getSsx(),content.getPsx());
        }
    }
}
