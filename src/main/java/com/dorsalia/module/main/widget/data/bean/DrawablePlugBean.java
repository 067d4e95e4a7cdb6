/*
 * Describes an image plug: a single image path or a set of alternative paths, plus drawing details
 * such as colors, corners, alpha and svg paint style. When several paths are set,
 * getCurrentDrawablePath picks one at read time through selectDrawable. That method sends click
 * type 16 to selectMusicIcon, which depends on whether music is playing, and every other type to
 * WeatherIconFiles.selectWeatherIcon. setDrawablePaths keeps drawablePathNames in step by filling
 * it with each path's file name. resetUpdateFlag marks click types 512 and 16 as needing an
 * update.
 */
package com.dorsalia.module.main.widget.data.bean;

import android.os.Build;
import android.util.Pair;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.service.WidgetIconClickReceiver;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.widget.helper.WeatherIconFiles;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * @Description: 本类（DrawablePlugBean）的用途是：描述drawable相关属性的对象
 */
public class DrawablePlugBean extends BasePlugBean {
  /**
   * drawable图片path < 若是只有一个图片那么没有drawablePaths为空 >
   */
  @JsonName("drawablePath")
  private String drawablePath;
  /**
   * drawablePath列表 < 合集，用于保存一套图标多种样式 eg: 晴天、雨天 、雪天 >
   */
  @JsonName(value = "drawablePaths", subtypes = String.class)
  private List<String> drawablePaths;

  /**
   * 资源图片名称列表
   */
  @JsonName(value = "drawablePathNames", subtypes = String.class)
  private List<String> drawablePathNames;


  /**
   * drawablePaths 索引 默认0
   */
  @JsonName("styleIndex")
  private int styleIndex = 0;


  @JsonName("svgName")
  private String svgName;

  /**
   * name
   */
  @JsonName("name")
  private String name;


  /**
   * 是否显示数字背景色
   */
  @JsonName("isShowFrame")
  private boolean isShowFrame;

  /**
   * 绘制风格 (the svg paint style: 0 fill, 1 stroke)
   */
  @JsonName("paintStyle")
  private int paintStyle;

  public DrawablePlugBean() {
    setPlugName("WidgetDrawable");
    setPlugType(2);
  }

  /**
   * 选择哪个图标显示在桌面上
   */
  public static Pair<String, Integer> selectDrawable(int type, List<String> list) {
    // Type 16 picks by music state. Every other type goes to WeatherIconFiles.selectWeatherIcon,
    // whatever the list size.
    if (type == 16) {
      return selectMusicIcon(list);
    } else if (type != 256 && list.size() <= 3) {
      return WeatherIconFiles.selectWeatherIcon(list);
    }
    return WeatherIconFiles.selectWeatherIcon(list);
  }

  public static Pair<String, Integer> selectMusicIcon(List<String> list) {
    // Needs exactly two entries and API 21 or later; otherwise it returns null, and
    // getCurrentDrawablePath then falls back to drawablePath.
    if (list == null || list.size() != 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return null;
    }
    // Playing selects entry 0 and not playing selects entry 1. Each branch also writes the shared
    // static playLabel on WidgetIconClickReceiver, so every call changes that label.
    if (NLService.isMusicPlaying()) {
      WidgetIconClickReceiver.playLabel = "播放";
      return new Pair<>(list.get(0), 0);
    }
    WidgetIconClickReceiver.playLabel = "暂停";
    return new Pair<>(list.get(1), 1);
  }

  public static Pair<String, Integer> selectWeatherIcon(List<String> list) {
    String weatherText = PlaceholderTextUtils.getStatusText("S01");
    // The list must be non-null. The checks run in priority order, and each needs the list to be
    // long enough for its index: night wins with four or more entries, then the characters 雨, 阴
    // and 晴 in the status text. For example, by day with text containing 雨 and a two-entry list,
    // the 雨 check fails on size, the 阴 check fails on text, and entry 0 is returned.
    if (TimeUtils.isNight() && 4 <= list.size()) {
      return new Pair<>(list.get(3), 3);
    }
    if (weatherText.contains("雨") && 3 <= list.size()) {
      return new Pair<>(list.get(2), 2);
    }
    if (weatherText.contains("阴") && 2 <= list.size()) {
      return new Pair<>(list.get(1), 1);
    }
    if (weatherText.contains("晴") && 1 <= list.size()) {
      return new Pair<>(list.get(0), 0);
    } else if (list.size() > 0) {
      return new Pair<>(list.get(0), 0);
    }
    // Only an empty list reaches here.
    return null;
  }

  public void resetUpdateFlag() {
    int clickType = getClickType();
    // Click types 512 and 16 set updateFlag to 2, so isUpdateRequired turns true. Other types
    // leave the flag as it was.
    if (512 == clickType) {
      setUpdateFlag(2);
    } else if (16 == clickType) {
      setUpdateFlag(2);
    }
  }

  public String getCurrentDrawablePath() {
    // With no alternative paths, the single drawablePath is returned without calling the
    // selectors.
    if (drawablePaths == null || drawablePaths.size() <= 0) {
      return drawablePath;
    } else {
      Pair<String, Integer> selected = selectDrawable(getClickType(), getDrawablePaths());
      // A null selection falls back to drawablePath. For example, click type 16 with three paths
      // makes selectMusicIcon return null.
      return selected != null ? selected.first : drawablePath;
    }
  }

  /**
   * May return null until JSON, setDrawablePaths or setDrawablePathNames supplies a list.
   */
  public List<String> getDrawablePathNames() {
    return drawablePathNames;
  }

  public List<String> getDrawablePaths() {
    if (null == drawablePaths) {
      return new ArrayList<>();
    }
    return drawablePaths;
  }

  public String getName() {
    if (null == name) {
      return "";
    }
    return name;
  }

  public int getStyleIndex() {
    return styleIndex;
  }

  public String getSvgName() {
    if (null == svgName) {
      return "";
    }
    return svgName;
  }

  public boolean isShowFrame() {
    return isShowFrame;
  }

  public int getPaintStyle() {
    return paintStyle;
  }

  public void setPaintStyle(int paintStyle) {
    this.paintStyle = paintStyle;
  }


  public void setDrawablePath(String drawablePath) {

    this.drawablePath = drawablePath;
  }

  public void setDrawablePathNames(List<String> drawablePathNames) {
    this.drawablePathNames = drawablePathNames;
  }

  public void setDrawablePaths(List<String> drawablePaths) {

    this.drawablePaths = drawablePaths;

    // An existing names list is cleared and reused, so a reference taken earlier from
    // getDrawablePathNames sees the new names.
    if (drawablePathNames != null) {
      drawablePathNames.clear();
    } else {
      drawablePathNames = new ArrayList<>();
    }

    // drawablePaths must not be null, because the loop iterates it directly. Each name is the part
    // after the last separator, so /a/b/sun.png gives sun.png.
    for (String paths : drawablePaths
    ) {
      drawablePathNames.add(FilenameUtils.getName(paths));
    }
  }

  public void setShowFrame(boolean showFrame) {
    isShowFrame = showFrame;
  }

  public void setSvgName(String svgName) {
    this.svgName = svgName;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void update() {
    super.update();
  }

  /**
   * cachePath starts as an empty string and alpha at 255. The other fields below start null or 0.
   */
  @JsonName("cachePath")
  private String cachePath = "";
  @JsonName("tintColor")
  private String tintColor;
  @JsonName("scaleType")
  private int scaleType;
  @JsonName("cornerRadius")
  private int cornerRadius;
  @JsonName("borderColor")
  private String borderColor;
  /**
   * A primitive float, so an unset size reads 0, unlike IconPlugBean's boxed size that falls back
   * to 16.
   */
  @JsonName("textSize")
  private float textSize;
  @JsonName("startColor")
  private String startColor;
  @JsonName("endColor")
  private String endColor;
  @JsonName("alpha")
  private int alpha = 255;
  @JsonName("fillColor")
  private String fillColor;
  @JsonName("strokeColor")
  private String strokeColor;

  public String getCachePath() {
    return cachePath;
  }

  public void setCachePath(String cachePath) {
    this.cachePath = cachePath;
  }

  public String getTintColor() {
    return tintColor;
  }

  public void setTintColor(String tintColor) {
    this.tintColor = tintColor;
  }

  public int getScaleType() {
    return scaleType;
  }

  public void setScaleType(int scaleType) {
    this.scaleType = scaleType;
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  public String getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(String borderColor) {
    this.borderColor = borderColor;
  }

  public float getTextSize() {
    return textSize;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public String getStartColor() {
    return startColor;
  }

  public void setStartColor(String startColor) {
    this.startColor = startColor;
  }

  public String getEndColor() {
    return endColor;
  }

  public void setEndColor(String endColor) {
    this.endColor = endColor;
  }

  public int getAlpha() {
    return alpha;
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  public String getFillColor() {
    return fillColor;
  }

  public void setFillColor(String fillColor) {
    this.fillColor = fillColor;
  }

  public String getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(String strokeColor) {
    this.strokeColor = strokeColor;
  }
}
