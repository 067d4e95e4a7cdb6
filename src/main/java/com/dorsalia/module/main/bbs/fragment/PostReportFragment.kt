/*
 * Shows a bottom-sheet dialog for reporting a post or a comment, with three panels switched by the
 * shared view model's reportPage value: a two-column list of reasons read from a bundled JSON
 * asset, a free-text reason form, and a copy panel. Tapping a reason runs selectReason, which
 * keeps at most one row selected, stores its id in selectedReasonId and recolors the finish button
 * through finishEnabled. The finish and submit buttons send the report through ForumRepository,
 * and reportContent picks the post or the comment endpoint. The dialog closes after the server
 * replies. onViewCreated reads its arguments, so they must be set through newInstance before the
 * view is created.
 */
package com.dorsalia.module.main.bbs.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bbs.bean.ReportReasonConfig
import com.dorsalia.module.main.bbs.bean.ReportReasonBean
import com.dorsalia.module.main.bbs.bean.RequestResBean
import com.dorsalia.module.main.bbs.viewmodel.PostDetailViewModel
import com.dorsalia.module.main.forum.api.ForumRepository
import kotlinx.android.synthetic.main.fragment_bottom_post_report_dialog.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostReportFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The reportContent value picks the request: 1 sends viewModel.post.id through
         * enqueueReportPost, 2 sends commentId through enqueueReportComment, and any other value
         * sends nothing.
         */
        fun newInstance(reportContent: Int, commentId: String): PostReportFragment {
            // The values travel in the arguments Bundle, which the framework keeps across fragment
            // re-creation, and onViewCreated reads them back under the same keys.
            val args = Bundle()
            args.putInt("KEY_REPORT_CONTENT", reportContent)
            args.putString("KEY_REPORT_COMMENT_ID", commentId)
            val fragment = PostReportFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so reportPage, loadingLiveData and post are shared with other
     * fragments of that activity and keep their values after this sheet closes.
     */
    val viewModel: PostDetailViewModel by activityViewModels()
    /**
     * Defaults to 1, but onViewCreated overwrites it with -1 when arguments exist without the key,
     * and neither report request is sent for -1.
     */
    private var reportContent: Int = 1
    /**
     * Stays empty for post reports, because only the branch where reportContent is 2 reads it.
     */
    private var commentId: String = "" //评论id
    /**
     * -1 means no reason is picked, and the finish button ignores taps while it holds -1.
     * Otherwise it holds the reasonId of the selected row, not its list index.
     */
    private var selectedReasonId = -1 //选中的理由
    /**
     * Blocks a second free-text submission while one is in flight. It is cleared only on failure,
     * since a successful reply closes the dialog.
     */
    private var otherReasonSubmitting = false
    /**
     * Drives only the finish button's text color; whether a tap submits depends on
     * selectedReasonId, not on this value.
     */
    private var finishEnabled = MutableLiveData<Boolean>()
    /**
     * Its size is also sent as the reason id for free-text reports.
     */
    val reasonList: MutableList<ReportReasonBean> = mutableListOf()
    private var reasonAdapter: BaseRecyclerAdapter<ReportReasonBean>? = null
    private var reasonRecycler: RecyclerView? = null

    /**
     * Logs a fixed message on each reportEvent change and ignores the value.
     */
    private object ReportLogObserver : Observer<Int> {
        override fun onChanged(integer: Int?) {
            Logger.logInfo("PostReportFragment", "监听")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance closes itself instead of rebuilding its panels, so a configuration
        // change or a process restore does not bring the sheet back.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_post_report_dialog, container, false)
    }

    override fun onStart() {
        // Once the dialog is shown, the Material bottom-sheet container (design_bottom_sheet) gets
        // a transparent background, so only the inflated layout draws a visible background.
        super.onStart()
        (dialog?.window?.findViewById<View>(R.id.design_bottom_sheet) as View)
            .background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When a key is absent, the fallbacks are -1 and an empty string.
        arguments?.let {
            reportContent = it.getInt("KEY_REPORT_CONTENT", -1)
            commentId = it.getString("KEY_REPORT_COMMENT_ID", "")
            Logger.logInfo("PostReportFragment", "举报内容：$reportContent")
        }
        // Asks for dark status-bar icons while this fragment is shown.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }

        // Order matters. The reason list must be built before listeners are bound. reportPage is
        // set last, so the list panel shows each time the sheet opens, even if an earlier instance
        // left the activity-scoped value at 2 or 3.
        initReasonList(view)
        bindClickListeners()
        observeViewModel()
        viewModel.reportPage.value = 1
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // reportEvent is only logged here and does not change the UI.
        viewModel.reportEvent.observe(
            viewLifecycleOwner,
            ReportLogObserver
        )

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and cannot touch a stale view.
        finishEnabled.observe(viewLifecycleOwner, {
            if (it) {
                view?.findViewById<TextView>(R.id.tv_finish)?.setTextColor(Color.parseColor("#52D0FF"))
            } else {
                view?.findViewById<TextView>(R.id.tv_finish)?.setTextColor(Color.parseColor("#888888"))

            }
        })

        // For values 1, 2 and 3 exactly one container is visible. For example, 3 hides the list
        // and the text form and shows the copy panel. Any other value hides all three.
        viewModel.reportPage.observe(
            viewLifecycleOwner,
            {
                view?.findViewById<RelativeLayout>(R.id.rl_reasonList_container)?.visibility =
                    if (it == 1) View.VISIBLE else View.GONE
                view?.findViewById<RelativeLayout>(R.id.rl_other_reason_container)?.visibility =
                    if (it == 2) View.VISIBLE else View.GONE
                view?.findViewById<RelativeLayout>(R.id.rl_copy_other_container)?.visibility =
                    if (it == 3) View.VISIBLE else View.GONE
            })
    }

    /**
     * 绑定监听事件
     */
    private fun bindClickListeners() {
        tv_close.setOnClickListener {
            dismiss()
        }

        //其他
        tv_other_reason.setOnClickListener {
            // Page changes only write reportPage, and the observer in observeViewModel does the
            // showing and hiding.
            viewModel.reportPage.value = 2
        }

        //其他返回
        tv_other_reason_back.setOnClickListener {
            viewModel.reportPage.value = 1
        }

        //点击复制后的仍然有一个返回事件
        tv_copy_other_back.setOnClickListener {
            viewModel.reportPage.value = 1
        }

        //复制举报内容，打开其他
        tv_report_copy.setOnClickListener {
            viewModel.reportPage.value = 3
        }

        //完成
        tv_finish.setOnClickListener {
            // A tap with nothing selected does nothing: no request is sent and no message is
            // shown.
            if (selectedReasonId == -1) {
                return@setOnClickListener
            }
            // Turns on the shared loading indicator, and both callbacks below turn it off before
            // dismissing.
            viewModel.loadingLiveData.value = true

            // Sends selectedReasonId with a null reason text, so a preset report carries no free
            // text.
            if (reportContent == 1) {
                enqueueReportPost(
                    viewModel.post.id,
                    selectedReasonId.toString(),
                    null,
                    object : Callback<RequestResBean> {
                        // Retrofit on Android delivers callbacks on the main thread, so setting
                        // LiveData.value and touching views directly is allowed here.
                        override fun onResponse(
                            call: Call<RequestResBean>,
                            response: Response<RequestResBean>
                        ) {
                            Logger.logInfo("PostReportFragment", "举报" + response.body().toString())
                            viewModel.loadingLiveData.value = false
                            val result = response.body()
                            if (result != null) {
                                // Code 0 shows a fixed success toast and 400 shows the server's
                                // msg. Other codes and a null body show nothing, yet the sheet
                                // still closes below.
                                when (result.code) {
                                    0 -> {
                                        ToastUtils.show("举报成功")
                                    }
                                    400 -> {
                                        ToastUtils.show(result.msg)
                                    }
                                }
                            }
                            dismiss()
                        }

                        // A network or conversion failure also closes the sheet, after a toast
                        // asking the user to try again later.
                        override fun onFailure(call: Call<RequestResBean>, t: Throwable) {
                            Logger.logInfo("SecondCommentActivity", "请求评论" + t.message)
                            ToastUtils.show("提交失败，请稍候再试~")
                            viewModel.loadingLiveData.value = false
                            dismiss()
                        }

                    })
            } else if (reportContent == 2) {
                // Same flow as the post branch, but the target is commentId from the arguments.
                enqueueReportComment(
                    commentId,
                    selectedReasonId.toString(),
                    null,
                    object : Callback<RequestResBean> {
                        override fun onResponse(
                            call: Call<RequestResBean>,
                            response: Response<RequestResBean>
                        ) {
                            Logger.logInfo("PostReportFragment", "举报" + response.body().toString())
                            viewModel.loadingLiveData.value = false
                            val result = response.body()
                            if (result != null) {
                                when (result.code) {
                                    0 -> {
                                        ToastUtils.show("举报成功")
                                    }
                                    400 -> {
                                        ToastUtils.show(result.msg)
                                    }
                                }
                            }
                            dismiss()
                        }

                        override fun onFailure(call: Call<RequestResBean>, t: Throwable) {
                            Logger.logInfo("SecondCommentActivity", "请求评论" + t.message)
                            ToastUtils.show("提交失败，请稍候再试~")
                            viewModel.loadingLiveData.value = false
                            dismiss()
                        }

                    })
            }
        }
        //提交其他原因
        tv_submit_other_reason.setOnClickListener {
            val content = ed_report_reason.text!!
            // Only empty text is rejected, so whitespace-only text passes.
            if (content.isEmpty()) {
                ToastUtils.show("原因不能为空")
                return@setOnClickListener
            }
            if (otherReasonSubmitting) {
                return@setOnClickListener
            }
            otherReasonSubmitting = true
            //举报
            if (reportContent == 1) {
                // Free-text reports send reasonList.size as the reason id along with the typed
                // text; for example, eight listed reasons give the id "8". selectedReasonId is not
                // used here.
                enqueueReportPost(
                    viewModel.post.id,
                    reasonList.size.toString(),
                    ed_report_reason.text.toString(),
                    object : Callback<RequestResBean> {
                        override fun onResponse(
                            call: Call<RequestResBean>,
                            response: Response<RequestResBean>
                        ) {
                            Logger.logInfo("PostReportFragment", "举报" + response.body().toString())
                            // The button is relabelled and restyled just before dismiss() closes
                            // the sheet. The view is null-checked because the reply may arrive
                            // after the view is gone.
                            view?.findViewById<TextView>(R.id.tv_submit_other_reason)?.text = "已提交"
                            view?.findViewById<TextView>(R.id.tv_submit_other_reason)?.setBackgroundResource(R.drawable.shape_round_rectangle_light_52d0ff_blue_22dp)
                            val result = response.body()
                            if (result != null) {
                                when (result.code) {
                                    0 -> {
                                        ToastUtils.show("举报成功")
                                    }
                                    400 -> {
                                        ToastUtils.show(result.msg)
                                    }
                                }
                            }
                            dismiss()
                        }

                        // Unlike the finish button, a failure here keeps the sheet open and clears
                        // the guard so the user can send again.
                        override fun onFailure(call: Call<RequestResBean>, t: Throwable) {
                            Logger.logInfo("SecondCommentActivity", "请求评论" + t.message)
                            ToastUtils.show("提交失败，请稍候再试~")
                            otherReasonSubmitting = false
                        }

                    })
            } else if (reportContent == 2) {
                // Same flow as the post branch above, targeting commentId.
                enqueueReportComment(
                    commentId,
                    reasonList.size.toString(),
                    ed_report_reason.text.toString(),
                    object : Callback<RequestResBean> {
                        override fun onResponse(
                            call: Call<RequestResBean>,
                            response: Response<RequestResBean>
                        ) {
                            Logger.logInfo("PostReportFragment", "举报" + response.body().toString())
                            view?.findViewById<TextView>(R.id.tv_submit_other_reason)?.text = "已提交"
                            view?.findViewById<TextView>(R.id.tv_submit_other_reason)?.setBackgroundResource(R.drawable.shape_round_rectangle_light_52d0ff_blue_22dp)
                            val result = response.body()
                            if (result != null) {
                                when (result.code) {
                                    0 -> {
                                        ToastUtils.show("举报成功")
                                    }
                                    400 -> {
                                        ToastUtils.show(result.msg)
                                    }
                                }
                            }
                            dismiss()

                        }

                        override fun onFailure(call: Call<RequestResBean>, t: Throwable) {
                            Logger.logInfo("SecondCommentActivity", "请求评论" + t.message)
                            ToastUtils.show("提交失败，请稍候再试~")
                            otherReasonSubmitting = false
                        }

                    })
            }
        }

        //复制
        tv_copy_other_switch.setOnClickListener {
            // Copies a fixed plain-text value labelled "str" to the system clipboard, then
            // confirms with a toast and a button change before closing the sheet.
            val cmb: ClipboardManager =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("str", "1234567890"))
            ToastUtils.show("Q号复制成功")
            tv_copy_other_switch.text = "复制成功"
            tv_copy_other_switch.setBackgroundResource(R.drawable.shape_round_rectangle_light_52d0ff_blue_22dp)
            dismiss()
        }

        //输入监听
        ed_report_reason
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(s: Editable?) {
                    // Shows the current length against 200; for example, 15 typed characters give
                    // "15/200". The counter only displays the count and does not limit input.
                    tv_content_cnt.text =
                        s?.length.toString() + "/200"
                }

            })
    }

    private fun enqueueReportPost(
        targetId: String,
        reasonId: String,
        reasonText: String?,
        callback: Callback<RequestResBean>
    ) {
        // Only enqueues the call. It runs asynchronously and the result comes back through
        // callback, so this method returns before any reply.
        ForumRepository.reportPost(targetId, reasonId, reasonText).enqueue(callback)
    }

    private fun enqueueReportComment(
        targetId: String,
        reasonId: String,
        reasonText: String?,
        callback: Callback<RequestResBean>
    ) {
        ForumRepository.reportComment(targetId, reasonId, reasonText).enqueue(callback)
    }

    /**
     * 原因列表
     */

    private fun initReasonList(view: View) {
        // The reason options come from a JSON file bundled in the app's assets, not from the
        // server.
        val str = FileExUtils.readAssetText(context, "report_reason_config.json")
        Logger.logInfo("PostReportFragment", "json配置：$str")
        // A null parse result returns early, which leaves the adapter unset and the reason list
        // empty.
        val allReportReason: ReportReasonConfig = JsonUtils.readString(
            str,
            ReportReasonConfig::class.java
        ) ?: return
        allReportReason.options?.let {
            for ((key, value) in it) {
                Logger.logInfo(
                    "PostReportFragment",
                    "内容 --> $key  value --> $value"
                )
                // Entries keyed "9" are left out. Every other key must be a numeric string, since
                // toInt() turns it into reasonId, and each new row starts unselected.
                if (key != "9") {
                    reasonList.add(ReportReasonBean(false, key.toInt(), value))
                }
            }
        }
        reasonAdapter = object :
            BaseRecyclerAdapter<ReportReasonBean>(
                context,
                R.layout.item_report_reason,
                reasonList
            ) {
            // These fields are overwritten on each bind, so they point only at the most recently
            // bound row.
            private var selectIcon: ImageView? = null
            private var reasonText: TextView? = null
            private var reasonItem: View? = null

            override fun convert(holder: ViewHolder?, t: ReportReasonBean?, position: Int) {
                if (holder != null && t != null) {
                    selectIcon = holder.getView(R.id.im_select_state) as ImageView?
                    reasonText = holder.getView(R.id.tv_reason_desc) as TextView?
                    reasonItem = holder.getView(R.id.ll_item_reason)
                    reasonText?.text = t.reason

                    if (t.selected) {
                        reasonText?.setTextColor(Color.parseColor("#52D0FF"))
                        selectIcon?.setImageResource(R.drawable.ic_selected_round)
                    } else {
                        reasonText?.setTextColor(Color.parseColor("#444444"))
                        selectIcon?.setImageResource(R.drawable.ic_unselected_round)
                    }

                    // Tapping a row flips its own state: a selected row is deselected, and any
                    // other row becomes the single selection.
                    reasonItem?.setOnClickListener {
                        selectReason(t.reasonId, !t.selected)
                    }
                }
            }
        }
        reasonRecycler = view.findViewById(R.id.rv_style_list1)
        // Lays the reasons out in two columns.
        reasonRecycler?.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        reasonRecycler?.adapter = reasonAdapter
    }

    /**
     * position is matched against reasonId, not a list index. For example, with row 3 selected,
     * selectReason(5, true) sets selectedReasonId to 5, selects row 5 and clears row 3. Then
     * selectReason(5, false) sets it to -1 and clears only row 5.
     */
    fun selectReason(position: Int, isSelect: Boolean) {
        selectedReasonId = if (isSelect) position else -1
        Logger.logInfo("PostReportFragment", "position --> $position  isSelect --> $isSelect")
        reasonList.forEach {
            if (position == it.reasonId) {
                it.selected = isSelect
            } else {
                if (isSelect) {
                    it.selected = false
                }
            }
        }
        // Rebinds every row, because the previously selected row's look changes too.
        reasonAdapter?.notifyDataSetChanged()
        finishEnabled.value = isSelect
    }
}
