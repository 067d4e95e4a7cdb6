/*
 * Rescales a widget layout from its design size to a fixed target size taken from
 * WidgetDisplayMetrics rather than from the device display. The target width is always the default
 * scaled width; the target height depends on whether the adapter was built for a long widget.
 * adaptConfig copies the metadata into a new config, then walks seven plug lists. Each per-type
 * method moves the plug's centre through scalePoint and recomputes its scale and bounds using
 * widthRatio and heightRatio. The plugs are mutated in place and the same list objects are shared
 * with the result, and the original's base size is overwritten afterwards.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.IconPlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics;

import java.util.List;

public class WidgetConfigAdapter {
    /**
     * Target width for all ratios; set once in the constructor.
     */
    private int screenWidth;
    /**
     * Target height: the large width for long widgets, otherwise the near-full width.
     */
    private int screenHeight;
    private CustomWidgetConfig resultConfig;

    public WidgetConfigAdapter(Context context) {
        // Defaults to the long-widget target height.
        this(context, true);
    }

    /**
     * forLong is a boxed Boolean, so passing null throws a NullPointerException when it is unboxed
     * in the conditional.
     */
    public WidgetConfigAdapter(Context context, Boolean forLong) {
        this.screenWidth = WidgetDisplayMetrics.getDefaultScaledWidth();
        this.screenHeight = forLong ? WidgetDisplayMetrics.getLargeWidth() : WidgetDisplayMetrics.getNearFullWidth();
    }

    /**
     * 高度方向的缩放比，用来调整子插件的坐标
     */
    private float heightRatio(int baseOnHeightPx) {
        // E.g. a target of 900 against a 600 px design gives 1.5; a base of 0 yields Infinity
        // rather than an exception.
        return (1.0f * screenHeight) / baseOnHeightPx;
    }

    /**
     * 宽度方向的缩放比，用来调整大小
     */
    private float widthRatio(int baseOnWidthPx) {
        return (1.0f * screenWidth) / baseOnWidthPx;
    }

    /**
     * Same rule as for wallpapers: the scale grows by the width ratio only, and the bounds are the
     * intrinsic size times the new scale around the moved centre.
     */
    private void adaptDrawablePlug(DrawablePlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = plugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        plugBean.setLocation(location);

        float ratio = widthRatio(baseOnWidthPx);
        plugBean.setScale(plugBean.getScale() * ratio);
        plugBean.setLeft(location.getX() - plugBean.getWidth() * plugBean.getScale() / 2);
        plugBean.setRight(location.getX() + plugBean.getWidth() * plugBean.getScale() / 2);
        plugBean.setTop(location.getY() - plugBean.getHeight() * plugBean.getScale() / 2);
        plugBean.setBottom(location.getY() + plugBean.getHeight() * plugBean.getScale() / 2);
    }

    /**
     * Besides the centre and scale, the drawable's horizontal offset and inner scale are also
     * multiplied by the width ratio, so the inner image keeps its place relative to the icon.
     */
    private void adaptIconPlug(IconPlugBean iconPlugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = iconPlugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        iconPlugBean.setLocation(location);

        float screenRatio = widthRatio(baseOnWidthPx);
        iconPlugBean.setScale(iconPlugBean.getScale() * screenRatio);
        iconPlugBean.setDrawableTransX(iconPlugBean.getDrawableTransX() * screenRatio);
        iconPlugBean.setDrawableScale(iconPlugBean.getDrawableScale() * screenRatio);
        Logger.logInfo("test_adapt_icon:", "ratio:" + screenRatio);
        Logger.logInfo("test_adapt_icon:", "centerX:" + point.x);
        Logger.logInfo("test_adapt_icon:", "centerY:" + point.y);

        // The bounds use the scale updated above, e.g. width 80, scale 2, centre x 300 gives left
        // 220 and right 380.
        iconPlugBean.setLeft(location.getX() - iconPlugBean.getWidth() * iconPlugBean.getScale() / 2f);
        iconPlugBean.setRight(location.getX() + iconPlugBean.getWidth() * iconPlugBean.getScale() / 2f);
        iconPlugBean.setTop(location.getY() - iconPlugBean.getHeight() * iconPlugBean.getScale() / 2f);
        iconPlugBean.setBottom(location.getY() + iconPlugBean.getHeight() * iconPlugBean.getScale() / 2f);
    }

    private void adaptLinePlug(LinePlugBean linePlugBean, int baseOnWidthPx, int baseOnHeightPx) {
        float size;
        // Style 2 lines follow the width ratio; other styles follow the height ratio.
        if (linePlugBean.getStyle() == 2) {
            size = linePlugBean.getWidth() * widthRatio(baseOnWidthPx);
        } else {
            size = linePlugBean.getWidth() * heightRatio(baseOnHeightPx);
        }
        // Here the scale is relative to the target width, e.g. a 450 px line with screenWidth 900
        // gives 0.5.
        float scale = size * 1f / screenWidth;

        PlugLocation location = linePlugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        linePlugBean.setLocation(location);

        linePlugBean.setScale(scale);
        linePlugBean.setSize(size);
        // The bounds use this truncated int width; the height is left unscaled.
        linePlugBean.setWidth((int) size);
        linePlugBean.setLeft(location.getX() - linePlugBean.getWidth() / 2f);
        linePlugBean.setRight(location.getX() + linePlugBean.getWidth() / 2f);
        linePlugBean.setTop(location.getY() - linePlugBean.getHeight() / 2f);
        linePlugBean.setBottom(location.getY() + linePlugBean.getHeight() / 2f);
    }

    /**
     * Moves the centre and multiplies the scale by the width ratio; the bounds are centred on the
     * new point using the stored width and height as they are.
     */
    private void adaptProgressLinePlug(ProgressLinePlugBean progressLinePlugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = progressLinePlugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        progressLinePlugBean.setLocation(location);

        float screenRatio = widthRatio(baseOnWidthPx);
        progressLinePlugBean.setScale(progressLinePlugBean.getScale() * screenRatio);
        progressLinePlugBean.setLeft(location.getX() - progressLinePlugBean.getWidth() / 2f);
        progressLinePlugBean.setRight(location.getX() + progressLinePlugBean.getWidth() / 2f);
        progressLinePlugBean.setTop(location.getY() - progressLinePlugBean.getHeight() / 2f);
        progressLinePlugBean.setBottom(location.getY() + progressLinePlugBean.getHeight() / 2f);
    }

    /**
     * Always uses the width ratio; the new width is truncated to an int, and the scale is that
     * size over the target width.
     */
    private void adaptProgressPlug(ProgressPlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        float ratio = widthRatio(baseOnWidthPx);
        float size = plugBean.getWidth() * ratio;
        float scale = size * 1f / screenWidth;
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
     * The scale is multiplied by the width ratio, but the bounds come from the stored width and
     * height as they are, without that scale.
     */
    private void adaptShadowPlug(ShapeShadowPlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = plugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        plugBean.setLocation(location);

        float ratio = widthRatio(baseOnWidthPx);
        plugBean.setScale(plugBean.getScale() * ratio);
        plugBean.setLeft(location.getX() - plugBean.getWidth() / 2.0f);
        plugBean.setRight(location.getX() + plugBean.getWidth() / 2.0f);
        plugBean.setTop(location.getY() - plugBean.getHeight() / 2.0f);
        plugBean.setBottom(location.getY() + plugBean.getHeight() / 2.0f);
    }

    /**
     * The old bounds are read before being overwritten; the half-width is scaled by the width
     * ratio and the half-height by the height ratio around the new centre.
     */
    private void adaptTextPlug(TextPlugBean plugBean, int baseOnWidthPx, int baseOnHeightPx) {
        PlugLocation location = plugBean.getLocation();
        Point point = scalePoint(location.getX(), location.getY(), baseOnWidthPx, baseOnHeightPx);
        location.setX(point.x);
        location.setY(point.y);
        plugBean.setLocation(location);

        float heightRatio = heightRatio(baseOnHeightPx);
        float widthRatio = widthRatio(baseOnWidthPx);
        float width = plugBean.getRight() - plugBean.getLeft();
        float height = plugBean.getBottom() - plugBean.getTop();
        plugBean.setLeft(location.getX() - width / 2 * widthRatio);
        plugBean.setRight(location.getX() + width / 2 * widthRatio);
        plugBean.setTop(location.getY() - height / 2 * heightRatio);
        plugBean.setBottom(location.getY() + height / 2 * heightRatio);
        // Text and alignment are written back unchanged, so only geometry changes for text plugs.
        plugBean.setText(plugBean.getText());
        plugBean.setAlignment(plugBean.getAlignment());
    }

    /**
     * The int casts truncate toward zero, e.g. 101 × 1.5 = 151.5 becomes 151.
     */
    private Point scalePoint(float originX, float originY, int baseOnWidthPx, int baseOnHeightPx) {
        float widthRatio = widthRatio(baseOnWidthPx);
        float heightRatio = heightRatio(baseOnHeightPx);
        int newX = (int) (originX * widthRatio);
        int newY = (int) (originY * heightRatio);
        return new Point(newX, newY);
    }

    /**
     * All seven plug lists on originConfig must be non-null, because size() is called on each
     * without a check.
     */
    public CustomWidgetConfig adaptConfig(@NonNull CustomWidgetConfig originConfig) {
        resultConfig = new CustomWidgetConfig();
        resultConfig.setTitle(originConfig.getTitle());
        resultConfig.setDesc(originConfig.getDesc());
        resultConfig.setId(originConfig.getId());
        resultConfig.setExportId(originConfig.getExportId());
        resultConfig.setVersion(originConfig.getVersion());
        resultConfig.setPreviewPath(originConfig.getPreviewPath());
        // The default scale and text size are fixed values, not taken from the original.
        resultConfig.setDefaultScale(24);
        resultConfig.setTextSize(DensityUtils.dpToPx(24.0f));

        // The result is based on the adapter's target size, so adapting it again with the same
        // adapter gives ratios of 1.
        resultConfig.setBaseOnWidthPx(screenWidth);
        resultConfig.setBaseOnHeightPx(screenHeight);
        resultConfig.setCoverWidth(originConfig.getCoverWidth());
        resultConfig.setCoverHeight(originConfig.getCoverHeight());
        resultConfig.setCoverUrl(originConfig.getCoverUrl());
        resultConfig.setScreenshotImgPath(originConfig.getScreenshotImgPath());
        resultConfig.setLongWidget(originConfig.isLongWidget());
        resultConfig.setZipUrl(originConfig.getZipUrl());
        resultConfig.setCreatedTime(System.currentTimeMillis());
        resultConfig.setOriginX(originConfig.getOriginX());
        resultConfig.setOriginY(originConfig.getOriginY());
        resultConfig.setForVip(originConfig.isForVip());
        resultConfig.setFromFeatured(originConfig.isFromFeatured());
        resultConfig.setUser(originConfig.getUser());
        resultConfig.setFontInfo(originConfig.getFontInfo());
        resultConfig.setArticleLink(originConfig.getArticleLink());
        resultConfig.setArticleTitle(originConfig.getArticleTitle());
        resultConfig.setArticleLinkIcon(originConfig.getArticleLinkIcon());
        resultConfig.setArticleLinkType(originConfig.getArticleLinkType());
        resultConfig.setOtherAppendField(originConfig.getOtherAppendField());

        // These are the original's own lists; the loops below mutate their elements in place.
        List<TextPlugBean> tempTextPlug = originConfig.getTextPlugList();
        List<LinePlugBean> tempLinePlug = originConfig.getLinePlugList();
        List<DrawablePlugBean> tempDrawablePlug = originConfig.getDrawablePlugList();
        List<ProgressPlugBean> tempProgressPlug = originConfig.getProgressPlugList();
        List<IconPlugBean> tempIconPlug = originConfig.getIconComponentPlugList();
        List<ShapeShadowPlugBean> tempShadowPlug = originConfig.getShadowList();
        List<ProgressLinePlugBean> tempProgressLinePlug = originConfig.getProgressLineList();

        for (int i = 0; i < tempTextPlug.size(); i++) {
            TextPlugBean textPlugBean = tempTextPlug.get(i);
            // Every loop passes the original's base size, which is still the design size until the
            // overwrite below.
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
        for (int i = 0; i < tempIconPlug.size(); i++) {
            IconPlugBean iconPlugBean = tempIconPlug.get(i);
            adaptIconPlug(iconPlugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }
        for (int i = 0; i < tempShadowPlug.size(); i++) {
            ShapeShadowPlugBean plugBean = tempShadowPlug.get(i);
            adaptShadowPlug(plugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }
        for (int i = 0; i < tempProgressLinePlug.size(); i++) {
            ProgressLinePlugBean progressLinePlugBean = tempProgressLinePlug.get(i);
            adaptProgressLinePlug(progressLinePlugBean, originConfig.getBaseOnWidthPx(), originConfig.getBaseOnHeightPx());
        }

        resultConfig.setLinePlugList(tempLinePlug);
        resultConfig.setTextPlugList(tempTextPlug);
        resultConfig.setDrawablePlugList(tempDrawablePlug);
        resultConfig.setProgressPlugList(tempProgressPlug);
        resultConfig.setIconComponentPlugList(tempIconPlug);
        resultConfig.setShadowList(tempShadowPlug);
        resultConfig.setProgressLineList(tempProgressLinePlug);

        // Must stay after the loops, since they read these base values; afterwards the original
        // reports the target size.
        originConfig.setBaseOnWidthPx(resultConfig.getBaseOnWidthPx());
        originConfig.setBaseOnHeightPx(resultConfig.getBaseOnHeightPx());

        return resultConfig;
    }
}
