/*
 * Holds one recommended widget entry as bound from JSON through @JsonName keys and turns it into a
 * CustomWidgetConfig with the static initWidgetConfig. The accessors hold no logic, so the
 * conversion reads whatever was last bound or set. Most values are copied across unchanged. The
 * seven plug-list strings are first decoded through ApiClient with Defaults.charset and then
 * parsed into typed lists. The extend string is parsed into an OtherAppendField, and the version
 * string is parsed into an int.
 */
package com.dorsalia.module.main.bean.selection;

import androidx.room.Ignore;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.IconPlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

/**
 * A few fields are named differently from their JSON keys: shadowList binds
 * shapeShadowComponentList, font binds mThemeFontBean, screenshot binds screenshotImgPath and
 * extend binds otherAppendField. Search by the key, not the field name, when matching a payload.
 */
public class RecommendPluginList extends Bean {

    @JsonName("id")
    private int id;
    @JsonName("title")
    private String title;
    @JsonName("desc")
    private String desc;

    /**
     * originX and originY are copied one to one into the config's origin fields by
     * initWidgetConfig.
     */
    @JsonName("originX")
    private int originX;
    @JsonName("originY")
    private int originY;

    @JsonName("like")
    private int like;
    @JsonName("view")
    private int view;
    @JsonName("apply")
    private int apply;
    @JsonName("download")
    private int download;
    @JsonName("uv")
    private int uv;
    @JsonName("cover")
    private String cover;
    @JsonName("previewUrl")
    private String previewUrl;
    @JsonName("previewBg")
    private String previewBg;
    @JsonName("coverWidth")
    private int coverWidth;
    @JsonName("coverHeight")
    private int coverHeight;
    /**
     * The two base pixel sizes are passed through unchanged to the config's matching setters.
     */
    @JsonName("baseOnWidthPx")
    private int baseOnWidthPx;
    @JsonName("baseOnHeightPx")
    private int baseOnHeightPx;
    /**
     * This and the other plug-list fields hold one encoded string each, not a parsed list. They
     * become typed lists only inside initWidgetConfig.
     */
    @JsonName("textList")
    private String textList;
    @JsonName("lineList")
    private String lineList;
    @JsonName("progressList")
    private String progressList;
    @JsonName("progressLineList")
    private String progressLineList;
    @JsonName("iconList")
    private String iconList;
    @JsonName("iconComponentList")
    private String iconComponentList;
    /**
     * Stored under the JSON key shadowList. initWidgetConfig decodes it into ShapeShadowPlugBean
     * items and hands them to setShadowList.
     */
    @JsonName("shadowList")
    private String shapeShadowComponentList;
    /**
     * Unlike the plug lists, user and font are nested objects, and the subtypes attribute names
     * the class each one is bound as.
     */
    @JsonName(value = "user", subtypes = User.class)
    private User user;
    @JsonName(value = "font", subtypes = ThemeFontBean.class)
    private ThemeFontBean mThemeFontBean;
    @JsonName("defaultScale")
    private int defaultScale;
    @JsonName("time")
    private long time;
    @Ignore
    @JsonName("zipUrl")
    private String zipUrl;
    @Ignore
    @JsonName("screenshot")
    private String screenshotImgPath;
    /**
     * Kept as text here, but initWidgetConfig runs it through Integer.parseInt. It must therefore
     * hold a plain integer such as "3".
     */
    @JsonName("version")
    private String version;
    /**
     * A boxed Boolean, so it stays null when the key is absent. That null is handed to the config
     * unchanged.
     */
    @JsonName("forVip")
    private Boolean forVip;
    @JsonName("defaultTextSize")
    private int defaultTextSize;

    @JsonName("articleLink")
    private String articleLink;
    @JsonName("articleLinkIcon")
    private String articleLinkIcon;
    @JsonName("articleLinkType")
    private int articleLinkType;
    @JsonName("articleTitle")
    private String articleTitle;
    /**
     * Raw text from the extend key, parsed into an OtherAppendField by JsonUtils.readString during
     * conversion.
     */
    @JsonName("extend")
    private String otherAppendField;

    /**
     * The viewer's like flag. It is separate from the like count in the like field and from
     * beenLiked and beenLikeCount. Of these four, initWidgetConfig copies the like count and the
     * two beenLike fields, but not this flag.
     */
    @JsonName("isLike")
    private boolean isLike;

    @JsonName("beenLiked")
    private boolean beenLiked;
    @JsonName("beenLikeCount")
    private int beenLikeCount;

    public Boolean getForVip() {
        return forVip;
    }

    public void setForVip(Boolean forVip) {
        this.forVip = forVip;
    }

    public String getScreenshotImgPath() {
        return screenshotImgPath;
    }

    public void setScreenshotImgPath(String screenshotImgPath) {
        this.screenshotImgPath = screenshotImgPath;
    }

    public ThemeFontBean getThemeFontBean() {
        return mThemeFontBean;
    }

    public void setThemeFontBean(ThemeFontBean themeFontBean) {
        mThemeFontBean = themeFontBean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Reads the int like count, which initWidgetConfig passes to setLikeNumber.
     */
    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public String getCover() {
        return cover;
    }


    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPreviewBg() {
        return previewBg;
    }

    public void setPreviewBg(String previewBg) {
        this.previewBg = previewBg;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }


    /**
     * Widens the primitive long to a Long on return. setTime unboxes its argument, so passing null
     * throws NullPointerException.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public String getTextList() {
        return textList;
    }

    public void setTextList(String textList) {
        this.textList = textList;
    }

    public String getLineList() {
        return lineList;
    }

    public void setLineList(String lineList) {
        this.lineList = lineList;
    }

    public String getProgressList() {
        return progressList;
    }

    public void setProgressList(String progressList) {
        this.progressList = progressList;
    }

    public String getIconList() {
        return iconList;
    }

    public void setIconList(String iconList) {
        this.iconList = iconList;
    }

    /**
     * Returns the same isLike field as isLike(). Both accessor pairs read and write one value.
     */
    public boolean getIsLike() {
        return this.isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getBaseOnWidthPx() {
        return baseOnWidthPx;
    }

    public void setBaseOnWidthPx(int baseOnWidthPx) {
        this.baseOnWidthPx = baseOnWidthPx;
    }

    public int getBaseOnHeightPx() {
        return baseOnHeightPx;
    }

    public void setBaseOnHeightPx(int baseOnHeightPx) {
        this.baseOnHeightPx = baseOnHeightPx;
    }

    public String getIconComponentList() {
        return iconComponentList;
    }

    public void setIconComponentList(String iconComponentList) {
        this.iconComponentList = iconComponentList;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getDefaultScale() {
        return defaultScale;
    }

    public void setDefaultScale(int defaultScale) {
        this.defaultScale = defaultScale;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getProgressLineList() {
        return this.progressLineList;
    }

    public void setProgressLineList(String progressLineList) {
        this.progressLineList = progressLineList;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public int getDefaultTextSize() {
        return defaultTextSize;
    }

    public void setDefaultTextSize(int defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public String getArticleLink() {
        return articleLink;
    }

    public void setArticleLink(String articleLink) {
        this.articleLink = articleLink;
    }

    public String getArticleLinkIcon() {
        return articleLinkIcon;
    }

    public void setArticleLinkIcon(String articleLinkIcon) {
        this.articleLinkIcon = articleLinkIcon;
    }

    public int getArticleLinkType() {
        return articleLinkType;
    }

    public void setArticleLinkType(int articleLinkType) {
        this.articleLinkType = articleLinkType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getOtherAppendField() {
        return otherAppendField;
    }

    public void setOtherAppendField(String otherAppendField) {
        this.otherAppendField = otherAppendField;
    }

    public String getShapeShadowComponentList() {
        return shapeShadowComponentList;
    }

    public void setShapeShadowComponentList(String shapeShadowComponentList) {
        this.shapeShadowComponentList = shapeShadowComponentList;
    }

    public boolean isBeenLiked() {
        return beenLiked;
    }

    public void setBeenLiked(boolean beenLiked) {
        this.beenLiked = beenLiked;
    }

    public int getBeenLikeCount() {
        return beenLikeCount;
    }

    public void setBeenLikeCount(int beenLikeCount) {
        this.beenLikeCount = beenLikeCount;
    }

    /**
     * Returns the same isLike field as getIsLike().
     */
    public boolean isLike() {
        return isLike;
    }

    /**
     * Overloads setLike(int). The boolean version sets the isLike flag and the int version sets
     * the like count, so the argument type alone decides which field changes.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    /**
     * Builds a new config from the given entry and leaves the entry untouched. The entry must be
     * non-null. Any exception thrown by decoding, list parsing or version parsing leaves the
     * method before it returns, so no config is produced.
     */
    public static CustomWidgetConfig initWidgetConfig(RecommendPluginList recommendPluginList) {
        CustomWidgetConfig customWidgetConfig = new CustomWidgetConfig();
        customWidgetConfig.setCoverUrl(recommendPluginList.getCover());
        customWidgetConfig.setTitle(recommendPluginList.getTitle());
        customWidgetConfig.setDesc(recommendPluginList.getDesc());
        customWidgetConfig.setId(recommendPluginList.getId());
        // Every config built by this method gets this flag set to true, whatever the entry holds.
        customWidgetConfig.setFromFeatured(true);
        // The nested font object is handed over by reference, as are user and the string fields
        // below.
        customWidgetConfig.setFontInfo(recommendPluginList.getThemeFontBean());
        customWidgetConfig.setBaseOnHeightPx(recommendPluginList.getBaseOnHeightPx());
        customWidgetConfig.setBaseOnWidthPx(recommendPluginList.getBaseOnWidthPx());
        customWidgetConfig.setPreviewPath(recommendPluginList.getPreviewUrl());
        customWidgetConfig.setUser(recommendPluginList.getUser());
        customWidgetConfig.setDefaultScale(recommendPluginList.getDefaultScale());
        // The plug lists arrive encoded and are decoded before being parsed as JSON
        customWidgetConfig.setTextPlugList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getTextList(), Defaults.charset), TextPlugBean.class));
        // Same decode-then-parse step as the text list, applied to the line list.
        customWidgetConfig.setLinePlugList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getLineList(), Defaults.charset), LinePlugBean.class));
        customWidgetConfig.setProgressPlugList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getProgressList(), Defaults.charset), ProgressPlugBean.class));
        // The iconList field becomes DrawablePlugBean items. The separate iconComponentList on the
        // next line becomes IconPlugBean items.
        customWidgetConfig.setDrawablePlugList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getIconList(), Defaults.charset), DrawablePlugBean.class));
        customWidgetConfig.setIconComponentPlugList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getIconComponentList(), Defaults.charset), IconPlugBean.class));
        // Reads the shadowList string, which goes through the same decode-and-parse step and
        // yields ShapeShadowPlugBean items.
        customWidgetConfig.setShadowList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getShapeShadowComponentList(), Defaults.charset), ShapeShadowPlugBean.class));
        // Last of the seven decoded lists. Each one decodes its own field independently, so one
        // malformed string does not change how the others are read.
        customWidgetConfig.setProgressLineList(JsonUtils.readListFromString(ApiClient.getInstance().decode(recommendPluginList.getProgressLineList(), Defaults.charset), ProgressLinePlugBean.class));
        // getTime boxes the long field here, and the resulting Long goes to setCreatedTime.
        customWidgetConfig.setCreatedTime(recommendPluginList.getTime());
        // Reads the field directly rather than through getForVip. The value is identical,
        // including null.
        customWidgetConfig.setForVip(recommendPluginList.forVip);
        customWidgetConfig.setTextSize(recommendPluginList.getDefaultTextSize());
        customWidgetConfig.setOriginX(recommendPluginList.getOriginX());
        customWidgetConfig.setOriginY(recommendPluginList.getOriginY());
        customWidgetConfig.setScreenshotImgPath(recommendPluginList.getScreenshotImgPath());
        customWidgetConfig.setZipUrl(recommendPluginList.getZipUrl());
        // For example, a version of "12" becomes 12. A null, empty or non-numeric value such as
        // "1.2" makes Integer.parseInt throw NumberFormatException.
        customWidgetConfig.setVersion(Integer.parseInt(recommendPluginList.getVersion()));

        customWidgetConfig.setArticleLink(recommendPluginList.getArticleLink());
        customWidgetConfig.setArticleLinkIcon(recommendPluginList.getArticleLinkIcon());
        customWidgetConfig.setArticleLinkType(recommendPluginList.getArticleLinkType());
        customWidgetConfig.setArticleTitle(recommendPluginList.getArticleTitle());
        // The int like count becomes the config's like number. The isLike flag has no counterpart
        // in this conversion.
        customWidgetConfig.setLikeNumber(recommendPluginList.getLike());

        // Parses the extend text into an OtherAppendField object rather than copying the string.
        customWidgetConfig.setOtherAppendField(JsonUtils.readString(recommendPluginList.getOtherAppendField(), OtherAppendField.class));
        // These two are read straight from the fields rather than through isBeenLiked and
        // getBeenLikeCount, with the same result.
        customWidgetConfig.setBeenLikeCount(recommendPluginList.beenLikeCount);
        customWidgetConfig.setBeenLiked(recommendPluginList.beenLiked);
        return customWidgetConfig;
    }
}
