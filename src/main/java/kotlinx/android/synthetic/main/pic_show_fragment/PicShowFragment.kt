package kotlinx.android.synthetic.main.pic_show_fragment

// View properties of layout pic_show_fragment for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.zalvifen.classic.R

val Fragment.fl_body: ViewPager2 get() = requireView().findViewById<ViewPager2>(R.id.fl_body)!!
val Fragment.fl_fun_container: RelativeLayout get() = requireView().findViewById<RelativeLayout>(R.id.fl_fun_container)!!
val Fragment.iv_close: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_close)!!
val Fragment.iv_work_push: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_work_push)!!
val Fragment.status_bar_fix: View get() = requireView().findViewById<View>(R.id.status_bar_fix)!!
val Fragment.tablayout: View get() = requireView().findViewById<View>(R.id.tablayout)!!
