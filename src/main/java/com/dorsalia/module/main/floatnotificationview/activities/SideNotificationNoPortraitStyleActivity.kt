/*
 * Shows a live preview of a side notification bubble and lets the user pick its style through
 * SNotificationNoPortraitStyleFragment. The activity and the fragment share one activity-scoped
 * NotificationViewModel. The activity loads a config model into it, and the fragment edits that
 * model's style fields and sets enabledLiveData. The activity observes enabledLiveData and redraws
 * the preview from the model. When the right button is intercepted, the chosen index and
 * background go to SideNotificationSender and the screen closes.
 */
package com.dorsalia.module.main.floatnotificationview.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.floatnotificationview.dialog.SNotificationNoPortraitStyleFragment
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel
import com.dorsalia.module.main.helper.NotificationConfig as GlobalHelperConfigManager
import com.dorsalia.module.main.helper.SideNotificationSender
import com.dorsalia.module.main.viewmodel.NotificationViewModel
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker

/**
 * 气泡样式选择
 */
class SideNotificationNoPortraitStyleActivity : BaseActivity(), View.OnClickListener {
    /**
     * Scoped to this activity, so the style fragment gets the same instance through
     * activityViewModels().
     */
    val viewModel: NotificationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_side_notification_no_portrait_style)
        // The extra defaults to false when absent, which sends applyDefaultStyleFromConfig on to
        // the unlock-report check.
        viewModel.enabled = intent.getBooleanExtra(IS_BUBBLE_NOTIFICATION, false)
        //初始化通知样式
        applyDefaultStyleFromConfig()
        // 初始化数据
        bindNotificationModel()
        // 添加样式选择Fragment
        addStyleSelectFragment()
        //数据监听回调
        observeModelChanges()
        MonitorTracker.getInstance().reportToUmeng(
            this, MonitorData.Builder()
                .setReportKey("global_helper_cute_style_select_enter")
                .build()
        )
    }

    // 根据情况初始化通知配置
    private fun applyDefaultStyleFromConfig() {
        // The first true branch wins. With enabled set, the side notification config is used;
        // otherwise the unlock report config is used when isEditNewUnlockReportConfig is true, and
        // the side notification config in all other cases. This must run before
        // bindNotificationModel, which reads viewModel.notificationModel.
        when {
            // 气泡通知的配置
            viewModel.enabled -> {
                viewModel.notificationModel = GlobalHelperConfigManager.getInstance().sideNotificationConfig
            }
            // 解锁报告配置
            GlobalHelperConfigManager.getInstance().isEditNewUnlockReportConfig -> {
                viewModel.notificationModel = GlobalHelperConfigManager.getInstance().unlockReportConfig
            }
            // 默认配置
            else -> {
                viewModel.notificationModel = GlobalHelperConfigManager.getInstance().sideNotificationConfig
            }
        }
    }

    // 监听数据变化
    private fun observeModelChanges() {
        // Fires when the fragment sets enabledLiveData after a style tap, rebuilding the preview
        // from the edited model.
        viewModel.enabledLiveData.observe(this) { bindNotificationModel() }
    }

    // 初始化通知样式
    private fun bindNotificationModel() {
        // A fresh sample model is built on every call, so each redraw starts from the same
        // placeholder text and the current time.
        val projectionModel = NotificationModel(
            "张三",
            null,
            "今天晚上出去吃啥？",
            null,
            TimeUtils.getCurrentTimeText(),
            null
        )
        // With a null notificationModel the copy is skipped, and the sample is drawn with its
        // constructor values.
        viewModel.notificationModel?.let { configModel ->
            viewModel.applyNotification(fromModel = configModel, toModel = projectionModel)
        }
        // The background comes from bgType. Type 1 uses the first widget background with fixed
        // colors, 2 indexes widgetBgResIds by styleId, and 3 indexes animFrameResIds by styleId.
        // Any other type keeps the talkBg already on the model. For example, bgType 3 with styleId
        // 4 draws animFrameResIds[4].
        if (projectionModel.bgType == 1) {
            projectionModel.talkBg = NotificationViewModel.widgetBgResIds[0]
            projectionModel.titleColor = "#2D160F"
            projectionModel.timeColor = "#888888"
            projectionModel.contentColor = "#583126"
        } else if (projectionModel.bgType == 2) {
            projectionModel.talkBg = NotificationViewModel.widgetBgResIds[projectionModel.styleId]
        } else if (projectionModel.bgType == 3) {
            projectionModel.talkBg = NotificationViewModel.animFrameResIds[projectionModel.styleId]
        }
        // Plain title and content take priority; the spannable versions are used only when the
        // plain text is null.
        if (projectionModel.title != null) {
            findViewById<TextView>(R.id.tv_title).text = projectionModel.title
        } else {
            findViewById<TextView>(R.id.tv_title).text = projectionModel.spannableStringTitle
        }
        findViewById<TextView>(R.id.tv_time).text = projectionModel.time
        if (projectionModel.content != null) {
            findViewById<TextView>(R.id.tv_content).text = projectionModel.content
        } else {
            findViewById<TextView>(R.id.tv_content).text = projectionModel.spannableStringContent
        }
        findViewById<LinearLayout>(R.id.cl_side_notification_container).setBackgroundResource(projectionModel.talkBg)
        // Color.parseColor throws IllegalArgumentException if a stored color string is not in a
        // form it accepts.
        findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor(projectionModel.contentColor))
        findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor(projectionModel.timeColor))
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor(projectionModel.titleColor))
    }

    // 加载选择样式的Fragment
    private fun addStyleSelectFragment() {
        // Added after applyDefaultStyleFromConfig, so by the time a style is tapped
        // notificationModel already holds the loaded config.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_style_select_container, SNotificationNoPortraitStyleFragment.newInstance())
        transaction.commit()
    }

    override fun onClick(v: View?) {
    }

    /**
     * currentIndex serves both as the sent index and as the position of the icon taken from
     * extraIds, which the fragment fills for the active tab. After sending, the choice is reported
     * and the activity finishes, returning true.
     */
    override fun onRightButtonIntercepted(): Boolean {
        val index = viewModel.currentIndex
        val newAnimatedIcon = viewModel.extraIds[viewModel.currentIndex]
        // Falls back to type 2 when no model is loaded; the report below uses the same fallback.
        val bgType = viewModel.notificationModel?.bgType ?: 2
        SideNotificationSender.sendSideNotification(
            this,
            index,
            true, "#2D160F", "#888888", "#583126",
            newAnimatedIcon, "#3E0000", -1, bgType
            ,
            viewModel.enabled
        )
        // The map value reads, for example, "类型: 3  id:5" for bgType 3 and currentIndex 5.
        MonitorTracker.getInstance().reportToUmeng(
            this, MonitorData.Builder()
                .setReportKey("global_helper_type_and_style_id_apply")
                .setMapKey("global_helper_style_type")
                .setMapValue("类型: " + (viewModel.notificationModel?.bgType ?: 2).toString() + "  id:" + viewModel.currentIndex)
                .build()
        )
        finish()
        return true
    }

    companion object {
        private const val IS_BUBBLE_NOTIFICATION: String = "isBubbleNotification"

        /**
         * 启动气泡样式选择页面
         * @param context
         * @param isBubbleNotificationBox   是否为气泡通知
         */
        fun startActivity(context: Context, isBubbleNotificationBox: Boolean) {
            // The flag travels as the isBubbleNotification extra and becomes viewModel.enabled in
            // onCreate.
            val intent = Intent(context, SideNotificationNoPortraitStyleActivity::class.java)
            intent.putExtra(IS_BUBBLE_NOTIFICATION, isBubbleNotificationBox)
            context.startActivity(intent)
        }
    }
}
