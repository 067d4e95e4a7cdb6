/*
 * A JSON-mapped bean holding a group-join flag, a family URL and a number. Its string getters
 * return an empty string in place of null.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UpperRightCornerBean extends Bean {
    @JsonName(value = "isAddGroup")
    private boolean isAddGroup;

    public boolean isAddGroup() {
        return isAddGroup;
    }

    public void setAddGroup(boolean addGroup) {
        isAddGroup = addGroup;
    }

    @JsonName(value = "addFamilyUrl")
    private String addFamilyUrl;
    @JsonName(value = "number")
    private String number;

    /**
     * Null-safe: an absent addFamilyUrl or number yields "" rather than null.
     */
    public String getAddFamilyUrl() {
        return addFamilyUrl == null ? "" : addFamilyUrl;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }


    public void setAddFamilyUrl(String addFamilyUrl) {
        this.addFamilyUrl = addFamilyUrl;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
