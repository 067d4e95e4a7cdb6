/*
 * Renders a shape sticker as three stacked StickerFrameDrawable layers: an outline effect, a drop
 * shadow and the shape itself. They are drawn in that order under the sticker matrix, so the shape
 * ends up on top. The (long) constructors build the layers through initLayers, and most setters
 * store a value, forward it to one layer or to all of them, then ask the callback to refresh.
 * readFrom and writeTo map the fields to and from a ShapeShadowPlugBean, copy rebuilds a separate
 * sticker through the same setters, and applyPreset fills in size and shadow values for a shape
 * type code. Every draw first rebuilds the frame and bounds from width and height.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.utils.ElfUtils;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;

import java.io.File;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ShapeShadowSticker extends StickerItem {
    /**
     * Sizes are in pixels. These defaults are 100 dp converted by toDp, while the setters and
     * applyPreset take raw pixel values with no conversion.
     */
    protected int width = toDp(100.0F);
    protected int height = toDp(100.0F);
    /**
     * Recreated by updateBounds on every draw with the 10 px inset, so the full-size value that
     * setBackground writes lasts only until the next draw.
     */
    protected Rect bounds;
    /**
     * Holds the same three drawables as the named fields, in draw order: outline, shadow, shape.
     * setPaintStyle, setStrokeWidth and setShadowSpread loop over it. It stays null until
     * initLayers runs, which happens only in the (long) constructors.
     */
    protected StickerFrameDrawable[] layers;
    protected StickerFrameDrawable shapeLayer;
    protected StickerFrameDrawable shadowLayer;
    protected StickerFrameDrawable outlineLayer;
    /**
     * Last value passed to setScale, kept for getScale and copy; writeTo reads getScaleFactor
     * instead of this field.
     */
    private float scale;
    /**
     * Passed to every layer's setRadius; readFrom and writeTo map it to the bean's shapeRadius.
     */
    private int strokeWidth = toDp(12.0F);
    private String shapeColor = "#FFFFFF";
    private String shapePath = "";
    private String imagePath = "";
    private String remark = "";
    /**
     * Only stored and refreshed; it moves through readFrom, writeTo and copy as the bean's
     * shapeStyle.
     */
    private int blurMode = 1;
    private int paintStyle = 0;
    /**
     * Passed to every layer's setStrokeWidth; the bean stores it under the name strokeWidth.
     */
    private int shadowSpread = 5;
    private boolean shadowEnabled = true;
    private int shadowRadius = toDp(25.0F);
    private int shadowDistance = 13;
    private int shadowAngle = 315;
    private String shadowColor = "#6C899CC5";
    /**
     * Only ALIGN_CENTER and the other non-normal alignments change fillCorners and fillCenter;
     * null and ALIGN_NORMAL defer to StickerItem.
     */
    private Layout.Alignment alignment = null;
    private RectF frame = new RectF();
    private int outlineRadius = toDp(30.0F);
    private int outlineDistance = 13;
    private int outlineAngle = 133;
    private String outlineColor = "#FFFFFF";
    /**
     * Holds the shape type code: the (long, int) constructor also passes it to applyPreset, and
     * writeTo stores it as the bean's shapeType.
     */
    private int opacity = 0;
    /**
     * Application context, used to load the default background and to read bitmap options in
     * setShapePath.
     */
    private final Context context = BaseApplication.getInstance();
    /**
     * updateBounds sets its bounds on every draw, so it must be non-null whenever draw runs;
     * getDrawable returns it.
     */
    private Drawable background;

    /**
     * Goes through the (Drawable, long) constructor with no drawable, which installs the default
     * background and sizes the bounds, then builds the three layers; every setter that touches a
     * layer depends on that second step.
     */
    public ShapeShadowSticker(long stickerId) {
        this((Drawable) null, stickerId);
        this.initLayers();
    }

    /**
     * Converts dp to pixels through AutoSizeUtils with the application context; only the field
     * defaults use it.
     */
    private static int toDp(float value) {
        return AutoSizeUtils.dp2px(BaseApplication.getInstance(), value);
    }

    @NonNull
    public ShapeShadowSticker setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    /**
     * bounds gets the full, uninset size here; the next draw replaces it with the inset bounds
     * from updateBounds.
     */
    public ShapeShadowSticker setBackground(@NonNull Drawable drawable) {
        this.background = drawable;
        this.bounds.set(0, 0, this.getWidth(), this.getHeight());
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    /**
     * Maps 0 to FILL, 1 to STROKE and any other value, negatives included, to FILL_AND_STROKE, and
     * applies the same style to all three layers.
     */
    public ShapeShadowSticker setPaintStyle(int paintStyle) {
        this.paintStyle = paintStyle;
        StickerFrameDrawable[] data = this.layers;
        int count = data.length;

        for (int i = 0; i < count; ++i) {
            StickerFrameDrawable tmp = data[i];
            if (paintStyle == 0) {
                tmp.setStyle(Paint.Style.FILL);
            } else if (paintStyle == 1) {
                tmp.setStyle(Paint.Style.STROKE);
            } else {
                tmp.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }

        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    /**
     * Resetting first makes the scale absolute rather than cumulative, and it drops any earlier
     * translation or rotation. The pivot comes from getMappedCenter, which is read after the
     * reset.
     */
    public void setScale(float scale) {
        this.getMatrix().reset();
        PointF pointF = this.getMappedCenter();
        this.getMatrix().postScale(scale, scale, pointF.x, pointF.y);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        this.scale = scale;
    }

    /**
     * Only the shadow layer changes; the outline layer keeps its own angle and distance, set
     * through setOutlineAngle and setOutlineDistance.
     */
    public ShapeShadowSticker setShadowAngle(int shadowAngle) {
        this.shadowAngle = shadowAngle;
        this.shadowLayer.setShadowAngle(shadowAngle);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    /**
     * The distance reaches the shadow layer through setShadowDx; how it combines with the angle is
     * handled inside StickerFrameDrawable.
     */
    public ShapeShadowSticker setShadowDistance(int shadowDistance) {
        this.shadowDistance = shadowDistance;
        this.shadowLayer.setShadowDx(shadowDistance);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    public void setOutlineAngle(int outlineAngle) {
        this.outlineAngle = outlineAngle;
        this.outlineLayer.setShadowAngle(outlineAngle);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setOutlineDistance(int outlineDistance) {
        this.outlineDistance = outlineDistance;
        this.outlineLayer.setShadowDx(outlineDistance);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    /**
     * All three layers get this as their first colour, which replaces the colour 0 that initLayers
     * gave the shadow and outline layers. The field is assigned before parsing, so a string that
     * Color.parseColor rejects with IllegalArgumentException is still stored.
     */
    public void setShapeColor(@Nullable String color) {
        this.shapeColor = color;
        this.shapeLayer.setFirstColor(Color.parseColor(color));
        this.shadowLayer.setFirstColor(Color.parseColor(color));
        this.outlineLayer.setFirstColor(Color.parseColor(color));
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Only frame.bottom changes here; draw rebuilds the whole frame from height anyway.
     */
    public void setHeight(int height) {
        this.height = height;
        this.frame.bottom = (float) (height - 10);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
        this.outlineLayer.setShadowColor(Color.parseColor(outlineColor));
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * shapePath always keeps the given path. At z-index 512 with ElfUtils enabled, though, the
     * bitmap is read from getImagePath, which is the original image while that file exists. An
     * empty path is logged and leaves both height and the shape layer unchanged.
     */
    public ShapeShadowSticker setShapePath(String path) {
        this.shapePath = path;
        if (this.getZIndex() == 512 && ElfUtils.isEnabled()) {
            path = this.getImagePath();
        }

        if (!StringUtils2.isEmpty(path)) {
            BitmapFactory.Options options = BitmapUtils.getOptionsFromFile(this.context, path);
            BitmapUtils.decodeFile(path, options);
            // Only the decoded pixel size in options is used. A 1200 x 800 image gives an aspect
            // of 1.5, so a 600 px wide sticker gets height 400 and keeps its width.
            float scale = (float) (options).outWidth * 1.0F / (float) (options).outHeight;
            this.setHeight((int) ((float) this.getWidth() * 1.0F / scale));
            this.shapeLayer.setImagePath(path);
        } else {
            Logger.logVerbose("ShadowShapeSticker", "setShapePath  no exists:" + path);
        }

        return this;
    }

    @Override
    public void reset() {
        super.reset();
        if (this.background != null) {
            this.background = null;
        }

    }

    /**
     * Sets each layer's radius and re-runs updateShadow on it, whereas the single-layer shadow
     * setters only forward their value.
     */
    public ShapeShadowSticker setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        StickerFrameDrawable[] data = this.layers;
        int count = data.length;

        for (int i = 0; i < count; ++i) {
            StickerFrameDrawable tmp = data[i];
            tmp.setRadius(strokeWidth);
            tmp.updateShadow();
        }

        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    /**
     * Touches only the shadow layer's shadow colour; the shape colour is set separately through
     * setShapeColor.
     */
    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
        this.shadowLayer.setShadowColor(Color.parseColor(shadowColor));
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        this.shadowLayer.setShadowRadius(shadowRadius);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    /**
     * Outline values go only to outlineLayer, whose shadow colour comes from setOutlineColor.
     */
    public void setOutlineRadius(int outlineRadius) {
        this.outlineRadius = outlineRadius;
        this.outlineLayer.setShadowRadius(outlineRadius);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    protected void setBlurMode(int blurMode) {
        this.blurMode = blurMode;
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    @Override
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        this.setBackground(drawable);
        return this;
    }

    /**
     * Changing this later does not rerun applyPreset; only the (long, int) constructor applies a
     * preset.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    /**
     * As in setHeight, only frame.right changes until the next draw rebuilds the frame.
     */
    public void setWidth(int width) {
        this.width = width;
        this.frame.right = (float) (width - 10);
        if (this.callback != null) {
            this.callback.onRefresh();
        }

    }

    /**
     * Only the field changes; the shadow layer's own enabled flag stays as initLayers set it.
     */
    protected void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    /**
     * Casts to ShapeShadowPlugBean, so any other bean type throws ClassCastException. Order
     * matters: setZIndex and setImagePath run before setShapePath because it reads both. setHeight
     * and setWidth run after it, so the bean's stored size replaces the height that setShapePath
     * derived from the image aspect.
     */
    public void readFrom(BasePlugBean data) {
        ShapeShadowPlugBean bean = (ShapeShadowPlugBean) data;
        // isShow becomes touchable, which draw checks before drawing anything.
        this.setTouchable(bean.isShow());
        this.setShapeColor(bean.getShapeColor());
        this.setName(bean.getAppIconPath());
        this.setAlpha(bean.getAlpha());
        // The bean's shapeType lands in opacity; no preset is applied here.
        this.setOpacity(bean.getShapeType());
        this.setStrokeWidth(bean.getShapeRadius());
        this.setBlurMode(bean.getShapeStyle());
        this.setRemark(bean.getShapeName());
        this.setZIndex(bean.getClickType());
        this.setImagePath(bean.getOriginShapePath());
        this.setShapePath(bean.getShapePath());
        this.setShadowColor(bean.getShapeShadowColor());
        this.setHeight(bean.getShapeHeight());
        this.setWidth(bean.getShapeWidth());
        this.setShadowEnabled(bean.getShowShadow());
        this.setShadowSpread(bean.getStrokeWidth());
        // setScale resets the matrix, so any transform present before this call is replaced by a
        // pure scale.
        this.setScale(bean.getScale());
        this.setShadowDistance(bean.getShadowDistance());
        this.setShadowAngle(bean.getShadowDirection());
        this.setShadowRadius(bean.getShapeShadowRadius());
        this.setOutlineAngle(bean.getShadowLightDirection());
        this.setOutlineDistance(bean.getShadowLightDistance());
        this.setOutlineColor(bean.getShapeShadowLightColor());
        this.setOutlineRadius(bean.getShapeLightShadowRadius());
        this.setPaintStyle(bean.getPaintStyle());
        this.setName(bean.getAppIconPath());
        this.setTag(bean.getJumpAppPath());
        this.setDescription(bean.getAppName());
        this.setVisible(bean.isQuickEdit());
        this.setLabel(bean.getQuickEditName());
    }

    /**
     * Each layer receives the spread through its setStrokeWidth, which is not the same as this
     * class's setStrokeWidth, the one that sets layer radius.
     */
    public ShapeShadowSticker setShadowSpread(int shadowSpread) {
        this.shadowSpread = shadowSpread;
        StickerFrameDrawable[] data = this.layers;
        int count = data.length;

        for (int i = 0; i < count; ++i) {
            StickerFrameDrawable tmp = data[i];
            tmp.setStrokeWidth(shadowSpread);
        }

        if (this.callback != null) {
            this.callback.onRefresh();
        }

        return this;
    }

    /**
     * Builds the copy through the (long) constructor, so its layers exist but no preset runs; the
     * new id is the current time in milliseconds. Fields not set below keep the constructor
     * defaults.
     */
    public ShapeShadowSticker copy() {
        ShapeShadowSticker sticker = new ShapeShadowSticker(TimeUtils.currentTimeMillis());
        sticker.setTag(this.getTag());
        sticker.setName(this.getName());
        sticker.setMatrix(this.getMatrix());
        sticker.setOpacity(this.getOpacity());
        sticker.setScale(this.getScale());
        sticker.setZIndex(this.getZIndex());
        sticker.setImagePath(this.getImagePath());
        // setShapePath may recompute height from the image; setHeight and setWidth below restore
        // the source size.
        sticker.setShapePath(this.getShapePath());
        sticker.setName(this.getName());
        // setScale above reset the copy's matrix, so the source matrix values are copied again
        // here to restore the full transform.
        sticker.getMatrix().set(this.getMatrix());
        sticker.setShapeColor(this.getShapeColor());
        sticker.setName(this.getName());
        sticker.setStrokeWidth(this.getStrokeWidth());
        sticker.setBlurMode(this.getBlurMode());
        sticker.setShadowColor(this.getShadowColor());
        sticker.setHeight(this.getHeight());
        sticker.setWidth(this.getWidth());
        sticker.setShadowEnabled(this.isShadowEnabled());
        sticker.setShadowSpread(this.getShadowSpread());
        sticker.setShadowDistance(this.getShadowDistance());
        sticker.setShadowRadius(this.getShadowRadius());
        sticker.setShadowAngle(this.getShadowAngle());
        sticker.setOutlineColor(this.getOutlineColor());
        sticker.setOutlineAngle(this.getOutlineAngle());
        sticker.setOutlineRadius(this.getOutlineRadius());
        sticker.setOutlineDistance(this.getOutlineDistance());
        sticker.setPaintStyle(this.getPaintStyle());
        return sticker;
    }

    // Prefers the original image while it still exists on disk, otherwise the shape path.
    public String getImagePath() {
        return this.imagePath != null && !this.imagePath.isEmpty() && (new File(this.imagePath)).exists() ? this.imagePath : this.shapePath;
    }

    public int getPaintStyle() {
        return this.paintStyle;
    }

    public float getScale() {
        return this.scale;
    }

    public int getShadowAngle() {
        return this.shadowAngle;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha, boolean dirty) {
        if (!this.isTouchable()) {
            return;
        }
        // Runs first so all three layers share bounds rebuilt from the current width and height.
        this.updateBounds();
        canvas.save();
        Matrix matrix = this.getMatrix();
        this.shapeLayer.applyMatrix(matrix);
        canvas.concat(matrix);
        this.shadowLayer.setBounds(this.bounds);
        this.outlineLayer.setBounds(this.bounds);
        this.shapeLayer.setBounds(this.bounds);
        this.shapeLayer.setWidth(this.getScaledWidth());
        this.shapeLayer.setHeight(this.getScaledHeight());
        this.outlineLayer.draw(canvas);
        this.shadowLayer.draw(canvas);
        this.shapeLayer.draw(canvas);
        canvas.restore();
    }

    public int getShadowDistance() {
        return this.shadowDistance;
    }

    public int getOutlineAngle() {
        return this.outlineAngle;
    }

    public int getOutlineDistance() {
        return this.outlineDistance;
    }

    public String getShapeColor() {
        return this.shapeColor;
    }

    /**
     * Returns an empty string for null, so writeTo never stores a null outline colour; the other
     * colour getters return their field as it is.
     */
    public String getOutlineColor() {
        return this.outlineColor == null ? "" : this.outlineColor;
    }

    @Override
    public void fillCorners(@NonNull float[] dst) {
        if (this.alignment == null) {
            super.fillCorners(dst);
        } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            super.fillCorners(dst);
        } else {
            if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
                dst[0] = (float) (-this.getWidth()) / 2.0F;
                dst[1] = 0.0F;
                dst[2] = (float) this.getWidth() / 2.0F;
                dst[3] = 0.0F;
                dst[4] = (float) (-this.getWidth()) / 2.0F;
                dst[5] = (float) this.getHeight();
                dst[6] = (float) this.getWidth() / 2.0F;
                dst[7] = (float) this.getHeight();
            } else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                dst[0] = (float) (-this.getWidth());
                dst[1] = 0.0F;
                dst[2] = 0.0F;
                dst[3] = 0.0F;
                dst[4] = (float) (-this.getWidth());
                dst[5] = (float) this.getHeight();
                dst[6] = 0.0F;
                dst[7] = (float) this.getHeight();
            }

        }
    }

    public String getRemark() {
        return this.remark;
    }

    public String getShapePath() {
        return this.shapePath;
    }

    @Override
    public void fillCenter(@NonNull PointF center) {
        if (this.alignment == null) {
            super.fillCenter(center);
        } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            super.fillCenter(center);
        } else if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
            center.set(0.0F, (float) this.getHeight() * 1.0F / 2.0F);
        } else {
            center.set(-((float) this.getWidth() * 1.0F / 2.0F), (float) this.getHeight() * 1.0F / 2.0F);
        }

    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public String getShadowColor() {
        return this.shadowColor;
    }

    public int getShadowRadius() {
        return this.shadowRadius;
    }

    public int getOutlineRadius() {
        return this.outlineRadius;
    }

    protected int getBlurMode() {
        return this.blurMode;
    }

    public int getOpacity() {
        return this.opacity;
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return this.background;
    }

    /**
     * Mirrors readFrom with the same field renames. originShapePath receives getImagePath, so it
     * falls back to shapePath once the original file is gone. Size is written to both width/height
     * and shapeWidth/shapeHeight, the bounding rectangle and mapped centre record the position,
     * and adjustForStyle runs last, after every field is filled.
     */
    public void writeTo(BasePlugBean data) {
        ShapeShadowPlugBean bean = (ShapeShadowPlugBean) data;
        bean.setId(String.valueOf(this.getStickerId()));
        bean.setShapeColor(this.getShapeColor());
        bean.setAppIconPath(this.getName());
        bean.setShapeRadius(this.getStrokeWidth());
        bean.setShapeStyle(this.getBlurMode());
        bean.setShapeType(this.getOpacity());
        bean.setShapeShadowColor(this.getShadowColor());
        bean.setClickType(this.getZIndex());
        bean.setOriginShapePath(this.getImagePath());
        bean.setShapePath(this.getShapePath());
        bean.setShapeName(this.getRemark());
        bean.setJumpAppPath(this.getTag());
        bean.setAppIconPath(this.getName());
        bean.setAppName(this.getDescription());
        bean.setWidth(this.getWidth());
        bean.setHeight(this.getHeight());
        bean.setShapeHeight(this.getHeight());
        bean.setShapeWidth(this.getWidth());
        bean.setShowShadow(this.isShadowEnabled());
        bean.setStrokeWidth(this.getShadowSpread());
        bean.setShadowDistance(this.getShadowDistance());
        bean.setShapeShadowRadius(this.getShadowRadius());
        bean.setShadowDirection(this.getShadowAngle());
        bean.setShapeShadowLightColor(this.getOutlineColor());
        bean.setShadowLightDirection(this.getOutlineAngle());
        bean.setShapeLightShadowRadius(this.getOutlineRadius());
        bean.setShadowLightDistance(this.getOutlineDistance());
        bean.setPaintStyle(this.getPaintStyle());
        bean.setScale(this.getScaleFactor());
        RectF rectF = this.getBoundingRect();
        bean.setLeft(rectF.left);
        bean.setRight(rectF.right);
        bean.setTop(rectF.top);
        bean.setBottom(rectF.bottom);
        PointF pointF = this.getMappedCenter();
        bean.setLocation(new PlugLocation(pointF.x, pointF.y));
        bean.setQuickEdit(this.isVisible());
        bean.setQuickEditName(this.getLabel());
        bean.adjustForStyle();
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public int getShadowSpread() {
        return this.shadowSpread;
    }

    /**
     * The shape layer gets the shape colour and no shadow. The shadow and outline layers start
     * with first colour 0 (the value of Color.TRANSPARENT) and carry only their shadow settings,
     * each finished with updateShadow. This must run before any setter that touches a layer.
     */
    protected void initLayers() {
        StickerFrameDrawable shapeLayerDrawable = new StickerFrameDrawable();
        this.shapeLayer = shapeLayerDrawable;
        shapeLayerDrawable.setFirstColor(Color.parseColor(this.shapeColor));
        shapeLayerDrawable.setRadius(this.strokeWidth);
        shapeLayerDrawable.setShadowEnabled(false);
        shapeLayerDrawable.updateShadow();
        StickerFrameDrawable shadowLayerDrawable = new StickerFrameDrawable();
        this.shadowLayer = shadowLayerDrawable;
        shadowLayerDrawable.setFirstColor(0);
        shadowLayerDrawable.setShadowColor(Color.parseColor(this.shadowColor));
        shadowLayerDrawable.setRadius(this.strokeWidth);
        shadowLayerDrawable.setShadowRadius(this.shadowRadius);
        shadowLayerDrawable.setShadowDx(this.shadowDistance);
        shadowLayerDrawable.setShadowAngle(this.shadowAngle);
        shadowLayerDrawable.setShadowEnabled(true);
        shadowLayerDrawable.updateShadow();
        StickerFrameDrawable outlineLayerDrawable = new StickerFrameDrawable();
        this.outlineLayer = outlineLayerDrawable;
        outlineLayerDrawable.setFirstColor(0);
        outlineLayerDrawable.setShadowColor(Color.parseColor(this.outlineColor));
        outlineLayerDrawable.setRadius(this.strokeWidth);
        outlineLayerDrawable.setShadowRadius(this.outlineRadius);
        outlineLayerDrawable.setShadowDx(this.outlineDistance);
        outlineLayerDrawable.setShadowAngle(this.outlineAngle);
        outlineLayerDrawable.setShadowEnabled(true);
        outlineLayerDrawable.updateShadow();
        this.layers = new StickerFrameDrawable[]{this.outlineLayer, this.shadowLayer, this.shapeLayer};
    }

    /**
     * Rebuilt on every draw from width and height with a 10 px inset. Width 600 and height 300
     * give frame (10, 10, 590, 290) and bounds (0, 0, 590, 290). This replaces the frame edits
     * made in setWidth and setHeight. background must be non-null, so after reset a new drawable
     * must be set before the next draw.
     */
    protected void updateBounds() {
        this.frame = new RectF((float) 10, (float) 10, (float) (this.width - 10), (float) (this.height - 10));
        this.bounds = new Rect(0, 0, (int) this.frame.right, (int) this.frame.bottom);
        this.background.setBounds(this.bounds);
    }

    // Applies the default size and shadow look for the given shape type.
    protected void applyPreset(int preset) {
        // Values here are raw pixels, not passed through toDp. Codes 1, 2 and 4 set a fixed 600 x
        // 300; the others make a square from the current width, which is toDp(100) right after
        // construction. Codes 4, 32 and 256 leave the outline values as they are, and 16, 32, 128
        // and 256 reapply the current spread. Codes without a case, such as 0 or 512, change
        // nothing.
        switch (preset) {
            case 1:
                this.setWidth(600);
                this.setHeight(300);
                this.setPaintStyle(1);
                this.setShadowSpread(6);
                this.setStrokeWidth(45);
                this.setShadowRadius(65);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#66000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            case 2:
                this.setWidth(600);
                this.setHeight(300);
                this.setPaintStyle(0);
                this.setShadowSpread(10);
                this.setStrokeWidth(45);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#40000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            case 4:
                this.setWidth(600);
                this.setHeight(300);
                this.setPaintStyle(0);
                this.setShadowSpread(10);
                this.setStrokeWidth(45);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#40000000");
                break;
            case 8:
                // setWidth(width) keeps the value but resets frame.right and refreshes;
                // setStrokeWidth(width) then makes each layer's radius equal to the side.
                this.setWidth(width);
                this.setHeight(width);
                this.setStrokeWidth(width);
                this.setShadowSpread(6);
                this.setPaintStyle(1);
                this.setShadowRadius(65);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#66000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            case 16:
                this.setWidth(width);
                this.setHeight(width);
                this.setStrokeWidth(width);
                this.setShadowSpread(this.shadowSpread);
                this.setPaintStyle(0);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(30);
                this.setShadowColor("#40000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            case 32:
                this.setWidth(width);
                this.setHeight(width);
                this.setStrokeWidth(width);
                this.setShadowSpread(this.shadowSpread);
                this.setPaintStyle(0);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#40000000");
                break;
            case 64:
                this.setWidth(width);
                this.setHeight(width);
                this.setStrokeWidth(50);
                this.setShadowSpread(6);
                this.setPaintStyle(1);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#66000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            case 128:
                this.setWidth(width);
                this.setHeight(width);
                this.setShadowSpread(this.shadowSpread);
                this.setStrokeWidth(50);
                this.setPaintStyle(0);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#40000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            case 256:
                this.setWidth(width);
                this.setHeight(width);
                this.setShadowSpread(this.shadowSpread);
                this.setStrokeWidth(34);
                this.setPaintStyle(0);
                this.setShadowRadius(125);
                this.setShadowAngle(310);
                this.setShadowDistance(20);
                this.setShadowColor("#40000000");
                break;
            case 2048:
                this.setWidth(width);
                this.setHeight(width);
                // Radius, angles and distances are all zero for both the shadow and the outline
                // layers.
                this.setStrokeWidth(0);
                this.setShadowSpread(6);
                this.setPaintStyle(0);
                this.setShadowRadius(0);
                this.setShadowAngle(0);
                this.setShadowDistance(0);
                this.setShadowColor("#66000000");
                this.setOutlineRadius(0);
                this.setOutlineDistance(0);
                this.setOutlineAngle(0);
                break;
            default:
                break;
        }

    }

    protected boolean isShadowEnabled() {
        return this.shadowEnabled;
    }

    /**
     * Chains to the (long) constructor first so the layers exist before applyPreset calls their
     * setters; the same number serves as both opacity and preset code.
     */
    public ShapeShadowSticker(long stickerId, int opacity) {
        this(stickerId);
        this.setOpacity(opacity);
        this.applyPreset(opacity);
    }

    /**
     * Once super() returns, the field initializers run before this body, so width and height
     * already hold toDp(100) for updateBounds. Without a drawable, the
     * sticker_transparent_background resource is used. Layers are not built here.
     */
    public ShapeShadowSticker(@Nullable Drawable drawable, long stickerId) {
        super(stickerId);
        this.background = drawable;
        if (drawable == null) {
            this.background = ContextCompat.getDrawable(this.context, R.drawable.sticker_transparent_background);
        }

        this.updateBounds();
    }
}
