/*
 * Wraps one parsed widget config with a renderer to produce its preview. getPreviewSource turns
 * the config's preview path into a local absolute path when that file exists, and otherwise
 * appends the path to a fixed remote base. render draws the whole config onto a canvas of the
 * config's base size. It then copies only the vertical band between the renderer's minTop and
 * maxBottom into a second bitmap. That result is kept so that recycle can release it.
 */
package com.dorsalia.module.main.widget.helper.notification;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.Recyclable;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.WidgetPlugRenderer;

import java.io.File;

public class WidgetPreviewBitmap implements Recyclable {
    private CustomWidgetConfig config;
    private WidgetPlugRenderer renderer;
    private Bitmap bitmap;
    /**
     * Only recycle sets this flag, and isRecycled reports it.
     */
    private boolean recycled = false;

    public WidgetPreviewBitmap(@NonNull CustomWidgetConfig config, WidgetPlugRenderer renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    public CustomWidgetConfig getConfig() {
        return config;
    }

    public String getPreviewSource() {
        if (config != null) {
            File previewFile = new File(config.getPreviewPath());
            if (previewFile.exists()) {
                return previewFile.getAbsolutePath();
            } else {
                return "http://widget-assets.example/" + config.getPreviewPath();
            }
        }
        return null;
    }

    public Bitmap render() {
        if (config != null) {
            int w = config.getBaseOnWidthPx();
            int h = config.getBaseOnHeightPx();
            // A zero or negative base width or height returns null without drawing anything.
            if (w > 0 && h > 0) {
                Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                renderer.drawAll(config, canvas);

                // 裁剪出实际绘制的纵向区域
                int outputW = w;
                // minTop and maxBottom are read after drawAll, so the crop follows whatever bounds
                // that call left on the renderer. For example, w 300, minTop 50 and maxBottom 250
                // give a 300 by 200 bitmap, and the cast drops any fraction. The full drawing is
                // then shifted up by 50, so row 50 lands at the top.
                int outputH = (int) (renderer.maxBottom - renderer.minTop);
                Bitmap finalOutput = Bitmap.createBitmap(outputW, outputH, Bitmap.Config.ARGB_8888);
                Canvas finalCanvas = new Canvas(finalOutput);
                finalCanvas.drawBitmap(output, 0, -renderer.minTop, null);
                // Each call replaces the kept reference, so recycle frees only the latest result.
                return bitmap = finalOutput;
            }
        }
        return null;
    }

    @Override
    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void recycle() {
        this.recycled = true;
        IoUtils.recycleBitmap(bitmap);
        bitmap = null;
    }
}
