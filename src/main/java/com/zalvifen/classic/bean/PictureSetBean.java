/*
 * Holds one page of a paged picture-set listing: page counters, shared URL pieces (a base address
 * and three suffixes) and the list of set details. getUrl builds the JSON address for a page
 * number. initSetUrl is called after data, bu, tp, pp and ap are filled, and writes full card and
 * avatar addresses into every detail bean by plain string joining.
 */
package com.zalvifen.classic.bean;

import com.dorsalia.module.main.bean.PictureSetDetailBean;

import java.util.List;

public class PictureSetBean {
    private int                len      = 0;                 // 当前页数据条数
    private int                cp       = 0;                 // 当前页索引
    private int                mp       = 0;                 // 最大页索引
    private int                tlen     = 0;                 // 全部图片套数量
    private String tp;                                        // 卡片缩略图后缀
    private String pp;                                        // 卡片图片后缀
    private String ap;                                        // 头像缩略图后缀
    private String bu;                                        // 图片基础地址
    private List<PictureSetDetailBean> data;                        // 每套的数据

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public int getMp() {
        return mp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public int getTlen() {
        return tlen;
    }

    public void setTlen(int tlen) {
        this.tlen = tlen;
    }

    public List<PictureSetDetailBean> getData() {
        return data;
    }

    public void setData(List<PictureSetDetailBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only mp, cp, bu and data appear here; len, tlen and the three suffixes are left out.
        return "PictureSetBean mp:["+mp+"] cp:["+cp+"] baseUrl:["+bu+"] data:["+data+"]";
    }

    public static String getUrl(int page){
        // The page number is appended as is, so page 3 gives a path ending in set-3.json.
        return "http://cdn.example/content/"+"json/qqset/set-"+page+".json";
    }

    public static void initSetUrl(PictureSetBean bean) {
        String baseUrl = bean.getBu();
        String thumbSuffix = bean.getTp();
        String suffix = bean.getPp();
        String avatarSuffix = bean.getAp();
        // data must be set first: a null list throws NullPointerException here, and an empty list
        // leaves nothing to do.
        for (PictureSetDetailBean detailBean : bean.getData()) {
            String card = detailBean.getCard();
            String avatar = detailBean.getAvatar();
            // Each address is base + name + suffix; for example, base B/, card c1 and suffix .s
            // give B/c1.s, and a null part is joined in as the text null.
            detailBean.setCardBaseUrl(baseUrl + card + suffix);
            // Preview and thumbnail both take the thumbnail suffix, so these two strings are
            // always equal.
            detailBean.setCardPreviewUrl(baseUrl + card + thumbSuffix);
            detailBean.setCardThumbnailUrl(baseUrl + card + thumbSuffix);
            detailBean.setAvatarBaseUrl(baseUrl + avatar);
            detailBean.setAvatarThumbnailUrl(baseUrl + avatar + avatarSuffix);
            detailBean.setSuffix(suffix);
        }
    }
}
