/*
 * Draws one image file, stretched to fill the whole surface, when the surface is created or
 * changes size. setWallpaperPath stores the path, and drawWallpaper decodes that file on each
 * draw. surfaceCreated removes this view as a holder callback before drawing, so later changed and
 * destroyed events reach it only if it is added again.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;

/**
 * 绘制到SurfaceView上
 */
public class SingleWallpaperSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint paint;

    private String wallpaperPath;

    public SingleWallpaperSurfaceView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }


    private void drawWallpaper(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            // Falls back to a hardware canvas on API 26 and later when the software lock returns
            // null.
            if (canvas == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas = holder.lockHardwareCanvas();
            }
            if (canvas == null) {
                // The finally block only posts a non-null canvas, so returning here posts nothing.
                return;
            }
            // The destination covers the full canvas, so drawBitmap with a null source stretches
            // the whole image to it without keeping aspect ratio; for example, a 1080x1920 file on
            // a 720x1280 canvas is drawn at 720x1280.
            Rect rect = new Rect();
            rect.top = 0;
            rect.left = 0;
            rect.bottom = canvas.getHeight();
            rect.right = canvas.getWidth();

            Bitmap bitmap = null;
            if (!StringUtils2.isEmpty(wallpaperPath)) {
                // Decoded again on every draw with no caching; decodeFile returns null for a
                // missing or unreadable file, which leaves the canvas unpainted.
                bitmap = BitmapFactory.decodeFile(wallpaperPath);
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
            Logger.logInfo("test_keep_live", "屏幕绘制");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                // Posting in finally returns the surface to the system even when decoding or
                // drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void setWallpaperPath(String path) {
        wallpaperPath = path;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surface creation reaches this view through this holder.
        holder.removeCallback(this);
        drawWallpaper(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!StringUtils2.isEmpty(wallpaperPath)) {
            drawWallpaper(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.removeCallback(this);
    }
}
