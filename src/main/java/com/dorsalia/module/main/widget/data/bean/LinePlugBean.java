/*
 * Describes a line plug through its id, style, size, scale ratio, alpha and stroke width, on top
 * of the shared plug settings.
 */
package com.dorsalia.module.main.widget.data.bean;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @Description: 本类（LinePlugBean）的用途是：描述line插件信息的bean
 */
public class LinePlugBean extends BasePlugBean {

  /**
   * 缩放比例
   */
  @JsonName("scaleRatio")
  private float scaleRatio;

  @JsonName("lineId")
  private int lineId;

  @JsonName("style")
  private int style;

  @JsonName("size")
  private float size;

  public LinePlugBean() {
    this.setPlugType(6);
  }

  public int getLineId() {
    return lineId;
  }

  public float getScaleRatio() {
    return scaleRatio;
  }

  public float getSize() {
    return size;
  }

  public int getStyle() {
    return style;
  }

  public boolean isSolidStyle() {
    // Only style 1 counts as solid; 0 and every other value give false.
    return style == 1;
  }

  public void setLineId(int lineId) {
    this.lineId = lineId;
  }

  public void setScaleRatio(float scaleRatio) {
    this.scaleRatio = scaleRatio;
  }

  public void setSize(float size) {
    this.size = size;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  /**
   * Starts at 255 on construction, while strokeWidth, size and scaleRatio start at 0.
   */
  @JsonName("alpha")
  private int alpha = 255;
  @JsonName("strokeWidth")
  private float strokeWidth;

  public int getAlpha() {
    return alpha;
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }
}
