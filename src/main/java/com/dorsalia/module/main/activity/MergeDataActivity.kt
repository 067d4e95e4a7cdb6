/*
 * Drives a bulk tool screen that pulls pages of recommended widget works from the server and
 * downloads each one into the app's external "widget/featuredDIYWidget" folder. It then
 * republishes the downloaded folders one by one through WidgetUploader. download() fetches the
 * page typed in the page field and hands each list item to downloadPlugin(). Every tenth
 * successful download, counted by counter, may start pushAll(), and pushRunning stops that path
 * from starting a second run. pushAll() moves to the next folder only from the uploader's
 * callbacks, and with the always switch on it bumps the page and calls download() again, forming a
 * loop.
 */
package com.dorsalia.module.main.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.coroutineScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.bean.PluginReviewStateBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.selection.RecommendPluginList
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.UploadCallback
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.widget.data.bean.RecomOnePlugList
import com.dorsalia.module.main.widget.data.bean.RecommendPluginListResponse
import com.dorsalia.module.main.widget.helper.WidgetUploader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.apache.commons.io.FileUtils
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class MergeDataActivity : BaseActivity() {

    /**
     * Last page response. Its totalPage lets download() stop once the typed page runs past the
     * end. It is null until a page has been fetched.
     */
    var recommendData: PluginReviewStateBean? = null
    /**
     * Added to coroutines launched here, so an uncaught failure is written to the log instead of
     * propagating, e.g. a NumberFormatException from a non-numeric page field.
     */
    val exceptionHandler: CoroutineExceptionHandler = LogExceptionHandler(CoroutineExceptionHandler,this)
    /**
     * Current page number. download() sets it from the page field, and pushAll() advances it when
     * the always switch is on.
     */
    var page = 1
    val widgetHelper = WidgetUploader()
    /**
     * Counts successful downloads from 1. getAndIncrement yields 1, 2, ..., so the 10th, 20th, ...
     * success reaches the push check.
     */
    val counter = AtomicInteger(1)
    /**
     * True while a push run started from a download callback is active. It is cleared when that
     * run ends or finds no folders.
     */
    private val pushRunning = AtomicBoolean(false)

    /**
     * Registered under the CoroutineExceptionHandler key, so coroutines carrying it route uncaught
     * exceptions to handleException.
     */
    private class LogExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val activity: MergeDataActivity
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            activity.log("throwable：$e")
        }
    }

    /**
     * Runs on Dispatchers.IO. Each item's download is launched inside this same coroutine's scope
     * through downloadPlugin.
     */
    private fun download() {
        lifecycle.coroutineScope.launch(exceptionHandler + Dispatchers.IO) {
            val button = findViewById<SwitchMaterial>(R.id.btn_clear)
            // With the clear switch on, the previous download folder is removed before fetching,
            // so a later push sees only newly downloaded folders.
            if (button.isChecked) {
                val file = File(File(this@MergeDataActivity.getExternalFilesDir(""), "widget"), "featuredDIYWidget")
                if (file.exists()) {
                    org.apache.commons.io.FileUtils.deleteDirectory(file)
                }
            }
            //页码
            val text = findViewById<TextInputEditText>(R.id.page)
            page = text.text.toString().toInt()

            // Compares against the previous response. With totalPage 5 and page 6, it logs
            // completion and returns without a request.
            recommendData?.let {
                if (page > it.totalPage) {
                    log("------全部下载${page}/${it.totalPage}完成-------")
                    return@launch
                }
                log("------第${page}/${it.totalPage} 页开始下载-------")
            } ?: log("------第${page} 页开始下载-------")

            val recommendPluginListResponse = JsonUtils.readString(
                HttpUtil.getString("${ServerUrls.pandaUrl}countdown/v3/adr/get/pass/list/$page"),
                RecommendPluginListResponse::class.java
            )

            // The hint is a view update, so it is posted to the main dispatcher.
            this@MergeDataActivity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                val layout = findViewById<TextInputLayout>(R.id.text_input)
                layout.hint = "请输入页码，共 ${recommendPluginListResponse.data?.totalPage}页"
            }

            // The new data replaces recommendData before items download, so the next call checks
            // against this page's totalPage.
            recommendPluginListResponse.data.also {
                recommendData = it
                it?.let { result ->
                    result.list.forEach { data ->
                        downloadPlugin(this@launch,data)
                    }
                }
            }
        }
    }

    /**
     * Builds a widget config from one list item and starts its download on the main dispatcher
     * within the caller's scope. Results arrive only through the listener callbacks.
     */
    private fun downloadPlugin(scope : CoroutineScope,list : RecommendPluginList) {
        val config = RecommendPluginList.initWidgetConfig(list)
        scope.launch (Dispatchers.Main){
            DIYWidgetDownloadHelper().startDownload(
                this@MergeDataActivity,
                WidgetWorkPlugBean.initWidgetWorkPlugBean(config),
                object : WidgetActionListener {
                    override fun start() {
                        log("作品 ${list.id} ${list.title} 开始下载")
                    }

                    override fun onIndexChanged(i: Int) {}

                    override fun onConfigChanged(config: CustomWidgetConfig) {
                        // Only success callbacks advance counter, so failed downloads do not bring
                        // the next push closer.
                        val andIncrement = counter.getAndIncrement()
                        log("作品 ${list.id} 下载成功 config：${config.id} 第：$andIncrement")

                        if (andIncrement % 10 == 0) {
                            log("-----第${page}页下载完成，开始投稿-----")
                            val button = findViewById<SwitchMaterial>(R.id.push)
                            // The push step runs only while the push switch is off and no push run is active.
                            if (!button.isChecked && pushRunning.compareAndSet(false, true)) {
                                pushAll()
                            }
                        }
                    }

                    override fun onTextChanged(s: String?) {
                        log("作品 ${list.id} 下载失败:$s")
                    }
                })
        }
    }

    /**
     * Messages go to Logger and to the on-screen log on the main dispatcher, so IO coroutines can
     * call this. The scroll is posted so it runs after the appended text is laid out and bottom
     * includes it.
     */
    private fun log(msg: String) {
        this@MergeDataActivity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
            Logger.logDebug("mergedata", msg)
            findViewById<MaterialTextView>(R.id.tv_log).append(msg + "\n")
            findViewById<NestedScrollView>(R.id.scrollView).post {
                findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(
                    0, findViewById<MaterialTextView>(R.id.tv_log).bottom
                );
            }
        }
    }

    /**
     * Publishes folders strictly one at a time. The first is pushed directly, and each later one
     * only after the uploader reports success or error for the one before.
     */
    private fun pushAll() {
        val listFiles = File(
            File(this@MergeDataActivity.getExternalFilesDir(""), "widget"),
            "featuredDIYWidget"
        ).listFiles()


        // Index of the folder being published, shared by pushNext and the upload callbacks.
        var currentPush = 0

        // With 3 folders, the callbacks after indices 0 and 1 push indices 1 and 2. The third
        // callback makes currentPush 3 and ends the run.
        val pushNext = {
            currentPush++
            if (currentPush < listFiles.size) {
                val pushFile = listFiles[currentPush]
                pushFile(pushFile)
            } else {
                log("-----第${page} 页投稿结束-----")
                pushRunning.set(false)

                val button = findViewById<SwitchMaterial>(R.id.always)
                if (button.isChecked) {
                    page++

                    log("always.isChecked:${findViewById<SwitchMaterial>(R.id.always).isChecked} currentPage:$page")
                    findViewById<TextInputEditText>(R.id.page).setText(page.toString())
                    // Restarts the success count for the next page. After 10 successes counter
                    // holds 11, and 11 % 10 is 1, so it is set back to 1.
                    if (counter.get() % 10 != 0) {
                        counter.set(1)
                    }
                    // Fetching the next page closes the download-and-push loop. It repeats until
                    // download() sees the page pass totalPage.
                    download()
                }
            }
        }


        // The callbacks are registered again on every run and capture this run's currentPush and
        // pushNext.
        widgetHelper.init(eventHelper,this@MergeDataActivity,object : UploadCallback{
            override fun start() {}

            override fun onProgress(id: Long) {
                this@MergeDataActivity.log("投稿成功：id:$id")
                pushNext()
            }

            override fun onError(s: String) {
                log("投稿失败：$s  current:$currentPush")
                pushNext()
            }
        })

        // the folder does not exist until something has been downloaded
        if (!listFiles.isNullOrEmpty()) {
            log("投稿  下一个：$currentPush")
            val element = listFiles[currentPush]
            pushFile(element)
        } else {
            log("listFile isEmpty")
            pushRunning.set(false)
        }
    }

    /**
     * Reads the folder's config.json on IO, parses it into a CustomWidgetConfig and hands it to
     * the uploader. Exceptions here go to exceptionHandler.
     */
    private fun pushFile(pushFile: File) {
        lifecycle.coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            log("投稿文件夹：${pushFile.name}")
            val config = JsonUtils.readString(
                FileUtils.readFileToString(
                    File(pushFile, "config.json"),
                    Charset.defaultCharset()
                ), CustomWidgetConfig::class.java
            )
            log("文件数据 id：${config.id}  ${config.title}")
            widgetHelper.publish(config)
        }
    }

    /**
     * Events reaching the activity are also forwarded to widgetHelper.
     */
    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        event?.let { widgetHelper.onEvent(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merge_data)

        val download = findViewById<MaterialButton>(R.id.btn_download)
        // A manual download restarts the success count at 1 before fetching.
        download.setOnClickListener {
            counter.set(1)
            download()
        }

        val push = findViewById<MaterialButton>(R.id.btn_push)
        // Starts a push run from the button, outside the every-tenth-download trigger.
        push.setOnClickListener {
            pushAll()
        }

        findViewById<MaterialTextView>(R.id.tv_log).movementMethod =
            ScrollingMovementMethod.getInstance()

        findViewById<MaterialButton>(R.id.btn_reset).setOnClickListener {
            findViewById<MaterialTextView>(R.id.tv_log).text = ""
        }

        // Downloads a single work. The page field is read as the work id, the info request runs on
        // IO, and only the first entry of the response is downloaded.
        findViewById<MaterialButton>(R.id.btn_download_one).setOnClickListener {
            val page = findViewById<TextInputEditText>(R.id.page)
            if (TextUtils.isDigitsOnly(page.text.toString())) {
                lifecycle.coroutineScope.launch(exceptionHandler + Dispatchers.IO) {
                    val page = findViewById<TextInputEditText>(R.id.page)
                    val work = JsonUtils.readString(
                        HttpUtil.getString("${ServerUrls.pandaUrl}countdown/v3/adr/work/info/${page.text}"),
                        RecomOnePlugList::class.java
                    )
                    downloadPlugin(this,work.data!![0])
                }
            }
        }
    }
}
