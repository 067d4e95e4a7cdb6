/*
 * Renders a sticker's frame as a GradientDrawable subclass. draw paints the shadow and frame
 * inside an offscreen layer, then, outside that layer, decodes the image file scaled down toward
 * the set width and height, rounds its corners and draws it over a widened rectangle. The bounds
 * rectangle is swapped for widened copies during a draw and put back from a saved copy afterwards.
 * When ElfUtils allows refresh, two draws less than 200 ms apart with a changed width start a
 * BitmapRefresher on a background executor, which later clears the bitmaps and invalidates from
 * the main thread.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.utils.ElfUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;

/**
 * Rounded frame drawable: draws a solid or gradient frame, an optional shadow, and an optional
 * image file clipped to the same corner radius. draw and the cache methods lock the instance,
 * as does the background refresher's check of the timestamps.
 */
public class StickerFrameDrawable extends GradientDrawable {
    /**
     * Set by setImagePath; while it is null, draw paints the frame shape in place of an image.
     */
    private volatile BitmapResource imageSource;
    private Paint fillPaint = new Paint();
    /**
     * A single entry gives a solid color; two or more give a horizontal linear gradient across the
     * bounds.
     */
    private int[] colors;
    private volatile Paint.Style style = Paint.Style.FILL;
    private int strokeWidth = 0;
    private int cornerRadius;
    private int shadowDx;
    private int shadowAngle;
    private int shadowColor;
    private float shadowRadius;
    private boolean shadowEnabled = false;
    private Paint shadowPaint;
    private Paint strokePaint;
    /**
     * Set from setBounds; draw copies this rectangle at its start, so bounds must be set before
     * the first draw.
     */
    private RectF bounds;
    /**
     * Time and width of the previous image draw, used to detect a resize in progress; zero means
     * nothing is recorded.
     */
    private long lastUpdateTime;
    private float lastWidth;
    private BitmapRefresher refresher;
    private Canvas canvas;
    /**
     * 与Drawable有关的宽高
     */
    private float width;
    private float height;
    private volatile SoftReference<Bitmap> cachedRef;
    private volatile Bitmap cachedBitmap;

    StickerFrameDrawable() {
        // Defaults: 1 px stroke, 12 px corners, a translucent shadow color with radius 18 and no
        // offset; the colors array is then created with one green entry.
        this(1, null,  12, Color.parseColor("#4d56d0ff"), 18f, 0, 0);
        colors = new int[1];
        colors[0] = Color.GREEN;
    }

    private StickerFrameDrawable(int strokeWidth, int[] colors, int cornerRadius, int shadowColor, float shadowRadius, int shadowDx, int shadowAngle) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowAngle = shadowAngle;
        this.shadowColor = shadowColor;
        // Init shadow paint.
        shadowPaint = new Paint();
        shadowPaint.setStyle(style);
        shadowPaint.setStrokeWidth(this.strokeWidth);
        shadowPaint.setAntiAlias(true);
        // The shadow starts with shadowAngle as the raw y offset; updateShadow later replaces both
        // offsets with values derived from the angle.
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowAngle, shadowColor);
        // Init stroke paint
        strokePaint = new Paint();
        strokePaint.setStyle(style);
        strokePaint.setStrokeWidth(this.strokeWidth);
        strokePaint.setAntiAlias(true);
        // Overrides the style set two lines above, so the stroke paint starts as FILL.
        strokePaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#A0808080"));
    }

    /**
     * Called from draw after the layer is restored, with the canvas already shifted by 5,5.
     * Nothing is drawn until width, height and an image are all set. It leaves bounds widened, and
     * draw puts the saved rectangle back afterwards.
     */
    private synchronized void drawCachedBitmap(Canvas canvas) {
        strokePaint.setXfermode(null);
        if (width == 0 || height == 0 || imageSource == null) return;
        try {
            // Decodes the file again on every draw, replacing the earlier reference.
            cachedRef = new SoftReference<>(decodeScaledBitmap());
            // Widened by 3.5 px on each side, so a 100 by 50 rectangle becomes 107 by 57, the same
            // widening draw uses for the plain fill.
            bounds = new RectF(
                    bounds.left - 3.5f,
                    bounds.top - 3.5f,
                    bounds.right + 3.5f,
                    bounds.bottom + 3.5f
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null decode or a cleared reference skips both the image and the refresh check.
        if (cachedRef == null || cachedRef.get() == null) return;
        cachedBitmap = roundCorners(cachedRef.get());

        if (cachedBitmap != null) {
            strokePaint.setXfermode(null);
            canvas.drawBitmap(cachedBitmap, null, bounds, strokePaint);
        }

        if (!ElfUtils.isRefreshEnabled()) {
            return;
        }

        long cv = System.currentTimeMillis();
        if (refresher == null) {
            refresher = new BitmapRefresher(false);
        }
        // A refresh starts only on the second of two draws under 200 ms apart whose widths differ,
        // for example width 300 and then 320 drawn 50 ms later, and only while no refresher is
        // running.
        float timeInterval = cv - lastUpdateTime;
        float sizeChange = width - lastWidth;
        if (lastUpdateTime != 0 && timeInterval < 200 && !refresher.running &&
                lastWidth != 0 && sizeChange != 0) {
            refresher.setRunning(true);
            BaseApplication.executeAsync(refresher);
        }
        // Updated on each draw that gets this far, so the refresher measures quiet time since the
        // latest draw.
        lastUpdateTime = System.currentTimeMillis();
        lastWidth = width;
    }

    /**
     * Two-pass decode: the first pass reads only the file's dimensions, and the second decodes at
     * a sample size computed from them against the width and height truncated to ints.
     */
    private synchronized Bitmap decodeScaledBitmap() {
        String path = imageSource.getFile().getPath();
        int w = (int) width;
        int h = (int) height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,decodeFile时将值获取宽，高不再为bitmap申请内存
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, w, h);
        // 设置回false，这样才能获取图片
        options.inJustDecodeBounds = false;
        return BitmapUtils.decodeFile(path, options);
    }

    /**
     * Returns min when value is at or below min, and otherwise the smaller of value and max.
     */
    private float clamp(float min, float max, float value) {
        if (value <= min) {
            return min;
        } else {
            return Math.min(value, max);
        }
    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap of the same size, clipped to a rounded
     * rectangle of cornerRadius; the input bitmap is left unchanged.
     */
    private Bitmap roundCorners(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        RectF rect = new RectF(0, 0, width, height);
        Path path = new Path();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);

        // drawCachedBitmap cleared strokePaint's transfer mode on entry, so this is a plain copy.
        canvas.drawBitmap(bitmap, null, rect, strokePaint);
        return targetBitmap;
    }

    @SuppressLint("WrongConstant")
    @Override
    public synchronized void draw(@NonNull Canvas canvas) {
        // Saved first because the steps below swap in widened copies of bounds; both exit paths
        // put this copy back.
        RectF tempBound = new RectF(bounds);
        this.canvas = canvas;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(style);
        if (colors != null) {
            if (colors.length == 1) {
                strokePaint.setColor(colors[0]);
            } else {
                // The gradient runs left to right across the bounds at half their height, with the
                // colors evenly spaced.
                strokePaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }

        // The offscreen layer keeps the CLEAR mode used below confined to the shadow and frame
        // drawn in this layer.
        int mSaveFlag = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // Shifts the frame 5 px right and down; the image pass applies the same shift.
        canvas.translate(5, 5);
        PaintFlagsDrawFilter mDrawFilter1 = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(mDrawFilter1);
        if (shadowEnabled) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            // With the shadow on, the frame is drawn in CLEAR mode, which erases the frame area
            // from the shadow so the shadow shows only around it.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (style == Paint.Style.STROKE) {
            // Stroke mode: 0.5f / 0.5f is 1, so bounds grow by 1 px per side and the inner
            // rectangle shrinks by 2 from there; 0,0,100,50 becomes 1,1,99,49.
            bounds = new RectF(bounds.left - 0.5f / 0.5f,
                    bounds.top - 0.5f / 0.5f,
                    bounds.right + 0.5f / 0.5f,
                    bounds.bottom + 0.5f / 0.5f);
            RectF innerBounds = new RectF(
                    bounds.left + 1f / 0.5f,
                    bounds.top + 1f / 0.5f,
                    bounds.right - 1f / 0.5f,
                    bounds.bottom - 1f / 0.5f
                    );
            canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, strokePaint);
        }

        // Without an image the frame shape itself is drawn: in fill mode over bounds widened by
        // 3.5 px per side, in stroke mode over the rectangle widened by 1 px.
        if (imageSource == null) {
            if (style != Paint.Style.STROKE) {
                bounds = new RectF(
                        bounds.left - 3.5f,
                        bounds.top - 3.5f,
                        bounds.right + 3.5f,
                        bounds.bottom + 3.5f
                );
            }
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
            bounds = tempBound;
        }
        strokePaint.setXfermode(null);
        canvas.restoreToCount(mSaveFlag);


        // The image is drawn on the main canvas outside the layer, so the CLEAR mode used in the
        // layer does not erase it.
        canvas.save();
        canvas.translate(5, 5);
        drawCachedBitmap(canvas);
        bounds = tempBound;
        canvas.restore();

        // GradientDrawable's own content is drawn last, on top of the frame and image.
        super.draw(canvas);
    }

    /**
     * Takes the smaller of the height and width ratios in integer division, so at least one side
     * stays as large as requested; a 4000 by 3000 image asked for at 500 by 500 gives min(6, 8) =
     * 6. Returns 1 when the image fits within the request on both sides.
     */
    public synchronized int calculateInSampleSize(@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            inSampleSize = Math.min(height / reqHeight, width / reqWidth);
        }
        // 设置成为false,decodeFile才会返回bitmap
        options.inJustDecodeBounds = false;
        return inSampleSize;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint receives the alpha; the frame and the image keep their own.
        shadowPaint.setAlpha(alpha);
    }

    public void applyMatrix(Matrix matrix) {
    }

    /**
     * Repeats draw's width, style and color or gradient setup; the gradient case reads bounds, so
     * setBounds must have run.
     */
    public Paint getStrokePaint() {
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(style);
        if (colors != null) {
            if (colors.length == 1) {
                strokePaint.setColor(colors[0]);
            } else {
                strokePaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        return strokePaint;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Logger.logInfo("test_screen_size", "left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        // Keeps a float copy that draw and the gradient setup read instead of getBounds.
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    public StickerFrameDrawable setFirstColor(int color) {
        // Writes into the first entry of the current array; with the default constructor that is
        // the single solid color.
        colors[0] = color;
        return this;
    }

    StickerFrameDrawable setRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public StickerFrameDrawable setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updateShadow();
        return this;
    }

    StickerFrameDrawable setShadowAngle(int angle) {
        this.shadowAngle = angle;
        updateShadow();
        return this;
    }

    StickerFrameDrawable setShadowDx(int dx) {
        this.shadowDx = dx;
        updateShadow();
        return this;
    }

    public StickerFrameDrawable setShadowRadius(int shadowRadius) {
        // Scales the input by a quarter and clamps it to 1 through 25: 40 gives 10, 2 gives 1, and
        // 200 gives 25.
        this.shadowRadius = clamp(1, 25, shadowRadius * 0.25f);
        updateShadow();
        return this;
    }

    /**
     * When no file exists at path, it first writes a blank 100 by 100 PNG there so the image
     * source has a file to read. It then drops the bitmaps held from the old file.
     */
    public void setImagePath(String path) {
        File file = new File(path);
        if (!FileExUtils.exists(path)) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageSource = new BitmapResource(file);
        cachedRef = null;
        cachedBitmap = null;
    }

    StickerFrameDrawable setShadowEnabled(boolean enabled) {
        // Read on the next draw, which uses it to decide on the shadow pass and the CLEAR mode.
        this.shadowEnabled = enabled;
        return this;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        shadowPaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setWidth(float width) {
        // Width and height set the target size of the decode; either one at zero skips the image.
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    void setStyle(Paint.Style style) {
        this.style = style;
        strokePaint.setStyle(style);
        shadowPaint.setStyle(style);
    }

    void updateShadow() {
        // Turns the angle and distance into offsets: angle 0 and distance 10 give dx 10 and dy 0,
        // while angle 90 uses 270 degrees, giving dx near 0 and dy -10, which points up.
        double radian = Math.toRadians(360 - shadowAngle);
        float dx = (float) (shadowDx * Math.cos(radian));
        float dy = (float) (shadowDx * Math.sin(radian));
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
    }

    /**
     * Checks once per second. When more than 800 ms have passed since the last draw, it clears the
     * cache and requests a redraw on the main thread. It then stops and zeroes the stamps, so the next
     * resize again needs two draws before it can start.
     */
    private class BitmapRefresher implements Runnable {
        private volatile boolean running;

        public BitmapRefresher(boolean running) {
            this.running = running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            Logger.logInfo("test_bitmap_update", "isRunning：" + running);
            while (running) {
                // Each check holds the drawable's lock, so draw cannot change lastUpdateTime while
                // it runs.
                synchronized (StickerFrameDrawable.this) {
                    long cv = System.currentTimeMillis();
                    long timeInterval = cv - lastUpdateTime;
                    Logger.logInfo("test_bitmap_update", "间隔时间：" + timeInterval);
                    if (timeInterval > 800) {
                        Logger.logInfo("test_bitmap_update", "刷新Bitmap");
                        cachedRef = null;
                        cachedBitmap = null;
                        // Posted to the main looper because this loop runs on a background thread.
                        new Handler(Looper.getMainLooper()).post(StickerFrameDrawable.this::invalidateSelf);
                        running = false;
                        lastUpdateTime = 0;
                        lastWidth = 0;
                    }
                }
                try {
                    // Sleeps outside the lock, so draws can proceed between checks.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
