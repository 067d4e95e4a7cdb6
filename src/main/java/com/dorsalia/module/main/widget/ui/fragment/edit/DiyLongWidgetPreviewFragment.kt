/*
 * Shows the background preview for a DIY widget being edited and keeps the shown bitmap in
 * previewBitmap for other code to read. initView rebuilds the config from the JSON that
 * newInstance stores under "widget_config", then picks a source. For featured configs it uses a
 * local file when one exists and otherwise a remote URL. For other configs it uses the stored
 * path, or the device wallpaper when that path is empty. loadPreview decodes local paths at once
 * and fetches http paths through Glide, so previewBitmap stays null until that request finishes.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorsalia.lib.instrument.glide.GlideApp
import com.dorsalia.lib.instrument.glide.WallpaperGlideUrl
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.content.base.BaseLazyFragment
import kotlinx.android.synthetic.main.diy_long_widget_preview_fragment.*
import java.io.File

/**
 * 来自精选布局 DIY小组件编辑
 */
@Suppress("PrivatePropertyName")
class DiyLongWidgetPreviewFragment : BaseLazyFragment() {
	private var widgetConfig: CustomWidgetConfig? = null

	//屏幕背景图
	var previewBitmap: Bitmap? = null
		private set
	private var bgImageView: ImageView? = null

	override fun getLayoutId(): Int = R.layout.diy_long_widget_preview_fragment

	override fun initView(savedInstanceState: Bundle?) {
		bgImageView = findViewSafe(R.id.iv_widget_bg) as ImageView
		// The argument is set only by newInstance; without it the non-null assertions below throw.
		val customWidgetConfigJson = arguments!!.getString("widget_config")
		widgetConfig = JsonUtils.readString(customWidgetConfigJson, CustomWidgetConfig::class.java)!!
		if (widgetConfig?.isFromFeatured == true) {
			widgetConfig?.previewPath?.also {
				// Directories and missing files fall through to the remote branch.
				if (File(it).run { isFile && exists() }) {
					loadPreview(it)
				} else {
					// Prefixing the fixed host makes the path start with "http", so loadPreview
					// takes the Glide branch.
					val url = "http://cdn.example/" + it
					loadPreview(url)
				}
			}
		} else {
			val previewPath = widgetConfig!!.previewPath
			// An empty path means no custom preview, so the wallpaper is used instead.
			if (previewPath.isNotEmpty()) {
				loadPreview(previewPath)
			} else {
				//加载壁纸
				val wallpaperDrawable = getWallpaperDrawable()
				if (wallpaperDrawable != null) {
					// The wallpaper is set as imgBg's background, not on bgImageView, and is
					// converted so previewBitmap is still filled.
					imgBg.background = wallpaperDrawable
					previewBitmap = BitmapUtils.drawableToBitmap(wallpaperDrawable)
				}

			}
		}



	}

	/**
	 * Can return null, in which case initView leaves previewBitmap unset.
	 */
	private fun getWallpaperDrawable(): Drawable? {
		val wallpaperManager = WallpaperManager.getInstance(activity)
		return wallpaperManager.drawable
	}

	@SuppressLint("CheckResult")
	private fun loadPreview(path: String) {
		// Any path not starting with "http" (so "https" also goes to Glide) is read as a file and
		// decoded on the calling thread.
		if (!path.startsWith("http")) {
			previewBitmap = BitmapUtils.decodeFile(path)
			bgImageView!!.setImageBitmap(previewBitmap)
			return
		}

		GlideApp.with(this)
				.asBitmap()
				.load(WallpaperGlideUrl(path))
				.format(DecodeFormat.PREFER_ARGB_8888)
				.into(object : CustomTarget<Bitmap>(com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(activity) + 200, com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight(activity)) {
					override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
						bgImageView!!.setImageBitmap(resource)
						previewBitmap = resource
					}

					// Glide may reuse the bitmap after clearing, so the shared reference is
					// dropped too.
					override fun onLoadCleared(placeholder: Drawable?) {
						bgImageView?.setImageDrawable(placeholder)
						previewBitmap = null
					}


				})
	}

	override fun initData() {
	}

	companion object {
		/**
		 * The config travels as JSON so initView can rebuild it after the fragment is recreated.
		 */
		fun newInstance(customWidgetConfig: CustomWidgetConfig): DiyLongWidgetPreviewFragment {
			val fragment = DiyLongWidgetPreviewFragment()
			val bundle = Bundle().apply {
				putString("widget_config", customWidgetConfig.toJSONString())
			}
			fragment.arguments = bundle
			return fragment
		}
	}
}
