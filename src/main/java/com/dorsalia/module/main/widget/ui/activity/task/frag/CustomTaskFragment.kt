/*
 * Shows one of two task lists, daily tasks or new-user tasks, in a single RecyclerView, chosen by
 * an integer that newInstance stores in the fragment arguments. The row lists and adapters live in
 * the activity-scoped TaskViewModel. Each refreshTrigger emission rebuilds the chosen list in
 * place from the static arrays TaskViewModel.dailyState() and newUserState(), then notifies the
 * stored adapter. Tapping an unfinished row acts according to its position: reward rows call
 * CoralAdManager.requestTaskReward and report the outcome through the view model's loading, reward
 * and coin LiveData, while other rows open another activity. Each tap that passes the guard is
 * then logged through MonitorManager, so the order in which rows are added must match the indices
 * of the state arrays.
 */
package com.dorsalia.module.main.widget.ui.activity.task.frag

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.TabMainActivity
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity
import com.dorsalia.module.main.adapter.CommonAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.widget.ui.activity.task.TaskViewModel
import com.dorsalia.module.main.widget.ui.activity.task.model.TaskItem
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager

class CustomTaskFragment : Fragment() {
    /**
     * activityViewModels scopes the ViewModel to the host activity, so the lists and adapters
     * stored in it are shared with other fragments of that activity and outlive this fragment's
     * view.
     */
    private val viewModel: TaskViewModel by activityViewModels()
    /**
     * Stays null when no arguments were supplied; every when below matches only 1 or 2, so in that
     * case no list is built and no adapter is attached.
     */
    private var taskType: Int? = null

    /**
     * Create instances through newInstance so that taskType reaches onCreate through the arguments
     * Bundle.
     */
    companion object {
        /**
         * 创建Fragment实例
         * @param taskType 任务类型：1 每日任务，2 新手任务
         */
        @JvmStatic
        fun newInstance(taskType: Int) =
            CustomTaskFragment().apply {
                // The key written here must match the one read in onCreate.
                arguments = Bundle().apply {
                    putInt("task_type", taskType)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, and 0 matches no branch below, so such a
            // fragment shows an empty list.
            taskType = it.getInt("task_type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must provide rv_daily_tasks; every lookup below uses a safe call, so a
        // missing view leaves the list unconfigured.
        return inflater.inflate(R.layout.fragment_custom_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 观察ViewModel中的刷新触发器
        viewModel.refreshTrigger.observe(viewLifecycleOwner, Observer {
            // LiveData delivers only to an active owner, and the view lifecycle has not started
            // during onViewCreated, so this block first runs after the adapter below is created
            // and attached, even though it is registered first.
            when (taskType) {
                // 新手任务
                2 -> {
                    // The list is cleared and refilled in place rather than replaced, because the
                    // adapter was built over this same list object and only sees changes made to
                    // it.
                    viewModel.getNewUserTasks().clear()
                    // A state entry of 0 means not done yet; any other value marks the row done,
                    // which gives its button the pale background and leaves it without a click
                    // listener.
                    val reg = TaskItem(
                        R.drawable.ic_tast_register,
                        "注册",
                        "注册+10",
                        if (TaskViewModel.newUserState()[0] == 0) "领取" else "已领取",
                        TaskViewModel.newUserState()[0] != 0,
                        maxCount = 1
                    )
                    val wx = TaskItem(
                        R.drawable.ic_task_wechat,
                        "微信绑定",
                        "微信绑定+50",
                        if (TaskViewModel.newUserState()[1] == 0) "去绑定" else "已绑定",
                        TaskViewModel.newUserState()[1] != 0,
                        maxCount = 1
                    )
                    val phone = TaskItem(
                        R.drawable.ic_task_phone,
                        "绑定手机号",
                        "绑定手机号+50",
                        if (TaskViewModel.newUserState()[2] == 0) "去绑定" else "已绑定",
                        TaskViewModel.newUserState()[2] != 0,
                        maxCount = 1
                    )
                    val useSuc = TaskItem(
                        R.drawable.ic_task_widget,
                        "使用插件成功",
                        "使用插件成功+20",
                        if (TaskViewModel.newUserState()[3] == 0) "去使用" else "已使用",
                        TaskViewModel.newUserState()[3] != 0,
                        maxCount = 1
                    )

                    // Example: with state [1,0,0,0] and a non-empty wx_openid, the WeChat button
                    // reads 领取 while isDone stays false, so a tap claims the reward instead of
                    // opening the profile editor; the phone block below does the same for a
                    // non-empty phone.
                    if (TaskViewModel.newUserState()[1] == 0) {
                        val user = UserManager.getInstance().userInfo
                        if (user.wx_openid.isNotEmpty()) {
                            if (TaskViewModel.newUserState()[1] == 0) {
                                wx.buttonText = "领取"
                            }
                        }
                    }
                    if (TaskViewModel.newUserState()[2] == 0) {
                        val user = UserManager.getInstance().userInfo
                        if (user.phone.isNotEmpty()) {
                            if (TaskViewModel.newUserState()[2] == 0) {
                                phone.buttonText = "领取"
                            }
                        }
                    }
                    // Add order fixes each row's adapter position (0 registration, 1 WeChat, 2
                    // phone, 3 plugin use); the click handler uses that position both as the index
                    // into newUserState() and to choose the action.
                    viewModel.getNewUserTasks().add(reg)
                    viewModel.getNewUserTasks().add(wx)
                    viewModel.getNewUserTasks().add(phone)
                    viewModel.getNewUserTasks().add(useSuc)
                    // The safe call does nothing if no new-user adapter has been stored yet.
                    viewModel.getNewUserAdapter()?.notifyDataSetChanged()
                }
                // 每日任务
                1 -> {
                    viewModel.getDailyTasks().clear()
                    // Sign row: 0 in dailyState()[0] shows 0/1; any other value shows 1/1 and
                    // marks the row done.
                    viewModel.getDailyTasks().add(
                        TaskItem(
                            R.drawable.ic_task_sign,
                            "签到",
                            "签到+10",
                            if (TaskViewModel.dailyState()[0] == 0) "签到0/1" else "签到1/1",
                            TaskViewModel.dailyState()[0] != 0,
                            maxCount = 1
                        )
                    )
                    // Like row: the button shows the raw count from dailyState()[1], and only
                    // exactly 10 marks it done. For example, a count of 3 shows 点赞3/10 and stays
                    // clickable.
                    viewModel.getDailyTasks().add(
                        TaskItem(
                            R.drawable.ic_task_love,
                            "插件点赞",
                            "插件点赞+5",
                            "点赞${TaskViewModel.dailyState()[1]}/10",
                            TaskViewModel.dailyState()[1] == 10,
                            maxCount = 10
                        )
                    )
                    viewModel.getDailyAdapter()?.notifyDataSetChanged()
                }
            }
        })

        // Both task types share the rv_daily_tasks view and the same adapter factory; they differ
        // only in which ViewModel list and adapter slot they use.
        when (taskType) {
            // 每日任务
            1 -> {
                requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)?.apply {
                    // Vertical scrolling is turned off so the list lays out at full height inside
                    // the page's own scroll container instead of scrolling by itself.
                    layoutManager = object : LinearLayoutManager(this@CustomTaskFragment.context) {
                        override fun canScrollVertically(): Boolean = false
                    }
                }
                // The adapter is stored in the ViewModel so the refresh observer can notify it; a
                // new adapter replaces the stored one each time the view is recreated.
                viewModel.setDailyAdapter(createDailyTaskAdapter(viewModel.getDailyTasks()))
                requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)?.adapter =
                    viewModel.getDailyAdapter()
            }
            // 新手任务
            2 -> {
                requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)?.apply {
                    layoutManager = object : LinearLayoutManager(this@CustomTaskFragment.context) {
                        override fun canScrollVertically(): Boolean = false
                    }
                }
                viewModel.setNewUserAdapter(createDailyTaskAdapter(viewModel.getNewUserTasks()))
                requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)?.adapter =
                    viewModel.getNewUserAdapter()
            }
        }

        // With nested scrolling off and focus disabled, the outer scrolling parent stays in
        // control and the list does not take focus; fixed size lets RecyclerView skip resizing
        // itself when the items change.
        requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)
            ?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_daily_tasks)
            ?.setFocusable(false)
    }

    /**
     * Builds the row adapter for either task type. Clicks read the fragment's taskType at tap
     * time, so one factory serves both lists.
     */
    private fun createDailyTaskAdapter(list: List<TaskItem>) =
        object : CommonAdapter<TaskItem>(context, R.layout.item_daily_task, list) {
            // These fields are shared by all rows and overwritten on every bind, so they only ever
            // refer to the views of the row bound last.
            private var taskIconView: ImageView? = null
            private var titleView: TextView? = null
            private var descView: TextView? = null
            private var actionView: TextView? = null
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, t: TaskItem?, position: Int) {
                // A null holder or item leaves the row unbound.
                if (holder == null || t == null) return

                // The casts are nullable, so a missing view id leaves the field null and the safe
                // calls below skip it.
                taskIconView = holder.getView(R.id.im_task_icon) as ImageView?
                titleView = holder.getView(R.id.tv_daily_task_title) as TextView?
                descView = holder.getView(R.id.tv_daily_task_desc) as TextView?
                actionView = holder.getView(R.id.tv_do_custom_task) as TextView?

                GlideImageLoader.load(context, t.icon, taskIconView)

                titleView?.text = t.title
                descView?.text = t.desc
                actionView?.text = t.buttonText
                // Open rows get the yellow background and done rows the light yellow one.
                if (!t.isDone) {
                    actionView?.setBackgroundResource(R.drawable.shape_round_rectangle_yellow_22dp)
                } else {
                    actionView?.setBackgroundResource(R.drawable.shape_round_rectangle_light_yellow_22dp)
                }

                // Listeners are attached only to rows that are not done; a done row gets no
                // listener here.
                if (!t.isDone) {
                    actionView?.setOnClickListener {
                        // The guard that follows compares the state entry at this row's position
                        // with maxCount. For example, the like row (position 1) with
                        // dailyState()[1] = 10 and maxCount 10 returns before any action or
                        // tracking.
                        if (taskType == 1) {
                            //每日任务
                            if (TaskViewModel.dailyState()[position] >= t.maxCount) return@setOnClickListener
                            // clickName becomes the event label; it stays empty for a position
                            // with no matching branch, and the event is still sent.
                            var clickName = ""
                            when (position) {
                                0 -> {
                                    // 签到
                                    clickName = "签到"
                                    // canSign gates the sign action; signLock is cleared while the
                                    // request runs and set back to true in both callbacks.
                                    if (!viewModel.canSign) return@setOnClickListener
                                    viewModel.signLock = false
                                    // Loading stays on until one of the reward callbacks turns it
                                    // off.
                                    viewModel.getLoading().value = true

                                    // The string "2004" is passed as the task identifier of the
                                    // reward request; the result arrives later through the
                                    // callback object.
                                    if (TaskViewModel.dailyState()[0] == 0) {
                                        CoralAdManager(activity).requestTaskReward(
                                            "2004",
                                            object : CoralAdManager.TaskRewardCallback {
                                                override fun onFailed() {
                                                    // The callbacks switch to the UI thread because
                                                    // LiveData.setValue must run on the main thread; if
                                                    // the activity is already gone, the block does not
                                                    // run.
                                                    activity?.runOnUiThread {
                                                        viewModel.signLock = true
                                                        viewModel.getLoading().value = false
                                                    }
                                                }

                                                override fun onRewarded() {
                                                    activity?.runOnUiThread {
                                                        // On success, the view model receives the success
                                                        // flag, the dialog flag and 10 coins; whatever
                                                        // observes these LiveData values presents the
                                                        // reward, not this fragment.
                                                        viewModel.getRewardSuccess().value =
                                                            true
                                                        viewModel.getRewardDialog().value =
                                                            true
                                                        viewModel.signLock = true
                                                        viewModel.getLoading().value = false
                                                        viewModel.getRewardCoins().value = 10
                                                    }
                                                }
                                            })
                                    }
                                }
                                1 -> {
                                    clickName = "点赞"
                                    // The like task is not completed here; the tap only opens
                                    // TabMainActivity.
                                    startActivity(Intent(activity, TabMainActivity::class.java))
                                }
                            }
                            context?.let {
                                // Tracking runs for every tap that passed the guard, even when the
                                // action only navigated or a reward request later fails.
                                MonitorManager.getInstance().track(
                                    it, MonitorData.Builder()
                                        .setEventName("coral_click_daily_task")
                                        .setEventType("coral_click_daily_task_type")
                                        .setLabel(clickName).build()
                                )
                            }
                        } else if (taskType == 2) {
                            //新手任务
                            if (TaskViewModel.newUserState()[position] >= t.maxCount) return@setOnClickListener
                            var clickName = ""
                            when (position) {
                                0 -> {
                                    //注册
                                    clickName = "注册"
                                    // Loading is set before the state is checked and is turned off
                                    // by the reward callbacks below.
                                    viewModel.getLoading().value = true
                                    if (TaskViewModel.newUserState()[0] == 0) {
                                        val user = UserManager.getInstance().userInfo
                                        user?.let {
                                            // The registration reward uses identifier "2001" and
                                            // sets 10 coins on success.
                                            CoralAdManager(activity).requestTaskReward(
                                                "2001",
                                                object : CoralAdManager.TaskRewardCallback {
                                                    override fun onFailed() {
                                                        activity?.runOnUiThread {
                                                            viewModel.getLoading().value = false
                                                        }
                                                    }

                                                    override fun onRewarded() {
                                                        activity?.runOnUiThread {
                                                            viewModel.getRewardSuccess().value =
                                                                true
                                                            viewModel.getRewardDialog().value =
                                                                true
                                                            viewModel.getLoading().value = false
                                                            viewModel.getRewardCoins().value = 10
                                                        }
                                                    }
                                                })
                                        }
                                    }
                                }
                                1 -> {
                                    //微信绑定：已绑定则领取奖励，否则打开编辑资料
                                    clickName = "微信绑定"
                                    // handled records whether a reward request was started; while
                                    // it stays false, the user is sent to PersonalDataEditActivity
                                    // to bind WeChat.
                                    var handled = false
                                    // Example: state 0 with an empty wx_openid opens the profile
                                    // editor, while state 0 with an openid present requests the
                                    // 50-coin reward under "2002".
                                    if (TaskViewModel.newUserState()[1] == 0) {
                                        val user = UserManager.getInstance().userInfo
                                        if (user.wx_openid.isNotEmpty()) {
                                            viewModel.getLoading().value = true
                                            CoralAdManager(activity).requestTaskReward(
                                                "2002",
                                                object : CoralAdManager.TaskRewardCallback {
                                                    override fun onFailed() {
                                                        activity?.runOnUiThread {
                                                            viewModel.getLoading().value = false
                                                        }
                                                    }

                                                    override fun onRewarded() {
                                                        activity?.runOnUiThread {
                                                            viewModel.getRewardSuccess().value =
                                                                true
                                                            viewModel.getRewardDialog().value =
                                                                true
                                                            viewModel.getLoading().value = false
                                                            viewModel.getRewardCoins().value = 50
                                                        }
                                                    }
                                                })
                                            // handled is set as soon as the request is issued, not
                                            // when it succeeds, so a failed reward does not fall
                                            // through to the editor.
                                            handled = true
                                        }
                                    }
                                    if (!handled) {
                                        startActivity(
                                            Intent(
                                                activity,
                                                PersonalDataEditActivity::class.java
                                            )
                                        )
                                    }
                                }
                                2 -> {
                                    //打开编辑资料移动端绑定手机号
                                    clickName = "手机绑定"
                                    // Same pattern as the WeChat row, but keyed on a non-empty
                                    // phone, with reward identifier "2003" and 50 coins.
                                    var handled = false
                                    if (TaskViewModel.newUserState()[2] == 0) {
                                        val user = UserManager.getInstance().userInfo
                                        if (user.phone.isNotEmpty()) {
                                            viewModel.getLoading().value = true
                                            CoralAdManager(activity).requestTaskReward(
                                                "2003",
                                                object : CoralAdManager.TaskRewardCallback {
                                                    override fun onFailed() {
                                                        activity?.runOnUiThread {
                                                            viewModel.getLoading().value = false
                                                        }
                                                    }

                                                    override fun onRewarded() {
                                                        activity?.runOnUiThread {
                                                            viewModel.getRewardSuccess().value =
                                                                true
                                                            viewModel.getRewardDialog().value =
                                                                true
                                                            viewModel.getLoading().value = false
                                                            viewModel.getRewardCoins().value = 50
                                                        }
                                                    }
                                                })
                                            handled = true
                                        }
                                    }
                                    if (!handled) {
                                        startActivity(
                                            Intent(
                                                activity,
                                                PersonalDataEditActivity::class.java
                                            )
                                        )
                                    }
                                }
                                // The plugin-use row only navigates to TabMainActivity; no reward
                                // is requested for it here.
                                3 -> {
                                    clickName = "使用插件绑定"
                                    startActivity(
                                        Intent(
                                            activity,
                                            TabMainActivity::class.java
                                        )
                                    )
                                }
                            }
                            // Logged under the new-user event name, with the same label scheme as
                            // the daily tasks.
                            context?.let {
                                MonitorManager.getInstance().track(
                                    it, MonitorData.Builder()
                                        .setEventName("coral_click_new_user_task")
                                        .setEventType("coral_click_new_user_task_type")
                                        .setLabel(clickName).build()
                                )
                            }
                        }
                    }
                }
            }
        }
}
