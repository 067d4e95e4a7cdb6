package kotlinx.android.synthetic.main.activity_exchange_record

// View properties of layout activity_exchange_record for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvifen.classic.R

val Activity.rc_record_list: RecyclerView get() = findViewById<RecyclerView>(R.id.rc_record_list)!!
val Activity.tv_back: TextView get() = findViewById<TextView>(R.id.tv_back)!!
val Activity.tv_empty_tip: TextView get() = findViewById<TextView>(R.id.tv_empty_tip)!!
