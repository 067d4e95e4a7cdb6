/*
 * Renders a custom widget config to a bitmap and keeps that image cached between calls. Drawing
 * goes through the WidgetPlugRenderer: it paints onto a canvas at the config's base size, and the
 * result is then cropped to the vertical band the renderer reports as used. Before a cached image
 * is replaced, four checks compare each update-required plug's current text, progress, chosen
 * drawable and shape-file hash with the values stored in per-kind maps keyed by plug id. bitmap()
 * redraws only when a check reports a change, forceBitmap() always redraws, and recycle() frees
 * the cached image.
 */
package com.dorsalia.module.main.bean.diywidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.Recyclable;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.manager.WidgetPlugRenderer;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetConfigBitmap implements Recyclable {
    private CustomWidgetConfig config;
    private WidgetPlugRenderer helper;

    /**
     * Set only by recycle(), and reported by isRecycled().
     */
    private boolean isRecyclable = false;
    /**
     * The last cropped image. It is null before the first draw, after recycle(), and at the start
     * of forceBitmap().
     */
    private Bitmap currentBitmap;

    /**
     * These maps hold the last seen value per plug id, one map per plug kind: replaced text
     * strings, progress floats, chosen drawable paths and shape-file MD5 hashes. Each map stays
     * empty until its check first runs, and an empty map is what sends the check into its
     * baseline-recording branch.
     */
    private ConcurrentHashMap<Integer, Object> dynamicTextList = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Object> dynamicProgressLineList = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Object> dynamicDrawableLineList = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Object> dynamicShapeDrawableLineList = new ConcurrentHashMap<>();

    /**
     * Height of the last cropped image: maxBottom minus minTop, truncated to int. It is 0 until
     * the first draw and is not reset by recycle().
     */
    private int contentHeight;

    public WidgetConfigBitmap(@NonNull CustomWidgetConfig config, WidgetPlugRenderer helper) {
        this.config = config;
        this.helper = helper;
    }

    public CustomWidgetConfig config() {
        return config;
    }

    public WidgetPlugRenderer getHelper() {
        return helper;
    }

    @Override
    public boolean isRecycled() {
        return isRecyclable;
    }

    @Override
    public void recycle() {
        isRecyclable = true;
        // Frees the cached image and drops the reference, so the next bitmap() call draws from
        // scratch.
        IoUtils.recycleBitmap(currentBitmap);
        currentBitmap = null;
    }

    public Bitmap bitmap() {
        return bitmap(false);
    }

    /**
     * Clears the cache before drawing, so checkUpdate() is skipped and the stored per-plug values
     * are not refreshed by this call.
     */
    public Bitmap forceBitmap() {
        return bitmap(true);
    }

    /**
     * Synchronized because the check and the redraw both read and replace currentBitmap on this
     * instance. Returns null when config is null, when either base dimension is not positive, or
     * when a cached image exists and no check reports a change. Otherwise it returns the newly
     * drawn, cropped image.
     */
    private synchronized Bitmap bitmap(boolean ignoreUpdateWork) {
        if (config == null) {
            return null;
        }
        if (ignoreUpdateWork) {
            IoUtils.recycleBitmap(currentBitmap);
            currentBitmap = null;
        }
        //如果对象中有缓存的图，尝试判断是否需要重绘
        if (currentBitmap != null) {
            //不需要重绘的话，直接返回
            if (checkUpdate() == null) {
                return null;
            } else {
                //进入下面的非空判断进入创建逻辑
                IoUtils.recycleBitmap(currentBitmap);
            }
        }

        // The base size sets the canvas the renderer paints on. Only the width carries over to the
        // cropped result.
        int baseOnWidthPx = config.getBaseOnWidthPx();
        int baseOnHeightPx = config.getBaseOnHeightPx();

        if (!(baseOnWidthPx > 0 && baseOnHeightPx > 0)) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(baseOnWidthPx, baseOnHeightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // drawAll also leaves the topmost and bottommost painted edges in helper.minTop and
        // helper.maxBottom. The crop below reads those fields, so they must be read after this
        // call.
        helper.drawAll(config, canvas);

        float maxBottom = helper.maxBottom;
        float minTop = helper.minTop;

        // Crops to the used band. For a 400x600 base with minTop 50 and maxBottom 350,
        // contentHeight is 300 and the full image is drawn at y = -50. Its row 50 lands on row 0,
        // and rows past 350 fall outside.
        contentHeight = (int) (maxBottom - minTop);
        Bitmap realBitmap = Bitmap.createBitmap(baseOnWidthPx, contentHeight, Bitmap.Config.ARGB_8888);
        Canvas realCanvas = new Canvas(realBitmap);
        realCanvas.drawBitmap(bitmap, 0, -minTop, null);
        currentBitmap = realBitmap;
        return currentBitmap;
    }

    /**
     * Runs the four checks in order and stops at the first one that reports a change, so later
     * checks skip their value refresh on that call. A non-null return means redraw, and null means
     * the cache is current.
     */
    private Bitmap checkUpdate() {
        //需要立即重绘
        if (checkTextContentNeedUpdate(config)) {
            Logger.logInfo("test_update_widget", "!!!更新文本!!!");
            return currentBitmap;
        }
        if (checkProgressLineContentNeedUpdate(config)) {
            Logger.logInfo("test_update_widget", "!!!更新进度条!!!");
            return currentBitmap;
        }
        if (checkDrawableContentNeedUpdate(config)) {
            Logger.logInfo("test_update_widget", "!!!更新图片!!!");
            return currentBitmap;
        }
        if (checkShapeDrawableContentNeedUpdate(config)) {
            Logger.logInfo("test_update_widget", "!!!更新形状图片!!!");
            return currentBitmap;
        }
        return null;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * 作用：根据文本处理结果判断是否需要重新生成
     */
    private boolean checkTextContentNeedUpdate(CustomWidgetConfig config) {
        List<TextPlugBean> textPlugList = config.getTextPlugList();
        if (textPlugList.size() == 0) {
            return false;
        } else {
            // On the first run for this map, it records the replaced text of each update-required
            // plug and reports no change. The baseline therefore comes from the first check after
            // a draw, not from the draw itself.
            if (dynamicTextList.size() == 0) {
                for (TextPlugBean textPlugBean : textPlugList) {
                    if (textPlugBean.isUpdateRequired()) {
                        String curText = PlaceholderTextUtils.replaceTokens(textPlugBean.getText());
                        dynamicTextList.put(Integer.valueOf(textPlugBean.getId()), curText);
                    }
                }
            } else {
                for (TextPlugBean textPlugBean : textPlugList) {
                    if (textPlugBean.isUpdateRequired()) {
                        String curText = PlaceholderTextUtils.replaceTokens(textPlugBean.getText());
                        // Compares by string content. On the first difference it stores the new
                        // text and returns true at once, leaving any other changed plugs to be
                        // caught on later calls.
                        if (!((String) dynamicTextList.get(Integer.valueOf(textPlugBean.getId()))).equals(curText)) {
                            dynamicTextList.put(Integer.valueOf(textPlugBean.getId()), curText);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 进度条内容判断是否需要重新生成函数
     */
    private boolean checkProgressLineContentNeedUpdate(CustomWidgetConfig config) {
        List<ProgressLinePlugBean> progressLineList = config.getProgressLineList();
        if (progressLineList.size() == 0) {
            return false;
        } else {
            // Same baseline-then-compare scheme as the text check, storing a float per plug id.
            if (dynamicProgressLineList.size() == 0) {
                for (ProgressLinePlugBean progressLinePlugBean : progressLineList) {
                    if (progressLinePlugBean.isUpdateRequired()) {
                        float curProgress = PlaceholderTextUtils.getFontScale(progressLinePlugBean.getProgressType());
                        dynamicProgressLineList.put(Integer.valueOf(progressLinePlugBean.getId()), curProgress);
                    }
                }
            } else {
                for (ProgressLinePlugBean progressLinePlugBean : progressLineList) {
                    if (progressLinePlugBean.isUpdateRequired()) {
                        float curProgress = PlaceholderTextUtils.getFontScale(progressLinePlugBean.getProgressType());
                        float sou = (Float) dynamicProgressLineList.get(Integer.valueOf(progressLinePlugBean.getId()));
                        // Changes under 0.01 are ignored. A stored 0.50 against a current 0.505
                        // differs by 0.005 and keeps the cache, while 0.52 differs by 0.02 and
                        // triggers a redraw.
                        if ((Math.abs(sou - curProgress) >= 0.01)) {
                            dynamicProgressLineList.put(Integer.valueOf(progressLinePlugBean.getId()), curProgress);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 图片信息处理结果判断是否需要重新生成
     */
    private boolean checkDrawableContentNeedUpdate(CustomWidgetConfig config) {
        List<DrawablePlugBean> drawablePlugList = config.getDrawablePlugList();
        if (drawablePlugList.size() == 0) {
            return false;
        } else {
            if (dynamicDrawableLineList.size() == 0) {
                for (DrawablePlugBean drawablePlugBean : drawablePlugList) {
                    if (drawablePlugBean.isUpdateRequired()) {
                        Pair<String, Integer> drawablePair = DrawablePlugBean.selectDrawable(drawablePlugBean.getClickType(), drawablePlugBean.getDrawablePaths());
                        // Plugs are skipped while selectDrawable returns null, so they neither
                        // enter the map nor report a change.
                        if (drawablePair != null) {
                            String curDrawable = drawablePair.first;
                            dynamicDrawableLineList.put(Integer.parseInt(drawablePlugBean.getId()), curDrawable);
                        }
                    }
                }
            } else {
                for (DrawablePlugBean drawablePlugBean : drawablePlugList) {
                    if (drawablePlugBean.isUpdateRequired()) {
                        Pair<String, Integer> drawablePair = DrawablePlugBean.selectDrawable(drawablePlugBean.getClickType(), drawablePlugBean.getDrawablePaths());
                        if (drawablePair != null) {
                            String curDrawable = drawablePair.first;
                            // equals is called on the current path, so a plug id missing from the
                            // map compares against null, counts as changed and is then added.
                            if (!curDrawable.equals(dynamicDrawableLineList.get(Integer.valueOf(drawablePlugBean.getId())))) {
                                dynamicDrawableLineList.put(Integer.valueOf(drawablePlugBean.getId()), curDrawable);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 形状图片信息处理结果是否需要重新处理函数
     */
    private boolean checkShapeDrawableContentNeedUpdate(CustomWidgetConfig config) {
        List<ShapeShadowPlugBean> shadowList = config.getShadowList();
        if (shadowList.size() == 0) {
            return false;
        } else {
            if (dynamicShapeDrawableLineList.size() == 0) {
                for (ShapeShadowPlugBean shapeShadowPlugBean : shadowList) {
                    if (shapeShadowPlugBean.isUpdateRequired()) {
                        String shapePathPath = shapeShadowPlugBean.getShapePath();
                        // Shape plugs are tracked by the MD5 of the file content, so rewriting the
                        // file at the same path still triggers a redraw. A missing file is skipped
                        // and reports no change.
                        if (FileExUtils.exists(shapePathPath)){
                            String curDrawableMd5 = Md5Util.md5OfFile(shapePathPath);
                            dynamicShapeDrawableLineList.put(Integer.parseInt(shapeShadowPlugBean.getId()), curDrawableMd5);
                        }
                    }
                }
            } else {
                for (ShapeShadowPlugBean shapeShadowPlugBean : shadowList) {
                    if (shapeShadowPlugBean.isUpdateRequired()) {
                        String shapePathPath = shapeShadowPlugBean.getShapePath();
                        if (FileExUtils.exists(shapePathPath)) {
                            String curDrawableMd5 = Md5Util.md5OfFile(shapePathPath);
                            // As with drawables, a plug id absent from the map compares against
                            // null, is treated as changed and gets stored.
                            if (!curDrawableMd5.equals(dynamicShapeDrawableLineList.get(Integer.valueOf(shapeShadowPlugBean.getId())))) {
                                dynamicShapeDrawableLineList.put(Integer.parseInt(shapeShadowPlugBean.getId()), curDrawableMd5);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
