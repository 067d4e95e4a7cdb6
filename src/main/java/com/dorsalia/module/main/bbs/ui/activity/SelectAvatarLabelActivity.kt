package com.dorsalia.module.main.bbs.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.toast.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.adapter.custom.FlowLayoutManager
import com.dorsalia.module.main.bbs.bean.Label
import com.dorsalia.module.main.bbs.bean.PostLabelBeanV2
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.GradientDrawableFactory
import com.dorsalia.module.main.view.FlowLayout
import com.dorsalia.module.main.visible

/**
 * Lets the user pick up to 4 labels: a top-level label type, then sub-labels of that type. Confirm
 * posts them as event 1600 with the type index.
 */
class SelectAvatarLabelActivity : BaseActivity() {
    private lateinit var mStatusBarView: View
    private lateinit var mBackIv: ImageView
    private lateinit var mConfirmTv: TextView
    private lateinit var mTagsLayout: FlowLayout
    private lateinit var mLabelRv: RecyclerView
    private lateinit var mSubLabelRv: RecyclerView
    private var selectedLabels = ArrayList<String>()
    /**
     * -1 means no label type has been chosen yet, so the top-level label list is shown instead of
     * the sub-labels.
     */
    private var labelTypeIndex = -1
    private lateinit var mLabelAdapter: BaseRecyclerAdapter<Label>
    private lateinit var mSubLabelAdapter: BaseRecyclerAdapter<String>
    private lateinit var mLabelsBean: PostLabelBeanV2
    private var subLabels = ArrayList<String>()
    /**
     * Top-level cards and the first selected tag both index into this palette modulo its 14
     * entries.
     */
    private val colors = arrayOf(
        "#F9CEDB", "#C7DCFB", "#EFD9EA",
        "#F9D6CA", "#FCEABA", "#D5D8FC",
        "#D2E6BA", "#FCD9A1", "#CDE7DB",
        "#B2E3F8", "#F3CFFA", "#CED7FF",
        "#F0ECC1", "#CDE9FA"
    )

    private fun setupLabelList() {
        val labels = mLabelsBean.labels
        mLabelAdapter = object : BaseRecyclerAdapter<Label>(
            this,
            R.layout.item_select_avatar_label, labels
        ) {
            override fun convert(holder: ViewHolder?, label: Label?, position: Int) {
                val cardView = holder?.getView(R.id.label_card_bg) as CardView?
                val labelText = holder?.getView(R.id.label_name_tv) as TextView?
                labelText?.setText(label?.label)
                // Colors cycle by position: position 15 gives 15 % 14 = 1, so "#C7DCFB".
                cardView?.setCardBackgroundColor(Color.parseColor(colors[position % colors.size]))
            }
        }
        // When reopened with a type index, the screen goes straight to that type's sub-labels and
        // hides the top-level list.
        if (labelTypeIndex >= 0) {
            // Must be assigned before mSubLabelAdapter is built below, which takes this list
            // object.
            subLabels = mLabelsBean.labels[labelTypeIndex].subLabel as ArrayList<String>
            val subLabelLayout = findViewById<LinearLayout>(R.id.sub_label_ll)
            subLabelLayout.visible()
            mLabelRv.gone()
        } else {
            val subLabelLayout = findViewById<LinearLayout>(R.id.sub_label_ll)
            subLabelLayout.gone()
            mLabelRv.visible()
        }
        mSubLabelAdapter = object : BaseRecyclerAdapter<String>(this, R.layout.item_sub_label, subLabels) {
            override fun convert(holder: ViewHolder?, text: String?, position: Int) {
                val tv = holder?.getView(R.id.tv_label) as TextView?
                tv?.setText(text)
            }
        }
        mSubLabelAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(v: View, holder: RecyclerView.ViewHolder, pos: Int) {
                // The cap of 4 counts every entry in selectedLabels, including the label type
                // itself.
                if (selectedLabels.size >= 4) {
                    ToastUtils.show("最多选择4个标签")
                    return
                }
                // Duplicates are matched by string equality.
                if (selectedLabels.contains(subLabels[pos])) {
                    ToastUtils.show("已经选过该标签啦")
                    return
                }
                selectedLabels.add(subLabels[pos])
                renderSelectedTags(mTagsLayout)
            }

            override fun onItemLongClick(v: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        mSubLabelRv.setAdapter(mSubLabelAdapter)

        mLabelAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(v: View, holder: RecyclerView.ViewHolder, pos: Int) {
                // Set before the checks, so a rejected tap still changes the index sent on confirm
                // and the first tag's color.
                labelTypeIndex = pos
                if (selectedLabels.size >= 4) {
                    ToastUtils.show("最多选择4个标签")
                    return
                }
                if (selectedLabels.contains(labels[pos].label)) {
                    ToastUtils.show("已经选过该标签啦")
                    return
                }
                // The type label is added to selectedLabels like any sub-label.
                selectedLabels.add(labels[pos].label)
                renderSelectedTags(mTagsLayout)
                val subLabelLayout = findViewById<LinearLayout>(R.id.sub_label_ll)
                subLabelLayout.visible()
                mLabelRv.gone()
                // Refilled in place rather than reassigned, so subLabels stays the same list
                // object the sub-label adapter was built with.
                subLabels.clear()
                subLabels.addAll(labels[pos].subLabel)
                mSubLabelAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(v: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        mLabelRv.setAdapter(mLabelAdapter)
    }

    private fun bindClickListeners() {
        mBackIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Leaving by back posts no event, so listeners never see a partial selection.
                selectedLabels.clear()
                finish()
            }
        })
        mConfirmTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (selectedLabels.isEmpty()) {
                    showLongToastText("请选择标签")
                    return
                }
                // hand the selected labels and the label type index to the listeners
                val event = Event.obtain()
                // data is the selectedLabels list itself, not a copy.
                event.type = 1600
                event.data = selectedLabels
                event.arg1 = labelTypeIndex
                EventManager.post(event)
                finish()
            }
        })
    }

    private fun initViews() {
        mStatusBarView = findViewById(R.id.status_bar_view)
        mBackIv = findViewById(R.id.title_back_iv)
        mConfirmTv = findViewById(R.id.label_select_done_tv)
        mLabelRv = findViewById(R.id.label_rv)
        mSubLabelRv = findViewById(R.id.subLabel_rv)
        mSubLabelRv.layoutManager = FlowLayoutManager()
        mTagsLayout = findViewById(R.id.tags_layout)

        val immersionBar = immersionBar
        immersionBar.titleBar(mStatusBarView)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        // Must run before renderSelectedTags below and before setupLabelList, because both read
        // selectedLabels, mLabelsBean and labelTypeIndex.
        selectedLabels = intent.getStringArrayListExtra("currentLabels")
        mLabelsBean = intent.getParcelableExtra<Parcelable>("labels") as PostLabelBeanV2
        labelTypeIndex = intent.getIntExtra("labelTypeIndex", -1)

        renderSelectedTags(mTagsLayout)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_avatar_label)

        // Order matters: setupLabelList needs mLabelsBean and labelTypeIndex from initViews, and
        // the views it toggles.
        initViews()
        bindClickListeners()
        setupLabelList()
    }

    private fun renderSelectedTags(d: FlowLayout) {
        d.removeAllViewsInLayout()
        // Parallel to selectedLabels, so a delete icon's index is also its label's index and its
        // view index in d.
        val tagTextViews = arrayOfNulls<TextView>(selectedLabels.size)
        val tagDeleteIcons = arrayOfNulls<ImageView>(selectedLabels.size)
        var i = 0
        val len: Int = selectedLabels.size
        while (i < len) {
            val view: View = LayoutInflater.from(this).inflate(R.layout.item_selected_label, d, false)
            val tvTagText = view.findViewById<TextView>(R.id.tv_tag_text)
            val tvTagDeleteIcon = view.findViewById<ImageView>(R.id.iv_tag_delete_icon)
            // the first tag has no delete icon and takes the color of the label type
            if (i == 0) {
                tvTagDeleteIcon.gone()
                // The right padding takes the place of the hidden delete icon.
                tvTagText.setPadding(0, 0, DensityUtils.dpToPx(10f), 0)
                val corner = DensityUtils.dpToPx(20f)
                view.background = GradientDrawableFactory.createGradientDrawable(
                    Color.WHITE,
                    corner,
                    Color.WHITE,
                    "", colors[labelTypeIndex % colors.size]
                )
            }
            // These are raw pixels, unlike the dp values above.
            tvTagDeleteIcon.setPadding(5, 0, 5, 0)
            tvTagText.text = selectedLabels[i]
            tvTagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tagTextViews[i] = tvTagText
            tagDeleteIcons[i] = tvTagDeleteIcon
            tvTagDeleteIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The icon is found by identity in the array captured by this render.
                    for (j in tagDeleteIcons.indices) {
                        if (tvTagDeleteIcon == tagDeleteIcons[j]) {
                            d.removeViewAt(j)
                            selectedLabels.removeAt(j)
                            // Rebuilding every tag realigns the indices with the shortened list.
                            renderSelectedTags(d)
                            // With nothing selected, the screen returns to the top-level label
                            // list.
                            if (selectedLabels.size == 0) {
                                val subLabelLayout = findViewById<LinearLayout>(R.id.sub_label_ll)
                                subLabelLayout.gone()
                                mLabelRv.visible()
                            }
                        }
                    }
                }
            })
            d.addView(view)
            i++
        }
    }
}
