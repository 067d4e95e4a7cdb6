/*
 * Properties of an image layer that shows a picture file or, for bitmap type 1, a default album
 * bitmap, inside a WidgetImageLayerView built at construction. The picture is kept as a path
 * relative to the widget save directory and is looked up through resolveGlobal under the
 * bitmapPath key. applyLayout, onTimeChanged and loadBitmap decode that path and push the bitmap
 * into the view. setSize keeps the square content area and the paddings in proportion.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.BitmapFactory
import android.view.View
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.view.WidgetImageLayerView
import java.io.File

class WidgetDrawableLayerProperties : BaseWidgetProperties() {

    @JsonName("widgetType")
    override val widgetType: String

    @JsonName("desc")
    private var descText = "图片"

    @JsonName("bitmapPath")
    private var bitmapPath = ""

    /**
     * Side length of the square image content in pixels. setSize divides by it to get its scale
     * ratio, so it must hold the old size until the end of that method.
     */
    @JsonName("size")
    private var size = 0

    @JsonName("bitmapType")
    private var bitmapType = 0

    private var imageLayerView: WidgetImageLayerView

    override var desc: String
        get() = descText
        set(value) {
            descText = value
        }

    override fun applyValue(value: Float) {
        rescale(value)
    }

    /**
     * Derived from the current width and paddings rather than from the size field: width 116 with
     * paddings 8 and 8 gives 100.
     */
    fun getSize(): Int {
        return width - leftPadding - rightPadding
    }

    override val view: View
        get() = imageLayerView

    fun resolveBitmapPath(): String {
        return resolveGlobal("bitmapPath", { bitmapPath }, { it.value.value })
    }

    fun getBitmapAbsolutePath(isKom: Boolean, newDir: Boolean): String {
        return File(WidgetSaveManager.getSaveDir(isKom, newDir),
            resolveBitmapPath()).absolutePath
    }

    fun getBitmapType(): Int {
        return bitmapType
    }

    fun getImageLayerView(): WidgetImageLayerView {
        return imageLayerView
    }

    fun loadBitmap(bitmapPath: String, isKom: Boolean, newDir: Boolean) {
        this.bitmapPath = bitmapPath
        val bitmap = BitmapFactory.decodeFile(getBitmapAbsolutePath(isKom, newDir))
        imageLayerView.setImageBitmap(bitmap)
    }

    /**
     * Types other than 1 only record the value, and the image changes for them on the next
     * applyLayout. Type 1 also overwrites bitmapPath with a fixed string, which drops any picked
     * file path.
     */
    fun applyBitmapType(type: Int) {
        bitmapType = type
        // type 1 shows the music cover instead of a picked file
        if (bitmapType == 1) {
            val pair = PlaceholderTextFormatter.getDefaultAlbumBitmap(width)
            imageLayerView.setImageBitmap(pair.first)
            bitmapPath = "music_bitmap_path"
        }
    }


    /**
     * Always decodes under the save directory for isKom and newDir both false. Any nonzero
     * bitmapType shows the album bitmap.
     */
    override fun applyLayout() {
        super.applyLayout()
        imageLayerView.setBackgroundColor(backgroundColor)
        if (bitmapType == 0) {
            if (resolveBitmapPath().isNotEmpty()) {
                val bitmap = BitmapFactory.decodeFile(getBitmapAbsolutePath(false, false))
                imageLayerView.setImageBitmap(bitmap)
            } else {
                imageLayerView.setImageResource(R.drawable.widgetv3_default_bitmap_icon)
            }
        } else {
            val pair = PlaceholderTextFormatter.getDefaultAlbumBitmap(width)
            imageLayerView.setImageBitmap(pair.first)
        }
    }

    override fun onTimeChanged(time: Long, isKom: Boolean, newDir: Boolean) {
        super.onTimeChanged(time, isKom, newDir)
        fun refreshBitmap() {
            if (resolveBitmapPath().isNotBlank()) {
                val bitmap = BitmapFactory.decodeFile(getBitmapAbsolutePath(isKom, newDir))
                getImageLayerView().setImageBitmap(bitmap)
            } else {
                getImageLayerView().setImageResource(R.drawable.widgetv3_default_bitmap_icon)
            }
        }

        when {
            // Non-positive times always reload. Positive times reload only when a bitmapPath
            // global is bound; otherwise the image is left as it is.
            time <= 0 -> refreshBitmap()
            globals.containsKey("bitmapPath") -> refreshBitmap()
        }
    }

    /**
     * Paddings scale by the new size over the old and are truncated. From size 50 with paddings 4,
     * setSize(100) gives paddings 8 and width and height 8+100+8 = 116.
     */
    fun setSize(size: Int) {
        val scale = size.toFloat() / this.size.toFloat()

        leftPadding = (leftPadding * scale).toInt()
        rightPadding = (rightPadding * scale).toInt()
        topPadding = (topPadding * scale).toInt()
        bottomPadding = (bottomPadding * scale).toInt()

        width = leftPadding + size + rightPadding
        height = topPadding + size + bottomPadding

        this.size = size
    }

    /**
     * size starts equal to the 50 dp width, so the first setSize scales relative to that.
     */
    init {
        imageLayerView = WidgetImageLayerView(BaseApplication.getInstance(), this)
        width = dpToPx(50).toInt()
        height = dpToPx(50).toInt()
        addFlags(256)
        addFlags(8)
        widgetType = "Drawable"
        size = width
    }
}
