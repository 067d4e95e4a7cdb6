package com.dorsalia.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalvifen.classic.service.TimeWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The system's side of the app's live wallpaper, as Android drives it: the app's service is set as the
 * live wallpaper (what the system picker does), created, and its engine given a surface, shown and
 * touched. The surface's canvas draws into {@link #frame} and keeps the texts drawn on it.
 */
public final class LiveWallpaperHost implements SurfaceHolder {
    public static final int WIDTH = 270;
    public static final int HEIGHT = 480;

    public final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    public final List<String> texts = Collections.synchronizedList(new ArrayList<>());
    public volatile int posts;
    public TimeWallpaperService service;
    public WallpaperService.Engine engine;

    /** Sets TimeWallpaperService as the live wallpaper, then creates, surfaces and shows its engine. */
    public static LiveWallpaperHost start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, TimeWallpaperService.class));
        LiveWallpaperHost host = new LiveWallpaperHost();
        host.service = Robolectric.setupService(TimeWallpaperService.class);
        host.engine = host.service.onCreateEngine();
        host.engine.onCreate(host);
        host.engine.onSurfaceCreated(host);
        host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        host.engine.onVisibilityChanged(true);
        return host;
    }

    /** An app covers the home screen. */
    public void hide() {
        engine.onVisibilityChanged(false);
    }

    /** Back on the home screen. */
    public void show() {
        engine.onVisibilityChanged(true);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(frame) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        posts++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, WIDTH, HEIGHT);
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
