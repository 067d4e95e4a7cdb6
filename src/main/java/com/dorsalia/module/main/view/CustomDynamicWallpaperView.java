/*
 * Renders a configured wallpaper onto this SurfaceView from a CustomWallpaperConfig holding a
 * background image and text, line, drawable and progress plugs. surfaceCreated builds the paints
 * and sticker painter, and loadPlugs indexes the plugs by numeric id. applyConfig swaps the
 * config, clears cached state and draws at once, so surfaceCreated must run first because drawing
 * uses those paints. drawFrame paints the background and non-text plugs, in ascending id order,
 * into an offscreen bitmap only on the first two frames after a config is applied. Every frame
 * then copies that bitmap and draws the text plugs over it, with optional shimmer gated by VIP
 * state.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.manager.WallpaperConfigAdapter;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.FileUtils2;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.view.fontedit.FontCache;
import com.dorsalia.module.main.view.svg.SvgParser;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerPatternPainter;
import com.zalvifen.classic.effect.TextEffect;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 当前文件名称： CustomDynamicWallpaperView
 */
public class CustomDynamicWallpaperView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Draws line styles and progress patterns by id; it is created in surfaceCreated, so the line
     * and progress paths need that callback to have run.
     */
    private StickerPatternPainter stickerRenderer;
    /**
     * Null until applyConfig; while null, surfaceChanged skips drawing and drawFrame draws no
     * wallpaper content.
     */
    private CustomWallpaperConfig wallpaperConfig;
    /**
     * Shimmer effects keyed by text plug id. Entries are reused across frames, and are released
     * when VIP gating turns the effect off and when applyConfig replaces the config.
     */
    private HashMap<Long, TextEffect> effectMap;

    /**
     * 绘制调试用的文字与参考线
     */
    private boolean debugMode = false;
    /**
     * Frames drawn since the last applyConfig; the cached layer is repainted while this is below
     * 2.
     */
    private int drawCount;
    private boolean vipUnlocked;
    /**
     * Offscreen cache holding the background and all non-text plugs, sized to the first locked
     * canvas; bitmapCanvas draws into it.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint bitmapPaint;
    private Paint linePaint;
    private TextPaint textPaint;
    private Paint progressPaint;
    /**
     * Keys of plugMap sorted ascending; its length matches plugMap.size() because both are rebuilt
     * together in loadPlugs.
     */
    private Object[] sortedIds;
    private HashMap<Long, BasePlugBean> plugMap;
    private List<TextPlugBean> textPlugs;

    /**
     * Font file path copied from the config's font info on each frame; if the config has no font
     * info, the value from an earlier config stays.
     */
    private String fontPath;
    /**
     * Height of the box that line and progress plugs are drawn in; plugs are vertically centred on
     * their location using half of it.
     */
    private final int plugHeight = DensityUtils.dpToPx(10);
    private final int iconInset = DensityUtils.dpToPx(6);

    public CustomDynamicWallpaperView(Context context) {
        super(context);
        effectMap = new HashMap<>();
    }

    /**
     * Draws one frame: locks a canvas, refreshes the cached layer when due, then draws the cached
     * bitmap plus live text. The finally block unlocks and posts whenever a canvas was obtained,
     * even if drawing throws.
     */
    private void drawFrame(SurfaceHolder surfaceHolder) {
        Canvas canvas = null;
        try {
            //锁定屏幕获得canvas
            Logger.logInfo("test_draw_time1:", System.currentTimeMillis());
            // On API 26 and above, once a software lock has returned null, useHardwareCanvas stays
            // true and the software lock is not tried again for this view. Below API 26 the frame
            // is skipped and the software lock is tried again on the next frame.
            if (!useHardwareCanvas){
                canvas = surfaceHolder.lockCanvas();
            }
            Logger.logInfo("test_draw_time2:", System.currentTimeMillis());
            if (canvas==null){
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    useHardwareCanvas = true;
                    canvas=surfaceHolder.lockHardwareCanvas();
                    Logger.logInfo("test_draw_time3:", System.currentTimeMillis());
                }
            }
            if (canvas != null) {
                // The buffer is created only once per config, so a surface size change without
                // applyConfig keeps the earlier buffer size.
                ensureBuffer(canvas);
                if (wallpaperConfig != null) {
                    ThemeFontBean fontInfo = wallpaperConfig.getFontInfo();
                    if (fontInfo != null){
                        fontPath = fontInfo.getFontPath();
                    }
                    // Post-increment makes this true for drawCount 0 and 1 only. The first frame
                    // sees 0 (true, counter becomes 1), the second sees 1 (true), the third sees 2
                    // (false), and from then on the cached bitmap is reused as is.
                    boolean drawBg = drawCount++ < 2;

                    if (drawBg) {
                        drawBackground(bitmapCanvas);
                    }

                    // Walks plugs in ascending id order, so a higher id paints over a lower one.
                    // Text plugs are skipped here and drawn after the bitmap, so text always sits
                    // above the other plugs whatever its id.
                    for (int i = 0; i < plugMap.size(); i++) {
                        BasePlugBean basePlugBean = plugMap.get(sortedIds[i]);
                        if (basePlugBean instanceof TextPlugBean) {
                            Logger.logInfo("test_sort:","update text");
                        } else if (basePlugBean instanceof LinePlugBean) {
                            if (drawBg) {
                                drawLinePlug(bitmapCanvas, (LinePlugBean) basePlugBean);
                            }
                        } else if (basePlugBean instanceof DrawablePlugBean) {
                            if (drawBg) {
                                drawDrawablePlug(bitmapCanvas, (DrawablePlugBean) basePlugBean);
                            }
                        } else if (basePlugBean instanceof ProgressPlugBean) {
                            if (drawBg) {
                                drawProgressPlug(bitmapCanvas, (ProgressPlugBean) basePlugBean);
                            }
                        }
                    }

                    // Copied every frame because surface contents are not guaranteed to persist
                    // between locks; the text below goes onto the surface canvas, not into the
                    // cache.
                    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                    for (TextPlugBean textPlugBean : textPlugs) {
                        drawTextPlug(canvas, textPlugBean);
                    }
                }

                // Debug overlay: draws sample glyphs and two vertical lines, one at x 200 and one
                // at x 200 plus the glyph width from measureTextWidth, and logs the widths so
                // measured width can be compared with the rendered glyphs.
                if (debugMode) {
                    Paint paint = new Paint();
                    paint.setTextSize(60);
                    paint.setColor(Color.BLUE);
                    String text = "单";
                    canvas.drawText(text, 200, 200, paint);

                    Paint paint1 = new Paint();
                    paint1.setTextSize(60);
                    paint1.setColor(Color.RED);
                    String text1 = "炼";
                    canvas.drawText(text1, 200, 300, paint1);
                    String text2 = "「";
                    canvas.drawText(text2, 200, 400, paint1);
                    Logger.logInfo("test_canvas","111:"+ measureTextWidth(text,paint)+"  222:"+measureTextWidth(text1,paint1)+"  333:"+measureTextWidth(text2,paint1));

                    paint1.setColor(Color.GREEN);
                    canvas.drawLine(200, 0, 200, canvas.getWidth(), paint1);
                    canvas.drawLine(200 + measureTextWidth(text, paint), 0, 200 + measureTextWidth(text, paint), canvas.getWidth(), paint1);
                }
            }
            Logger.logInfo("test_draw_time4:", System.currentTimeMillis());
        } finally {
            // Posting happens only for a canvas that was actually locked, whether software or
            // hardware.
            if (canvas != null) {
                // 提交画布
                surfaceHolder.unlockCanvasAndPost(canvas);
                Logger.logInfo("test_draw_time5:", System.currentTimeMillis());
            }
        }
    }

    /**
     * Fills the buffer white when no background path is set or the file is missing. Otherwise it
     * decodes the file, centre-crops it to the canvas aspect ratio and stretches it over the full
     * canvas. A failed decode draws nothing, leaving whatever the buffer already holds.
     */
    private void drawBackground(Canvas canvas) {
        canvas.save();
        String bgFilePath = wallpaperConfig.getBgFilePath();
        if (StringUtils2.isEmpty(bgFilePath) || !FileExUtils.exists(bgFilePath)) {
            bitmapPaint.setColor(Color.WHITE);
            canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bitmapPaint);
        } else {
            Bitmap bgBitmap = BitmapUtils.decodeFile(bgFilePath);
            if (bgBitmap != null) {
                bgBitmap = centerCropBitmap(bgBitmap, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bitmapPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Decodes the plug image and places it with a matrix. With an svg name, the image is first
     * masked by that SVG, and framed plugs get a white silhouette behind an inset copy.
     */
    private void drawDrawablePlug(Canvas canvas, DrawablePlugBean drawablePlugBean) {
        canvas.save();
        File src = new File(drawablePlugBean.getCurrentDrawablePath());
        Bitmap bitmap = BitmapUtils.decodeFileSafe(src);
        if (bitmap != null) {
            Matrix matrix = new Matrix();

            PlugLocation plugLocation = drawablePlugBean.getLocation();
            //平移、缩放
            int x1 = drawablePlugBean.getWidth() / 2;
            int y1 = drawablePlugBean.getHeight() / 2;

            float x = plugLocation.getX();
            float y = plugLocation.getY();

            float scale = drawablePlugBean.getScale();
            int width = drawablePlugBean.getWidth();
            int height = drawablePlugBean.getHeight();
            // The plug's centre, taken from its width and height rather than the bitmap size, is
            // moved onto its location, then scaled about that point. Example: width 100, height
            // 80, location (300,400) and scale 2 give translate (250,360) and a final top-left of
            // (200,320).
            matrix.postTranslate(x - x1, y - y1);
            matrix.postScale(scale, scale, x, y);

            String svg = drawablePlugBean.getSvgName();
            if (StringUtils2.isEmpty(svg)) {
                //画普通的drawable插件
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            } else {
                // Copies into a fresh ARGB bitmap so the mask composite below alters only the
                // copy.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newBitmap);
                newCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

                //画带有蒙版的drawable插件
                Bitmap mask = renderSvgMask(bitmap, svg);
                // DST_IN keeps the copy's pixels only where the mask has alpha, scaled by that
                // alpha; wherever the SVG did not draw, the copy becomes transparent.
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
                newCanvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                boolean ShowFrame = drawablePlugBean.isShowFrame();
                if (ShowFrame) {
                    // From here drawing is in the plug's local coordinates; the save/restore
                    // around the method undoes this concat.
                    canvas.concat(matrix);
                    //窗口模式下先画背景
                    Bitmap alphaMask = createAlphaMask(newBitmap);
                    Paint maskPaint = new Paint();
                    maskPaint.setAntiAlias(true);
                    maskPaint.setFilterBitmap(true);
                    canvas.drawBitmap(alphaMask, 0, 0, maskPaint);
                    // Divided by scale so the inset, once the matrix scales it, is iconInset
                    // screen pixels in total, half on each side. Example: iconInset 18 px and
                    // scale 1.5 give 12 local px and a 6 px offset, which becomes 9 screen px per
                    // side.
                    int insset = (int) (iconInset / scale);
                    int newWidth = width - insset;
                    int newHeight = height - insset;
                    // Resized to the plug's width and height minus the inset, not to the bitmap's
                    // own size, while the silhouette above keeps the bitmap's size.
                    Bitmap insetBitmap = Bitmap.createScaledBitmap(newBitmap, newWidth, newHeight, true);
                    canvas.drawBitmap(insetBitmap, insset / 2, insset / 2, null);
                } else {
                    //画有svg样式的drawable插件
                    canvas.drawBitmap(newBitmap, matrix, null);
                }

            }
        }
        canvas.restore();
    }

    /**
     * Draws a line sticker inside a box width wide and plugHeight tall, centred on the location.
     * Integer division rounds the half width down, e.g. width 101 gives 50. Color.parseColor
     * throws IllegalArgumentException for an unparseable color string.
     */
    private void drawLinePlug(Canvas canvas, LinePlugBean linePlugBean) {
        boolean solid = linePlugBean.isSolidStyle();
        PlugLocation location = linePlugBean.getLocation();
        float x = location.getX();
        float y = location.getY();
        int width = linePlugBean.getWidth();
        float top = y - plugHeight / 2;
        float left = x - width / 2;


        String colorStr = linePlugBean.getColor();
        linePaint.setColor(Color.parseColor(colorStr));
        linePaint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
        linePaint.setStyle(Paint.Style.FILL);

        canvas.save();
        canvas.translate(left, top);
        if (solid) {
            canvas.rotate(90, width / 2, plugHeight / 2);
        }
        float size = linePlugBean.getSize();
        stickerRenderer.drawStyle(linePlugBean.getLineId(), canvas, linePaint, plugHeight, size);
        canvas.restore();

    }

    /**
     * Draws a progress sticker in the same centred box, passing the fraction of time elapsed from
     * the base time to the plug's target time. Example: base 1000, now 1500, target 2000 gives
     * 0.5. The fraction is not clamped: it is negative before the base time and above 1 after the
     * target, and a target equal to the base gives float infinity or NaN rather than an exception.
     * Since this runs only while the cache is repainted, the drawn fraction is the one at that
     * moment.
     */
    private void drawProgressPlug(Canvas canvas, ProgressPlugBean progressPlugBean) {
        PlugLocation location = progressPlugBean.getLocation();
        float x = location.getX();
        float y = location.getY();
        int width = progressPlugBean.getWidth();
        float top = y - plugHeight / 2;
        float left = x - width / 2;

        String colorStr = progressPlugBean.getColor();
        progressPaint.setColor(Color.parseColor(colorStr));
        progressPaint.setStyle(Paint.Style.FILL);

        canvas.save();
        canvas.translate(left, top);
        float size = progressPlugBean.getSize();
        float cur = (float) (System.currentTimeMillis() - TimeUtils.getBaseTime());
        float total = (float) (progressPlugBean.getTargetTime() - TimeUtils.getBaseTime());
        float percent = cur / total;
        stickerRenderer.drawPattern(progressPlugBean.getProgressId(), canvas, progressPaint, plugHeight, size, percent);
        canvas.restore();

    }

    /**
     * Set once a software lock fails on API 26 or above and never cleared.
     */
    private boolean useHardwareCanvas=false;
    /**
     * Draws one text plug straight onto the surface canvas. The size is the config text size times
     * the current-to-base width ratio, falling back to 24 dp when that gives 0; a zero default
     * scale falls back to 24.
     */
    private void drawTextPlug(Canvas canvas, TextPlugBean textPlugBean) {
        WallpaperConfigAdapter adapter = new WallpaperConfigAdapter(BaseApplication.getInstance());
        float toCurrentSw = adapter.widthRatio(wallpaperConfig.getBaseOnWidthPx());
        int oldTextSize = wallpaperConfig.getTextSize();
        int textSize = (int) (oldTextSize * toCurrentSw); // px
        int defaultScale = wallpaperConfig.getDefaultScale();
        String text = PlaceholderTextUtils.normalizeTimestampPrefix(textPlugBean.getText());
        text = PlaceholderTextUtils.replaceTokens(text);
        if (textSize == 0) {
            textSize = DensityUtils.dpToPx(24);
        }

        if (defaultScale == 0) {
            defaultScale = 24;
        }

        // A new paint is made per call, so a shader or typeface set for one plug never carries
        // into the next.
        initTextPaint();

        textPaint.setTextSize(textSize);

        String colorStr = textPlugBean.getColor();
        int color = Color.parseColor(colorStr);
        textPaint.setColor(color);
        // Uses the default typeface when no font path is known, or when the config is VIP-only and
        // VIP is locked. Otherwise it uses a cached typeface, and if that is null the fresh paint
        // keeps its default.
        if (TextUtils.isEmpty(fontPath) || (!vipUnlocked && wallpaperConfig.isForVip())) {
            textPaint.setTypeface(Typeface.DEFAULT);
        } else {
            String fontName = FileUtils2.getFileNameWithoutExtension(this.fontPath);
            File fontFile = new File(this.fontPath);
            Typeface typeface = FontCache.getTypeface(fontName, fontFile);
            if (typeface != null) {
                textPaint.setTypeface(typeface);
            }
        }

        PlugLocation location = textPlugBean.getLocation();
        float x = location.getX();
        float y = location.getY();

        canvas.save();

        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int viewHeight = getMeasuredHeight();
        // 文字绘制的基线
        int baseline = (viewHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        int textWidth = (int) textPaint.measureText(text);
        // 默认居中
        int left = -textWidth / 2;

        float scale = textPlugBean.getScale();

        // With a zero scale nothing is translated, so the text starts at x 0 on the baseline
        // above, with no plug location applied.
        if (scale != 0) {
            float scaleF;

            // Both branches equal 1.1 raised to (scale - defaultScale): scale 26 with default 24
            // gives 1.21, and scale 22 gives about 0.826.
            if (scale > defaultScale) {
                double pow = Math.pow((float) 11 / 10, (double) (scale - defaultScale));
                scaleF = (float) pow;
            } else {
                double pow = Math.pow((float) 10 / 11, (double) (defaultScale - scale));
                scaleF = (float) pow;
            }
            float textWidthAfterZoom = textPaint.measureText(text);
            // Must be non-null here, since switching on a null enum throws NullPointerException.
            Layout.Alignment alignment = textPlugBean.getAlignment();
            // Each case moves the origin so that the scaled width, measured width times scaleF,
            // lines up: left edge at getLeft, centre on x, or right edge at getRight.
            switch (alignment) {
                case ALIGN_NORMAL:
                    Logger.logInfo("test_align_left:",x);
                    canvas.translate(textPlugBean.getLeft(), y);
                    break;
                case ALIGN_CENTER:
                    Logger.logInfo("test_align_center:",x);
                    canvas.translate(x - textWidthAfterZoom * scaleF / 2.0F, y);
                    break;
                case ALIGN_OPPOSITE:
                    Logger.logInfo("test_align_right:",x);
                    canvas.translate(textPlugBean.getRight() - textWidthAfterZoom * scaleF, y);
                    break;
                default:
                    break;
            }
            // Scaling after the translate also scales the baseline, so the text lands at y plus
            // baseline times scaleF.
            canvas.scale(scaleF, scaleF);

        }

        // While VIP is locked, shimmer plugs of a VIP-only config are drawn plain and their effect
        // is released. Otherwise the effect is built or refreshed and its paint is used; the map
        // lookup is non-null because applyTextEffect has just stored the entry.
        if (textPlugBean.isShimmerText()) {
            if (!vipUnlocked && wallpaperConfig.isForVip()) {
                removeTextEffect(Long.valueOf(textPlugBean.getId()));
                textPaint.setShader(null);
                canvas.drawText(text, 0, baseline, textPaint);
            } else {
                applyTextEffect(textPaint, textPlugBean, text);
                long id = Long.valueOf(textPlugBean.getId());
                updateTextEffect(id);
                canvas.drawText(text, 0, baseline, effectMap.get(id).getShader());
            }
        } else {
            canvas.drawText(text, 0, baseline, textPaint);
        }
        canvas.restore();
    }


    /**
     * Renders the asset svg/<name> stretched over a transparent bitmap the size of the source. On
     * IOException the bitmap stays fully transparent, which makes the DST_IN composite in
     * drawDrawablePlug clear the whole image.
     */
    private Bitmap renderSvgMask(Bitmap bitmap, String name) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newMap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);// 涂成透明
        RectF rectF = new RectF(0, 0, width, height);
        String path = "svg" + File.separator + name;
        SvgParser svgHandler = null;
        try {
            svgHandler = new SvgParser();
            svgHandler.parse(getContext().getAssets(), path);
            Picture picture = svgHandler.getSvg().getPicture();
            newCanvas.drawPicture(picture, rectF);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newMap;
    }


    /**
     * Crops the centre of the bitmap to the view's aspect ratio without resizing it;
     * drawBackground stretches the result afterwards.
     */
    public static Bitmap centerCropBitmap(Bitmap originBitmap, int viewWidth, int viewHeight) {

        int bitWidth = originBitmap.getWidth();
        int bitHeight = originBitmap.getHeight();

        //需要裁剪的宽高
        int newWidth;
        int newHeight;

        double widthHeightScale = bitWidth * 1.0 / bitHeight;
        double viewScale = viewWidth * 1.0 / viewHeight;

        //比例相等直接返回，不裁剪
        if (widthHeightScale == viewScale) {
            return originBitmap;
        }

        // Example: a 2000x1000 bitmap for a 1080x1920 view has ratio 2 above 0.5625, so it keeps
        // height 1000, takes width 1080*1000/1920 = 562, and starts at x (2000-562)/2 = 719.
        if (widthHeightScale > viewScale) {
            //适配高
            //等比例放大或缩小后图片的高
            newHeight = bitHeight;
            //等比例放大或缩小后图片的宽
            newWidth = (viewWidth * bitHeight / viewHeight);
        } else {
            //适配宽
            //等比例放大或缩小后图片的宽
            newWidth = bitWidth;
            //等比例放大或缩小后图片的高
            newHeight = (viewHeight * bitWidth / viewWidth);
        }

        int fromX = bitWidth > newWidth ? (bitWidth - newWidth) / 2 : 0;
        int fromY = bitHeight > newHeight ? (bitHeight - newHeight) / 2 : 0;
        Bitmap relBitmap = Bitmap.createBitmap(originBitmap, fromX, fromY, newWidth, newHeight, null, false);
        // The input is recycled once a crop is made, so callers must use only the returned bitmap;
        // the equal-ratio path above returns the input unrecycled.
        originBitmap.recycle();
        return relBitmap;
    }

    /**
     * 创建一个Alpha蒙版
     */
    public Bitmap createAlphaMask(Bitmap source) {
        // 提取Alpha通道
        Bitmap alphaMask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alphaMask);
        Paint paint = new Paint();

        paint.setColor(Color.WHITE);  // 设置白色，以保留Alpha
        // extractAlpha yields an alpha-only bitmap, which is drawn in the paint's color, so the
        // result is a white silhouette carrying the source's alpha.
        canvas.drawBitmap(source.extractAlpha(), 0, 0, paint);

        return alphaMask;
    }



    /**
     * Sums each character's width rounded up, so the result can exceed measureText: widths 10.2
     * and 10.2 give 22 rather than 20.4. Only the debug overlay uses it.
     */
    private int measureTextWidth(String text, Paint paint) {
        int bounds = 0;
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        for (int i = 0; i < length; i++) {
            // 每个字符宽度向上取整后累加
            bounds += (int) Math.ceil(widths[i]);
        }
        return bounds;
    }

    /**
     * 设置VIP状态
     * @param vipState VIP状态
     */
    public void setVipUnlocked(boolean vipState) {
        // Read by drawTextPlug on later frames; nothing is redrawn here.
        this.vipUnlocked = vipState;
    }

    /**
     * Draws only once a config has been applied; the width and height passed in are not used.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (wallpaperConfig != null) {
            drawFrame(holder);
        }
    }

    /**
     * Unregisters itself from the holder, builds the paints and sticker painter that drawing
     * needs, and indexes plugs if a config was already applied.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.removeCallback(this);
        stickerRenderer = new StickerPatternPainter();
        initTextPaint();
        ensureLinePaint();
        ensureBitmapPaint();
        ensureProgressPaint();
        loadPlugs();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.removeCallback(this);
    }

    /**
     * applyConfig clears both references together, so the buffer is recreated at the canvas size
     * on the next frame after each new config.
     */
    private void ensureBuffer(Canvas canvas) {
        if (bitmap == null && bitmapCanvas == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    private void ensureLinePaint() {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
        }
    }

    private void ensureBitmapPaint() {
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
        }
    }

    /**
     * Indexes all plugs by numeric id into a fresh map; the four lists must be non-null. Lists are
     * added in the order text, line, drawable, progress, so a duplicate id keeps the later plug in
     * the map, while text plugs are still drawn from textPlugs.
     */
    private void loadPlugs() {
        if (wallpaperConfig != null) {
            textPlugs = wallpaperConfig.getTextPlugList();
            plugMap = new HashMap<>();
            List<LinePlugBean> linePlugs = wallpaperConfig.getLinePlugList();
            List<DrawablePlugBean> drawablePlugs = wallpaperConfig.getDrawablePlugList();
            List<ProgressPlugBean> progressPlugs = wallpaperConfig.getProgressPlugList();
            for (int i = 0; i < textPlugs.size(); i++) {
                TextPlugBean textPlugBean = textPlugs.get(i);
                long id1 = Long.valueOf(textPlugBean.getId());
                plugMap.put(id1, textPlugBean);
            }

            for (int i = 0; i < linePlugs.size(); i++) {
                LinePlugBean linePlugBean = linePlugs.get(i);
                long id1 = Long.valueOf(linePlugBean.getId());
                plugMap.put(id1, linePlugBean);
            }

            for (int i = 0; i < drawablePlugs.size(); i++) {
                DrawablePlugBean drawablePlugBean = drawablePlugs.get(i);
                long id1 = Long.valueOf(drawablePlugBean.getId());
                plugMap.put(id1, drawablePlugBean);
            }

            for (int i = 0; i < progressPlugs.size(); i++) {
                ProgressPlugBean progressPlugBean = progressPlugs.get(i);
                long id1 = Long.valueOf(progressPlugBean.getId());
                plugMap.put(id1, progressPlugBean);
            }
            // An Object[] of Long keys sorted by natural order, giving ascending ids for draw
            // order.
            sortedIds = plugMap.keySet().toArray();
            Arrays.sort(sortedIds);
        }
    }

    private void ensureProgressPaint() {
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
        }
    }


    /**
     * Reuses the plug's existing effect when there is one, otherwise makes a new one. It binds the
     * effect to the current fresh text paint and sets the color sequence base, shimmer, base
     * before applying.
     */
    private void applyTextEffect(Paint paint, TextPlugBean bean, String text) {
        long id = Long.valueOf(bean.getId());
        TextEffect textEffect = effectMap.get(id);
        if (textEffect == null) {
            textEffect = new TextEffect();
        }
        String color = bean.getColor();
        String effectColor = bean.getShimmerColor();
        int[] colors = new int[]{Color.parseColor(color),
                Color.parseColor(effectColor),
                Color.parseColor(color),
        };
        textEffect.setPaint(paint);
        textEffect.setSpeed(30);
        textEffect.setTextSize(paint.getTextSize());
        textEffect.setText(text);
        textEffect.setColors(colors);
        textEffect.apply();
        effectMap.put(id, textEffect);
    }

    private void initTextPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
    }

    private void updateTextEffect(long id) {
        TextEffect textEffect = effectMap.get(id);
        if (textEffect != null) {
            textEffect.start();
            textEffect.stop();
        }
    }

    /**
     * Releases the effect before dropping it from the map; an unknown id does nothing.
     */
    private void removeTextEffect(long id) {
        TextEffect textEffect = effectMap.get(id);
        if (textEffect != null) {
            textEffect.release();
            effectMap.remove(id);
        }
    }

    /**
     * Resetting drawCount and nulling the buffer makes the next two frames repaint the cached
     * layer at the current canvas size. Every effect is released so none outlives the old config.
     * Plugs are reindexed before the immediate draw, which needs surfaceCreated to have set up the
     * paints.
     */
    public void applyConfig(CustomWallpaperConfig config, SurfaceHolder surfaceHolder) {
        this.wallpaperConfig = config;
        this.drawCount = 0;
        this.bitmapCanvas = null;
        this.bitmap = null;
        for (TextEffect textEffect : effectMap.values()) {
            textEffect.release();
        }
        effectMap.clear();
        loadPlugs();
        drawFrame(surfaceHolder);
    }

}
