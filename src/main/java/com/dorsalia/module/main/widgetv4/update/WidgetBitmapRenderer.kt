/*
 * Draws a CustomWidgetConfigV2's root layer container onto an ARGB_8888 bitmap and keeps the
 * latest bitmap so it can be recycled later. Both getters go through the synchronized
 * renderBitmap, so renders on one instance do not overlap. recycle releases the kept bitmap and
 * marks the instance.
 */
package com.dorsalia.module.main.widgetv4.update

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.dorsalia.lib.instrument.utils.IoUtils
import com.dorsalia.lib.instrument.utils.Recyclable
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2

/**
 * 小部件渲染器
 * 负责将CustomWidgetConfigV2渲染为Bitmap 并缓存
 */
class WidgetBitmapRenderer(private val customWidgetConfig: CustomWidgetConfigV2) : Recyclable {

    private var recycled = false
    private var bitmap: Bitmap? = null

    @Synchronized
    private fun renderBitmap(fresh: Boolean): Bitmap? {
        if (this.customWidgetConfig == null) {
            return null
        }
        // In both modes the previous bitmap is recycled and a new one is drawn; fresh also clears
        // the field first.
        if (fresh) {
            IoUtils.recycleBitmap(this.bitmap)
            this.bitmap = null
        }
        if (this.bitmap != null) {
            IoUtils.recycleBitmap(this.bitmap)
        }
        // Starts at 800x1200 and is replaced when the config size differs. A 400x300 config gets a
        // second 400x300 bitmap; only an exact 800x1200 config keeps the first.
        var bitmap: Bitmap = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888)
        if (bitmap.width != customWidgetConfig.rootLayerContainerProperties.width ||
            bitmap.height != customWidgetConfig.rootLayerContainerProperties.height
        ) {
            // 尺寸与配置不一致时按配置尺寸重新创建
            bitmap = Bitmap.createBitmap(
                customWidgetConfig.rootLayerContainerProperties.width, customWidgetConfig.rootLayerContainerProperties.height,
                Bitmap.Config.ARGB_8888
            )
        }

        // The bitmap is erased to transparent before the container draws, so drawing starts from
        // fully transparent pixels.
        val canvas = Canvas(bitmap)
        // 首先清空绘制内容
        bitmap.eraseColor(Color.TRANSPARENT)

        // 绘制内容
        customWidgetConfig.rootLayerContainerProperties.drawOnCanvas(canvas)
        this.bitmap = bitmap
        return bitmap
    }

    /**
     * 获取bitmap
     *
     * @return bitmap
     */
    fun getBitmap(): Bitmap? {
        return renderBitmap(false)
    }

    /**
     * 强制重新渲染bitmap
     *
     * @return bitmap
     */
    fun getFreshBitmap(): Bitmap? {
        return renderBitmap(true)
    }

    /**
     * 获取插件配置
     *
     * @return customWidgetConfig
     */
    fun getCustomWidgetConfig(): CustomWidgetConfigV2 {
        return customWidgetConfig
    }

    override fun isRecycled(): Boolean {
        return this.recycled
    }

    /**
     * Only the kept bitmap is released; the config stays reachable through getCustomWidgetConfig.
     */
    override fun recycle() {
        recycled = true
        IoUtils.recycleBitmap(this.bitmap)
        this.bitmap = null
    }
}
