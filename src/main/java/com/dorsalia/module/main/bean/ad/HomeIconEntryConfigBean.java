/*
 * Wraps one HomeIconEntryLatticeBean bound to "lattice", which getData returns, plus an
 * update_number int. There are no setters.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class HomeIconEntryConfigBean extends Bean {
    @JsonName("lattice")
    private HomeIconEntryLatticeBean lattice;
    @JsonName("update_number")
    private int update_number;
    public HomeIconEntryConfigBean() {
    }

    public HomeIconEntryLatticeBean getData() {
        return lattice;
    }

    public int getUpdate_number() {
        return update_number;
    }
}
