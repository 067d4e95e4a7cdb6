/*
 * Lets the user pick a colour from anywhere on screen by mirroring the display through
 * MediaProjection into an ImageReader and reading the pixel under the finger. startColorPicking
 * asks for capture consent on first use, and the host must forward the activity result to
 * onProjectionResult, which builds the virtual display and hands its reader to ScreenPixelReader.
 * While isPicking is set, handleColorPickTouch moves a magnifier to the finger and reports the
 * colour through onColorPicked and a ColorTag event. 1.5 s after the last touch it hides, stops
 * picking and saves the colour; stopScreenReader releases everything.
 */
package com.dorsalia.module.main.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.view.colorPicker.CircleColorView
import com.dorsalia.module.main.view.colorPicker.SizeAndChangeColorView
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorTag

/**
 * @Description: 获取屏幕某个像素点的颜色值，要求版本在21（5.0）以上
 */
object ScreenReaderManager {
    /**
     * Set before the consent request; onProjectionResult needs it to turn the result into a
     * MediaProjection.
     */
    private var projectionManager: MediaProjectionManager? = null
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var currentImageReader: ImageReader? = null
    /**
     * The fragment whose activity supplies display metrics in createVirtualDisplay; it is kept
     * until stopScreenReader.
     */
    private var mContext: Fragment? = null
    var colorPickerLayout: RelativeLayout? = null
    var colorCircleView: CircleColorView? = null
    /**
     * Once true, startColorPicking toggles picking instead of asking for consent again.
     */
    private var projectionGranted = false
    private var isPicking = false
    /**
     * The last fragment's toString(), sent with each ColorTag so listeners can tell which screen
     * picked the colour.
     */
    private var lastContextKey = ""
    /**
     * Handler() binds to the looper of the thread that first touches this object. Both flows share
     * it, so each removeCallbacksAndMessages(null) also cancels the other flow's pending hide.
     */
    private val uiHandler = Handler()
    /**
     * Colour -1 with a synthetic event is a marker: its action is -2 when the picker opens and
     * INVALID_POINTER_ID when it hides.
     */
    var onColorPicked: (Int, MotionEvent) -> Unit = { _, _ -> }
    /**
     * Idle time before the picker hides itself, counted from the last touch or from
     * showColorPicker.
     */
    private var colorPickDelayMs = 1500L

    /**
     * 记录最近颜色
     */
    private fun saveRecentColor(color: Int) {
        RecentColorManager.addRecentColor(color)
    }

    @JvmStatic
    fun disablePicking() {
        isPicking = false
    }

    @JvmStatic
    fun getPixelColor(x: Int, y: Int): Int {
        // API 21 以下不支持录屏，直接返回
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show("系统版本太低不支持此功能")
            Color.WHITE
        } else ScreenPixelReader.getPixel(x, y)
    }

    /**
     * 开始截图取像素点颜色
     */
    @JvmStatic
    fun startColorPicking(context: Fragment) {
        // First use: store the fragment and request consent with request code 1, which
        // onProjectionResult checks; the picker is shown while the dialog is still pending.
        if (!projectionGranted) {
            mContext = context
            // API 21 以下不支持录屏，直接返回
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ToastUtils.show("系统版本太低不支持此功能")
                return
            }
            projectionManager =
                context.requireActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            context.startActivityForResult(
                projectionManager!!.createScreenCaptureIntent(),
                1
            )
        } else {
            // After consent, each call turns picking on or off.
            isPicking = !isPicking
        }
        showColorPicker()
        // A different fragment always turns picking on, overriding the toggle above.
        if (lastContextKey != context.toString()) {
            isPicking = true
        }
        projectionGranted = projectionGranted
        lastContextKey = context.toString()
    }

    @JvmStatic
    fun onProjectionResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // API 21 以下不支持录屏，直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show("系统版本太低不支持此功能")
            return
        }
        // Other request codes are ignored, so the host may forward every result.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                ToastUtils.show("User cancelled!")
                return
            }
            mediaProjection = projectionManager!!.getMediaProjection(resultCode, data!!)
            createVirtualDisplay()
            projectionGranted = true
            isPicking = true
        }
    }

    @RequiresApi(21)
    @JvmStatic
    fun stopScreenReader() {
        projectionGranted = false
        isPicking = false
        virtualDisplay?.release()
        virtualDisplay = null
        ScreenPixelReader.setImageReader(null)
        currentImageReader?.close()
        currentImageReader = null
        mediaProjection?.stop()
        mediaProjection = null
        mContext = null
        projectionManager = null
    }

    @JvmStatic
    fun handleColorPickTouch(view: View, event: MotionEvent, activity: FragmentActivity): Boolean {
        // When not picking, it returns false so the touch goes on to other handlers.
        if (isPicking) {
            // Raw coordinates are screen-absolute, matching the mirrored display; event.x and
            // event.y are view-relative and only place the magnifier.
            val x: Int = event.rawX.toInt()
            val y: Int = event.rawY.toInt()
            val marginX: Int = event.x.toInt()
            val marginY: Int = event.y.toInt()
            val mainContent = view.findViewById<SizeAndChangeColorView>(R.id.rl_color)
            mainContent.visibility = View.VISIBLE
            // 获取需要设置margins属性的mainContent的LayoutParams对象
            val params = mainContent.layoutParams as RelativeLayout.LayoutParams
            // 点击取色时，刷新模板颜色
            mainContent.handleTouch(event)
            // 触摸移动时会取中心点颜色，故中心点为手指位置，需要扣除模板框宽高的一半
            params.leftMargin = marginX - mainContent.width / 2
            params.topMargin = marginY - mainContent.height / 2
            mainContent.layoutParams = params
            val color = getPixelColor(x, y)
            mainContent.setCircleColor(color)
            //使模板框外圈可以旋转
            mainContent.setDrawMode(1)
            this.colorCircleView?.setEdgeColor(color)
            this.onColorPicked.invoke(color, event)
            notifyColorChanged(color)
            // Each touch restarts the 1.5 s timer, so the picker stays while the finger moves and
            // only the last colour is saved.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({
                this.colorCircleView?.visibility = View.VISIBLE
                mainContent.setCircleColor(Color.parseColor("#00FFFFFF"))
                mainContent.visibility = View.GONE
                disablePicking()
                saveRecentColor(color)
                this.colorCircleView?.setEdgeColor(Color.parseColor("#FFFFFFFF"))
                onColorPicked.invoke(-1, MotionEvent.obtain(0L, 0L, MotionEvent.INVALID_POINTER_ID, 0f, 0f, 0))
            }, colorPickDelayMs)
            return true
        }
        return false
    }

    @JvmStatic
    fun notifyColorChanged(color: Int) {
        // toHexString writes alpha first without padding, so 0xFF00FF00 gives "#ff00ff00".
        EventManager.post(ColorTag("#" + Integer.toHexString(color), lastContextKey))
    }

    /**
     * 创建虚拟屏幕获取显示数据
     */
    @RequiresApi(21)
    private fun createVirtualDisplay() {
        val dm = DisplayMetrics()
        val activity = mContext!!.requireActivity()
        // Real metrics include the system bars, so the mirror covers the whole screen and raw
        // touch coordinates map one to one.
        activity.windowManager.defaultDisplay.getRealMetrics(dm)
        // Releases the earlier display when consent is granted again.
        virtualDisplay?.release()
        // maxImages 1 allows only one frame to be held, so ScreenPixelReader closes each image
        // after copying it.
        val imageReader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 1)
        virtualDisplay = mediaProjection!!.createVirtualDisplay(
            "ScreenCapture",
            dm.widthPixels, dm.heightPixels, dm.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            imageReader.surface, null, null
        )
        // The new reader is handed over before the old one is closed.
        ScreenPixelReader.setImageReader(imageReader)
        currentImageReader?.close()
        currentImageReader = imageReader
    }

    /**
     * Places colorPickerLayout at half the screen width and 30% of its height and previews the
     * pixel there. Before consent, no reader exists and the preview is white.
     */
    private fun showColorPicker() {
        this.colorPickerLayout?.let {
            it.visible()
            onColorPicked.invoke(-1, MotionEvent.obtain(0L, 0L, -2, 0f, 0f, 0))
            val params: RelativeLayout.LayoutParams = it.layoutParams as RelativeLayout.LayoutParams
            //控制长度和宽度
            params.leftMargin = (com.app.hubert.guide.util.ScreenUtils.getScreenWidth(it.context) * 0.5).toInt() //设置左边的距离
            params.topMargin = (com.app.hubert.guide.util.ScreenUtils.getScreenHeight(it.context) * 0.3).toInt() //设置顶部的距离
            val color =
                getPixelColor(
                    params.leftMargin,
                    params.topMargin
                )
            this.colorCircleView?.setCircleColor(color)
            it.layoutParams = params
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({
                it.visibility = View.GONE
                disablePicking()
                onColorPicked.invoke(-1, MotionEvent.obtain(0L, 0L, MotionEvent.INVALID_POINTER_ID, 0f, 0f, 0))
            }, colorPickDelayMs)
        }
        this.colorCircleView?.visibility = View.VISIBLE
    }
}
