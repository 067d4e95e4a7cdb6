/*
 * Wraps the JSON categoryList array as LivePaperClassificationBean items. The getter returns the
 * field as is, so it is null until parsing or the setter fills it, unlike the empty-list fallback
 * in WidgetModuleDataBean.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * Describe:动态壁纸分类实体类
 */
public class LivePaperClassificationGeneral extends Bean {
    @JsonName(value = "categoryList", subtypes = LivePaperClassificationBean.class)
    private List<LivePaperClassificationBean> livePaperClassificationBeanList;

    public List<LivePaperClassificationBean> getLivePaperClassificationBeanList() {
        return livePaperClassificationBeanList;
    }

    public void setLivePaperClassificationBeanList(List<LivePaperClassificationBean> livePaperClassificationBeans) {
        this.livePaperClassificationBeanList = livePaperClassificationBeans;
    }
}
