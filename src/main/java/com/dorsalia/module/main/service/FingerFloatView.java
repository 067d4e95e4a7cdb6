/*
 * Draws a stretched background bitmap and bursts of particles onto a SurfaceView from a dedicated
 * render thread. init registers this view as the holder's callback and sets the background, which
 * starts the thread. startEmitter builds a ParticleEmitter from one of three presets, emits at the
 * touch point and adds the emitter to the list that the thread draws on each frame. dragEmitter
 * and releaseEmitter act only on the most recently created emitter. The thread loops while stopped
 * is false, clearing and redrawing each frame, and stopRender sets stopped, cancels every emitter
 * and empties the list.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateInterpolator;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.view.particle.Particle;
import com.dorsalia.module.main.view.particle.ParticleEmitter;

import java.util.ArrayList;
import java.util.List;

public class FingerFloatView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    private Bitmap bgBitmap;
    private ParticleEmitter emitter;
    private Paint bitmapPaint;
    private Paint paint;
    /**
     * The thread is created eagerly but started later, by setBackground or surfaceCreated; isAlive
     * checks guard against starting it twice.
     */
    private RenderThread renderThread=new RenderThread();
    /**
     * Holds every emitter created since the last stopRender, and the render thread draws all of
     * them on each frame.
     */
    private List<ParticleEmitter> emitters=new ArrayList<ParticleEmitter>();
    /**
     * Written on the UI thread and read by the render thread at the top of each loop pass.
     */
    private boolean stopped=false;

    public FingerFloatView(Context context) {
        super(context);
    }

    /**
     * Must be called before rendering, since the render loop locks and synchronizes on this
     * holder.
     */
    public void init(SurfaceHolder surfaceHolder, Bitmap bgBitmap) {
        this.surfaceHolder=surfaceHolder;
        this.surfaceHolder.addCallback(this);
        setBackground(bgBitmap);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // stopRender drops the thread reference, so a surface that comes back gets a fresh thread
        // here.
        if (renderThread == null) {
            renderThread = new RenderThread();
        }
        if (!renderThread.isAlive()) {
            renderThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Rendering stops when the surface goes away, so the loop does not keep locking a
        // destroyed surface.
        stopRender();
    }

    /**
     * createEmitter must run first, because emitParticles and later dragEmitter calls use the
     * emitter it assigns.
     */
    public void startEmitter(float x, float y, Bitmap particleBitmap, int type, int side) {
        //这一步明显是创建一个粒子发射器
        createEmitter(particleBitmap, type, side);

        //这一步明显是粒子要开始发射了
        emitParticles((int)x, (int)y);

        //这一步就是开始渲染
        startRender();
    }

    class RenderThread extends Thread{
        @Override
        public void run() {
            super.run();
            while (!stopped) {
                Canvas canvas=null;
                try {
                    // Synchronizing on the holder serializes this loop with any other code that
                    // synchronizes on the same holder.
                    synchronized (surfaceHolder) {
                        Logger.logInfo("test_canvas_lock:", "FingerFloatView");
                        Logger.logInfo("test_canvas_lock_currentThread:", Thread.currentThread().getName());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A hardware canvas is available only from API 26; if it returns null,
                            // the loop falls back to a software canvas.
                            canvas = surfaceHolder.lockHardwareCanvas();
                            if(canvas==null){
                                canvas=surfaceHolder.lockCanvas();
                            }
                        }else{
                            canvas=surfaceHolder.lockCanvas();
                        }
                        if (canvas != null) {
                            Logger.logInfo("test_canvas_lock:", canvas);
                            //清屏
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            //背景绘制
                            drawBackground(canvas);

                            //粒子绘制
                            drawParticles(canvas);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in a frame sets stopped and ends the loop for good.
                    e.printStackTrace();
                    stopped = true;
                } finally {
                    // Unlocking in finally posts the frame even when drawing threw, so the surface
                    // is not left locked.
                    if (canvas != null) {
                        try {
                            Logger.logInfo("test_canvas_unlock:", "FingerFloatView");
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        if (bgBitmap != null) {
            canvas.save();

            // A null source rectangle means the whole bitmap, and it is stretched to fill the full
            // canvas.
            Rect temp = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(bgBitmap, null, temp, bitmapPaint);

            canvas.restore();
        }
    }

    //发射粒子啊
    private void emitParticles(int x, int y) {
        // Fires from the emitter most recently built by createEmitter.
        emitter.emit(x, y, 40);
    }

    //绘制发射的粒子
    private void drawParticles(Canvas canvas) {
        // Draws every particle currently held by each emitter, in the order the emitters were
        // added.
        for (int i = 0; i < emitters.size(); i++) {
            ParticleEmitter temp = emitters.get(i);

            //particles 保存该发射器的所有粒子
            List<Particle> particles = temp.particles;
            for (int j = 0; j < particles.size(); j++) {
                Particle particle = particles.get(j);

                //粒子绘制等操作
                particle.draw(canvas);
                Logger.logInfo("test_draw:", "绘制粒子"+particle);
            }
        }
    }

    public void dragEmitter(float x, float y) {
        // Moves the emit point of the latest emitter only; earlier emitters keep drawing where
        // they are.
        emitter.updateEmitPoint((int)x, (int)y);
    }

    public void releaseEmitter(float x, float y) {
        emitter.stopEmitting();
    }

    public void startRender() {
        // A new thread is created only when stopRender has already dropped the old reference.
        stopped = false;
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    public void stopRender() {
        // stopped is set first so that the running loop exits after its current frame.
        stopped = true;
        if (emitter != null) {
            emitter.cancel();
        }
        if (renderThread != null) {
            // The thread is not joined; it finishes its current pass on its own.
            renderThread = null;
        }

        for (int i = 0; i < emitters.size(); i++) {
            emitters.get(i).cancel();
        }

        // The list is emptied after each emitter has been cancelled, so the next frame draws no
        // particles.
        emitters.clear();
    }

    public void setBackground(Bitmap bitmap) {
        Logger.logInfo("FingerFloatView","switchBgWallpaper");
        // Both paints are recreated on each call; only bitmapPaint is used, for the background.
        bitmapPaint=new Paint();
        paint=new Paint();
        paint.setAntiAlias(true);
        this.bgBitmap = bitmap;

        stopped = false;
        // A new thread is started when there is none or the current one is not alive.
        if(renderThread==null||(!renderThread.isAlive())){
            renderThread = new RenderThread();
            renderThread.start();
        }
        Logger.logInfo("test_canvas_lock_currentThread1:", renderThread.getName());
    }

    //创建粒子发射器
    private void createEmitter(Bitmap particleBitmap, int type, int side) {
        // Types 1 and 3 share speed, scale, rotation and 600 ms fade, and differ only in angle
        // range (225–315 versus 45–135). Type 2 uses acceleration and a 200 ms fade instead. side
        // 0 selects position range 0.2–0.5, and any other value selects 0.8–1.0.
        switch (type) {
            case 1:
                emitter = new ParticleEmitter(100, new BitmapDrawable(getContext().getResources(), particleBitmap), 800L);
                // The position range set here is overwritten by the side check below.
                emitter.setPositionRange(0.2f, 0.5f);
                emitter.setScaleRange(0.1f, 0.15f);
                emitter.setSpeedRange(30f, 240f);
                emitter.setInitialRotationRange(0,360);
                emitter.setSpeedAndAngleRange(0.05f,0.15f, 225, 315);
                emitter.setFadeOut(600L, new AccelerateInterpolator());
                if (side == 0) {
                    emitter.setPositionRange(0.2f, 0.5f);
                } else {
                    emitter.setPositionRange(0.8f, 1.0f);
                }
                break;
            case 2:
                emitter = new ParticleEmitter(100, new BitmapDrawable(getContext().getResources(), particleBitmap), 800L);
                emitter.setScaleRange(0.1f, 0.25f);
                emitter.setAcceleration(0.0001f, 90);
                emitter.setSpeedRange(90f, 180f);
                emitter.setFadeOut(200L, new AccelerateInterpolator());
                if (side == 0) {
                    emitter.setPositionRange(0.2f, 0.5f);
                } else {
                    emitter.setPositionRange(0.8f, 1.0f);
                }
                break;
            case 3:
                emitter = new ParticleEmitter(100, new BitmapDrawable(getContext().getResources(), particleBitmap), 800L);
                emitter.setScaleRange(0.1f, 0.15f);
                emitter.setSpeedRange(30f, 240f);
                emitter.setInitialRotationRange(0,360);
                emitter.setSpeedAndAngleRange(0.05f,0.15f, 45, 135);
                emitter.setFadeOut(600L, new AccelerateInterpolator());
                if (side == 0) {
                    emitter.setPositionRange(0.2f, 0.5f);
                } else {
                    emitter.setPositionRange(0.8f, 1.0f);
                }
                break;
            default:
                break;
        }
        // For an unrecognized type no emitter is built, and the existing emitter reference is
        // added to the list instead.
        emitters.add(emitter);
    }
}
