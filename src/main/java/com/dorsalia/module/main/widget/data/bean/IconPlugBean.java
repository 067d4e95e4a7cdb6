/*
 * Describes an icon plug with a caption, font, background color and radius, and a background image
 * with its own scale and horizontal offset. The sticker style and icon alignment are stored as
 * small integers for JSON, and the setters and getters map them to and from the IconSticker enums.
 * Several getters supply a fallback when the field is unset. Room skips the fields marked @Ignore
 * whenever it maps this class.
 */
package com.dorsalia.module.main.widget.data.bean;

import androidx.room.Ignore;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker;

/**
 * @Description: 本类（IconPlugBean）的用途是：描述图标插件属性的对象
 */
public class IconPlugBean extends BasePlugBean {

  /**
   * 文本内容
   */
  @JsonName("iconText")
  private String text;
  /**
   * 字体大小
   */
  @JsonName("iconTextSize")
  @Ignore
  private Float textSize;
  /**
   * 变体风格
   */
  @JsonName("alignment")
  private int style = 0;
  /**
   * 图标对齐方式
   */
  @JsonName("iconAlignment")
  @Ignore
  private int iconAlignment = 0;
  /**
   * 文字颜色
   */
  @JsonName("iconTextColor")
  @Ignore
  private String textColor;
  /**
   * 字体路径
   */
  @JsonName("iconFontPath")
  private String fontPath;
  /**
   * 背景色
   */
  @JsonName("iconBgColor")
  @Ignore
  private String bgColor;
  /**
   * 背景圆角半径
   */
  @JsonName("iconBgRadius")
  @Ignore
  private int bgRadius = 17;

  /**
   * 背景绘制图片路径
   */
  @JsonName("iconDrawablePath")
  private String drawablePath;

  /**
   * 资源图片名称
   */
  @JsonName("iconDrawableName")
  private String drawableName;

  /**
   * 背景绘制图片缩放比例
   */
  @JsonName("iconDrawableScale")
  private Float drawableScale;

  /**
   * 背景绘制图片偏移量
   */
  @JsonName("iconDrawableTransX")
  private Float drawableTransX;

  public IconPlugBean() {
    setPlugType(16);
  }

  /**
   * ChangeStyle
   */
  public void setStyle(IconSticker.IconStickerStyle style) {
    // Stores ONE, TWO and THREE as 0, 1 and 2 under the JSON key alignment, and getStyle reverses
    // the mapping. A null style throws NullPointerException at the switch.
    switch (style) {
      case ONE:
        this.style = 0;
        break;
      case TWO:
        this.style = 1;
        break;
      case THREE:
        this.style = 2;
        break;
    }
  }

  public IconSticker.IconStickerAlignment getIconAlignment() {
    // Only 0 means LEFT; any other stored value, such as 1 or 5, reads as RIGHT.
    if (this.iconAlignment == 0) {
      return IconSticker.IconStickerAlignment.LEFT;
    }
    return IconSticker.IconStickerAlignment.RIGHT;
  }

  public String getBgColor() {
    if (null == this.bgColor) {
      // An unset background color falls back to #33FFFFFF, an unset text color to #FFFFFFFF and an
      // unset text size to 16, so these three getters never return null.
      return "#33FFFFFF";
    }
    return this.bgColor;
  }

  public int getBgRadius() {
    return this.bgRadius;
  }

  /**
   * 背景绘制图片名称
   *
   * @return the drawable name
   */
  public String getDrawableName() {
    return drawableName;
  }

  /**
   * 背景绘制图片地址
   *
   * @return the drawable path
   */
  public String getDrawablePath() {
    return drawablePath;
  }

  /**
   * 背景绘制图片缩放比例
   *
   * @return the drawable scale
   */
  public Float getDrawableScale() {
    // The int 1 is widened to float, so an unset scale reads 1.0; likewise an unset offset reads
    // 0.0.
    return drawableScale == null ? 1 : drawableScale;
  }

  /**
   * 背景绘制图片偏移量
   *
   * @return the drawable trans x
   */
  public Float getDrawableTransX() {
    return drawableTransX == null ? 0 : drawableTransX;
  }

  public String getFontPath() {
    return this.fontPath;
  }

  public String getText() {
    // Unlike the color getters, this getter and getFontPath may return null.
    return this.text;
  }

  public String getTextColor() {
    if (null == textColor) {
      return "#FFFFFFFF";
    }
    return this.textColor;
  }

  public Float getTextSize() {
    if (null == this.textSize) {
      return 16.0f;
    }
    return this.textSize;
  }

  public IconSticker.IconStickerStyle getStyle() {
    switch (this.style) {
      case 0:
        return IconSticker.IconStickerStyle.ONE;
      case 1:
        return IconSticker.IconStickerStyle.TWO;
      case 2:
        return IconSticker.IconStickerStyle.THREE;
      // Any stored value outside 0 to 2, such as 7 from JSON, reads back as ONE.
      default:
        return IconSticker.IconStickerStyle.ONE;
    }
  }

  public void setIconAlignment(IconSticker.IconStickerAlignment iconAlignment) {
    // LEFT is stored as 0 and RIGHT as 1. A null argument throws NullPointerException at the
    // switch.
    switch (iconAlignment) {
      case LEFT:
        this.iconAlignment = 0;
        break;
      case RIGHT:
        this.iconAlignment = 1;
        break;
    }

  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public void setBgRadius(int bgRadius) {
    this.bgRadius = bgRadius;

  }

  /**
   * 背景绘制图片名称
   *
   * @param drawableName the drawable name
   */
  public void setDrawableName(String drawableName) {
    this.drawableName = drawableName;
  }

  /**
   * 背景绘制图片地址
   *
   * @param drawablePath the drawable path
   */
  public void setDrawablePath(String drawablePath) {
    this.drawablePath = drawablePath;
  }

  /**
   * 背景绘制图片缩放比例
   *
   * @param drawableScale the drawable scale
   */
  public void setDrawableScale(Float drawableScale) {
    this.drawableScale = drawableScale;
  }

  /**
   * 背景绘制图片偏移量
   *
   * @param drawableTransX the drawable trans x
   */
  public void setDrawableTransX(Float drawableTransX) {
    this.drawableTransX = drawableTransX;
  }

  public void setFontPath(String fontPath) {
    this.fontPath = fontPath;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  public void setTextSize(Float textSize) {
    this.textSize = textSize;
  }
}
