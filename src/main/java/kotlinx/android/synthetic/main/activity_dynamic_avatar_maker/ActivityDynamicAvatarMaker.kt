package kotlinx.android.synthetic.main.activity_dynamic_avatar_maker

// View properties of layout activity_dynamic_avatar_maker for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zalvifen.classic.R

val Activity.imgBack: ImageView get() = findViewById<ImageView>(R.id.imgBack)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
