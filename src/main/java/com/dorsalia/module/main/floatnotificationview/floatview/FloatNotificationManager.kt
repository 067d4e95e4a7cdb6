/*
 * Shows a floating overlay window above other apps that displays one notification card at a time
 * in a RecyclerView, next to a circular portrait. initialize must run first: it stores the
 * context, reads the display size into screenRect, inflates the container, sets up the list and
 * portrait, adds the view to the WindowManager and registers a receiver for screen on, screen off
 * and user-present broadcasts. showNotification then adds a model only while the list is empty and
 * removes it again three seconds later. The portrait URI comes from FloatViewPrefs, using the
 * lock-report avatar when NotificationConfig reports it was edited, and lands in the shared
 * portraitUri field, which the view holders also overwrite on every bind.
 */
package com.dorsalia.module.main.floatnotificationview.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel
import com.dorsalia.module.main.floatnotificationview.recycler.SimpleRecyclerAdapter
import com.dorsalia.module.main.helper.animator.BaseItemAnimator
import com.dorsalia.module.main.helper.NotificationConfig
import com.dorsalia.module.main.manager.FloatViewPrefs
import com.dorsalia.module.main.service.UnlockClockReceiver
import com.dorsalia.module.main.utils.DensityUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A singleton, so every field below lives for the whole process and is shared by all callers and
 * by the nested view holders.
 */
object FloatNotificationManager {
    /**
     * Set only by initialize; getWindowManager casts the service looked up from it, so any window
     * call made before initialize fails.
     */
    private var context: Context? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var containerView: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var portraitImageView: CircleImageView? = null
    private var adapter: SimpleRecyclerAdapter<NotificationModel>? = null
    /**
     * Filled with the display size by initialize before createFloatView runs, because
     * createLayoutParams reads its bottom edge.
     */
    private var screenRect: Rect = Rect()

    /**
     * Becomes true only after addView succeeds, so isAttached reports whether the overlay is
     * actually on screen.
     */
    private var attached = false
    private var portraitUri: String? = null
    private val unlockClockReceiver = UnlockClockReceiver()

    @SuppressLint("InflateParams")
    private fun createFloatView(context: Context) {
        val inflater = LayoutInflater.from(this.context)

        // Inflated without a parent, so the root's own layout attributes are ignored and the
        // window's LayoutParams decide its size.
        containerView =
            inflater.inflate(R.layout.notification_container_v2, null, false) as ViewGroup
        recyclerView =
            containerView?.findViewById<View>(R.id.notification_recyclerView) as RecyclerView
        portraitImageView =
            containerView?.findViewById<View>(R.id.iv_notification_portrait) as CircleImageView

        layoutParams = createLayoutParams()

        initRecycler(context)
        updatePortrait()

        // If the window manager rejects the view, for example when overlay permission is missing,
        // the exception is swallowed and attached stays false.
        try {
            getWindowManager().addView(containerView, layoutParams)
            attached = true
        } catch (e: Exception) {
            attached = false
        }
    }

    /**
     * On Android O and later, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
     * TYPE_PHONE. Not focusable and not touch-modal, so key focus stays with the app underneath
     * and touches outside the card reach it.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.RGBA_8888
            gravity = Gravity.TOP or Gravity.END
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Offsets the card a quarter of the screen height down from the top; a 2400-pixel-tall
            // display gives y = 600.
            y = screenRect.bottom / 4
        }
    }

    private fun getWindowManager(): WindowManager {
        return context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * A null preference value throws at the !! check; an empty one leaves whatever image the view
     * already had.
     */
    private fun updatePortrait() {
        val str: String?
        if (NotificationConfig.getInstance().hasEditUnlockReportPortrait()) {
            str = FloatViewPrefs.getInstance().lockReportFloatAvatar
        } else {
            str = FloatViewPrefs.getInstance().floatViewAvatar
        }
        portraitUri = str
        if (portraitUri!!.isNotEmpty()) {
            portraitImageView?.setImageURI(Uri.parse(portraitUri))
        }
    }

    /**
     * The animator is set before the adapter, so the first inserted item already animates with it.
     */
    private fun initRecycler(context: Context) {
        setupItemAnimator()
        setupAdapter(context)
    }

    /**
     * Repeats the portrait lookup so that avatar changes made since initialize show up with each
     * new card.
     */
    private fun reloadPortrait() {
        val str: String?
        if (NotificationConfig.getInstance().hasEditUnlockReportPortrait()) {
            str = FloatViewPrefs.getInstance().lockReportFloatAvatar
        } else {
            str = FloatViewPrefs.getInstance().floatViewAvatar
        }
        portraitUri = str
        if (portraitUri!!.isNotEmpty()) {
            portraitImageView?.setImageURI(Uri.parse(portraitUri))
        }
    }

    /**
     * A default LinearLayoutManager stacks the cards vertically.
     */
    private fun setupAdapter(context: Context) {
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.setLayoutManager(layoutManager)
        adapter = NotificationAdapter()
        recyclerView?.setAdapter(adapter)
    }

    private fun setupItemAnimator() {
        recyclerView?.itemAnimator = BaseItemAnimator(AccelerateInterpolator())
    }

    /**
     * Does nothing before initialize, because adapter is still null. A call made while a card is
     * still showing is dropped, not queued: with a card added at 0 s, a call at 1 s is ignored,
     * and one at 3.1 s is accepted after the removal.
     */
    fun showNotification(notificationModel: NotificationModel) {
        adapter?.let {
            if (it.itemCount == 0) {
                reloadPortrait()
                adapter?.addItem(notificationModel)
                // Remove the shown notification again after three seconds
                DelayHandler().postDelayed(object : Runnable {
                    override fun run() {
                        adapter?.removeItem(notificationModel)
                    }
                }, 3000)
            }
        }
    }

    /**
     * Must run before showNotification and isAttached give meaningful results; calling it again
     * adds a second container window.
     */
    fun initialize(context: Context) {
        this.context = context
        // getRectSize fills screenRect with the display width and height in pixels, starting at
        // 0,0.
        getWindowManager().getDefaultDisplay().getRectSize(screenRect)
        createFloatView(context)
        registerReceiver(context)
    }

    fun isAttached() = attached

    /**
     * Registers on the context that is passed in, using one shared UnlockClockReceiver instance.
     */
    fun registerReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.USER_PRESENT")
        context.registerReceiver(unlockClockReceiver, filter)
    }

    /**
     * A plain Handler subclass with no overrides; it only serves to post the delayed removal.
     */
    class DelayHandler : Handler()

    /**
     * Every position uses the same item layout, so all cards share one view type.
     */
    class NotificationAdapter : SimpleRecyclerAdapter<NotificationModel>() {
        override fun getLayoutRes(position: Int, data: NotificationModel?): Int {
            return R.layout.float_notification_view_v2
        }

        override fun createViewHolder(view: View?, viewType: Int): NotificationViewHolder? {
            return NotificationViewHolder(view)
        }
    }

    /**
     * Views are looked up once per holder and stay nullable, so a layout without one of these ids
     * just skips that part.
     */
    class NotificationViewHolder(itemView: View?) :
        SimpleRecyclerAdapter.ItemViewHolder<NotificationModel>(itemView) {
        private val portraitImage: ImageView? = itemView?.findViewById(R.id.iv_notification_portrait)
        private val portraitRing1: CircleImageView? =
            itemView?.findViewById(R.id.iv_notification_portrait_ring1)
        private val outPortraitImage: ImageView? =
            itemView?.findViewById(R.id.iv_notification_portrait_out)
        private val outPortraitRing: CircleImageView? =
            itemView?.findViewById(R.id.iv_notification_portrait_ring2)
        private val titleView: TextView? = itemView?.findViewById(R.id.tv_title)
        private val timeView: TextView? = itemView?.findViewById(R.id.tv_time)
        private val contentView: TextView? = itemView?.findViewById(R.id.tv_content)
        private val sideContainer: View? =
            itemView?.findViewById(R.id.cl_side_notification_container)
        /**
         * The layout's original margin is kept so that onBindData can restore it on a recycled
         * holder that earlier got the 10 dp margin.
         */
        private val defaultBottomMargin: Int =
            (sideContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0

        /**
         * When shown, uses the saved avatar URI or, if it is empty, the model's defaultPortrait
         * resource, and writes the chosen URI into the manager's shared portraitUri.
         * Color.parseColor throws on a ring color string it cannot parse.
         */
        private fun bindPortrait(show: Boolean, notificationModel: NotificationModel) {
            if (show) {
                portraitImage?.let {
                    val str: String?
                    if (NotificationConfig.getInstance().hasEditUnlockReportPortrait()) {
                        str = FloatViewPrefs.getInstance().lockReportFloatAvatar
                    } else {
                        str = FloatViewPrefs.getInstance().floatViewAvatar
                    }
                    FloatNotificationManager.portraitUri = str
                    if (FloatNotificationManager.portraitUri!!.isNotEmpty()) {
                        portraitImage.setImageURI(Uri.parse(FloatNotificationManager.portraitUri))
                    } else {
                        portraitImage.setImageResource(notificationModel.defaultPortrait)
                    }
                }
                portraitRing1?.setBorderColor(Color.parseColor(notificationModel.portraitRingColor))
                portraitImage?.visibility = View.VISIBLE
                portraitRing1?.visibility = View.VISIBLE
            } else {
                portraitImage?.visibility = View.GONE
                portraitRing1?.visibility = View.GONE
            }
        }

        /**
         * Same steps as bindPortrait, applied to the outer portrait and the second ring.
         */
        private fun bindOutPortrait(show: Boolean, notificationModel: NotificationModel) {
            if (show) {
                outPortraitImage?.let {
                    val str: String?
                    if (NotificationConfig.getInstance().hasEditUnlockReportPortrait()) {
                        str = FloatViewPrefs.getInstance().lockReportFloatAvatar
                    } else {
                        str = FloatViewPrefs.getInstance().floatViewAvatar
                    }
                    FloatNotificationManager.portraitUri = str
                    if (FloatNotificationManager.portraitUri!!.isNotEmpty()) {
                        outPortraitImage.setImageURI(Uri.parse(FloatNotificationManager.portraitUri))
                    } else {
                        outPortraitImage.setImageResource(notificationModel.defaultPortrait)
                    }
                }
                outPortraitRing?.setBorderColor(Color.parseColor(notificationModel.portraitRingColor))
                outPortraitImage?.visibility = View.VISIBLE
                outPortraitRing?.visibility = View.VISIBLE
            } else {
                outPortraitImage?.visibility = View.GONE
                outPortraitRing?.visibility = View.GONE
            }
        }

        /**
         * A null model leaves the holder showing its previous content.
         */
        override fun onBindData(notificationModel: NotificationModel?) {
            if (notificationModel == null) {
                return
            }

            titleView?.text = notificationModel.title
            titleView?.setTextColor(Color.parseColor(notificationModel.titleColor))
            // Any exception while setting the spanned content is ignored, so the rest of the card
            // is still bound.
            try {
                contentView?.text = notificationModel.spanStr
            } catch (e: Exception) {
            }
            contentView?.setTextColor(Color.parseColor(notificationModel.contentColor))
            (sideContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin = defaultBottomMargin
            // A defaultPortrait of -1 means no portrait: both are hidden and the card gets a 10 dp
            // bottom margin. Otherwise isPortraitIn picks the inner or the outer portrait.
            if (notificationModel.defaultPortrait == -1) {
                bindPortrait(false, notificationModel)
                bindOutPortrait(false, notificationModel)
                // Unlike the safe cast above, this branch requires the side container to have
                // ConstraintLayout params.
                val params = sideContainer?.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = DensityUtils.dpToPx(10f)
            } else if (notificationModel.isPortraitIn) {
                bindPortrait(true, notificationModel)
                bindOutPortrait(false, notificationModel)
            } else {
                bindPortrait(false, notificationModel)
                bindOutPortrait(true, notificationModel)
            }
            timeView?.text = notificationModel.time
            timeView?.setTextColor(Color.parseColor(notificationModel.timeColor))
            // talkBg is a drawable resource id that is set as the card background.
            sideContainer?.setBackgroundResource(notificationModel.talkBg)
        }
    }
}
