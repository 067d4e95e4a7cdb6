/*
 * A bottom dialog that moves a sticker by translating its matrix and shows the sticker's mapped
 * center as X and Y text. The host passes the bounds through newInstance arguments and the sticker
 * through setSticker, and both must be in place before the view is created, because onViewCreated
 * reads the arguments and initData dereferences the sticker. Arrow taps move the sticker by 1 or
 * 20 units, then recheck which direction buttons stay clickable by testing the center against
 * 0..maxWidth and 0..maxHeight. Tapping a coordinate text opens an AlertDialog that sets that
 * coordinate directly by translating the sticker by the difference from its current center.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem

class AdjustLocationFragment : BottomDialogFragment(), View.OnClickListener {
  /**
   * Limits for the sticker center, read from the "maxHeight" and "maxWidth" arguments in
   * onViewCreated just before initData runs the first bound checks.
   */
  private var maxHeight = 0f
  private var maxWidth = 0f
  /**
   * Host context saved in onAttach; showLocationEditDialog casts it to Activity to get a layout
   * inflater.
   */
  private lateinit var mContext: Context
  /**
   * Each direction has an image and frame pair: the FrameLayout receives the tap and holds the
   * clickable flag, and the ImageView shows the enabled or disabled icon.
   */
  private lateinit var adjustLeftBigDistanceIv: ImageView
  private lateinit var adjustLeftDistanceIv: ImageView
  private lateinit var adjustRightBigDistanceIv: ImageView
  private lateinit var adjustRightDistanceIv: ImageView
  private lateinit var adjustLeftBigDistanceFl: FrameLayout
  private lateinit var adjustLeftDistanceFl: FrameLayout
  private lateinit var adjustRightBigDistanceFl: FrameLayout
  private lateinit var adjustRightDistanceFl: FrameLayout

  private lateinit var adjustTopBigDistanceIv: ImageView
  private lateinit var adjustTopDistanceIv: ImageView
  private lateinit var adjustBottomBigDistanceIv: ImageView
  private lateinit var adjustBottomDistanceIv: ImageView
  private lateinit var adjustTopBigDistanceFl: FrameLayout
  private lateinit var adjustTopDistanceFl: FrameLayout
  private lateinit var adjustBottomBigDistanceFl: FrameLayout
  private lateinit var adjustBottomDistanceFl: FrameLayout
  /**
   * Null until setSticker is called, and every accessor below dereferences it with !!, so it must
   * be set before onViewCreated runs.
   */
  private var sticker: StickerItem? = null
  private lateinit var locationXCoordinateTv: TextView
  private lateinit var locationYCoordinateTv: TextView
  /**
   * Read fresh from mappedCenter on each access, so it always reflects the latest matrix.
   */
  private val stickerCenterX: Float
    get() {
      return this.sticker?.mappedCenter!!.x
    }

  private val stickerCenterY: Float
    get() {
      return this.sticker?.mappedCenter!!.y
    }

  /**
   * The bound checks are strict, so a center exactly at 0 or at the max counts as inside; with
   * maxHeight 800, a y of 800 is in bounds and 800.5 is out.
   */
  private val isBottomOutOfBounds: Boolean
    get() {
      return this.stickerCenterY > maxHeight
    }

  private val isLeftOutOfBounds: Boolean
    get() {
      return this.stickerCenterX < 0f
    }

  private val isRightOutOfBounds: Boolean
    get() {
      return this.stickerCenterX > maxWidth
    }

  private val isTopOutOfBounds: Boolean
    get() {
      return this.stickerCenterY < 0f
    }


  /**
   * Fills both coordinate texts and sets the first button states; it is called from onViewCreated
   * after the views are bound and the bounds are read.
   */
  private fun initData() {
    val centerPoint = this.sticker!!.mappedCenter
    this.locationXCoordinateTv.text = centerPoint.x.toString()
    this.locationYCoordinateTv.text = centerPoint.y.toString()
    this.updateHorizontalAdjustButtons()
    this.updateVerticalAdjustButtons()
  }

  /**
   * Each move reads the sticker matrix, post-translates it so the shift applies in the
   * already-mapped space, and writes it back with setMatrix. Down adds to y because screen y grows
   * downward.
   */
  private fun moveStickerDown(step: Float) {
    val matrix = this.sticker!!.matrix
    matrix.postTranslate(0f, step)
    this.sticker!!.setMatrix(matrix)
  }

  /**
   * Left is a negative x translation, so with step 20 a center at x 30 ends at x 10.
   */
  private fun moveStickerLeft(step: Float) {
    val matrix = this.sticker!!.matrix
    matrix.postTranslate(-step, 0f)
    this.sticker!!.setMatrix(matrix)
  }

  private fun moveStickerRight(step: Float) {
    val matrix = this.sticker!!.matrix
    matrix.postTranslate(step, 0f)
    this.sticker!!.setMatrix(matrix)
  }

  /**
   * Up subtracts from y, so step 1 takes a center at y 0 to -1, which then counts as out of bounds
   * at the top.
   */
  private fun moveStickerUp(step: Float) {
    val matrix = this.sticker!!.matrix
    matrix.postTranslate(0f, -step)
    this.sticker!!.setMatrix(matrix)
  }

  /**
   * All eight step frames and both coordinate texts share this fragment as their listener, and
   * onClick tells them apart by view id.
   */
  private fun setupClickListeners() {
    this.adjustLeftDistanceFl.setOnClickListener(this)
    this.adjustLeftBigDistanceFl.setOnClickListener(this)
    this.adjustRightBigDistanceFl.setOnClickListener(this)
    this.adjustRightDistanceFl.setOnClickListener(this)
    this.adjustTopBigDistanceFl.setOnClickListener(this)
    this.adjustTopDistanceFl.setOnClickListener(this)
    this.adjustBottomBigDistanceFl.setOnClickListener(this)
    this.adjustBottomDistanceFl.setOnClickListener(this)
    this.locationXCoordinateTv.setOnClickListener(this)
    this.locationYCoordinateTv.setOnClickListener(this)
  }

  private fun bindViews(rootView: View) {
    // A no-op listener makes the root consume taps on its empty areas instead of letting them fall
    // through.
    val adjustLocationRoot = rootView.findViewById<ConstraintLayout>(R.id.root)
    adjustLocationRoot.setOnClickListener(ConsumeClickListener.instance)
    this.adjustLeftBigDistanceIv = rootView.findViewById(R.id.stepBigLeftDistanceIv)
    this.adjustLeftDistanceIv = rootView.findViewById(R.id.stepLeftDistanceIv)
    this.adjustRightBigDistanceIv = rootView.findViewById(R.id.stepBigRightDistanceIv)
    this.adjustRightDistanceIv = rootView.findViewById(R.id.stepRightDistanceIv)
    this.adjustLeftBigDistanceFl = rootView.findViewById(R.id.stepBigLeftDistanceFl)
    this.adjustLeftDistanceFl = rootView.findViewById(R.id.stepLeftDistanceFl)
    this.adjustRightBigDistanceFl = rootView.findViewById(R.id.stepBigRightDistanceFl)
    this.adjustRightDistanceFl = rootView.findViewById(R.id.stepRightDistanceFl)
    this.adjustTopBigDistanceIv = rootView.findViewById(R.id.stepBigTopDistanceIv)
    this.adjustTopDistanceIv = rootView.findViewById(R.id.stepTopDistanceIv)
    this.adjustBottomBigDistanceIv = rootView.findViewById(R.id.stepBigBottomDistanceIv)
    this.adjustBottomDistanceIv = rootView.findViewById(R.id.stepBottomDistanceIv)
    this.adjustTopBigDistanceFl = rootView.findViewById(R.id.stepBigTopDistanceFl)
    this.adjustTopDistanceFl = rootView.findViewById(R.id.stepTopDistanceFl)
    this.adjustBottomBigDistanceFl = rootView.findViewById(R.id.stepBigBottomDistanceFl)
    this.adjustBottomDistanceFl = rootView.findViewById(R.id.stepBottomDistanceFl)
    this.locationXCoordinateTv = rootView.findViewById(R.id.location_x_coordinate)
    this.locationYCoordinateTv = rootView.findViewById(R.id.location_y_coordinate)
  }

  /**
   * type is "X" or "Y" and only picks which input row stays visible; the positive action reads
   * both fields, and the hidden one still holds its prefilled value.
   */
  private fun showLocationEditDialog(type: String) {
    val shortcutView = (this.mContext as Activity).layoutInflater.inflate(R.layout.widget_edit_location, null as ViewGroup?, false)
    val etX = shortcutView.findViewById<EditText>(R.id.et_x)
    val etY = shortcutView.findViewById<EditText>(R.id.et_y)
    val llX = shortcutView.findViewById<LinearLayout>(R.id.ll_x)
    val llY = shortcutView.findViewById<LinearLayout>(R.id.ll_y)
    // Snapshot of the center when the dialog opens; the positive action computes its translation
    // relative to this value.
    val centerPoint = this.sticker?.mappedCenter!!
    etX.setText(centerPoint.x.toString())
    etY.setText(centerPoint.y.toString())
    // Puts the cursor at the end of each prefilled value.
    etX.setSelection(etX.length())
    etY.setSelection(etY.length())
    // Only the edited coordinate's row stays visible
    if (type == "X") {
      llY.gone()
    } else {
      llX.gone()
    }

    // Empty or non-numeric input leaves the sticker where it is. centerPoint is the value captured
    // when the dialog opened.
    AlertDialog.Builder(this.mContext, R.style.ELFAlertDialog).setView(shortcutView).setTitle("\u4fee\u6539\u4f4d\u7f6e").setMessage("\u4f4d\u7f6e\u7684\u4fee\u6539\u4f9d\u636e\u4e2d\u5fc3\u70b9\u4f4d\u7f6e").setPositiveButton("\u786e\u5b9a", { _, _ ->
      val x = etX.text.toString().toFloatOrNull() ?: return@setPositiveButton
      val y = etY.text.toString().toFloatOrNull() ?: return@setPositiveButton
      val matrix = this.sticker?.matrix!!
      // Translating by the difference moves the center onto the typed point: with a center at
      // (100, 50), typing x 150 and leaving y unchanged gives postTranslate(50, 0).
      matrix.postTranslate(x - centerPoint.x, y - centerPoint.y)
      this.sticker?.setMatrix(matrix)
      // The texts show the typed numbers directly rather than a fresh read of mappedCenter.
      this.locationXCoordinateTv.text = x.toString()
      this.locationYCoordinateTv.text = y.toString()
    }).show()
  }

  /**
   * Left buttons are disabled once the center is left of 0, and right buttons once it is past
   * maxWidth; otherwise both sides are enabled. Only the outward side is disabled, so a center at
   * x -5 can still be moved right, back into range.
   */
  private fun updateHorizontalAdjustButtons() {
    if (this.isLeftOutOfBounds) {
      this.adjustLeftBigDistanceFl.isClickable = false
      this.adjustLeftDistanceFl.isClickable = false
      this.adjustLeftBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_big_disabled)
      this.adjustLeftDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_disabled)
      this.adjustRightDistanceFl.isClickable = true
      this.adjustRightBigDistanceFl.isClickable = true
      this.adjustRightDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus)
      this.adjustRightBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_big)
    } else if (this.isRightOutOfBounds) {
      this.adjustLeftBigDistanceFl.isClickable = true
      this.adjustLeftDistanceFl.isClickable = true
      this.adjustLeftBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_big)
      this.adjustLeftDistanceIv.setImageResource(R.drawable.seet_sticker_distance_sub)
      this.adjustRightDistanceFl.isClickable = false
      this.adjustRightBigDistanceFl.isClickable = false
      this.adjustRightDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_disabled)
      this.adjustRightBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_big_disabled)
    } else {
      this.adjustLeftBigDistanceFl.isClickable = true
      this.adjustLeftDistanceFl.isClickable = true
      this.adjustLeftBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_big)
      this.adjustLeftDistanceIv.setImageResource(R.drawable.seet_sticker_distance_sub)
      this.adjustRightDistanceFl.isClickable = true
      this.adjustRightBigDistanceFl.isClickable = true
      this.adjustRightDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus)
      this.adjustRightBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_big)
    }

  }

  /**
   * Same rule vertically: the top buttons are disabled when the center is above 0, and the bottom
   * buttons when it is below maxHeight.
   */
  private fun updateVerticalAdjustButtons() {
    if (this.isTopOutOfBounds) {
      this.adjustTopBigDistanceFl.isClickable = false
      this.adjustTopDistanceFl.isClickable = false
      this.adjustTopBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_big_disabled)
      this.adjustTopDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_disabled)
      this.adjustBottomDistanceFl.isClickable = true
      this.adjustBottomBigDistanceFl.isClickable = true
      this.adjustBottomDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus)
      this.adjustBottomBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_big)
    } else if (this.isBottomOutOfBounds) {
      this.adjustTopBigDistanceFl.isClickable = true
      this.adjustTopDistanceFl.isClickable = true
      this.adjustTopBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_big)
      this.adjustTopDistanceIv.setImageResource(R.drawable.seet_sticker_distance_sub)
      this.adjustBottomDistanceFl.isClickable = false
      this.adjustBottomBigDistanceFl.isClickable = false
      this.adjustBottomDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_disabled)
      this.adjustBottomBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_big_disabled)
    } else {
      this.adjustTopBigDistanceFl.isClickable = true
      this.adjustTopDistanceFl.isClickable = true
      this.adjustTopBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_sub_big)
      this.adjustTopDistanceIv.setImageResource(R.drawable.seet_sticker_distance_sub)
      this.adjustBottomDistanceFl.isClickable = true
      this.adjustBottomBigDistanceFl.isClickable = true
      this.adjustBottomDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus)
      this.adjustBottomBigDistanceIv.setImageResource(R.drawable.set_sticker_distance_plus_big)
    }

  }

  /**
   * Rereads mappedCenter after a move so the texts follow the matrix.
   */
  private fun refreshLocationTexts() {
    val point = this.sticker?.mappedCenter!!
    this.locationXCoordinateTv.text = point.x.toString()
    this.locationYCoordinateTv.text = point.y.toString()
  }

  /**
   * Sets up the window: bottom gravity, full width, and a height from getVisibleFrameHeight, where
   * 0 falls back to MATCH_PARENT.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val dialog = getDialog()!!
    val window = dialog.window
    if (window != null) {
      window.setGravity(Gravity.BOTTOM)
      val height = getVisibleFrameHeight(getActivity())
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, if (height == 0) WindowManager.LayoutParams.MATCH_PARENT else height)
      // A transparent window background leaves only the inflated layout's own drawing visible.
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // statusBarColor exists only from API 21, which is why this guard is needed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.statusBarColor = Color.TRANSPARENT
      }

      // When shouldClearDim returns true, a dimAmount of 0 leaves the content behind the dialog
      // undimmed.
      if (shouldClearDim()) {
        val params = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.mContext = context
  }

  /**
   * Each step tap moves the sticker, then rechecks the buttons for that axis only. A horizontal
   * postTranslate leaves the center's y unchanged, and a vertical one leaves x unchanged.
   */
  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.stepBigLeftDistanceFl -> {
        this.moveStickerLeft(20.0f)
        this.updateHorizontalAdjustButtons()
      }
      R.id.stepLeftDistanceFl -> {
        this.moveStickerLeft(1.0f)
        this.updateHorizontalAdjustButtons()
      }
      R.id.stepBigRightDistanceFl -> {
        this.moveStickerRight(20.0f)
        this.updateHorizontalAdjustButtons()
      }
      R.id.stepRightDistanceFl -> {
        this.moveStickerRight(1.0f)
        this.updateHorizontalAdjustButtons()
      }
      R.id.stepTopDistanceFl -> {
        this.moveStickerUp(1.0f)
        this.updateVerticalAdjustButtons()
      }
      R.id.stepBigTopDistanceFl -> {
        this.moveStickerUp(20.0f)
        this.updateVerticalAdjustButtons()
      }
      R.id.stepBigBottomDistanceFl -> {
        this.moveStickerDown(20.0f)
        this.updateVerticalAdjustButtons()
      }
      R.id.stepBottomDistanceFl -> {
        this.moveStickerDown(1.0f)
        this.updateVerticalAdjustButtons()
      }
      R.id.location_x_coordinate -> {
        this.showLocationEditDialog("X")
      }
      R.id.location_y_coordinate -> {
        this.showLocationEditDialog("Y")
      }
    }

    // Runs for every id handled above, so the texts follow each step move.
    this.refreshLocationTexts()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A recreated instance dismisses itself; the sticker is held only in a field set by setSticker
    // and is not stored in the bundle.
    if (savedInstanceState != null) {
      this.dismiss()
    }
    this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar)
  }

  /**
   * Binds the views and attaches the listeners here; the bounds and texts are filled later, in
   * onViewCreated.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val rootView = inflater.inflate(R.layout.fragment_adjust_location, container, false) as View
    this.bindViews(rootView)
    this.setupClickListeners()
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val rootView = this.requireView()
    val contentLayout = rootView.findViewById<LinearLayout>(R.id.content_layout)
    // Taps on the content area are consumed by a no-op listener.
    contentLayout.setOnClickListener(ContentClickConsumer.instance)
    // The arguments must come from newInstance. Missing arguments throw at the !!, and a missing
    // key reads as 0.
    this.maxHeight = this.getArguments()!!.getFloat("maxHeight")
    this.maxWidth = this.getArguments()!!.getFloat("maxWidth")
    Logger.logVerbose("test_height_and_width", "width->${this.maxWidth}height->${this.maxHeight}")
    this.initData()
  }

  /**
   * Must be called before the view is created; passing null makes initData throw.
   */
  fun setSticker(sticker: StickerItem?) {
    this.sticker = sticker
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Puts the bounds in the arguments bundle under the keys that onViewCreated reads.
     */
    @JvmStatic
    fun newInstance(maxWidth: Float, maxHeight: Float): AdjustLocationFragment {
      val f = AdjustLocationFragment()
      val args = Bundle()
      args.putFloat("maxWidth", maxWidth)
      args.putFloat("maxHeight", maxHeight)
      f.arguments = args
      return f
    }
  }
}
