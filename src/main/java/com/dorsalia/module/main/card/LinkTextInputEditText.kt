/*
 * An edit text that remembers whether the last context-menu action was a paste.
 */
package com.dorsalia.module.main.card

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class LinkTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var isPasteLink: Boolean = false

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Set before super runs, so text listeners fired by the paste already see true. Any other
        // menu action clears it, while typing leaves it unchanged.
        isPasteLink = id == android.R.id.paste
        return super.onTextContextMenuItem(id)
    }

}
