/*
 * Edits what tapping a widget sticker does. The sticker's zIndex holds a numeric jump code, and
 * its tag holds that code's argument: a package name, a link or an intent action. applySticker
 * decodes those two fields into an Action/Event pair and refreshes the labels, icon and preview
 * row. The click listeners set up in onViewCreated change the code and tag, either directly or
 * after a dialog completes, and then call applySticker again. The preview button runs the stored
 * code through dispatchJumpAction, which performs the real launch, broadcast, volume change or
 * touch toggle. setSticker must be called before the view is created, because onViewCreated reads
 * the sticker at once.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.dorsalia.lib.instrument.utils.AppIntentUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.bind.dialog.BindActionDialog
import com.dorsalia.module.main.bind.dialog.BindEventDialog
import com.dorsalia.module.main.bind.dialog.EditNameDialog
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.utils.VolumeController
import com.dorsalia.module.main.widget.ui.activity.WidgetAdShowActivity
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem

class BindEventFragment : BaseLazyFragment() {
    /**
     * Kind of binding currently shown. applySticker and the action dialog set it, and the event
     * click listener reads it to pick which editor to open.
     */
    private var action: Action? = null
    /**
     * Detailed choice within MUSIC or SETTING. applySticker leaves it unchanged for codes that map
     * to APP, LINK or HIDE.
     */
    private var event: Event? = null
    /**
     * Sticker being edited: zIndex is the jump code and tag its argument. It must be set through
     * setSticker before onViewCreated, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sticker: StickerItem
    /**
     * View references stay null until onViewCreated, so the ?. calls below turn earlier UI updates
     * into no-ops.
     */
    private var actionText: TextView? = null
    private var eventText: TextView? = null
    private var eventContainer: View? = null
    private var eventTitle: TextView? = null
    private var eventIcon: ImageView? = null
    private var previewContainer: View? = null
    /**
     * Scoped to the host activity, so cancelLiveData, doneLiveData and errorLiveData connect this
     * fragment to other screens of the same activity.
     */
    private val viewModel by activityViewModels<WidgetEditViewModel>()

    /**
     * Sets the event row icon for the action. NON and HIDE leave whatever icon was shown before.
     */
    private fun updateActionIcon(action: Action) {
        when (action) {
            Action.MUSIC -> {
                eventIcon?.setImageResource(R.drawable.ic_music_action)
            }
            Action.APP -> {
                eventIcon?.setImageResource(R.drawable.ic_app_action)
            }
            Action.SETTING -> {
                eventIcon?.setImageResource(R.drawable.ic_setting_action)
            }
            Action.LINK -> {
                eventIcon?.setImageResource(R.drawable.ic_link_action)
            }
            else -> {

            }
        }
    }

    /**
     * Resolves a package name to its user-visible label. getApplicationInfo throws when the
     * package is not installed; the exception is caught and the fixed fallback label is returned,
     * so callers always get a string.
     */
    private fun getAppLabel(packageName: String): String {
        val application = BaseApplication.getInstance()
        val packageManager = application.packageManager
        var info: ApplicationInfo? = null
        try {
            info = packageManager.getApplicationInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (info != null) {
            return packageManager.getApplicationLabel(info).toString()
        }
        return "请选择"
    }

    /**
     * Starts the app with the given package, choosing between two routes by RomUtils.isSpecialRom.
     */
    private fun launchApp(packageName: String, context: Context) {
        if (RomUtils.isSpecialRom()) {

            // On these ROMs the launch goes through WidgetAdShowActivity, with jump_type 1 and the
            // package name as extras. FLAG_CANCEL_CURRENT with request code 100 cancels any
            // earlier PendingIntent with the same key, so the new extras are delivered.
            try {
                val showIntent = Intent(context, WidgetAdShowActivity::class.java)
                showIntent.putExtra("jump_type", 1)
                showIntent.putExtra("packageName", packageName)
                showIntent.addFlags(881557508)
                val pending = PendingIntent.getActivity(context, 100, showIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                pending.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

        } else {
            try {
                // Otherwise a launch intent is looked up for the package. A null result shows a
                // toast instead. NEW_TASK is set because the Application context starts it.
                val intent = AppIntentUtils.getLaunchIntent(BaseApplication.getInstance(), packageName)
                if (intent != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val pending = PendingIntent.getActivity(BaseApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    pending.send()
                } else {
                    ToastUtils.show("应用未安装")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts an implicit activity from a bare action string taken from the sticker tag. If no
     * activity matches, the exception is logged and nothing else happens.
     */
    private fun startIntentAction(context: Context, intentAction: String) {
        val intent = Intent()
        intent.action = intentAction
        // NEW_TASK is required when the context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Performs the behaviour stored on the sticker: jumpType is the sticker's zIndex and value its
     * tag. The codes mirror those decoded in applySticker, and any other code, including -1, does
     * nothing. Example: code 32768 with a URI in the tag opens it with ACTION_VIEW, while 4096
     * ignores value and raises the volume.
     */
    private fun dispatchJumpAction(context: Context, jumpType: Int, value: String) {
        when (jumpType) {
            // All three app codes launch the tag as a package name. An empty tag is skipped.
            1, 256, 2048 -> if (value.isNotEmpty()) {
                launchApp(value, context)
            }
            // Music controls are plain broadcasts that carry only the action string.
            4 -> context.sendBroadcast(Intent("notify_refresh_audio_pre"))
            8 -> context.sendBroadcast(Intent("notify_refresh_audio_next"))
            16 -> context.sendBroadcast(Intent("notify_refresh_audio_pause"))
            16384 -> context.sendBroadcast(Intent("open_current_music_player"))
            4096 -> VolumeController.getInstance(context).volumeUp()
            8192 -> VolumeController.getInstance(context).volumeDown()
            32768 -> if (value.isNotEmpty()) {
                // Uri.parse does not validate, so a malformed link fails only when startActivity
                // finds no handler, and the catch logs it.
                val uri = Uri.parse(value)
                val it = Intent("android.intent.action.VIEW", uri)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Setting codes store the intent action itself in the tag.
            32, 64,
            1024,
            128 -> if (value.isNotEmpty()) {
                startIntentAction(context, value)
            }
            // The hide code flips whether the sticker reacts to touch, then sets cancelLiveData
            // synchronously, which must happen on the main thread.
            65536 -> {
                sticker.isTouchable = !sticker.isTouchable
                viewModel.cancelLiveData.value = true
            }
        }
    }

    /**
     * Refreshes the action and event labels in three cases. If both are absent or NON, the none
     * label is shown. If exactly one is null, the action type is shown with content as the event
     * text. If both are present, both types are shown. Example: code 1 in applySticker passes
     * (APP, null, app label), giving the APP type and the label.
     */
    fun updateActionAndEventText(action: Action?, event: Event?, content: String) {
        if ((action == null || action == Action.NON) && (event == null || event == Event.NON)) {
            actionText?.text = "无"
        } else if (action == null || event == null) {

            // The APP icon is not set here; it comes from updateEventTitle.
            if (action == Action.APP) {
                actionText?.text = action.type
                eventText?.text = content
            } else if (action != null) {
                // HIDE has no event to choose, so the event row is hidden. requireView throws if
                // this runs before the view exists.
                if (action == Action.HIDE) {
                    val eventContainer = requireView().findViewById<LinearLayout>(R.id.ll_event_container)
                    eventContainer.hide()
                }

                updateActionIcon(action)
                actionText?.text = action.type
                eventText?.text = content
            }
        } else {
            updateActionIcon(action)
            actionText?.text = action.type
            eventText?.text = event.type
        }
        // Label colours are dark when a value is set and grey when not.
        if (action != null && action != Action.NON) {
            actionText?.setTextColor(Color.parseColor("#444444"))
        } else {
            actionText?.setTextColor(Color.parseColor("#999999"))
        }
        // && binds tighter than ||, so the event text is dark for a real event or for any
        // non-empty content; e.g. (LINK, null, url) is dark.
        if (event != null && event != Event.NON || content != "") {
            eventText?.setTextColor(Color.parseColor("#444444"))
        } else {
            eventText?.setTextColor(Color.parseColor("#999999"))
        }
    }

    /**
     * Shows the event row only for actions that take an event. The !! throws NullPointerException
     * if this is called before onViewCreated.
     */
    fun updateEventContainerVisibility(action: Action) {
        if (action == Action.NON || action == Action.HIDE) {
            eventContainer!!.hide()
        } else {
            eventContainer!!.show()
        }
    }

    /**
     * Sets the event row title for the chosen action; other actions keep the previous title. It
     * also refreshes the icon.
     */
    fun updateEventTitle(action: Action) {
        when (action) {
            Action.MUSIC -> {
                eventTitle?.text = "音乐："
            }
            Action.APP -> {
                eventTitle?.text = "应用："
            }
            Action.SETTING -> {
                eventTitle?.text = "设置："
            }
            Action.LINK -> {
                eventTitle?.text = "链接："
            }
            else -> {

            }
        }
        updateActionIcon(action)
    }

    override fun getLayoutId(): Int = R.layout.fragment_bind_event

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionText = view.findViewById(R.id.tv_click_set_action_type)
        eventText = view.findViewById(R.id.tv_click_set_event)
        eventContainer = view.findViewById<LinearLayout>(R.id.ll_event_container)
        eventTitle = view.findViewById(R.id.tv_event_title)
        eventIcon = view.findViewById(R.id.iv_event)
        previewContainer = view.findViewById<LinearLayout>(R.id.ll_preview_container)
        // Builds the UI from the stored code first. This also sets action, so the visibility and
        // title below reflect that code.
        applySticker(sticker)
        if (action != null) {
            updateEventContainerVisibility(action!!)
            updateEventTitle(action!!)
        }
        // Choosing an action updates the rows at once with an unset event. Only HIDE and NON write
        // to the sticker here; for other actions the code stays as it was until an event is
        // picked.
        view.findViewById<View>(R.id.tv_click_set_action_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = BindActionDialog(view.context, sticker)
                dialog.setOnActionListener(object : BindActionDialog.OnActionListener {
                    override fun onAction(action: Action) {
                        this@BindEventFragment.action = action
                        updateEventContainerVisibility(this@BindEventFragment.action!!)
                        updateEventTitle(this@BindEventFragment.action!!)
                        updateActionAndEventText(this@BindEventFragment.action, Event.NON, "")

                        if (this@BindEventFragment.action == Action.HIDE) {

                            // 隐藏 sticker
                            sticker.zIndex = 65536
                            // HIDE uses code 65536, with the current thread time in milliseconds
                            // as text for the tag. applySticker then reports HIDE.
                            sticker.tag = SystemClock.currentThreadTimeMillis().toString() + ""
                            applySticker(sticker)
                        } else if (action == Action.NON) {
                            // 取消事件绑定
                            sticker.zIndex = -1
                            sticker.tag = ""
                            // applySticker on -1 resets action to NON and hides the preview.
                            applySticker(sticker)
                        }
                    }
                })
                dialog.show()
            }
        })
        view.findViewById<View>(R.id.tv_click_set_event).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Which editor opens depends on the current action; NON and HIDE do nothing on
                // tap.
                if (action == Action.MUSIC || action == Action.SETTING) {
                    val dialog = BindEventDialog(view.context, sticker, action!!)
                    dialog.setOnCompleteListener(object : BindEventDialog.OnCompleteListener {
                        override fun onComplete() {
                            // Re-reads the sticker into the labels once the dialog completes.
                            applySticker(sticker)
                        }
                    })

                    dialog.show()
                } else if (action == Action.LINK) {
                    val dialog = EditNameDialog(view.context)
                    dialog.setListener(object : EditNameDialog.NameListener {
                        override fun onConfirm(name: String) {
                            // The entered text becomes the link. Code 32768 makes
                            // dispatchJumpAction open it with ACTION_VIEW.
                            sticker.zIndex = 32768
                            sticker.tag = name

                            applySticker(sticker)
                        }
                    })
                    dialog.show()
                } else if (action == Action.APP) {
                    // No app is chosen here; doneLiveData is posted true for observers of the
                    // shared view model. postValue delivers it later on the main thread.
                    viewModel.doneLiveData.postValue(true)
                }
            }
        })

        view.findViewById<View>(R.id.tv_preview_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null tag is passed as empty, so the codes that need a value skip it.
                if (sticker.tag != null) {
                    dispatchJumpAction(view.context, sticker.zIndex, sticker.tag)
                } else {
                    dispatchJumpAction(view.context, sticker.zIndex, "")
                }
            }
        })

        // Any emitted value, true, false or null, triggers a refresh from the sticker.
        viewModel.errorLiveData.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                applySticker(sticker)
            }
        })
    }

    fun setPreviewVisible(visible: Boolean) {
        // GONE also removes the row's space from the layout.
        previewContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Decodes the sticker code into action and event and refreshes the labels and preview row.
     * Example: zIndex 4096 gives MUSIC with VOLUMN_UP and a visible preview, while -1 gives NON
     * with the preview hidden. The three app codes all label the package in the tag. Unknown codes
     * change nothing.
     */
    fun applySticker(sticker: StickerItem) {
        when (sticker.zIndex) {
            -1 -> {
                // 未选择
                action = Action.NON
                updateActionAndEventText(null, null, "")
                setPreviewVisible(false)
            }
            8192 -> {
                action = Action.MUSIC;
                event = Event.VOLUMN_DOWN
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            4096 -> {
                action = Action.MUSIC;
                event = Event.VOLUMN_UP
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            16384 -> {
                action = Action.MUSIC;
                event = Event.OPEN_MUSIC_PLAYER
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            4 -> {
                action = Action.MUSIC;
                event = Event.MUSIC_PRE
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            8 -> {
                action = Action.MUSIC;
                event = Event.MUSIC_NEXT
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            16 -> {
                action = Action.MUSIC;
                event = Event.MUSIC_PLAY
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            32 -> {
                action = Action.SETTING;
                event = Event.WIFI
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            64 -> {
                action = Action.SETTING;
                event = Event.BLUE_TOOTH
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            1024 -> {
                action = Action.SETTING;
                event = Event.DATA_FLOW
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            128 -> {
                action = Action.SETTING;
                event = Event.SETTING
                setPreviewVisible(true)
                updateActionAndEventText(action, event, "")
            }
            1 -> {
                action = Action.APP
                setPreviewVisible(true)
                // Event is null, so updateActionAndEventText shows the app label as the event
                // text. An uninstalled package shows the fallback label.
                updateActionAndEventText(action, null, getAppLabel(sticker.tag))
            }
            256 -> {
                action = Action.APP
                setPreviewVisible(true)
                updateActionAndEventText(action, null, getAppLabel(sticker.tag))
            }
            2048 -> {
                action = Action.APP
                setPreviewVisible(true)
                updateActionAndEventText(action, null, getAppLabel(sticker.tag))
            }
            32768 -> {
                action = Action.LINK
                setPreviewVisible(true)
                // The link text itself is shown as the event.
                updateActionAndEventText(action, null, sticker.tag)
            }
            65536 -> {
                action = Action.HIDE
                setPreviewVisible(true)
                updateActionAndEventText(action, null, "")
            }
            else -> {
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    /**
     * Must be called before the fragment's view is created.
     */
    fun setSticker(sticker: StickerItem) {
        this.sticker = sticker
    }

    /**
     * type is the label shown in the action row.
     */
    enum class Action(var type: String) {
        NON("无"),
        MUSIC("音乐控制"),
        APP("启动应用程序"),
        SETTING("打开设置页面"),
        LINK("打开链接"),
        HIDE("隐藏/显示");
    }

    /**
     * type is the label shown in the event row. NON's label appears after an action is picked but
     * before an event is chosen.
     */
    enum class Event(var type: String) {
        NON("请选择"),
        MUSIC_PLAY("播放/暂停"),
        MUSIC_PRE("上一首"),
        MUSIC_NEXT("下一首"),
        VOLUMN_UP("音量+"),
        VOLUMN_DOWN("音量-"),
        OPEN_MUSIC_PLAYER("打开播放器"),
        WIFI("Wifi"),
        BLUE_TOOTH("蓝牙"),
        DATA_FLOW("数据流量"),
        SETTING("设置");
    }
}
