package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class IndexAdBean extends Bean {

    @JsonField(name = "data", type = IndexAdDetailBean.class)
    private IndexAdDetailBean[] data;
    @JsonField(name = "name")
    private String name;

    /**
     * Returns the array itself, so edits to its elements change this bean.
     */
    public IndexAdDetailBean[] getData() {
        return data;
    }
}
