/*
 * Holds the placement, size, look and click settings shared by the plug beans below, read from and
 * written to JSON through the @JsonName keys, and applies size, position and scale to an attached
 * Android view. Callers set the view field first. update() then gives that view layout params
 * built from width and height, sets its margins from the location, and scales it on both axes.
 * getAppName and getColor return an empty string for null, and getLocation creates a location on
 * first use, so callers need no null checks for these.
 */
package com.dorsalia.module.main.widget.data.bean;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.widgetv4.view.WidgetRootLayerContainerView;

/**
 * @Description: 本类（BasePlugBean）的用途是：插件配置bean的基类
 */

public class BasePlugBean extends Bean {
  @JsonName("appName")
  private String appName;
  @JsonName("id")
  private String plugId;
  @JsonName("height")
  private int height;
  @JsonName("width")
  private int width;
  /**
   * 背景色
   */
  @JsonName("color")
  private String color;
  /**
   * 缩放比例
   */
  @JsonName("scale")
  private float scale = 1;

  /**
   * 插件的点击事件类型
   */
  @JsonName("clickType")
  private int clickType = 0;

  @JsonName(value = "location", subtypes =  PlugLocation.class)
  private PlugLocation location;

  @JsonName("appIconPath")
  private String appIconPath;

  @JsonName("updateFlag")
  private int updateFlag;

  /**
   * Top
   */
  @JsonName("top")
  private float top;
  /**
   * Left
   */
  @JsonName("left")
  private float left;
  /**
   * right
   */
  @JsonName("right")
  private float right;
  /**
   * 距离底部
   */
  @JsonName("bottom")
  private float bottom;

  @JsonName("isShow")
  private boolean isShow = true;

  @JsonName("quickEditName")
  private String quickEditName = "";

  @JsonName(("isQuickEdit"))
  private boolean isQuickEdit = false;

  @JsonName("jumpAppPath")
  private String jumpAppPath;

  /**
   * 旋转角度 (degrees, as the sticker's matrix holds it)
   */
  @JsonName("rotation")
  private float rotation;

  /**
   * Has no JsonName key. update() reads it without a null check, so it must be set before update()
   * is called.
   */
  public View view;


  /**
   * Final, so every instance reports 2 whatever its subclass.
   */
  public final int type = 2;


  public float getBottom() {
    return bottom;
  }

  public int getClickType() {
    return clickType;
  }

  /**
   * Get jump app path string.
   *
   * @return the string
   */
  public String getJumpAppPath() {
    return jumpAppPath;
  }

  public float getLeft() {
    return left;
  }

  /**
   * Creates and keeps an empty location on the first call, so the result is never null. After
   * setLocation(null), the next call creates a fresh one.
   */
  public PlugLocation getLocation() {
    if (location == null) {
      location = new PlugLocation();
    }
    return location;
  }

  public String getQuickEditName() {
    return this.quickEditName;
  }


  public float getRight() {
    return right;
  }

  public float getScale() {
    return scale;
  }

  public float getTop() {
    return top;
  }

  public float getRotation() {
    return rotation;
  }

  public boolean isQuickEdit() {
    return isQuickEdit;
  }

  /**
   * True only when updateFlag is 2, which DrawablePlugBean.resetUpdateFlag sets. Any other value,
   * including the default 0, gives false.
   */
  public boolean isUpdateRequired() {
    return updateFlag == 2;
  }

  public boolean isShow() {
    return isShow;
  }

  public void setAppIconPath(String appIconPath) {
    this.appIconPath = appIconPath;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setBottom(float bottom) {
    this.bottom = bottom;
  }

  public void setClickType(int clickType) {
    this.clickType = clickType;
  }

  public void setJumpAppPath(String appPath) {
    this.jumpAppPath = appPath;
  }

  public void setLeft(float left) {
    this.left = left;
  }

  public void setLocation(PlugLocation location) {
    this.location = location;
  }

  public void setQuickEdit(boolean quickEdit) {
    this.isQuickEdit = quickEdit;
  }

  public void setQuickEditName(String quickEditName) {
    this.quickEditName = quickEditName;
  }

  public void setRight(float right) {
    this.right = right;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public void setShow(boolean show) {
    isShow = show;
  }

  public void setPlugName(String plugName) {

  }

  public void setPlugType(int type) {
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setTop(float top) {
    this.top = top;
  }

  public void setUpdateFlag(int updateFlag) {
    this.updateFlag = updateFlag;
  }

  public String getAppName() {
    if (null == appName) {
      return "";
    }
    return this.appName;
  }

  public String getColor() {
    if (null == color) {
      return "";
    }
    return this.color;
  }

  public int getHeight() {
    return this.height;
  }

  public String getId() {
    return plugId;
  }

  public int getWidth() {
    return this.width;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setId(String id) {
    this.plugId = id;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void update() {
    // Layout params are created only when the view has none, so params a parent already assigned
    // are kept and only their margins change below.
    if (view.getLayoutParams() == null) {
      // A WidgetRootLayerContainerView gets FrameLayout params centered by gravity, and any other
      // view gets plain margin params; both are sized width by height.
      if (view instanceof WidgetRootLayerContainerView) {
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
      } else {
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
      }
    }
    // The cast needs margin params. FrameLayout.LayoutParams is a subclass of MarginLayoutParams,
    // so both branches above qualify.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    // The location offset is cut to int and used as the margin, e.g. x 5.7 gives leftMargin 5.
    lp.leftMargin = (int) getLocation().getX();
    lp.topMargin = (int) getLocation().getY();
    // Setting the params again makes the view lay itself out with the changed margins.
    view.setLayoutParams(lp);
    // Scale leaves the layout size alone and is drawn around the view's pivot, by default its
    // center. A scale of 2 doubles the drawn size while width, height and margins stay the same.
    view.setScaleX(scale);
    view.setScaleY(scale);
  }

  public String getAppIconPath() {
    return appIconPath;
  }
}
