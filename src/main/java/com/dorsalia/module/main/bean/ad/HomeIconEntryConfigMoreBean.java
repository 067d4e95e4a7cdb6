/*
 * Uses the same "lattice" and "update_number" keys as HomeIconEntryConfigBean, but here "lattice"
 * is a flat list of HomeIconEntryDetailBean rather than a regular/mini pair. The getter returns
 * the stored list itself, which is null when unset.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class HomeIconEntryConfigMoreBean extends Bean {
    @JsonName(value = "lattice", subtypes = HomeIconEntryDetailBean.class)
    private List<HomeIconEntryDetailBean> lattice;
    @JsonName("update_number")
    private int update_number;
    public HomeIconEntryConfigMoreBean() {
    }

    public List<HomeIconEntryDetailBean> getLattice() {
        return lattice;
    }

    public int getUpdate_number() {
        return update_number;
    }

    public void setLattice(List<HomeIconEntryDetailBean> lattice) {
        this.lattice = lattice;
    }

    public void setUpdate_number(int update_number) {
        this.update_number = update_number;
    }
}
