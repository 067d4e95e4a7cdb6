/*
 * Dialog for editing a sticker's text, with an edit field above a row of five tabs: keyboard,
 * time, countdown, system and week. initViews binds the views, makes this dialog the click
 * listener, and adds four child fragments to the content panel; picks made in those fragments come
 * back through onTextPicked and are inserted at the cursor. setupEditText loads the sticker's text
 * and writes each later change back to it. Tapping a tab highlights it and switches the panel; the
 * four non-keyboard tabs also show their fragment after a delay and hide the others. The sticker
 * must be given through setSticker before the view is created, or no text is loaded.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.TextSpanUtils
import com.dorsalia.module.main.view.PanelFrameLayout
import com.dorsalia.module.main.widget.edit.callback.TextInsertCallback
import com.dorsalia.module.main.widget.ui.fragment.edit.PanelInputDialogFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCommonEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCountdownEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerWeeklyCalendarEditFragment
import com.dorsalia.module.main.widget.ui.view.TextEditTextView
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem2

class WidgetTextEditDialogV2 : PanelInputDialogFragment(), View.OnClickListener, TextInsertCallback, View.OnTouchListener {
    private var closeView: ImageView? = null
    private var deleteView: ImageView? = null
    private var keyboardLayout: LinearLayout? = null
    private var timeLayout: LinearLayout? = null
    private var countdownLayout: LinearLayout? = null
    private var systemLayout: LinearLayout? = null
    private var weekLayout: LinearLayout? = null
    private var textEdit: TextEditTextView? = null
    private var editContentPanel: PanelFrameLayout? = null
    private var sticker: StickerItem2? = null
    private lateinit var handler: Handler
    private var cache: HashMap<*, *>? = null

    /**
     * The five tab layouts in the order they are added in initViews; highlightLayout walks this
     * list and expects child 0 and child 1 of each layout to be the icon and the label.
     */
    private val viewList = ArrayList<LinearLayout>()
    /**
     * The order is time, countdown, system, week, and onClick relies on it by position (indices 0
     * to 3), so adding or reordering fragments means changing both places.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()

    private fun setupEditText() {
        sticker?.let {
            val spannableStringBuilder = TextSpanUtils.toSpannable(it.getStickerText(), context)
            val defaultValue = context!!.getString(R.string.custom_single_click_input)
            Logger.logDebug("test_sticker_text:", spannableStringBuilder.toString())
            // An empty sticker text or one equal to the placeholder string opens the field empty,
            // so the placeholder is not edited as real text; any other text is shown with the
            // cursor at its end.
            if (TextUtils.isEmpty(spannableStringBuilder.toString()) ||
                    defaultValue == spannableStringBuilder.toString()) {
                textEdit!!.setText("")
            } else {
                textEdit!!.setText(spannableStringBuilder)
                textEdit!!.setSelection(spannableStringBuilder.length)
            }
        }
        // The watcher is added after the initial setText, so loading the text does not write it
        // back to the sticker. Afterwards every change, including the setText in insertText,
        // copies the whole text to the sticker and shows the delete button only while the field
        // holds text.
        textEdit!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                textEdit?.let {
                    val s = it.text.toString()
                    getSticker()?.let {
                        it.setStickerText(s)
                    }
                    if (textEdit!!.text.toString().isEmpty()) {
                        deleteView?.visibility = View.GONE
                    } else {
                        deleteView?.visibility = View.VISIBLE
                    }
                }

            }
        })
        // After 100 ms the field becomes focusable, takes focus, and the dialog opens on the
        // keyboard panel with the keyboard tab highlighted.
        textEdit!!.postDelayed(object : Runnable {
            override fun run() {
                textEdit?.isFocusable = true
                textEdit?.isFocusableInTouchMode = true
                textEdit?.requestFocus()
                switchPanelState(1)
                highlightLayout(keyboardLayout!!)
            }

        }, 100)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sticker is held only in a field set by setSticker and is never put in a Bundle, so a
        // recreated dialog would have nothing to edit; it closes itself instead.
        if (savedInstanceState != null) {
            dismiss()
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_text_edit_dialog_layout_v2, container, false)
        initViews(view)
        return view
    }

    override fun onStart() {
        // The listener is set before super.onStart shows the dialog. Its simulated click reaches
        // the textEdit branch of onClick, which selects the keyboard tab.
        dialog?.setOnShowListener {
            textEdit?.performClick()
        }
        super.onStart()
        dialog?.let {
            //设置dialog的宽度为当前手机屏幕的宽度
            //获取手机屏幕的大小
            val windowVisibleHeight = getWindowVisibleHeight(activity)
            // The height is the visible window height, or MATCH_PARENT when the helper returns 0;
            // for example, a result of 1800 gives an 1800 px tall window.
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, if (windowVisibleHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else windowVisibleHeight)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.statusBarColor = Color.TRANSPARENT
            val layoutParams = it.window?.attributes
            layoutParams?.dimAmount = 0.0f
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews has already run in onCreateView, so the panel and edit field passed here are
        // bound.
        setupPanel(view, editContentPanel, textEdit)
    }


    // Panel state 1 shows the keyboard, 2 shows the style fragments
    override fun onClick(v: View?) {
        when (v) {
            closeView -> {
                dismiss()
            }
            deleteView -> {
                // A down and up pair of DEL is sent so the field deletes the way the hardware
                // backspace key does, one character or the current selection.
                val downEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                val upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                textEdit?.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
                textEdit?.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
            }
            keyboardLayout -> {
                highlightLayout(keyboardLayout!!)
                switchPanelState(1)
            }

            timeLayout -> {
                highlightLayout(timeLayout!!)
                switchPanelState(2)
                showFragment(fragmentList[0])
            }

            countdownLayout -> {
                highlightLayout(countdownLayout!!)
                switchPanelState(2)
                showFragment(fragmentList[1])
            }

            systemLayout -> {
                highlightLayout(systemLayout!!)
                switchPanelState(2)
                showFragment(fragmentList[2])
            }

            weekLayout -> {
                highlightLayout(weekLayout!!)
                switchPanelState(2)
                showFragment(fragmentList[3])
            }

            // Tapping the field while a style fragment is open brings back the keyboard tab and
            // panel.
            textEdit -> {
                highlightLayout(keyboardLayout!!)
                switchPanelState(1)
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
       // Returning false leaves the touch unconsumed, so the field still handles it and its click
       // listener still fires.
       return  false

    }

    fun getSticker(): StickerItem2? = sticker

    fun setSticker(sticker: StickerItem2?) {
        this.sticker = sticker
    }

    private fun initViews(view: View) {
        // Handler() binds to the looper of the calling thread; onCreateView runs on the main
        // thread, so the delayed fragment switches run there.
        this.handler = Handler()
        closeView = view.findViewById(R.id.iv_consume)
        deleteView = view.findViewById(R.id.imgDelete)
        keyboardLayout = view.findViewById(R.id.ll_keyboard)
        timeLayout = view.findViewById(R.id.ll_time)
        countdownLayout = view.findViewById(R.id.ll_countdown)
        systemLayout = view.findViewById(R.id.ll_system)
        textEdit = view.findViewById(R.id.etText)
        editContentPanel = view.findViewById(R.id.rl_edit_content)
        weekLayout = view.findViewById(R.id.ll_week)
        // Each !! throws if the layout lacks that id.
        viewList.add(keyboardLayout!!)
        viewList.add(timeLayout!!)
        viewList.add(countdownLayout!!)
        viewList.add(systemLayout!!)
        viewList.add(weekLayout!!)
        closeView?.setOnClickListener(this)
        deleteView?.setOnClickListener(this)
        keyboardLayout?.setOnClickListener(this)
        timeLayout?.setOnClickListener(this)
        countdownLayout?.setOnClickListener(this)
        systemLayout?.setOnClickListener(this)
        weekLayout?.setOnClickListener(this)
        textEdit!!.setOnClickListener(this)
        textEdit!!.setOnTouchListener(this)
        // All four fragments go into the same container in one transaction; showFragment later
        // shows one and hides the rest.
        val transaction = childFragmentManager.beginTransaction()
        val timeFragment = StickerTextCommonEditFragment.newInstance(StickerTextCommonEditFragment.Style.TIME.name)
        val weatherFragment =  StickerTextCommonEditFragment.newInstance(StickerTextCommonEditFragment.Style.SYSTEM.name)
        val weekFragment = StickerWeeklyCalendarEditFragment.newInstance()
        val countdownFragment = StickerTextCountdownEditFragment()
        fragmentList.add(timeFragment)
        fragmentList.add(countdownFragment)
        fragmentList.add(weatherFragment)
        fragmentList.add(weekFragment)
        timeFragment.setTextInsertCallback(this)
        weatherFragment.setTextInsertCallback(this)
        countdownFragment.setTextInsertCallback(this)
        weekFragment.setTextInsertCallback(this)
        transaction.add(R.id.rl_edit_content, timeFragment)
        transaction.add(R.id.rl_edit_content, countdownFragment)
        transaction.add(R.id.rl_edit_content, weatherFragment)
        transaction.add(R.id.rl_edit_content, weekFragment)
        transaction.commitAllowingStateLoss()
        // This runs last, because setupEditText reads textEdit and keyboardLayout, which are bound
        // only above.
        setupEditText()

    }

    /**
     * Sets the selected state on both children of the chosen layout and clears it on all others;
     * choosing timeLayout, for example, selects only index 1 of viewList.
     */
    private fun highlightLayout(selected: LinearLayout) {
        val size = viewList.size
        for (i in 0 until size) {
            val layout = viewList[i]
            val img = layout.getChildAt(0)
            img.isSelected = selected == layout
            val txt = layout.getChildAt(1)
            txt.isSelected = selected == layout
        }
    }

    private fun showFragment(target: Fragment) {
        // After 200 ms one transaction shows the target and hides every other fragment. Quick
        // repeated taps queue several runnables that run in order, so the last tap decides what is
        // shown.
        handler.postDelayed(object : Runnable {
            override fun run() {
                val transaction = childFragmentManager.beginTransaction()
                val size = fragmentList.size
                for (i in 0 until size) {
                    val f = fragmentList[i]
                    if (target == f) {
                        transaction.show(target)
                    } else {
                        transaction.hide(f)
                    }
                }
                transaction.commitAllowingStateLoss()
            }

        }, 200)
    }


    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        // Removes pending showFragment runnables before the views and fragments are torn down; the
        // focus runnable from setupEditText is posted on textEdit, not on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        clearCache()
    }

    /**
     * Called by the four child fragments, each registered in initViews.
     */
    override fun onTextPicked(text: String) {
        insertText(text)
    }

    private fun insertText(text: String) {
        // If there is no cursor (-1) or the cursor is at or past the end, the text is appended;
        // otherwise it is inserted at the cursor. For example, "ab" with the cursor at 1 plus "X"
        // gives "aXb".
        val editable = textEdit?.editableText!!
        var curPos = textEdit?.selectionStart!!
        if (curPos < 0 || curPos >= editable.length) {
            editable.append(text)
        } else {
            editable.insert(curPos, text)
        }
        // The whole text is re-spanned through TextSpanUtils and set again, and the cursor moves
        // to the end; "aXb" ends with the cursor at 3, not after the X. The setText also triggers
        // the watcher, which copies the new text to the sticker.
        val contentText = textEdit?.text.toString()
        textEdit?.setText(TextSpanUtils.toSpannable(contentText, context))
        textEdit?.setSelection(contentText.length)
    }

    companion object {

    }
}
