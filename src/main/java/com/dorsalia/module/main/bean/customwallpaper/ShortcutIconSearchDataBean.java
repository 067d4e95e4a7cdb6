/*
 * Carries a search payload: an int under the key "test" and a list of tag entries, with the list's
 * element class given to the annotation through subtypes.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ShortcutIconSearchDataBean extends Bean {

    @JsonName("test")
    private int test;
    /**
     * getList returns this field as stored, so it is null when never set.
     */
    @JsonName(value = "list", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> list;

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public List<ShortcutIconSearchTagBean> getList() {
        return list;
    }

    public void setList(List<ShortcutIconSearchTagBean> list) {
        this.list = list;
    }
}
