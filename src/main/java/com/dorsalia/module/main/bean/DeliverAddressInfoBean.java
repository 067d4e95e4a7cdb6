/*
 * Holds a delivery address as entered, with the recipient's name and phone, an address string and
 * a detailed address. Three ints hold the province, city and area choices, and every field is
 * named for JSON. The getters return null for strings that were never set.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.json.annotations.JsonName;

public class DeliverAddressInfoBean {
    @JsonName("name")
    private String name;
    @JsonName("phone")
    private String phone;
    @JsonName("address")
    private String address;
    @JsonName("exactAddress")
    private String exactAddress;
    @JsonName("provinceItem")
    private int provinceItem;
    @JsonName("cityItem")
    private int cityItem;
    @JsonName("areaItem")
    private int areaItem;

    /**
     * The no-arg constructor leaves all four strings null and the three ints 0.
     */
    public DeliverAddressInfoBean() {
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getExactAddress() {
        return exactAddress;
    }

    public int getProvinceItem() {
        return provinceItem;
    }

    public int getCityItem() {
        return cityItem;
    }

    public int getAreaItem() {
        return areaItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExactAddress(String exactAddress) {
        this.exactAddress = exactAddress;
    }

    public void setProvinceItem(int provinceItem) {
        this.provinceItem = provinceItem;
    }

    public void setCityItem(int cityItem) {
        this.cityItem = cityItem;
    }

    public void setAreaItem(int areaItem) {
        this.areaItem = areaItem;
    }
}
