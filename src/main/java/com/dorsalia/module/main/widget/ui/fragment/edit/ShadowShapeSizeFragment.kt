/*
 * Edits the geometry of one ShapeShadowSticker held by this fragment. A proportional size slider
 * scales the sticker's matrix about its mapped center, other sliders write width, height,
 * shadowSpread and strokeWidth, and for a ProgressLineSticker four icons set the rotation and two
 * labels pick the progress style. The sticker is passed in through setShapeSticker. initView reads
 * it to decide whether the tabs show, and initData copies its matrix and scale and seeds each
 * slider from it. Size changes are measured against that copy (stickerMatrix and baseScale),
 * rotation clicks keep the copy turned to match, and the sticker's opacity and zIndex codes choose
 * which controls are visible.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener
import com.dorsalia.module.main.view.flycoTabLayout.SegmentTabLayout
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.ui.view.PluginEditorSeekBarLayout
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import kotlin.math.roundToInt

/**
 * Built through newInstance or createFragment. The sticker is supplied separately through
 * setShapeSticker and is not part of the arguments.
 */
class ShadowShapeSizeFragment : BaseLazyFragment() {
    private lateinit var mAdjustSizeSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustWidthSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustHeightSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustStrokeSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustRadiusSeekBar: PluginEditorSeekBarLayout
    private lateinit var mRoundRectProgressBarTv: TextView
    private lateinit var mRectProgressBarTv: TextView
    private lateinit var mProgressBarTypeLayout: LinearLayout
    private lateinit var iv_icon_0: ImageView
    private lateinit var iv_icon_90: ImageView
    private lateinit var iv_icon_180: ImageView
    private lateinit var iv_icon_270: ImageView
    /**
     * The sticker being edited. While it is null the slider listeners change nothing and initData
     * seeds nothing.
     */
    private var shapeSticker: ShapeShadowSticker? = null
    /**
     * Scratch matrix, rebuilt from stickerMatrix on each size change and handed to the sticker
     * through setMatrix. getTempMatrix returns this same instance.
     */
    private var tempMatrix = Matrix()
    /**
     * Copy of the sticker's matrix taken in initData. Size changes scale from it, and onIconClick
     * rotates it so it follows the chosen angle.
     */
    private var stickerMatrix = Matrix()
    /**
     * Gate for the size listener. While it is false, the next size change leaves the sticker alone
     * and only flips it to true.
     */
    private var sizeAdjusting = false
    /**
     * Sticker scale read with getScale when initData ran, and 0 until then. Size changes post
     * scale / baseScale onto stickerMatrix.
     */
    private var baseScale = 0F

    /**
     * Index 0 is the single proportional size slider and index 1 is the separate width and height
     * sliders, matching the positions onTabSelect tests.
     */
    private val tabTitles = arrayOf("等比","自由")
    private lateinit var mSegmentTabLayout : SegmentTabLayout
    // rotation angle -> (icon view, (selected drawable, unselected drawable))
    private val rotationIcons: MutableMap<Float, Pair<ImageView, Pair<Int, Int>>> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_shape_shadow_size
    }

    override fun initView(savedInstanceState: Bundle?) {
        mAdjustSizeSeekBar= findViewSafe(R.id.ll_adjust_size) as PluginEditorSeekBarLayout
        mAdjustWidthSeekBar= findViewSafe(R.id.ll_adjust_width) as PluginEditorSeekBarLayout
        mAdjustHeightSeekBar= findViewSafe(R.id.ll_adjust_height) as PluginEditorSeekBarLayout
        mAdjustStrokeSeekBar = findViewSafe(R.id.ll_strokeWidth) as PluginEditorSeekBarLayout
        mAdjustRadiusSeekBar = findViewSafe(R.id.ll_adjust_radius) as PluginEditorSeekBarLayout
        mRoundRectProgressBarTv = findViewSafe(R.id.round_rect_progress_type) as TextView
        mRectProgressBarTv = findViewSafe(R.id.rect_progress_type) as TextView
        mProgressBarTypeLayout = findViewSafe(R.id.progress_bar_type_ll) as LinearLayout
        iv_icon_0 = findViewSafe(R.id.iv_icon_0) as ImageView
        iv_icon_90 = findViewSafe(R.id.iv_icon_90) as ImageView
        iv_icon_180 = findViewSafe(R.id.iv_icon_180) as ImageView
        iv_icon_270 = findViewSafe(R.id.iv_icon_270) as ImageView
        // bindListeners also looks up mSegmentTabLayout, so updateSegmentVisibility has to run
        // after it or that lateinit field is still unset.
        bindListeners()
        updateSegmentVisibility()
    }

    /**
     * 绑定事件
     */
    private fun bindListeners() {
        // All four icons share onIconClick, which tells them apart by comparing the clicked view
        // with the views stored in rotationIcons.
        iv_icon_0.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onIconClick(view)
            }
        })
        iv_icon_90.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onIconClick(view)
            }
        })
        iv_icon_180.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onIconClick(view)
            }
        })
        iv_icon_270.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onIconClick(view)
            }
        })

        mSegmentTabLayout = findViewSafe(R.id.stl_adjust_type) as SegmentTabLayout
        mSegmentTabLayout.setTabData(tabTitles)
        mSegmentTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 shows only the proportional slider. Tab 1 shows width and height, unless
                // the sticker's zIndex is 512; then all three size sliders are hidden, and
                // updateSegmentVisibility hides the tabs themselves for that value.
                if(position==0){
                    mAdjustSizeSeekBar.showView()
                    mAdjustHeightSeekBar.hideView()
                    mAdjustWidthSeekBar.hideView()
                }else{
                    if (getShapeSticker()?.zIndex == 512) {
                        mAdjustHeightSeekBar.hideView()
                        mAdjustWidthSeekBar.hideView()
                        mAdjustSizeSeekBar.hideView()
                    }else{
                        mAdjustHeightSeekBar.showView()
                        mAdjustWidthSeekBar.showView()
                        mAdjustSizeSeekBar.hideView()
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

        mAdjustSizeSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // progressToScale maps the slider onto 0..2, so the slider's midpoint means scale
                // 1.
                val scale = progressToScale(progress)
                if(sizeAdjusting){
                    // scale relative to the matrix the sticker had when the page opened
                    tempMatrix.reset()
                    tempMatrix.set(stickerMatrix)
                    // When the slider is at the value it opened with, tempMatrix again equals
                    // stickerMatrix, and the sticker gets that opening matrix back.
                    if (progress != ((baseScale / 2F) * mAdjustSizeSeekBar.getMax()).roundToInt()) {
                        val p = shapeSticker?.mappedCenter ?: return
                        // Example with max 100 and baseScale 1.2: progress 80 gives scale 1.6, and
                        // a factor of about 1.33 is posted onto the opening matrix. Scaling about
                        // mappedCenter keeps that point fixed. A null mappedCenter returns before
                        // setMatrix, so the sticker is left as it was.
                        tempMatrix.postScale(scale / baseScale, scale / baseScale, p.x, p.y)
                    }
                    shapeSticker?.setMatrix(tempMatrix)
                }else{
                    // The first change after the gate was false does nothing to the sticker.
                    sizeAdjusting = true
                }
            }
        })
        mAdjustSizeSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, desc: String?) {
                // Opens a numeric input dialog with the current progress and description and
                // passes this slider along. context!! and desc!! need the fragment attached and a
                // non-null desc, as in the other edit listeners.
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, desc!!,mAdjustSizeSeekBar)
            }
        })

        mAdjustWidthSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // Width and height take the progress value directly, with no scaling and no check
                // against the sticker's current value.
                shapeSticker?.width = progress
            }
        })
        mAdjustWidthSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, desc: String?) {
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, desc!!,mAdjustWidthSeekBar)
            }
        })

        mAdjustHeightSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                shapeSticker?.height = progress
            }
        })
        mAdjustHeightSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, desc: String?) {
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, desc!!,mAdjustHeightSeekBar)
            }
        })

        mAdjustStrokeSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // Stored as three times the progress. Progress 10 gives a spread of 30; a spread
                // that already shows as this progress, such as the seeded 31, is kept.
                shapeSticker?.let { if (it.shadowSpread / 3 != progress) it.shadowSpread = progress*3 }
            }
        })

        mAdjustStrokeSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, desc: String?) {
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, desc!!,mAdjustStrokeSeekBar)
            }
        })

        mAdjustRadiusSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // The value is truncated to an Int. Progress 25 gives a strokeWidth of 90, which
                // initData reads back as 25; a strokeWidth that already shows as this progress,
                // such as the seeded 45, is kept.
                shapeSticker?.let { if ((it.strokeWidth/3.6f).roundToInt() != progress) it.strokeWidth = (progress.toDouble()*3.6).toInt() }
            }
        })

        mAdjustRadiusSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, desc: String?) {
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, desc!!,mAdjustRadiusSeekBar)
            }
        })

        // The style labels act only on a ProgressLineSticker. This one sets style 0 and the round
        // one sets style 1. The blue-stroke background marks whichever was chosen, the same way
        // initData marks it.
        mRectProgressBarTv.setOnClickListener {
            val sticker = shapeSticker
            if(sticker is ProgressLineSticker){
                sticker.setProgressStyle(0)
                mRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke_11dp)
                mRoundRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_white_stroke)
            }
        }

        mRoundRectProgressBarTv.setOnClickListener {
            val sticker = shapeSticker
            if(sticker is ProgressLineSticker){
                sticker.setProgressStyle(1)
                mRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_white_stroke)
                mRoundRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke_11dp)
            }
        }
    }

    override fun initData() {
        // This is set before the sliders are seeded, so the size seed below already goes through
        // the size listener, which keeps the opening matrix for it.
        sizeAdjusting = true

        // Each angle maps to its icon and a (selected, unselected) drawable pair. The map is
        // filled here, so icon clicks before initData find no entries.
        rotationIcons[0f] = Pair(iv_icon_0,Pair(R.drawable.icon_rotate_0,R.drawable.icon_rotate_01))
        rotationIcons[90f] = Pair(iv_icon_90,Pair(R.drawable.icon_rotate_90,R.drawable.icon_rotate_901))
        rotationIcons[180f] = Pair(iv_icon_180,Pair(R.drawable.icon_rotate_180,R.drawable.icon_rotate_1801))
        rotationIcons[270f] = Pair(iv_icon_270,Pair(R.drawable.icon_rotate_270,R.drawable.icon_rotate_2701))

        shapeSticker?.let {
            // Matrix.set copies the values. Later changes to the sticker's own matrix therefore
            // leave this base alone; only onIconClick turns it.
            stickerMatrix.set(it.matrix)
            mAdjustHeightSeekBar.setSeekBarProgress(it.height.toInt())
            mAdjustWidthSeekBar.setSeekBarProgress(it.width.toInt())
            // Both seeds invert their listener's conversion: the spread is divided by 3, and
            // strokeWidth is divided by 3.6 and rounded.
            mAdjustStrokeSeekBar.setSeekBarProgress(it.shadowSpread.toInt()/3)
            mAdjustRadiusSeekBar.setSeekBarProgress((it.strokeWidth/3.6f).roundToInt())
            baseScale = it.getScale(it.matrix)
            // This inverts progressToScale, rounded. With max 100, a baseScale of 1.2 gives
            // progress 60.
            mAdjustSizeSeekBar.setSeekBarProgress(((baseScale/ 2F) * mAdjustSizeSeekBar.getMax()).roundToInt())
            if(it is ProgressLineSticker){
                findViewSafe(R.id.ll_orientation)?.let {view -> view.visibility = View.VISIBLE }
                val r = it.getRotate()
                // Only an angle of exactly 0, 90, 180 or 270 highlights an icon. Any other angle
                // leaves all four icons with the drawables they already had.
                rotationIcons[r]?.let { icon -> icon.first.setImageResource(icon.second.first) }
                // A ProgressLineSticker with opacity 512 is the only case that shows the style
                // choice. The highlight follows getProgressStyle: 0 marks the rect label, any
                // other value marks the round one.
                if(it.opacity == 512){
                    mProgressBarTypeLayout.showView()
                    if(it.getProgressStyle()==0){
                        mRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke_11dp)
                        mRoundRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_white_stroke)
                    }else{
                        mRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_white_stroke)
                        mRoundRectProgressBarTv.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke_11dp)
                    }
                }else{
                    mProgressBarTypeLayout.hideView()
                }

            }else{
                findViewSafe(R.id.ll_orientation)?.let {view -> view.visibility = View.GONE }
                mProgressBarTypeLayout.hideView()
            }
            // ll_sw_adjust_type is hidden for opacity 1024 and 2048 and shown for every other
            // value, including a null sticker.
            when(shapeSticker?.opacity){
                1024, 2048->{
                    findViewSafe(R.id.ll_sw_adjust_type)?.let {view -> view.hideView() }
                }
                else->{
                    findViewSafe(R.id.ll_sw_adjust_type)?.let {view -> view.showView() }
                }
            }
            // Returns to tab 0 each time data is loaded.
            mSegmentTabLayout.setCurrentTab(0)
            // The stroke (shadowSpread) slider shows only for opacity 64, 8, 1024 or 1.
            when(shapeSticker?.opacity){
                64, 8, 1024, 1->{
                    mAdjustStrokeSeekBar.showView()
                }
                else ->{
                    mAdjustStrokeSeekBar.hideView()
                }
            }

            // Opacity 1024 hides the radius slider and retitles the stroke slider, which stays
            // visible for that code.
            when(shapeSticker?.opacity){
                1024->{
                    mAdjustRadiusSeekBar.hideView()
                    mAdjustStrokeSeekBar.setLeftTitleText("粗细")
                }
                else ->{
                    mAdjustRadiusSeekBar.showView()
                }
            }
        }

    }

    /**
     * Reads shapeSticker at call time, so with no sticker set yet the tabs stay visible.
     */
    private fun updateSegmentVisibility() {
        if (shapeSticker?.zIndex == 512) {
            mSegmentTabLayout.visibility = View.GONE
        } else {
            mSegmentTabLayout.visibility = View.VISIBLE
        }
    }

    /**
     * These return the fields themselves, not copies, so a caller holding stickerMatrix sees later
     * rotations from onIconClick.
     */
    fun getStickerMatrix(): Matrix = stickerMatrix
    fun getBaseScale(): Float = baseScale
    fun getShapeSticker(): ShapeShadowSticker? = shapeSticker

    /**
     * Only stores the reference and refreshes no view. Set it before initView and initData run for
     * the controls to reflect this sticker.
     */
    fun setShapeSticker(shapeSticker: ShapeShadowSticker?) {
        this.shapeSticker = shapeSticker
    }

    /**
     * 切换角度图标
     */
    private fun onIconClick(iconView: View) {
        // Hard cast, which throws unless the sticker is a ProgressLineSticker. initData makes
        // ll_orientation visible only for that type.
        val s = shapeSticker as ProgressLineSticker
        val currentRotation = s.getRotate()
        // The clicked icon gets its selected drawable and every other icon its unselected one,
        // even when the angle does not change.
        for ((rotation, value) in rotationIcons) {
            val (imageView, drawables) = value
            if (imageView == iconView) {
                imageView.setImageResource(
                    drawables.first
                )
                if (currentRotation != rotation) {
                    // mappedCenter must be non-null here, since it is asserted.
                    val p = shapeSticker?.mappedCenter!!
                    // setRotate applies only the change from the current angle, so the line ends
                    // at the chosen absolute angle. From 90 to 270 this posts a net 180.
                    s.setRotate(rotation)
                    // stickerMatrix is turned the same way about the same center. The size
                    // listener rebuilds the sticker's matrix from stickerMatrix, so the next size
                    // change keeps the new angle instead of restoring the old one.
                    stickerMatrix.postRotate(-currentRotation, p.x, p.y)
                    stickerMatrix.postRotate(rotation, p.x, p.y)
                }
            } else {
                imageView.setImageResource(drawables.second)
            }
        }
    }

    /**
     * Linear map: progress equal to max gives 2, half of max gives 1, and 0 gives 0.
     */
    private fun progressToScale(progress: Int): Float {
        return (progress.toFloat() / mAdjustSizeSeekBar.getMax()) * 2
    }

    fun getTempMatrix(): Matrix = tempMatrix

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = arguments
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        /**
         * Attaches an empty argument Bundle; nothing is read from it.
         */
        fun createFragment(): ShadowShapeSizeFragment {
            val fragment = ShadowShapeSizeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * JvmStatic lets Java code call newInstance on the class itself.
         */
        @JvmStatic
        fun newInstance(): ShadowShapeSizeFragment = ShadowShapeSizeFragment.createFragment()
    }
}
