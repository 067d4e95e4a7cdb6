/*
 * Renders the plug beans of a custom widget config in two ways: it paints them straight onto a
 * Canvas with drawAll, or it builds interactive stickers on a StickerView with initAllStickers and
 * initStickerForPlug. collectStickersToConfig turns those stickers back into beans. Every path
 * converts a stored location from the config's base size to display pixels through widthScale,
 * heightScale and toPixelPoint, then translates the sticker so that its centre, or an edge for
 * text, lands there. The bulk paths gather every plug list into one map keyed by the parsed
 * numeric id and handle the beans in ascending id order. Saving renumbers those ids as 0..n-1 in
 * the same order. drawAll also records the vertical extent of what it painted in maxBottom and
 * minTop, which can be read once it returns.
 */
package com.dorsalia.module.main.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.service.WidgetIconClickReceiver;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.IconPlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics;
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** 用于在Canvas上绘制各插件、向StickerView初始化插件 */
public class WidgetPlugRenderer {
  /**
   * Vertical extent, in canvas pixels, of everything painted by the latest drawAll. drawAll resets
   * these to 0 and 1000, updateBounds only ever widens them, and drawAll pads them by 30 at the
   * end. If the config has no plugs, they finish as 30 (or the base height, if that is smaller)
   * and 970.
   */
  public float maxBottom = 0, minTop = 1000;

  /**
   * 绘制图片Plug
   *
   * @param canvas canvas
   * @param drawablePlug DrawablePlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private void drawDrawablePlug(
      Canvas canvas, DrawablePlugBean drawablePlug, CustomWidgetConfig customWidgetConfig) {
    // Serialises and logs the whole config on every drawable plug drawn, so the cost grows with
    // config size.
    Logger.logInfo("test_init_drawable", ("config:" + customWidgetConfig.toJSONString()));
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    SvgSticker drawableSticker;
    // With an empty path list the sticker is built from the single current path. Otherwise it is
    // built from the whole list. Both constructors get the click type and the parsed id.
    if (drawablePlug.getDrawablePaths().isEmpty()) {
      drawableSticker =
          new SvgSticker(
              drawablePlug.getCurrentDrawablePath(),
              drawablePlug.getClickType(),
              Long.valueOf(drawablePlug.getId()));
    } else {
      drawableSticker =
          new SvgSticker(
              drawablePlug.getDrawablePaths(),
              drawablePlug.getClickType(),
              Long.valueOf(drawablePlug.getId()));
    }
    // When the sticker has no drawable, the plug is skipped entirely. Nothing is painted and
    // maxBottom/minTop stay as they were.
    if (drawableSticker.getDrawable() == null) {
      return;
    }
    // Ratio of the stored plug width to the drawable's own intrinsic width. For example, width 120
    // over intrinsic width 60 gives 2. It is folded into the final scale below.
    float scale = ((drawablePlug.getWidth() * 1f) / drawableSticker.getDrawable().getIntrinsicWidth());
    drawableSticker.setTouchable(drawablePlug.isShow());
    drawableSticker.setOutlined(drawablePlug.isShowFrame());
    drawableSticker.renderSvgMask(BaseApplication.getInstance(), drawablePlug.getSvgName());
    PlugLocation loc = drawablePlug.getLocation();
    // The centring offsets subtract half of the unscaled sticker size from the converted point.
    // The scale is applied afterwards through setScale.
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (drawableSticker.getWidth() / 2f);
    float yPos = pos.y - (drawableSticker.getHeight() / 2f);
    // The current drawable path is stored as the sticker's config JSON. collectStickersToConfig
    // reads it back as the bean's drawable path.
    drawableSticker.setConfigJson(drawablePlug.getCurrentDrawablePath());
    drawableSticker.setName(drawablePlug.getAppIconPath());
    drawableSticker.setTag(drawablePlug.getJumpAppPath());
    float ws = widthScale(baseWidth);
    // Final scale is the plug's own scale times the width ratio times the intrinsic-size ratio.
    // For example, scale 1, ratio 720/360 = 2 and intrinsic ratio 2 give 4.
    drawableSticker.setScale(drawablePlug.getScale() * ws * scale);
    drawableSticker.getMatrix().postTranslate(xPos, yPos);
    drawableSticker.draw(canvas, -1, false);
    // The sticker was scaled, so its half height is multiplied by the scale before it widens the
    // painted extent.
    updateBounds(pos.y, (drawableSticker.getHeight() / 2f * drawableSticker.getScale()));
  }

  /**
   * 绘制Icon插件
   *
   * @param canvas canvas
   * @param iconPlug IconComponentPlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private void drawIconPlug(
      Canvas canvas, IconPlugBean iconPlug, CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    // The icon image is decoded from the plug's drawable path and wrapped in a BitmapDrawable that
    // uses the application's resources.
    Bitmap bitmap = BitmapUtils.decodeFile(iconPlug.getDrawablePath());
    BitmapDrawable bd = new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap);
    IconSticker iconSticker = new IconSticker(bd, iconPlug.getText(), Long.valueOf(iconPlug.getId()));
    iconSticker.setStyle(iconPlug.getStyle());
    iconSticker.setAlignment(iconPlug.getIconAlignment());
    iconSticker.setStickerTag(iconPlug.getDrawablePath());
    iconSticker.setLabel(iconPlug.getText());
    iconSticker.setTextColor(iconPlug.getTextColor());
    iconSticker.setTextSize(iconPlug.getTextSize());
    iconSticker.setBackgroundColor(iconPlug.getBgColor());
    iconSticker.setCornerRadius(iconPlug.getBgRadius());
    iconSticker.setFontPath(iconPlug.getFontPath());
    iconSticker.setStrokeScale(iconPlug.getDrawableScale());
    iconSticker.setShear(iconPlug.getDrawableTransX());
    iconSticker.setName(iconPlug.getAppIconPath());
    iconSticker.setTag(iconPlug.getJumpAppPath());
    iconSticker.setDescription(iconPlug.getAppName());
    // refresh comes after every style setter and before the width and height are read below. Keep
    // new setters above this call.
    iconSticker.refresh();
    PlugLocation loc = iconPlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (iconSticker.getWidth() / 2f);
    float yPos = pos.y - (iconSticker.getHeight() / 2f);
    // The scale comes from the stored horizontal bounds divided by the sticker width, with no
    // width ratio applied. For example, right 300 and left 180 give 120, and over a width of 60
    // that is 2. These bounds are the bounding-rect edges that collectStickersToConfig saves.
    iconSticker.setScale((iconPlug.getRight() - iconPlug.getLeft()) * 1f / iconSticker.getWidth());
    iconSticker.getMatrix().postTranslate(xPos, yPos);
    iconSticker.draw(canvas, -1, false);
    // The half height is taken after setScale, so the extent uses the scaled icon size.
    updateBounds(pos.y, (iconSticker.getHeight() / 2f * iconSticker.getScale()));
  }

  /**
   * 绘制line插件
   *
   * @param canvas canvas
   * @param linePlug LinePlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private void drawLinePlug(
      Canvas canvas, LinePlugBean linePlug, CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    LineSticker lineSticker = new LineSticker(Long.valueOf(linePlug.getId()));
    // Style 2 is what collectStickersToConfig writes for any non-vertical line, so that length is
    // scaled by the width ratio. Every other style uses the height ratio. For example, width 100
    // with style 2 and ratio 2 gives length 200.
    float length =
        linePlug.getStyle() == 2
            ? linePlug.getWidth() * widthScale(baseWidth)
            : linePlug.getWidth() * heightScale(baseHeight, customWidgetConfig);
    lineSticker.setLength(length);
    PlugLocation loc = linePlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (lineSticker.getWidth() / 2f);
    float yPos = pos.y - (lineSticker.getHeight() / 2f);
    // The centring offsets above come from the sticker as sized by setLength alone. applyPlugBean
    // runs only after they are taken.
    lineSticker.applyPlugBean(linePlug);
    lineSticker.getMatrix().postTranslate(xPos, yPos);
    lineSticker.draw(canvas, -1, false);
    // No setScale is applied to a line here, so its unscaled half height goes to updateBounds.
    updateBounds(pos.y, (lineSticker.getHeight() / 2f));
  }

  /**
   * 绘制进度条插件
   *
   * @param canvas canvas
   * @param progressLinePlug ProgressLinePlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private void drawProgressLinePlug(
      Canvas canvas, ProgressLinePlugBean progressLinePlug, CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    // The shape type is fixed at construction, and readFrom then copies the remaining styling from
    // the bean before the size is read for centring.
    ProgressLineSticker shapeShadowSticker = new ProgressLineSticker(Long.valueOf(progressLinePlug.getId()), progressLinePlug.getShapeType());
    shapeShadowSticker.readFrom(progressLinePlug);
    PlugLocation loc = progressLinePlug.getLocation();
    //location是以左上角为坐标原点的
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (shapeShadowSticker.getWidth() / 2f);
    float yPos = pos.y - (shapeShadowSticker.getHeight() / 2f);
    shapeShadowSticker.setName(progressLinePlug.getAppIconPath());
    shapeShadowSticker.setTag(progressLinePlug.getJumpAppPath());
    float ws = widthScale(baseWidth);
    // Scale is the plug scale times the width ratio. The progress colour is set after the
    // translation and before the draw.
    shapeShadowSticker.setScale(progressLinePlug.getScale() * ws);
    shapeShadowSticker.getMatrix().postTranslate(xPos, yPos);
    shapeShadowSticker.setProgressColor(progressLinePlug.getProgressColor());
    shapeShadowSticker.draw(canvas, -1, false);
    // Half height is multiplied by the sticker scale because setScale was applied above.
    updateBounds(pos.y, (shapeShadowSticker.getHeight() / 2f * shapeShadowSticker.getScale()));
  }

  /**
   * 绘制进度插件
   *
   * @param canvas canvas
   * @param progressPlug ProgressPlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private void drawProgressPlug(
      Canvas canvas, ProgressPlugBean progressPlug, CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    ProgressSticker progressSticker = new ProgressSticker(Long.valueOf(progressPlug.getId()));
    float ws = widthScale(baseWidth);
    // Progress width is the stored width times the width ratio only. The sticker variant also
    // multiplies by the plug's scale ratio. For example, width 150 with ratio 2 gives 300.
    float width = progressPlug.getWidth() * ws;
    progressSticker.setTouchable(progressPlug.isShow());
    progressSticker.setWidth(width);
    // Start and target times are copied as they are before positioning. The progress shown between
    // them is left to the sticker.
    progressSticker.setStartTime(progressPlug.getStartTime());
    progressSticker.setTargetTime(progressPlug.getTargetTime());
    PlugLocation loc = progressPlug.getLocation();
    //location是以左上角为坐标原点的
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (progressSticker.getWidth() / 2f);
    float yPos = pos.y - (progressSticker.getHeight() / 2f);
    // The bean is applied after the centring offsets are computed, so those offsets use the
    // sticker sized by setWidth.
    progressSticker.applyPlugBean(progressPlug);
    progressSticker.getMatrix().postTranslate(xPos, yPos);
    progressSticker.draw(canvas, -1, false);
    // There is no setScale for this sticker, so its unscaled half height is used.
    updateBounds(pos.y, (progressSticker.getHeight() / 2f));
  }

  /**
   * 绘制形状阴影插件
   *
   * @param canvas canvas
   * @param progressPlug ShapeShadowPlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private void drawShapeShadowPlug(
      Canvas canvas, ShapeShadowPlugBean progressPlug, CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    ShapeShadowSticker shapeShadowSticker = new ShapeShadowSticker(Long.valueOf(progressPlug.getId()));
    // readFrom copies the bean's shape styling before the sticker's width and height are read for
    // centring.
    shapeShadowSticker.readFrom(progressPlug);
    PlugLocation loc = progressPlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (shapeShadowSticker.getWidth() / 2f);
    float yPos = pos.y - (shapeShadowSticker.getHeight() / 2f);
    shapeShadowSticker.setName(progressPlug.getAppIconPath());
    shapeShadowSticker.setTag(progressPlug.getJumpAppPath());
    float ws = widthScale(baseWidth);
    // Scale is the plug scale times the width ratio. For example, scale 1.5 with ratio 2 gives 3.
    shapeShadowSticker.setScale(progressPlug.getScale() * ws);
    shapeShadowSticker.getMatrix().postTranslate(xPos, yPos);
    shapeShadowSticker.draw(canvas, -1, false);
    updateBounds(pos.y, (shapeShadowSticker.getHeight() / 2f * shapeShadowSticker.getScale()));
  }

  /**
   * 绘制文本插件
   *
   * @param canvas Canvas
   * @param textPlug TextPlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private void drawTextPlug(
      Canvas canvas, TextPlugBean textPlug, CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    TextSticker textSticker = new TextSticker(Long.valueOf(textPlug.getId()));
    // The bean is applied and the text layout rebuilt before the bounding rect is read, so the
    // alignment offsets below use the laid-out text.
    textSticker.applyBean(textPlug);
    textSticker.updateLayout();
    PlugLocation loc = textPlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    // This bounding rect is read before any translation, so its edges are the sticker's own
    // untranslated extent.
    RectF rectF = textSticker.getBoundingRect();
    float xPos;
    // postTranslate moves the sticker by xPos, so the sticker's present bounding rect is
    // subtracted from the target edge. A null alignment is treated like ALIGN_NORMAL and lines up
    // the left edge; ALIGN_OPPOSITE lines up the right edge. The left and right targets are stored
    // values, scaled before the present edge is subtracted. The centre case instead uses the x
    // already converted by toPixelPoint. Example: left 30, rect.left 10 and width ratio 2 give a
    // shift of 50.
    if (textPlug.getAlignment() == null) {
      xPos = widthScale(baseWidth) * textPlug.getLeft() - rectF.left;
    } else if (textPlug.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
      xPos = widthScale(baseWidth) * textPlug.getLeft() - rectF.left;
    } else if (textPlug.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
      xPos = pos.x - rectF.centerX();
    } else {
      xPos = widthScale(baseWidth) * textPlug.getRight() - rectF.right;
    }
    // 在平移之前取中心点，平移后该值会改变
    float centerY = textSticker.getMappedCenter().y;
    float yPos = pos.y - centerY;
    textSticker.getMatrix().postTranslate(xPos, yPos);
    textSticker.draw(canvas, -1, false);
    // The untranslated centre y is passed to updateBounds as the half height of the text.
    updateBounds(pos.y, centerY);
  }

  /**
   * Vertical ratio from the config's base height to display pixels. The reference is the large
   * width when WidgetDisplayMetrics accepts the config, and the near-full width otherwise. For
   * example, 900 over 300 gives 3. A base height of 0 gives float infinity rather than an
   * exception.
   */
  private float heightScale(int baseHeight, CustomWidgetConfig config) {
    int maxH =
        WidgetDisplayMetrics.isValidConfig(config)
            ? WidgetDisplayMetrics.getLargeWidth()
            : WidgetDisplayMetrics.getNearFullWidth();
    return ((maxH * 1f) / baseHeight);
  }

  /**
   * Widens the recorded extent around a centre. For example, centre 50 with half height 80 gives
   * bottom 130 and top -30, which is clamped to 0. Values inside the current extent leave it
   * unchanged.
   */
  private void updateBounds(float positionY, float plusHalfHeight) {
    float bottom = positionY + plusHalfHeight;
    float top = positionY - plusHalfHeight;
    if (top < 0) {
      top = 0;
    }
    if (maxBottom < bottom) {
      maxBottom = bottom;
    }
    if (minTop > top) {
      minTop = top;
    }
  }

  /**
   * Horizontal ratio from the config's base width to the default scaled widget width. For example,
   * 720 over 360 gives 2. The same ratio is used for x positions, widths and most scales.
   */
  private float widthScale(int baseWidth) {
    int defaultScaledWidth = WidgetDisplayMetrics.getDefaultScaledWidth();
    return defaultScaledWidth * 1f / baseWidth;
  }

  /**
   * 创建SvgSticker
   *
   * @param stickerId sticker的ID
   * @param view StickerView
   * @param drawablePlug DrawablePlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private SvgSticker createDrawableSticker(
      long stickerId,
      StickerView view,
      DrawablePlugBean drawablePlug,
      CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    SvgSticker drawableSticker;
    if (drawablePlug.getDrawablePaths().isEmpty()) {
      drawableSticker =
          new SvgSticker(
              drawablePlug.getCurrentDrawablePath(), drawablePlug.getClickType(), stickerId);
    } else {
      drawableSticker =
          new SvgSticker(
              drawablePlug.getDrawablePaths(), drawablePlug.getClickType(), stickerId);
    }
    if (drawableSticker.getDrawable() == null) {
      return null;
    }
    // Same intrinsic-width ratio as the draw path, folded into the scale below.
    float scale = (drawablePlug.getWidth() * 1f / drawableSticker.getDrawable().getIntrinsicWidth());
    drawableSticker.setOutlined(drawablePlug.isShowFrame());
    drawableSticker.renderSvgMask(BaseApplication.getInstance(), drawablePlug.getSvgName());
    PlugLocation loc = drawablePlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (drawableSticker.getWidth() / 2f);
    float yPos = pos.y - (drawableSticker.getHeight() / 2f);
    drawableSticker.setTouchable(drawablePlug.isShow());
    drawableSticker.setConfigJson(drawablePlug.getCurrentDrawablePath());
    drawableSticker.setName(drawablePlug.getAppIconPath());
    drawableSticker.setDescription(drawablePlug.getAppName());
    drawableSticker.setTag(drawablePlug.getJumpAppPath());
    // The plug's click type is stored as the sticker's z-index. collectStickersToConfig copies it
    // back as the click type.
    drawableSticker.setZIndex(drawablePlug.getClickType());
    drawableSticker.setPathList(drawablePlug.getDrawablePaths());
    drawableSticker.setPaintStyle(drawablePlug.getPaintStyle());
    float ws = widthScale(baseWidth);
    // Scale is the plug scale times the width ratio times the intrinsic ratio, as in
    // drawDrawablePlug.
    drawableSticker.setScale(drawablePlug.getScale() * ws * scale);
    // The sticker is added to the view before its matrix is translated to the centred position.
    view.addSticker(drawableSticker, 32, false);
    drawableSticker.getMatrix().postTranslate(xPos, yPos);
    return drawableSticker;
  }

  /**
   * Builds an interactive icon sticker from the plug. It returns null when the image file cannot
   * be decoded, and initAllStickers and initStickerForPlug still store that null under the new id.
   */
  private IconSticker createIconSticker(
      long stickerId,
      StickerView view,
      IconPlugBean iconPlug,
      CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    Bitmap bitmap = BitmapUtils.decodeFile(iconPlug.getDrawablePath());
    if (bitmap == null) {
      return null;
    }
    BitmapDrawable bd = new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap);
    IconSticker iconSticker = new IconSticker(bd, iconPlug.getText(), stickerId);
    iconSticker.setTouchable(iconPlug.isShow());
    iconSticker.setStyle(iconPlug.getStyle());
    iconSticker.setAlignment(iconPlug.getIconAlignment());
    iconSticker.setStickerTag(iconPlug.getDrawablePath());
    iconSticker.setLabel(iconPlug.getText());
    iconSticker.setTextColor(iconPlug.getTextColor());
    iconSticker.setTextSize(iconPlug.getTextSize());
    iconSticker.setBackgroundColor(iconPlug.getBgColor());
    iconSticker.setCornerRadius(iconPlug.getBgRadius());
    iconSticker.setFontPath(iconPlug.getFontPath());
    iconSticker.setStrokeScale(iconPlug.getDrawableScale());
    iconSticker.setShear(iconPlug.getDrawableTransX());
    iconSticker.setZIndex(iconPlug.getClickType());
    iconSticker.setName(iconPlug.getAppIconPath());
    iconSticker.setTag(iconPlug.getJumpAppPath());
    iconSticker.setDescription(iconPlug.getAppName());
    // Same ordering as the draw path: every setter first, then refresh, then the size reads for
    // centring.
    iconSticker.refresh();
    PlugLocation loc = iconPlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (iconSticker.getWidth() / 2f);
    float yPos = pos.y - (iconSticker.getHeight() / 2f);
    view.addSticker(iconSticker, 32, false);
    // Scale is the stored bounds width divided by the sticker width, with no width ratio, as in
    // drawIconPlug.
    iconSticker.setScale((iconPlug.getRight() - iconPlug.getLeft()) * 1f / iconSticker.getWidth());
    iconSticker.getMatrix().postTranslate(xPos, yPos);
    return iconSticker;
  }

  /**
   * 创建LineSticker
   *
   * @param stickerId sticker的ID
   * @param view StickerView
   * @param linePlug LinePlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private LineSticker createLineSticker(
      long stickerId,
      StickerView view,
      LinePlugBean linePlug,
      CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    LineSticker lineSticker = new LineSticker(stickerId);
    // Like drawLinePlug, but the plug's scale ratio is multiplied in too. For example, width 100,
    // ratio 1.5 and width ratio 2 give 300 for style 2. The scale ratio is the value
    // collectStickersToConfig saves from the line sticker's scale.
    float length =
        linePlug.getStyle() == 2
            ? linePlug.getWidth() * linePlug.getScaleRatio() * widthScale(baseWidth)
            : linePlug.getWidth()
                * linePlug.getScaleRatio()
                * heightScale(baseHeight, customWidgetConfig);
    lineSticker.setLength(length);
    PlugLocation loc = linePlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (lineSticker.getWidth() / 2f);
    float yPos = pos.y - (lineSticker.getHeight() / 2f);
    // The sticker is added before applyPlugBean, z-index and translation are set on it.
    view.addSticker(lineSticker, 32, false);
    lineSticker.applyPlugBean(linePlug);
    lineSticker.setZIndex(linePlug.getClickType());
    lineSticker.getMatrix().postTranslate(xPos, yPos);
    return lineSticker;
  }

  /**
   * 创建ProgressLineSticker
   *
   * @param stickerId sticker的ID
   * @param view StickerView
   * @param plug ProgressLinePlugBean
   * @param customWidgetConfig CustomWidgetConfig
   */
  private ProgressLineSticker createProgressLineSticker(
      long stickerId,
      StickerView view,
      ProgressLinePlugBean plug,
      CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    // Same construction as the draw path. Unlike drawProgressLinePlug, this sticker gets no
    // setScale or name and tag from the plug here.
    ProgressLineSticker shapeShadowSticker =
        new ProgressLineSticker(stickerId, plug.getShapeType());
    shapeShadowSticker.readFrom(plug);
    PlugLocation loc = plug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (shapeShadowSticker.getWidth() / 2f);
    float yPos = pos.y - (shapeShadowSticker.getHeight() / 2f);
    view.addSticker(shapeShadowSticker, 32, false);
    shapeShadowSticker.getMatrix().postTranslate(xPos, yPos);
    // The progress colour is set after the sticker is added and translated.
    shapeShadowSticker.setProgressColor(plug.getProgressColor());
    return shapeShadowSticker;
  }

  /**
   * 创建ProgressSticker
   *
   * @param stickerId sticker的ID
   * @param view StickerView
   * @param progressPlug ProgressPlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private StickerItem createProgressSticker(
      long stickerId,
      StickerView view,
      ProgressPlugBean progressPlug,
      CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    ProgressSticker progressSticker = new ProgressSticker(stickerId);
    float ws = widthScale(baseWidth);
    // Width is the stored width times the plug's scale ratio times the width ratio. For example,
    // 100 × 1.5 × 2 gives 300. collectStickersToConfig saves that ratio from the sticker's
    // getRatio.
    float width = progressPlug.getWidth() * progressPlug.getScaleRatio() * ws;
    progressSticker.setTouchable(progressPlug.isShow());
    progressSticker.setWidth(width);
    progressSticker.setStartTime(progressPlug.getStartTime());
    progressSticker.setTargetTime(progressPlug.getTargetTime());
    PlugLocation loc = progressPlug.getLocation();
    //location是以左上角为坐标原点的
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (progressSticker.getWidth() / 2f);
    float yPos = pos.y - (progressSticker.getHeight() / 2f);
    // The sticker is added with its width and times set, and the bean is applied afterwards.
    view.addSticker(progressSticker, 32, false);
    progressSticker.applyPlugBean(progressPlug);
    progressSticker.setZIndex(progressPlug.getClickType());
    progressSticker.getMatrix().postTranslate(xPos, yPos);
    return progressSticker;
  }

  /**
   * 创建形状阴影部件
   *
   * @param stickerId sticker的ID
   * @param view StickerView
   * @param plug ShapeShadowPlugBean
   * @param customWidgetConfig CustomWidgetConfig
   */
  private ShapeShadowSticker createShapeShadowSticker(
      long stickerId,
      StickerView view,
      ShapeShadowPlugBean plug,
      CustomWidgetConfig customWidgetConfig) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    ShapeShadowSticker shapeShadowSticker;
    // Only shape type 2048 is passed to the two-argument constructor. Every other type uses the
    // default constructor, and readFrom then copies the bean either way.
    if (plug.getShapeType() == 2048) {
      shapeShadowSticker = new ShapeShadowSticker(stickerId, plug.getShapeType());
    } else {
      shapeShadowSticker = new ShapeShadowSticker(stickerId);
    }
    shapeShadowSticker.readFrom(plug);

    PlugLocation loc = plug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    float xPos = pos.x - (shapeShadowSticker.getWidth() / 2f);
    float yPos = pos.y - (shapeShadowSticker.getHeight() / 2f);
    // No scale is applied, unlike drawShapeShadowPlug. The sticker is added and then translated.
    view.addSticker(shapeShadowSticker, 32, false);
    shapeShadowSticker.getMatrix().postTranslate(xPos, yPos);

    return shapeShadowSticker;
  }

  /**
   * 创建TextSticker
   *
   * @param stickerId sticker的ID
   * @param view StickerView
   * @param textPlug TextPlug
   * @param customWidgetConfig CustomWidgetConfig
   */
  private TextSticker createTextSticker(
      long stickerId,
      StickerView view,
      TextPlugBean textPlug,
      CustomWidgetConfig customWidgetConfig,
      boolean isScenePreview) {
    int baseWidth = customWidgetConfig.getBaseOnWidthPx();
    int baseHeight = customWidgetConfig.getBaseOnHeightPx();
    // The text variant converts the location before the bean is applied. The alignment rules match
    // drawTextPlug: the left edge for null or ALIGN_NORMAL, the centre for ALIGN_CENTER, and the
    // right edge otherwise.
    TextSticker textSticker = new TextSticker(stickerId);
    PlugLocation loc = textPlug.getLocation();
    Point pos = toPixelPoint(loc.getX(), loc.getY(), baseWidth, baseHeight, customWidgetConfig);
    textSticker.applyBean(textPlug);
    textSticker.setZIndex(textPlug.getClickType());
    textSticker.updateLayout();
    RectF rectF = textSticker.getBoundingRect();
    float xPos;
    if (textPlug.getAlignment() == null) {
      xPos = widthScale(baseWidth) * textPlug.getLeft() - rectF.left;
    } else if (textPlug.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
      xPos = widthScale(baseWidth) * textPlug.getLeft() - rectF.left;
    } else if (textPlug.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
      // Centred text lines up the rect's centre with the converted x. For example, x 200 and
      // centre 40 give a shift of 160.
      xPos = pos.x - rectF.centerX();
    } else {
      // For any other alignment, the stored right edge is scaled and the present right edge is
      // subtracted. For example, right 150, ratio 2 and rect.right 90 give 210.
      xPos = widthScale(baseWidth) * textPlug.getRight() - rectF.right;
    }
    //location是以左上角为坐标原点的
    float yPos = pos.y - textSticker.getMappedCenter().y;
    textSticker.getMatrix().postTranslate(xPos, yPos);
    // Unlike the other create methods, this sticker is added to the view after its translation.
    view.addSticker(textSticker, 32, false);
    return textSticker;
  }

  /**
   * Scales a stored position by the width ratio for x and the height ratio for y. Each result is
   * truncated toward zero into an int Point. For example, x 50.7 at ratio 2 gives 101.4, which
   * becomes 101.
   */
  private Point toPixelPoint(
      float xPercent, float yPercent, int baseWidth, int baseHeight, CustomWidgetConfig config) {
    float wr = widthScale(baseWidth);
    float hr = heightScale(baseHeight, config);
    return new Point((int) (xPercent * wr), (int) (yPercent * hr));
  }

  /**
   * 将插件配置信息绘制到Canvas上
   *
   * @param customWidgetConfig CustomWidgetConfig
   */
  public void drawAll(CustomWidgetConfig customWidgetConfig, Canvas canvas) {
    // The extent is reset on every call, so the fields reflect only this pass.
    maxBottom = 0;
    minTop = 1000;
    List<TextPlugBean> textList = customWidgetConfig.getTextPlugList();
    List<ProgressPlugBean> progressList = customWidgetConfig.getProgressPlugList();
    List<ProgressLinePlugBean> progressLinePlugList = customWidgetConfig.getProgressLineList();
    List<LinePlugBean> lineList = customWidgetConfig.getLinePlugList();
    List<DrawablePlugBean> drawableList = customWidgetConfig.getDrawablePlugList();
    List<IconPlugBean> iconComponentPlugList = customWidgetConfig.getIconComponentPlugList();
    List<ShapeShadowPlugBean> shapeShadowPlugList = customWidgetConfig.getShadowList();
    // Every plug of every type goes into one map keyed by its parsed id. Long.parseLong throws
    // NumberFormatException on a non-numeric id. If two plugs share an id, the one put later wins,
    // and the shape-shadow list is inserted last here.
    HashMap<Long, BasePlugBean> plugMap = new HashMap<>();
    for (int i = 0; i < textList.size(); i++) {
      TextPlugBean textPlug = textList.get(i);
      long stickerId = Long.parseLong(textPlug.getId());
      plugMap.put(stickerId, textPlug);
    }
    for (int i = 0; i < progressList.size(); i++) {
      ProgressPlugBean progressPlug = progressList.get(i);
      long stickerId = Long.parseLong(progressPlug.getId());
      plugMap.put(stickerId, progressPlug);
    }
    for (int i = 0; i < progressLinePlugList.size(); i++) {
      ProgressLinePlugBean progressPlug = progressLinePlugList.get(i);
      long stickerId = Long.parseLong(progressPlug.getId());
      plugMap.put(stickerId, progressPlug);
    }
    for (int i = 0; i < lineList.size(); i++) {
      LinePlugBean line = lineList.get(i);
      long stickerId = Long.parseLong(line.getId());
      plugMap.put(stickerId, line);
    }
    for (int i = 0; i < drawableList.size(); i++) {
      DrawablePlugBean plug = drawableList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < iconComponentPlugList.size(); i++) {
      IconPlugBean plug = iconComponentPlugList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < shapeShadowPlugList.size(); i++) {
      ShapeShadowPlugBean plug = shapeShadowPlugList.get(i);
      long id = Long.parseLong(plug.getId());
      plugMap.put(id, plug);
    }
    // The keys are boxed Longs, so the sort is numeric and ascending. Plugs are therefore painted
    // in id order, and a later id paints over an earlier one.
    Object[] ids = plugMap.keySet().toArray();
    Arrays.sort(ids);
    for (int i = 0; i < plugMap.size(); i++) {
      BasePlugBean p = plugMap.get(ids[i]);
      //如果当前path已经在集合中
      if (p != null) {
        // Visibility is recomputed on each draw from the shared toggledPaths set, keyed by the
        // plug's jump path, and written back into the bean.
        String key = p.getJumpAppPath();
        if (WidgetIconClickReceiver.toggledPaths.contains(key)) {
          //需要设为不显示
          p.setShow(false);
        } else {
          //反之设为显示
          p.setShow(true);
        }
      }
      // Dispatch is by the bean's runtime type in the order shown. A bean of none of these types
      // is skipped without drawing.
      if (p instanceof TextPlugBean) {
        TextPlugBean text = (TextPlugBean) p;
        // When the config carries theme font info, its font path overrides the text bean's own
        // path before drawing. The bean itself is changed.
        ThemeFontBean themeFontBean = customWidgetConfig.getFontInfo();
        if (themeFontBean != null) {
          text.setFontPath(themeFontBean.getFontPath());
        }
        drawTextPlug(canvas, text, customWidgetConfig);
      } else if (p instanceof ProgressPlugBean) {
        ProgressPlugBean progress = (ProgressPlugBean) p;
        drawProgressPlug(canvas, progress, customWidgetConfig);
      } else if (p instanceof LinePlugBean) {
        LinePlugBean line = (LinePlugBean) p;
        drawLinePlug(canvas, line, customWidgetConfig);
      } else if (p instanceof DrawablePlugBean) {
        DrawablePlugBean drawable = (DrawablePlugBean) p;
        drawDrawablePlug(canvas, drawable, customWidgetConfig);
      } else if (p instanceof IconPlugBean) {
        IconPlugBean componentPlug = (IconPlugBean) p;
        drawIconPlug(canvas, componentPlug, customWidgetConfig);
      } else if (p instanceof ShapeShadowPlugBean) {
        ShapeShadowPlugBean componentPlug = (ShapeShadowPlugBean) p;
        drawShapeShadowPlug(canvas, componentPlug, customWidgetConfig);
      } else if (p instanceof ProgressLinePlugBean) {
        ProgressLinePlugBean componentPlug = (ProgressLinePlugBean) p;
        drawProgressLinePlug(canvas, componentPlug, customWidgetConfig);
      }
    }
    // The bottom gets 30 pixels of padding, capped at the base height. For example, with base 400,
    // a maxBottom of 380 becomes 400 and 300 becomes 330.
    if ((maxBottom + 30) >= customWidgetConfig.getBaseOnHeightPx()) {
      maxBottom = customWidgetConfig.getBaseOnHeightPx();
    } else {
      maxBottom += 30;
    }
    // The top gets 30 pixels of padding, floored at 0, and a top already at 0 is left alone. For
    // example, 100 becomes 70 and 20 becomes 0.
    if (minTop != 0) {
      if ((minTop - 30) > 0) {
        minTop -= 30;
      } else {
        this.minTop = 0;
      }
    }
  }

  /**
   * 读取和初始化所有的插件
   *
   * @param view 要添加部件的StickerView
   * @param customWidgetConfig CustomWidgetConfig
   * @param stickers Sticker列表
   * @param isScenePreview 是否是场景设置界面
   */
  public void initAllStickers(
      StickerView view,
      CustomWidgetConfig customWidgetConfig,
      IndexedMap<StickerItem> stickers,
      boolean isScenePreview) {
    StickerItem sticker;
    Logger.logInfo("test_init_all_sticker:", "初始化所有sticker");
    List<TextPlugBean> textList = customWidgetConfig.getTextPlugList();
    List<LinePlugBean> lineList = customWidgetConfig.getLinePlugList();
    List<ProgressPlugBean> progressList = customWidgetConfig.getProgressPlugList();
    List<DrawablePlugBean> drawableList = customWidgetConfig.getDrawablePlugList();
    List<IconPlugBean> iconComponentPlugList = customWidgetConfig.getIconComponentPlugList();
    List<ShapeShadowPlugBean> shadowList = customWidgetConfig.getShadowList();
    List<ProgressLinePlugBean> progressLineList = customWidgetConfig.getProgressLineList();
    // Beans are prepared by type before they enter the map: text gets checkPlugUpdate, drawables
    // resetUpdateFlag, shapes adjustForStyle and progress lines resetProgressState. A prepared
    // bean can still be replaced by a later bean with the same id. The insertion order differs
    // from drawAll, with progress lines put last here.
    HashMap<Long, BasePlugBean> plugMap = new HashMap<>();
    for (int i = 0; i < textList.size(); i++) {
      TextPlugBean textPlug = textList.get(i);
      long stickerId = Long.parseLong(textPlug.getId());
      textPlug.checkPlugUpdate();
      plugMap.put(stickerId, textPlug);
    }
    for (int i = 0; i < lineList.size(); i++) {
      LinePlugBean line = lineList.get(i);
      long stickerId = Long.parseLong(line.getId());
      plugMap.put(stickerId, line);
    }
    for (int i = 0; i < progressList.size(); i++) {
      ProgressPlugBean progressPlug = progressList.get(i);
      long stickerId = Long.parseLong(progressPlug.getId());
      plugMap.put(stickerId, progressPlug);
    }
    for (int i = 0; i < drawableList.size(); i++) {
      DrawablePlugBean plug = drawableList.get(i);
      plug.resetUpdateFlag();
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < iconComponentPlugList.size(); i++) {
      IconPlugBean plug = iconComponentPlugList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < shadowList.size(); i++) {
      ShapeShadowPlugBean plug = shadowList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plug.adjustForStyle();
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < progressLineList.size(); i++) {
      ProgressLinePlugBean plug = progressLineList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plug.resetProgressState();
      plugMap.put(stickerId, plug);
    }
    // Boxed ids are sorted numerically so stickers are created and added to the view in ascending
    // id order.
    Object[] ids = plugMap.keySet().toArray();
    Arrays.sort(ids);
    for (int i = 0; i < plugMap.size(); i++) {
      BasePlugBean p = plugMap.get(ids[i]);
      // The new key is the current time in milliseconds plus the loop index. For example, at time
      // T the third plug gets T+2. This keeps keys distinct within one call and keeps them
      // ascending in the same order as the saved ids.
      long stickerId = TimeUtils.currentTimeMillis() + i;
      sticker = null;
      if (p instanceof TextPlugBean) {
        TextPlugBean text = (TextPlugBean) p;
        ThemeFontBean themeFontBean = customWidgetConfig.getFontInfo();
        if (themeFontBean != null) {
          text.setFontPath(themeFontBean.getFontPath());
        }
        sticker = createTextSticker(stickerId, view, text, customWidgetConfig, isScenePreview);
      } else if (p instanceof LinePlugBean) {
        sticker = createLineSticker(stickerId, view, (LinePlugBean) p, customWidgetConfig);
      } else if (p instanceof ProgressPlugBean) {
        sticker =
            createProgressSticker(stickerId, view, (ProgressPlugBean) p, customWidgetConfig);
      } else if (p instanceof DrawablePlugBean) {
        sticker = createDrawableSticker(stickerId, view, (DrawablePlugBean) p, customWidgetConfig);
      } else if (p instanceof IconPlugBean) {
        IconPlugBean plug = (IconPlugBean) p;
        ThemeFontBean fontInfo = customWidgetConfig.getFontInfo();
        if (fontInfo != null) {
          plug.setFontPath(fontInfo.getFontPath());
        }
        sticker = createIconSticker(stickerId, view, plug, customWidgetConfig);
      } else if (p instanceof ShapeShadowPlugBean) {
        sticker = createShapeShadowSticker(stickerId, view, (ShapeShadowPlugBean) p, customWidgetConfig);
      } else if (p instanceof ProgressLinePlugBean) {
        sticker = createProgressLineSticker(stickerId, view, (ProgressLinePlugBean) p, customWidgetConfig);
      }
      // The entry is stored even when creation returned null, which happens for a missing
      // drawable, an undecodable icon or an unmatched bean type. Readers of the map must allow
      // null values.
      stickers.put(stickerId, sticker);
    }
    // The temporary map is cleared once every sticker has been created.
    plugMap.clear();
  }

  /**
   * 为插件添加Sticker
   *
   * @param groupID 插件预设组的ID
   * @param stickerView 要添加部件的StickerView
   * @param basePlug 要初始化的插件
   * @param stickers Sticker列表
   * @param customWidgetConfig CustomWidgetConfig
   */
  public void initStickerForPlug(
      int groupID,
      StickerView stickerView,
      BasePlugBean basePlug,
      IndexedMap<StickerItem> stickers,
      CustomWidgetConfig customWidgetConfig) {
    // The key is the current time in milliseconds plus the group id. For example, group 3 at time
    // T gives T+3.
    long stickerId = TimeUtils.currentTimeMillis() + groupID;
    StickerItem sticker = null;
    // Same type dispatch and theme-font override as initAllStickers, for a single bean. The
    // scene-preview flag is always false here.
    if (basePlug instanceof TextPlugBean) {
      TextPlugBean text = (TextPlugBean) basePlug;
      ThemeFontBean themeFontBean = customWidgetConfig.getFontInfo();
      if (themeFontBean != null) {
        text.setFontPath(themeFontBean.getFontPath());
      }
      sticker = createTextSticker(stickerId, stickerView, text, customWidgetConfig, false);
    } else if (basePlug instanceof LinePlugBean) {
      sticker = createLineSticker(stickerId, stickerView, (LinePlugBean) basePlug, customWidgetConfig);
    } else if (basePlug instanceof ProgressPlugBean) {
      sticker =
          createProgressSticker(stickerId, stickerView, (ProgressPlugBean) basePlug, customWidgetConfig);
    } else if (basePlug instanceof DrawablePlugBean) {
      sticker =
          createDrawableSticker(stickerId, stickerView, (DrawablePlugBean) basePlug, customWidgetConfig);
    } else if (basePlug instanceof IconPlugBean) {
      IconPlugBean plug = (IconPlugBean) basePlug;
      ThemeFontBean themeFontBean = customWidgetConfig.getFontInfo();
      if (themeFontBean != null) {
        plug.setFontPath(themeFontBean.getFontPath());
      }
      sticker = createIconSticker(stickerId, stickerView, plug, customWidgetConfig);
    } else if (basePlug instanceof ShapeShadowPlugBean) {
      sticker = createShapeShadowSticker(stickerId, stickerView, (ShapeShadowPlugBean) basePlug, customWidgetConfig);
    } else if (basePlug instanceof ProgressLinePlugBean) {
      sticker = createProgressLineSticker(stickerId, stickerView, (ProgressLinePlugBean) basePlug, customWidgetConfig);
    }
    // As in initAllStickers, a null sticker is still stored under the new key.
    stickers.put(stickerId, sticker);
  }

  /** @return CustomWidgetConfig */
  public CustomWidgetConfig collectStickersToConfig(
      CustomWidgetConfig orgConfig, IndexedMap<StickerItem> stickers) {
    // Fresh lists are built from the stickers, and they replace every plug list in orgConfig
    // below. Beans from the old config are not carried over.
    List<TextPlugBean> textList = new ArrayList<>();
    List<LinePlugBean> lineList = new ArrayList<>();
    List<ProgressPlugBean> progressList = new ArrayList<>();
    List<DrawablePlugBean> drawableList = new ArrayList<>();
    List<IconPlugBean> iconComponentPlugList = new ArrayList<>();
    List<ShapeShadowPlugBean> shapeShadowPlugList = new ArrayList<>();
    List<ProgressLinePlugBean> progressLineList = new ArrayList<>();

    // Each entry is reached by index through keyAt and then fetched by its key. The key becomes
    // the bean's id until the renumbering below.
    for (int i = 0; i < stickers.size(); i++) {
      long id = stickers.keyAt(i);
      StickerItem sticker = stickers.get(id);

      // The instanceof checks run in the order shown, and a sticker that matches none of them,
      // including a null entry, produces no bean.
      if (sticker instanceof TextSticker) {
        TextPlugBean text = new TextPlugBean();
        text.setClickType(sticker.getZIndex());
        text.setId(String.valueOf(id));
        text.setText(((TextSticker) sticker).getInputText());
        text.setColor(((TextSticker) sticker).getTextColor());
        text.setHeight(sticker.getHeight());
        text.setWidth(sticker.getWidth());
        text.setJumpAppPath(sticker.getTag());
        text.setScale(((TextSticker) sticker).getScaleLevel());
        text.setAppIconPath(sticker.getName());
        text.setAppName(sticker.getDescription());
        text.setFontPath(((TextSticker) sticker).getFontPath());
        // The bounding rect edges are saved as the bean's left, right, top and bottom.
        // drawTextPlug uses the saved left or right as the alignment target.
        RectF rectF = sticker.getBoundingRect();
        text.setLeft(rectF.left);
        text.setRight(rectF.right);
        text.setTop(rectF.top);
        text.setBottom(rectF.bottom);
        text.setShimmerColor(((TextSticker) sticker).getGradientEndColor());
        text.setShimmerText(((TextSticker) sticker).isGradientEnabled());
        text.setAlignment(((TextSticker) sticker).getAlignment());
        text.setSupportBg(((TextSticker) sticker).isBackgroundEnabled());
        text.setBgColor(((TextSticker) sticker).getBackgroundColor());
        text.setBgCorner(((TextSticker) sticker).getCornerRadius());
        text.setShadowColor(((TextSticker) sticker).getShadowColor());
        text.setTextShadowDirection(((TextSticker) sticker).getShadowAngle());
        text.setTextShadowDistance(((TextSticker) sticker).getShadowDistance());
        text.setTextShadowRadius(((TextSticker) sticker).getShadowRadius());
        text.setMaxLength(((TextSticker) sticker).getMaxLength());
        text.setTextMode(((TextSticker) sticker).getTextFlags());
        // checkPlugUpdate runs after every field is copied and before the location is set.
        text.checkPlugUpdate();
        // The sticker's mapped centre becomes the stored location, and toPixelPoint later scales
        // it again through the width and height ratios.
        PointF loc = sticker.getMappedCenter();
        text.setLocation(new PlugLocation(loc.x, loc.y));
        text.setQuickEdit(sticker.isVisible());
        text.setQuickEditName(sticker.getLabel());
        textList.add(text);
      } else if (sticker instanceof LineSticker) {
        LinePlugBean line = new LinePlugBean();
        line.setClickType(sticker.getZIndex());
        line.setId(String.valueOf(id));
        line.setSize(((LineSticker) sticker).getLength());
        // A vertical orientation is saved as style 1 and any other as style 2. The sticker
        // builders scale style-2 lengths by the width ratio.
        line.setStyle(
            (((LineSticker) sticker).getOrientation() == LineSticker.LineOrientation.VERTICAL ? 1 : 2));
        line.setColor(((LineSticker) sticker).getColor());
        line.setHeight(sticker.getHeight());
        line.setWidth(sticker.getWidth());
        line.setLineId(((LineSticker) sticker).getLineStyle());
        line.setJumpAppPath(sticker.getTag());
        // The line sticker's current scale is saved as the scale ratio that createLineSticker
        // multiplies into the length.
        line.setScaleRatio(((LineSticker) sticker).getScale());
        line.setAppIconPath(sticker.getName());
        line.setAppName(sticker.getDescription());
        RectF rectF = sticker.getBoundingRect();
        line.setLeft(rectF.left);
        line.setRight(rectF.right);
        line.setTop(rectF.top);
        line.setBottom(rectF.bottom);
        PointF loc = sticker.getMappedCenter();
        line.setLocation(new PlugLocation(loc.x, loc.y));
        lineList.add(line);
      } else if (sticker instanceof ProgressSticker) {
        ProgressPlugBean progress = new ProgressPlugBean();
        progress.setId(String.valueOf(id));
        progress.setSize(((ProgressSticker) sticker).getExactWidth());
        progress.setWidth(sticker.getWidth());
        progress.setHeight(sticker.getHeight());
        progress.setColor(((ProgressSticker) sticker).getColor());
        progress.setProgressId(((ProgressSticker) sticker).getShape());
        progress.setStartTime(((ProgressSticker) sticker).getStartTime());
        progress.setTargetTime(((ProgressSticker) sticker).getTargetTime());
        // The sticker's ratio is saved as the scale ratio used by createProgressSticker for width.
        progress.setScaleRatio(((ProgressSticker) sticker).getRatio());
        progress.setClickType(sticker.getZIndex());
        progress.setJumpAppPath(sticker.getTag());
        progress.setAppIconPath(sticker.getName());
        progress.setAppName(sticker.getDescription());
        RectF rectF = sticker.getBoundingRect();
        progress.setLeft(rectF.left);
        progress.setRight(rectF.right);
        progress.setTop(rectF.top);
        progress.setBottom(rectF.bottom);
        PointF loc = sticker.getMappedCenter();
        progress.setLocation(new PlugLocation(loc.x, loc.y));
        progressList.add(progress);
      } else if (sticker instanceof SvgSticker) {
        // The config JSON holds the current drawable path that createDrawableSticker stored, so it
        // round-trips as the bean's drawable path.
        String path = ((SvgSticker) sticker).getConfigJson();
        String appName = sticker.getDescription();
        DrawablePlugBean drawablePlug = new DrawablePlugBean();
        drawablePlug.setClickType(sticker.getZIndex());
        drawablePlug.setJumpAppPath(sticker.getTag());
        drawablePlug.setAppIconPath(sticker.getName());
        drawablePlug.setAppName(sticker.getDescription());
        drawablePlug.setDrawablePath(path);
        drawablePlug.setId(String.valueOf(id));
        RectF rectF = sticker.getBoundingRect();
        drawablePlug.setLeft(rectF.left);
        drawablePlug.setRight(rectF.right);
        drawablePlug.setTop(rectF.top);
        drawablePlug.setBottom(rectF.bottom);
        // The sticker's scale factor is saved as the plug scale, and the builders multiply it by
        // the width and intrinsic ratios again.
        drawablePlug.setScale(sticker.getScaleFactor());
        drawablePlug.setWidth(sticker.getWidth());
        drawablePlug.setHeight(sticker.getHeight());
        drawablePlug.setDrawablePaths(((SvgSticker) sticker).getPathList());
        drawablePlug.setJumpAppPath(sticker.getTag());
        drawablePlug.setAppIconPath(sticker.getName());
        drawablePlug.setAppName(appName);
        drawablePlug.setSvgName(((SvgSticker) sticker).getSvgName());
        drawablePlug.setShowFrame(((SvgSticker) sticker).isOutlined());
        drawablePlug.setPaintStyle(((SvgSticker) sticker).getPaintStyle());
        // resetUpdateFlag runs after the copied fields and before the location is set, as
        // initAllStickers does on load.
        drawablePlug.resetUpdateFlag();
        PointF loc = sticker.getMappedCenter();
        drawablePlug.setLocation(new PlugLocation(loc.x, loc.y));
        drawablePlug.setQuickEdit(sticker.isVisible());
        drawablePlug.setQuickEditName(sticker.getLabel());
        drawableList.add(drawablePlug);
      } else if (sticker instanceof IconSticker) {
        IconSticker iconSticker = (IconSticker) sticker;
        IconPlugBean iconPlugBean = new IconPlugBean();
        iconPlugBean.setClickType(sticker.getZIndex());
        iconPlugBean.setJumpAppPath(sticker.getTag());
        iconPlugBean.setAppIconPath(sticker.getName());
        iconPlugBean.setAppName(sticker.getDescription());
        iconPlugBean.setId(String.valueOf(id));
        iconPlugBean.setId(String.valueOf(id));
        iconPlugBean.setStyle(iconSticker.getStyle());
        iconPlugBean.setIconAlignment(iconSticker.getAlignment());
        // The sticker tag holds the icon's image path, set from the bean's drawable path when the
        // sticker was built.
        iconPlugBean.setDrawablePath(iconSticker.getStickerTag());
        iconPlugBean.setText(iconSticker.getLabel());
        iconPlugBean.setTextColor(iconSticker.getTextColor());
        iconPlugBean.setTextSize(iconSticker.getTextSize());
        iconPlugBean.setBgRadius(iconSticker.getCornerRadius());
        iconPlugBean.setBgColor(iconSticker.getBackgroundColor());
        iconPlugBean.setFontPath(iconSticker.getFontPath());
        iconPlugBean.setDrawableScale(iconSticker.getStrokeScale());
        iconPlugBean.setDrawableTransX(iconSticker.getShear());
        RectF rectF = sticker.getBoundingRect();
        // The saved left and right edges drive the icon scale when the sticker is rebuilt, as
        // their difference over the sticker width.
        iconPlugBean.setLeft(rectF.left);
        iconPlugBean.setTop(rectF.top);
        iconPlugBean.setRight(rectF.right);
        iconPlugBean.setBottom(rectF.bottom);
        iconPlugBean.setScale(iconSticker.getScaleFactor());
        iconPlugBean.setWidth(iconSticker.getWidth());
        iconPlugBean.setHeight(iconSticker.getHeight());
        iconPlugBean.setJumpAppPath(sticker.getTag());
        iconPlugBean.setAppIconPath(sticker.getName());
        iconPlugBean.setAppName(sticker.getDescription());
        PointF loc = iconSticker.getMappedCenter();
        iconPlugBean.setLocation(new PlugLocation(loc.x, loc.y));
        iconComponentPlugList.add(iconPlugBean);
      } else if (sticker instanceof ShapeShadowSticker) {
        // A sticker that passes both checks is written as a ProgressLinePlugBean. Every other
        // shape sticker becomes a ShapeShadowPlugBean.
        if (sticker instanceof ProgressLineSticker) {
          ProgressLineSticker progressLineSticker = (ProgressLineSticker) sticker;
          ProgressLinePlugBean plug = new ProgressLinePlugBean();
          plug.setId(String.valueOf(id));
          // writeTo copies the sticker's state into the new bean, and resetProgressState then runs
          // on it, as on load.
          progressLineSticker.writeTo(plug);
          plug.resetProgressState();
          progressLineList.add(plug);
        } else {
          ShapeShadowSticker progressLineSticker = (ShapeShadowSticker) sticker;
          ShapeShadowPlugBean plug = new ShapeShadowPlugBean();
          plug.setId(String.valueOf(id));
          progressLineSticker.writeTo(plug);
          plug.adjustForStyle();
          shapeShadowPlugList.add(plug);
        }
      }
    }

    // Text size and default scale are overwritten with fixed values on every save, 24dp converted
    // to pixels and 24.
    orgConfig.setTextSize(DensityUtils.dpToPx(24f));
    orgConfig.setDefaultScale(24);
    orgConfig.setLinePlugList(lineList);
    orgConfig.setProgressPlugList(progressList);
    orgConfig.setTextPlugList(textList);
    orgConfig.setDrawablePlugList(drawableList);
    orgConfig.setIconComponentPlugList(iconComponentPlugList);
    orgConfig.setShadowList(shapeShadowPlugList);
    orgConfig.setProgressLineList(progressLineList);
    // The created time is set to the current wall-clock time whenever the config is collected.
    orgConfig.setCreatedTime(System.currentTimeMillis());
    orgConfig.setFontInfo(orgConfig.getFontInfo());
    orgConfig.setArticleLinkType(orgConfig.getArticleLinkType());
    orgConfig.setArticleLink(orgConfig.getArticleLink());
    orgConfig.setArticleLinkIcon(orgConfig.getArticleLinkIcon());
    orgConfig.setOtherAppendField(orgConfig.getOtherAppendField());
    orgConfig.setArticleTitle(orgConfig.getArticleTitle());
    orgConfig.setTitle(orgConfig.getTitle());
    orgConfig.setDesc(orgConfig.getDesc());
    orgConfig.setCoverUrl(orgConfig.getCoverUrl());

    // The new beans are gathered again by their sticker-key ids so they can be renumbered. Keys
    // come from the sticker map, one per entry.
    HashMap<Long, BasePlugBean> plugMap = new HashMap<>();
    for (int i = 0; i < textList.size(); i++) {
      TextPlugBean textPlug = textList.get(i);
      long stickerId = Long.parseLong(textPlug.getId());
      plugMap.put(stickerId, textPlug);
    }
    for (int i = 0; i < lineList.size(); i++) {
      LinePlugBean line = lineList.get(i);
      long stickerId = Long.parseLong(line.getId());
      plugMap.put(stickerId, line);
    }
    for (int i = 0; i < progressList.size(); i++) {
      ProgressPlugBean progressPlug = progressList.get(i);
      long stickerId = Long.parseLong(progressPlug.getId());
      plugMap.put(stickerId, progressPlug);
    }
    for (int i = 0; i < drawableList.size(); i++) {
      DrawablePlugBean plug = drawableList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < iconComponentPlugList.size(); i++) {
      IconPlugBean plug = iconComponentPlugList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < shapeShadowPlugList.size(); i++) {
      ShapeShadowPlugBean plug = shapeShadowPlugList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    for (int i = 0; i < progressLineList.size(); i++) {
      ProgressLinePlugBean plug = progressLineList.get(i);
      long stickerId = Long.parseLong(plug.getId());
      plugMap.put(stickerId, plug);
    }
    // Sorting the boxed keys numerically keeps the saved order equal to the order in which
    // stickers were created.
    Object[] ids = plugMap.keySet().toArray();
    Arrays.sort(ids);
    for (int i = 0; i < plugMap.size(); i++) {
      BasePlugBean p = plugMap.get(ids[i]);
      // Each bean gets its rank as its new id, and the beans are the same objects held in the
      // config lists. For example, keys T+5, T+2 and T+9 become "1", "0" and "2".
      p.setId(String.valueOf(i));
    }

    return orgConfig;
  }
}
