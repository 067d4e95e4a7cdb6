/*
 * Holds the settings of a countdown element: background and mask image paths, two alpha values, a
 * first-add flag and nested time and title text settings, each field bound to a JSON key. The
 * constructor creates default time and title beans, so a freshly built object has no null nested
 * beans. Both path getters turn null into an empty string.
 */
package com.dorsalia.module.main.bean.countDown;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CountDownBean extends Bean {

    @JsonName("maskFilePath")
    private String maskFilePath;

    @JsonName("bgFilePath")
    private String bgFilePath;

    @JsonName("bgAlpha")
    private float bgAlpha = 100;

    @JsonName("contentAlpha")
    private float contentAlpha = 100;

    @JsonName(value = "timeBean", subtypes = CountDownTimeBean.class)
    private CountDownTimeBean timeBean;

    @JsonName(value = "titleBean", subtypes = CountDownTitleBean.class)
    private CountDownTitleBean titleBean;

    @JsonName("isFirstAdd")
    private boolean isFirstAdd = true;


    /**
     * Creating the nested beans here gives them their own constructor defaults, text size 24 for
     * the time and 16 for the title, until the setters replace them.
     */
    public CountDownBean() {
        this.setTimeBean(new CountDownTimeBean());
        this.setTitleBean(new CountDownTitleBean());
    }

    public float getBgAlpha() {
        return bgAlpha;
    }

    public String getBgFilePath() {
        return bgFilePath == null ? "" : bgFilePath;
    }

    public float getContentAlpha() {
        return contentAlpha;
    }

    public String getMaskFilePath() {
        return maskFilePath == null ? "" : maskFilePath;
    }

    public CountDownTimeBean getTimeBean() {
        return timeBean;
    }

    public CountDownTitleBean getTitleBean() {
        return titleBean;
    }

    public boolean isFirstAdd() {
        return isFirstAdd;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public void setContentAlpha(float contentAlpha) {
        this.contentAlpha = contentAlpha;
    }

    public void setFirstAdd(boolean firstAdd) {
        isFirstAdd = firstAdd;
    }

    public void setMaskFilePath(String maskFilePath) {
        this.maskFilePath = maskFilePath;
    }

    public void setTimeBean(CountDownTimeBean timeBean) {
        this.timeBean = timeBean;
    }

    public void setTitleBean(CountDownTitleBean titleBean) {
        this.titleBean = titleBean;
    }
}
