package com.dorsalia.module.main.widgetv4.view

import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Shader
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.widget.WidgetPaintProperties

/**
 * A layer view whose paint may be filled with a picture (texture or the music cover) instead of a
 * plain colour.
 */
interface ShaderProvider<T : WidgetPaintProperties> {

    val paintProperties: T

    val shader: Shader?
        get() = ShaderUtils.createShader(this)

    object ShaderUtils {
        /**
         * Shader type 1 tiles the picture at the properties' shader path ("music_shader_path" stands
         * for the music cover); any other type, or a picture that cannot be read, gives no shader.
         */
        fun createShader(provider: ShaderProvider<*>): Shader? {
            val properties = provider.paintProperties
            if (properties.getShaderType() != 1) {
                return null
            }
            val path = properties.getShaderPath() ?: return null
            val bitmap = if (path == "music_shader_path") {
                PlaceholderTextFormatter.getDefaultAlbumBitmap(properties.width).first
            } else {
                BitmapFactory.decodeFile(path)
            } ?: return null
            return BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }
}
