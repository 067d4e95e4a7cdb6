package kotlinx.android.synthetic.main.finger_animation_select_fragment

// View properties of layout finger_animation_select_fragment for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zalvifen.classic.R

val Fragment.iv_animation_bottom: ImageView get() = findFragmentView<ImageView>(R.id.iv_animation_bottom)
val Fragment.iv_animation_round: ImageView get() = findFragmentView<ImageView>(R.id.iv_animation_round)
val Fragment.iv_animation_top: ImageView get() = findFragmentView<ImageView>(R.id.iv_animation_top)
