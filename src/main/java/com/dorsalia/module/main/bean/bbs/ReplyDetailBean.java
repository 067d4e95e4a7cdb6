/*
 * Holds a page of replies under one main floor, with the image size suffixes sx, psx and ssx and a
 * nextStart value. After parsing, init hands the page's suffixes to every reply floor.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class ReplyDetailBean extends BaseResultBean {
    @JsonName(value = "main",subtypes = {PostFloorBean.class})
    private PostFloorBean main;
    @JsonName("replyCount")
    private long replyCount;
    @JsonName("sx")
    private String sx;
    @JsonName("psx")
    private String psx;
    @JsonName("ssx")
    private String ssx;
    @JsonName(value = "replys",subtypes = {ReplyFloorBean.class})
    private List<ReplyFloorBean> relpys;
    @JsonName("nextStart")
    private String nextStart;
    @JsonName("tuid")
    private String tuid;

    /**
     * Runs PostFloorBean.initPost on each reply with this page's suffixes; main does not go
     * through it. A null bean is ignored, and a null reply list becomes an empty list through
     * getRelpys, so the loop then does nothing.
     */
    public static void init(ReplyDetailBean bean){
        if(bean != null){
            for(PostFloorBean floorBean : bean.getRelpys()){
                PostFloorBean.initPost(floorBean,bean.getSx(),bean.getSsx(),bean.getPsx());
            }
        }
    }
    public PostFloorBean getMain() {
        return main;
    }

    public String getNextStart() {
        return nextStart == null ? "" : nextStart;
    }

    public String getPsx() {
        return psx == null ? "" : psx;
    }

    public List<ReplyFloorBean> getRelpys() {
        return relpys == null ? new ArrayList<>() : relpys;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public String getSsx() {
        return ssx == null ? "" : ssx;
    }

    public String getSx() {
        return sx == null ? "" : sx;
    }

    public String getTuid() {
        return tuid;
    }
}
