/*
 * Describes a progress plug with an id, a start time and a target time, a size with its scale
 * ratio, and a background color and corner radius, on top of the shared plug settings. Each
 * property is a plain field read and written through its getter and setter, and nothing here
 * computes progress from the times.
 */
package com.dorsalia.module.main.widget.data.bean;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @Description: 本类（ProgressPlugBean）的用途是：描述进度条相关属性的对象
 */
public class ProgressPlugBean extends BasePlugBean {

  /**
   * progressId
   */
  @JsonName("progressId")
  private int progressId;
  /**
   * startTime
   */
  @JsonName("startTime")
  private long startTime;
  /**
   * targetTime
   */
  @JsonName("targetTime")
  private long targetTime;

  /**
   * 缩放比例, ratio
   */
  @JsonName("scaleRatio")
  private float scaleRatio;
  /**
   * 大小
   */
  @JsonName("size")
  private float size;

  public ProgressPlugBean() {
    setPlugType(3);
  }

  public int getProgressId() {
    return progressId;
  }

  public float getScaleRatio() {
    return scaleRatio;
  }

  public float getSize() {
    return size;
  }


  public void setProgressId(int progressId) {
    this.progressId = progressId;
  }

  /**
   * Both times are plain longs that start at 0, and nothing here checks that the target comes
   * after the start.
   */
  public long getStartTime() {
    return startTime;
  }

  public long getTargetTime() {
    return targetTime;
  }

  public void setScaleRatio(float scaleRatio) {
    this.scaleRatio = scaleRatio;
  }

  public void setSize(float size) {
    this.size = size;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setTargetTime(long targetTime) {
    this.targetTime = targetTime;
  }

  @JsonName("backgroundColor")
  private String backgroundColor;
  @JsonName("cornerRadius")
  private int cornerRadius;

  /**
   * May return null when no background color was set.
   */
  public String getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }
}
