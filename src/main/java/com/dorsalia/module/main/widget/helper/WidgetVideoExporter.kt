/*
 * Renders a widget as a numbered PNG sequence and encodes it into an MP4. init empties the
 * widget_frame folder and collects the config's plug beans by id. start saves the bare view as the
 * first frame. Each saved frame calls back onComplete, which draws the next plug onto the sticker
 * view and saves again, so frames gain one layer at a time until exportVideo runs.
 */
package com.dorsalia.module.main.widget.helper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.manager.WidgetPlugRenderer
import com.dorsalia.module.main.task.ImageCompressTask.CompressListener
import com.dorsalia.module.main.task.ImageCompressTask.Builder as ImageCompressBuilder
import com.dorsalia.module.main.widget.data.bean.BasePlugBean
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.lansosdk.videoeditor.VideoEditor
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * 小插件动画渲染导出图片
 */
class WidgetVideoExporter : CompressListener {
    /**
     * plugIndex counts plugs drawn, going from 0 to plugBeans.size and then one past it, which
     * marks the final frame as saved and export as due.
     */
    private var plugIndex = 0
    private var successCallback: ((String) -> Unit)? = null
    private var errorCallback: ((String) -> Unit)? = null
    private var frameRate = 1
    private var config: CustomWidgetConfig? = null
    private val plugPainter: WidgetPlugRenderer = WidgetPlugRenderer()
    private var view: View? = null
    private var stickerView: StickerView? = null
    private var stickerList: IndexedMap<StickerItem>? = null
    private var context: Context? = null
    private val plugBeans = HashMap<Long, BasePlugBean>()
    private var sortedIds = arrayOf<Long>()
    private var frameDir: String? = null

    /**
     * With 2 plugs: start saves frame01; completions draw plug 0 and save frame02, draw plug 1 and
     * save frame03, then save frame04 with plugIndex 3. The fourth completion exports. A save
     * reported with success false stops the chain here.
     */
    override fun onComplete(success: Boolean, path: String?, uri: Uri?) {
        if (!success) return
        if (plugIndex > plugBeans.size) {
            //导出
            exportVideo()
        } else if (plugIndex == plugBeans.size) {
            //保存最后一张[此图片无图层，直接绘制并保存]
            saveFrame()
            plugIndex++
        } else {
            //绘制元素
            drawNextPlug()
            saveFrame()
        }
    }

    private fun drawNextPlug() {
        if (plugIndex < plugBeans.size) {
            // Plugs are drawn in ascending id order and stay on the sticker view, so each frame
            // contains all earlier plugs.
            val plugBean = plugBeans.get(sortedIds[plugIndex])
            //绘制其他的元素
            plugPainter.initStickerForPlug(plugIndex, stickerView, plugBean, stickerList, config)
            plugIndex++
        }
    }

    private fun saveFrame() {
        // The name is fixed before capture, and frameIndex advances only when a bitmap reaches the
        // save task; a null bitmap saves nothing and no further completion arrives. context must
        // be an Activity because of the cast.
        val fileName = "frame${formatFrameIndex()}.png"
        BitmapUtils.captureViewToCallback(context as Activity, view, object : BitmapUtils.BitmapCallback {
            override fun onBitmapReady(bitmap: Bitmap?) {
                if (bitmap != null) {
                    //保存图片
                    val builder = ImageCompressBuilder()
                    builder.setBitmap(bitmap)
                    builder.setOutputDir(frameDir)
                    builder.setOutputName(fileName)
                    builder.setCallback(null)
                    val task = builder.delete(true)
                    task.setFormat(Bitmap.CompressFormat.PNG)
                    task.setMediaScan(false)
                    task.setCompress(false)
                    task.setListener(this@WidgetVideoExporter)
                    BaseApplication.executeAsync(task.build(context))
                    frameIndex++
                }
            }
        })
    }

    private fun formatFrameIndex(): String {
        // The two-digit padding matches %02d in exportVideo: 7 gives frame07, 12 gives frame12.
        return if (frameIndex >= 10) "$frameIndex" else "0$frameIndex"
    }

    private var frameIndex = 1

    override fun onFailed() {
        // setErrorCallback must run before a save can fail, because the callback is dereferenced
        // with !!.
        errorCallback!!.invoke("合成视频失败\nmsg:图片保存失败")
    }

    fun setErrorCallback(successCallback: ((String) -> Unit)?, errorCallback: ((String) -> Unit)?) {
        this.successCallback = successCallback
        this.errorCallback = errorCallback
    }

    fun init(stickerView: StickerView, stickerList: IndexedMap<StickerItem>, config: CustomWidgetConfig) {
        this.stickerView = stickerView
        this.stickerList = stickerList
        val appDataDir = AppDirectories.getExternalFilesDir()
        val frameDir = File(appDataDir, "widget_frame")
        // Frames from an earlier export are removed so the sequence starts clean at frame01.
        if (FileExUtils.exists(frameDir)) {
            FileUtils.deleteDirectory(frameDir)
        }
        frameDir.mkdirs()
        this.frameDir = frameDir.absolutePath
        loadPlugBeans(config)
    }

    private fun loadPlugBeans(config: CustomWidgetConfig) {
        this.config = config
        // All lists share one map keyed by id, so an id repeated across lists keeps only the later
        // list's bean.
        config.textPlugList.forEach { textPlugBean ->
            plugBeans.put(textPlugBean.id.toLong(), textPlugBean)
        }
        config.linePlugList.forEach { linePlugBean ->
            plugBeans[linePlugBean.id.toLong()] = linePlugBean
        }
        config.progressPlugList.forEach { circleProgressPlugBean ->
            plugBeans[circleProgressPlugBean.id.toLong()] = circleProgressPlugBean
        }
        config.drawablePlugList.forEach { drawablePlugBean ->
            plugBeans[drawablePlugBean.id.toLong()] = drawablePlugBean
        }
        config.iconComponentPlugList.forEach { iconComponentPlugBean ->
            plugBeans[iconComponentPlugBean.id.toLong()] = iconComponentPlugBean
        }
        config.shadowList.forEach { shadowTextPlugBean ->
            plugBeans[shadowTextPlugBean.id.toLong()] = shadowTextPlugBean
        }
        config.progressLineList.forEach { progressLinePlugBean ->
            plugBeans[progressLinePlugBean.id.toLong()] = progressLinePlugBean
        }
        val ids = plugBeans.keys.toTypedArray()
        ids.sort<Long>()
        sortedIds = ids
    }

    fun exportVideo() {
        val videoFileName = "widget_video_${config?.id}.mp4"
        // The command reads frames at frameRate per second and -y overwrites an existing file. The
        // scale filter rounds width and height down to even values for yuv420p, so 301x155 becomes
        // 300x154.
        val outputFile = File(AppDirectories.getPicturesDir(), videoFileName)
        // 构建 FFmpeg 命令
        val cmd = arrayOf(
            "-r", frameRate.toString(),        // 设置输出帧率
            "-vcodec", "png",           // 使用 PNG 编解码器
            "-i", "$frameDir/frame%02d.png", // 输入图像序列路径
            "-vcodec", "libx264",     // 使用 H.264 编码器
            "-crf", "25",             // 设置压缩质量 (0 是无损)
            "-pix_fmt", "yuv420p",    // 像素格式
            "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", // 调整视频尺寸（确保宽高是偶数）
            "-y",// 覆盖输出文件而不询问
            outputFile.absolutePath   // 输出文件路径
        )

        BaseApplication.executeAsync(Runnable {
            // An encoder return of 0 reports the output path; any other value reports the error
            // message.
            if (VideoEditor().executeVideoEditor(cmd) == 0) {
                successCallback?.invoke(outputFile.absolutePath)
            } else {
                errorCallback?.invoke("合成视频失败\n请重试")
            }
        })
    }

    fun start(context: Context, view: View, frameRate: Int) {
        this.context = context
        this.view = view
        this.frameRate = frameRate
        //保存第一张起始图片
        saveFrame()
    }


}
