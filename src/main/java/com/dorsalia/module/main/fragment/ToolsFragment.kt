/*
 * Lists home tool entries from HomeAdPolicyManager's config in a two-column grid, refilling the
 * list when the view is created and each time onVisible runs. refreshIcons copies
 * config.data.regular into iconEntries and notifies the lazily built IconAdapter. convert binds
 * the icon, title, description and new-flag for each row and chooses its dividers from the row's
 * position and the list size. Tapping a row hands its entry to HomeAdPolicyManager and hides that
 * row's flag.
 */
package com.dorsalia.module.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.HomeAdPolicyManager
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.ad.HomeIconEntryDetailBean
import com.dorsalia.module.main.content.base.BaseLazyFragment

class ToolsFragment : BaseLazyFragment(), View.OnClickListener {

    /**
     * Created on first use; refreshIcons in initView reaches it before setupRecyclerView does, so
     * the adapter already exists when it is attached.
     */
    private val adapter: IconAdapter by lazy { IconAdapter() }

    private lateinit var rcIconList: RecyclerView

    /**
     * A single list that refreshIcons clears and refills in place; the adapter is constructed with
     * it, and convert reads its size.
     */
    private var iconEntries: MutableList<HomeIconEntryDetailBean> = ArrayList()

    companion object {
        fun newInstance(): ToolsFragment {
            return ToolsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tools_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshIcons()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rcIconList = findViewSafe(R.id.rcIconList) as RecyclerView

        val layoutManager = GridLayoutManager(requireContext(), 2)
        rcIconList.layoutManager = layoutManager

        rcIconList.adapter = adapter
    }

    override fun onVisible() {
        super.onVisible()
        refreshIcons()
    }

    override fun initData() {}


    /**
     * An icon starting with "http" is loaded by URL, as a GIF when it ends with ".gif". Any other
     * value is taken as a drawable resource name in the app's package and looked up with
     * getIdentifier, which returns 0 when no such drawable exists.
     */
    private fun loadIcon(icon: String, imageView: ImageView) {
        if (icon.startsWith("http")) {
            if (icon.endsWith(".gif")) {
                GlideImageLoader.loadGifUrl(
                    requireContext(),
                    icon,
                    imageView
                )
            } else {
                GlideImageLoader.loadUrl(
                    requireContext(),
                    icon,
                    imageView
                )
            }
        } else {
            imageView.setImageResource(
                resources.getIdentifier(
                    icon,
                    "drawable",
                    requireActivity().packageName
                )
            )
        }
    }

    private fun refreshIcons() {
        // The loading indicator brackets only the synchronous copy below; nothing here waits on a
        // callback.
        holdingActivity.showLoading()
        val config = HomeAdPolicyManager.getInstance().config
        val regular: List<HomeIconEntryDetailBean>? = config?.data?.regular
        // When config, data or regular is null, the previous entries stay as they are and no
        // notify happens.
        regular?.run {
            iconEntries.clear()
            iconEntries.addAll(this)
            adapter.notifyDataSetChanged()
        }
        holdingActivity.dismissLoading()
    }

    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                else -> {
                }
            }
        }
    }

    inner class IconAdapter :
        BaseRecyclerAdapter<HomeIconEntryDetailBean?>(
            requireContext(),
            R.layout.home_content_bottom_item,
            iconEntries
        ) {

        override fun convert(holder: ViewHolder?, iconBean: HomeIconEntryDetailBean?, position: Int) {
            // A row with a null holder or a null entry is left unbound.
            if (holder == null || iconBean == null) return
            val icon = holder.getView<ImageView>(R.id.imgBottomIcon)
            loadIcon(iconBean.icon, icon)
            val iconTitle = holder.getView<TextView>(R.id.tvBottomIconTitle)
            iconTitle.text = iconBean.title
            val iconContent = holder.getView<TextView>(R.id.tvBottomIconDesc)
            iconContent.text = iconBean.content
            val iconNewFlag = holder.getView<ImageView>(R.id.imgBottomIconNewFlag)
            // INVISIBLE rather than GONE keeps the flag's space, so rows with and without the flag
            // line up.
            if (iconBean.isSubscript_status) {
                iconNewFlag.visibility = View.VISIBLE
            } else {
                iconNewFlag.visibility = View.INVISIBLE
            }

            val bottomDivider = holder.getView<View>(R.id.divider_horizontal)
            val endDivider = holder.getView<View>(R.id.divider_portrait)

            // For an even size, say 4, isLeft hides the end divider on the odd positions 1 and 3,
            // and the bottom divider is hidden on the last two positions, 2 and 3. For an odd
            // size, say 5, isRight hides the end divider on positions 1, 3 and the last one, 4.
            val size = iconEntries.size
            val modPos = size % 2
            val isLeft = modPos == 0 && position % 2 != 0
            val isRight = modPos != 0 && (position % 2 != 0 || position == size - 1)

            endDivider.visibility = if (isLeft || isRight) View.GONE else View.VISIBLE
            bottomDivider.visibility =
                if (position == size - 1 || position == size - 2) View.GONE
                else View.VISIBLE
            holder.itemView.setBackgroundResource(R.drawable.home_content_rounded_conner_bg)
            // A new listener is attached on every bind, so it always holds the entry currently
            // shown in this row.
            holder.itemView.setOnClickListener(IconClickListener(iconBean, position))
        }

    }

    inner class IconClickListener(
        private val iconEntryBean: HomeIconEntryDetailBean, position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            HomeAdPolicyManager.getInstance()
                .clickHomeIconNoSubscript(iconEntryBean, requireActivity())
            // The flag is looked up inside the tapped row and hidden at once; the safe call skips
            // rows that have no such view.
            val newFlag = v.findViewById<ImageView>(R.id.imgBottomIconNewFlag)
            newFlag?.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
