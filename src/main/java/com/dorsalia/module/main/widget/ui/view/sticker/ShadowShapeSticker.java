/*
 * Renders a resizable shape sticker as three stacked StickerFrameDrawable layers: a glow, a shadow
 * and the shape itself, drawn in that order under the sticker's matrix so the shape sits on top.
 * Each setter stores its value, pushes it into the layers that use it and asks the callback to
 * refresh. The layers exist only once initLayers has run, and the id-only constructors run it.
 * applyPreset fills in size, paint and shadow values for a Type style. loadFromBean and saveToBean
 * move the same values to and from a ShapeShadowPlugBean, and copy rebuilds a twin under a fresh
 * id.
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

import com.dorsalia.lib.instrument.ids.IdGenerator;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.utils.ElfUtils;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Width, height and the three layers are shared state; draw rebuilds bounds from width and height
 * on each frame, so setters need not keep bounds current.
 */
public class ShadowShapeSticker extends StickerItem {

    /**
     * Holds one Type constant. It picks the values in applyPreset, and for Progress_Line it lets
     * setShapePath prefer the active image path.
     */
    @Type
    private int shadowStyle = 0;
    /**
     * Recorded by setScale only; copy and loadFromBean replay it through setScale.
     */
    private float scale;
    /**
     * Captured when the sticker is built, so BaseApplication must already be initialised;
     * setShapePath reads image files through it.
     */
    private final Context context = BaseApplication.getInstance();

    /**
     * Not null after construction, because a null argument is replaced by a transparent background
     * drawable; updateBounds sets its bounds on every draw.
     */
    private Drawable drawable;
    /**
     * Passed to every layer through setRadius, and saved as the bean's shape radius.
     */
    private int strokeWidth = dp(12);
    private String shapeColor = "#FFFFFF";
    /**
     * shape drawable bounds
     */
    protected Rect bounds;
    /**
     * Shape image path; getActivePath falls back to it when imagePath is unusable.
     */
    private String shapePath = "";
    /**
     * Preferred image, but only while it names an existing file.
     */
    private String imagePath = "";
    private String tag = "";
    private String action = "";
    private String activityName = "";
    private int clickMode = 0;

    /**
     * sticker content dimen
     */
    protected int width = dp(100);
    protected int height = dp(100);
    private int shapeType = 1;
    private int paintStyle = 0;
    /**
     * Handed to each layer's setStrokeWidth and saved in the bean's strokeWidth field.
     */
    private int shadowAlpha = 5;
    private boolean enabled = true;

    private int shadowBlur = dp(25);
    private int shadowDistance = 13;
    private int shadowAngle = 315;
    /**
     * ARGB hex string in the form Color.parseColor accepts; a malformed value makes the colour
     * setters throw IllegalArgumentException.
     */
    private String shadowColor = "#6C899CC5";
    /**
     * Selects the corner and center layout in fillCorners and fillCenter; null behaves like
     * ALIGN_NORMAL.
     */
    private Layout.Alignment alignment = null;
    /**
     * Content area inset 10 px from each edge of a width by height box; updateBounds takes bounds
     * from its right and bottom.
     */
    private RectF contentRect = new RectF();
    private int glowBlur = dp(30);
    private int glowDistance = 13;
    private int glowAngle = 133;
    private String glowColor = "#FFFFFF";
    protected StickerFrameDrawable contentLayer;
    protected StickerFrameDrawable shadowLayer;
    protected StickerFrameDrawable glowLayer;
    /**
     * Holds glow, shadow and content in that order, set in initLayers; the setters that loop over
     * it change all three.
     */
    protected StickerFrameDrawable[] layers;

    /**
     * Converts density-independent units to pixels with AutoSizeUtils, so the field initialisers
     * that call it need the application instance already available.
     */
    private static int dp(float value) {
        return AutoSizeUtils.dp2px(BaseApplication.getInstance(), value);
    }

    @NonNull
    public ShadowShapeSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (callback != null) callback.onRefresh();
        return this;
    }

    /**
     * bounds must already exist, and the constructors create it through updateBounds. The size
     * comes from width and height, not from the drawable.
     */
    public ShadowShapeSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        bounds.set(0, 0, getWidth(), getHeight());
        if (callback != null) callback.onRefresh();
        return this;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
        if (callback != null) callback.onRefresh();
    }

    /**
     * 0 fills, 1 strokes, and any other value fills and strokes; every layer gets the same style.
     */
    public ShadowShapeSticker setPaintStyle(int paintStyle) {
        this.paintStyle = paintStyle;
        for (StickerFrameDrawable layer : layers) {
            if (paintStyle == 0) {
                layer.setStyle(Paint.Style.FILL);
            } else if (paintStyle == 1) {
                layer.setStyle(Paint.Style.STROKE);
            } else {
                layer.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
        if (callback != null) callback.onRefresh();
        return this;
    }

    /**
     * Resetting first drops any translation or rotation held in the matrix, which leaves a pure
     * scale about the sticker's center. The center is read after the reset, so it is taken under
     * the cleared matrix. The field is set after onRefresh runs, so a listener that reads getScale
     * during that callback sees the previous value.
     */
    public void setScale(float scale) {
        getMatrix().reset();
        PointF origin = getMappedCenter();
        getMatrix().postScale(scale, scale, origin.x, origin.y);
        if (callback != null) callback.onRefresh();
        this.scale = scale;

    }

    /**
     * Only the shadow layer turns; the glow keeps its own angle.
     */
    public ShadowShapeSticker setShadowAngle(int shadowAngle) {
        this.shadowAngle = shadowAngle;
        shadowLayer.setShadowAngle(shadowAngle);
        if (callback != null) callback.onRefresh();
        return this;
    }

    /**
     * Passed to the shadow layer as its shadow dx.
     */
    public ShadowShapeSticker setShadowDistance(int shadowDistance) {
        this.shadowDistance = shadowDistance;
        shadowLayer.setShadowDx(shadowDistance);
        if (callback != null) callback.onRefresh();
        return this;
    }

    public void setGlowAngle(int glowAngle) {
        this.glowAngle = glowAngle;
        glowLayer.setShadowAngle(glowAngle);
        if (callback != null) callback.onRefresh();
    }

    public void setGlowDistance(int glowDistance) {
        this.glowDistance = glowDistance;
        glowLayer.setShadowDx(glowDistance);
        if (callback != null) callback.onRefresh();
    }

    /**
     * The field is assigned before parsing, so an unparsable string throws
     * IllegalArgumentException with shapeColor already changed and the layers untouched. The
     * shadow and glow layers also take the shape colour as their first colour, replacing the 0 set
     * in initLayers.
     */
    public void setShapeColor(@Nullable String shapeColor) {
        this.shapeColor = shapeColor;
        contentLayer.setFirstColor(Color.parseColor(shapeColor));
        shadowLayer.setFirstColor(Color.parseColor(shapeColor));
        glowLayer.setFirstColor(Color.parseColor(shapeColor));
        if (callback != null) callback.onRefresh();
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Keeps contentRect's bottom at the 10 px inset; for example, 300 gives a bottom of 290.
     */
    public void setHeight(int height) {
        this.height = height;
        contentRect.bottom = this.height - 10;
        if (callback != null) callback.onRefresh();
    }

    public void setGlowColor(String glowColor) {
        this.glowColor = glowColor;
        glowLayer.setShadowColor(Color.parseColor(glowColor));
        if (callback != null) callback.onRefresh();
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Reads the image size and sets height to width divided by the aspect ratio, keeping width.
     * For example, a 400 by 200 image gives a ratio of 2.0, so a 300 px wide sticker becomes 150
     * px tall. For Progress_Line with ElfUtils enabled, the active path is read and given to the
     * content layer; otherwise shapePath is used. A missing file is only logged, and size and
     * layers stay as they were.
     */
    public ShadowShapeSticker setShapePath(String path) {
        this.shapePath = path;
        String tempPath = shapePath;
        if (getShadowStyle() == Type.Progress_Line && ElfUtils.isEnabled()) {
            tempPath = getActivePath();
        }
        if (!!FileExUtils.exists(tempPath)) {
            BitmapFactory.Options options = BitmapUtils.getOptionsFromFile(context, tempPath);
            BitmapUtils.decodeFile(tempPath, options);
            int iw = options.outWidth;
            int ih = options.outHeight;
            float imgScale = iw * 1f / ih;
            setHeight((int) (getWidth() * 1f / imgScale));
            contentLayer.setImagePath(tempPath);
        } else {
            Logger.logDebug("ShadowShapeSticker", "setShapePath  no exists:" + tempPath);
        }
        return this;
    }


    /**
     * Clears the drawable after the base reset. updateBounds calls setBounds on it during draw, so
     * a new drawable must be set before the next draw.
     */
    @Override
    public void reset() {
        super.reset();
        if (drawable != null) {
            drawable = null;
        }
    }

    /**
     * The value becomes each layer's radius, and updateShadow runs again so the shadow follows the
     * new radius.
     */
    public ShadowShapeSticker setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        for (StickerFrameDrawable layer : layers) {
            layer.setRadius(strokeWidth);
            layer.updateShadow();
        }
        if (callback != null) callback.onRefresh();
        return this;
    }

    /**
     * Only the shadow layer's shadow colour changes; its first colour is left as it is.
     */
    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
        shadowLayer.setShadowColor(Color.parseColor(shadowColor));
        if (callback != null) callback.onRefresh();
    }

    public void setShadowBlur(int shadowBlur) {
        this.shadowBlur = shadowBlur;
        shadowLayer.setShadowRadius(shadowBlur);
        if (callback != null) callback.onRefresh();
    }

    public void setGlowBlur(int glowBlur) {
        this.glowBlur = glowBlur;
        glowLayer.setShadowRadius(glowBlur);
        if (callback != null) callback.onRefresh();
    }


    /**
     * Stored for persistence: saveToBean writes it to the bean's shapeStyle, and loadFromBean
     * reads it back from there.
     */
    protected void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        if (callback != null) callback.onRefresh();
    }

    /**
     * Same as setDrawable, with the result typed as StickerItem.
     */
    public StickerItem withDrawable(@NonNull Drawable d) {
        return setDrawable(d);
    }


    /**
     * Values are distinct powers of two from 1 to 1 << 11, with NONE as 0. The shown code compares
     * them one at a time, in applyPreset's switch and in setShapePath. SOURCE retention keeps the
     * annotation out of class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * NULL
         */
        int NONE = 0;

        /**
         * 矩形描边
         */
        int Rectangle_Bolder = 1;

        /**
         * 矩形实底
         */
        int Rectangle_Solid = 1 << 1;

        /**
         * 矩形有阴影
         */
        int Rectangle_Solid_Shadow = 1 << 2;

        /**
         * 圆形描边
         */
        int Circle_Bolder = 1 << 3;

        /**
         * 圆形实底
         */
        int Circle_Solid = 1 << 4;

        /**
         * 圆形有阴影
         */
        int Circle_Solid_Shadow = 1 << 5;

        /**
         * 方形描边
         */
        int Square_Bolder = 1 << 6;

        /**
         * 方形实底
         */
        int Square_Solid = 1 << 7;

        /**
         * 方形有阴影
         */
        int Square_Solid_Shadow = 1 << 8;

        /**
         * 进度条
         */
        int Progress_Line =1 << 9;

        /**
         * 环形进度条
         */
        int Progress_Circle =1 << 10;

        /**
         * 图片
         */
        int Bitmap_Type = 1 << 11;


    }

    /**
     * Stores the style without applying its preset; applyPreset must be called on its own, as the
     * two-argument constructor does.
     */
    public void setShadowStyle(@Type int shadowStyle) {
        this.shadowStyle = shadowStyle;
        if (callback != null) callback.onRefresh();
    }

    @Type
    public int getShadowStyle() {
        return shadowStyle;
    }

    /**
     * Mirrors setHeight for the right edge, so 600 gives 590.
     */
    public void setWidth(int width) {
        this.width = width;
        contentRect.right = this.width - 10;
        if (callback != null) callback.onRefresh();
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (callback != null) callback.onRefresh();
    }

    /**
     * Throws ClassCastException unless pb is a ShapeShadowPlugBean. setShadowStyle and
     * setImagePath run before setShapePath so that its Progress_Line check and getActivePath see
     * the loaded values. setHeight and setWidth come after it, so the stored size replaces the
     * height taken from the image. setScale resets the matrix to a scale about the center. The
     * field pairs mirror saveToBean; for example, the bean's shapeRadius goes to strokeWidth and
     * its strokeWidth goes to shadowAlpha.
     */
    public void loadFromBean(BasePlugBean pb) {
        ShapeShadowPlugBean plugBean = (ShapeShadowPlugBean) pb;
        setLocked(plugBean.isLocked());
        setShapeColor(plugBean.getShapeColor());
        setZIndex(plugBean.getClickType());
        setAlpha(plugBean.getAlpha());
        setShadowStyle(plugBean.getShapeType());
        setStrokeWidth(plugBean.getShapeRadius());
        setShapeType(plugBean.getShapeStyle());
        setTag(plugBean.getJumpAppPath());
        setAction(plugBean.getAction());
        setImagePath(plugBean.getOriginShapePath());
        setShapePath(plugBean.getShapePath());
        setShadowColor(plugBean.getShapeShadowColor());
        setHeight(plugBean.getShapeHeight());
        setWidth(plugBean.getShapeWidth());
        setEnabled(plugBean.getShowShadow());
        setShadowAlpha(plugBean.getStrokeWidth());
        setScale(plugBean.getScale());
        setShadowDistance(plugBean.getShadowDistance());
        setShadowAngle(plugBean.getShadowDirection());
        setShadowBlur(plugBean.getShapeShadowRadius());
        setGlowAngle(plugBean.getShadowLightDirection());
        setGlowDistance(plugBean.getShadowLightDistance());
        setGlowColor(plugBean.getShapeShadowLightColor());
        setGlowBlur(plugBean.getShapeLightShadowRadius());
        setPaintStyle(plugBean.getPaintStyle());
        setZIndex(plugBean.getClickType());
        setLabel(plugBean.getQuickEditName());
        setDescription(plugBean.getAppName());
        setActivityName(plugBean.getActivityName());
        setClickMode(plugBean.getClickMode());
    }

    protected int getShapeType() {
        return shapeType;
    }

    public ShadowShapeSticker setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        for (StickerFrameDrawable layersLayer : layers) {
            layersLayer.setStrokeWidth(shadowAlpha);
        }
        if (callback != null) callback.onRefresh();
        return this;
    }

    /**
     * setScale resets the new sticker's matrix, so the source matrix is copied again with
     * getMatrix().set after it. setShadowStyle runs before setShapePath so that the Progress_Line
     * check sees the copied style. The height that setShapePath takes from the image is replaced
     * by the later setHeight and setWidth. The image path copied is the source's active path,
     * which may be its shapePath.
     */
    public ShadowShapeSticker copy() {
        ShadowShapeSticker newSticker = new ShadowShapeSticker(IdGenerator.nextId());
        newSticker.setLabel(getLabel());
        newSticker.setZIndex(getZIndex());
        newSticker.setMatrix(getMatrix());
        newSticker.setShadowStyle(getShadowStyle());
        newSticker.setScale(getScale());
        newSticker.setShapePath(getShapePath());
        newSticker.setImagePath(getActivePath());
        newSticker.setZIndex(getZIndex());
        newSticker.getMatrix().set(getMatrix());
        newSticker.setShapeColor(getShapeColor());
        newSticker.setZIndex(getZIndex());
        newSticker.setStrokeWidth(getStrokeWidth());
        newSticker.setShapeType(getShapeType());
        newSticker.setShadowColor(getShadowColor());
        newSticker.setHeight(getHeight());
        newSticker.setWidth(getWidth());
        newSticker.setEnabled(isEnabled());
        newSticker.setShadowAlpha(getShadowAlpha());
        newSticker.setShadowDistance(getShadowDistance());
        newSticker.setShadowBlur(getShadowBlur());
        newSticker.setShadowAngle(getShadowAngle());
        newSticker.setGlowColor(getGlowColor());
        newSticker.setGlowAngle(getGlowAngle());
        newSticker.setGlowBlur(getGlowBlur());
        newSticker.setGlowDistance(getGlowDistance());
        newSticker.setPaintStyle(getPaintStyle());
        return newSticker;
    }

    /**
     * An imagePath that is null, empty or names no existing file yields shapePath; any other
     * imagePath is returned as it is.
     */
    public String getActivePath() {
        return (imagePath == null || imagePath.isEmpty() || !new File(imagePath).exists()) ? shapePath : imagePath;
    }

    public int getPaintStyle() {
        return paintStyle;
    }

    public float getScale() {
        return scale;
    }

    public int getShadowAngle() {
        return shadowAngle;
    }

    /**
     * layers stay null until initLayers runs; the id-only constructor calls it, and this
     * constructor does not.
     */
    public ShadowShapeSticker(@Nullable Drawable drawable, long id) {
        super(id);
        this.drawable = drawable;

        if (this.drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }
        updateBounds();
    }

    /**
     * Builds the layers first, then records the style and applies its preset values.
     */
    public ShadowShapeSticker(long id, int shadowPreset) {
        this(id);
        setShadowStyle(shadowPreset);
        applyPreset(shadowPreset);
    }

    /**
     * Bounds are rebuilt from width and height on each frame. The matrix is concatenated onto the
     * canvas and also given to the content layer, together with the scaled width and height.
     * Drawing glow, then shadow, then content puts the shape on top, and save/restore keeps the
     * matrix off the parent canvas.
     */
    @Override
    public void draw(@NonNull Canvas canvas, int parentWidth, boolean clickEvent) {
        if (!isVisible()) return;

        // 调整边界
        updateBounds();

        canvas.save();

        Matrix matrix = getMatrix();
        contentLayer.applyMatrix(matrix);
        canvas.concat(matrix);
        shadowLayer.setBounds(bounds);
        glowLayer.setBounds(bounds);
        contentLayer.setBounds(bounds);
        contentLayer.setWidth(getScaledWidth());
        contentLayer.setHeight(getScaledHeight());

        glowLayer.draw(canvas);
        shadowLayer.draw(canvas);
        contentLayer.draw(canvas);
        canvas.restore();
    }

    /**
     * Passes a null drawable so that the transparent background is used, then creates the layers.
     */
    public ShadowShapeSticker(long id) {
        this(null, id);
        initLayers();
    }

    public int getShadowDistance() {
        return shadowDistance;
    }

    public int getGlowAngle() {
        return glowAngle;
    }

    public int getGlowDistance() {
        return glowDistance;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    /**
     * The layers read the current field values, so values set before this call take effect. The
     * content layer draws the shape colour with no shadow. The shadow and glow layers start with a
     * first colour of 0 and carry their own colour, blur, distance and angle.
     */
    protected void initLayers() {
        contentLayer = new StickerFrameDrawable();
        contentLayer.setFirstColor(Color.parseColor(shapeColor));
        contentLayer.setRadius(strokeWidth);
        contentLayer.setShadowEnabled(false);
        contentLayer.updateShadow();

        shadowLayer = new StickerFrameDrawable();
        shadowLayer.setFirstColor(0);
        shadowLayer.setShadowColor(Color.parseColor(shadowColor));
        shadowLayer.setRadius(strokeWidth);
        shadowLayer.setShadowRadius(shadowBlur);
        shadowLayer.setShadowDx(shadowDistance);
        shadowLayer.setShadowAngle(shadowAngle);
        shadowLayer.setShadowEnabled(true);
        shadowLayer.updateShadow();

        glowLayer = new StickerFrameDrawable();
        glowLayer.setFirstColor(0);
        glowLayer.setShadowColor(Color.parseColor(glowColor));
        glowLayer.setRadius(strokeWidth);
        glowLayer.setShadowRadius(glowBlur);
        glowLayer.setShadowDx(glowDistance);
        glowLayer.setShadowAngle(glowAngle);
        glowLayer.setShadowEnabled(true);
        glowLayer.updateShadow();

        layers = new StickerFrameDrawable[3];
        layers[0] = glowLayer;
        layers[1] = shadowLayer;
        layers[2] = contentLayer;
    }

    /**
     * Returns an empty string instead of null.
     */
    public String getGlowColor() {
        return (glowColor == null) ? "" : glowColor;
    }

    /**
     * dst takes four x, y pairs: top-left, top-right, bottom-left and bottom-right. ALIGN_CENTER
     * spans x from -width/2 to width/2, and ALIGN_OPPOSITE spans -width to 0. For example, a 600
     * by 300 sticker that is centered gives (-300,0), (300,0), (-300,300) and (300,300).
     */
    @Override
    public void fillCorners(@NonNull float[] dst) {
        if (alignment == null) {
            super.fillCorners(dst);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            super.fillCorners(dst);
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            dst[0] = -getWidth() / 2f;
            dst[1] = 0;
            dst[2] = getWidth() / 2f;
            dst[3] = 0;
            dst[4] = -getWidth() / 2f;

            dst[5] = getHeight();
            dst[6] = getWidth() / 2f;
            dst[7] = getHeight();
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            dst[0] = -getWidth();
            dst[1] = 0;
            dst[2] = 0;
            dst[3] = 0;
            dst[4] = -getWidth();
            dst[5] = getHeight();
            dst[6] = 0;
            dst[7] = getHeight();
        }
    }

    public String getTag() {
        return tag;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getClickMode() {
        return clickMode;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public String getShapePath() {
        return shapePath;
    }

    /**
     * Matches fillCorners: centered gives (0, height/2), and any other non-normal alignment gives
     * (-width/2, height/2); for example, 600 by 300 gives (-300, 150).
     */
    @Override
    public void fillCenter(@NonNull PointF dst) {
        if (alignment == null) {
            super.fillCenter(dst);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            super.fillCenter(dst);
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            dst.set(0, getHeight() * 1f / 2f);
        } else {
            dst.set(-getWidth() * 1f / 2f, getHeight() * 1f / 2f);
        }
    }

    /**
     * The rectangle presets set a fixed 600 by 300 px size. The circle, square and bitmap presets
     * reuse the current width for both sides, and the circle presets also pass that width to
     * setStrokeWidth as the layer radius. The Solid_Shadow presets leave the glow values as they
     * were, so a new sticker keeps the glow from initLayers. setShadowAlpha(shadowAlpha) applies
     * the current value again. The progress styles and NONE fall to default and change nothing.
     */
    protected void applyPreset(int shadowPreset) {
        switch (shadowPreset) {
            case Type.Rectangle_Solid:
                setWidth(600);
                setHeight(300);
                setPaintStyle(0);
                setShadowAlpha(10);
                setStrokeWidth(45);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#40000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            case Type.Rectangle_Bolder:
                setWidth(600);
                setHeight(300);
                setPaintStyle(1);
                setShadowAlpha(6);
                setStrokeWidth(45);
                setShadowBlur(65);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#66000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            case Type.Rectangle_Solid_Shadow:
                setWidth(600);
                setHeight(300);
                setPaintStyle(0);
                setShadowAlpha(10);
                setStrokeWidth(45);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#40000000");
                break;

            case Type.Circle_Bolder:
                setWidth(width);
                setHeight(width);
                setStrokeWidth(width);
                setShadowAlpha(6);
                setPaintStyle(1);
                setShadowBlur(65);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#66000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            case Type.Circle_Solid:
                setWidth(width);
                setHeight(width);
                setStrokeWidth(width);
                setShadowAlpha(shadowAlpha);
                setPaintStyle(0);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(30);
                setShadowColor("#40000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            case Type.Circle_Solid_Shadow:
                setWidth(width);
                setHeight(width);
                setStrokeWidth(width);
                setShadowAlpha(shadowAlpha);
                setPaintStyle(0);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#40000000");
                break;
            case Type.Square_Bolder:
                setWidth(width);
                setHeight(width);
                setStrokeWidth(50);
                setShadowAlpha(6);
                setPaintStyle(1);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#66000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            case Type.Square_Solid:
                setWidth(width);
                setHeight(width);
                setShadowAlpha(shadowAlpha);
                setStrokeWidth(50);
                setPaintStyle(0);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#40000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            case Type.Square_Solid_Shadow:
                setWidth(width);
                setHeight(width);
                setShadowAlpha(shadowAlpha);
                setStrokeWidth(34);
                setPaintStyle(0);
                setShadowBlur(125);
                setShadowAngle(310);
                setShadowDistance(20);
                setShadowColor("#40000000");
                break;
            case Type.Bitmap_Type:
                setWidth(width);
                setHeight(width);
                setStrokeWidth(0);
                setShadowAlpha(6);
                setPaintStyle(0);
                setShadowBlur(0);
                setShadowAngle(0);
                setShadowDistance(0);
                setShadowColor("#66000000");
                setGlowBlur(0);
                setGlowDistance(0);
                setGlowAngle(0);
                break;
            default:
                break;
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public int getShadowBlur() {
        return shadowBlur;
    }

    public int getGlowBlur() {
        return glowBlur;
    }

    protected boolean isEnabled() {
        return enabled;
    }

    /**
     * For example, 600 by 300 gives a contentRect of (10,10,590,290) and bounds of (0,0,590,290),
     * so bounds keep the origin at 0 and lose 10 px on the right and bottom. New objects are made
     * on each call, so references taken earlier are not updated.
     */
    protected void updateBounds() {
        this.contentRect = new RectF(10, 10, width - 10, height - 10);
        this.bounds = new Rect(0, 0, (int) contentRect.right, (int) contentRect.bottom);
        drawable.setBounds(this.bounds);
    }

    /**
     * Throws ClassCastException unless pb is a ShapeShadowPlugBean. The size is written twice, as
     * width/height and as shapeWidth/shapeHeight, and shadowStyle goes to both shapeType and
     * plugType. Bounds and center are taken through the current matrix, so they record the
     * placement on screen. adjustForStyle runs last, after every field is set.
     */
    public void saveToBean(BasePlugBean pb) {
        ShapeShadowPlugBean plugBean = (ShapeShadowPlugBean) pb;
        plugBean.setId(String.valueOf(getStickerId()));
        plugBean.setShapeColor(getShapeColor());
        plugBean.setClickType(getZIndex());
        plugBean.setShapeRadius(getStrokeWidth());
        plugBean.setShapeStyle(getShapeType());
        plugBean.setShapeType(getShadowStyle());
        plugBean.setShapeShadowColor(getShadowColor());
        plugBean.setPlugType(getShadowStyle());
        plugBean.setOriginShapePath(getActivePath());
        plugBean.setShapePath(getShapePath());
        plugBean.setJumpAppPath(getTag());
        plugBean.setQuickEditName(getLabel());
        plugBean.setClickType(getZIndex());
        plugBean.setAction(getAction());
        plugBean.setWidth(getWidth());
        plugBean.setHeight(getHeight());
        plugBean.setShapeHeight(getHeight());
        plugBean.setShapeWidth(getWidth());
        plugBean.setShowShadow(isEnabled());
        plugBean.setStrokeWidth(getShadowAlpha());
        plugBean.setShadowDistance(getShadowDistance());
        plugBean.setShapeShadowRadius(getShadowBlur());
        plugBean.setShadowDirection(getShadowAngle());
        plugBean.setShapeShadowLightColor(getGlowColor());
        plugBean.setShadowLightDirection(getGlowAngle());
        plugBean.setShapeLightShadowRadius(getGlowBlur());
        plugBean.setShadowLightDistance(getGlowDistance());
        plugBean.setPaintStyle(getPaintStyle());
        plugBean.setLocked(isLocked());
        RectF rectF = getMappedBounds();
        plugBean.setLeft(rectF.left);
        plugBean.setRight(rectF.right);
        plugBean.setTop(rectF.top);
        plugBean.setBottom(rectF.bottom);
        PointF pointF = getMappedCenter();
        PlugLocation location = new PlugLocation(pointF.x, pointF.y);
        plugBean.setLocation(location);
        plugBean.setClickMode(getClickMode());
        plugBean.setActivityName(getActivityName());
        plugBean.adjustForStyle();
    }

    @Override
    public int getHeight() {
        return height;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }
}
