package kotlinx.android.synthetic.main.selection_tab_icon_fragment

// View properties of layout selection_tab_icon_fragment for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zalvifen.classic.R

val Fragment.srl_tab_icon: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.srl_tab_icon)!!
