package kotlinx.android.synthetic.main.activity_pic_deatil

// View properties of layout activity_pic_deatil for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zalvifen.classic.R

val Activity.im_back: ImageView get() = findViewById<ImageView>(R.id.im_back)!!
val Activity.im_download_pic: ImageView get() = findViewById<ImageView>(R.id.im_download_pic)!!
val Activity.im_share: ImageView get() = findViewById<ImageView>(R.id.im_share)!!
val Activity.tv_page: TextView get() = findViewById<TextView>(R.id.tv_page)!!
val Activity.vp: ViewPager get() = findViewById<ViewPager>(R.id.vp)!!
