package com.dorsalia.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The system's side of the app's live wallpaper, as Android drives it: the app's service is set as the
 * live wallpaper (what the system picker does), created, and its engine given a surface, shown and
 * touched. The surface's canvas draws into a back buffer and keeps the texts drawn on it; each post shows
 * that buffer as {@link #frame()}.
 */
public final class LiveWallpaperHost implements SurfaceHolder {
    public static final int WIDTH = 270;
    public static final int HEIGHT = 480;

    private final Bitmap back = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private volatile Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    public final List<String> texts = Collections.synchronizedList(new ArrayList<>());
    public volatile int posts;
    public TimeWallpaperService service;
    public WallpaperService.Engine engine;

    /** Installs the system's live-wallpaper picker, which the app opens on its service. */
    public static void installPicker(Activity activity) {
        ComponentName livePicker = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
        IntentFilter change = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        change.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(livePicker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(livePicker, change);
    }

    /** Waits for the activity to open the live-wallpaper picker (request code 19) and returns that request. */
    public static ShadowActivity.IntentForResult awaitPicker(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        Screens.waitFor("live-wallpaper picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 19) {
                picker[0] = next;
            }
            return picker[0] != null;
        });
        return picker[0];
    }

    /** True once some pixel of the frame is within 30 of color in each channel. */
    public boolean hasColor(int color) {
        return countColor(shown, color) > 0;
    }

    /** The pixels of bitmap within 30 of color in each channel. */
    public static int countColor(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 200 && Math.abs(Color.red(c) - Color.red(color)) < 30
                        && Math.abs(Color.green(c) - Color.green(color)) < 30 && Math.abs(Color.blue(c) - Color.blue(color)) < 30) {
                    count++;
                }
            }
        }
        return count;
    }

    /** True once some pixel of the frame is dark (each channel below 100), as text drawn in black is. */
    public boolean hasDarkPixel() {
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int c = shown.getPixel(x, y);
                if (Color.alpha(c) > 200 && Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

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
        return new Canvas(back) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public Canvas lockHardwareCanvas() {
        return lockCanvas();
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        shown = back.copy(Bitmap.Config.ARGB_8888, false);
        posts++;
    }

    /** The last frame posted. */
    public Bitmap frame() {
        return shown;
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
