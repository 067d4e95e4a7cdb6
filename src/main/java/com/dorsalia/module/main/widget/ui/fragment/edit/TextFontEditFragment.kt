/*
 * Edits one text sticker: its size through a seek bar, its alignment, its font and its length.
 * initData copies the sticker's matrix into initialMatrix and its scale into textSize, then sets
 * the seek bar to match. Each later progress change rebuilds stickerMatrix from initialMatrix and
 * scales it about the sticker's center, so the scale never builds up across changes. The font
 * label is filled in by initData and again by event 1572, which is received between the
 * registration in onCreate and the unregistration in onDestroy. textSticker, textStyleEditor and
 * fontSelectListener are set from outside.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.Layout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.callback.font.AlignedTextCallback
import com.dorsalia.module.main.callback.font.ThemeFontCallback
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.manager.AppConfig as CommonConfigManager
import com.dorsalia.module.main.utils.FileUtils2
import com.dorsalia.module.main.view.fontedit.FontCache
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.ui.view.PluginEditorSeekBarLayout
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import java.io.File

class TextFontEditFragment : BaseLazyFragment() {
    var textSticker: TextSticker? = null
    private lateinit var mTextSizeSeekBar: PluginEditorSeekBarLayout
    var textStyleEditor: AlignedTextCallback? = null
    var fontSelectListener: ThemeFontCallback? = null
    private lateinit var mFontNameTv: TextView
    private lateinit var mGoFontLibraryTv: TextView
    private lateinit var mChangeLengthTv: TextView

    /** textSticker 初始时的大小  */
    var textSize = 0f
        /**
         * Set only in initData from the sticker's current scale, and later used as the divisor for
         * each seek bar scale, so a new scale is applied as a ratio to this starting value.
         */
        private set

    /** 是否处在文字编辑的模式下
     * 第一次拖拽，这个值是初始化的，不会立刻调整大小  */
    var editingSticker = false

    /** 让字体宽度自适应内容  */
    private lateinit var btnTypeAdaptiveWidth: TextView

    /** sticker拖拽的矩阵  */
    val stickerMatrix = Matrix()

    /** sticker初始时的矩阵  */
    val initialMatrix: Matrix = Matrix()
    /**
     * Opens a number-only input dialog and passes a valid non-zero value to
     * textSticker.setMaxLength. The keyboard is shown after the dialog appears and is hidden on
     * any dismiss.
     */
    private fun showLengthDialog() {
        val linearLayoutContainer = LinearLayout(holdingActivity)
        val editText = EditText(holdingActivity)
        linearLayoutContainer.addView(editText)
        val params = editText.layoutParams as LinearLayout.LayoutParams
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT

        //读取EditText当前内容
        val string = editText.text.toString()
        //设置AlerDialog
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        val editAlertDialog: Dialog = AlertDialog.Builder(holdingActivity, R.style.label_edit_dialog)
                .setTitle("修改长度")
                .setView(linearLayoutContainer)
                .setPositiveButton("确定") { _, _ ->
                    val editString = editText.text.toString()
                    try {
                        // toInt throws NumberFormatException for empty input or for digits beyond
                        // the Int range; the catch below reports that with a toast.
                        val i = editString.toInt()
                        // Zero is rejected with a toast instead of being passed on as a max
                        // length.
                        if (i != 0) {
                            textSticker?.setMaxLength(i)
                        } else {
                            showLongToast("请输入大于0的数")
                        }
                    } catch (e: NumberFormatException) {
                        showLongToast("请输入正确的数值")
                        e.printStackTrace()
                    }
                }
                .create()
        // Runs on every dismiss, whether from the positive button or from cancelling, so the
        // keyboard is always hidden.
        editAlertDialog.setOnDismissListener { dialog: DialogInterface? -> WidgetInputDialogs.hideKeyboard(holdingActivity, editText) }
        editAlertDialog.show()
        WidgetInputDialogs.showKeyboard(holdingActivity, editText)
        //保证最后点击的时候是在最后面
        editText.setSelection(string.length)
        //设置外边Margin
        params.setMargins(50, 20, 30, 0)
        // The window is resized after show(). The dialog takes 95% of the screen width, so a 1080
        // px wide screen gives 1026 px, centered.
        val window = editAlertDialog.window
        val attributes = window!!.attributes
        attributes.width = (com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(holdingActivity) * 0.95).toInt()
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }

    /** 把滑动条进度转换成缩放比例  */
    private fun progressToScale(progress: Int): Float {
        // Maps the bar's full range onto a scale from 0 to 2. With a max of 100, progress 75 gives
        // 1.5 and progress 50 gives 1.0.
        return progress.toFloat() / mTextSizeSeekBar.getMax() * 2
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_text_font_edit
    }

    /**
     * Only wires up views and listeners here; the sticker's state is read later in initData.
     */
    override fun initView(bundle: Bundle?) {
        mTextSizeSeekBar = findViewSafe(R.id.ll_adjust_size) as PluginEditorSeekBarLayout
        btnTypeAdaptiveWidth = findViewSafe(R.id.tv_adaptive_width) as TextView
        mChangeLengthTv = findViewSafe(R.id.tv_change_length) as TextView
        //字体大小滑动条监听事件
        mTextSizeSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            // editingSticker starts false, so the first callback only sets it to true and leaves
            // the matrix alone; the field's comment ties that first callback to initialization.
            // Later callbacks restore initialMatrix before scaling.
            override fun onProgressChanged(progress: Int) {
                //保证sticker的中心点不要变化
                val scale = progressToScale(progress)
                if (editingSticker) {
                    if (textSticker == null) {
                        return
                    }
                    textSticker!!.getWidth()
                    textSticker!!.getHeight()
                    stickerMatrix.reset()
                    stickerMatrix.set(initialMatrix)
                    // Example: with textSize 1.2 and a new scale of 1.8, the post-scale factor is
                    // 1.5 about the mapped center, so the center stays put. When the values are
                    // equal, the initial matrix is restored unchanged.
                    if (textSize != scale) {
                        val stickerCenter = textSticker!!.mappedCenter
                        stickerMatrix.postScale(scale / textSize,
                                scale / textSize, stickerCenter.x, stickerCenter.y)
                        textSticker?.setMatrix(stickerMatrix)
                        Logger.logVerbose("shapeStickerMatrix  ", textSticker!!.getScale(textSticker!!.matrix).toString())
                    } else {
                        textSticker?.setMatrix(stickerMatrix)
                    }
                } else {
                    //是初始滑动，就是初始化，什么都不做
                    editingSticker = true
                }
            }
        })
        mTextSizeSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, internalName: String?) {
                // Opens a numeric entry dialog seeded with the current progress and passes the
                // seek bar along with it.
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, internalName!!, mTextSizeSeekBar)
            }
        })

        //对齐方式
        findViewSafe(R.id.iv_align_left)?.setOnClickListener { v: View? ->
            (v as ImageView).setImageResource(R.drawable.align_left_select)
            (findViewSafe(R.id.iv_align_center) as ImageView).setImageResource(R.drawable.align_center)
            (findViewSafe(R.id.iv_align_right) as ImageView).setImageResource(R.drawable.align_right)
            // Each alignment handler shows its own icon as selected and resets the other two, then
            // passes a Layout.Alignment and a label to textStyleEditor.
            textStyleEditor?.setAlignedText(Layout.Alignment.ALIGN_NORMAL, "左对齐")
        }
        findViewSafe(R.id.iv_align_center)?.setOnClickListener { v: View? ->
            (v as ImageView).setImageResource(R.drawable.align_center_select)
            (findViewSafe(R.id.iv_align_left) as ImageView).setImageResource(R.drawable.align_left)
            (findViewSafe(R.id.iv_align_right) as ImageView).setImageResource(R.drawable.align_right)
            textStyleEditor?.setAlignedText(Layout.Alignment.ALIGN_CENTER, "居中对齐")
        }
        findViewSafe(R.id.iv_align_right)?.setOnClickListener { v: View? ->
            (v as ImageView).setImageResource(R.drawable.align_right_select)
            (findViewSafe(R.id.iv_align_center) as ImageView).setImageResource(R.drawable.align_center)
            (findViewSafe(R.id.iv_align_left) as ImageView).setImageResource(R.drawable.align_left)
            // ALIGN_OPPOSITE is the constant used for right alignment here.
            textStyleEditor?.setAlignedText(Layout.Alignment.ALIGN_OPPOSITE, "右对齐")
        }
        //字体属性
        //字体名字&字体库的跳转
        mFontNameTv = findViewSafe(R.id.font_name_tv) as TextView
        mGoFontLibraryTv = findViewSafe(R.id.go_font_library_tv) as TextView
        // The font name label and this link open the same font library dialog, handing it the
        // sticker and fontSelectListener under the tag "FontLibraryFragment".
        mGoFontLibraryTv.setOnClickListener(View.OnClickListener {
            val fontLibraryFragment: FontLibraryFragment = FontLibraryFragment.newInstance()
            fontLibraryFragment.setTextSticker(textSticker!!)
            fontLibraryFragment.setEditListener(fontSelectListener)
            fontLibraryFragment.show(holdingActivity.getSupportFragmentManager(), "FontLibraryFragment")
        })
        mFontNameTv.setOnClickListener(View.OnClickListener {
            val fontLibraryFragment: FontLibraryFragment = FontLibraryFragment.newInstance()
            fontLibraryFragment.setTextSticker(textSticker!!)
            fontLibraryFragment.setEditListener(fontSelectListener)
            fontLibraryFragment.show(holdingActivity.getSupportFragmentManager(), "FontLibraryFragment")
        })
        // Passes 0 to setTextFlags; nothing happens when no sticker is set.
        btnTypeAdaptiveWidth.setOnClickListener(View.OnClickListener { if (textSticker != null) textSticker!!.setTextFlags(0) })
        mChangeLengthTv.setOnClickListener(View.OnClickListener { showLengthDialog() })
    }

    // ----------------------------------------------- 基类重写 -------------------------------------------------
    override fun onEventMessage(event: Event?) {
        super.onEventMessage(event)
        if (event != null) {
            // Only type 1572 is handled, and its data is cast to ThemeFontBean to update the font
            // label.
            when (event.type) {
                1572 -> {
                    val customWallpaperBean: ThemeFontBean = event.data as ThemeFontBean
                    val fontPath = customWallpaperBean.fontPath
                    val fontType = customWallpaperBean.srcName
                    // A path that is empty or is the literal text "null" falls back to
                    // Typeface.DEFAULT. Otherwise FontCache loads the file under its name without
                    // the extension.
                    if (!TextUtils.isEmpty(fontPath) && fontPath != "null") {
                        val typeface: Typeface = FontCache.getTypeface(FileUtils2.getFileNameWithoutExtension(fontPath), File(fontPath))
                        mFontNameTv.typeface = typeface
                    } else {
                        mFontNameTv.typeface = Typeface.DEFAULT
                    }
                    // The label always shows srcName, whichever typeface was chosen.
                    mFontNameTv.text = fontType
                }
            }
        }
    }

    /**
     * Does nothing when textSticker is null, so the sticker has to be assigned before this runs
     * for size, alignment and font to be loaded.
     */
    override fun initData() {

        //设置文字大小
        if (textSticker != null) {
            // initialMatrix keeps this snapshot as the fixed base that every seek bar change
            // scales from.
            initialMatrix.set(textSticker!!.matrix)
            textSize = textSticker!!.getScale(textSticker!!.matrix)
            // This is the inverse of progressToScale when the bar's max is 100. A scale of 1.2
            // becomes progress 60.
            mTextSizeSeekBar.setSeekBarProgress((textSize / 2 * 100).toInt())
            //设置对齐方式
            if (textSticker!!.getAlignment() != null) {
                // performClick runs the matching click handler, so the icons are updated and
                // textStyleEditor also receives the sticker's current alignment again.
                when (textSticker!!.getAlignment()) {
                    Layout.Alignment.ALIGN_NORMAL -> findViewSafe(R.id.iv_align_left)?.performClick()
                    Layout.Alignment.ALIGN_CENTER -> findViewSafe(R.id.iv_align_center)?.performClick()
                    Layout.Alignment.ALIGN_OPPOSITE -> findViewSafe(R.id.iv_align_right)?.performClick()
                    else -> {}
                }
            }
            //字体&对应名字
            if (!TextUtils.isEmpty(textSticker!!.fontPath) && textSticker!!.fontPath != "null") {
                val fontName = FileUtils2.getFileNameWithoutExtension(textSticker!!.fontPath)
                val typeface = FontCache.getTypeface(fontName, File(textSticker!!.fontPath))
                // The font is matched against the configured list by name or by md5; a match shows
                // its srcName and stops the loop. Each entry that does not match writes "本地字体", so
                // that text remains when nothing matches. An empty list leaves the label as it
                // was.
                for (fontBean in CommonConfigManager.getInstance().themeFontList) {
                    if (fontName == fontBean.name) {
                        mFontNameTv.text = fontBean.srcName
                        break
                    } else if (fontName == fontBean.md5) {
                        mFontNameTv.text = fontBean.srcName
                        break
                    } else {
                        mFontNameTv.text = "本地字体"
                    }
                }
                // The typeface comes from the sticker's own font file whichever label was chosen.
                mFontNameTv.typeface = typeface
            } else {
                // A sticker with no usable font path is shown as the default font, with
                // Typeface.DEFAULT.
                mFontNameTv.text = "默认字体"
                mFontNameTv.typeface = Typeface.DEFAULT
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are delivered between onCreate and onDestroy, where the registration is
        // removed.
        EventManager.register(this)
        arguments
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the registration made in onCreate stops events from reaching this fragment
        // after it is destroyed.
        EventManager.unregister(this)
    }
}
