package kotlinx.android.synthetic.main.fragment_widget_settings

// View properties of layout fragment_widget_settings for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.zalvifen.classic.R

val Fragment.operation_viewpager: ViewPager2 get() = findFragmentView<ViewPager2>(R.id.operation_viewpager)
val Fragment.tabLayout: TabLayout get() = findFragmentView<TabLayout>(R.id.tabLayout)
