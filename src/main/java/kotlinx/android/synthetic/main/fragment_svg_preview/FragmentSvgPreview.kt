package kotlinx.android.synthetic.main.fragment_svg_preview

// View properties of layout fragment_svg_preview for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvifen.classic.R

val Fragment.svg_preview_rv: RecyclerView get() = findFragmentView<RecyclerView>(R.id.svg_preview_rv)
