package kotlinx.android.synthetic.main.diy_long_widget_preview_fragment

// View properties of layout diy_long_widget_preview_fragment for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zalvifen.classic.R

val Fragment.imgBg: ImageView get() = findFragmentView<ImageView>(R.id.imgBg)
