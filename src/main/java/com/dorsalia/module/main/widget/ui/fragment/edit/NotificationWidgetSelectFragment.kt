/*
 * Shows a refreshable list of notification-bar widget templates and lets the user apply one to the
 * notification or open it in the editor. The list arrives asynchronously: loadWidgetList sends a
 * request whose callback carries event type 1573, and onEventMessage routes that event to
 * onWidgetListLoaded, which refills the widgetList the adapter was built on. Apply and edit taps
 * pass the same permission gates, then go through downloadWidget, whose ConfigCallback hands the
 * downloaded CustomWidgetConfig to applyWidgetConfig or to the editor activity. widgetId is read
 * from the stored config in initView and updated on apply, and it picks the row that shows the
 * applying icon.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.permission.PermissionRequest
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.api.LabelPairs
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.helper.NotificationConfig
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.WidgetConfigAdapter
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.service.NotificationWidgetService
import com.dorsalia.module.main.service.WallpaperEngineManager
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.NotificationAccessHelper
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.pop.CheckPermissionPop
import com.dorsalia.module.main.widget.helper.WidgetVersionChecker
import com.dorsalia.module.main.widget.receiver.NotificationWidgetReceiver
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2
import com.dorsalia.module.main.widget.utils.musicPlug.NLService
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class NotificationWidgetSelectFragment : BaseLazyFragment(), View.OnClickListener {

    private lateinit var recyclerView: RecyclerView

    private lateinit var requestManager: UgcRequestManager

    private lateinit var adapter: BaseRecyclerAdapter<WidgetWorkPlugBean>

    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * The adapter is built on this same list instance, so it must be refilled in place (clear and
     * addAll) rather than replaced, or the adapter would keep rendering the old contents.
     */
    private val widgetList: MutableList<WidgetWorkPlugBean> = ArrayList()

    /**
     * Prefix joined to each item's relative coverPath and previewBg when loading images in
     * convert.
     */
    private val imageBaseUrl = "http://images.example/"

    /**
     * Id of the widget currently applied to the notification; 0 until initView reads the stored
     * config. convert compares each row's id against it.
     */
    private var widgetId: Long = 0

    private lateinit var popup: CheckPermissionPop

    override fun getLayoutId(): Int {
        return R.layout.fragment_notification_widget
    }

    companion object {
        @JvmStatic
        fun newInstance(): NotificationWidgetSelectFragment {
            return NotificationWidgetSelectFragment()
        }
    }

    override fun initData() {
    }

    override fun initView(bundle: Bundle?) {
        // Every step after this one expects the view lookups and the stored config to be ready, so
        // the initialisation order here matters: the popup is built before anything can show it,
        // and widgetId is set before initViewsAndLoad binds the first rows.
        requestManager = UgcRequestManager.getInstance()
        refreshLayout = findViewSafe(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findViewSafe(R.id.rvPlugin) as RecyclerView
        initPopup()
        // The stored notification config is kept as a JSON string; only its id is taken here, so
        // the row matching the applied widget gets the applying icon.
        val widgetConfig = NotificationConfig.getInstance().notificationWidgetConfig
        val config = JsonUtils.readString(widgetConfig, CustomWidgetConfig::class.java)
        widgetId = config.id
        initViewsAndLoad()
        //进入通知小组件
        MonitorTracker.getInstance()
            .reportToUmeng(
                getHoldingActivity(),
                MonitorData.Builder().setReportKey("notification_widget_enter")
                    .build()
            )
        // When the widget is already open on entry, the open state is re-announced as event 1625
        // with its sticky flag set.
        if (NotificationConfig.getInstance().isNotificationWidgetOpen) {
            postNotificationEvent(true)
        }

        // Only the first page is ever requested, so load-more stays off and pull-to-refresh simply
        // reloads that page; onWidgetListLoaded ends the refresh animation.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                loadWidgetList()
            }
        })
    }

    /**
     * Builds the permission popup once per initView; checkPermissionAndApply and downloadAndApply
     * show it when a permission is missing, and onResume dismisses it so it does not stay up after
     * the user returns from settings.
     */
    private fun initPopup() {
        popup = CheckPermissionPop(getHoldingActivity())
        popup.setDismissCallback {
            if (it) {
                if (!WallpaperEngineManager.getInstance().isTimeWallpaperActive(getHoldingActivity())) {

                }
            }
        }
        popup.build<CheckPermissionPop>()
        popup.setNotificationFormState(4)
        popup.setWallpaperGroupVisible(false)
    }


    private fun initViewsAndLoad() {
        initRecyclerView()
        loadWidgetList()
    }

    private fun initRecyclerView() {
        adapter = object : BaseRecyclerAdapter<WidgetWorkPlugBean>(
            getHoldingActivity(),
            R.layout.item_selection_notification_widget,
            widgetList
        ) {
            // Runs on every bind, including the notifyItemRangeChanged calls after apply or
            // toggle, so the apply icon always reflects the current widgetId and open flag at bind
            // time.
            override fun convert(
                holder: ViewHolder?, recommendPluginList: WidgetWorkPlugBean,
                position: Int
            ) {
                val itemBg =
                    holder!!.getView<View>(R.id.rr_notification_bg)
                val coverView = holder.getView<ImageView>(R.id.imgCover)
                val ivApplyNotification =
                    holder.getView<ImageView>(R.id.iv_apply_notification_widget)
                val ivEditNotification =
                    holder.getView<ImageView>(R.id.iv_edit_notification_widget)
                val imBg = holder.getView<ImageView>(R.id.im_bg)
                val tvTitle = holder.getView<TextView>(R.id.tv_notification_widget_title)

                val config = NotificationConfig.getInstance()
                val isOpen = config.isNotificationWidgetOpen
                val id = recommendPluginList.id
                // id is nullable, so a row without an id never counts as applied; for example with
                // widgetId 42, a row with id 42 shows the applying icon only while the
                // notification widget is open, and every other row shows the plain apply icon.
                if (id != null && id == widgetId && isOpen) {
                    ivApplyNotification.setImageResource(R.drawable.icon_applying_notification_widget)
                } else {
                    ivApplyNotification.setImageResource(R.drawable.icon_apply_notification_widget)
                }
                tvTitle.text = recommendPluginList.title
                GlideImageLoader.loadUrl(
                    getHoldingActivity(),
                    imageBaseUrl + recommendPluginList.coverPath,
                    coverView
                )
                GlideImageLoader.loadUrl(
                    getHoldingActivity(),
                    imageBaseUrl + recommendPluginList.previewBg,
                    imBg
                )
                // The apply icon and the whole row background both lead to the apply path; only
                // the edit icon leads to download-and-edit.
                ivApplyNotification.setOnClickListener {
                    checkPermissionAndApply(position)
                }
                ivEditNotification.setOnClickListener {
                    downloadAndApply(recommendPluginList, position)
                }
                itemBg.setOnClickListener {
                    checkPermissionAndApply(position)
                }

            }

        }
        recyclerView.layoutManager = LinearLayoutManager(
            getHoldingActivity()
        )
        // Turning off change animations stops the rows from cross-fading each time
        // notifyItemRangeChanged redraws them after an apply or toggle.
        if (recyclerView.itemAnimator != null) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        recyclerView.addItemDecoration(NotificationWidgetItemDecoration())
        recyclerView.adapter = adapter
    }

    /**
     * Inverts areNotificationsEnabled, so true means the app may not post notifications at all;
     * this is a separate check from the notification-listener access tested before it.
     */
    private fun isNotificationDisabled(): Boolean {
        val notification = NotificationManagerCompat.from(getHoldingActivity())
        //判断app是否开启通知权限
        val isNotificationEnabled = notification.areNotificationsEnabled()

        return !isNotificationEnabled
    }

    /**
     * Gates run in a fixed order: notification-listener access and both location permissions first
     * (any missing one shows the bottom popup and stops), then the app's own notification
     * permission (missing sends the user to settings), and only then the apply confirmation.
     */
    private fun checkPermissionAndApply(position: Int) {
        if (!PermissionChecker.isNotificationListenerEnabled(getHoldingActivity()) || !PermissionRequest.hasPermission(
                getHoldingActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            popup.refreshCheckStates()
            popup.showAtLocation(
                getHoldingActivity().window.decorView,
                Gravity.BOTTOM,
                0,
                0
            )
            return
        }
        if (isNotificationDisabled()) {
            showNotificationPermissionDialog()
        } else {
            showApplyDialog(position)
        }
    }

    /**
     * Same gates as checkPermissionAndApply, but on success the template is downloaded, adapted
     * and opened in the editor as JSON instead of being applied directly.
     */
    private fun downloadAndApply(bean: WidgetWorkPlugBean, position: Int) {
        if (!PermissionChecker.isNotificationListenerEnabled(getHoldingActivity()) || !PermissionRequest.hasPermission(
                getHoldingActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            popup.refreshCheckStates()
            popup.showAtLocation(
                getHoldingActivity().window.decorView,
                Gravity.BOTTOM,
                0,
                0
            )
            return
        }
        if (isNotificationDisabled()) {
            showNotificationPermissionDialog()
        } else {
            downloadWidget(bean, object : ConfigCallback {
                override fun onConfigReady(config: CustomWidgetConfig) {
                    val widgetConfigAdapter = WidgetConfigAdapter(getHoldingActivity())
                    widgetConfigAdapter.adaptConfig(config)

                    DiyWidgetEditActivityV2.startWithNotificationJson(
                        getHoldingActivity(),
                        config.toJSONString(),
                        true,
                        true,
                        true
                    )
                }
            })
        }
    }

    /**
     * position is looked up in widgetList when confirm is tapped, not when the dialog opens. The
     * notification service is started before the download begins.
     */
    private fun showApplyDialog(position: Int) {
        val dialog = ElfDialog.create(getHoldingActivity())
        dialog.setType(1)
        dialog.setTitle("是否应用")
        dialog.setDescription("点击确定后当前插件将添加到您的通知栏，可以下拉通知栏进行查看")
        dialog.setConfirmButton(
            "确定",
            object : ElfDialog.OnConfirmClickListener {
                override fun onClick() {
                    NotificationWidgetService.start(getHoldingActivity())
                    //通过api获得真实数据
                    val bean = widgetList[position]
                    downloadWidget(bean, object : ConfigCallback {
                        override fun onConfigReady(config: CustomWidgetConfig) {
                            applyWidgetConfig(config)
                        }
                    })
                }
            })
        dialog.show()
    }

    /**
     * Confirming only opens the system settings screen; the permission is checked again on the
     * next tap, not here.
     */
    private fun showNotificationPermissionDialog() {
        val dialog = ElfDialog.create(getHoldingActivity())
        dialog.setType(1)
        dialog.setTitle("通知权限")
        dialog.setDescription("是否允许示例应用发送通知？")
        dialog.setConfirmButton(
            "确定",
            object : ElfDialog.OnConfirmClickListener {
                override fun onClick() {
                    openNotificationSettings()
                }
            })
        dialog.show()
    }

    /**
     * The response is not handled here: the callback is tied to eventRegistry with type 1573, so
     * the result comes back through onEventMessage, and onWidgetListLoaded dismisses the loading
     * indicator shown here.
     */
    private fun loadWidgetList() {
        getHoldingActivity().showLoading()
        requestManager.getCountdownListFirstPage(
            EventCodedBeanCallback(
                WidgetWorkListBean::class.java, eventRegistry, 1573
            ), LabelPairs.instance.pair
        )
    }

    override fun onClick(v: View?) {
    }

    /**
     * Type 1573 carries the list response. Type 1632 toggles the notification widget: when open,
     * it starts the service, broadcasts a close, posts event 1625 as non-sticky and reports the
     * close; when closed, it broadcasts an open and posts the event as sticky.
     */
    override fun onEventMessage(event: Event?) {
        super.onEventMessage(event)
        if (event == null) {
            return
        }
        when (event.type) {
            1573 -> {
                onWidgetListLoaded(event)
            }
            1632 -> {
                val config = NotificationConfig.getInstance()
                if (config.isNotificationWidgetOpen) {
                    NotificationWidgetService.start(getHoldingActivity())
                    val intent = Intent()
                    intent.putExtra(NotificationWidgetReceiver.EXTRA_IS_OPEN, false)
                    intent.action = NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET
                    getHoldingActivity().sendBroadcast(intent)
                    postNotificationEvent(false)
                    MonitorTracker.getInstance()
                        .reportToUmeng(
                            getHoldingActivity(),
                            MonitorData.Builder().setReportKey("notification_widget_close")
                                .build()
                        )
                } else {
                    val intent = Intent()
                    intent.putExtra(NotificationWidgetReceiver.EXTRA_IS_OPEN, true)
                    intent.action = NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET
                    getHoldingActivity().sendBroadcast(intent)
                    postNotificationEvent(true)
                }
                // The fragment does not change the open flag itself; it redraws every row so
                // convert re-reads isNotificationWidgetOpen and switches the apply icons.
                adapter.notifyItemRangeChanged(0, widgetList.size)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so list responses and toggle events are
        // still delivered while the view is being rebuilt.
        EventManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    /**
     * Hides the loading indicator and ends the refresh before reading the data, so both stop even
     * when the list is left unchanged.
     */
    private fun onWidgetListLoaded(event: Event) {
        getHoldingActivity().dismissLoading()
        refreshLayout.finishRefresh()
        val result = event.data as WidgetWorkListBean
        if (result != null) {
            val records = result.list
            widgetList.clear()
            widgetList.addAll(records)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Both callers continue only through callback, and only once the download reports a config. If
     * the version check fails, the callback is never called and the update dialog is shown
     * instead.
     */
    private fun downloadWidget(bean: WidgetWorkPlugBean, callback: ConfigCallback) {
        // The loading indicator shown here is dismissed in onConfigChanged, or when the version check fails.
        getHoldingActivity().showLoading()
        val versionPass = WidgetVersionChecker.isLongWidgetSupported(
            getHoldingActivity(),
            bean.version
        )
        // The update dialog's action opens the app market page for this app's own package name.
        if (!versionPass) {
            ToastHelper.showDialogWithCallback(
                getHoldingActivity(),
                R.drawable.diy_theme_vc_need_update_dialog,
                object : ToastHelper.ActionCallback {
                    override fun onAction() {
                        CommonUtils.openAppMarket(getHoldingActivity(), getHoldingActivity().getPackageName())
                    }
                })
            getHoldingActivity().dismissLoading()
            return
        }
        //下载
        val widgetDownloadHelper = DIYWidgetDownloadHelper()
        widgetDownloadHelper.startDownload(
            getHoldingActivity(),
            bean,
            object : WidgetActionListener {
                override fun start() {}

                // The download listener may not report on the UI thread, so onConfigReady is
                // posted to the main thread before it touches views or starts activities.
                override fun onConfigChanged(config: CustomWidgetConfig) {
                    getHoldingActivity().dismissLoading()
                    BaseApplication.postToMainThread(Runnable { callback.onConfigReady(config) })
                }

                override fun onTextChanged(msg: String?) {}

                override fun onIndexChanged(index: Int) {}

            },
            true
        )
    }

    /**
     * Chooses the settings screen by SDK level: 26 and above open the app details page; 21 to 25
     * open the app notification settings with app_package and app_uid extras plus the
     * listener-service arguments; exactly 19 opens details with a package: URI; any other level,
     * such as 20, opens details.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引导
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts(
                "package",
                getHoldingActivity().packageName, null
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(
                "app_package",
                getHoldingActivity().packageName
            )
            intent.putExtra(
                "app_uid",
                getHoldingActivity().applicationInfo.uid
            )

            NotificationAccessHelper.putSettingsFragmentArgs(
                getHoldingActivity(), intent,
                NLService::class.java
            )
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse(
                "package:" + getHoldingActivity().packageName
            )
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts(
                "package",
                getHoldingActivity().packageName, null
            )
        }
        startActivity(intent)
    }

    /**
     * Invoked on the main thread by downloadWidget once a template's config has been downloaded.
     */
    private interface ConfigCallback {
        fun onConfigReady(config: CustomWidgetConfig)
    }

    override fun onResume() {
        super.onResume()
        // popup is lateinit and only set in initView, so the check prevents an access error if
        // resume happens before initView has run.
        if (::popup.isInitialized) popup.dismiss()
    }

    /**
     * The sticky flag follows the open state: opening posts event 1625 as sticky, closing posts it
     * as non-sticky.
     */
    private fun postNotificationEvent(open: Boolean) {
        val event = Event.obtain()
        event.sticky = open
        event.type = 1625
        EventManager.post(event)
    }

    /**
     * Applies in order: adapt the config, broadcast it as JSON with the open flag, announce the
     * open state, report the id, then set widgetId and redraw the rows so the applied row switches
     * to the applying icon.
     */
    private fun applyWidgetConfig(config: CustomWidgetConfig) {
        val widgetConfigAdapter = WidgetConfigAdapter(getHoldingActivity())
        widgetConfigAdapter.adaptConfig(config)
        val intent = Intent()
        intent.putExtra(NotificationWidgetReceiver.EXTRA_IS_OPEN, true)
        intent.putExtra(
            NotificationWidgetReceiver.EXTRA_NOTIFICATION,
            JsonUtils.toJson(config)
        )
        intent.action = NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET
        getHoldingActivity().sendBroadcast(intent)
        postNotificationEvent(true)
        MonitorTracker.getInstance()
            .reportToUmeng(
                getHoldingActivity(),
                MonitorData.Builder()
                    .setMapKey("notification_widget_apply_succ_id")
                    .setMapValue(config.id.toString())
                    .setReportKey("notification_widget_apply")
                    .build()
            )
        widgetId = config.id
        adapter.notifyItemRangeChanged(0, widgetList.size)
    }
}
