/*
 * One entry of a text-plugin list, mapped from JSON: a data id, its category, layout flags, and
 * the tag and tip labels. The isHead flag marks the entry that starts a category. The head flag
 * and the two line flags are separate booleans, and the class does not check them against each
 * other.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CustomPlugTextBean extends Bean {

    @JsonName("id")
    private int id; //字符串数据ID

    @JsonName("category")
    private String category;    //字符串插件的分类

    @JsonName("doubleLine")
    private boolean doubleLine; //是否两行显示

    @JsonName("singleLine")
    private boolean singleLine; //是否只有单行

    @JsonName("isHead")
    private boolean isHead; //是否是分类首项（要显示分类名字）

    @JsonName("tag")
    private String tag; //分类名字

    @JsonName("tip")
    private String tip; //数据名字

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTip() {
        return tip;
    }

    public boolean isDoubleLine() {
        return doubleLine;
    }

    /**
     * The accessors drop the field's is-prefix: isHead() and setHead() read and write isHead,
     * which maps to the JSON key "isHead".
     */
    public boolean isHead() {
        return isHead;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
