/*
 * Holds a list of HomeSetDataBean items together with a length, a nextStart value and a
 * PicStyleBean, each bound to a JSON key by @JsonName.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class HomeSetAllBean extends Bean {
    @JsonName(value = "length")
    private int length;

    /**
     * picStyle has a getter but no setter here, unlike the other three fields.
     */
    @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;

    /**
     * nextStart is returned as stored; nothing here derives it from length or list.
     */
    @JsonName(value = "nextStart")
    private int nextStart;

    @JsonName(value = "list", subtypes = HomeSetDataBean.class)
    private List<HomeSetDataBean> list;

    public int getLength() {
        return length;
    }

    public List<HomeSetDataBean> getList() {
        return list;
    }

    public int getNextStart() {
        return nextStart;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setList(List<HomeSetDataBean> list) {
        this.list = list;
    }

    public void setNextStart(int nextStart) {
        this.nextStart = nextStart;
    }
}
