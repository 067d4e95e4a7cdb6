/*
 * Edits the input text of a TextSticker in a bottom-sheet dialog, switching between the soft
 * keyboard and four child edit fragments with a row of tab layouts. initViews finds the views,
 * registers this dialog as click, touch and result listener, adds all four fragments to one
 * container and then loads the sticker text through setupEditText. A tab click highlights the tab
 * with updateSelection, calls setPanelState (1 for the keyboard, 2 for a fragment) and, for
 * fragment tabs, shows that fragment after a delay. Fragments send strings back through onResult,
 * which inserts them at the cursor, and every text change is written back to
 * stickerText.inputText.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bind.callback.OnResultListener
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.view.PanelFrameLayout
import com.dorsalia.module.main.widget.ui.fragment.edit.InputPanelDialogFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCommonEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCountdownEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerWeeklyCalendarEditFragment
import com.dorsalia.module.main.widget.ui.view.TextEditTextView
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker

class StickerTextEditDialog : InputPanelDialogFragment(), View.OnClickListener, OnResultListener, View.OnTouchListener {

    /**
     * Created in initViews; it posts the delayed fragment switches so that onDestroyView can
     * cancel them.
     */
    private lateinit var handler: Handler
    private var cacheMap: HashMap<Any, Any>? = null

    private var consumeView: ImageView? = null
    private var deleteView: ImageView? = null
    private var keyboardLayout: LinearLayout? = null
    private var timeLayout: LinearLayout? = null
    private var countdownLayout: LinearLayout? = null
    private var systemLayout: LinearLayout? = null
    private var weekLayout: LinearLayout? = null

    private var textEdit: TextEditTextView? = null
    private var contentPanel: PanelFrameLayout? = null

    /**
     * Must be set before the view is created, because initViews reads it through setupEditText. If
     * it is null, the field keeps its layout text and edits are not stored anywhere.
     */
    var stickerText: TextSticker? = null

    /**
     * Tabs in the order keyboard, time, countdown, system, week; updateSelection walks this list.
     */
    private val layoutList: ArrayList<LinearLayout> = ArrayList()
    /**
     * The indices are fixed as 0 time, 1 countdown, 2 system, 3 week, and onClick picks fragments
     * by these numbers.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()

    /**
     * Inserts at the cursor when it lies inside the text, otherwise appends. The whole text is
     * then rebuilt with placeholder spans and the cursor moves to the end. For example, "ab" with
     * the cursor at 1 and "X" inserted gives "aXb" with the cursor at 3.
     */
    private fun insertText(resultStr: String) {
        val start: Int = textEdit?.selectionStart!!
        val editable: Editable = textEdit?.editableText!!
        if (start >= 0 && start < editable.length) {
            editable.insert(start, resultStr)
        } else {
            editable.append(resultStr)
        }
        // Read back as a plain string, so the old spans are dropped and buildSpannableText creates
        // them again over the full text.
        val content = textEdit?.text.toString()
        textEdit?.setText(PlaceholderTextUtils.buildSpannableText(content, context))
        textEdit?.setSelection(content.length)
    }

    private fun setupEditText() {
        stickerText?.let {
            val spannable: SpannableStringBuilder = PlaceholderTextUtils.buildSpannableText(it.inputText, context)
            val hintStr = context!!.getString(R.string.custom_single_click_input)
            Logger.logInfo("test_sticker_text:", spannable.toString())

            // An empty text, or one equal to the tap-to-input hint string, clears the field so the
            // hint is not edited as if it were content.
            if (!TextUtils.isEmpty(spannable.toString()) && hintStr != spannable.toString()) {
                textEdit!!.setText(spannable)
                textEdit!!.setSelection(spannable.length)
            } else {
                textEdit!!.setText("")
            }
        }
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Writes every change straight to the sticker. The delete icon is visible only while
            // the field is non-empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textEdit?.let {
                    val str = it.text.toString()
                    stickerText?.inputText = str
                    if (it.text.toString().isNotEmpty()) deleteView?.visibility = View.VISIBLE else deleteView?.visibility = View.GONE
                }
            }

        }
        // Added after the initial setText, so loading the sticker text neither writes back to the
        // sticker nor changes the delete icon's visibility.
        textEdit!!.addTextChangedListener(textWatcher)
        // Focus and the keyboard panel are requested 100 ms later rather than at once.
        textEdit!!.postDelayed({
            textEdit?.isFocusable = true
            textEdit?.isFocusableInTouchMode = true
            textEdit?.requestFocus()
            // 1: keyboard panel
            setPanelState(1)
            updateSelection(keyboardLayout!!)
        }, 100)
    }

    private fun initViews(view: View) {
        handler = Handler()
        consumeView = view.findViewById(R.id.iv_consume)
        deleteView = view.findViewById(R.id.imgDelete)
        keyboardLayout = view.findViewById(R.id.ll_keyboard)
        timeLayout = view.findViewById(R.id.ll_time)
        countdownLayout = view.findViewById(R.id.ll_countdown)
        systemLayout = view.findViewById(R.id.ll_system)
        textEdit = view.findViewById(R.id.etText)
        contentPanel = view.findViewById(R.id.rl_edit_content)
        weekLayout = view.findViewById(R.id.ll_week)


        layoutList.add(keyboardLayout!!)
        layoutList.add(timeLayout!!)
        layoutList.add(countdownLayout!!)
        layoutList.add(systemLayout!!)
        layoutList.add(weekLayout!!)


        consumeView?.setOnClickListener(this)
        deleteView?.setOnClickListener(this)
        keyboardLayout?.setOnClickListener(this)
        timeLayout?.setOnClickListener(this)
        countdownLayout?.setOnClickListener(this)
        systemLayout?.setOnClickListener(this)
        weekLayout?.setOnClickListener(this)
        textEdit!!.setOnClickListener(this)
        textEdit!!.setOnTouchListener(this)

        // All four fragments go into the same container in one transaction. None is hidden here;
        // the first showFragment call hides the ones not chosen.
        childFragmentManager.beginTransaction().apply {
            val timeEdit = StickerTextCommonEditFragment.FACTORY.create(StickerTextCommonEditFragment.Style.TIME.name)
            val systemEdit = StickerTextCommonEditFragment.FACTORY.create(StickerTextCommonEditFragment.Style.SYSTEM.name)
            val weekEdit = StickerWeeklyCalendarEditFragment.newInstance()
            val countdownEdit = StickerTextCountdownEditFragment()
            fragmentList.run {
                add(timeEdit)
                add(countdownEdit)
                add(systemEdit)
                add(weekEdit)
            }
            // Each fragment reports its chosen string to this dialog, which lands in onResult and
            // then insertText.
            timeEdit.editListener = this@StickerTextEditDialog
            systemEdit.editListener = this@StickerTextEditDialog
            countdownEdit.setCallback(this@StickerTextEditDialog)
            weekEdit.callback = this@StickerTextEditDialog
            add(R.id.rl_edit_content, timeEdit)
            add(R.id.rl_edit_content, countdownEdit)
            add(R.id.rl_edit_content, systemEdit)
            add(R.id.rl_edit_content, weekEdit)
        }.commitAllowingStateLoss()
        setupEditText()
    }

    /**
     * Shows the matching fragment and hides every other one in the list after 200 ms. A fragment
     * not in fragmentList is never shown.
     */
    private fun showFragment(fragment: Fragment) {
        handler.postDelayed({
            childFragmentManager.beginTransaction().apply {
                for (f in fragmentList) {
                    if (fragment == f) {
                        show(fragment)
                    } else {
                        hide(f)
                    }
               }
            }.commitAllowingStateLoss()
        }, 200)
    }

    /**
     * Marks the first two children of the chosen tab as selected and clears them on every other
     * tab, so each tab must have at least two children.
     */
    private fun updateSelection(layout: LinearLayout) {
        for (temp in layoutList) {
            val child = temp.getChildAt(0)
            child.isSelected = layout == temp
            val next = temp.getChildAt(1)
            next.isSelected = layout == temp
        }
    }

    override fun onResult(resultStr: String) {
        insertText(resultStr)
    }

    /**
     * Views are matched by equality against the stored fields; a view that matches none does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            consumeView -> {
                dismiss()
            }
            deleteView -> {
                // A DEL key down and up pair is sent, so the edit text handles the deletion as a
                // backspace at the cursor or over the selection.
                val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                textEdit?.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
                textEdit?.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp)
            }
            keyboardLayout -> {
                updateSelection(keyboardLayout!!)
                setPanelState(1)
            }
            timeLayout -> {
                updateSelection(timeLayout!!)
                // 2: panel showing one of the edit fragments
                setPanelState(2)
                showFragment(fragmentList[0])
            }
            countdownLayout -> {
                updateSelection(countdownLayout!!)
                setPanelState(2)
                showFragment(fragmentList[1])
            }
            systemLayout -> {
                updateSelection(systemLayout!!)
                setPanelState(2)
                showFragment(fragmentList[2])
            }
            weekLayout -> {
                updateSelection(weekLayout!!)
                setPanelState(2)
                showFragment(fragmentList[3])
            }
            // Tapping the text field always returns to the keyboard tab and panel.
            textEdit -> {
                updateSelection(keyboardLayout!!)
                setPanelState(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated from saved state is dismissed at once instead of being restored.
        if (savedInstanceState != null) {
            dismiss()
        }
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_text_edit_dialog_layout_v2, container, false)
        initViews(view)
        return view
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStart() {
        // Set before super.onStart shows the dialog. performClick runs the textEdit branch of
        // onClick, which selects the keyboard tab.
        dialog?.setOnShowListener { textEdit?.performClick() }
        super.onStart()
        val dialog: Dialog? = dialog
        dialog?.let {
            // A height of 0 falls back to MATCH_PARENT.
            val height: Int = getVisibleFrameHeight(activity)
            it.window?.setLayout(MATCH_PARENT, if (height == 0) MATCH_PARENT else height)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.statusBarColor = Color.TRANSPARENT
            it.window?.attributes?.dimAmount = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after initViews, so contentPanel and textEdit are already found when they are
        // handed to bindInput.
        bindInput(view, contentPanel, textEdit)
    }

    /**
     * Returns false so the touch is not consumed and the click listener on the text field still
     * fires.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

    fun clearCache() {
        cacheMap?.clear()
    }

    override fun onDestroyView() {
        // Drops pending fragment switches before the view goes away, so a delayed transaction
        // cannot run on a destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        clearCache()
    }

}
