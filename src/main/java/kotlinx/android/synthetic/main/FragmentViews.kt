package kotlinx.android.synthetic.main

// Stand-in for the Kotlin Android Extensions plugin: a fragment's views are looked up in its view, or, while
// onCreateView still runs (the app's lazy and plain base fragments set up their views there), in the root view it is building.

import android.view.View
import androidx.fragment.app.Fragment
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.content.base.BaseLazyFragment

fun <T : View> Fragment.findFragmentView(id: Int): T =
    (view?.findViewById<T>(id) ?: (this as? BaseLazyFragment)?.findViewSafe(id) as T?
        ?: (this as? BaseFragment)?.findView<T>(id))!!
