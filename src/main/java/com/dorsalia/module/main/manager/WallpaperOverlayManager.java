/*
 * Shows a full-screen, semi-transparent image over other apps as a system overlay window, using
 * one ImageView held by a process-wide singleton. show picks the type 1 or type 2 settings from
 * the main config and loads the image and alpha into the view. It attaches the view to the
 * WindowManager only if it is not already attached, and remove detaches it. The added flag keeps
 * addView and removeViewImmediate paired, so each attach is matched by at most one detach.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;

public class WallpaperOverlayManager {

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private boolean added = false; //记录是否添加过视图
    private String imagePath;
    ConfigEditor<String> config;
    private float alpha;

    private static WallpaperOverlayManager instance;
    private Context context;
    private ImageView wallpaperView;

    private WallpaperOverlayManager(Context c) {
        this.context = c.getApplicationContext();
    }

    /**
     * Returns the stored view or a new one. applyConfig stores the result back, so after the first
     * show every call reuses the same ImageView, which may already be attached.
     */
    private ImageView getOrCreateView(){
        if (wallpaperView != null){
            return wallpaperView;
        }
        return new ImageView(context);
    }

    public static WallpaperOverlayManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new WallpaperOverlayManager(ctx);
        }
        return instance;
    }

    /**
     * Any wallpaperType other than 1 or 2 leaves imagePath and alpha as an earlier call set them.
     * Before any call they are null and 0, so the view would load nothing and be fully
     * transparent.
     */
    private void applyConfig(int wallpaperType) {
        config = ConfigCenter.getMainConfig();
        wallpaperView = getOrCreateView();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A new LayoutParams is built on every call, but show passes it to addView only on the
        // first attach. A later call while attached changes only the view's image, alpha and
        // focus, not the window.
        layoutParams = new WindowManager.LayoutParams();
        switch (wallpaperType){
            case 2:
                imagePath = config.getString("wechat_wallpaper_img_path", "");
                // 0.5f is used when no alpha has been saved for this type.
                alpha = config.getFloat("wechat_wallpaper_alpha", 0.5f);
                break;
            case 1:
                imagePath = config.getString("qq_wallpaper_img_path", "");
                alpha = config.getFloat("qq_wallpaper_alpha", 0.5f);
                break;
        }
        // An empty path skips loading, so the view keeps whatever image it had from an earlier
        // call.
        if (!StringUtils2.isEmpty(imagePath)) {
            GlideImageLoader.loadUrl(context, imagePath, wallpaperView);
        }

        //设置LayoutParam
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows;
            // TYPE_PHONE and TYPE_TOAST serve older releases.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            wallpaperView.setFocusableInTouchMode(false);
            wallpaperView.setFocusable(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // NOT_TOUCHABLE and NOT_FOCUSABLE let taps and key input pass through to the app
        // underneath, so the overlay is only visual.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.AnimationBeautifyWallpaper;
        wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The dimming comes from the view's own alpha, not layoutParams.alpha, so it takes effect
        // even while the window is already attached.
        wallpaperView.setAlpha(alpha);
    }


    /**
     * 从window中移除wallpaperView
     */
    public void remove() {
        try {
            if (added) {
                // removeViewImmediate detaches synchronously. Any exception, such as the view no
                // longer being attached, is printed and skips the reset, leaving added true.
                windowManager.removeViewImmediate(wallpaperView);
                added = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {1   /QQ}
     * {2   /微信}
     */
    public void show(int wallpaperType){
        // Type 2 requires VIP. A non-VIP request tears down any overlay that is showing instead of
        // only refusing to add one.
        if (!UserManager.getInstance().isVip() && wallpaperType == 2) {
            remove();
            return;
        }
        applyConfig(wallpaperType);
        if (!added) {
            // If addView throws, for example without overlay permission, the exception leaves show
            // before added is set, so the flag stays false.
            windowManager.addView(wallpaperView, layoutParams);
        }
        added = true;
    }
}
