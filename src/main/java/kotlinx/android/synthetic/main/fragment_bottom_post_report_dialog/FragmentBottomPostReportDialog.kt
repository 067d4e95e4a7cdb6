package kotlinx.android.synthetic.main.fragment_bottom_post_report_dialog

// View properties of layout fragment_bottom_post_report_dialog for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import kotlinx.android.synthetic.main.findFragmentView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvifen.classic.R

val Fragment.ed_report_reason: EditText get() = findFragmentView<EditText>(R.id.ed_report_reason)
val Fragment.tv_close: TextView get() = findFragmentView<TextView>(R.id.tv_close)
val Fragment.tv_content_cnt: TextView get() = findFragmentView<TextView>(R.id.tv_content_cnt)
val Fragment.tv_copy_other_back: TextView get() = findFragmentView<TextView>(R.id.tv_copy_other_back)
val Fragment.tv_copy_other_switch: TextView get() = findFragmentView<TextView>(R.id.tv_copy_other_switch)
val Fragment.tv_finish: TextView get() = findFragmentView<TextView>(R.id.tv_finish)
val Fragment.tv_other_reason: TextView get() = findFragmentView<TextView>(R.id.tv_other_reason)
val Fragment.tv_other_reason_back: TextView get() = findFragmentView<TextView>(R.id.tv_other_reason_back)
val Fragment.tv_report_copy: TextView get() = findFragmentView<TextView>(R.id.tv_report_copy)
val Fragment.tv_submit_other_reason: TextView get() = findFragmentView<TextView>(R.id.tv_submit_other_reason)
