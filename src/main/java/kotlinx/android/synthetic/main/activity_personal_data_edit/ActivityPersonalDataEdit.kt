package kotlinx.android.synthetic.main.activity_personal_data_edit

// View properties of layout activity_personal_data_edit for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dorsalia.module.common.view.TitleView
import com.zalvifen.classic.R

val Activity.cb_boy: RadioButton get() = findViewById<RadioButton>(R.id.cb_boy)!!
val Activity.cb_girl: RadioButton get() = findViewById<RadioButton>(R.id.cb_girl)!!
val Activity.cslAvatar: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cslAvatar)!!
val Activity.cslBindPhone: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cslBindPhone)!!
val Activity.cslBindQQ: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cslBindQQ)!!
val Activity.cslBindWX: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cslBindWX)!!
val Activity.cslbg: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cslbg)!!
val Activity.etMemo: EditText get() = findViewById<EditText>(R.id.etMemo)!!
val Activity.etUserName: EditText get() = findViewById<EditText>(R.id.etUserName)!!
val Activity.group_bind: Group get() = findViewById<Group>(R.id.group_bind)!!
val Activity.group_user_info: Group get() = findViewById<Group>(R.id.group_user_info)!!
val Activity.img2: ImageView get() = findViewById<ImageView>(R.id.img2)!!
val Activity.img3: ImageView get() = findViewById<ImageView>(R.id.img3)!!
val Activity.img4: ImageView get() = findViewById<ImageView>(R.id.img4)!!
val Activity.imgAvatar: ImageView get() = findViewById<ImageView>(R.id.imgAvatar)!!
val Activity.iv_bg: ImageView get() = findViewById<ImageView>(R.id.iv_bg)!!
val Activity.radioGander: RadioGroup get() = findViewById<RadioGroup>(R.id.radioGander)!!
val Activity.titleView: TitleView get() = findViewById<TitleView>(R.id.titleView)!!
val Activity.tvBindQQHint: TextView get() = findViewById<TextView>(R.id.tvBindQQHint)!!
val Activity.tvBindWXHint: TextView get() = findViewById<TextView>(R.id.tvBindWXHint)!!
val Activity.tvDeleteAccount: TextView get() = findViewById<TextView>(R.id.tvDeleteAccount)!!
val Activity.tvPhoneNumber: TextView get() = findViewById<TextView>(R.id.tvPhoneNumber)!!
