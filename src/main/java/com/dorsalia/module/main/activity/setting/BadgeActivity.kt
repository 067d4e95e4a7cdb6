/*
 * Shows a user's badges in a three-column grid, plus a popup for one badge that lets an owned
 * badge be worn. setupViews reads the user from the intent, starts either the own-badge request or
 * another user's badge request, and builds the grid. Both requests end in applyBadgeResponse,
 * which rebuilds the shared items list and pushes it to BadgeAdapter. showBadgeDialog reads a
 * badge from that same list, and after a successful wear it reloads the own list. Loading is shown
 * after each request is enqueued and hidden by that request's callbacks.
 */
package com.dorsalia.module.main.activity.setting

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.setting.badge.BadgeRepository
import com.dorsalia.module.main.activity.setting.badge.BadgeAdapter
import com.dorsalia.module.main.bbs.bean.BaseResponse
import com.dorsalia.module.main.bean.BadgeBody
import com.dorsalia.module.main.bean.ListData
import com.dorsalia.module.main.bean.ThemeItem
import com.dorsalia.module.main.bean.WearBadgeResult
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.view.round.RCImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BadgeActivity : BaseActivity(), View.OnClickListener {

    private var username: String? = null
    private var avatarUrl: String? = null
    private var uid: String? = null
    /**
     * True for the own badges; it selects which endpoint setupViews calls.
     */
    private var querySelf = false

    private var adapter: BadgeAdapter? = null

    /**
     * Row list backing both the adapter and the grid's span lookup; once a response has arrived,
     * position 0 is always the head row.
     */
    private var items: MutableList<ThemeItem> = ArrayList()

    /**
     * A failure shows the error and hides the loading; any HTTP response, even one without a body,
     * goes to applyBadgeResponse.
     */
    private fun requestSelfBadges() {
        BadgeRepository.getBadges()
                .enqueue(object : Callback<BaseResponse<ListData>> {
                    override fun onFailure(call: Call<BaseResponse<ListData>>, t: Throwable) {
                        ToastUtils.show(t.message)
                        dismissLoading()
                    }

                    override fun onResponse(call: Call<BaseResponse<ListData>>, response: Response<BaseResponse<ListData>>) {
                        applyBadgeResponse(response)
                        dismissLoading()
                    }
                })
    }

    /**
     * Same handling as requestSelfBadges, but against the endpoint for the given user id.
     */
    private fun requestUserBadges(userId: String) {
        BadgeRepository.getUserBadges(userId)
                .enqueue(object : Callback<BaseResponse<ListData>> {
                    override fun onFailure(call: Call<BaseResponse<ListData>>, t: Throwable) {
                        ToastUtils.show(t.message)
                        dismissLoading()
                    }

                    override fun onResponse(call: Call<BaseResponse<ListData>>, response: Response<BaseResponse<ListData>>) {
                        applyBadgeResponse(response)
                        dismissLoading()
                    }
                })
    }

    /**
     * Passed to BadgeAdapter; it is false only when viewing another user's badges.
     */
    private var selfView: Boolean = true

    fun setupViews() {
        username = intent.getStringExtra("KEY_USERNAME")
        avatarUrl = intent.getStringExtra("KEY_AVATAR_URL")
        uid = intent.getStringExtra("KEY_UID")
        querySelf = intent.getBooleanExtra("KEY_QUERY_SELF", false)
        // All three extras must be non-empty; otherwise no request or loading runs and the grid
        // shows no rows.
        if (!StringUtils2.isEmpty(username) && !StringUtils2.isEmpty(avatarUrl) && !StringUtils2.isEmpty(uid)) {
            if (querySelf) {
                requestSelfBadges()
            } else {
                // The flag is read when the adapter is built below, so it must be set before that
                // point.
                selfView = false
                requestUserBadges(uid!!)
            }
            // Called after enqueue. Retrofit on Android delivers callbacks on the main thread, so
            // they cannot run before this method returns; the loading is therefore shown before it
            // is hidden, and adapter is already set when they arrive.
            showLoading()
            GlideImageLoader.loadRounded(this, avatarUrl, findViewById<RCImageView>(R.id.iv_user_icon), 4)
            findViewById<TextView>(R.id.tv_badge_username).text= username
        }

        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Rows of type 0 or 1, such as the head row, span all three columns. Badge rows,
                // which applyBadgeResponse sets to type 2, take one column each.
                return if (items[position].type == 1 || items[position].type == 0) 3 else 1
            }
        }
        findViewById<RecyclerView>(R.id.rv_badge).layoutManager = layoutManager
        adapter = BadgeAdapter(this, selfView)
        findViewById<RecyclerView>(R.id.rv_badge).adapter = adapter

    }

    /**
     * Rebuilds items from scratch: first the head row, then, for each group that has badges, a
     * title row followed by its badges. Example: group A with two badges and group B with none
     * give head, A, badge, badge, which is four rows. A null body leaves only the head row.
     */
    fun applyBadgeResponse(response: Response<BaseResponse<ListData>>) {
        items.clear()
        items.add(ThemeItem("head", 0))
        val body = response.body()
        if (body != null) {
            val data = body.data
            data?.list?.forEach {
                if (!it.badges.isEmpty()) {
                    items.add(ThemeItem(it.title))
                    it.badges.forEach { badge ->
                        badge.type = 2
                        items.add(badge)
                    }
                }
            }
        }
        adapter?.setData(items, username, avatarUrl)
        adapter?.notifyDataSetChanged()
    }

    /**
     * level is used as an index into items, so it must point at a BadgeBody row; the same number
     * also picks the background below.
     */
    fun showBadgeDialog(level: Int) {
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_badge, null, false)
        val popupWindow = PopupWindow(view, MATCH_PARENT, MATCH_PARENT)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        val currentBadge = items[level] as BadgeBody
        val tvCondition: TextView = view.findViewById(R.id.tv_badge_condition)
        val tvName: TextView = view.findViewById(R.id.tv_dialog_badge_title)
        val ivIcon: ImageView = view.findViewById(R.id.iv_dialog_badge_icon)
        val liBackground: LinearLayout = view.findViewById(R.id.li_dialog_badge_icon)

        tvCondition.text = currentBadge.condition
        tvName.text = currentBadge.title
        // got must be non-null here; a null value throws before the popup is shown.
        val got = currentBadge.got!!
        if (currentBadge.got!!) {
            GlideImageLoader.loadAuto(this, "https://cdn.example/" + currentBadge.iconLight, ivIcon)
            // Positions 2 to 7 map to backgrounds lv1 to lv6; any other position keeps the
            // layout's own background.
            if (level==2){
                liBackground.setBackgroundResource(R.drawable.badge_background_lv1)
            }
            if (level==3){
                liBackground.setBackgroundResource(R.drawable.badge_background_lv2)
            }
            if (level==4){
                liBackground.setBackgroundResource(R.drawable.badge_background_lv3)
            }
            if (level==5){
                liBackground.setBackgroundResource(R.drawable.badge_background_lv4)
            }
            if (level==6){
                liBackground.setBackgroundResource(R.drawable.badge_background_lv5)
            }
            if (level==7){
                liBackground.setBackgroundResource(R.drawable.badge_background_lv6)
            }

        } else {
            GlideImageLoader.loadAuto(this, "https://cdn.example/" + currentBadge.iconGray, ivIcon)
            liBackground.setBackgroundResource(R.drawable.badge_background_un_got)
        }

        val tvBtn: TextView = view.findViewById(R.id.tv_badge_receive)
        // Only an owned badge gets a click action; otherwise the button just shows a different
        // style and text.
        if (got) {
            tvBtn.setBackgroundResource(R.drawable.shape_round_rectangle_light_blue_22dp)
            tvBtn.text = "佩戴"
            tvBtn.setOnClickListener {
                if (got) {
                    BadgeRepository.wearBadge(currentBadge.cid, currentBadge.bid)
                            .enqueue(object : Callback<BaseResponse<WearBadgeResult>> {
                                override fun onFailure(call: Call<BaseResponse<WearBadgeResult>>, t: Throwable) {
                                    ToastUtils.show("佩戴失败：${t.message}")
                                    dismissLoading()
                                    popupWindow.dismiss()
                                }

                                // Retrofit calls this for any HTTP reply; only a body with code 0
                                // counts as worn. The own badge list is then reloaded, and that
                                // reload's callbacks hide the loading shown below.
                                override fun onResponse(call: Call<BaseResponse<WearBadgeResult>>, response: Response<BaseResponse<WearBadgeResult>>) {
                                    // Treated as a failure when the body is missing or isSuccess
                                    // is false; the message then falls back to the HTTP status
                                    // code.
                                    if (response.body()?.isSuccess() != true) {
                                        ToastUtils.show("佩戴失败：${response.body()?.msg ?: response.code()}")
                                        dismissLoading()
                                        popupWindow.dismiss()
                                        return
                                    }
                                    ToastUtils.show("佩戴成功")
                                    popupWindow.dismiss()
                                    requestSelfBadges()
                                }
                            })
                    // Shown after enqueue; the wear callbacks run later on the main thread and
                    // hide it.
                    showLoading()
                }
            }
        } else {
            tvBtn.setBackgroundResource(R.drawable.shape_round_rectangle_b7ecff_22dp)
            tvBtn.text = "再接再厉"
        }

        val ivCacel: View = view.findViewById(R.id.iv_dialog_cancel)
        ivCacel.setOnClickListener(DismissClickListener(popupWindow))

        // Lets the full-screen popup extend past the screen bounds, such as under the status bar.
        popupWindow.isClippingEnabled = false
        popupWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    override fun onClick(v: View?) {
        // Only the back button is wired to this listener, in onContentReady.
        if (v?.id == R.id.iv_badge_back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_badge)
        setupViews()
    }

    override fun onContentReady() {
        findViewById<ImageView>(R.id.iv_badge_back).setOnClickListener(this)
    }

    companion object {
        /**
         * setupViews loads anything only when the name, avatar URL and uid passed here are all
         * non-empty.
         */
        fun start(context: Context, name: String, avatarUrl: String, uid: String, querySelf: Boolean) {
            Intent(context, BadgeActivity::class.java)
                    .putExtra("KEY_USERNAME", name)
                    .putExtra("KEY_AVATAR_URL", avatarUrl)
                    .putExtra("KEY_UID", uid)
                    .putExtra("KEY_QUERY_SELF", querySelf)
                    .also { intent -> IntentUtils.startActivity(context, intent) }
        }
    }
}
