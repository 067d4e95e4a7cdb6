/*
 * Extension setters that turn a boolean post state (favorite, praise, follow, checked) into an
 * icon, text colour, label or selection. With animation on, the icon setters act only when the
 * state is true, bouncing to the active drawable with 150. With animation off, they set the active
 * or inactive drawable directly. All colour setters share one grey for the inactive state.
 */
@file:JvmName("PostStateBinder")

package com.dorsalia.module.main.bbs.fragment

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.ImageBounceAnimator

fun ImageView.setFavoriteIcon(isFavorite: Boolean, animation: Boolean) {
  // An animated call with isFavorite false changes nothing, so the view keeps whatever image it
  // had; pass animation false to show the inactive icon.
  if (animation) {
    if (isFavorite) {
      ImageBounceAnimator.bounceImage(this, R.drawable.bbs_icon_favorite1, 150)
    }
  } else {
    if (isFavorite) {
      setImageResource(R.drawable.bbs_icon_favorite1)
    } else {
      setImageResource(R.drawable.bbs_icon_unfavorite1)
    }
  }
}

fun TextView.setFavoriteColor(isFavorite: Boolean) {
  if (isFavorite) {
    setTextColor(Color.parseColor("#FFB24A"))
  } else {
    setTextColor(Color.parseColor("#9FA0A1"))
  }
}

/**
 * Only the label changes here; colour is left to the caller.
 */
fun TextView.setFollowText(isFollow: Boolean) {
  text = if (isFollow) "已关注" else "关注"
}

/**
 * Same rule as the favorite icon: animation only on the true state, and an animated false leaves
 * the image unchanged.
 */
fun ImageView.setPraiseIcon(isPraise: Boolean, animation: Boolean) {
  if (animation) {
    if (isPraise) {
      ImageBounceAnimator.bounceImage(this, R.drawable.bbs_icon_praise1, 150)
    }
  } else {
    if (isPraise) {
      setImageResource(R.drawable.bbs_icon_praise1)
    } else {
      setImageResource(R.drawable.bbs_icon_unpraise1)
    }
  }
}

fun TextView.setPraiseColor(isPraise: Boolean) {
  if (isPraise) {
    setTextColor(Color.parseColor("#FF88A3"))
  } else {
    setTextColor(Color.parseColor("#9FA0A1"))
  }
}

/**
 * The grid-size switch of the post detail: the checked button is selected and drawn in the dark
 * text colour, the other in the unpraised grey.
 */
fun TextView.setCheckedStyle(isChecked: Boolean) {
  isSelected = isChecked
  if (isChecked) {
    setTextColor(Color.parseColor("#333333"))
  } else {
    setTextColor(Color.parseColor("#9FA0A1"))
  }
}
