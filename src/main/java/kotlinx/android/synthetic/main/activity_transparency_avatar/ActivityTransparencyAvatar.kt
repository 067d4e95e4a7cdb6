package kotlinx.android.synthetic.main.activity_transparency_avatar

// View properties of layout activity_transparency_avatar for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.TextView
import com.zalvifen.classic.R

val Activity.tv_apply: TextView get() = findViewById<TextView>(R.id.tv_apply)!!
val Activity.tv_select_local: TextView get() = findViewById<TextView>(R.id.tv_select_local)!!
