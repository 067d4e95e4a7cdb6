package com.dorsalia.module.main.bean.timeWallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One symbol of a text row of a countdown template: an image file name from the template's symbol
 * folder, or a text drawn with its own font, size and colour. Empty font and colour, and size 0,
 * mean the row's own values are used.
 */
public class SymbolInfoBean extends Bean {
    private static final String TYPE_IMAGE = "image";

    // 符号位置，如 "end"
    @JsonName("position")
    private String position;

    // "image" 为图片符号，其他为文字符号
    @JsonName("type")
    private String type;

    // 图片文件名或符号文字
    @JsonName("value")
    private String value;

    @JsonName("font")
    private String font;

    @JsonName("size")
    private int size;

    @JsonName("color")
    private String color;

    // 图片符号占用的宽度(dp)
    @JsonName("imageSeparateWidth")
    private int imageSeparateWidth;

    public String getPosition() {
        return position;
    }

    public boolean isImage() {
        return TYPE_IMAGE.equals(type);
    }

    public String getValue() {
        return value;
    }

    public String getFont() {
        return font;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public int getImageSeparateWidth() {
        return imageSeparateWidth;
    }
}
