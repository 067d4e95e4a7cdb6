package kotlinx.android.synthetic.main.activity_bbs_sets_detail

// View properties of layout activity_bbs_sets_detail for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.common.view.TitleView
import com.zalvifen.classic.R

val Activity.badges_ll: LinearLayout get() = findViewById<LinearLayout>(R.id.badges_ll)!!
val Activity.btn_copy_NickName: TextView get() = findViewById<TextView>(R.id.btn_copy_NickName)!!
val Activity.btn_copy_Signature: TextView get() = findViewById<TextView>(R.id.btn_copy_Signature)!!
val Activity.btn_download_all: TextView get() = findViewById<TextView>(R.id.btn_download_all)!!
val Activity.btn_say_something: TextView get() = findViewById<TextView>(R.id.btn_say_something)!!
val Activity.img1: ImageView get() = findViewById<ImageView>(R.id.img1)!!
val Activity.img2: ImageView get() = findViewById<ImageView>(R.id.img2)!!
val Activity.iv_avatar: ImageView get() = findViewById<ImageView>(R.id.iv_avatar)!!
val Activity.iv_favorite: ImageView get() = findViewById<ImageView>(R.id.iv_favorite)!!
val Activity.iv_praise: ImageView get() = findViewById<ImageView>(R.id.iv_praise)!!
val Activity.ll_comments: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_comments)!!
val Activity.ll_favorite: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_favorite)!!
val Activity.ll_praise: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_praise)!!
val Activity.ll_tag: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_tag)!!
val Activity.nv_content_container: NestedScrollView get() = findViewById<NestedScrollView>(R.id.nv_content_container)!!
val Activity.rl_follow: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_follow)!!
val Activity.rv_comments: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_comments)!!
val Activity.titleView: TitleView get() = findViewById<TitleView>(R.id.titleView)!!
val Activity.tv_comment_empty: TextView get() = findViewById<TextView>(R.id.tv_comment_empty)!!
val Activity.tv_comments: TextView get() = findViewById<TextView>(R.id.tv_comments)!!
val Activity.tv_comments_title: TextView get() = findViewById<TextView>(R.id.tv_comments_title)!!
val Activity.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)!!
val Activity.tv_desc: TextView get() = findViewById<TextView>(R.id.tv_desc)!!
val Activity.tv_favorite: TextView get() = findViewById<TextView>(R.id.tv_favorite)!!
val Activity.tv_follow: TextView get() = findViewById<TextView>(R.id.tv_follow)!!
val Activity.tv_praise: TextView get() = findViewById<TextView>(R.id.tv_praise)!!
val Activity.tv_sets_name: TextView get() = findViewById<TextView>(R.id.tv_sets_name)!!
val Activity.tv_time: TextView get() = findViewById<TextView>(R.id.tv_time)!!
val Activity.tv_username: TextView get() = findViewById<TextView>(R.id.tv_username)!!
val Activity.tv_waiting: TextView get() = findViewById<TextView>(R.id.tv_waiting)!!
