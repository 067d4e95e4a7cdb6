/*
 * Shows a list of apps as a five-column grid of icons with names, and reports each tapped item to
 * a caller-supplied callback. The list and callback are both supplied through newInstance, and
 * onViewCreated builds the adapter over that same list. Each icon comes from one of three places:
 * the item's own drawable, a URL loaded straight into the view, or a drawable path decoded to a
 * bitmap and stored back on the item. When the items are OnlineAppInfo, taps also keep a single
 * selected item, drawn with a blue border.
 */
package com.dorsalia.module.main.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.Transition
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.AppInfo
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo

class AppIconListFragment : BaseLazyFragment() {
    /**
     * Assigned only in newInstance, so a fragment built any other way throws on its first item
     * click.
     */
    private lateinit var mSelectOneCallback: SelectOneCallback

    private lateinit var mLoadingView: LinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var adapter: BaseRecyclerAdapter<AppInfo>

    /**
     * newInstance assigns the caller's list by reference, and loadIcon writes decoded icons back
     * into these same items.
     */
    private var appInfoList: MutableList<AppInfo> = ArrayList()

    var loaded = false
        private set

    /**
     * Set from the first item in onViewCreated and reassigned on every bind, then read by the
     * click handler to decide whether selection is tracked.
     */
    private var online = false
    /**
     * Starts as null, so the first click has no previous highlight to clear and only refreshes the
     * newly tapped row.
     */
    private var selectedAppInfo: OnlineAppInfo? = null
    private var selectedPosition = 0

    private fun loadIcon(iv_icon: ImageView, iconPath: String, position: Int) {
        GlideImageLoader.loadBitmapWithStrategy(
                holdingActivity, iconPath,
                DiskCacheStrategy.DATA, object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                // The view may have been recycled for another item while the load ran, so the
                // bitmap is shown only if the tag set in convert still matches this path, while
                // the item at position stores it either way.
                if (iv_icon.getTag(R.id.iv_icon) == iconPath) iv_icon.setImageBitmap(resource)
                val res = holdingActivity.resources
                val bd = BitmapDrawable(res, resource)
                appInfoList[position].setIcon(bd)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_icon_list
    }

    override fun initView(view: Bundle?) {
        mLoadingView = findViewSafe(R.id.ll_loading_view) as LinearLayout
        val tvNoDataTips = findViewSafe(R.id.tv_no_data_tips) as TextView
        mRecyclerView = findViewSafe(R.id.recyclerView) as RecyclerView
        // The divider logic in convert assumes this column count of 5.
        mRecyclerView.layoutManager = GridLayoutManager(context, 5)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty list leaves online false until an item is bound.
        if (appInfoList.size > 0) {
            online = appInfoList[0] is OnlineAppInfo
        }
        adapter = object : BaseRecyclerAdapter<AppInfo>(context, R.layout.diy_shortcut_icon_item, appInfoList) {
            override fun convert(holder: ViewHolder, appInfo: AppInfo, position: Int) {
                val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
                val ivSelectTag = holder.getView<ImageView>(R.id.iv_select_icon)
                val tvName = holder.getView<TextView>(R.id.tv_name)
                val line = holder.getView<TextView>(R.id.tv_line)
                tvName.text = appInfo.name
                ivSelectTag.visibility = View.GONE
                // The tag is set before any load starts so that the loadIcon callback can detect a
                // recycled view.
                ivIcon.setTag(R.id.iv_icon, appInfo.drawablePath)
                if (StringUtils2.isEmpty(appInfo.drawablePath)) {
                    ivIcon.setImageDrawable(appInfo.icon)
                    if (appInfo is OnlineAppInfo) {
                        if (appInfo.icon == null) {
                            val iconUrl = appInfo.iconUrl
                            GlideImageLoader.loadUrl(context, iconUrl, ivIcon)
                        }
                    }
                } else {
                    Logger.logInfo("test_show_icon_url:", appInfo.drawablePath)
                    val iconPath = appInfo.drawablePath
                    loadIcon(ivIcon, iconPath, position)
                }
                // the last full row of five has no divider line
                if ((appInfoList.size - 1) / 5 * 5 <= position) {
                    // With 12 items, (12 - 1) / 5 * 5 = 10, so positions 10 and 11 (the last row)
                    // hide the line, and positions 0 to 9 show it.
                    line.visibility = View.GONE
                } else {
                    line.visibility = View.VISIBLE
                }
                online = appInfo is OnlineAppInfo
                if (online) {
                    if ((appInfo as OnlineAppInfo).isSelected) {
                        ivIcon.setBackgroundResource(R.drawable.shape_rectangle_blue_stroke)
                    } else {
                        ivIcon.background = null
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // To move the selection from position 3 to 7, item 3 is cleared and redrawn, then
                // item 7 is marked and redrawn with the blue border.
                if (online) {
                    if (selectedAppInfo != null) {
                        if (selectedAppInfo != null) {
                            selectedAppInfo!!.isSelected = false
                        }
                        adapter.notifyItemChanged(selectedPosition)
                    }
                    selectedPosition = position
                    selectedAppInfo = appInfoList[position] as OnlineAppInfo
                    if (selectedAppInfo != null) {
                        selectedAppInfo!!.isSelected = true
                    }
                    adapter.notifyItemChanged(selectedPosition)
                }
                if (mSelectOneCallback != null) {
                    // Runs on every click, whether or not the list is online, and passes the
                    // tapped item's isUser flag.
                    mSelectOneCallback.onItemSelected(position, appInfoList[position].isUser)
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        mRecyclerView.adapter = adapter
        // The data arrives ready from newInstance, so the loading view is hidden as soon as the
        // adapter is attached.
        mLoadingView.hide()
    }

    override fun initData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SelectOneCallback {
        fun onItemSelected(position: Int, isUser: Boolean)
    }

    companion object {
        /**
         * Stores the listener and list directly on the new instance before it is attached, so they
         * are not kept in the fragment's arguments.
         */
        fun newInstance(appInfoList: MutableList<AppInfo>, listener: SelectOneCallback): AppIconListFragment {
            val fragment = AppIconListFragment()
            fragment.mSelectOneCallback = listener
            fragment.appInfoList = appInfoList
            return fragment
        }
    }
}
