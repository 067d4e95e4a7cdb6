/*
 * Hosts the grid widget editor. On launch it reads an optional JSON config from the intent,
 * preloads its fonts and parses it on an IO coroutine, then puts the root layer's view into the
 * frame layout and selects the root. The shared WidgetEditViewModel holds the config, the root
 * layer and the current selection. Taps on layer views, the back key and the toolbar's up arrow
 * change that selection, and the options menu is rebuilt whenever the selection or current-item
 * LiveData emits. A config string posted to messages2 is parsed the same way and its top-level
 * items are added to the root, while saving writes the cover bitmap and config JSON off the main
 * thread before opening a success screen.
 */
package com.dorsalia.module.main.widgetv4.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityGridWidgetBinding
import com.dorsalia.module.main.manager.CustomWidgetConfigParser
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.edit.WidgetEditFragmentContainer
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.kom.KomListContainerFragment
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.GlobalsAttrs
import com.dorsalia.module.main.widgetv4.widget.GlobalsItem
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.WidgetKomponentLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils
import kotlin.math.roundToInt

class GridWidgetActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GridWidgetActivity::class.java))
        }

        /**
         * The "config" extra is what initData reads; start() passes none, so initData sees an
         * empty string and builds a new blank widget.
         */
        fun startWithConfig(context: Context, config: String) {
            val i = Intent(context, GridWidgetActivity::class.java)
            i.putExtra("config", config)
            context.startActivity(i)
        }
    }

    private lateinit var viewBinding: ActivityGridWidgetBinding
    private val viewModel: WidgetEditViewModel by viewModels()

    /**
     * Starts at 0, so the first back press always gets the hint, because the current time minus 0
     * is well over 1000 ms.
     */
    private var lastBackPressTime = 0L
    /**
     * Two presses are needed to leave: a press at time t shows the toast and records t, a second
     * press at t+600 ms calls the framework back handler, and a second press at t+1500 ms shows
     * the toast again and restarts the window.
     */
    private fun showExitHint() {
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this, "连续返回触发退出", Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Back first walks the selection up the layer tree; the exit hint is reached only when the
        // current item has no parent, as with the root layer.
        val parent = viewModel.current?.parent
        if (parent != null) {
            // A parent that is not an IContainerLayerOperate leaves the selection unchanged, so
            // back does nothing in that case.
            if (parent is IContainerLayerOperate) {
                viewModel.current?.isHighlighted = false
                viewModel.current = parent
                viewModel.current?.isHighlighted = true
            }
        } else {
            showExitHint()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGridWidgetBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        immersionBar.apply {
            titleBar(viewBinding.toolBarLayout)
            statusBarDarkFont(true)
            init()
        }
        setSupportActionBar(viewBinding.toolBar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.widgetv3_grid_widget_back_icon)
        }
        initContent()
        // messages2 carries a config string, which processFont parses; inside the callback `it` is
        // the parsed CustomWidgetConfigV2 whose fonts, bitmaps and top-level items are merged into
        // the open widget.
        viewModel.messages2.observe(this) {
            // The null check pairs with postValue(null) below, so a config already merged is not
            // processed a second time.
            if (it != null) {
                processFont(it) {
                    for (i in it.fontBeanList) {
                        viewModel.config.addFontBean(i)
                    }
                    WidgetSaveManager.copyKomBitmaps(
                        viewModel.config.title,
                        it,
                        viewModel.isPreviewing
                    )
                    for (properties in it.rootLayerContainerProperties.viewgroup_items) {
                        if (properties is WidgetKomponentLayerProperties) {
                            properties.setReadOnly(true)
                        }
                        viewModel.addProperty(properties)
                        // Clearing the margins and gravity places each added container with no
                        // offset in its new parent, and applyValue then reapplies its existing
                        // scale.
                        if (properties is IContainerLayerOperate) {
                            properties.leftMargin = 0
                            properties.topMargin = 0
                            properties.bottomMargin = 0
                            properties.rightMargin = 0
                            properties.layoutGravity = Gravity.NO_GRAVITY
                            properties.applyValue(properties.scale)
                            properties.view.setOnClickListener {
                                selectProperties(properties)
                            }
                        }
                    }

                    // This assignment replaces the root's globals with the incoming list rather
                    // than merging, so any earlier globals, such as the default theme colour, are
                    // dropped.
                    viewModel.rootLayer.globalsList = it.rootLayerContainerProperties.globalsList
                    viewModel.rootLayer.onTimeChanged(0L, false, viewModel.isPreviewing)
                    showLongToastText("添加成功")
                    viewModel.messages2.postValue(null)
                    val dialog = supportFragmentManager.findFragmentByTag("KomListContainerFragment")
                    if (dialog != null) {
                        (dialog as KomListContainerFragment).dismiss()
                    }
                    // This second pass runs after every item has been added, so each component is
                    // measured inside its new parent.
                    for (properties in it.rootLayerContainerProperties.viewgroup_items) {
                        if (properties is WidgetKomponentLayerProperties) {
                            // Scale the component so its width snaps to a multiple of 25 px
                            runCatching {
                                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                                    View.MeasureSpec.getSize(Int.MAX_VALUE shr 1),
                                    View.MeasureSpec.AT_MOST
                                )
                                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                                    View.MeasureSpec.getSize(Int.MAX_VALUE shr 1),
                                    View.MeasureSpec.AT_MOST
                                )
                                properties.view.measure(widthSpec, heightSpec)
                                val value1 = properties.view.measuredWidth
                                val roundValue = 25
                                // value1 / roundValue is integer division, so the width is
                                // truncated to a multiple of 25. For example, 137 px gives 5 * 25
                                // = 125, value3 = 12500 / 137 ≈ 91.2, and scaleValue becomes 91.
                                val value2 = (value1 / roundValue * 1f).roundToInt() * roundValue
                                // A measured width under 25 makes value2 0, so the component keeps
                                // its current scale.
                                val value3 = value2 * 100f / value1
                                if (value2 > 0) {
                                    properties.scaleValue = value3.roundToInt()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both observers only call invalidateOptionsMenu, which makes onPrepareOptionsMenu
        // recompute which items are visible.
        viewModel.selectionLiveData.observe(this) {
            invalidateOptionsMenu()
        }
        viewModel.currentLiveData.observe(this) {
            invalidateOptionsMenu()
        }

    }

    /**
     * Runs on the IO dispatcher from processFont, and again on the main thread from its exception
     * handler. An empty string yields a new dirty root holding one COLOR global with default
     * #ffeeaa00, and any other string is parsed.
     */
    private fun buildConfig(configStr: String): CustomWidgetConfigV2 {
        val config: CustomWidgetConfigV2 = if (configStr.isEmpty()) {
            CustomWidgetConfigV2().also {
                it.rootLayerContainerProperties.markDirty()
                it.rootLayerContainerProperties.globalsList.add(
                    GlobalsItem(
                        GlobalsAttrs(
                            4,
                            "COLOR",
                            "主题色",
                            "全局主题色",
                            "#ffeeaa00"
                        ),
                        0L
                    )
                )
            }
        } else {
            CustomWidgetConfigParser().parseWidgetConfig(configStr)
        }
        // Only top-level components are set read-only; items nested deeper are not visited here.
        config.rootLayerContainerProperties.viewgroup_items.forEach {
            if (it is WidgetKomponentLayerProperties) {
                it.setReadOnly(true)
            }
        }
        return config
    }

    private fun computeWidgetHeight(): Int {
        // Screens at most 1920 px tall get the oversize value and taller screens the large one;
        // either way the result is used as the root layer's height.
        return if (resources.displayMetrics.heightPixels <= 1920) {
            WidgetDisplayMetrics.getOversizeWidth()
        } else {
            WidgetDisplayMetrics.getLargeWidth()
        }
    }

    private fun initData() {
        MonitorTracker.getInstance().reportToUmeng(
            this,
            MonitorData.Builder()
                .setReportKey("grid_enter_grid_edit")
                .build()
        )
        // viewModel.locked is only set here and is never read in this activity.
        viewModel.locked = true

        // Clears the temp directory on every load, including reloads from onNewIntent, before the
        // new config's assets are processed.
        FileUtils.deleteDirectory(WidgetSaveManager.getTempDir())
        var configStr = intent.extras?.getString("config") ?: ""

        // No config means a new widget. isPreviewing is later passed to the bitmap copy calls and
        // the time update.
        viewModel.isPreviewing = configStr.isEmpty()
        processFont(configStr) {
            viewModel.config = it
            viewModel.rootLayer = it.rootLayerContainerProperties

            // Width and height are set before applyLayout so the root is laid out at the
            // screen-dependent size rather than at the size stored in the config.
            viewModel.rootLayer.markDirty()
            viewModel.rootLayer.width = WidgetDisplayMetrics.getDefaultScaledWidth()
            viewModel.rootLayer.height = computeWidgetHeight()
            viewModel.rootLayer.applyLayout()

            viewModel.rootLayer.containerView.setBackgroundColor(Color.GRAY)
            viewModel.rootLayer.isBackgroundEnabled = true
            // removeAllViews lets a reload through onNewIntent replace the previous root view
            // instead of stacking a second one.
            viewBinding.frameLayout.removeAllViews()
            viewBinding.frameLayout.addView(viewModel.rootLayer.containerView)
            viewModel.current = viewModel.rootLayer
            viewModel.current?.isHighlighted = true
            // Only top-level items and the root get click listeners here. Items added later
            // through messages2 get theirs in the observer.
            it.rootLayerContainerProperties.viewgroup_items.forEach { pro ->
                pro.view.setOnClickListener {
                    selectProperties(pro)
                }
            }

            it.rootLayerContainerProperties.view.setOnClickListener { _ ->
                selectProperties(it.rootLayerContainerProperties)
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the transaction commit even if the activity state has already
     * been saved, at the cost of that commit possibly being lost on restore.
     */
    private fun addSettingsFragment() {
        val widgetEditFragmentContainer = WidgetEditFragmentContainer()
        supportFragmentManager.beginTransaction().apply {
            add(
                R.id.settings_container,
                widgetEditFragmentContainer
            )
            commitAllowingStateLoss()
        }
    }

    /**
     * initData starts the asynchronous load before the settings fragment is added, so the fragment
     * can attach before viewModel.config and rootLayer are set.
     */
    private fun initContent() {
        initData()
        addSettingsFragment()

    }

    /**
     * Re-selecting the current item does nothing; otherwise the highlight moves from the old item
     * to the new one.
     */
    private fun selectProperties(properties: BaseWidgetProperties) {
        if (viewModel.current != properties) {
            viewModel.current?.isHighlighted = false
            viewModel.current = properties
            viewModel.current?.isHighlighted = true
        }
    }

    /**
     * If font preloading or parsing fails on the IO thread, the handler calls buildConfig again on
     * the main thread, without the preload. That way `after` still runs when only the preload
     * failed, and the loading indicator is dismissed.
     */
    private fun processFont(configStr: String, after: (CustomWidgetConfigV2) -> Unit) {
        // Every path must reach dismissLoading: the normal path after `after` runs, and the
        // handler path even when the rebuild fails.
        showLoading()
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            lifecycleScope.launch(Dispatchers.Main) {
                runCatching { after(buildConfig(configStr)) }
                    .onFailure { showLongToastText("加载失败:" + it.message) }
                dismissLoading()
            }
        }
        // Font preloading and parsing stay off the main thread; `after` touches views, so it runs
        // in a child coroutine on Dispatchers.Main.
        lifecycleScope.launch(Dispatchers.IO + exceptionHandler) {
            CustomWidgetConfigParser.preloadFonts(configStr)
            val config = buildConfig(configStr)
            launch(Dispatchers.Main) {
                after(config)
                dismissLoading()
            }
        }

    }

    /**
     * The save event carries a fixed label when isPreviewing is true and the config title
     * otherwise.
     */
    private fun saveConfig() {
        MonitorTracker.getInstance().reportToUmeng(
            this,
            MonitorData.Builder()
                .setReportKey("grid_save_widget")
                .setMapKey("typeName")
                .setMapValue(
                    if (viewModel.isPreviewing)
                        "新建"
                    else
                        viewModel.config.title
                )
                .build()
        )
        showLoading()
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->

            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.rootLayer.isBackgroundEnabled = true
                dismissLoading()
                showLongToastText("保存失败:" + throwable.message)
            }
        }
        // The root background stays off while the IO work reads rootLayer.bitmap, and both the
        // success path and the exception handler switch it back on.
        viewModel.rootLayer.isBackgroundEnabled = false
        lifecycleScope.launch(Dispatchers.IO + exceptionHandler) {
            // The saved files are built from the config parsed back from viewModel.config's JSON
            // string. Bitmaps are copied under that config's title, and the cover and config JSON
            // are written under "autosave".
            val config =
                CustomWidgetConfigParser().parseWidgetConfig(viewModel.config.toJSONString())
            WidgetSaveManager
                .copyWidgetBitmaps(config.title, config, false, viewModel.isPreviewing)
            WidgetSaveManager.saveCoverBitmap(
                "autosave",
                "cover",
                config,
                viewModel.rootLayer.bitmap
            )
            WidgetSaveManager.writeConfigJson("autosave", config)
            // The success screen is started only after every write on the IO coroutine has
            // finished; any exception goes to the handler, which shows a toast instead.
            launch(Dispatchers.Main) {
                viewModel.rootLayer.isBackgroundEnabled = true
                dismissLoading()
                startActivity(
                    Intent(this@GridWidgetActivity, SaveWidgetSuccessActivity::class.java)
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_grid_widget_edit, menu)
        return true
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before initData, which reads its "config" extra from the activity's
        // current intent.
        setIntent(intent)
        initData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                saveConfig()
            }

            R.id.menu_delete -> {
                // Delete and edit only write a value to indexLiveData for its observers; this
                // activity does not read it.
                viewModel.indexLiveData.value = 1
            }

            R.id.menu_edit -> {
                viewModel.indexLiveData.value = 4
            }

            android.R.id.home -> {
                // The toolbar's up arrow goes through onBackPressed, so it also climbs the layer
                // tree before offering to exit.
                onBackPressed()
            }

            R.id.menu_new -> {
                KomListContainerFragment.show(this.supportFragmentManager)
            }

        }
        // Every branch falls through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Save and new are offered only while the root layer is the current item, delete only
        // while a selection exists, and edit only while the view model reports it is dirty.
        menu?.findItem(R.id.menu_save)?.isVisible = viewModel.current is WidgetRootLayerContainerProperties
        menu?.findItem(R.id.menu_new)?.isVisible = viewModel.current is WidgetRootLayerContainerProperties
        menu?.findItem(R.id.menu_delete)?.isVisible = viewModel.selectionLiveData.value != null
        menu?.findItem(R.id.menu_edit)?.isVisible = viewModel.isDirty
        return super.onPrepareOptionsMenu(menu)
    }
}
