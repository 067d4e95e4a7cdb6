/*
 * Holds the data for one simulated side notification. Text can be plain strings or styled
 * SpannableString and Spanned values, alongside colour strings, drawable resource ids for the
 * portrait and background, a style id and an optional PendingIntent. Each field carries a JsonName
 * key equal to its own name, and the colour, resource, style and portrait fields start with
 * defaults, so a model made with either constructor already has a full look. GlobalHelperPresenter
 * builds one for its preview, setting only the styled title, the styled content and the time.
 */
package com.dorsalia.module.main.floatnotificationview.model;

import android.app.PendingIntent;
import android.text.SpannableString;
import android.text.Spanned;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.R;

import java.io.Serializable;

/** 侧边栏模拟消息通知数据类 */
public class NotificationModel implements Serializable {
    /** 标题 */
    @JsonName("title")
    private String title;
    /** 标题颜色 */
    @JsonName("titleColor")
    private String titleColor = "#2D160F";
    /** 内容 */
    @JsonName("content")
    private String content;
    /** 内容显示 */
    @JsonName("spanStr")
    private Spanned spanStr;
    @JsonName("isPortraitIn")
    private boolean isPortraitIn = true;
    /**
     * 头像环颜色
     */
    @JsonName("portraitRingColor")
    private String portraitRingColor = "#2D160F";
    /**
     * The default is a drawable resource id from this module's R class rather than image data, so
     * the setter should likewise be given a resource id.
     */
    @JsonName("defaultPortrait")
    private int defaultPortrait = R.drawable.icon_style_default_portrait_1;
    /**
     * 内容颜色
     */
    @JsonName("contentColor")
    private String contentColor = "#583126";
    /**
     * 时间
     */
    @JsonName("time")
    private String time;
    /**
     * Colours are stored as hex strings such as "#888888" rather than as parsed colour ints.
     */
    @JsonName("timeColor")
    private String timeColor = "#888888";
    /**
     * 消息样式id
     */
    @JsonName("styleId")
    private int styleId = 1;

    /**
     * The styled title and content have getters but no setters, so only the six-argument
     * constructor can fill them.
     */
    @JsonName("spannableStringTitle")
    private SpannableString spannableStringTitle;

    @JsonName("spannableStringContent")
    private SpannableString spannableStringContent;
    /**
     * 背景
     */
    @JsonName("talkBg")
    private int talkBg = R.drawable.bg_side_notification_1;
    /**
     * 背景类型
     */
    @JsonName("bgType")
    private int bgType = 1;

    /**
     * This may be null, as in the presenter's preview, which passes null for it.
     */
    @JsonName("pendingIntent")
    private PendingIntent pendingIntent;

    /**
     * 创建通知数据对象
     *
     * @param title                   通知标题
     * @param spannableStringTitle    带样式的标题
     * @param content                 通知内容
     * @param spannableStringContent  带样式的内容
     * @param time                    通知时间
     * @param pendingIntent           PendingIntent 用于点击通知后的动作
     */
    public NotificationModel(String title, SpannableString spannableStringTitle, String content, SpannableString spannableStringContent, String time, PendingIntent pendingIntent){
        // Only these six values are assigned. The colours, portrait, background, style id and
        // bgType keep their defaults, and spanStr stays null until setSpanStr is called.
        this.title = title;
        this.spannableStringTitle = spannableStringTitle;
        this.content = content;
        this.spannableStringContent = spannableStringContent;
        this.time = time;
        this.pendingIntent = pendingIntent;
    }

    /**
     * This leaves title, content, time, both styled strings, spanStr and the intent null, while
     * the defaulted fields keep their initial values.
     */
    public NotificationModel() {
    }

    public int getBgType() {
        return bgType;
    }

    public String getContent(){
        return this.content;
    }

    public String getContentColor() {
        return this.contentColor;
    }

    public int getDefaultPortrait() {
        return this.defaultPortrait;
    }

    public PendingIntent getPendingIntent(){
        return this.pendingIntent;
    }

    public String getPortraitRingColor() {
        return this.portraitRingColor;
    }

    public Spanned getSpanStr() {
        return this.spanStr;
    }

    public SpannableString getSpannableStringContent(){
        return this.spannableStringContent;
    }

    public SpannableString getSpannableStringTitle(){
        return this.spannableStringTitle;
    }

    public int getStyleId() {
        return this.styleId;
    }

    public int getTalkBg() {
        return this.talkBg;
    }

    public String getTime(){
        return this.time;
    }

    public String getTimeColor() {
        return this.timeColor;
    }

    public String getTitle(){
        return this.title;
    }

    public String getTitleColor(){
        return this.titleColor;
    }

    public boolean isPortraitIn(){
        return this.isPortraitIn;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setDefaultPortrait(int defaultPortrait) {
        this.defaultPortrait = defaultPortrait;
    }

    public void setPendingIntent(PendingIntent pendingIntent){
        this.pendingIntent = pendingIntent;
    }

    public void setPortraitIn(boolean portraitIn) {
        this.isPortraitIn = portraitIn;
    }

    public void setPortraitRingColor(String portraitRingColor) {
        this.portraitRingColor = portraitRingColor;
    }

    public void setSpanStr(Spanned spanStr) {
        this.spanStr = spanStr;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setTalkBg(int talkBg) {
        this.talkBg = talkBg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
