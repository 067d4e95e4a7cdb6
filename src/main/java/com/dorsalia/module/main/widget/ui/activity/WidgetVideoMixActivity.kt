package com.dorsalia.module.main.widget.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.WidgetConfigAdapter
import com.dorsalia.module.main.widget.helper.WidgetVideoExporter
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView

/**
 * Exports a widget as a video: the widget is laid over its background on an empty sticker view,
 * WidgetVideoExporter adds one plug per frame and saves each frame as PNG, then reports the result
 * of the video step: where the video was saved, or why it failed.
 */
class WidgetVideoMixActivity : BaseActivity() {
    companion object {
        private const val EXTRA_CONFIG = "diy_widget_data_json_str"

        /**
         * One frame per second, so each plug appears one second after the previous one.
         */
        private const val FRAME_RATE = 1

        @JvmStatic
        fun start(context: Context, config: CustomWidgetConfig) {
            val intent = Intent(context, WidgetVideoMixActivity::class.java)
            intent.putExtra(EXTRA_CONFIG, config.toJSONString())
            context.startActivity(intent)
        }
    }

    private val exporter = WidgetVideoExporter()
    private val stickerMap = IndexedMap<StickerItem>()
    private lateinit var statusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_video_mix)
        statusText = findViewById(R.id.tv_status)
        val config = JsonUtils.readString(intent.getStringExtra(EXTRA_CONFIG), CustomWidgetConfig::class.java)
        val frame = findViewById<View>(R.id.mix_frame)
        val stickerView = findViewById<StickerView>(R.id.stickerView)
        stickerView.setReadOnly(true)
        GlideImageLoader.load(this, config.previewPath, findViewById<ImageView>(R.id.iv_bg))
        exporter.setErrorCallback({ path ->
            BaseApplication.postToMainThread { showResult(getString(R.string.widget_video_mix_saved, path)) }
        }) { msg ->
            BaseApplication.postToMainThread { showResult(msg) }
        }
        exporter.init(stickerView, stickerMap, WidgetConfigAdapter(this).adaptConfig(config))
        statusText.setText(R.string.widget_video_mix_running)
        // The first frame is captured once the frame has been laid out.
        frame.post { exporter.start(this, frame, FRAME_RATE) }
    }

    private fun showResult(msg: String) {
        statusText.text = msg
        ToastUtils.show(msg)
    }
}
