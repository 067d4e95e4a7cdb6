package kotlinx.android.synthetic.main.activity_dynamic_avatar_maker

// View properties of layout activity_dynamic_avatar_maker for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvifen.classic.R

val Activity.imgBack: ImageView get() = findViewById<ImageView>(R.id.imgBack)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Activity.imgBlurBg: ImageView get() = findViewById<ImageView>(R.id.imgBlurBg)!!
val Activity.imgAvatarBg: ImageView get() = findViewById<ImageView>(R.id.imgAvatarBg)!!
val Activity.imgAvatarBgFake: ImageView get() = findViewById<ImageView>(R.id.imgAvatarBgFake)!!
val Activity.imgAvatarEffect: ImageView get() = findViewById<ImageView>(R.id.imgAvatarEffect)!!
val Activity.imgAvatarEffectFake: ImageView get() = findViewById<ImageView>(R.id.imgAvatarEffectFake)!!
val Activity.flDynamicWrapperFake: FrameLayout get() = findViewById<FrameLayout>(R.id.flDynamicWrapperFake)!!
val Activity.tvChangeAvatar: TextView get() = findViewById<TextView>(R.id.tvChangeAvatar)!!
val Activity.sbtnGetQQAvatar: TextView get() = findViewById<TextView>(R.id.sbtnGetQQAvatar)!!
val Activity.sbtnApply: TextView get() = findViewById<TextView>(R.id.sbtnApply)!!
val Activity.rcEffect: RecyclerView get() = findViewById<RecyclerView>(R.id.rcEffect)!!
