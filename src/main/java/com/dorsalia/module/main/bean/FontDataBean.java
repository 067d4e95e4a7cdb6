/*
 * Holds a font list: a length count and a list of FontDetailBean read from the ttfList key.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class FontDataBean extends Bean {
    /**
     * Set on its own, so it is not kept in step with the list's size.
     */
    @JsonName("length")
    private int length;
    /**
     * The subtypes value names the element class of the list, and the JSON key ttfList differs
     * from the field name.
     */
    @JsonName(value = "ttfList", subtypes = FontDetailBean.class)
    private List<FontDetailBean> list;

    public FontDataBean() {
    }

    public int getLength() {
        return length;
    }

    public List<FontDetailBean> getList() {
        return list;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setList(List<FontDetailBean> list) {
        this.list = list;
    }
}
