/*
 * Holds two lists of HomeIconEntryDetailBean, "regular" and "mini". Neither getter ever returns
 * null.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class HomeIconEntryLatticeBean extends Bean {
    @JsonName(value = "regular",subtypes = HomeIconEntryDetailBean.class)
    private List<HomeIconEntryDetailBean> regular;
    @JsonName(value = "mini",subtypes = HomeIconEntryDetailBean.class)
    private List<HomeIconEntryDetailBean> mini;
    public HomeIconEntryLatticeBean() {
    }

    public List<HomeIconEntryDetailBean> getMini() {
        // A missing list yields a fresh empty ArrayList that is not stored. Adding to it leaves
        // the bean unchanged, and each call returns a new list.
        if (mini == null){
            return new ArrayList<>();
        }
        return mini;
    }

    public List<HomeIconEntryDetailBean> getRegular() {
        if (regular == null){
            return new ArrayList<>();
        }
        return regular;
    }
}
