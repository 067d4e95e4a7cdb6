package kotlinx.android.synthetic.main.pic_show_fragment

// View properties of layout pic_show_fragment for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.zalvifen.classic.R

val Fragment.fl_body: ViewPager2 get() = findFragmentView<ViewPager2>(R.id.fl_body)
val Fragment.fl_fun_container: RelativeLayout get() = findFragmentView<RelativeLayout>(R.id.fl_fun_container)
val Fragment.iv_close: ImageView get() = findFragmentView<ImageView>(R.id.iv_close)
val Fragment.iv_work_push: ImageView get() = findFragmentView<ImageView>(R.id.iv_work_push)
val Fragment.status_bar_fix: View get() = findFragmentView<View>(R.id.status_bar_fix)
val Fragment.tablayout: View get() = findFragmentView<View>(R.id.tablayout)
