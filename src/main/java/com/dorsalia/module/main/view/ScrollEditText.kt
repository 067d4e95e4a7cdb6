/*
 * Keeps touch gestures inside this EditText, so its own text scrolls instead of an enclosing
 * scroll container taking them.
 */
package com.dorsalia.module.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class ScrollEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    parent.requestDisallowInterceptTouchEvent(true)
    return super.dispatchTouchEvent(event)
  }
}
