/*
 * Hosts a font picker in a full-screen, see-through bottom-sheet dialog and relays the chosen font
 * to a listener. On attach, it looks up the listener on the parent fragment or the host activity.
 * Once the view exists, it embeds a DiyWidgetTextFontFragment that reports picks to
 * onFontSelected, which forwards them to that listener.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.listener.font.FontPickerCallback
import com.dorsalia.module.main.listener.font.FontSelectListener
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetTextFontFragment

class WidgetFontEditDialog : BaseBottomSheetDialogFragment(), FontPickerCallback {
    private var fontSelectListener: FontSelectListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. If neither implements
        // FontSelectListener, the field stays null and font picks are silently dropped.
        fontSelectListener = (parentFragment as? FontSelectListener) ?: (context as? FontSelectListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A dialog recreated from saved state closes itself at once instead of showing again.
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.widget_font_edit_dialog, container, false)
        initViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews(view: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        val window = dialog!!.window
        if (window != null) {
            // The keyboard starts hidden, and the window resizes around the keyboard when it does
            // appear.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setGravity(Gravity.TOP)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // A transparent background and zero dim keep the screen behind fully visible around
            // the picker.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setDimAmount(0f)
        }
    }

    private fun initData() {
        val fontFragment = DiyWidgetTextFontFragment.newInstance()
        // Registers this dialog as the picker's callback, so font choices reach onFontSelected.
        fontFragment.setListener(this)
        fontFragment.load()
        fontFragment.setFilter("")
        fontFragment.setUserVisibleHint(true)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment, fontFragment)
        // commitNow attaches the picker synchronously, so it is in place before onViewCreated
        // returns.
        transaction.commitNow()
    }

    override fun onFontSelected(bean: ThemeFontBean?) {
        fontSelectListener?.onFontSelected(bean)
    }
}
