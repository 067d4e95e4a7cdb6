/*
 * Wraps a named array of index ad entries; getData returns the stored array itself, or null when
 * it was never set.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class IndexAdBean extends Bean {

    @JsonName(value = "data", subtypes = IndexAdDetailBean.class)
    private IndexAdDetailBean[] data;
    @JsonName(value = "name")
    private String name;

    public IndexAdDetailBean[] getData() {
        return data;
    }
}
