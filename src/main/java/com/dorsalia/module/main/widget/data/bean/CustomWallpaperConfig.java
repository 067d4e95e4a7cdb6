/*
 * Describes one custom wallpaper theme: its title and description, background and cover, author,
 * font, and the lists of text, line, icon, progress and shortcut plugs placed on it. The same
 * object is read from JSON through the @JsonName keys and stored as one Room table row keyed by
 * id. Fields marked @Ignore stay out of the table, the author's fields are flattened into the row
 * by @Embedded, and each list or font object goes through its named type converter. String getters
 * return an empty string for null, list getters return an empty list, and compareTo orders configs
 * newest createdTime first.
 */
package com.dorsalia.module.main.widget.data.bean;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeUser;
import com.dorsalia.module.main.db.DrawablePlugListConverter;
import com.dorsalia.module.main.db.LinePlugListConverter;
import com.dorsalia.module.main.db.ProgressPlugListConverter;
import com.dorsalia.module.main.db.ShortcutIconListConverter;
import com.dorsalia.module.main.db.TextPlugListConverter;
import com.dorsalia.module.main.db.ThemeFontConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 本类（CustomWallpaperConfig）的用途是：自定义壁纸的配置信息对象
 */
@Entity
public class CustomWallpaperConfig extends Bean implements Comparable<CustomWallpaperConfig> {

  /**
   * Room skips this field and zipUrl, so on a config loaded from the database they stay null, and
   * their getters then return an empty string.
   */
  @JsonName("jsonUrl") @Ignore
  private String JsonUrl;

  /**
   * 下载zip地址
   */
  @JsonName("zipUrl") @Ignore
  private String zipUrl;
  /**
   * 主键id
   */
  @PrimaryKey
  @JsonName("id")
  private long id;
  /**
   * 主题标题
   */
  @JsonName("title")
  String title;
  /**
   * 主题描述
   */
  @JsonName("desc")
  String desc;
  /**
   * 背景文件路径
   */
  @JsonName("bgFilePath")
  private String bgFilePath;

  @JsonName("coverUrl")
  private String coverUrl;

  /**
   * 主题封面路径
   */
  @JsonName("coverPath")
  private String coverPath;

  /**
   * 用户信息
   */
  @Embedded
  @JsonName(value = "user", subtypes = ThemeUser.class)
  private ThemeUser user;

  /**
   * 文本信息列表
   */
  @TypeConverters(TextPlugListConverter.class)
  @JsonName(value = "textList", subtypes = TextPlugBean.class)
  private List<TextPlugBean> textPlugList;

  /**
   * 线插件信息列表
   */
  @TypeConverters(LinePlugListConverter.class)
  @JsonName(value = "lineList", subtypes = LinePlugBean.class)
  private List<LinePlugBean> linePlugList;

  /**
   * 自定义icon列表
   */
  @TypeConverters(DrawablePlugListConverter.class)
  @JsonName(value = "iconList", subtypes = DrawablePlugBean.class)
  private List<DrawablePlugBean> drawablePlugList;


  /**
   * 组件原点的X,Y轴坐标
   */
  @JsonName("originX")
  private int originX;
  /**
   * Both origin coordinates are whole numbers that start at 0 until set.
   */
  @JsonName("originY")
  private int originY;

  /**
   * 基准设备的宽度、高度
   */
  @JsonName("baseOnWidthPx")
  private int baseOnWidthPx;
  @JsonName("baseOnHeightPx")
  private int baseOnHeightPx;
  /**
   * 默认缩放倍数
   */
  @JsonName("defaultScale")
  private int defaultScale;
  /**
   * 默认字体大小
   */
  @JsonName("defaultTextSize")
  private int textSize;

  @JsonName("isFromFeatured")
  private boolean isFromFeatured;
  /**
   * 背景名称
   */
  @JsonName("bg")
  private String bgName;

  @JsonName("isBreathScreen")
  private boolean isBreathScreen;
  @JsonName("isLockScreen")
  private boolean isLockScreen;

  /**
   * The sort key for compareTo; a larger value sorts earlier.
   */
  @JsonName("createdTime")
  private long createdTime;

  @JsonName("forVip")
  private boolean forVip;

  /**
   * 字体信息
   */
  @JsonName(subtypes = ThemeFontBean.class, value = "fontBean")
  @TypeConverters(ThemeFontConverter.class)
  private ThemeFontBean fontInfo;

  /**
   * Unlike the other plug lists, this one is created and stored on first read by its getter.
   */
  @JsonName(value = "progressList", subtypes = ProgressPlugBean.class)
  @TypeConverters(ProgressPlugListConverter.class)
  private List<ProgressPlugBean> progressPlugList;

  @JsonName(value = "shortcutList", subtypes = ShortcutIconBean.class)
  @TypeConverters(ShortcutIconListConverter.class)
  private List<ShortcutIconBean> shortcutList;

  /**
   * 作品介绍图片
   */
  @JsonName("introductionImg")
  private String introductionImg;

  public long getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  public boolean isLockScreen() {
    return isLockScreen;
  }

  public boolean isForVip() {
    return forVip;
  }

  public void setForVip(boolean forVip) {
    this.forVip = forVip;
  }

  public void setLockScreen(boolean lockScreen) {
    isLockScreen = lockScreen;
  }

  public boolean isBreathScreen() {
    return isBreathScreen;
  }

  public void setBreathScreen(boolean breathScreen) {
    isBreathScreen = breathScreen;
  }

  /**
   * May return null. Room leaves an embedded object null when all of its columns are null.
   */
  public ThemeUser getUser() {
    return user;
  }

  /**
   * Read from the JSON key defaultTextSize, not textSize.
   */
  public int getTextSize() {
    return textSize;
  }

  /**
   * Read from the JSON key bg.
   */
  public String getBgName() {
    if (null == bgName) {
      return "";
    }
    return bgName;
  }

  /**
   * As with the text, icon and shortcut getters, a null field gives a new empty list that is not
   * stored, so items added to that result are lost. Attach a list through the setter instead.
   */
  public List<LinePlugBean> getLinePlugList() {
    if (null == linePlugList) {
      return new ArrayList<>();
    }
    return linePlugList;
  }

  public long getId() {
    return id;
  }

  public List<TextPlugBean> getTextPlugList() {
    if (null == textPlugList) {
      return new ArrayList<>();
    }
    return textPlugList;
  }

  public int getBaseOnWidthPx() {
    return baseOnWidthPx;
  }

  public int getBaseOnHeightPx() {
    return baseOnHeightPx;
  }

  public List<DrawablePlugBean> getDrawablePlugList() {
    if (null == drawablePlugList) {
      return new ArrayList<>();
    }
    return drawablePlugList;
  }

  public void setBaseOnWidthPx(int baseOnWidthPx) {
    this.baseOnWidthPx = baseOnWidthPx;
  }

  public void setBaseOnHeightPx(int baseOnHeightPx) {
    this.baseOnHeightPx = baseOnHeightPx;
  }

  public void setDrawablePlugList(List<DrawablePlugBean> drawablePlugList) {
    this.drawablePlugList = drawablePlugList;
  }

  public void setCoverPath(String coverPath) {
    this.coverPath = coverPath;
  }

  public int getDefaultScale() {
    return defaultScale;
  }

  public void setUser(ThemeUser user) {
    this.user = user;
  }

  public void setTextPlugList(List<TextPlugBean> plugList) {
    this.textPlugList = plugList;
  }

  public void setDefaultScale(int defaultScale) {
    this.defaultScale = defaultScale;
  }

  public void setTextSize(int defaultTextSize) {
    this.textSize = defaultTextSize;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getBgFilePath() {
    if (null == bgFilePath) {
      return "";
    }
    return bgFilePath;
  }

  public void setBgFilePath(String bgFilePath) {
    this.bgFilePath = bgFilePath;
  }

  public void setBgName(String bgName) {
    this.bgName = bgName;
  }


  /**
   * Unlike most string getters here, this one and getIntroductionImg return null when unset.
   */
  public String getCoverPath() {
    return coverPath;
  }

  public String getIntroductionImg() {
    return introductionImg;
  }

  public void setIntroductionImg(String introductionImg) {
    this.introductionImg = introductionImg;
  }

  public boolean isFromFeatured() {
    return isFromFeatured;
  }

  public void setFromFeatured(boolean fromFeatured) {
    isFromFeatured = fromFeatured;
  }

  /**
   * Creates and stores the list on the first call, so the result is never null and later calls
   * return the same list that callers may add to.
   */
  public List<ProgressPlugBean> getProgressPlugList() {
    if (null == progressPlugList) {
      progressPlugList = new ArrayList<>();
    }
    return progressPlugList;
  }

  public void setProgressPlugList(List<ProgressPlugBean> progressPlugList) {
    this.progressPlugList = progressPlugList;
  }

  /**
   * Read from the JSON key fontBean; may be null when unset.
   */
  public ThemeFontBean getFontInfo() {
    return fontInfo;
  }

  public void setFontInfo(ThemeFontBean fontInfo) {
    this.fontInfo = fontInfo;
  }

  public void setLinePlugList(List<LinePlugBean> linePlugList) {
    this.linePlugList = linePlugList;
  }

  public void setZipUrl(String zipUrl) {
    this.zipUrl = zipUrl;
  }

  public String getZipUrl() {
    if (null == zipUrl) {
      return "";
    }
    return zipUrl;
  }

  public void setJsonUrl(String jsonUrl) {
    this.JsonUrl = jsonUrl;
  }

  public String getJsonUrl() {
    if (null == JsonUrl) {
      return "";
    }
    return JsonUrl;
  }

  public String getTitle() {
    if (null == title) {
      return "";
    }
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    if (null == desc) {
      return "";
    }
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getCoverUrl() {
    if (null == coverUrl) {
      return "";
    }
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public List<ShortcutIconBean> getShortcutList() {
    if (null == shortcutList) {
      return new ArrayList<>();
    }
    return shortcutList;
  }

  public void setShortcutList(List<ShortcutIconBean> shortcutList) {
    this.shortcutList = shortcutList;
  }

  @Override
  public int compareTo(@NonNull CustomWallpaperConfig o) {
    // Subtracts this time from the other's, so the newer config sorts first. For example, this at
    // 100 and the other at 200 give 100, which returns 1, so an ascending sort puts this one after
    // the other.
    long result = o.getCreatedTime() - this.createdTime;
    if (result > 0) {
      return 1;
    } else if (result < 0) {
      return -1;
    } else {
      return 0;
    }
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
}
