/*
 * Full-screen dialog that edits a copy of an existing EditText's text and hands the result to a
 * callback. init must run before the dialog is shown, because onCreateView and dismiss read the
 * lateinit activity and the source field. bindViews seeds the inner field from the source, records
 * whether it starts empty, and installs a watcher that, when text arrives in an empty field, keeps
 * only the first http or https link in it. Confirming passes the text to the callback and closes.
 * Tapping the touch area closes without calling it. Both paths go through dismiss, which hides the
 * keyboard first.
 */
package com.dorsalia.module.main.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import java.util.regex.Pattern

class EditTextPop : DialogFragment(), View.OnClickListener {
    /**
     * Treats the keyboard as open when more than 300 px separate the decor view height from the
     * edit field's top on screen; for example, height 2000 and field top 1500 give 500, so true.
     * location ends up holding the screen position because the second call overwrites the window
     * position.
     */
    private fun isKeyboardVisible(): Boolean {
        val r = mActivity.window.decorView.height
        val location = intArrayOf(0, 0)
        contentView!!.getLocationInWindow(location)
        editText!!.getLocationOnScreen(location)
        val locationRoot = intArrayOf(0, 0)
        contentView!!.getLocationOnScreen(locationRoot)
        val spaceY = r - location[1]
        return spaceY > 300
    }

    private var textEmpty = false
    private var inputText: EditText? = null
    private var contentView: View? = null
    private lateinit var mActivity: Activity
    private var editText: EditText? = null
    /**
     * The default does nothing, so confirming without setConfirmCallback only closes the dialog.
     */
    private var confirmCallback: (text: String) -> Unit = {}

    fun init(
        activity: Activity,
        customWidgetConfig: CustomWidgetConfig,
        inputText: EditText?
    ) {
        this.mActivity = activity
        this.inputText = inputText
    }

    fun bindViews(contentView: View?) {
        contentView?.findViewById<View>(R.id.touch_area)?.setOnClickListener(this)
        editText = contentView?.findViewById(R.id.et_text)
        editText?.let {
            editText!!.setText(inputText?.text)
            editText!!.setSelection(editText!!.text?.length ?: 0)
            // True when the source text is empty, which lets the first link that is pasted or
            // typed be trimmed.
            textEmpty = (editText!!.text?.length ?: 0) == 0
            it.requestFocus()
            it.addTextChangedListener(UrlTrimmingWatcher(it, this))
        }
        contentView?.findViewById<ImageView>(R.id.iv_confirm)?.setOnClickListener(this)
    }

    fun setConfirmCallback(callback: (text: String) -> Unit) {
        this.confirmCallback = callback
    }

    override fun dismiss() {
        val keyboardVisible = isKeyboardVisible()
        if (keyboardVisible) {
            val inputManager = mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        super.dismiss()
    }

    override fun onClick(view: View?) {
        if (view.let { view?.id == R.id.iv_confirm }) {
            editText?.let { confirmCallback(it.text.toString()) }
            dismiss()
        } else if (view.let { view?.id == R.id.touch_area }) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // The view is inflated once and reused if the dialog recreates its view, and bindViews
        // re-seeds it from the source field each time.
        if (contentView == null) {
            contentView =
                LayoutInflater.from(mActivity).inflate(R.layout.edit_pop, container, true)
        }
        bindViews(contentView)
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal class UrlTrimmingWatcher(
        private val editText: EditText,
        private val parent: EditTextPop
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val input: CharSequence = s.toString()
            val pattern = Pattern.compile("http[s]?://(?:(?!http[s]?://)[a-zA-Z]|[0-9]|[$\\-_@.&+/]|[!*\\(\\),]|(?:%[0-9a-fA-F][0-9a-fA-F]))+")
            val matcher = pattern.matcher(input)
            val found = matcher.find()
            if (found && parent.textEmpty) {
                parent.textEmpty = false
                editText.setText(matcher.group())
            } else {
                parent.textEmpty = input.isEmpty()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }
}
