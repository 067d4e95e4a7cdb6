package kotlinx.android.synthetic.main.fragment_shape_style

// View properties of layout fragment_shape_style for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvifen.classic.R

val Fragment.seekBar_height: View get() = findFragmentView<View>(R.id.seekBar_height)
val Fragment.seekBar_radius: View get() = findFragmentView<View>(R.id.seekBar_radius)
val Fragment.seekBar_width: View get() = findFragmentView<View>(R.id.seekBar_width)
