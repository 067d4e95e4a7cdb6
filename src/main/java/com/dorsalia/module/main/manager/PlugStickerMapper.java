/*
 * Converts between a stored CustomWallpaperConfig and live stickers on a StickerView, in both
 * directions. loadStickers merges the config's four plug lists by numeric id and builds stickers
 * in ascending id order. It scales each saved position from the config's base screen size to the
 * current display and records every sticker in the caller's IndexedMap under its id.
 * buildConfigFromStickers walks that map back into fresh beans taken from each sticker's mapped
 * bounds, centre and style. It stamps the current display size as the new base and renumbers the
 * bean ids to 0..n-1.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.util.DisplayMetrics;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapePlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlugStickerMapper {

    /**
     * Current display height over the height the config was authored on, for example 1600 / 2400 =
     * 0.667. A base of 0 yields Infinity by float division rather than throwing.
     */
    private float heightRatio(Context context, int baseOnHeightPx) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels * 1f / baseOnHeightPx;
    }

    /**
     * Width counterpart of heightRatio, for example 720 / 1080 = 0.667. All scaling in this class
     * multiplies saved pixel values by these two ratios.
     */
    private float widthRatio(Context context, int baseOnWidthPx) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels * 1f / baseOnWidthPx;
    }

    /**
     * Builds the sticker from the cached path when that path is non-empty, otherwise from the
     * current drawable path, and needs a non-null cache path. It then centres the sticker on the
     * scaled location: with location (540, 1200), base 1080×2400 and a 720×1600 screen, the point
     * is (360, 800), and a 100×60 sticker gets dx = 310, dy = 770. The bean id must parse as a
     * long.
     */
    private SvgSticker createDrawableSticker(Context context, StickerView stickerView, DrawablePlugBean bean, int baseOnWidthPx, int baseOnHeightPx) {
        SvgSticker mSticker;
        if (!bean.getCachePath().isEmpty()) {
            mSticker = new SvgSticker(bean.getCachePath(), bean.getClickType(), Long.valueOf(bean.getId()).longValue());
        } else {
            mSticker = new SvgSticker(bean.getCurrentDrawablePath(), bean.getClickType(), Long.valueOf(bean.getId()).longValue());
        }
        mSticker.setTintColor(bean.getTintColor());
        mSticker.setScaleType(context, bean.getScaleType());
        Point positionPoint = toPoint(context, bean.getLocation().getX(), bean.getLocation().getY(),
                baseOnWidthPx, baseOnHeightPx);
        float dx = positionPoint.x - mSticker.getWidth() / 2f;
        float dy = positionPoint.y - mSticker.getHeight() / 2f;
        // The config JSON is always the current drawable path, even when the sticker was loaded
        // from the cache. buildConfigFromStickers reads it back as the drawable path.
        mSticker.setConfigJson(bean.getCurrentDrawablePath());
        mSticker.setCornerRadius(bean.getCornerRadius());
        mSticker.setBorderColor(bean.getBorderColor());
        // Text size scales by the width ratio only: a saved 30 px on a 1080 base becomes 20 px on
        // a 720 px wide screen.
        float scale = widthRatio(context, baseOnWidthPx);
        float finalTextSize = bean.getTextSize() * scale;
        mSticker.setTextSize(finalTextSize);
        mSticker.setStartColor(bean.getStartColor());
        mSticker.setEndColor(bean.getEndColor());
        stickerView.addSticker(mSticker, 32, false);
        // The centring offset is post-translated after addSticker, so it is applied on top of
        // whatever matrix the sticker has at that point.
        mSticker.getMatrix().postTranslate(dx, dy);
        return mSticker;
    }

    /**
     * Style 2 scales the bean width by the width ratio, and any other style by the height ratio.
     * buildConfigFromStickers writes 1 for vertical lines and 2 otherwise. Example: style 1, width
     * 600, base height 2400 on a 1600 px screen gives scale 400.
     */
    private LineSticker createLineSticker(Context context, StickerView stickerView, LinePlugBean bean, int baseOnWidthPx, int baseOnHeightPx) {
        LineSticker mSticker;
        float scale;
        mSticker = new LineSticker(Long.valueOf(bean.getId()));
        if (bean.getStyle() == 2) {
            scale = widthRatio(context, baseOnWidthPx) * bean.getWidth();
        } else {
            scale = heightRatio(context, baseOnHeightPx) * bean.getWidth();
        }
        // The ratio is the scaled length as a fraction of the application's display height: 400 /
        // 1600 = 0.25. It uses BaseApplication's metrics, not the passed context's.
        float width = scale * 1.0f / BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        mSticker.setRatio(width);
        Point positionPoint = toPoint(context, bean.getLocation().getX(), bean.getLocation().getY(),
                baseOnWidthPx, baseOnHeightPx);
        // The centring offset uses the sticker size after setRatio but before applyPlugBean.
        float dx = positionPoint.x - mSticker.getWidth() / 2f;
        float dy = positionPoint.y - mSticker.getHeight() / 2f;
        stickerView.addSticker(mSticker, 32, false);
        mSticker.applyPlugBean(bean);
        mSticker.getMatrix().postTranslate(dx, dy);
        return mSticker;
    }

    /**
     * The width scales by the width ratio alone, so a 300 px bar on a 1080 base becomes 200 px at
     * 720 px. The height comes from the sticker itself.
     */
    private ProgressSticker createProgressSticker(Context context, StickerView stickerView, ProgressPlugBean bean, int baseOnWidthPx, int baseOnHeightPx) {
        ProgressSticker mSticker = new ProgressSticker(Long.valueOf(bean.getId()));
        float scale = widthRatio(context, baseOnWidthPx) * bean.getWidth();
        mSticker.setWidth(scale);
        Point positionPoint = toPoint(context, bean.getLocation().getX(), bean.getLocation().getY(),
                baseOnWidthPx, baseOnHeightPx);
        float dx = positionPoint.x - mSticker.getWidth() / 2f;
        float dy = positionPoint.y - mSticker.getHeight() / 2f;
        stickerView.addSticker(mSticker, 32, false);
        // The bean is applied after dx and dy are measured, so centring uses the size set by
        // setWidth, not any size the bean's other fields might produce.
        mSticker.applyPlugBean(bean);
        mSticker.getMatrix().postTranslate(dx, dy);
        return mSticker;
    }

    /**
     * The bean's style value is passed as the elevation. The offset is measured on the fresh
     * sticker, before readFrom copies the bean in.
     */
    private ShapeSticker createShapeSticker(Context context, StickerView stickerView, ShapePlugBean bean, int baseOnWidthPx, int baseOnHeightPx) {
        ShapeSticker mSticker = new ShapeSticker(Long.valueOf(bean.getId()));
        mSticker.setElevation(bean.getStyle());
        Point positionPoint = toPoint(context, bean.getLocation().getX(), bean.getLocation().getY(),
                baseOnWidthPx, baseOnHeightPx);
        float dx = positionPoint.x - mSticker.getWidth() / 2f;
        float dy = positionPoint.y - mSticker.getHeight() / 2f;
        stickerView.addSticker(mSticker, 32, false);
        mSticker.readFrom(bean);
        mSticker.getMatrix().postTranslate(dx, dy);
        return mSticker;
    }


    /**
     * Horizontal placement depends on the bean's alignment. Null or ALIGN_NORMAL moves the
     * laid-out left edge to the bean's scaled left, ALIGN_CENTER centres on the scaled location x,
     * and any other alignment moves the right edge to the scaled bean right. Example: left 108 on
     * a 1080 base at 720 px is 72, so bounds left 10 gives dx = 62.
     */
    private TextSticker createTextSticker(Context context, StickerView stickerView, TextPlugBean bean, int baseOnWidthPx, int baseOnHeightPx) {
        TextSticker mSticker = new TextSticker(Long.valueOf(bean.getId()));
        Point positionPoint = toPoint(context, bean.getLocation().getX(), bean.getLocation().getY(), baseOnWidthPx, baseOnHeightPx);
        float dx, dy;
        // applyBean and updateLayout must run before getMappedBound and getHeight. Otherwise the
        // offsets are measured against the sticker before its text is laid out.
        stickerView.addSticker(mSticker, 32, false);
        mSticker.applyBean(bean);
        mSticker.updateLayout();
        RectF rectF = mSticker.getMappedBounds();
        if (bean.getAlignment() == null) {
            dx = widthRatio(context, baseOnWidthPx) * bean.getLeft() - rectF.left;
        } else if (bean.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
            dx = widthRatio(context, baseOnWidthPx) * bean.getLeft() - rectF.left;
            Logger.logInfo("test_align:",
                    "final2;" + dx
            );
        } else if (bean.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
            dx = positionPoint.x - rectF.centerX();
        } else {
            dx = widthRatio(context, baseOnWidthPx) * bean.getRight() - rectF.right;
        }
        // Vertical placement always centres on the location y, using the sticker's unmapped height
        // rather than the mapped bounds used for dx.
        dy = positionPoint.y - mSticker.getHeight() / 2f;
        mSticker.getMatrix().postTranslate(dx, dy);
        return mSticker;
    }




    /**
     * 把定义在与手机屏幕尺寸固定比例下的坐标进行调整，转换为目标尺寸的坐标
     */
    private Point toPoint(Context context, float x, float y, int baseOnWidthPx, int baseOnHeightPx) {
        float scaleX = widthRatio(context, baseOnWidthPx);
        float scaleY = heightRatio(context, baseOnHeightPx);
        // The int casts truncate toward zero: x = 541 at ratio 720/1080 gives 360.67, stored as
        // 360.
        return new Point((int) (x * scaleX), (int) (y * scaleY));
    }

    /**
     * Clears itemList first, so afterwards it holds only the stickers built here, keyed by bean
     * id. Ids must parse as longs, and every list must be non-null. Beans sharing an id collapse
     * to one, and the later list wins in the order text, line, drawable, progress.
     */
    public void loadStickers(Context context, StickerView stickerView, CustomWallpaperConfig config, IndexedMap<StickerItem> itemList) {
        List<TextPlugBean> textPlugList = config.getTextPlugList();
        List<LinePlugBean> linePlugList = config.getLinePlugList();
        List<DrawablePlugBean> drawablePlugList = config.getDrawablePlugList();
        List<ProgressPlugBean> progressPlugBeanList = config.getProgressPlugList();
        ThemeFontBean fontBean = config.getFontInfo();

        HashMap<Long, BasePlugBean> resorted = new HashMap<>();

        itemList.clear();

        for (int i = 0; i < textPlugList.size(); ++i) {
            TextPlugBean bean = textPlugList.get(i);
            resorted.put(Long.valueOf(bean.getId()), bean);
        }
        for (int i = 0; i < linePlugList.size(); ++i) {
            LinePlugBean bean = linePlugList.get(i);
            resorted.put(Long.valueOf(bean.getId()), bean);
        }
        for (int i = 0; i < drawablePlugList.size(); ++i) {
            DrawablePlugBean bean = drawablePlugList.get(i);
            resorted.put(Long.valueOf(bean.getId()), bean);
        }
        for (int i = 0; i < progressPlugBeanList.size(); ++i) {
            ProgressPlugBean bean = progressPlugBeanList.get(i);
            resorted.put(Long.valueOf(bean.getId()), bean);
        }
        // Sorting the Long keys makes stickers get added to the view in ascending id order. That
        // is the order buildConfigFromStickers preserves when it renumbers ids.
        Object[] resortedKey = resorted.keySet().toArray();
        Arrays.sort(resortedKey);
        // A bean matching none of the type checks is still stored, with a null item under its id.
        for (int i = 0; i < resorted.size(); ++i) {
            BasePlugBean bean = resorted.get(resortedKey[i]);
            StickerItem stickerItem = null;
            if (bean instanceof TextPlugBean) {
                // The font path is written into the config's own text bean, so the passed config
                // is changed as a side effect.
                if (fontBean != null) {
                    ((TextPlugBean) bean).setFontPath(fontBean.getFontPath());
                }
                stickerItem = createTextSticker(context, stickerView, (TextPlugBean) bean, config.getBaseOnWidthPx(), config.getBaseOnHeightPx());
            } else if (bean instanceof LinePlugBean) {
                stickerItem = createLineSticker(context, stickerView, (LinePlugBean) bean, config.getBaseOnWidthPx(), config.getBaseOnHeightPx());
            } else if (bean instanceof DrawablePlugBean) {
                stickerItem = createDrawableSticker(context, stickerView, (DrawablePlugBean) bean, config.getBaseOnWidthPx(), config.getBaseOnHeightPx());
            } else if (bean instanceof ProgressPlugBean) {
                stickerItem = createProgressSticker(context, stickerView, (ProgressPlugBean) bean, config.getBaseOnWidthPx(), config.getBaseOnHeightPx());
            } else if (bean instanceof ShapePlugBean) {
                stickerItem = createShapeSticker(context, stickerView, (ShapePlugBean) bean, config.getBaseOnWidthPx(), config.getBaseOnHeightPx());
            }
            itemList.put(Long.valueOf(bean.getId()), stickerItem);
        }
        resorted.clear();
    }

    /**
     * Fills the passed config in place and returns the same object. Items are read in itemList
     * index order, and each key becomes the bean id before the renumbering at the end.
     */
    public CustomWallpaperConfig buildConfigFromStickers(CustomWallpaperConfig config, IndexedMap<StickerItem> itemList) {
        List<TextPlugBean> textPlugBeanList = new ArrayList<>();
        List<LinePlugBean> linePlugBeanList = new ArrayList<>();
        List<DrawablePlugBean> drawablePlugBeanList = new ArrayList<>();
        List<ProgressPlugBean> progressPlugBeanList = new ArrayList<>();
        //背景图路径不为空但文件不存在时，改用默认的编辑背景图
        String bgFilePath = config.getBgFilePath();
        // An empty path is kept unchanged rather than replaced by the default image. Only a
        // non-empty path whose file is missing is swapped.
        String imagePath = (StringUtils2.isEmpty(bgFilePath)) || (FileExUtils.exists(new File(bgFilePath))) ? bgFilePath
                : new File(AppDirectories.getCacheDir("images"), "default_custom_plug_edit_bg.png").getAbsolutePath();
        config.setBgFilePath(imagePath);
        // The base size becomes the current display. Positions are saved in current pixels, and a
        // later loadStickers on the same screen therefore gets ratios of 1.
        config.setBaseOnWidthPx(BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels);
        config.setBaseOnHeightPx(BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels);

        for (int i = 0; i < itemList.size(); ++i) {
            long tag = itemList.keyAt(i);
            // Null items and sticker types without a branch below, such as ShapeSticker, fail
            // every instanceof check and are left out of the config.
            StickerItem stickerItem = itemList.get(tag);
            if (stickerItem instanceof TextSticker) {
                TextPlugBean textPlugBean = new TextPlugBean();
                textPlugBean.setId(String.valueOf(tag));
                TextSticker textSticker = (TextSticker) stickerItem;
                textPlugBean.setText(textSticker.getInputText());
                textPlugBean.setColor(textSticker.getTextColor());
                textPlugBean.setHeight(stickerItem.getHeight());
                textPlugBean.setWidth(stickerItem.getWidth());
                textPlugBean.setRotation(stickerItem.getRotationDegrees());
                textPlugBean.setScale(textSticker.getScaleLevel());
                textPlugBean.setAlpha(textSticker.getAlpha());
                // The sticker's tag string is saved as the jump path; the SVG branch does the
                // same.
                textPlugBean.setJumpAppPath(stickerItem.getTag());
                RectF rectF = stickerItem.getMappedBounds();
                textPlugBean.setLeft(rectF.left);
                textPlugBean.setRight(rectF.right);
                textPlugBean.setTop(rectF.top);
                textPlugBean.setBottom(rectF.bottom);
                textPlugBean.setLetterSpacing(textSticker.getLetterSpacing());
                textPlugBean.setLineSpacing(textSticker.getLineSpacing());
                textPlugBean.setTextShadowRadius(textSticker.getShadowRadius());
                textPlugBean.setShadowColor(textSticker.getShadowColor());
                textPlugBean.setStrokeWidth(textSticker.getStrokeWidth());
                textPlugBean.setStrokeColor(textSticker.getStrokeColor());
                textPlugBean.setTextMode(textSticker.getTextFlags());
                // The mapped centre is what loadStickers later passes to toPoint as the location,
                // so a round trip on the same screen puts the sticker back at this centre.
                PointF pointF = stickerItem.getMappedCenter();
                textPlugBean.setLocation(new PlugLocation(pointF.x, pointF.y));
                textPlugBeanList.add(textPlugBean);
            } else if (stickerItem instanceof LineSticker) {
                LinePlugBean linePlugBean = new LinePlugBean();
                linePlugBean.setId(String.valueOf(tag));
                linePlugBean.setStrokeWidth(((LineSticker) stickerItem).getStrokeWidth());
                // Vertical maps to style 1 and every other orientation to 2, matching the
                // width/height ratio choice in createLineSticker.
                linePlugBean.setStyle(((LineSticker) stickerItem).getOrientation() == LineSticker.LineOrientation.VERTICAL ? 1 : 2);
                linePlugBean.setColor(((LineSticker) stickerItem).getColor());
                linePlugBean.setHeight(stickerItem.getHeight());
                linePlugBean.setWidth(stickerItem.getWidth());
                linePlugBean.setLineId(((LineSticker) stickerItem).getLineStyle());
                linePlugBean.setRotation(stickerItem.getRotationDegrees());
                // The ratio is saved as the scale, but createLineSticker rebuilds the ratio from
                // the bean width, not from this value.
                linePlugBean.setScale(((LineSticker) stickerItem).getRatio());
                linePlugBean.setAlpha(((LineSticker) stickerItem).getAlpha());
                RectF rectF = stickerItem.getMappedBounds();
                linePlugBean.setLeft(rectF.left);
                linePlugBean.setRight(rectF.right);
                linePlugBean.setTop(rectF.top);
                linePlugBean.setBottom(rectF.bottom);
                PointF pointF = stickerItem.getMappedCenter();
                linePlugBean.setLocation(new PlugLocation(pointF.x, pointF.y));
                linePlugBeanList.add(linePlugBean);
            } else if (stickerItem instanceof SvgSticker) {
                // getConfigJson returns the path createDrawableSticker stored, which is saved as
                // the drawable path.
                String absolutePath = ((SvgSticker) stickerItem).getConfigJson();
                String imgUrl = stickerItem.getTag();
                DrawablePlugBean drawable = new DrawablePlugBean();
                drawable.setId(String.valueOf(tag));
                drawable.setDrawablePath(absolutePath);
                RectF rectF = stickerItem.getMappedBounds();
                drawable.setLeft(rectF.left);
                drawable.setRight(rectF.right);
                drawable.setTop(rectF.top);
                drawable.setBottom(rectF.bottom);
                drawable.setScale(stickerItem.getScaleFactor());
                drawable.setWidth(stickerItem.getWidth());
                drawable.setHeight(stickerItem.getHeight());
                drawable.setRotation(stickerItem.getRotationDegrees());
                drawable.setAlpha(((SvgSticker) stickerItem).getAlpha());
                drawable.setJumpAppPath(imgUrl);
                // Fill and stroke colour are both taken from the single paint colour.
                drawable.setFillColor(((SvgSticker) stickerItem).getPaintColor());
                drawable.setStrokeColor(((SvgSticker) stickerItem).getPaintColor());
                PointF pointF = stickerItem.getMappedCenter();
                drawable.setLocation(new PlugLocation(pointF.x, pointF.y));
                drawablePlugBeanList.add(drawable);
            } else if (stickerItem instanceof ProgressSticker) {
                ProgressPlugBean progressPlugBean = new ProgressPlugBean();
                progressPlugBean.setId(String.valueOf(tag));
                ProgressSticker progressSticker = (ProgressSticker) stickerItem;
                progressPlugBean.setProgressId(progressSticker.getShape());
                progressPlugBean.setWidth(stickerItem.getWidth());
                progressPlugBean.setHeight(stickerItem.getHeight());
                progressPlugBean.setColor(progressSticker.getColor());
                progressPlugBean.setBackgroundColor(progressSticker.getBackgroundColor());
                progressPlugBean.setStartTime(progressSticker.getStartTime());
                progressPlugBean.setTargetTime(progressSticker.getTargetTime());
                progressPlugBean.setCornerRadius(progressSticker.getCornerRadius());
                RectF rectF = stickerItem.getMappedBounds();
                progressPlugBean.setLeft(rectF.left);
                progressPlugBean.setRight(rectF.right);
                progressPlugBean.setTop(rectF.top);
                progressPlugBean.setBottom(rectF.bottom);
                PointF pointF = stickerItem.getMappedCenter();
                progressPlugBean.setLocation(new PlugLocation(pointF.x, pointF.y));
                progressPlugBeanList.add(progressPlugBean);
            }
        }
        // Text size and default scale are reset to fixed values on every build, whatever the
        // config held before.
        config.setTextSize(DensityUtils.dpToPx(24.0F));
        config.setDefaultScale(24);
        config.setLinePlugList(linePlugBeanList);
        config.setTextPlugList(textPlugBeanList);
        config.setProgressPlugList(progressPlugBeanList);
        config.setDrawablePlugList(drawablePlugBeanList);
        // The creation time is overwritten with the current time on every build.
        config.setCreatedTime(System.currentTimeMillis());
        config.setFontInfo(config.getFontInfo());

        // Renumbering: the new beans are gathered by their current ids, sorted, and given ids
        // 0..n-1 in ascending order. Tags 7, 3 and 12 become 3→"0", 7→"1", 12→"2". The beans are
        // the same objects now in the config lists, so the config's ids change in place. The keys
        // of itemList are not renamed and no longer match the returned config's ids.
        HashMap<Long, BasePlugBean> resorted = new HashMap<>();
        for (int i = 0; i < textPlugBeanList.size(); ++i) {
            TextPlugBean textPlugBean = textPlugBeanList.get(i);
            resorted.put(Long.valueOf(textPlugBean.getId()), textPlugBean);
        }
        for (int i = 0; i < linePlugBeanList.size(); ++i) {
            LinePlugBean linePlugBean = linePlugBeanList.get(i);
            resorted.put(Long.valueOf(linePlugBean.getId()), linePlugBean);
        }
        for (int i = 0; i < drawablePlugBeanList.size(); ++i) {
            DrawablePlugBean drawablePlugBean = drawablePlugBeanList.get(i);
            resorted.put(Long.valueOf(drawablePlugBean.getId()), drawablePlugBean);
        }
        for (int i = 0; i < progressPlugBeanList.size(); ++i) {
            ProgressPlugBean progressPlugBean = progressPlugBeanList.get(i);
            resorted.put(Long.valueOf(progressPlugBean.getId()), progressPlugBean);
        }
        Object[] resortedKey = resorted.keySet().toArray();
        Arrays.sort(resortedKey);
        for (int i = 0; i < resorted.size(); ++i) {
            resorted.get(resortedKey[i]).setId(String.valueOf(i));
        }

        return config;
    }
}
