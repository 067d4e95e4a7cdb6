/*
 * JSON-mapped record for one line-plugin category entry: a containLine flag, an image name and an
 * icon id. Unlike most beans here it does not extend Bean, and its accessors only read and write
 * the fields.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.json.annotations.JsonName;

public class CustomPlugLineBean {

    @JsonName("containLine")
    private boolean containLine;    //不含数据未选中状态（是否是只含一条线的分类）

    @JsonName("imageName")
    private String imageName;   //图片名字（分类名字）

    @JsonName("id")
    private int id; //图标ID

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public boolean isContainLine() {
        return containLine;
    }

    public void setContainLine(boolean containLine) {
        this.containLine = containLine;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
