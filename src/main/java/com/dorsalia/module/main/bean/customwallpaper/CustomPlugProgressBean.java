package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One progress-plugin style entry read from custom_progress_plug.json: the preview image name,
 * the style id and its default color.
 */
public class CustomPlugProgressBean {

    @JsonName("imageName")
    private String imageName;   //预览图片名字

    @JsonName("id")
    private int id; //样式ID

    @JsonName("color")
    private String color;   //默认颜色

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getColor() {
        return color;
    }
}
