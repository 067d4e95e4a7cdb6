package kotlinx.android.synthetic.main.activity_goods_detail

// View properties of layout activity_goods_detail for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalvifen.classic.R

val Activity.im_goods_icon: ImageView get() = findViewById<ImageView>(R.id.im_goods_icon)!!
val Activity.tv_go_to_detail: TextView get() = findViewById<TextView>(R.id.tv_go_to_detail)!!
val Activity.tv_goods_name: TextView get() = findViewById<TextView>(R.id.tv_goods_name)!!
val Activity.tv_goods_price: TextView get() = findViewById<TextView>(R.id.tv_goods_price)!!
val Activity.tv_back: TextView get() = findViewById<TextView>(R.id.tv_back)!!
val Activity.tv_goods_desc: TextView get() = findViewById<TextView>(R.id.tv_goods_desc)!!
val Activity.ed_input_exchange_info: EditText get() = findViewById<EditText>(R.id.ed_input_exchange_info)!!
