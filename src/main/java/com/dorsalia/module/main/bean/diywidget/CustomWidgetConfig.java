package com.dorsalia.module.main.bean.diywidget;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.selection.User;
import com.dorsalia.module.main.db.DrawablePlugListConverter;
import com.dorsalia.module.main.db.IconPlugListConverter;
import com.dorsalia.module.main.db.LinePlugListConverter;
import com.dorsalia.module.main.db.OtherAppendFieldConverter;
import com.dorsalia.module.main.db.ProgressLinePlugListConverter;
import com.dorsalia.module.main.db.ProgressPlugListConverter;
import com.dorsalia.module.main.db.ShapeShadowPlugListConverter;
import com.dorsalia.module.main.db.TextPlugListConverter;
import com.dorsalia.module.main.db.ThemeFontConverter;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.IconPlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A v3 desktop widget: its plug lists (texts, lines, progress bars, pictures, icons, shapes,
 * progress lines), the size it was designed on, font, article link, author and featured-feed data.
 * Stored in the CustomWidgetConfig table (see db.CustomWidgetDaoImpl) and as the widget's
 * config.json. Sorting puts the newest createdTime first.
 */
@Entity
public class CustomWidgetConfig extends Bean implements Comparable<CustomWidgetConfig> {

  @PrimaryKey
  @JsonName("id")
  private long id;

  @JsonName("title")
  private String title;

  @JsonName("desc")
  private String desc;

  @TypeConverters(TextPlugListConverter.class)
  @JsonName(value = "textList", subtypes = TextPlugBean.class)
  private List<TextPlugBean> textPlugList;

  @TypeConverters(LinePlugListConverter.class)
  @JsonName(value = "lineList", subtypes = LinePlugBean.class)
  private List<LinePlugBean> linePlugList;

  @TypeConverters(ProgressPlugListConverter.class)
  @JsonName(value = "progressList", subtypes = ProgressPlugBean.class)
  private List<ProgressPlugBean> progressPlugList;

  @TypeConverters(DrawablePlugListConverter.class)
  @JsonName(value = "iconList", subtypes = DrawablePlugBean.class)
  private List<DrawablePlugBean> drawablePlugList;

  @TypeConverters(IconPlugListConverter.class)
  @JsonName(value = "iconComponentList", subtypes = IconPlugBean.class)
  private List<IconPlugBean> iconComponentPlugList;

  @TypeConverters(ShapeShadowPlugListConverter.class)
  @JsonName(value = "shadowList", subtypes = ShapeShadowPlugBean.class)
  private List<ShapeShadowPlugBean> shadowList;

  @TypeConverters(ProgressLinePlugListConverter.class)
  @JsonName(value = "progressLineList", subtypes = ProgressLinePlugBean.class)
  private List<ProgressLinePlugBean> progressLineList;

  @JsonName("exportId")
  private long exportId = -1;

  @JsonName("version")
  private int version;

  @JsonName("previewPath")
  private String previewPath = "";

  @JsonName("defaultScale")
  private int defaultScale;

  @JsonName("defaultTextSize")
  private int textSize;

  @JsonName("baseOnWidthPx")
  private int baseOnWidthPx;

  @JsonName("baseOnHeightPx")
  private int baseOnHeightPx;

  @JsonName("coverHeight")
  private int coverHeight;

  @JsonName("coverWidth")
  private int coverWidth;

  @JsonName("coverUrl")
  private String coverUrl = "";

  @JsonName("createdTime")
  private long createdTime;

  @JsonName("originX")
  private int originX;

  @JsonName("originY")
  private int originY;

  @JsonName("forVip")
  private boolean forVip;

  @JsonName("fontName")
  private String fontName;

  @JsonName("fontMd5")
  private String fontMd5;

  @JsonName("fontSize")
  private String fontSize;

  @JsonName("fontUrl")
  private String fontUrl;

  @JsonName("isFromFeatured")
  private boolean isFromFeatured;

  @TypeConverters(ThemeFontConverter.class)
  @JsonName(value = "fontBean", subtypes = ThemeFontBean.class)
  private ThemeFontBean fontInfo;

  @JsonName("articleTitle")
  private String articleTitle;

  @JsonName("articleLink")
  private String articleLink;

  @JsonName("articleLinkType")
  private int articleLinkType;

  /** Set by the grid-sticker editor on the widgets it saves. */
  @JsonName("gridWidgetPlugin")
  private boolean gridWidgetPlugin;

  @JsonName("articleLinkIcon")
  private String articleLinkIcon;

  @JsonName("likeNumber")
  private int likeNumber;

  @TypeConverters(OtherAppendFieldConverter.class)
  @JsonName(value = "otherAppendField", subtypes = OtherAppendField.class)
  private OtherAppendField otherAppendField;

  @JsonName("beenLiked")
  private boolean beenLiked;

  @JsonName("beenLikeCount")
  private int beenLikeCount;

  @Embedded
  @JsonName(value = "user", subtypes = User.class)
  private User user;

  @Embedded(prefix = "export_")
  @JsonName(value = "exportUser", subtypes = User.class)
  private User exportUser;

  @Ignore
  @JsonName("zipUrl")
  private String zipUrl;

  @JsonName("isLongWidget")
  private boolean longWidget;

  @Ignore
  @JsonName("screenshot")
  private String screenshotImgPath;

  public long getId() {
    return id;
  }

  public void setId(long id) {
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

  public List<TextPlugBean> getTextPlugList() {
    if (null == textPlugList) {
      textPlugList = new ArrayList<>();
    }
    return textPlugList;
  }

  public void setTextPlugList(List<TextPlugBean> textPlugList) {
    this.textPlugList = textPlugList;
  }

  public List<LinePlugBean> getLinePlugList() {
    if (null == linePlugList) {
      linePlugList = new ArrayList<>();
    }
    return linePlugList;
  }

  public void setLinePlugList(List<LinePlugBean> linePlugList) {
    this.linePlugList = linePlugList;
  }

  public List<ProgressPlugBean> getProgressPlugList() {
    if (null == progressPlugList) {
      progressPlugList = new ArrayList<>();
    }
    return progressPlugList;
  }

  public void setProgressPlugList(List<ProgressPlugBean> progressPlugList) {
    this.progressPlugList = progressPlugList;
  }

  public List<DrawablePlugBean> getDrawablePlugList() {
    if (null == drawablePlugList) {
      drawablePlugList = new ArrayList<>();
    }
    return drawablePlugList;
  }

  public void setDrawablePlugList(List<DrawablePlugBean> drawablePlugList) {
    this.drawablePlugList = drawablePlugList;
  }

  public List<IconPlugBean> getIconComponentPlugList() {
    if (null == iconComponentPlugList) {
      iconComponentPlugList = new ArrayList<>();
    }
    return iconComponentPlugList;
  }

  public void setIconComponentPlugList(List<IconPlugBean> iconComponentPlugList) {
    this.iconComponentPlugList = iconComponentPlugList;
  }

  public List<ShapeShadowPlugBean> getShadowList() {
    if (null == shadowList) {
      shadowList = new ArrayList<>();
    }
    return shadowList;
  }

  public void setShadowList(List<ShapeShadowPlugBean> shadowList) {
    this.shadowList = shadowList;
  }

  public List<ProgressLinePlugBean> getProgressLineList() {
    if (null == progressLineList) {
      progressLineList = new ArrayList<>();
    }
    return progressLineList;
  }

  public void setProgressLineList(List<ProgressLinePlugBean> progressLineList) {
    this.progressLineList = progressLineList;
  }

  public long getExportId() {
    return exportId;
  }

  public void setExportId(long exportId) {
    this.exportId = exportId;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public String getPreviewPath() {
    return previewPath;
  }

  public void setPreviewPath(String previewPath) {
    this.previewPath = previewPath;
  }

  public int getDefaultScale() {
    return defaultScale;
  }

  public void setDefaultScale(int defaultScale) {
    this.defaultScale = defaultScale;
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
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

  public int getCoverHeight() {
    return coverHeight;
  }

  public void setCoverHeight(int coverHeight) {
    this.coverHeight = coverHeight;
  }

  public int getCoverWidth() {
    return coverWidth;
  }

  public void setCoverWidth(int coverWidth) {
    this.coverWidth = coverWidth;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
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

  public boolean isForVip() {
    return forVip;
  }

  public void setForVip(boolean forVip) {
    this.forVip = forVip;
  }

  public String getFontName() {
    return fontName;
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;
  }

  public String getFontMd5() {
    return fontMd5;
  }

  public void setFontMd5(String fontMd5) {
    this.fontMd5 = fontMd5;
  }

  public String getFontSize() {
    return fontSize;
  }

  public void setFontSize(String fontSize) {
    this.fontSize = fontSize;
  }

  public String getFontUrl() {
    return fontUrl;
  }

  public void setFontUrl(String fontUrl) {
    this.fontUrl = fontUrl;
  }

  public boolean isFromFeatured() {
    return isFromFeatured;
  }

  public void setFromFeatured(boolean isFromFeatured) {
    this.isFromFeatured = isFromFeatured;
  }

  public ThemeFontBean getFontInfo() {
    return fontInfo;
  }

  public void setFontInfo(ThemeFontBean fontInfo) {
    this.fontInfo = fontInfo;
  }

  public String getArticleTitle() {
    return articleTitle;
  }

  public void setArticleTitle(String articleTitle) {
    this.articleTitle = articleTitle;
  }

  public String getArticleLink() {
    return articleLink;
  }

  public void setArticleLink(String articleLink) {
    this.articleLink = articleLink;
  }

  public int getArticleLinkType() {
    return articleLinkType;
  }

  public void setArticleLinkType(int articleLinkType) {
    this.articleLinkType = articleLinkType;
  }

  public boolean getGridWidgetPlugin() {
    return gridWidgetPlugin;
  }

  public void setGridWidgetPlugin(boolean gridWidgetPlugin) {
    this.gridWidgetPlugin = gridWidgetPlugin;
  }

  public String getArticleLinkIcon() {
    return articleLinkIcon;
  }

  public void setArticleLinkIcon(String articleLinkIcon) {
    this.articleLinkIcon = articleLinkIcon;
  }

  public int getLikeNumber() {
    return likeNumber;
  }

  public void setLikeNumber(int likeNumber) {
    this.likeNumber = likeNumber;
  }

  public OtherAppendField getOtherAppendField() {
    return otherAppendField;
  }

  public void setOtherAppendField(OtherAppendField otherAppendField) {
    this.otherAppendField = otherAppendField;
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

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public User getExportUser() {
    return exportUser;
  }

  public void setExportUser(User exportUser) {
    this.exportUser = exportUser;
  }

  public String getZipUrl() {
    return zipUrl;
  }

  public void setZipUrl(String zipUrl) {
    this.zipUrl = zipUrl;
  }

  public boolean isLongWidget() {
    return longWidget;
  }

  public void setLongWidget(boolean longWidget) {
    this.longWidget = longWidget;
  }

  public String getScreenshotImgPath() {
    return screenshotImgPath;
  }

  public void setScreenshotImgPath(String screenshotImgPath) {
    this.screenshotImgPath = screenshotImgPath;
  }

  @Override
  public int compareTo(CustomWidgetConfig other) {
    return Long.compare(other.createdTime, createdTime);
  }
}
