/*
 * Lets the user pick one of three finger animations shown as image views: round maps to type 2,
 * bottom to 3 and top to 1. A tap reports the type to the listener set through setCallback, then
 * marks only that view as selected. setAnimationType may be called before the view exists; the
 * type is stored and applied in onViewCreated.
 */
package com.dorsalia.module.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import kotlinx.android.synthetic.main.finger_animation_select_fragment.*

class FingerAnimationSelectFragment : BaseLazyFragment() {
    // Must be set through setCallback before any tap, since the click handlers dereference it with
    // !!.
    private var callback: AnimationSelectListener? = null
    private var animationViews: Array<ImageView>? = null
    // Defaults to type 2, the round animation.
    private var selectedAnimation = 2

    override fun getLayoutId(): Int {
        return R.layout.finger_animation_select_fragment
    }

    override fun initView(view: Bundle?) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Built after the layout is inflated; updateSelection walks it to deselect the other
        // views.
        animationViews = arrayOf(
            iv_animation_round,
            iv_animation_bottom,
            iv_animation_top
        )
        updateSelection(selectedAnimation)
    }

    override fun initData() {}

    private fun bindClickListeners() {
        iv_animation_round.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback!!.onAnimationSelected(2)
                updateSelection(2)
            }
        })
        iv_animation_bottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback!!.onAnimationSelected(3)
                updateSelection(3)
            }
        })
        iv_animation_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback!!.onAnimationSelected(1)
                updateSelection(1)
            }
        })
    }

    fun setAnimationType(type: Int) {
        selectedAnimation = type
        updateSelection(type)
    }


    interface AnimationSelectListener {
        fun onAnimationSelected(animationType: Int)
    }

    fun setCallback(callBack: AnimationSelectListener) {
        this.callback = callBack
    }

    private fun updateSelection(type: Int) {
        // Without a view, only the stored type remains, and onViewCreated applies it later.
        if (view == null) return
        var selectedView: ImageView? = null
        when (type) {
            2 -> {
                selectedAnimation = 2
                selectedView = iv_animation_round
            }

            3 -> {
                selectedAnimation = 3
                selectedView = iv_animation_bottom
            }

            1 -> {
                selectedAnimation = 1
                selectedView = iv_animation_top
            }

            else -> {}
        }
        // An unknown type leaves the current selection untouched.
        if (selectedView == null) return
        for (i in animationViews!!) {
            i.isSelected = selectedView == i
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(): FingerAnimationSelectFragment {
            return FingerAnimationSelectFragment()
        }
    }
}
