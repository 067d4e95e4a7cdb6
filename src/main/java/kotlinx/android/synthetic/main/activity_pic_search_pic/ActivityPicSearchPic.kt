package kotlinx.android.synthetic.main.activity_pic_search_pic

// View properties of layout activity_pic_search_pic for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvifen.classic.R

val Activity.rvPicSearch: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPicSearch)!!
val Activity.tvHeaderDesc: TextView get() = findViewById<TextView>(R.id.tvHeaderDesc)!!
val Activity.tvHint: TextView get() = findViewById<TextView>(R.id.tvHint)!!
