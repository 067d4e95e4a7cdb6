/*
 * Shows incoming notifications in a system overlay window pinned to the top-right edge, about a
 * third of the way down the screen, with at most three items visible at once in a RecyclerView
 * that cannot scroll. attach must run first: it stores the context, measures the screen, then
 * inflates and adds the overlay, and showNotification does nothing unless that add succeeded.
 * Notifications beyond the third wait in a queue. Every two seconds, while items are shown,
 * NotificationHandler removes the oldest one and moves one waiting item in. displayList and the
 * adapter are updated together by hand, so each change is applied to both.
 */
package com.dorsalia.module.main.floatnotificationview.floatview

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel
import com.dorsalia.module.main.floatnotificationview.recycler.SimpleRecyclerAdapter
import com.dorsalia.module.main.helper.animator.BaseItemAnimator
import com.dorsalia.module.main.manager.FloatViewPrefs
import com.dorsalia.module.main.utils.DensityUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue

object FloatNotificationView {

    /**
     * Set only by attach; getWindowManager reads it, so any call that reaches the window manager
     * before attach throws for an uninitialized lateinit property.
     */
    private lateinit var context: Context
    /**
     * Models currently shown, in arrival order; index 0 is the oldest and is removed first. It
     * mirrors the adapter's contents.
     */
    private var displayList = LinkedList<NotificationModel>()
    /**
     * Holds notifications that arrived while three were already shown; the handler drains one per
     * tick.
     */
    private val waitingNotificationQueue = LinkedBlockingQueue<NotificationModel>()
    /**
     * Built once in initView and reapplied by showNotification on each call.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams
    private var adapter: SimpleRecyclerAdapter<NotificationModel>? = null
    private var containerView: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var portraitView: CircleImageView? = null
    /**
     * Last avatar path read from FloatViewPrefs; loadPortrait, reloadPortrait and both portrait
     * binders of the view holder overwrite it.
     */
    private var portraitPath: String? = null
    /**
     * True only when addView in initView returned without throwing.
     */
    private var attached: Boolean = false
    /**
     * Filled by attach from the default display before createLayoutParams reads its bottom edge.
     */
    private var screenRect = Rect()


    /**
     * Inflates with a null root, so the root's own layout params are dropped and
     * createLayoutParams supplies the window params. If addView throws for any reason, attached
     * stays false and every later showNotification returns at once.
     */
    @SuppressLint("InflateParams")
    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)

        containerView =
            inflater.inflate(R.layout.notification_container_v2, null, false) as ViewGroup

        // The layout must contain both ids: a missing view makes these non-null casts throw.
        recyclerView = containerView?.findViewById<View>(R.id.notification_recyclerView) as RecyclerView
        portraitView = containerView?.findViewById<View>(R.id.iv_notification_portrait) as CircleImageView

        layoutParams = createLayoutParams()

        setupViews()

        loadPortrait()

        attached = try {

            getWindowManager().addView(containerView, layoutParams)

            true

        } catch (e: Exception) {

            false
        }
    }


    private fun loadPortrait() {

        // The !! throws if the preference is null; an empty path leaves the layout's image
        // unchanged.
        portraitPath = FloatViewPrefs.getInstance().floatViewAvatar

        if (portraitPath!!.isNotEmpty()) {
            portraitView?.setImageURI(Uri.parse(portraitPath))
        }
    }

    /**
     * Requires a non-empty displayList, otherwise displayList[0] throws; the handler checks this.
     * Pinning minimumHeight to the current height stops the wrap-content overlay from shrinking
     * before the removal animation ends, and ResetHeightRunnable releases it after 500 ms.
     */
    private fun removeFirstItem() {

        recyclerView?.run {

            if (childCount > 0) {

                // keep the current height while the removal animation runs
                minimumHeight = height

                postDelayed(
                    ResetHeightRunnable(this),
                    500
                )

            } else minimumHeight = 0
        }

        // The adapter removal must read displayList[0] before the next line drops it.
        adapter?.removeItem(displayList[0])

        displayList.removeAt(0)
    }

    private fun setupViews() {
        setupAnimator()

        setupAdapter()
    }

    private fun setupAdapter() {

        // Scrolling is disabled, so the list only changes through adds and removals.
        recyclerView?.layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        adapter = NotificationAdapter().apply {
            setListener(NotificationItemListener())
        }
        recyclerView?.adapter = adapter

        // The first tick fires after 2000 ms. If the list is still empty then, the handler does
        // nothing and does not reschedule.
        NotificationHandler.sendEmptyMessageDelayed(
            0,
            2000
        )
    }

    private fun setupAnimator() {

        recyclerView?.itemAnimator =
            NotificationItemAnimator(
                AccelerateInterpolator()
            )
    }

    /**
     * Example: with two items shown, a third is added and shown; a fourth arriving while three are
     * shown goes to the queue. The contains check uses the model's equals and applies only to the
     * shown list.
     */
    fun showNotification(notificationModel: NotificationModel) {

        if (!attached) return

        getWindowManager().updateViewLayout(containerView, layoutParams)

        reloadPortrait()

        // at most three notifications are shown at once, the rest wait in the queue
        if (displayList.size < 3) {

            if (!displayList.contains(notificationModel)) {
                displayList.add(notificationModel)

                adapter?.addItem(notificationModel)

                // When the list goes from empty to one item, any pending tick is cancelled and
                // restarted, so the new item gets a full two seconds.
                if (displayList.size == 1) {
                    NotificationHandler.removeMessages(0)
                    NotificationHandler.sendEmptyMessageDelayed(
                        0,
                        2000
                    )
                }
            }
        } else waitingNotificationQueue.offer(notificationModel)
    }

    private fun reloadPortrait() {

        portraitPath = FloatViewPrefs.getInstance().floatViewAvatar

        if (portraitPath!!.isNotEmpty()) {

            portraitView?.setImageURI(Uri.parse(portraitPath))
        }
    }

    // removes the oldest shown notification every two seconds and moves one waiting notification in
    object NotificationHandler : Handler() {

        /**
         * Example: three shown and two waiting. One tick removes the oldest, leaving two, then
         * inserts one waiting item, making three again, and schedules the next tick. When both
         * list and queue are empty, no tick is scheduled until showNotification starts one. The
         * no-argument Handler binds to the looper of the thread that first touches this object.
         */
        override fun handleMessage(msg: Message) {

            if (displayList.size > 0) {

                removeFirstItem()

                if (!waitingNotificationQueue.isEmpty()) {

                    val notification = waitingNotificationQueue.poll()

                    insertNotification(notification)
                }
                if (displayList.size != 0)
                    sendEmptyMessageDelayed(
                        0,
                        2000
                    )
            }
        }
    }

    /**
     * Skips the size limit and the duplicate check. It is only called right after a removal, so
     * the count stays at three or fewer.
     */
    private fun insertNotification(model: NotificationModel) {

        displayList.add(model)

        adapter?.addItem(model)
    }

    /**
     * Undoes the height pin set in removeFirstItem once the delay has passed.
     */
    private class ResetHeightRunnable(private val view: RecyclerView) :
        Runnable {

        override fun run() {

            view.minimumHeight = 0
        }
    }

    private class NotificationItemAnimator(interpolator: Interpolator) :
        BaseItemAnimator(interpolator) {
        /**
         * When the last item has animated out, the height is released at once instead of waiting
         * for the delayed reset.
         */
        override fun onRemoveFinished(item: RecyclerView.ViewHolder?) {

            super.onRemoveFinished(item)

            recyclerView?.run {

                if (childCount == 0)

                    minimumHeight = 0
            }
        }
    }

    fun attach(context: Context) {

        this.context = context

        // The screen size must be known before initView, because createLayoutParams reads
        // screenRect.
        getWindowManager().defaultDisplay.getRectSize(screenRect)

        initView(context)
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {

        return WindowManager.LayoutParams().apply {

            // TYPE_APPLICATION_OVERLAY is required from Android O; older releases use TYPE_PHONE.
            type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else
                    WindowManager.LayoutParams.TYPE_PHONE

            format = PixelFormat.RGBA_8888

            gravity = Gravity.END or Gravity.TOP

            // NOT_FOCUSABLE keeps key input with the window below, and NOT_TOUCH_MODAL sends
            // touches outside the overlay to the windows behind it.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

            width = WindowManager.LayoutParams.WRAP_CONTENT

            height = WindowManager.LayoutParams.WRAP_CONTENT

            // Example: a display with bottom 1920 gives y = 640, and the dp term adds 0 px.
            y = screenRect.bottom / 3 + DensityUtils.dpToPx(0f)
        }
    }

    private fun getWindowManager() =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    fun isAttached(): Boolean {
        return this.attached
    }

    fun clearNotifications() {
        // A new empty list replaces displayList rather than clearing the old one. The new list is
        // then passed to the adapter, and the pending tick is cancelled.
        displayList = LinkedList<NotificationModel>()
        waitingNotificationQueue.clear()

        adapter?.replaceAll(displayList)

        NotificationHandler.removeMessages(0)
    }

    /**
     * A new instance is created on each bind, so the click sends the intent of the model last
     * bound to that holder.
     */
    private class NotificationClickListener(private val model: NotificationModel) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            sendPendingIntent(model)
        }
    }

    private class NotificationAdapter : SimpleRecyclerAdapter<NotificationModel>() {

        /**
         * Every item uses the same layout, whatever the view type.
         */
        override fun getLayoutRes(viewType: Int, data: NotificationModel?) =
            R.layout.float_notification_view_v2

        override fun createViewHolder(
            itemView: View,
            viewType: Int
        ) = NotificationViewHolder(itemView)

    }

    private class NotificationViewHolder(itemView: View?) :
        SimpleRecyclerAdapter.ItemViewHolder<NotificationModel>(itemView) {
        private val portraitImage = itemView?.findViewById<ImageView>(R.id.iv_notification_portrait)
        private val portraitRing1 = itemView?.findViewById<CircleImageView>(R.id.iv_notification_portrait_ring1)
        private val portraitOut = itemView?.findViewById<ImageView>(R.id.iv_notification_portrait_out)
        private val portraitRing2 =
            itemView?.findViewById<CircleImageView>(R.id.iv_notification_portrait_ring2)
        private val titleView = itemView?.findViewById<TextView>(R.id.tv_title)
        private val timeView = itemView?.findViewById<TextView>(R.id.tv_time)
        private val contentView = itemView?.findViewById<TextView>(R.id.tv_content)
        private val container =
            itemView?.findViewById<View>(R.id.cl_side_notification_container)
        /**
         * Captured when the holder is created, so onBindData can restore it after a no-portrait
         * model has changed the margin on this reused holder.
         */
        private val defaultBottomMargin =
            (container?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0

        /**
         * A non-empty avatar preference takes priority over model.defaultPortrait.
         * Color.parseColor throws on an invalid ring color string, and the catch in onBindData
         * handles it.
         */
        private fun bindLeftPortrait(
            show: Boolean,
            model: NotificationModel
        ) {

            if (show) {

                portraitImage?.run {

                    portraitPath = FloatViewPrefs.getInstance().floatViewAvatar

                    if (portraitPath!!.isNotEmpty()) {
                        setImageURI(Uri.parse(portraitPath))
                    } else {
                        setImageResource(model.defaultPortrait)
                    }
                }
                portraitRing1?.borderColor = Color.parseColor(
                    model.portraitRingColor
                )
                portraitImage?.visibility = View.VISIBLE
                portraitRing1?.visibility = View.VISIBLE
            } else {
                portraitImage?.visibility = View.GONE
                portraitRing1?.visibility = View.GONE
            }
        }

        private fun bindRightPortrait(
            show: Boolean,
            model: NotificationModel
        ) {

            if (show) {

                portraitOut?.run {

                    portraitPath = FloatViewPrefs.getInstance().floatViewAvatar

                    if (portraitPath!!.isNotEmpty()) {
                        setImageURI(Uri.parse(portraitPath))
                    } else {
                        setImageResource(model.defaultPortrait)
                    }
                }
                portraitRing2?.borderColor = Color.parseColor(
                    model.portraitRingColor
                )
                portraitOut?.visibility = View.VISIBLE
                portraitRing2?.visibility = View.VISIBLE
            } else {
                portraitOut?.visibility = View.GONE
                portraitRing2?.visibility = View.GONE
            }
        }

        /**
         * An exception at any step is logged and ends the bind early. The fields after that step
         * keep whatever a previous model set.
         */
        override fun onBindData(model: NotificationModel?) {

            if (model == null) return

            try {

                titleView?.run {

                    text = SpannableString(model.title)

                    setTextColor(Color.parseColor(model.titleColor))
                }

                (container?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
                    defaultBottomMargin

                // -1 means no portrait at all
                if (model.defaultPortrait == -1) {

                    bindLeftPortrait(
                        false,
                        model
                    )
                    bindRightPortrait(
                        false,
                        model
                    )

                    (container?.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                        DensityUtils.dpToPx(10f)

                } else if (model.isPortraitIn) {

                    // isPortraitIn selects the left portrait; otherwise the right portrait is
                    // shown.
                    bindLeftPortrait(true, model)
                    bindRightPortrait(false, model)

                } else {

                    bindLeftPortrait(
                        false,
                        model
                    )
                    bindRightPortrait(
                        true,
                        model
                    )
                }

                contentView?.run {

                    text = SpannableString(model.content)

                    setTextColor(Color.parseColor(model.contentColor))
                }

                timeView?.run {

                    text = model.time

                    setTextColor(Color.parseColor(model.timeColor))
                }

                container?.run {

                    // Clicks are handled on the container, not through the adapter's item
                    // listener.
                    setBackgroundResource(model.talkBg)

                    setOnClickListener(
                        NotificationClickListener(
                            model
                        )
                    )
                }
            } catch (e: Exception) {

                Logger.logDebug("mumu", "出错" + e.message)
            }
        }
    }

    /**
     * A null pendingIntent does nothing; a cancelled intent is only logged.
     */
    private fun sendPendingIntent(model: NotificationModel) {

        try {
            model.pendingIntent?.send()
        } catch (e: PendingIntent.CanceledException) {
            Logger.logDebug("mumu", "出错" + e.message)
        }
    }


    /**
     * Both callbacks are empty, so item clicks are handled only by the container listener set in
     * onBindData.
     */
    private class NotificationItemListener :
        SimpleRecyclerAdapter.ItemClickListener<NotificationModel> {

        override fun onItemLongClick(
            holder: SimpleRecyclerAdapter.ItemViewHolder<*>?,
            data: NotificationModel?
        ) {}

        override fun onItemClick(
            holder: SimpleRecyclerAdapter.ItemViewHolder<*>?,
            data: NotificationModel?
        ) {}
    }
}
