package kotlinx.android.synthetic.main.selection_tab_icon_fragment_item_item.view

// View properties of layout selection_tab_icon_fragment_item_item for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvifen.classic.R

val View.iv_img: ImageView get() = findViewById<ImageView>(R.id.iv_img)!!
val View.tv_name: TextView get() = findViewById<TextView>(R.id.tv_name)!!
