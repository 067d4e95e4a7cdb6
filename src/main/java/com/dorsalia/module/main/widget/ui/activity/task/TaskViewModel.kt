package com.dorsalia.module.main.widget.ui.activity.task

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager
import com.dorsalia.module.main.widget.ui.activity.task.model.TaskItem
import com.dorsalia.module.main.widget.ui.activity.task.receiver.CoralTaskBroadcastReceiver

/**
 * The task centre's state, shared by AdTaskActivity and its CustomTaskFragment pages. The
 * server's task counts sit in the companion lists (daily: sign-in, likes; new user: sign-up,
 * WeChat, phone, widget use), filled by the activity from the task data.
 */
class TaskViewModel : ViewModel() {
    private val coinCount = MutableLiveData<Int>()
    private val taskDataRefresh = MutableLiveData<Boolean>()
    /** The pages rebuild their rows on each value; the activity calls it the task-list update. */
    val refreshTrigger = MutableLiveData<Boolean>()
    private val boxCount = MutableLiveData<Int>()
    private val redPacketCount = MutableLiveData<Int>()
    private val boxClick = MutableLiveData<Int>()
    private val redPacketClick = MutableLiveData<Int>()
    private val adType = MutableLiveData<Int>()
    private val requestFailed = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val currentPage = MutableLiveData<Int>()
    /** A task rewarded: the activity reloads the coin count on it. */
    private val rewardSuccess = MutableLiveData<Boolean>()
    private val rewardDialog = MutableLiveData<Boolean>()
    /** The coins a task gave, shown as a toast. */
    private val rewardCoins = MutableLiveData<Int>()

    private val dailyTasks = mutableListOf<TaskItem>()
    private val newUserTasks = mutableListOf<TaskItem>()
    private var dailyAdapter: RecyclerView.Adapter<*>? = null
    private var newUserAdapter: RecyclerView.Adapter<*>? = null
    private var adEnabled = true
    private var boxTimer: CountDownTimer? = null
    private var redPacketTimer: CountDownTimer? = null
    private var coralReceiver: CoralTaskBroadcastReceiver? = null
    private var pagerAdapter: AdTaskActivity.TaskPagerAdapter? = null
    private var coralAdManager: CoralAdManager? = null

    /** Cleared while a sign-in reward is being requested. */
    var signLock = true
    val canSign: Boolean
        get() = signLock

    fun getCoinCount() = coinCount
    fun getCoinRefresh() = rewardSuccess
    fun getCoinToast() = rewardCoins
    fun getTaskDataRefresh() = taskDataRefresh
    fun getTaskListUpdated() = refreshTrigger
    fun getBoxCount() = boxCount
    fun getRedPacketCount() = redPacketCount
    fun getBoxClick() = boxClick
    fun getRedPacketClick() = redPacketClick
    fun getAdType() = adType
    fun getRequestFailed() = requestFailed
    fun getLoading() = loading
    fun getCurrentPage() = currentPage
    fun getRewardSuccess() = rewardSuccess
    fun getRewardDialog() = rewardDialog
    fun getRewardCoins() = rewardCoins
    fun getTabTitles(): List<String> = TAB_TITLES
    fun getDailyTasks() = dailyTasks
    fun getNewUserTasks() = newUserTasks
    fun getDailyAdapter() = dailyAdapter
    fun setDailyAdapter(adapter: RecyclerView.Adapter<*>?) { dailyAdapter = adapter }
    fun getNewUserAdapter() = newUserAdapter
    fun setNewUserAdapter(adapter: RecyclerView.Adapter<*>?) { newUserAdapter = adapter }
    fun isAdEnabled() = adEnabled
    fun setAdEnabled(enabled: Boolean) { adEnabled = enabled }
    fun getBoxTimer() = boxTimer
    fun setBoxTimer(timer: CountDownTimer?) { boxTimer = timer }
    fun getRedPacketTimer() = redPacketTimer
    fun getCoralReceiver() = coralReceiver
    fun setCoralReceiver(receiver: CoralTaskBroadcastReceiver?) { coralReceiver = receiver }
    fun getPagerAdapter() = pagerAdapter
    fun setPagerAdapter(adapter: AdTaskActivity.TaskPagerAdapter?) { pagerAdapter = adapter }
    fun getCoralAdManager() = coralAdManager
    fun setCoralAdManager(manager: CoralAdManager?) { coralAdManager = manager }

    companion object {
        /** Page 1 daily tasks, page 2 new-user tasks. */
        private val TAB_TITLES = listOf("每日任务", "新手任务")

        /** Sign-in (0 or 1) and likes today. */
        @JvmField
        val Task_List_Daily = mutableListOf(0, 0)

        /** Sign-up, WeChat bound, phone bound, widget used. */
        @JvmField
        val Task_List_Extra = mutableListOf(0, 0, 0, 0)

        @JvmStatic
        fun dailyState(): List<Int> = Task_List_Daily

        @JvmStatic
        fun newUserState(): List<Int> = Task_List_Extra

        @JvmStatic
        fun getTaskCounts(): List<Int> = Task_List_Daily
    }
}
