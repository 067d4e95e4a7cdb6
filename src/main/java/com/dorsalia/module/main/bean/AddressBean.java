/*
 * Holds one province for a picker, with its name shown as the picker text and its list of cities.
 * Each city holds a name and a list of area names, so the data forms a province, city and area
 * tree.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.module.main.view.timepickdialog.model.PickerItem;

import java.util.List;

/**
 * 省市数据
 */
public class AddressBean implements PickerItem {
    private String name;
    /**
     * The cities of this province; nothing here creates the list, so it stays null until set.
     */
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public  static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }

}
