/*
 * A sticker that draws a Drawable through the transform matrix it inherits. The Drawable comes
 * from one of three sources: a Drawable passed in, an image file path, or SVG-config JSON whose
 * path strings are read from an asset list and painted into a square bitmap. The paint setters
 * change the config, write it back to configJson or to its slot in configList, repaint the same
 * bitmap, and then ask the callback to refresh. loadSvgAsset can cut the drawable to the shape of
 * an SVG asset and put an optional white border around it; draw then prefers that result,
 * finalDrawable, over the plain drawable.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.ids.IdGenerator;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.SvgBeanItem;
import com.dorsalia.module.main.bean.SvgConfig;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.svg.Svg;
import com.dorsalia.module.main.view.svg.SvgParser;
import com.dorsalia.module.main.view.svg.SvgPathParser;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DrawableSticker extends StickerItem {
    private Drawable drawable;
    private Rect drawableBounds;
    /**
     * Width limit in pixels used by fitToSize when a drawable is loaded from a source or replaced.
     * Wider drawables are scaled down to this width; narrower ones keep their size.
     */
    private final int defaultSize = DensityUtils.dpToPx(50f);
    private String configJson = "";
    private String svgName;
    /**
     * 1 : SVG
     * 2 : Bitmap
     */
    @DrawableStickerType
    private int stickerType = DrawableStickerType.BITMAP;
    /**
     * Parsed SVG settings, set only for SVG stickers and reset to null when a bitmap file is
     * loaded. Its indexTag tells the setters which configList slot to overwrite; -1 means there is
     * no slot.
     */
    private SvgConfig config;
    private List<String> configList = new ArrayList<>();
    /**
     * DST_IN keeps the pixels already on the canvas only where the bitmap drawn on top has alpha,
     * and scales them by that alpha, so the SVG acts as a mask.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private int opacity;
    private boolean outlined;

    /**
     * The bounds come from the drawable's intrinsic size, and the matrix is shrunk only when the
     * drawable is wider than width. For example, an intrinsic width of 400 with a width of 200
     * gives a scale of 0.5 about the centre.
     */
    public DrawableSticker(Drawable drawable, long id, int width) {
        super(id);
        this.drawable = drawable;
        drawableBounds = new Rect(0, 0, getWidth(), getHeight());

        int size = width;
        fitToSize(size);

    }

    public DrawableSticker(Drawable drawable, long id) {
        this(drawable, id, DensityUtils.dpToPx(100f));
    }

    /**
     * The width argument is stored through setZIndex and also passed to
     * DrawablePlugBean.selectDrawable, which picks a source and an index from the list. copy
     * passes getZIndex() back in as width, so the copy makes the same choice.
     */
    public DrawableSticker(List<String> configList, int width, long id) {
        super(id);
        this.configList = configList;
        setZIndex(width);
        loadFromPair(DrawablePlugBean.selectDrawable(width, configList));
    }

    /**
     * Passing index -1 gives the parsed config an indexTag of -1. Because configList stays empty,
     * paint changes are written back to configJson.
     */
    public DrawableSticker(String config, int width, long id) {
        super(id);
        configJson = config;
        setZIndex(width);
        loadFromPair(new Pair<>(config, -1));
    }

    @NonNull
    public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        drawable.setAlpha(alpha);
        if (callback != null) {
            callback.onRefresh();
        }
        return this;
    }

    /**
     * finalDrawable is cleared so that draw shows the new drawable and not an older masked one.
     * The matrix and fitScale are reset so the defaultSize limit is applied from the identity
     * transform.
     */
    public DrawableSticker replaceDrawable(@NonNull Drawable src) {
        drawable = src;
        finalDrawable = null;

        getMatrix().reset();
        fitScale = 1.0f;

        drawableBounds = new Rect(0, 0, getWidth(), getHeight());

        int size = defaultSize;
        fitToSize(size);

        return this;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public void setStickerType(@DrawableStickerType int stickerType) {
        this.stickerType = stickerType;
    }

    /**
     * Each paint setter follows the same order: change the config, save it as JSON (whole into
     * configJson when there is no list, or into the indexTag slot), repaint the path, then
     * refresh. Without a config, only the repaint and the refresh are attempted, and renderPath
     * returns at once.
     */
    public void setPaintStyle(int paintStyle) {
        if (config != null) {
            config.setPaintStyle(paintStyle);
            if (configList.isEmpty()) {
                configJson = JsonUtils.toJson(config);
            } else {
                if (config.getIndexTag() >= 0) {
                    configList.set(config.getIndexTag(), JsonUtils.toJson(config));
                }
            }
        }
        renderPath();
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setConfigList(List<String> configList) {
        this.configList = configList;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * Resetting the matrix first discards any earlier translation or rotation, so the result is a
     * pure scale about getCenter(). scaleFactor records the value for getScale and copy.
     */
    public void setScale(float scale) {
        getMatrix().reset();
        PointF centerPoint = getCenter();
        getMatrix().postScale(scale, scale, centerPoint.x, centerPoint.y);
        scaleFactor = scale;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public void setPaintStrokeSize(int paintStrokeSize) {
        if (config != null) {
            config.setPaintStrokeSize(paintStrokeSize);
            if (configList.isEmpty()) {
                configJson = JsonUtils.toJson(config);
            } else {
                if (config.getIndexTag() >= 0) {
                    configList.set(config.getIndexTag(), JsonUtils.toJson(config));
                }
            }
        }
        renderPath();
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    /**
     * paintColor is kept even when there is no config, because applyColorToJson reads it.
     */
    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
        if (config != null) {
            config.setPaintColor(paintColor);
            if (configList.isEmpty()) {
                configJson = JsonUtils.toJson(config);
            } else {
                if (config.getIndexTag() >= 0) {
                    configList.set(config.getIndexTag(), JsonUtils.toJson(config));
                }
            }
        }
        renderPath();
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * After this call, every method that reads drawable (getWidth, getHeight, getAlpha, or draw
     * when there is no finalDrawable) throws a NullPointerException until a new drawable is set.
     */
    @Override
    public void reset() {
        super.reset();
        if (drawable != null) {
            drawable = null;
        }
    }

    @Override
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        return replaceDrawable(drawable);
    }

    private Bitmap svgBitmap;
    private Path path = new Path();
    private Paint paint = new Paint();
    private RectF bounds = new RectF();
    private String paintColor = "#FFFFFF";
    private Canvas svgCanvas;
    private float scaleFactor;
    private Bitmap bitmap;
    private Drawable finalDrawable;
    private int borderWidth = DensityUtils.dpToPx(6f);
    private float fitScale = 1.0f;

    /**
     * The asset is read from svg/<name>. An empty name returns before drawable is read; copy
     * relies on this by passing "" when no name was set. If parsing fails, svg stays null, the
     * local bitmap is set to null, and none of the sticker's fields change. Otherwise the SVG
     * picture is stretched over a bitmap the size of the drawable and used as a mask.
     */
    public void loadSvgAsset(Context context, String svgName) {
        this.svgName = svgName;
        String fileName = "svg" + File.separator + this.svgName;
        if (TextUtils.isEmpty(this.svgName)) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, width, height);

        Svg svg = null;
        try {
            SvgParser svgManager = new SvgParser();
            svgManager.parse(context.getAssets(), fileName);
            svg = svgManager.getSvg();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (svg != null) {
            Picture picture = svg.getPicture();
            canvas.drawPicture(picture, rectF);
        } else {
            bitmap = null;
        }

        if (bitmap != null) {
            // Keep only the part of the drawable covered by the svg mask
            Bitmap overlapBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas overlapCanvas = new Canvas(overlapBitmap);
            drawable.setBounds(drawableBounds);
            drawable.draw(overlapCanvas);

            Paint paint = new Paint();
            paint.reset();
            paint.setXfermode(xfermode);
            overlapCanvas.drawBitmap(bitmap, 0, 0, paint);
            paint.setXfermode(null);

            // createOutline turns the mask into a solid white silhouette. The masked image is then
            // shrunk by actualSpacingPixels and centred on it, so white shows around the edge.
            // Dividing by fitScale keeps the border at borderWidth on screen after the matrix
            // scales it down. For example, with borderWidth 18, fitScale 0.5 and a width of 400,
            // the image becomes 364 wide and is drawn at an offset of 18.
            if (outlined) {
                Bitmap outlineBitmap = createOutline(bitmap);
                Paint outlinePaint = new Paint();
                outlinePaint.setAntiAlias(true);
                outlinePaint.setFilterBitmap(true);
                Canvas canvasOutline = new Canvas(outlineBitmap);
                int actualSpacingPixels = (int) (borderWidth / fitScale);
                Bitmap bitmapForOutline = Bitmap.createScaledBitmap(overlapBitmap, width - actualSpacingPixels, height - actualSpacingPixels, true);
                canvasOutline.drawBitmap(bitmapForOutline, actualSpacingPixels / 2, actualSpacingPixels / 2, null);
                this.bitmap = outlineBitmap;
            } else {
                this.bitmap = overlapBitmap;
            }
            if (this.bitmap != null) {
                finalDrawable = new BitmapDrawable(this.bitmap);
            }
        }
    }

    /**
     * Returns null when the file does not exist. The result is only returned, not installed on the
     * sticker.
     */
    public Drawable loadBitmapDrawable(String imgPath, Context context) {
        File file = new File(imgPath);
        if (!FileExUtils.exists(file)) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.decodeFileSafe(file);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public void setDrawableInBounds(@NonNull Drawable drawable, RectF rectF) {
        applyDrawable(drawable, rectF);
    }

    private void loadFromPair(Pair pair) {
        loadFromSource(pair, true);
    }

    /**
     * The scale is the target rect's width divided by the intrinsic width, applied evenly so the
     * height keeps the aspect ratio. For example, a width of 200 and a rect 100 wide at (10,20)
     * give a scale of 0.5 and then a move to (10,20). Scaling comes first so the translation is
     * not scaled.
     */
    private void applyDrawable(@NonNull Drawable drawable, RectF rectF) {
        this.drawable = drawable;
        getMatrix().reset();

        drawableBounds = new Rect(0, 0, getWidth(), getHeight());

        float scale = rectF.width() * 1f / getWidth();
        getMatrix().postScale(scale, scale);
        fitScale = scale;
        getMatrix().postTranslate(rectF.left, rectF.top);
    }

    public String applyColorToJson(String json) {
        SvgConfig config = JsonUtils.readString(json, SvgConfig.class);
        config.setPaintColor(paintColor);
        return JsonUtils.toJson(config);
    }

    /**
     * pair.first is either a path to an existing file, loaded as a bitmap, or JSON that contains
     * "jsonName", loaded as SVG. pair.second must be an Integer and becomes the indexTag. A string
     * that matches neither case changes nothing, so drawable keeps its previous value, which is
     * null in the constructors.
     */
    private void loadFromSource(Pair pair, boolean autoSize) {
        String source = (String) pair.first;

        File srcFile = new File(source);
        if (srcFile.exists()) {
            config = null;
            drawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), source);
            drawableBounds = new Rect(0, 0, getWidth(), getHeight());
            if (autoSize) {
                int size = defaultSize;
                fitToSize(size);
            }
            setStickerType(DrawableStickerType.BITMAP);
        } else {
            // Not a file: the source is an svg config in json form
            if (!srcFile.isFile() && source.contains("jsonName")) {
                // config is assigned before createDrawableFromConfig runs. That call then takes
                // the non-null branch, copies the config's own paint settings onto itself and
                // keeps the indexTag set just below.
                config = JsonUtils.readString(source, SvgConfig.class);
                config.setIndexTag((Integer) pair.second);
                drawable = createDrawableFromConfig(config);
                // The width is used for both sides because the SVG bitmap from
                // createDrawableFromConfig is always square.
                drawableBounds = new Rect(0, 0, getWidth(), getWidth());
                if (autoSize) {
                    int size = defaultSize;
                    fitToSize(size);
                }
                setStickerType(DrawableStickerType.SVG);
            }
        }
    }

    /**
     * This only ever shrinks the sticker. For example, a width of 300 with a size of 150 gives a
     * scale of 0.5 about the centre point filled in by fillCenter, and fitScale becomes 0.5.
     */
    private void fitToSize(int size) {
        if (getWidth() > size) {
            float scale = size * 1f / getWidth();
            PointF centerPoint = new PointF();
            fillCenter(centerPoint);
            getMatrix().postScale(scale, scale, centerPoint.x, centerPoint.y);
            fitScale = scale;
        }
    }

    /**
     * Three cases are handled. With no JSON and no list, the drawable is reused, preferably as a
     * mutated new instance from its constant state. With JSON only, the sticker is rebuilt from
     * configJson. Otherwise it is rebuilt from a separate copy of the list, so edits to the copy
     * do not change this sticker's list.
     */
    public DrawableSticker copy() {
        DrawableSticker sticker;
        if (getConfigList().isEmpty() && TextUtils.isEmpty(getConfigJson())) {
            // A sticker made from a drawable has no JSON or list, so the copy gets its own drawable
            // from this one's constant state when it has one.
            Drawable.ConstantState state = getDrawable().getConstantState();
            sticker = new DrawableSticker(state != null ? state.newDrawable().mutate() : getDrawable(), IdGenerator.nextId());
            sticker.setZIndex(getZIndex());
        } else if (getConfigList().isEmpty()) {
            sticker = new DrawableSticker(getConfigJson(), getZIndex(), IdGenerator.nextId());
        } else {
            sticker = new DrawableSticker(new ArrayList<>(getConfigList()), getZIndex(), IdGenerator.nextId());
        }
        Logger.logDebug("test_copy", "origin:" + getConfigJson());
        Logger.logDebug("test_copy", "copy:" + sticker.getConfigJson());
        sticker.setTag(getTag());
        // outlined must be set before loadSvgAsset, because that call reads the flag to decide
        // whether to build the border.
        sticker.setOutlined(isOutlined());

        sticker.loadSvgAsset(BaseApplication.getInstance(), getSvgName());
        sticker.setName(getName());
        sticker.setMatrix(getMatrix());
        // setScale resets the matrix, so the getMatrix().set call below is what finally restores
        // the full transform; setScale only serves to carry scaleFactor over.
        sticker.setScale(getScale());
        sticker.setName(getName());
        sticker.getMatrix().set(getMatrix());
        sticker.setOpacity(getOpacity());
        return sticker;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha, boolean immutable) {
        if (!isVisible()) {
            return;
        }
        canvas.save();
        canvas.concat(getMatrix());
        if (finalDrawable != null) {
            finalDrawable.setBounds(drawableBounds);
            finalDrawable.draw(canvas);
        } else {
            drawable.setBounds(drawableBounds);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int getAlpha() {
        return drawable.getAlpha();
    }

    /**
     * extractAlpha gives a bitmap that holds only alpha values. Drawing it with a white paint
     * colours it, so the result is white wherever src has alpha and transparent elsewhere.
     */
    public Bitmap createOutline(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        resultCanvas.drawBitmap(src.extractAlpha(), 0f, 0f, paint);
        return result;
    }

    /**
     * The string is first tried as SVG JSON and then as a file path. If neither works, it falls
     * back to loadFromJson on the same string. The SVG branches also replace this sticker's config
     * through createDrawableFromConfig, but the drawable is only returned.
     */
    public Drawable loadFromPath(String configJson, Context context) {
        SvgConfig config = JsonUtils.readString(configJson, SvgConfig.class);
        if (config != null) {
            setStickerType(DrawableStickerType.SVG);
            return loadFromJson(configJson);
        } else {
            File file = new File(configJson);
            if (FileExUtils.exists(file)) {
                setStickerType(DrawableStickerType.BITMAP);
                return loadBitmapDrawable(configJson, context);
            }
        }
        setStickerType(DrawableStickerType.SVG);
        return loadFromJson(configJson);
    }

    public String getConfigJson() {
        return configJson;
    }

    @DrawableStickerType
    public int getStickerType() {
        return stickerType;
    }

    /**
     * The defaults without a config are style 1 (the ordinal of Paint.Style.STROKE), stroke size 0
     * and white.
     */
    public int getPaintStyle() {
        if (config != null) {
            return config.getPaintStyle();
        } else {
            return 1;
        }
    }

    /**
     * Returns the live list, not a copy; only a null field gives a fresh empty list.
     */
    public List<String> getConfigList() {
        return configList == null ? new ArrayList<>() : configList;
    }

    public float getScale() {
        return scaleFactor;
    }

    public int getPaintStrokeSize() {
        if (config != null) {
            return config.getPaintStrokeSize();
        } else {
            return 0;
        }
    }

    public int getOpacity() {
        return opacity;
    }

    public String getPaintColor() {
        if (config != null) {
            return config.getPaintColor();
        } else {
            return "#ffffff";
        }
    }

    /**
     * Repaints onto the existing svgBitmap, so the BitmapDrawable already made from it shows the
     * change without being recreated. Clearing first removes the old path. Style values other than
     * the three ordinals keep the previous paint style.
     */
    private void renderPath() {
        if (svgCanvas == null || config == null) {
            return;
        }
        svgCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        svgCanvas.save();
        float offsetHeight = bounds.width() - bounds.height();
        if (offsetHeight >= 0) {
            svgCanvas.translate(-bounds.left + 16, -bounds.top + offsetHeight / 2 + 16);
        } else {
            svgCanvas.translate(-bounds.left - offsetHeight / 2 + 16, -bounds.top + 16);
        }
        if (config.getPaintStyle() == Paint.Style.FILL.ordinal()) {
            this.paint.setStyle(Paint.Style.FILL);
        } else if (config.getPaintStyle() == Paint.Style.STROKE.ordinal()) {
            this.paint.setStyle(Paint.Style.STROKE);
        } else if (config.getPaintStyle() == Paint.Style.FILL_AND_STROKE.ordinal()) {
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        this.paint.setColor(Color.parseColor(config.getPaintColor()));
        this.paint.setStrokeWidth(config.getPaintStrokeSize());
        svgCanvas.drawPath(path, paint);
        svgCanvas.restore();
    }

    /**
     * The first config is taken as it is and given an indexTag of -1. A later one inherits the
     * current colour, style and stroke size, so loading a new shape keeps the user's paint
     * settings.
     */
    public Drawable createDrawableFromConfig(SvgConfig svgConfig) {
        if (null == config) {
            config = svgConfig;
            config.setIndexTag(-1);
        } else {
            // Keep the paint settings of the previous config
            svgConfig.setPaintColor(config.getPaintColor());
            svgConfig.setPaintStyle(config.getPaintStyle());
            svgConfig.setPaintStrokeSize(config.getPaintStrokeSize());
            config = svgConfig;
        }
        // The asset named by jsonName is read as a list. The item at config.getIndex() supplies
        // the path strings, which are parsed and merged into one Path. An index outside the list
        // throws from List.get.
        String fileName = FileExUtils.readAssetText(BaseApplication.getInstance(), config.getJsonName());
        List<String> paths = ((SvgBeanItem) JsonUtils.readListFromString(fileName, SvgBeanItem.class)
                .get(config.getIndex())).getIcon().getPaths();
        path.reset();
        for (String p : paths) {
            path.addPath(SvgPathParser.parsePath(p));
        }
        path.computeBounds(bounds, false);

        // Square canvas with a 16px margin on each side
        int maskLength = Math.max((int) (bounds.width() + 32), (int) (bounds.height() + 32));
        svgBitmap = Bitmap.createBitmap(maskLength, maskLength, Bitmap.Config.ARGB_8888);
        svgCanvas = new Canvas(svgBitmap);
        svgCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        svgCanvas.save();
        // Centring example: path bounds of 100x60 give a mask side of max(132,92)=132 and an
        // offset of 40. x is shifted by -left+16, and y by -top+20+16, so the path sits 36px from
        // the top and the bottom.
        float offsetHeight = bounds.width() - bounds.height();
        if (offsetHeight >= 0) {
            svgCanvas.translate(-bounds.left + 16, -bounds.top + offsetHeight / 2 + 16);
        } else {
            svgCanvas.translate(-bounds.left - offsetHeight / 2 + 16, -bounds.top + 16);
        }
        if (config.getPaintStyle() == Paint.Style.FILL.ordinal()) {
            this.paint.setStyle(Paint.Style.FILL);
        } else if (config.getPaintStyle() == Paint.Style.STROKE.ordinal()) {
            this.paint.setStyle(Paint.Style.STROKE);
        } else if (config.getPaintStyle() == Paint.Style.FILL_AND_STROKE.ordinal()) {
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        this.paint.setColor(Color.parseColor(config.getPaintColor()));
        this.paint.setStrokeWidth(config.getPaintStrokeSize());
        svgCanvas.drawPath(path, paint);
        svgCanvas.restore();
        return new BitmapDrawable(BaseApplication.getInstance().getResources(), svgBitmap);
    }

    public Drawable loadFromJson(String json) {
        SvgConfig config = JsonUtils.readString(json, SvgConfig.class);
        if (config == null) {
            return null;
        }
        return createDrawableFromConfig(config);
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Null becomes "", which makes loadSvgAsset return early for copies of stickers that have no
     * SVG mask.
     */
    public String getSvgName() {
        return svgName == null ? "" : svgName;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Limits stickerType to SVG (1) and BITMAP (2) for lint checks only; the annotation is not
     * kept at runtime.
     */
    @IntDef({DrawableStickerType.SVG, DrawableStickerType.BITMAP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawableStickerType {
        int SVG = 1;

        int BITMAP = 2;
    }

    public boolean isOutlined() {
        return outlined;
    }
}
