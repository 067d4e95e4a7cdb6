package kotlinx.android.synthetic.main.activity_coral_shop

// View properties of layout activity_coral_shop for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvifen.classic.R

val Activity.rc_exchange_list: RecyclerView get() = findViewById<RecyclerView>(R.id.rc_exchange_list)!!
val Activity.tv_ad_task_back: TextView get() = findViewById<TextView>(R.id.tv_ad_task_back)!!
val Activity.tv_ad_task_coins_num: TextView get() = findViewById<TextView>(R.id.tv_ad_task_coins_num)!!
val Activity.tv_go_to_task: TextView get() = findViewById<TextView>(R.id.tv_go_to_task)!!
val Activity.tv_hide_btn: TextView get() = findViewById<TextView>(R.id.tv_hide_btn)!!
