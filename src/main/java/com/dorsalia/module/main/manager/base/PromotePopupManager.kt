/*
 * Manages a promotional popup and float view: it decides whether to show the popup, preloads its
 * image and dispatches clicks. The instance is created through the SynchronizedLazy companion with
 * a Context. Construction loads the stored config and runs checkUpdate. If more than six hours
 * have passed since lastUpdate, new JSON is downloaded on a background task, saved and put into
 * config; otherwise only the bitmap load starts. Both config and bitmap can be null until that
 * loading finishes.
 */
package com.dorsalia.module.main.manager.base

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.clock.TimeUnits
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.handler.AsyncCallback
import com.dorsalia.lib.instrument.handler.TaskScheduler
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.ad.AdClickHandler
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean
import com.dorsalia.module.main.widget.helper.SynchronizedLazy
import com.meituan.android.walle.WalleChannelReader

class PromotePopupManager private constructor(private val context: Context) {

    companion object : SynchronizedLazy<PromotePopupManager, Context>({ PromotePopupManager(it) })

    /**
     * Filled asynchronously by the Glide target in loadBitmap and null until the image arrives;
     * once set it stays, because loadBitmap skips when it is non-null.
     */
    var bitmap: Bitmap? = null
        private set

    private val policy = FloatViewPolicyConfig()
    /**
     * Starts from the persisted config, which may be null, and fetchConfig replaces it after a
     * successful download.
     */
    var config = policy.loadConfig()

    private val lastShowIndexKey = "LAST_SHOW_INDEX"
    private val prefs: ConfigEditor<String> = ConfigCenter.getMainConfig()
    private val TAG = "PromotePopupManager"

    /**
     * Runs during construction, so creating the manager can trigger a network request.
     */
    init {
        checkUpdate()
    }

    private fun fetchConfig() {
        var url: String = ServerUrls.floatViewConfigUrl
        val fake = WalleChannelReader.getChannel(context)
        if (!StringUtils2.isEmpty(fake) && fake == "") {
            url = ""
        }
        TaskScheduler.executeTask(object : AsyncCallback<String>() {
            override fun call(): String {
                return HttpUtil.getStringLogged(url)
            }

            override fun onResult(response: String?) {
                // The timestamp is written before the null check, so a failed request still delays
                // the next fetch by six hours.
                ConfigCenter.getMainConfig().putLong("lastUpdate", TimeUtils.currentTimeMillis())
                if (response == null) return
                // An unparseable response returns early and keeps the previous config.
                val iconBean: FloatViewConfigBean = JsonUtils.readString(
                    response,
                    FloatViewConfigBean::class.java
                ) ?: return
                policy.saveConfig(iconBean)
                config = iconBean
                loadBitmap()
            }
        })
    }

    private fun checkUpdate() {
        val lastUpdate = ConfigCenter.getMainConfig().getLong("lastUpdate", 0)
        // A lastUpdate of 0 makes the elapsed time the whole current time, so a first run always
        // fetches; a refresh needs strictly more than 6 hours.
        val update = TimeUnits.millisToHours(TimeUtils.currentTimeMillis() - lastUpdate) > 6
        Logger.logInfo(TAG, "update:$update")
        if (update) {
            fetchConfig()
        } else {
            loadBitmap()
        }
    }

    fun onPopViewClick(activity: Activity) {
        config?.popView?.let {
            dispatchAction(it, activity)
        }
    }

    fun onFloatViewClick(activity: Activity) {
        config?.floatView?.let {
            dispatchAction(it, activity)
        }
    }

    /**
     * An item without an action does nothing when clicked.
     */
    private fun dispatchAction(bean: ItemBean, activity: Activity) {
        bean.action?.let { action ->
            openAd(activity, action)
        }
    }

    private fun saveLastShowIndex(index: Int) {
        prefs.putInt(lastShowIndexKey, index)
    }

    private fun getLastShowIndex() = prefs.getInt(lastShowIndexKey, 0)

    /**
     * Example: with a saved index of 3, a config index of 4 shows the popup and saves 4, and a
     * later call with index 4 returns false. Index 0 shows every time and resets the saved value
     * to 0.
     */
    fun shouldShow(): Boolean {
        val lastShowIndex = getLastShowIndex()
        try {
            val index = config?.popView?.index
            // A missing config or popView throws here and lands in the catch, which returns false.
            val isShow = config?.popView?.isShow ?: throw NullPointerException()
            return if (!isShow) {
                false
            } else if (index == 0 || index!! > lastShowIndex) {
                saveLastShowIndex(index)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            return false
        }
    }

    private fun loadBitmap() {
        val url = config?.popView?.url
        Logger.logVerbose("test_float_view_url", url)
        // Skips when there is no url or a bitmap is already held, so a newer config url does not
        // replace an image that has already loaded.
        if (!url.isNullOrEmpty() && bitmap == null) {
            GlideImageLoader.loadBitmapTarget(context, url, object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    bitmap = resource
                    Logger.logInfo(TAG, "获取图片资源成功")
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
    }

    private fun openAd(activity: Activity, action: IndexAdDetailBean) {
        val desc = "${action.desc}-${action.click_link}"
        // Hands the action's type and click link to AdClickHandler using the given activity.
        AdClickHandler.handleAction(activity, action.type, action.click_link)
    }


}
