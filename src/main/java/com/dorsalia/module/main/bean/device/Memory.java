/*
 * Stores max, total and free memory figures as ints set once by the constructor; no getters,
 * setters or no-argument constructor are declared here.
 */
package com.dorsalia.module.main.bean.device;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class Memory extends Bean{
    @JsonName("max")
    private int max;

    @JsonName("total")
    private int total;

    @JsonName("free")
    private int free;

    public Memory(int max, int total, int free) {
        this.max = max;
        this.total = total;
        this.free = free;
    }
}
