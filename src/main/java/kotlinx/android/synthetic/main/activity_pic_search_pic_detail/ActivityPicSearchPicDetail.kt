package kotlinx.android.synthetic.main.activity_pic_search_pic_detail

// View properties of layout activity_pic_search_pic_detail for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.zalvifen.classic.R

val Activity.imgBack: ImageView get() = findViewById<ImageView>(R.id.imgBack)!!
val Activity.imgDownload: ImageView get() = findViewById<ImageView>(R.id.imgDownload)!!
val Activity.vp: ViewPager get() = findViewById<ViewPager>(R.id.vp)!!
