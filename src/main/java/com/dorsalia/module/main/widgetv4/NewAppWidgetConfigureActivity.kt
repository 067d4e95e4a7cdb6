/*
 * Edits a custom home-screen widget layout and saves it, exports parts of it, or merges imported
 * configurations into it. initData picks a JSON configuration from the launch extras or builds a
 * blank one, then processFont parses it off the main thread and hands the parsed config back on
 * the main thread, where the root layer's view is placed in the preview container. All editing
 * state lives in WidgetEditViewModel: the current layer, the selection, copied JSON, and the
 * preview, selected and animating flags. Observers on its LiveData call invalidateOptionsMenu, so
 * onPrepareOptionsMenu can switch the toolbar between selection mode and container mode. Menu
 * items lead to a background save, copy and paste of layers as JSON, export of a single komponent
 * layer, and dialogs for adding layers. Back moves up the layer tree before the double-press exit
 * check.
 */
package com.dorsalia.module.main.widgetv4

import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.LayoutChooseKomBinding
import com.dorsalia.module.main.databinding.NewWidgetEditBinding
import com.dorsalia.module.main.manager.CustomWidgetConfigParser
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widgetv4.edit.WidgetEditFragmentContainer
import com.dorsalia.module.main.widgetv4.edit.WidgetEditGlobalsFragment
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.edit.dialog.WidgetExportFragmentDialog
import com.dorsalia.module.main.widgetv4.helper.WidgetLayerFactory
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.kom.KomListContainerFragment
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter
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
import java.io.File

/**
 * Toolbar actions work on viewModel.current, while the copy and delete actions depend on the
 * selection mode set through selectionLiveData and messages.
 */
class NewAppWidgetConfigureActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press at the root layer, compared by handleExitConfirm
     * against a 1000 ms window.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Added to settings_container once in initFragments; getCurrentFragment decides whether
     * delete, edit and new act on globals or on layers.
     */
    private val fragmentContainer = WidgetEditFragmentContainer()

    private val viewModel by viewModels<WidgetEditViewModel>()

    private lateinit var viewBinding: NewWidgetEditBinding

    /**
     * Only "importNew" and "preset" get special handling; any other value, including the empty
     * default, is treated as a launch from the desktop widget.
     */
    private var fromWhere: String = ""
    /**
     * Runs from onCreate and again from onNewIntent, so each call rebuilds the whole preview from
     * the current intent's extras.
     */
    private fun initData() {
        viewModel.locked = false
        Logger.logInfo("NewAppWidgetConfigureActivity", "appWidgetId:$appWidgetId")
        // Holds the presetConfig extra, or an empty string when it is absent; the "preset" branch
        // uses it as the configuration JSON.
        viewModel.keyword = intent?.extras?.getString("presetConfig").orEmpty()
        fromWhere = intent?.extras?.getString("key_from_where", "") ?: ""
        var widgetConfig = intent?.extras?.getString("key_desktop_widget_config")
        when (fromWhere) {
            "importNew" -> {
                val config = CustomWidgetConfigV2()
                viewModel.isPreviewing = true
                // A blank configuration starts in preview mode with the temp directory from
                // WidgetSaveManager.getTempDir deleted first.
                FileUtils.deleteDirectory(WidgetSaveManager.getTempDir())
                config.rootLayerContainerProperties = WidgetRootLayerContainerProperties()
                // The blank configuration gets exactly one globals entry, a COLOR item whose
                // default value is "#ffeeaa00".
                config.rootLayerContainerProperties.globalsList.add(GlobalsItem(GlobalsAttrs(4, "COLOR", "主题色", "全局主题色", "#ffeeaa00"), 0L))
                widgetConfig = config.toJSONString()
            }
            "preset" -> {
                widgetConfig = viewModel.keyword
                viewModel.isPreviewing = false
            }
            else -> {
                if (intent.sourceBounds != null) {
                    // Keys are built from the widget id, so for appWidgetId 12 the launcher bounds
                    // are stored as "12W" and "12H".
                    ConfigCenter.getMainConfig().putInt(String.format("%dW", appWidgetId), intent.sourceBounds!!.width())
                    ConfigCenter.getMainConfig().putInt(String.format("%dH", appWidgetId), intent.sourceBounds!!.height())
                }
                // A desktop launch with a missing or empty config string falls back to the same
                // blank configuration as "importNew".
                if (widgetConfig == null || widgetConfig.isEmpty()) {
                    val config = CustomWidgetConfigV2()
                    viewModel.isPreviewing = true
                    FileUtils.deleteDirectory(WidgetSaveManager.getTempDir())
                    config.rootLayerContainerProperties = WidgetRootLayerContainerProperties()
                    config.rootLayerContainerProperties.globalsList.add(GlobalsItem(GlobalsAttrs(4, "COLOR", "主题色", "全局主题色", "#ffeeaa00"), 0L))
                    widgetConfig = config.toJSONString()
                }
            }
        }
        // Every branch leaves widgetConfig non-null, because the "preset" branch takes keyword,
        // which is never null, so the callback here runs on the main thread with the parsed
        // config.
        processFont(widgetConfig!!) { config: CustomWidgetConfigV2 ->
            viewModel.config = config
            viewModel.rootLayer = config.rootLayerContainerProperties
            // Without intent bounds the Rect matches the config's stored root size, so the two
            // assignments below keep it: a stored 300x150 root stays 300x150.
            val sourceBounds = this.intent.sourceBounds ?: Rect(0, 0, config.rootLayerContainerProperties.width, config.rootLayerContainerProperties.height)
            viewModel.rootLayer.width = sourceBounds.width()
            viewModel.rootLayer.height = sourceBounds.height()
            val widgetWidth = sourceBounds.width()
            val widgetHeight = sourceBounds.height()
            Logger.logInfo("NewAppWidgetConfigureActivity", "widgetWidth:$widgetWidth widgetHeight:$widgetHeight intent.sourceBounds:${this.intent.sourceBounds}")
            viewModel.rootLayer.applyLayout()
            // Removes the previous root view so that a second initData call from onNewIntent does
            // not stack two previews.
            viewBinding.container.removeAllViews()
            viewBinding.container.addView(viewModel.rootLayer.containerView)
            // The root starts as both current and highlighted; onBackPressed treats a current
            // layer with no parent as the root.
            viewModel.current = viewModel.rootLayer
            viewModel.current?.isHighlighted = true
            // Shrink the preview when the widget is taller than the display area
            if (sourceBounds.height() > WidgetDisplayMetrics.getLargeWidth()) {
                val containerView: FrameLayout = viewModel.rootLayer.containerView
                // The same factor is applied to both axes to keep the aspect ratio: with a large
                // width of 800 and a height of 1000 the preview is scaled to 0.8.
                val of: Float = WidgetDisplayMetrics.getLargeWidth() * 1f / (sourceBounds.height())
                containerView.scaleY = of
                containerView.scaleX = of
            }
        }
    }

    private fun initFragments() {
        supportFragmentManager.beginTransaction().apply {
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            add(R.id.settings_container, fragmentContainer)
        }.commitAllowingStateLoss()
    }

    /**
     * Every observer ends in invalidateOptionsMenu, so onPrepareOptionsMenu re-reads isAnimating,
     * current and isDirty after each change.
     */
    private fun initObserve() {
        viewModel.currentLiveData.observe(this, Observer<BaseWidgetProperties> {
            invalidateOptionsMenu()
        })
        viewModel.selectionLiveData.observe(this, Observer<BaseWidgetProperties?> {
            // A non-null selection switches the toolbar into selection mode through isAnimating,
            // and a null selection switches it back.
            if (it != null) {
                viewModel.isAnimating = true
            } else {
                viewModel.isAnimating = false
            }
            invalidateOptionsMenu()
        })
        viewModel.messages.observe(this, Observer<Boolean> {
            viewModel.isAnimating = it
            invalidateOptionsMenu()
        })
        // messages2 carries the JSON of a configuration to merge into the one being edited; a null
        // value is ignored.
        viewModel.messages2.observe(this, Observer<String?> {
            if (it != null) {
                // Fonts from the incoming config are appended and its bitmaps are copied under the
                // current title, then each top-level item is added to the editor.
                processFont(it) { config: CustomWidgetConfigV2 ->
                    config.fontBeanList.forEach { bean: ThemeFontBean ->
                        viewModel.config.addFontBean(bean)
                    }
                    WidgetSaveManager.copyKomBitmaps(viewModel.config.title, config, viewModel.isPreviewing)
                    for (properties in config.rootLayerContainerProperties.viewgroup_items) {
                        // Imported komponent layers are made editable and take the title and
                        // description of the config they came from.
                        if (properties is WidgetKomponentLayerProperties) {
                            properties.setReadOnly(false)
                            properties.title = config.title
                            properties.desc = config.desc
                        }
                        viewModel.addProperty(properties)
                        // Container layers lose their margins and have their own scale reapplied,
                        // so they sit at the origin of their new parent.
                        if (properties is IContainerLayerOperate) {
                            properties.leftMargin = 0
                            properties.topMargin = 0
                            properties.bottomMargin = 0
                            properties.rightMargin = 0
                            properties.applyValue(properties.scale)
                        }
                    }
                    // The incoming globals list replaces the root's list rather than being merged
                    // with it, and onTimeChanged then refreshes the layers using the current
                    // preview flag.
                    viewModel.rootLayer.globalsList = config.rootLayerContainerProperties.globalsList
                    viewModel.rootLayer.onTimeChanged(0, false, viewModel.isPreviewing)
                    showLongToastText("应用成功")
                    // Resetting to null stops the same JSON from being merged again when LiveData
                    // delivers its last value to an observer.
                    viewModel.messages2.postValue(null)
                    // Closes the komponent list if it is showing; it is looked up by tag and cast
                    // to KomListContainerFragment.
                    val fragment = supportFragmentManager.findFragmentByTag("KomListContainerFragment")
                    if (fragment != null) {
                        (fragment as KomListContainerFragment).dismiss()
                    }
                }
            }
        })
    }

    /**
     * initData runs before initFragments and initObserve; both drawer buttons close the drawer
     * after acting.
     */
    private fun initViews() {
        initData()
        initFragments()
        initObserve()
        viewBinding.exportContainer.setOnClickListener {
            WidgetExportFragmentDialog.show(supportFragmentManager, viewModel.config)
            viewBinding.drawerLayout.closeDrawers()
        }
        viewBinding.importContainer.setOnClickListener {
            // Opens preset selection with this activity's widget id and source bounds passed
            // along.
            val intent = Intent(this, SelectPresetActivity::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.sourceBounds = this.intent.sourceBounds
            startActivity(intent)
            viewBinding.drawerLayout.closeDrawers()
        }
    }

    /**
     * Stores the selected layer's JSON, or null when nothing is selected, in which case paste
     * reports that there is nothing to paste; it also leaves selection mode.
     */
    private fun copyWidgetConfig() {
        viewModel.copiedJson = viewModel.selectionLiveData.value?.toJSONString()
        showLongToastText("复制成功")
        viewModel.isAnimating = false
        invalidateOptionsMenu()
    }

    /**
     * The paste target is current when it is a container, otherwise current's parent, and the root
     * when there is no parent.
     */
    private fun pasteWidgetConfig() {
        if (!viewModel.copiedJson.isNullOrEmpty()) {
            val jsonObject = JsonParser().parse(viewModel.copiedJson) as JsonObject
            val properties: BaseWidgetProperties?
            properties = if (viewModel.current is IContainerLayerOperate) {
                viewModel.current
            } else {
                viewModel.current!!.parent ?: viewModel.rootLayer
            }
            // getFromObject builds the new layer against the target; the temporary config only
            // wraps it so that copyWidgetBitmaps can copy its images.
            val fromObject: BaseWidgetProperties = CustomWidgetConfigV2.getFromObject(jsonObject, properties)
            val config = CustomWidgetConfigV2()
            config.rootLayerContainerProperties.viewgroup_items.add(fromObject)
            WidgetSaveManager.copyWidgetBitmaps(viewModel.config.title, config, viewModel.isSelected, viewModel.isPreviewing);
            (properties as IContainerLayerOperate).addChild((fromObject))
            // propertiesUpdates tells observers about the newly attached layer.
            viewModel.propertiesUpdates.postValue(fromObject)
            showLongToastText("粘贴成功")
            invalidateOptionsMenu()
        } else {
            showLongToastText("内容为空,请先复制内容")
        }
    }

    /**
     * Clears the fonts and every child of the root, then selects and lays out the root again;
     * showAddWidgetDialog calls it before the first komponent of an unselected session.
     */
    private fun resetEditor() {
        viewModel.config.fontBeanList.clear()
        IContainerLayerOperate.ContainerOperations.clearChildren(viewModel.rootLayer)
        viewModel.current = viewModel.rootLayer
        viewModel.current?.isHighlighted = true
        viewModel.rootLayer.applyLayout()
    }

    /**
     * Serialises the config and parses it again, so the files are written from its JSON form.
     */
    private fun saveWidgetConfig() {
        val parser = CustomWidgetConfigParser()
        val json = viewModel.config.toJSONString()
        val config = parser.parseWidgetConfig(json)
        WidgetSaveManager.copyWidgetBitmaps(config.title, config, false, viewModel.isPreviewing)
        // Highlighting is turned off while the root bitmap is saved as the cover and turned back
        // on afterwards, so the cover is captured without the highlighted state.
        viewModel.current?.isHighlighted = false
        WidgetSaveManager.saveCoverBitmap("autosave", "cover", config, viewModel.rootLayer.bitmap)
        WidgetSaveManager.writeConfigJson("autosave", config)
        viewModel.current?.isHighlighted = true
        // runCatching swallows any failure of the broadcast, so the save is still reported as
        // successful.
        kotlin.runCatching {
            val update = NewWidgetUpdatePresenter.get(this)
            update.broadcastWidgetConfig(appWidgetId, config.toJSONString())
            Logger.logVerbose("saveWidgetConfig", "新配置: config:" + config.title)
        }
    }

    /**
     * Logs a save event, and after confirmation runs saveWidgetConfig on the Default dispatcher;
     * both the success path and the exception handler switch to Main to show a toast and dismiss
     * the loading indicator.
     */
    private fun showSavePermissionDialog() {
        MonitorTracker.getInstance().reportToUmeng(this, MonitorData.Builder().setReportKey("widget_edit_save_widget").build())
        DialogHelper.showSaveConfirmDialog(this, layoutInflater) {
            showLoading()
            lifecycleScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, e ->
                lifecycleScope.launch(Dispatchers.Main) {
                    showLongToastText("保存失败:${e.message}")
                    dismissLoading()
                }
            }) {
                saveWidgetConfig()
                launch(Dispatchers.Main) {
                    showLongToastText("保存成功")
                    dismissLoading()
                }
            }
        }
    }

    /**
     * Shows loading and calls after on the main thread; if the fallback parse in the handler also
     * fails, after is never called, but loading is still dismissed.
     */
    private fun processFont(config: String, after: (CustomWidgetConfigV2) -> Unit) {
        showLoading()
        // If preloading fonts or parsing throws, the handler parses again without preloading and
        // calls after when that parse succeeds.
        lifecycleScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, _ ->
            val parser = CustomWidgetConfigParser()
            val config = runCatching { parser.parseWidgetConfig(config) }
            lifecycleScope.launch(Dispatchers.Main) {
                config.onSuccess { after(it) }
                dismissLoading()
            }
        }) {
            CustomWidgetConfigParser.preloadFonts(config)
            val parser = CustomWidgetConfigParser()
            val config = parser.parseWidgetConfig(config)
            launch(Dispatchers.Main) {
                after(config)
                dismissLoading()
            }
        }
    }

    private fun showAddWidgetDialog() {
        val dialog = AddWidgetDialog(this);
        dialog.setListener(object : AddWidgetDialog.WidgetTypeListener {
            override fun onTypeSelected(type: String) {
                // The layer is created before the user chooses, and the confirm button adds that
                // same instance.
                val properties = WidgetLayerFactory.create(type)
                if (type == "KomponentLayer") {
                    val binding = LayoutChooseKomBinding.inflate(this@NewAppWidgetConfigureActivity.layoutInflater)

                    val show = AlertDialog.Builder(this@NewAppWidgetConfigureActivity).setView(binding.root).setTitle("请选择组件").show()
                    binding.confirmButton.setOnClickListener {
                        // The first komponent confirmed while nothing is selected starts a new
                        // session: temp files deleted, editor reset, a new id taken from the
                        // current time, and the preview and selected flags set.
                        if (!viewModel.isSelected) {
                            FileUtils.deleteDirectory(WidgetSaveManager.getTempDir())
                            resetEditor()
                            viewModel.config.id = System.currentTimeMillis()
                            viewModel.isPreviewing = true
                            viewModel.isSelected = true
                        }
                        viewModel.addProperty(properties)
                        show.dismiss()
                    }
                    binding.moreButton.setOnClickListener {
                        // More opens the komponent list, whose choice comes back through messages2
                        // and is merged in initObserve.
                        KomListContainerFragment.show(supportFragmentManager)
                        show.dismiss()
                    }

                } else {
                    viewModel.addProperty(properties)
                }
            }
        })
        dialog.show()
    }

    /**
     * Opens the add dialog and then returns whatever the base class returns.
     */
    override fun onRightButtonIntercepted(): Boolean {
        showAddWidgetDialog()
        return super.onRightButtonIntercepted()
    }

    /**
     * A second press within 1000 ms exits: press at t shows the toast, a press at t+600 exits, and
     * a press at t+1500 shows the toast again and resets the timer.
     */
    private fun handleExitConfirm() {
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * With a container parent, the selection moves up one level; with a parent that is not a
     * container, nothing happens; a null current or the root goes to the exit check.
     */
    public override fun onBackPressed() {
        val parent = viewModel.current?.parent
        if (parent != null) {
            if (parent is IContainerLayerOperate) {
                viewModel.current?.isHighlighted = false
                viewModel.current = parent
                viewModel.current?.isHighlighted = true
            }
        } else {
            handleExitConfirm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initViews, because initData uses viewBinding.container.
        viewBinding = NewWidgetEditBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        immersionBar.apply {
            titleBar(viewBinding.appBarLayout)
            statusBarDarkFont(true)
            init()
        }
        setSupportActionBar(viewBinding.toolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.widgetv3_export_menu_icon)
        initViews()
        WidgetDisplayPresenter.get(this).requestLocation(this)
    }

    /**
     * Replacing the intent makes appWidgetId and the extras read by initData come from the new
     * launch; fragments and observers are not added again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.intent = intent
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_widget_edit_default, menu)
        return true
    }

    /**
     * On the globals fragment it writes a code to countLiveData (2 for delete, 4 for edit);
     * otherwise it writes the index to indexLiveData, and any other index is ignored.
     */
    private fun handleMenuAction(index: Int) {
        val currentFragment = fragmentContainer.getCurrentFragment()
        when (index) {
            1 -> {
                //删除
                if (currentFragment is WidgetEditGlobalsFragment) {
                    viewModel.countLiveData.value = 2
                } else {
                    viewModel.indexLiveData.value = index
                }
            }
            4 -> {
                if (currentFragment is WidgetEditGlobalsFragment) {
                    viewModel.countLiveData.value = 4
                } else {
                    viewModel.indexLiveData.value = index
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                showSavePermissionDialog()
            }
            R.id.menu_delete -> {
                handleMenuAction(1)
            }
            R.id.menu_edit -> {
                handleMenuAction(4)
            }
            android.R.id.home -> {
                // The home button opens the drawer that holds the import and export entries.
                viewBinding.drawerLayout.openDrawer(Gravity.START)
            }
            R.id.menu_new -> {
                if (fragmentContainer.getCurrentFragment() is WidgetEditGlobalsFragment) {
                    DialogHelper.showNewWidgetDialog(this, layoutInflater, viewModel)
                } else {
                    showAddWidgetDialog()
                }
            }
            R.id.menu_export_kom -> {
                // The export config is sized to the root's scaled size, and the current layer is
                // added to it only after the dialog is confirmed.
                val config = CustomWidgetConfigV2()
                config.rootLayerContainerProperties.width = viewModel.rootLayer.scaledWidth
                config.rootLayerContainerProperties.height = viewModel.rootLayer.scaledHeight
                DialogHelper.showExportDialog(this, config, layoutInflater) {
                    val result = runCatching {
                        config.rootLayerContainerProperties.viewgroup_items.add(viewModel.current!!)
                        val parser = CustomWidgetConfigParser()
                        // The reparsed config shadows the outer one inside runCatching, while
                        // onFailure uses the outer config's title to find the directory to delete.
                        val config = parser.parseWidgetConfig(config.toJSONString())
                        config.rootLayerContainerProperties.measureAndLayout()
                        WidgetSaveManager.copyWidgetBitmaps(config.title, config, viewModel.isSelected, viewModel.isPreviewing, true);
                        config.rootLayerContainerProperties.onTimeChanged(0, true, false)
                        // AT_MOST with Integer.MAX_VALUE / 2 lets the view measure to its wrapped
                        // size with no practical limit.
                        val WidgetWidth = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 2, View.MeasureSpec.AT_MOST)
                        val WidgetHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 2, View.MeasureSpec.AT_MOST)
                        viewModel.current!!.view.measure(WidgetWidth, WidgetHeight)
                        var width = viewModel.current!!.view.measuredWidth
                        var height = viewModel.current!!.view.measuredHeight
                        viewModel.current!!.isHighlighted = false
                        // Adds 50 pixels of padding on each side: a layer measured at 200x80 gives
                        // a 300x180 bitmap, drawn at offset (50, 50) over the grey background.
                        width += 100
                        height += 100
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.parseColor("#CBCBCB"))
                        canvas.translate(50f, 50f)
                        viewModel.current!!.view.draw(canvas)
                        WidgetSaveManager.saveCoverBitmap("kom", "cover", config, bitmap)
                        WidgetSaveManager.writeConfigJson("kom", config)
                        viewModel.current!!.isHighlighted = true
                        // The return value of zipWidget becomes the result, which the success
                        // toast shows as the path.
                        WidgetSaveManager.zipWidget(true, config)
                    }
                    result.onFailure {
                        showLongToastText("导出失败")
                        Logger.logInfo("showExportKomDialog", it.toString())
                        FileUtils.deleteDirectory(File(AppDirectories.getHomeDir(), "kom/" + config.title))
                    }
                    result.onSuccess {
                        showLongToastText("导出成功,路径:" + it)
                    }
                }
            }
            R.id.menu_copy -> {
                copyWidgetConfig()
            }
            R.id.menu_paste -> {
                pasteWidgetConfig()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * In selection mode only delete and copy are shown, plus edit when isDirty; otherwise new
     * appears only for a container, and export only for a komponent layer that is not read-only.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (viewModel.isAnimating) {
            menu?.findItem(R.id.menu_new)?.isVisible = false
            menu?.findItem(R.id.menu_save)?.isVisible = false
            menu?.findItem(R.id.menu_export_kom)?.isVisible = false
            menu?.findItem(R.id.menu_delete)?.isVisible = true
            menu?.findItem(R.id.menu_paste)?.isVisible = false
            menu?.findItem(R.id.menu_copy)?.isVisible = true
            menu?.findItem(R.id.menu_edit)?.isVisible = viewModel.isDirty
        } else {
            menu?.findItem(R.id.menu_new)?.isVisible = viewModel.current is IContainerLayerOperate
            menu?.findItem(R.id.menu_save)?.isVisible = true
            menu?.findItem(R.id.menu_export_kom)?.isVisible = (viewModel.current as? WidgetKomponentLayerProperties).let { it != null && !it.isReadOnly() }
            menu?.findItem(R.id.menu_delete)?.isVisible = false
            menu?.findItem(R.id.menu_paste)?.isVisible = true
            menu?.findItem(R.id.menu_copy)?.isVisible = false
            menu?.findItem(R.id.menu_edit)?.isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Read from the current intent on every access, 0 when missing, so it follows the intent that
     * onNewIntent puts in place.
     */
    private val appWidgetId: Int
        get() {
            return intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
        }

    companion object ActivityLauncher {
        /**
         * Puts in the extras that initData reads; rect becomes sourceBounds, which sets the root
         * layer's size and the "W"/"H" keys stored under the widget id.
         */
        fun start(context: Context, appWidgetId: Int, config: String, fromWhere: String, rect: Rect?) {
            val intent = Intent(context, NewAppWidgetConfigureActivity::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.putExtra("presetConfig", config)
            intent.putExtra("key_from_where", fromWhere)
            intent.sourceBounds = rect
            context.startActivity(intent)
        }
    }
}
