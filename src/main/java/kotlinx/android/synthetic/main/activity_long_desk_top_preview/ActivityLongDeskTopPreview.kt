package kotlinx.android.synthetic.main.activity_long_desk_top_preview

// View properties of layout activity_long_desk_top_preview for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import com.zalvifen.classic.R

val Activity.container_apply: View get() = findViewById<View>(R.id.container_apply)!!
val Activity.container_author_info: View get() = findViewById<View>(R.id.container_author_info)!!
val Activity.download_layout02: LinearLayout get() = findViewById<LinearLayout>(R.id.download_layout02)!!
val Activity.force_open_edit: View get() = findViewById<View>(R.id.force_open_edit)!!
val Activity.im_author_portrait: ImageView get() = findViewById<ImageView>(R.id.im_author_portrait)!!
val Activity.im_link_icon: ImageView get() = findViewById<ImageView>(R.id.im_link_icon)!!
val Activity.imgBack: ImageView get() = findViewById<ImageView>(R.id.imgBack)!!
val Activity.imgBg: ImageView get() = findViewById<ImageView>(R.id.imgBg)!!
val Activity.imgEdit: ImageView get() = findViewById<ImageView>(R.id.imgEdit)!!
val Activity.iv_go_to_follow: ImageView get() = findViewById<ImageView>(R.id.iv_go_to_follow)!!
val Activity.iv_love: ImageView get() = findViewById<ImageView>(R.id.iv_love)!!
val Activity.iv_post_op: ImageView get() = findViewById<ImageView>(R.id.iv_post_op)!!
val Activity.ll_running_link_container: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_running_link_container)!!
val Activity.stickerView: StickerView get() = findViewById<StickerView>(R.id.stickerView)!!
val Activity.toolbar: View get() = findViewById<View>(R.id.toolbar)!!
val Activity.tv_author_id: TextView get() = findViewById<TextView>(R.id.tv_author_id)!!
val Activity.tv_author_name: TextView get() = findViewById<TextView>(R.id.tv_author_name)!!
val Activity.tv_contribute: TextView get() = findViewById<TextView>(R.id.tv_contribute)!!
val Activity.tv_love_num: TextView get() = findViewById<TextView>(R.id.tv_love_num)!!
val Activity.tv_publish_time: TextView get() = findViewById<TextView>(R.id.tv_publish_time)!!
val Activity.tv_running_link: TextView get() = findViewById<TextView>(R.id.tv_running_link)!!
val Activity.tv_set_wallpaper: ImageView get() = findViewById<ImageView>(R.id.tv_set_wallpaper)!!
val Activity.tv_widget_type: TextView get() = findViewById<TextView>(R.id.tv_widget_type)!!
val Activity.vp: ViewPager get() = findViewById<ViewPager>(R.id.vp)!!
val Activity.wallpaerBg: ImageView get() = findViewById<ImageView>(R.id.wallpaerBg)!!
