/*
 * Rescales a wallpaper layout that was designed for one screen size so it fits the current
 * display. adaptConfig builds a new config, copies the metadata, and records the display size as
 * the new base size. It then walks each plug list and moves every plug's centre with scalePoint,
 * resizes it with widthRatio and heightRatio, and recomputes its left, top, right and bottom
 * bounds. The plug beans are changed in place, and the same list objects end up in the result, so
 * the original and the result share them. The original's base size is overwritten last.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import java.util.List;

public class WallpaperConfigAdapter {

    private Context context;
    /**
     * Reassigned to a fresh config on every adaptConfig call; it holds the most recent result.
     */
    private CustomWallpaperConfig resultConfig;

    public WallpaperConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * 高度方向的缩放比，用来调整子插件的坐标
     */
    private float heightRatio(int baseOnHeightPx) {
        // Float division, e.g. a 2400 px display against a 1920 px design gives 1.25; a base of 0
        // yields Infinity rather than an exception.
        return (1.0f * context.getResources().getDisplayMetrics().heightPixels) / baseOnHeightPx;
    }

    /**
     * 宽度方向的缩放比，用来调整大小
     */
    public float widthRatio(int baseOnWidthPx) {
        // E.g. a 1080 px wide display against a 720 px design gives 1.5; public, unlike
        // heightRatio.
        return (1.0f * context.getResources().getDisplayMetrics().widthPixels) / baseOnWidthPx;
    }

    /**
     * Moves the drawable's centre, then grows its scale by the width ratio only, so it keeps its
     * aspect ratio; bounds are the intrinsic width and height times the new scale, centred on the
     * moved point.
     */
    private void adaptDrawablePlug(DrawablePlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = plugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        plugBean.setLocation(location);

        float ratio = widthRatio(baseOnWidthPx);
        // Must run before the bounds below, which read the updated scale. E.g. width 100, scale 1,
        // ratio 1.5, x 540 gives left 465 and right 615.
        plugBean.setScale(plugBean.getScale() * ratio);
        plugBean.setLeft(location.getX() - plugBean.getWidth() * plugBean.getScale() / 2);
        plugBean.setRight(location.getX() + plugBean.getWidth() * plugBean.getScale() / 2);
        plugBean.setTop(location.getY() - plugBean.getHeight() * plugBean.getScale() / 2);
        plugBean.setBottom(location.getY() + plugBean.getHeight() * plugBean.getScale() / 2);
    }

    private void adaptLinePlug (LinePlugBean linePlugBean, int baseOnWidthPx, int baseOnHeightPx) {
        float size;
        // Style 2 lines follow the width ratio; every other style follows the height ratio.
        if (linePlugBean.getStyle() == 2) {
            size = linePlugBean.getWidth() * widthRatio(baseOnWidthPx);
        } else {
            size = linePlugBean.getWidth() * heightRatio(baseOnHeightPx);
        }
        // The scale is the new length as a fraction of the display height, e.g. 300 / 2400 =
        // 0.125.
        float scale = size * 1f / context.getResources().getDisplayMetrics().heightPixels;
        PlugLocation location = linePlugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        linePlugBean.setLocation(location);

        linePlugBean.setScale(scale);
        linePlugBean.setSize(size);
        // The width is truncated to an int, and the bounds below use that truncated value; the
        // height is not rescaled.
        linePlugBean.setWidth((int) size);
        linePlugBean.setLeft(location.getX() - linePlugBean.getWidth() / 2f);
        linePlugBean.setRight(location.getX() + linePlugBean.getWidth() / 2f);
        linePlugBean.setTop(location.getY() - linePlugBean.getHeight() / 2f);
        linePlugBean.setBottom(location.getY() + linePlugBean.getHeight() / 2f);
    }

    /**
     * Progress plugs always scale by the width ratio; the scale is relative to the display height,
     * as for lines.
     */
    private void adaptProgressPlug (ProgressPlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        float ratio = widthRatio(baseOnWidthPx);
        float size = plugBean.getWidth() * ratio;
        float scale = size * 1f / context.getResources().getDisplayMetrics().heightPixels;
        PlugLocation location = plugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        plugBean.setLocation(location);

        plugBean.setScale(scale);
        plugBean.setSize(size);
        plugBean.setWidth((int) size);
        plugBean.setLeft(location.getX() - plugBean.getWidth() / 2f);
        plugBean.setRight(location.getX() + plugBean.getWidth() / 2f);
        plugBean.setTop(location.getY() - plugBean.getHeight() / 2f);
        plugBean.setBottom(location.getY() + plugBean.getHeight() / 2f);
    }


    /**
     * Scales the centre, then scales the existing half-extents per axis (width by the width ratio,
     * height by the height ratio) around the new centre.
     */
    private void adaptTextPlug(TextPlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = plugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        plugBean.setLocation(location);

        float heightRatio = heightRatio(baseOnHeightPx);
        float widthRatio = widthRatio(baseOnWidthPx);
        // The old width and height are read from the bounds before they are overwritten below;
        // reordering these steps would lose them.
        float width = plugBean.getRight() - plugBean.getLeft();
        float height = plugBean.getBottom() - plugBean.getTop();
        plugBean.setLeft(location.getX() - width / 2 * widthRatio);
        plugBean.setRight(location.getX() + width / 2 * widthRatio);
        plugBean.setTop(location.getY() - height / 2 * heightRatio);
        plugBean.setBottom(location.getY() + height / 2 * heightRatio);
        // Text is replaced with the result of normalizeTimestampPrefix; this is the only content
        // change made to any plug here.
        plugBean.setText(PlaceholderTextUtils.normalizeTimestampPrefix(plugBean.getText()));
    }

    /**
     * The int casts truncate toward zero, e.g. 333 × 1.5 = 499.5 becomes 499.
     */
    private Point scalePoint(float originX, float originY, int baseOnWidthPx, int baseOnHeightPx) {
        float widthRatio = widthRatio(baseOnWidthPx);
        float heightRatio = heightRatio(baseOnHeightPx);
        int newX = (int) (originX * widthRatio);
        int newY = (int) (originY * heightRatio);
        return new Point(newX, newY);
    }

    /**
     * Every plug list on originConfig must be non-null, because size() is called on each without a
     * check.
     */
    public CustomWallpaperConfig adaptConfig(@NonNull CustomWallpaperConfig originConfig) {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        resultConfig = new CustomWallpaperConfig();
        resultConfig.setBgFilePath(originConfig.getBgFilePath());
        resultConfig.setId(originConfig.getId());
        resultConfig.setCoverUrl(originConfig.getCoverUrl());
        resultConfig.setTitle(originConfig.getTitle());
        // The result is based on the current display size, so its plugs need no further scaling on
        // this device.
        resultConfig.setBaseOnWidthPx(context.getResources().getDisplayMetrics().widthPixels);
        resultConfig.setBaseOnHeightPx(context.getResources().getDisplayMetrics().heightPixels);
        resultConfig.setTextSize(DensityUtils.dpToPx(24.0f));
        resultConfig.setDefaultScale(24);
        resultConfig.setCreatedTime(System.currentTimeMillis());
        // Always marked as featured, whatever the original says.
        resultConfig.setFromFeatured(true);
        resultConfig.setUser(originConfig.getUser());
        resultConfig.setDesc(originConfig.getDesc());
        resultConfig.setFontInfo(originConfig.getFontInfo());
        resultConfig.setShortcutList(originConfig.getShortcutList());
        resultConfig.setIntroductionImg(originConfig.getIntroductionImg());
        resultConfig.setLockScreen(originConfig.isLockScreen());
        resultConfig.setBreathScreen(originConfig.isBreathScreen());

        // These are the original's own lists, not copies; the adapt calls below mutate their
        // elements.
        List<TextPlugBean> tempTextPlug = originConfig.getTextPlugList();
        List<LinePlugBean> tempLinePlug = originConfig.getLinePlugList();
        List<DrawablePlugBean> tempDrawablePlug = originConfig.getDrawablePlugList();
        List<ProgressPlugBean> tempProgressPlug = originConfig.getProgressPlugList();

        for (int i = 0; i < tempTextPlug.size(); i++) {
            TextPlugBean textPlugBean = tempTextPlug.get(i);
            // The loops read the original's base size, which is still the design size at this
            // point.
            adaptTextPlug(textPlugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }
        for (int i = 0; i < tempLinePlug.size(); i++) {
            LinePlugBean linePlugBean = tempLinePlug.get(i);
            adaptLinePlug(linePlugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }
        for (int i = 0; i < tempDrawablePlug.size(); i++) {
            DrawablePlugBean plugBean = tempDrawablePlug.get(i);
            adaptDrawablePlug(plugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }
        for (int i = 0; i < tempProgressPlug.size(); i++) {
            ProgressPlugBean plugBean = tempProgressPlug.get(i);
            adaptProgressPlug(plugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }

        resultConfig.setLinePlugList(tempLinePlug);
        resultConfig.setTextPlugList(tempTextPlug);
        resultConfig.setDrawablePlugList(tempDrawablePlug);
        resultConfig.setProgressPlugList(tempProgressPlug);

        // This must follow the loops, because they read these base values. A second call on the
        // same original then sees ratios of 1 and does not rescale the plugs again.
        originConfig.setBaseOnHeightPx(resultConfig.getBaseOnHeightPx());
        originConfig.setBaseOnWidthPx(resultConfig.getBaseOnWidthPx());
        return resultConfig;
    }
}
