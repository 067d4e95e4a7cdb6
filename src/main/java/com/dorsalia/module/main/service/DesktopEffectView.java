/*
 * Draws a background bitmap and a particle layer from GravView onto a SurfaceView's surface from a
 * dedicated loop thread. attach registers this view as the holder callback and passes the bitmaps
 * to setBitmaps, which stores them, starts the DrawThread and creates a running GravView. Each
 * loop pass locks a canvas while holding the holder's monitor, clears it, stretches the background
 * over it, lets GravView draw its particles and posts the frame. surfaceDestroyed stops the loop
 * through its running flag and surfaceCreated rebuilds it, while release also stops GravView and
 * removes the callback. The loop synchronizes on surfaceHolder, so attach has to run before
 * drawing starts.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.thridLib.grav.GravView;

/**
 * <p>类名：DesktopEffectView</p>
 * <p>描述：在 Surface 上绘制背景图和重力效果</p>
 *
 */
public class DesktopEffectView extends SurfaceView implements SurfaceHolder.Callback {

    private Bitmap background;
    private Paint paint;
    private DrawThread drawThread;
    private Bitmap gravBitmap;
    private SurfaceHolder surfaceHolder;
    private GravView gravView;

    private Paint bitmapPaint;

    public DesktopEffectView(Context context) {
        super(context);
    }

    /**
     * The null source rect takes the whole bitmap and scales it into a canvas-sized rect, so the
     * background fills the surface whatever its aspect ratio.
     */
    private void drawBackground(Canvas canvas) {
        canvas.save();
        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(background, null, rect, bitmapPaint);
        canvas.restore();
    }

    /**
     * 绑定 SurfaceHolder 并添加回调
     */
    public void attach(SurfaceHolder surfaceHolder, Bitmap background, Bitmap gravBitmap) {
        this.surfaceHolder = surfaceHolder;
        surfaceHolder.addCallback(this);
        setBitmaps(background, gravBitmap);
    }

    /**
     * A new GravView is built from the given bitmap on every call; the thread is created if absent
     * and started only when not already alive, so a running loop is not started twice.
     */
    public void setBitmaps(Bitmap background, Bitmap gravBitmap) {
        this.background = background;
        this.gravBitmap = gravBitmap;

        paint = new Paint();
        paint.setAntiAlias(true);
        if (drawThread == null) {
            drawThread = new DrawThread();
        }
        if (!drawThread.isAlive()) {
            drawThread.start();
        }
        gravView = new GravView(getContext(), gravBitmap);
        gravView.start();

        bitmapPaint = new Paint();
    }

    /**
     * 停止绘制并移除回调
     */
    public void release() {
        // Clearing running lets the loop finish its current frame and exit; nulling the field lets
        // startDrawing or surfaceCreated create a fresh thread later.
        if (drawThread != null) {
            drawThread.running = false;
            drawThread = null;
        }
        if (gravView != null) {
            gravView.stop();
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    public void startDrawing() {
        Logger.logInfo("test_change:", "start");
        // Only a null field starts a new thread, so calling this while a loop is running has no
        // effect.
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    public void stopDrawing() {
        Logger.logInfo("test_change:", "stop");
        if (drawThread != null) {
            drawThread.running = false;
            drawThread = null;
        }
    }

    /**
     * Recreates what stopDrawing dropped in surfaceDestroyed, so drawing resumes when the surface
     * returns.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (drawThread == null) {
            drawThread = new DrawThread();
        }
        if (!drawThread.isAlive()) {
            drawThread.start();
        }
        if (gravView == null) {
            gravView = new GravView(getContext(), gravBitmap);
            gravView.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Ends the loop so it stops locking a surface that no longer exists.
        stopDrawing();
    }


    class DrawThread extends Thread {
        /**
         * Checked once per frame at the top of the loop, so a stop takes effect after the current
         * frame.
         */
        boolean running = true;

        @Override
        public void run() {
            super.run();
            long time = 0;
            // There is no sleep between frames; the pace is set by how long locking, drawing and
            // posting take.
            while (running) {
                Canvas canvas = null;
                try {
                    synchronized (surfaceHolder) {
                        Logger.logInfo("test_canvas_lock:", "DesktopEffectView");
                        long start = System.currentTimeMillis();
                        // On Android O and later a hardware canvas is tried first, falling back to
                        // a software canvas when it returns null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            canvas = surfaceHolder.lockHardwareCanvas();
                            if (canvas == null) {
                                canvas = surfaceHolder.lockCanvas();
                            }
                        } else {
                            canvas = surfaceHolder.lockCanvas();
                        }
                        if (canvas != null) {
                            long start1 = System.currentTimeMillis();
                            Logger.logInfo("test_draw:", "lockCanvas:" + (start1 - start));
                            // Clearing to transparent each frame removes the previous frame's
                            // particles before redrawing.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            Logger.logInfo("test_draw1:", "间隔:" + (System.currentTimeMillis() - time));
                            time = System.currentTimeMillis();
                            Logger.logInfo("test_draw:", "drawColor:" + (time - start1));
                            drawBackground(canvas);
                            long start2 = System.currentTimeMillis();
                            Logger.logInfo("test_draw:", "drawBackground:" + (start2 - time));
                            if (gravView != null) {
                                gravView.drawParticles(canvas);
                            }
                            Logger.logInfo("test_draw:", "drawOnCanvas:" + (System.currentTimeMillis() - start2));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is posted in finally only when a lock succeeded, so a locked
                    // canvas is released even if drawing threw.
                    if (canvas != null) {
                        try {
                            Logger.logInfo("test_canvas_unlock:", "DesktopEffectView");
                            long start = System.currentTimeMillis();
                            surfaceHolder.unlockCanvasAndPost(canvas);
                            Logger.logInfo("test_draw:", "unlockCanvasAndPost:" + (System.currentTimeMillis() - start));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }
}
