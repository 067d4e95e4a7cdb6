/*
 * Holds one group record bound from JSON through its JsonName keys: a count, label, type and
 * length, plus the "detail" array decoded as ContributeDetailBean items. Each field has a plain
 * getter and setter with no checks or defaults.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class HomeSetDataBean extends Bean {
    @JsonName("count")
    private int count;

    @JsonName("label")
    private String label;

    @JsonName("type")
    private int type;

    @JsonName("length")
    private int length;

    /**
     * The JSON key is "detail", not "list", and subtypes makes the binder build each element as a
     * ContributeDetailBean.
     */
    @JsonName(
            subtypes = ContributeDetailBean.class,
            value = "detail"
    )
    private List<ContributeDetailBean> list;


    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns the field as is, so it is null until bound or set, unlike the list beans that fall
     * back to an empty list.
     */
    public List<ContributeDetailBean> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setList(List<ContributeDetailBean> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }
}
