/*
 * Shows a sticker whose picture is a given drawable, a bitmap file, or an icon described by a JSON
 * config whose SVG path strings are drawn into a square bitmap. The constructors send a source
 * string through loadSource, which picks the bitmap route or the config route and sets the
 * drawable, its draw rectangle and the source type. loadConfig fills the shared path, bounds,
 * canvas and iconBitmap, and the style setters later redraw into that canvas, so they only repaint
 * after a config has been loaded. Each style change is also saved as JSON to configJson or to one
 * slot of pathList, which copy() uses to rebuild an equal sticker. renderSvgMask can cut the
 * drawable to an SVG asset's shape, and draw() then prefers that result.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.SvgBeanItem;
import com.dorsalia.module.main.bean.SvgConfig;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.svg.SvgParser;
import com.dorsalia.module.main.view.svg.SvgPathParser;
import com.dorsalia.module.main.view.svg.Svg;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SvgSticker type
 *
 */
public class SvgSticker extends StickerItem {
    /**
     * sticker default size
     */
    private final int defaultSize = DensityUtils.dpToPx(50);
    /**
     * the json text
     */
    private String configJson = "";
    /**
     * Source kind: 2 for a bitmap file or plain drawable, 1 for a JSON icon config, as set by
     * loadSource and loadFromPath.
     */
    private int sourceType = 2;
    /**
     * Serialized configs, one per slot; when non-empty, the style setters write the current config
     * into the slot named by its index tag instead of into configJson.
     */
    private List<String> pathList = new ArrayList<>();
    private Drawable drawable;
    /**
     * Local rectangle the drawable is drawn into, sized from the drawable's intrinsic size; the
     * sticker matrix maps it onto the canvas.
     */
    private Rect drawRect;
    /**
     * the svg icon config
     */
    private SvgConfig config;
    /**
     * Paint, path, bounds, canvas and iconBitmap are shared by loadConfig, which creates the
     * canvas over iconBitmap, and redrawPath, which repaints into it.
     */
    private Paint paint;
    private Path path;
    private RectF bounds;
    private Canvas canvas;
    /**
     * Backs the drawable returned by loadConfig, so redrawing into canvas changes what that
     * drawable shows.
     */
    private Bitmap iconBitmap;
    private int order;
    private boolean outlined;
    private String svgName;

    /**
     * Result of renderSvgMask; when renderedDrawable is set, draw() uses it instead of drawable.
     */
    private Bitmap renderedBitmap;
    private Drawable renderedDrawable;
    /**
     * DST_IN keeps destination pixels only where the source has alpha, scaling their alpha by it;
     * renderSvgMask uses it to cut the drawable to the SVG shape.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private int borderWidth = DensityUtils.dpToPx(6);
    /**
     * Scale applied by the last scaleToFit or setDrawableInBounds; renderSvgMask divides the
     * border width by it so the border is measured after the matrix scales it.
     */
    private float fitScale = 1.0f;
    /**
     * Last value passed to setScale; 0 until then.
     */
    private float scale;

    /**
     * Colour kept even without a config; recolorConfig applies it to other JSON configs.
     */
    private String paintColor = "#FFFFFF";

    /**
     * Wraps a ready drawable; getWidth reads its intrinsic width here, and scaleToFit shrinks it
     * if it is wider than scaledSize.
     */
    public SvgSticker(Drawable drawable, long time, int scaledSize) {
        super(time);
        paint = new Paint();
        Paint.Style.FILL.ordinal();
        bounds = new RectF();
        path = new Path();
        this.drawable = drawable;
        drawRect = new Rect(0, 0, getWidth(), getHeight());
        scaleToFit(scaledSize);
    }

    public SvgSticker(Drawable drawable, long time) {
        this(drawable, time, DensityUtils.dpToPx(100));
    }

    /**
     * Loads one JSON config string; the -1 in the pair becomes the index tag, so the style setters
     * save back to configJson.
     */
    public SvgSticker(String configJson, int index, long time) {
        super(time);
        paint = new Paint();
        Paint.Style.FILL.ordinal();
        bounds = new RectF();
        path = new Path();
        this.configJson = configJson;
        setZIndex(index);
        loadFromPair(new Pair<>(configJson, -1));
    }

    /**
     * The pair from DrawablePlugBean gives the source string and, as its second value, the slot
     * that becomes the config's index tag.
     */
    public SvgSticker(List<String> pathList, int index, long time) {
        super(time);
        paint = new Paint();
        Paint.Style.FILL.ordinal();
        bounds = new RectF();
        path = new Path();
        this.pathList = pathList;
        setZIndex(index);
        Pair pair = DrawablePlugBean.selectDrawable(index, pathList);
        // A music list of other than two entries selects nothing and leaves the drawable null.
        if (pair != null) {
            loadFromPair(pair);
        }
    }

    /**
     * Repaints the current path into iconBitmap with the config's current style, colour and
     * stroke; loadConfig must have created canvas first.
     */
    private void redrawPath() {
        // The bitmap is reused, so without clearing, the old drawing would stay visible under the
        // new one.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        // Moves the path's bounds to a 16 px margin and centres the shorter side in the square
        // bitmap; for bounds 100 by 60 at (10, 20) the shift is (6, 16), putting the path at y 36
        // to 96 in a 132 px square, 36 px from top and bottom.
        float deltaHeight = bounds.width() - bounds.height();
        if (deltaHeight >= 0) {
            canvas.translate(-bounds.left + 16, -bounds.top + deltaHeight / 2 + 16);
        } else {
            canvas.translate(-bounds.left - deltaHeight / 2 + 16, -bounds.top + 16);
        }
        // The config stores the style as the enum ordinal; a value matching none of the three
        // leaves the paint's previous style in place.
        if (config.getPaintStyle() == Paint.Style.FILL.ordinal()) {
            paint.setStyle(Paint.Style.FILL);
        } else if (config.getPaintStyle() == Paint.Style.STROKE.ordinal()) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (config.getPaintStyle() == Paint.Style.FILL_AND_STROKE.ordinal()) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        paint.setColor(Color.parseColor(config.getPaintColor()));
        paint.setStrokeWidth(config.getPaintStrokeSize());
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    /**
     * Only shrinks, and only by width: the matrix is scaled about the sticker centre by scaledSize
     * over width, so a drawable 300 px wide with scaledSize 150 gets 0.5, while one 100 px wide is
     * left as is.
     */
    private void scaleToFit(int scaledSize) {
        if (getWidth() > scaledSize) {
            float needScale = scaledSize * 1.0f / getWidth();
            PointF point = new PointF();
            fillCenter(point);
            getMatrix().postScale(needScale, needScale, point.x, point.y);
            fitScale = needScale;
        }
    }

    private void loadFromPair(Pair pair) {
        loadSource(pair, true);
    }

    /**
     * A string naming an existing file loads as a bitmap with no config; a non-file string
     * containing "jsonName" is parsed as config JSON; any other string changes nothing, which
     * leaves the drawable null when reached from a constructor.
     */
    private void loadSource(Pair pair, boolean needScale) {
        String path = (String) pair.first;
        File file = new File(path);
        if (file.exists()) {
            config = null;
            drawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), path);
            drawRect = new Rect(0, 0, getWidth(), getHeight());
            if (needScale) {
                scaleToFit(defaultSize);
            }
            setSourceType(2);
        } else if (!file.isFile() && path.contains("jsonName")) {
            config = (SvgConfig) JsonUtils.readString(path, SvgConfig.class);
            // The pair's second value becomes the index tag before loadConfig runs; since config
            // is the same object there, loadConfig keeps this tag.
            config.setIndexTag((Integer) pair.second);
            drawable = loadConfig(config);
            // Square because loadConfig draws the icon into a width by width bitmap.
            drawRect = new Rect(0, 0, getWidth(), getWidth());
            if (needScale) {
                scaleToFit(defaultSize);
            }
            setSourceType(1);
        }
    }

    /**
     * set drawable and fit the destination
     */
    private void setDrawableInBounds(@NonNull Drawable drawable, RectF dest) {
        this.drawable = drawable;
        // Resetting first drops any earlier move, rotation or scale, so the result depends only on
        // dest.
        getMatrix().reset();
        drawRect = new Rect(0, 0, getWidth(), getHeight());
        // Only the destination width is used, so the aspect ratio is kept and dest height is
        // ignored; a drawable 200 px wide placed in a dest 100 px wide at (50, 80) scales by 0.5,
        // then moves so its top-left lands on (50, 80).
        float scale = 1.0f * dest.width() / getWidth();
        getMatrix().postScale(scale, scale);
        fitScale = scale;
        getMatrix().postTranslate(dest.left, dest.top);
    }

    /**
     * Set the drawable alpha
     *
     * @param alpha drawable alpha
     * @return this
     */
    @NonNull
    public SvgSticker withAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Changes the base drawable only; a mask result from renderSvgMask, which draw() prefers,
        // keeps its own alpha.
        this.drawable.setAlpha(alpha);
        if (callback != null) {
            callback.onRefresh();
        }
        return this;
    }

    /**
     * Replace the drawable and scale it to the default size
     *
     * @param drawable change drawable
     * @return this
     */
    public SvgSticker withDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // Dropping the mask result makes draw() fall back to the new drawable; renderSvgMask must
        // run again to mask it.
        renderedDrawable = null;
        // Resetting the matrix and fitScale before scaleToFit makes the size depend only on the
        // new drawable's width.
        getMatrix().reset();
        fitScale = 1.0f;
        drawRect = new Rect(0, 0, getWidth(), getHeight());
        scaleToFit(defaultSize);
        return this;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Stores the style in the config, saves the config as JSON and repaints; without a config only
     * the refresh callback runs.
     */
    public void setPaintStyle(int style) {
        if (null != config) {
            config.setPaintStyle(style);
            // With no path list the config goes to configJson; otherwise its JSON replaces the
            // pathList entry at the index tag, and a negative tag skips the write.
            if (pathList.isEmpty()) {
                configJson = JsonUtils.toJson(config);
            } else {
                if (config.getIndexTag() >= 0) {
                    pathList.set(config.getIndexTag(), JsonUtils.toJson(config));
                }
            }
            redrawPath();
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setScale(float scale) {
        // Resetting first drops any earlier translation or rotation, leaving only a uniform scale
        // about the centre mapped by the reset matrix.
        getMatrix().reset();
        PointF point = getMappedCenter();
        getMatrix().postScale(scale, scale, point.x, point.y);
        this.scale = scale;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public void setPaintStrokeSize(int strokeSize) {
        if (null != config) {
            config.setPaintStrokeSize(strokeSize);
            // Same save rule as setPaintStyle, applied to the new stroke width.
            if (pathList.isEmpty()) {
                configJson = JsonUtils.toJson(config);
            } else {
                if (config.getIndexTag() >= 0) {
                    pathList.set(config.getIndexTag(), JsonUtils.toJson(config));
                }
            }
            redrawPath();
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setOrder(int order) {
        this.order = order;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * the svg drawable width
     *
     * @return int
     */
    @Override
    public int getWidth() {
        // Needs a drawable; after reset() it is null until setDrawable is called.
        return drawable.getIntrinsicWidth();
    }

    /**
     * The colour is also kept in paintColor so recolorConfig can use it when this sticker has no
     * config.
     */
    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
        if (null != config) {
            config.setPaintColor(paintColor);
            if (pathList.isEmpty()) {
                configJson = JsonUtils.toJson(config);
            } else {
                if (config.getIndexTag() >= 0) {
                    pathList.set(config.getIndexTag(), JsonUtils.toJson(config));
                }
            }
            redrawPath();
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * need release the src of svg
     */
    @Override
    public void reset() {
        super.reset();
        if (drawable != null) {
            // Methods that read the drawable, such as getWidth and getHeight, need setDrawable
            // before they are used again.
            drawable = null;
        }
    }

    @Override
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        return withDrawable(drawable);
    }

    /**
     * Cuts the drawable to the shape of the SVG asset svg/<svgName> and stores the result for
     * draw(); an empty name, or an asset that fails to parse, leaves any earlier result in place.
     */
    public void renderSvgMask(Context context, String svgName) {
        // The name is saved even when empty, so copy() can pass it on.
        this.svgName = svgName;
        String svgPath = "svg" + File.separator + this.svgName;
        if (TextUtils.isEmpty(this.svgName)) {
            return;
        }

        // The mask is drawn at the drawable's intrinsic size; Bitmap.createBitmap throws
        // IllegalArgumentException when either side is not positive.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap canvasBp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(canvasBp);
        RectF bounds = new RectF(0, 0, width, height);

        Svg pic = null;
        try {
            SvgParser svgLoader = new SvgParser();
            svgLoader.parse(context.getAssets(), svgPath);
            pic = svgLoader.getSvg();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null != pic) {
            c.drawPicture(pic.getPicture(), bounds);
        } else {
            canvasBp = null;
        }

        if (canvasBp != null) {
            Bitmap bufferBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(bufferBitmap);
            // drawRect is the drawable's own size, except for config icons, where it is a width by
            // width square matching the icon bitmap.
            drawable.setBounds(drawRect);
            drawable.draw(bufferCanvas);
            Paint paint = new Paint();
            paint.reset();
            // Drawing the mask with DST_IN keeps the drawable's pixels only where the SVG picture
            // has alpha.
            paint.setXfermode(xfermode);
            bufferCanvas.drawBitmap(canvasBp, 0, 0, paint);
            paint.setXfermode(null);

            // The outline is a white silhouette of the mask, with the masked body shrunk and
            // centred on it so a rim of realBorderWidth/2 shows on each side.
            if (outlined) {
                Bitmap robotOutlineBp = makeOutline(canvasBp);
                Paint robotOutlinePaint = new Paint();
                robotOutlinePaint.setAntiAlias(true);
                robotOutlinePaint.setFilterBitmap(true);

                Canvas outlineCanvas = new Canvas(robotOutlineBp);

                // Dividing by fitScale undoes the fit scaling; if borderWidth is 18 and fitScale
                // 0.5, realBorderWidth is 36, the body is 36 px smaller each way and is offset by
                // 18, leaving an 18 px rim per side.
                int realBorderWidth = (int) (borderWidth / fitScale);
                int offset = realBorderWidth / 2;

                Bitmap bodyBp = Bitmap.createScaledBitmap(bufferBitmap, width - realBorderWidth,
                        height - realBorderWidth, true);
                outlineCanvas.drawBitmap(bodyBp, offset, offset, null);

                renderedBitmap = robotOutlineBp;
            } else {
                renderedBitmap = bufferBitmap;
            }

            if (renderedBitmap != null) {
                renderedDrawable = new BitmapDrawable(renderedBitmap);
            }
        }
    }

    public void setDrawableBounds(@NonNull Drawable drawable, RectF dest) {
        setDrawableInBounds(drawable, dest);
    }

    /**
     * Returns the given config JSON with its colour replaced by paintColor; this sticker's own
     * config and drawable are not changed.
     */
    public String recolorConfig(String configJson) {
        SvgConfig svgConfig = (SvgConfig) JsonUtils.readString(configJson, SvgConfig.class);
        svgConfig.setPaintColor(paintColor);
        return JsonUtils.toJson(svgConfig);
    }

    /**
     * Rebuilds the sticker from the source it was made from, so a JSON-backed copy picks up the
     * style the setters saved.
     */
    public SvgSticker copy() {
        SvgSticker newSticker;
        if (getPathList().isEmpty() && TextUtils.isEmpty(getConfigJson())) {
            // A sticker made from a drawable has no JSON or path list, so a new drawable is made
            // from this one's constant state when it has one.
            Drawable.ConstantState state = getDrawable().getConstantState();
            newSticker = new SvgSticker(state != null ? state.newDrawable().mutate() : getDrawable(),
                    TimeUtils.currentTimeMillis());
            newSticker.setZIndex(getZIndex());
        } else if (getPathList().isEmpty()) {
            newSticker = new SvgSticker(getConfigJson(), getZIndex(), TimeUtils.currentTimeMillis());
        } else {
            // The list is copied so the new sticker's style setters write into its own list, not
            // this one's.
            newSticker = new SvgSticker(new ArrayList<>(getPathList()), getZIndex(), TimeUtils.currentTimeMillis());
        }

        Logger.logVerbose("test_copy", "origin:" + getConfigJson());
        Logger.logVerbose("test_copy", "copy:" + newSticker.getConfigJson());

        newSticker.setTag(getTag());
        // Outlined must be set before renderSvgMask, which reads it to decide whether to add the
        // outline.
        newSticker.setOutlined(isOutlined());

        newSticker.renderSvgMask(BaseApplication.getInstance(), getSvgName());
        newSticker.setName(getName());
        // setScale resets the matrix, so the later getMatrix().set(...) is what leaves the copy's
        // matrix equal to this one's.
        newSticker.setMatrix(getMatrix());
        newSticker.setScale(getScale());

        newSticker.setName(getName());
        newSticker.getMatrix().set(getMatrix());
        newSticker.setOrder(getOrder());

        return newSticker;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int height, boolean canvas_isHor) {
        // A sticker that is not touchable is not drawn at all.
        if (!isTouchable()) {
            return;
        }
        canvas.save();
        // The matrix maps the local drawRect to its place on the canvas; save and restore keep it
        // from affecting later drawing.
        canvas.concat(getMatrix());
        // A mask result from renderSvgMask takes priority over the base drawable.
        if (renderedDrawable != null) {
            renderedDrawable.setBounds(drawRect);
            renderedDrawable.draw(canvas);
        } else {
            drawable.setBounds(drawRect);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Get the drawable alpha
     *
     * @return int
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int getAlpha() {
        return drawable.getAlpha();
    }

    /**
     * White silhouette of the bitmap's alpha channel
     *
     * @return Bitmap
     */
    public Bitmap makeOutline(Bitmap sourceBp) {
        // extractAlpha gives an alpha-only bitmap, which the canvas paints in the paint's colour,
        // so each pixel keeps the source alpha but turns white.
        Bitmap bp = Bitmap.createBitmap(sourceBp.getWidth(), sourceBp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas outlineCanvas = new Canvas(bp);
        Paint outlinePaint = new Paint();
        outlinePaint.setColor(Color.WHITE);
        outlineCanvas.drawBitmap(sourceBp.extractAlpha(), 0, 0, outlinePaint);
        return bp;
    }

    public Drawable loadBitmapDrawable(String path, Context context) {
        File bitmapFile = new File(path);
        // Returns null when the file is missing.
        if (FileExUtils.exists(bitmapFile)) {
            Bitmap bitmap = BitmapUtils.decodeFileSafe(bitmapFile);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return null;
    }

    public String getConfigJson() {
        return configJson;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPaintStyle() {
        // With no config, STROKE's ordinal is the default.
        if (null != config) {
            return config.getPaintStyle();
        }
        return Paint.Style.STROKE.ordinal();
    }

    public List<String> getPathList() {
        // A null list reads as a new empty list that is not stored, so changes made to it are
        // lost.
        return pathList == null ? new ArrayList<>() : pathList;
    }

    public float getScale() {
        return scale;
    }

    public int getPaintStrokeSize() {
        if (null != config) {
            return config.getPaintStrokeSize();
        }
        return 0;
    }

    public int getOrder() {
        return order;
    }

    public String getPaintColor() {
        // Reads the config, not paintColor, so with no config this returns white even after
        // setPaintColor.
        if (null != config) {
            return config.getPaintColor();
        }
        return "#ffffff";
    }

    /**
     * Loads the icon a config points to and renders it into a new square bitmap, returning a
     * drawable over it; the caller must assign the result, and since path, bounds, canvas and
     * iconBitmap are replaced here, later redraws go to the new bitmap.
     */
    public Drawable loadConfig(SvgConfig svgConfig) {
        // A first config is adopted with index tag -1; a later one inherits the current colour,
        // style and stroke, so changing the icon keeps its look. From loadSource both are the same
        // object, so nothing changes there.
        if (config == null) {
            config = svgConfig;
            svgConfig.setIndexTag(-1);
        } else {
            svgConfig.setPaintColor(config.getPaintColor());
            svgConfig.setPaintStyle(config.getPaintStyle());
            svgConfig.setPaintStrokeSize(config.getPaintStrokeSize());
            config = svgConfig;
        }

        // The asset named by jsonName holds a list of icons; the config's index selects one, and
        // get throws IndexOutOfBoundsException when it is out of range.
        String finalSvgJson = FileExUtils.readAssetText(BaseApplication.getInstance(), svgConfig.getJsonName());
        List<SvgBeanItem> beanItems = (List<SvgBeanItem>) JsonUtils.readListFromString(finalSvgJson, SvgBeanItem.class);
        List<String> paths = beanItems.get(svgConfig.getIndex()).getIcon().getPaths();

        path.reset();
        // All path strings of the icon are merged into one path so they are bounded and drawn
        // together.
        for (String pathString : paths) {
            path.addPath(SvgPathParser.parsePath(pathString));
        }
        path.computeBounds(bounds, false);

        // todo 实际绑定时根据最长的那一边计算
        int width = Math.max((int) bounds.width(), (int) bounds.height()) + 32;

        // The side is the longer bounds side plus a 16 px margin on each side; bounds of 100 by 60
        // give a 132 px square.
        iconBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(iconBitmap);
        // Same placement and style steps as redrawPath, run here for the first paint.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        float deltaHeight = bounds.width() - bounds.height();
        if (deltaHeight >= 0) {
            canvas.translate(-bounds.left + 16, -bounds.top + deltaHeight / 2 + 16);
        } else {
            canvas.translate(-bounds.left - deltaHeight / 2 + 16, -bounds.top + 16);
        }

        if (config.getPaintStyle() == Paint.Style.FILL.ordinal()) {
            paint.setStyle(Paint.Style.FILL);
        } else if (config.getPaintStyle() == Paint.Style.STROKE.ordinal()) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (config.getPaintStyle() == Paint.Style.FILL_AND_STROKE.ordinal()) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        paint.setColor(Color.parseColor(config.getPaintColor()));
        paint.setStrokeWidth(config.getPaintStrokeSize());
        canvas.drawPath(path, paint);

        canvas.restore();

        return new BitmapDrawable(BaseApplication.getInstance().getResources(), iconBitmap);
    }

    /**
     * Parses the JSON and runs loadConfig; the sticker's drawable is not set here.
     */
    public Drawable loadConfigFromJson(String json) {
        SvgConfig svgConfig = (SvgConfig) JsonUtils.readString(json, SvgConfig.class);
        return loadConfig(svgConfig);
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public String getSvgName() {
        return svgName == null ? "" : svgName;
    }

    /**
     * the svg drawable height
     *
     * @return int
     */
    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * A string that does not parse as a config but names an existing file loads as a bitmap with
     * type 2; anything else goes to the JSON loader with type 1.
     */
    public Drawable loadFromPath(String path, Context context) {
        SvgConfig svgConfig = (SvgConfig) JsonUtils.readString(path, SvgConfig.class);
        if (svgConfig == null && FileExUtils.exists(new File(path))) {
            setSourceType(2);
            return loadBitmapDrawable(path, context);
        } else {
            setSourceType(1);
            return loadConfigFromJson(path);
        }
    }

    public boolean isOutlined() {
        return outlined;
    }

    private String tintColor;
    private int scaleType;
    private int cornerRadius;
    private String borderColor;
    private float textSize;
    private String startColor;
    private String endColor;

    /**
     * A non-empty colour tints the drawable through a colour filter; an empty one clears it.
     */
    public void setTintColor(String tintColor) {
        // Tints only the base drawable; a mask result, which draw() prefers, is not tinted.
        this.tintColor = tintColor;
        if (TextUtils.isEmpty(tintColor)) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(Color.parseColor(tintColor), PorterDuff.Mode.SRC_IN);
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setScaleType(Context context, int scaleType) {
        this.scaleType = scaleType;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }
}
