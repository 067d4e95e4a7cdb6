/*
 * Models one featured custom-wallpaper theme parsed from JSON and turns it into a
 * CustomWallpaperConfig. Most resource fields hold paths relative to the domain field, and their
 * getters join them as domain + "/" + path, returning an empty string for null.
 * getShortcutIconBeanList decodes the shortcutList string through ApiClient, parses it into
 * ShortcutIconBean objects and prefixes each icon path the same way. initTheme reads the bean only
 * through these getters, so the config gets full paths, the decoded shortcut list and a new
 * ThemeUser built from the flat author fields.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import java.util.ArrayList;
import java.util.List;

public class FeaturedDIYWallpaperBean extends Bean {

    @JsonName("baseWidth")
    private float baseWidth;// 传递自定壁纸的基准宽
    @JsonName("baseHeight")
    private float baseHeight;// 传递自定壁纸的基准高
    @JsonName("elementUrl")
    private String elementUrl;// 自定壁纸图层结构Url
    @JsonName("cover")
    private String cover;// 主题封面图片地址
    @JsonName("shortcutList")
    private String shortcutList;// 该主题用的快捷方式
    @JsonName("zip")
    private String zip;// 该主题资源ZIP压缩包地址
    @JsonName("title")
    private String title;
    @JsonName("desc")
    private String desc;
    @JsonName("tid")
    private int tid;// 该主题的id
    @JsonName("createTime")
    private long createTime;
    @JsonName("uid")
    private long uid;// 该用户的id
    @JsonName("describe")
    private String describe;
    @JsonName("apply")
    private int apply;
    @JsonName("kt")
    private String kt;
    @JsonName("domain")
    private String domain;// 该主题的资源域名
    @JsonName("sv")
    private String sv;
    /**
     * The field is named sort but bound to the JSON key "category"; getSort maps null to an empty
     * string.
     */
    @JsonName("category")
    private String sort;// 主题所属分类
    @JsonName("cli")
    private int cli;
    @JsonName("view")
    private int view;// 主题浏览量
    @JsonName("like")
    private int like;// 主题的点赞量
    @JsonName("dl")
    private int download;// 主题的下载量
    @JsonName("action")
    private int action;  // 主题的行为属性，1:可以下载 0:不可以下载
    @JsonName("isFollower")
    private int isFollower;
    @JsonName("username")
    private String userName;// 用户昵称
    /**
     * The keys preview1 and preview2 fill introductionImg and effectImg, and their getters resolve
     * them against the domain in different ways.
     */
    @JsonName("preview1")
    private String introductionImg; // 主题简介图
    @JsonName("avatar")
    private String userAvatar; // 作者头像
    @JsonName("isLike")
    private int isLike; //1 已赞  0 未赞
    @JsonName("hasFollow")
    private int hasFollow; //已关注 1：是  0:否
    @JsonName("preview2")
    private String effectImg; // 主题效果图
    @JsonName("isLockScreen")
    private boolean isLockScreen = false;
    @JsonName("isBreathScreen")
    private boolean isBreathScreen = false;
    /**
     * Nested author object as received; initTheme does not read it and builds a ThemeUser from
     * uid, username and avatar instead.
     */
    @JsonName(value = "user", subtypes = ThemeUser.class)
    private ThemeUser user;

    @JsonName(value = "font", subtypes = ThemeFontBean.class)
    private ThemeFontBean mThemeFontBean;

    @JsonName("forVip")
    private boolean forVip;

    /**
     * Has no JSON mapping; getShortcutIconBeanList replaces it on every call that gets past the
     * empty check.
     */
    private List<ShortcutIconBean> mShortcutIconBeanList;

    /**
     * Static mapper that copies a bean into a new config marked as coming from the featured list.
     * Because it goes through getters, the cover, zip, element and introduction values arrive as
     * full paths and null strings arrive as empty. The int cast truncates the float base sizes, so
     * 1079.9 becomes 1079. Calling getShortcutIconBeanList here decodes and parses the shortcut
     * string once for each config built.
     */
    public static CustomWallpaperConfig initTheme(FeaturedDIYWallpaperBean bean) {
        CustomWallpaperConfig themeConfig = new CustomWallpaperConfig();
        themeConfig.setCoverUrl(bean.getCover());
        themeConfig.setZipUrl(bean.getZip());
        themeConfig.setJsonUrl(bean.getElementUrl());
        themeConfig.setTitle(bean.getTitle());
        themeConfig.setDesc(bean.getDesc());
        themeConfig.setId(bean.getTid());
        themeConfig.setFromFeatured(true);
        themeConfig.setShortcutList(bean.getShortcutIconBeanList());
        themeConfig.setFontInfo(bean.getThemeFontBean());
        themeConfig.setBaseOnHeightPx((int) bean.getBaseHeight());
        themeConfig.setBaseOnWidthPx((int) bean.getBaseWidth());
        themeConfig.setIntroductionImg(bean.getIntroductionImg());
        themeConfig.setLockScreen(bean.isLockScreen());
        themeConfig.setBreathScreen(bean.isBreathScreen());
        themeConfig.setForVip(bean.isForVip());
        // The user gets the flat avatar and name fields, with the numeric uid turned into its
        // decimal string, so 1024 becomes "1024".
        ThemeUser user =  new ThemeUser();
        user.setAvatar(bean.getUserAvatar());
        user.setUid(String.valueOf(bean.getUid()));
        user.setUsername(bean.getUserName());
        themeConfig.setUser(user);
        return themeConfig;
    }

    /**
     * Logs the raw action value, then allows the download only when it equals exactly 1; 0 or any
     * other number gives false.
     */
    public boolean allowDownloadPicture() {
        Logger.logInfo("test_show_download", "action:" + this.action);
        return this.action == 1;
    }

    public int getAction() {
        return action;
    }

    public int getApply() {
        return apply;
    }

    public float getBaseHeight() {
        return baseHeight;
    }

    public float getBaseWidth() {
        return baseWidth;
    }

    public int getCli() {
        return cli;
    }

    public String getCover() {
        // Cover values that start with "http" or "/storage" are returned unchanged, and any other
        // value gets the domain prefix. With domain "D", the cover "img/a.jpg" becomes
        // "D/img/a.jpg"; with no domain it becomes "/img/a.jpg".
        if (cover != null) {
            if (cover.startsWith("http") || cover.startsWith("/storage")) {
                return cover;
            } else {
                return cover == null ? "" : getDomain() + "/" + cover;
            }
        }
        return "";
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDomain() {
        // A null domain becomes an empty string, so the joined paths built from it then start with
        // "/".
        return domain == null ? "" : domain;
    }

    public int getDownload() {
        return download;
    }

    public String getEffectImg() {
        // Prefixed with the domain without checking for a full URL, unlike getCover.
        return effectImg == null ? "" : getDomain() + "/" + effectImg;
    }

    public String getElementUrl() {
        return elementUrl == null ? "" : getDomain() + "/" + elementUrl;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public String getIntroductionImg() {
        if (introductionImg != null) {
            // Only an "http" prefix is kept as it is here, so a "/storage" path would still be
            // joined to the domain.
            if (introductionImg.startsWith("http")){
                return introductionImg;
            } else {
                return introductionImg == null ? "" : getDomain() + "/" + introductionImg;
            }
        }
        return "";
    }

    public int getIsFollower() {
        return isFollower;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getKt() {
        return kt == null ? "" : kt;
    }

    public int getLike() {
        return like;
    }

    public List<ShortcutIconBean> getShortcutIconBeanList()
    {
        // When StringUtils2.isEmpty reports the string as empty, a new empty list is returned and
        // the cached field keeps its old value.
        if (StringUtils2.isEmpty(shortcutList)) {
            return new ArrayList<>();
        }
        // The string is first decoded with ApiClient using Defaults.charset, and the result is
        // read as a JSON list of ShortcutIconBean.
        mShortcutIconBeanList = JsonUtils.readListFromString(ApiClient.getInstance().decode(shortcutList, Defaults.charset), ShortcutIconBean.class);
        if (mShortcutIconBeanList != null) {
            // Because the list is parsed again on each call, the domain prefix is added once per
            // fresh object and does not pile up: with domain "D", the icon path "i.png" becomes
            // "D/i.png".
            for (int i = 0; i < mShortcutIconBeanList.size(); i++) {
                ShortcutIconBean bean = mShortcutIconBeanList.get(i);
                bean.setIconPath(getDomain() + "/" + bean.getIconPath());
            }
        }
        // A null parse result becomes a new empty list, so every path through this method returns
        // a non-null list.
        return mShortcutIconBeanList == null?new ArrayList<>():mShortcutIconBeanList;
    }

    public String getShortcutList() {
        return shortcutList;
    }

    public String getSort() {
        return sort == null ? "" : sort;
    }

    public ThemeFontBean getThemeFontBean() {
        return mThemeFontBean;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public long getUid() {
        return uid;
    }

    public ThemeUser getUser() {
        return user;
    }

    public String getUserAvatar() {
        return userAvatar == null ? "" : userAvatar;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public int getView() {
        return view;
    }

    public String getZip() {
        // Uses the same domain join as the element URL; a null zip gives an empty string, not a
        // bare domain.
        return zip == null ? "" : getDomain() + "/" + zip;
    }

    public boolean isBreathScreen() {
        return isBreathScreen;
    }

    public boolean isForVip() {
        return forVip;
    }

    public boolean isLockScreen() {
        return isLockScreen;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBaseHeight(float baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setBreathScreen(boolean breathScreen) {
        isBreathScreen = breathScreen;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setEffectImg(String effectImg) {
        this.effectImg = effectImg;
    }

    public void setElementUrl(String elementUrl) {
        this.elementUrl = elementUrl;
    }

    public void setForVip(boolean forVip) {
        this.forVip = forVip;
    }

    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setIntroductionImg(String introductionImg) {
        this.introductionImg = introductionImg;
    }

    public void setIsFollower(int isFollower) {
        this.isFollower = isFollower;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLockScreen(boolean lockScreen) {
        isLockScreen = lockScreen;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setThemeFontBean(ThemeFontBean bean) {
        this.mThemeFontBean = bean;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
