package kotlinx.android.synthetic.main.selection_tab_icon_fragment_item.view

// View properties of layout selection_tab_icon_fragment_item for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvifen.classic.R

val View.iv_img_item: ImageView get() = findViewById<ImageView>(R.id.iv_img_item)!!
val View.recyclerView_item: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView_item)!!
val View.tv_title_item: TextView get() = findViewById<TextView>(R.id.tv_title_item)!!
