/*
 * Runs a screen for posting a picture contribution: a text description, a set of labels, and
 * either pictures picked through Matisse or, when launched with a BBsSetsData extra, that set's
 * avatar and background images. onCreate binds views first and then wires listeners. Label choices
 * arrive as events of type 1600 into originUrlsLiveData, picked image paths go through
 * urlsLiveData into the draggable list, and typed text flows through textLiveData into
 * viewModel.postId. Publishing checks labels and images, reports to Umeng, then hands paths,
 * joined labels and text to PostBbsAvatarPictureHelper, whose callback drives loading, toasts and
 * finish.
 */
package com.dorsalia.module.main.bbs.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bbs.bean.PostLabelBeanV2
import com.dorsalia.module.main.bbs.helper.BbsAvatarPostCallback
import com.dorsalia.module.main.bbs.helper.PostBbsAvatarPictureHelper
import com.dorsalia.module.main.bbs.ui.contribute.AvatarExitWarnPopup
import com.dorsalia.module.main.bbs.viewmodel.PicListViewModel
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.setDrawableRes
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.FlowLayout
import com.dorsalia.module.main.view.draggableRv.DraggableSortRecyclerView
import com.dorsalia.module.main.view.round.RCRelativeLayout
import com.dorsalia.module.main.visible
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Acts as the delegate of the draggable picture list: add clicks open the Matisse picker and
 * delete clicks remove the item, while item clicks and moves do nothing here.
 */
class BBSContributionPostActivity : BaseActivity(), DraggableSortRecyclerView.Delegate {
    /**
     * Holds the state the observers share: urlList for the selected labels, postId for the
     * description text, and the three LiveData that feed this screen.
     */
    private val viewModel: PicListViewModel by viewModels()
    private var avatarPictureHelper: PostBbsAvatarPictureHelper? = null
    private lateinit var dragSortRecyclerView: DraggableSortRecyclerView
    private lateinit var editText: EditText
    private lateinit var goSelectLabelLayout: LinearLayout
    /**
     * Non-null only when the launch intent carried a "bbsSetsData" extra; it switches the screen
     * to set mode, where the picture grid is hidden and the set's avatar and background paths are
     * posted instead.
     */
    private var bbsSetsData: BBsSetsData? = null

    private var postLabelBean: PostLabelBeanV2? = null
    private lateinit var tagsLayout: FlowLayout
    /**
     * -1 means no label type is chosen yet; a 1600 event sets it, and in set mode so does the
     * first label tap, which uses the index of the "套图" entry; the value is passed on to
     * SelectAvatarLabelActivity.
     */
    private var labelTypeIndex = -1

    /**
     * Puts a comma between items and none after the last, so ["a","b","c"] gives "a,b,c" and an
     * empty list gives an empty string.
     */
    private fun joinLabels(labels: List<String>): String {
        val sb = StringBuilder()
        for (i in labels.indices) {
            val s = if (i == labels.size - 1) labels[i] else labels[i] + ","
            sb.append(s)
        }
        return sb.toString()
    }

    private fun initListeners() {
        // Labels come first from the "post_label" config entry; only when that parses to null are
        // they fetched from ForumRepository behind a loading indicator.
        val labelJson = ConfigCenter.getMainConfig().getString("post_label", "")
        postLabelBean = JsonUtils.readString(labelJson, PostLabelBeanV2::class.java)
        if (postLabelBean == null) {
            showLoading()
            //加载标签数据
            lifecycleScope.launch(CoroutineErrorHandler()) {
                var response = ForumRepository.getPostLabels()
                dismissLoading()
                postLabelBean = response.data as PostLabelBeanV2
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Edits are posted to textLiveData rather than stored directly; the observer below
                // copies non-null values into viewModel.postId.
                viewModel.textLiveData.postValue(s.toString())
            }
        })

        // 点击选择标签
        goSelectLabelLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In set mode the first tap preselects "套图" and looks up its index; if the label
                // is missing, find returns null and indexOf gives -1, so the lookup runs again on
                // the next tap, while the contains check stops a duplicate "套图" entry.
                if (bbsSetsData != null) {
                    if (labelTypeIndex == -1) {
                        labelTypeIndex = postLabelBean?.labels?.indexOf(postLabelBean?.labels?.find { it.label == "套图" }) ?: -1
                        if (!viewModel.urlList.contains("套图")) viewModel.urlList.add("套图")
                    }
                }
                val intent = Intent(this@BBSContributionPostActivity, SelectAvatarLabelActivity::class.java)
                // Selected labels are not read from an activity result here; onEventReceived takes
                // them from events of type 1600.
                intent.putStringArrayListExtra("currentLabels", viewModel.urlList)
                intent.putExtra("labels", postLabelBean)
                intent.putExtra("labelTypeIndex", labelTypeIndex)
                startActivity(intent)
            }
        })
        dragSortRecyclerView.setDelegate(this)
        viewModel.textLiveData.observe(this, object : Observer<String> {
            // A null value only comes from the resets in showExitDialog and onDestroy; it empties
            // the edit box and leaves postId at its last value.
            override fun onChanged(s: String?) {
                if (s != null) {
                    viewModel.postId = s
                } else {
                    editText.setText(null)
                }
            }
        })
        viewModel.originUrlsLiveData.observe(this, object : Observer<ArrayList<String>?> {
            // A non-empty list replaces urlList, hides the placeholder label row and hint, shows
            // the tag layout and redraws the chips; an empty or null list clears urlList and
            // empties the selected-label row.
            override fun onChanged(s: ArrayList<String>?) {
                if (!s.isNullOrEmpty()) {
                    viewModel.urlList = s
                    findViewById<LinearLayout>(R.id.selected_label_ll).gone()
                    findViewById<TextView>(R.id.label_flag_tv).gone()
                    tagsLayout.visible()
                    populateTagViews(tagsLayout)
                } else {
                    viewModel.urlList.clear()
                    findViewById<LinearLayout>(R.id.selected_label_ll).removeAllViews()
                }
            }
        })

        viewModel.urlsLiveData.observe(this, object : Observer<List<String?>?> {
            override fun onChanged(s: List<String?>?) {
                // Non-null lists are appended with addData, so repeated picks add to the images
                // already chosen, and null resets the list; the cast expects the ArrayList that
                // onActivityResult posts.
                if (s != null) {
                    dragSortRecyclerView.addData(s as ArrayList<String?>?)
                } else {
                    dragSortRecyclerView.setData(null)
                }
            }
        })
    }

    private fun initViews() {
        val titleView = findViewById<TitleView>(R.id.titleView)
        editText = findViewById(R.id.post_introduce_edit_text)
        dragSortRecyclerView = findViewById(R.id.drag_sort_rv)
        val tvSelectedLabel = findViewById<TextView>(R.id.selected_label_tv)
        goSelectLabelLayout = findViewById(R.id.select_label_ll)
        tagsLayout = findViewById(R.id.tag_layout)
        // With a BBsSetsData extra, the picture grid and its hint are hidden and the set card
        // shows the set's signature, nickname, avatar and background; without it, the set card is
        // hidden instead.
        intent?.getParcelableExtra<BBsSetsData>("bbsSetsData")?.let {
            bbsSetsData = it
            findViewById<RelativeLayout>(R.id.drag_sort_rv_rl).gone()
            findViewById<TextView>(R.id.drag_sort_hint_tv).gone()
            findViewById<TextView>(R.id.tv_desc).text = it.singnature
            findViewById<TextView>(R.id.tv_sets_name).text = it.nickName
            GlideImageLoader.loadUrl(this, it.avatarPath, findViewById<ShapeableImageView>(R.id.img2))
            GlideImageLoader.loadUrl(this, it.bgPath, findViewById<ShapeableImageView>(R.id.img1))
        } ?: let {
            findViewById<CardView>(R.id.container).gone()
        }
    }


    /**
     * Reports the picture count and the first label; urlList[0] relies on rightTitleButtonClick
     * having returned early when urlList is empty.
     */
    private fun submitContribution() {
        //点击投稿按钮
        val countTracker = MonitorTracker.getInstance()
        val countBuilder = MonitorData.Builder()
        countBuilder.setMapKey("post_contribute_picture_count")
        countBuilder.setMapValue(dragSortRecyclerView.data.size.toString())
        countBuilder.setReportKey("post_click_contribute")
        val countData = countBuilder.build()
        countTracker.reportToUmeng(this, countData)

        //所选的类型
        val typeTracker = MonitorTracker.getInstance()
        val typeBuilder = MonitorData.Builder()
        typeBuilder.setMapKey("post_contribute_type_value")
        typeBuilder.setMapValue(viewModel.urlList[0])
        typeBuilder.setReportKey("post_contribute_type")
        val data = typeBuilder.build()
        typeTracker.reportToUmeng(this, data)

        val labels = joinLabels(viewModel.urlList)
        val postId = viewModel.postId
        val callback =  object : BbsAvatarPostCallback {
            override fun onError(errorMsg: String?) {
                dismissLoading()
                showLongToastText(errorMsg)
                //保存出现问题
                val tracker = MonitorTracker.getInstance()
                val builder = MonitorData.Builder()
                builder.setMapKey("post_contribute_result_describe")
                builder.setMapValue(errorMsg)
                builder.setReportKey("post_contribute_result")
                val data = builder.build()
                tracker.reportToUmeng(this@BBSContributionPostActivity, data)
            }

            override fun onStart() {
                showLoading()
            }

            override fun onSuccess(msg : String) {
                dismissLoading()
                showLongToastText(msg)
                //投稿成功
                val tracker = MonitorTracker.getInstance()
                val builder = MonitorData.Builder()
                builder.setMapKey("post_contribute_result_describe")
                builder.setMapValue("投稿成功")
                builder.setReportKey("post_contribute_result")
                val data = builder.build()
                tracker.reportToUmeng(this@BBSContributionPostActivity, data)
                finish()
            }

        }
        // In set mode exactly two paths are sent, the set's avatar and background; otherwise the
        // grid's current paths are sent in list order.
        val paths = bbsSetsData?.let {
            listOf(
                it.avatarPath,
                it.bgPath
            )
        }?:dragSortRecyclerView.data
        // The helper is kept in a field so onDestroy can cancel it; onStart and onSuccess or
        // onError bracket the loading indicator, and only success finishes the activity.
        avatarPictureHelper = PostBbsAvatarPictureHelper(
            bbsSetsData,
            this,
            paths,
            labels,
            postId,
            callback)
        avatarPictureHelper?.start()
    }

    private fun showExitDialog() {
        var popup = AvatarExitWarnPopup(this)
        popup.setExitListener(object : AvatarExitWarnPopup.ExitListener {
            override fun onConfirm() {
                // Posting null to all three LiveData makes the observers clear labels, text and
                // images before the screen finishes.
                viewModel.originUrlsLiveData.postValue(null)
                viewModel.textLiveData.postValue(null)
                viewModel.urlsLiveData.postValue(null)
                popup.dismiss()
                finish()
            }
        })
        ToastHelper.showPopupAtBottom(popup, this)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun populateTagViews(viewGroup: FlowLayout) {
        // Rebuilds every chip from urlList on each call, so no chips from an earlier selection
        // remain.
        viewGroup.removeAllViewsInLayout()
        val tvArr = arrayOfNulls<TextView>(viewModel.urlList.size)
        var index = 0
        for (label in viewModel.urlList) {
            // Each chip is inflated without attaching and added to the flow layout at the end of
            // the loop, with a gray background, 14sp text and the select-label icon.
            val itemTagView = LayoutInflater.from(this).inflate(R.layout.item_tag, viewGroup, false)
            val tv = itemTagView.findViewById<TextView>(R.id.tv_label)
            val rlLabel = itemTagView.findViewById<RCRelativeLayout>(R.id.rl_label)
            rlLabel.setBackgroundColor(Color.parseColor("#F4F4F4"))
            tv.text = label
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setPadding(0, 0, 0, 0)
            tv.compoundDrawablePadding = DensityUtils.dpToPx(2f)
            tv.setDrawableRes(R.drawable.bbs_select_label_icon)
            tvArr[index] = tv
            index++
            viewGroup.addView(itemTagView)
        }
    }

    /**
     * Resets the three LiveData, stops event delivery registered in onCreate, and cancels any
     * running upload helper.
     */
    override fun onDestroy() {
        viewModel.originUrlsLiveData.postValue(null)
        viewModel.textLiveData.postValue(null)
        viewModel.urlsLiveData.postValue(null)
        //取消注册事件
        EventManager.unregister(this)
        avatarPictureHelper?.cancel()
        super.onDestroy()
    }

    /**
     * Checks run in order: login, then at least one label, then at least one picture unless in set
     * mode, where the set's own images are posted.
     */
    override fun rightTitleButtonClick(view: View) {
        if (!UserManager.getInstance().ensureLoggedIn(this)) return
        if (viewModel.urlList.isEmpty()) {
            ToastUtils.show("请先选择标签")
            return
        }
        if (dragSortRecyclerView.data.size==0&&bbsSetsData==null) {
            ToastUtils.show("请选择图片后再点击发布")
            return
        }
        submitContribution()
    }

    /**
     * Leaves at once only when there are no labels, no pictures and empty text; anything entered
     * brings up the exit popup first.
     */
    override fun leftTitleButtonClick(v: View) {
        if (viewModel.urlList.isEmpty()&&dragSortRecyclerView.data.size<=0&&viewModel.postId.length<=0) {
            super.leftTitleButtonClick(v)
            return
        }
        showExitDialog()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 291 is the request code that onAddClick passes to forResult; the chosen paths go through
        // urlsLiveData, so the observer appends them to the grid.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 291) {
                val obtainResult: ArrayList<String> = Matisse.obtainPathResult(data) as ArrayList<String>
                viewModel.urlsLiveData.postValue(obtainResult)
            }
        }
    }

    override fun onDeleteClick(
        sortRecyclerView: DraggableSortRecyclerView,
        deleteView: View,
        position: Int,
        model: String?,
        paths: ArrayList<String?>?
    ) {
        dragSortRecyclerView.removeItem(position)
        // Reads the list size after removal, so it logs how many pictures remain.
        Logger.logVerbose("test_paths_size", dragSortRecyclerView.getData().size.toString())
    }

    override fun onAddClick(
        sortRecyclerView: DraggableSortRecyclerView,
        addView: View,
        position: Int,
        paths: ArrayList<String?>?
    ) {
        // maxSelectable is the room left in the grid; for example, a maximum of 9 with 4 pictures
        // already present allows 5 more.
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .capture(false)
            .countable(false)
            .maxSelectable(dragSortRecyclerView.getMaxItemCount() - dragSortRecyclerView.getItemCount())
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            .originalEnable(true)
            .autoHideToolbarOnSingleTap(false)
            .maxOriginalSize(10)
            .showSingleMediaType(true)
            .forResult(291)
    }

    override fun onItemClick(
        sortRecyclerView: DraggableSortRecyclerView,
        contentView: View,
        position: Int,
        model: String?,
        paths: ArrayList<String?>?
    ) {
    }

    override fun onItemMoved(
        sortRecyclerView: DraggableSortRecyclerView,
        fromPosition: Int,
        toPosition: Int,
        paths: ArrayList<String?>?
    ) {
    }


    /**
     * initViews must run before initListeners, because the listeners use the lateinit views that
     * initViews assigns; the other order would throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contribute_post)
        //注册事件
        EventManager.register(this)
        val tracker = MonitorTracker.getInstance()
        val builder = MonitorData.Builder()
        builder.setReportKey("post_enter_contribute_page")
        val data = builder.build()
        tracker.reportToUmeng(this, data)
        //初始化View
        initViews()
        //设置监听器
        initListeners()
    }

    /**
     * Type 1600 events carry the chosen labels as an ArrayList in data and the label type index in
     * arg1; every other type is ignored.
     */
    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        event?.let {
            when (it.type) {
                1600 -> {
                    viewModel.originUrlsLiveData.postValue(event.data as ArrayList<String>)
                    labelTypeIndex = event.arg1
                }

                else -> {}
            }
        }
    }

    /**
     * Applies the same empty-input test as leftTitleButtonClick to the system back action.
     */
    override fun onBackPressed() {
        if (viewModel.urlList.isEmpty()&&dragSortRecyclerView.data.size<=0&&viewModel.postId.length<=0) {
            super.onBackPressed()
            return
        }
        showExitDialog()
    }

    /**
     * Handles failures of the label-fetch coroutine: it shows a toast, prints the stack trace and
     * dismisses the loading indicator opened in initListeners.
     */
    private inner class CoroutineErrorHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ),CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            showLongToastText("获取标签失败")

            exception.printStackTrace()
            dismissLoading()

        }
    }
}
