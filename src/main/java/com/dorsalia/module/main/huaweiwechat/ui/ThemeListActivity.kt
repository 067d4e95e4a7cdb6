/*
 * Defines the three theme-type keys and the screen that lists theme categories for one of them.
 * The type comes from the launching Intent's action. onCreate installs the matching strategy in
 * StrategyManager and asks it for the category list behind a loading indicator. Once the list
 * loads, the screen builds one ThemeListFragment per category inside the tab-linked pager. The
 * title and the analytics key also depend on the type. The right title-bar button asks for
 * confirmation, then opens HuaWeiThemeListActivity with the same type.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.huaweitheme.ThemeCategoryBean
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityWechatThemeListBinding
import com.dorsalia.module.main.huaweiwechat.callback.ThemeCategoryCallback
import com.dorsalia.module.main.huaweiwechat.strategy.StrategyManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker

const val WE_CHAT_THEME = "we_chat_theme"
const val HUA_WEI_THEME = "hua_wei_theme"
const val QQ_THEME = "qq_theme"

class ThemeListActivity : BaseActivity() {

    /**
     * Recomputed on every read. An action containing "WeChat" is checked before "HuaWei", and any
     * other action falls back to QQ_THEME. A null Intent or action throws through !!.
     */
    private val themeType: String
        get() {
            val action: String = intent?.action!!
            return when {
                action.contains("WeChat") -> {
                    WE_CHAT_THEME
                }
                action.contains("HuaWei") -> {
                    HUA_WEI_THEME
                }
                else -> {
                    QQ_THEME
                }
            }
        }

    private lateinit var viewBinding: ActivityWechatThemeListBinding

    private val themeTitles = mutableListOf<String>()
    /**
     * Kept in step with themeTitles, so index i in both lists belongs to the same category row.
     */
    private val themeFragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityWechatThemeListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        immersionBar.apply {
            titleBar(viewBinding.titleView)
            statusBarDarkFont(true)
            init()
        }
        showLoading()
        // This replaces the shared strategy, so any other screen still using StrategyManager now
        // reaches this type's strategy. Both callback paths dismiss the loading shown just above.
        StrategyManager.setStrategy(this, themeType).loadThemeList(object : ThemeCategoryCallback {
            override fun onLoaded(data: ThemeCategoryBean) {
                dismissLoading()
                setupCategories(data)
            }

            override fun onError(msg: String) {
                dismissLoading()
                showLongToastText(msg)
            }
        })
        // No else branch is needed, because themeType only ever yields these three values.
        when (themeType) {
            WE_CHAT_THEME -> {
                viewBinding.titleView.setTitle("微信模块")
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder().setReportKey("enter_we_chat_list_page")
                        .build()
                )
            }
            HUA_WEI_THEME -> {
                // Only this type hides the right button, so the restore-default dialog can be
                // reached only from the other two lists.
                viewBinding.titleView.setRightVisibility(View.GONE)
                viewBinding.titleView.setTitle("华为主题")
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder().setReportKey("enter_hua_wei_theme_page")
                        .build()
                )
            }
            QQ_THEME -> {
                viewBinding.titleView.setTitle("QQ模块")
                MonitorTracker.getInstance().reportToUmeng(
                    this,
                    MonitorData.Builder().setReportKey("enter_online_qq_theme_page")
                        .build()
                )
            }
        }
    }

    /**
     * Clears both lists first, so a repeated load replaces the tabs instead of appending. For
     * example, rows [A, B] give titles [A.title, B.title] and fragments for ids A.id and B.id.
     */
    private fun setupCategories(bean: ThemeCategoryBean) {
        themeTitles.clear()
        themeFragments.clear()
        bean.rows.forEach {
            themeTitles.add(it.title)
            val fragment = ThemeListFragment.newInstance(themeType, it.id)
            themeFragments.add(fragment)
        }
        // Keeps every category page in memory, so switching tabs does not recreate fragments; the
        // cost grows with the number of rows.
        viewBinding.viewPager.offscreenPageLimit = themeTitles.size
        // The cast holds because mutableListOf returns a java.util.ArrayList on the JVM.
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager, themeTitles.toTypedArray(), this, themeFragments as ArrayList<Fragment>)
    }

    override fun onRightButtonIntercepted(): Boolean {
        // The click is reported before the dialog appears, so it counts even if the user cancels.
        MonitorTracker.getInstance().reportToUmeng(
            this,
            MonitorData.Builder().setReportKey("click_restore_default_wx_theme")
                .build()
        )
        AlertDialog.Builder(this@ThemeListActivity, R.style.dialog_theme_with_15dp_corner)
            .setTitle("温馨提示")
            .setMessage("确定要恢复默认吗？             ")
            .setPositiveButton("确定") { _, _ ->
                val intent = Intent(this, HuaWeiThemeListActivity::class.java)
                intent.putExtra("theme_type_key", themeType)
                startActivity(intent)
            }
            .setNegativeButton("取消", DismissClickListener)
            .show()
        // The dialog is shown without waiting for an answer, and the result is whatever the base
        // class returns.
        return super.onRightButtonIntercepted()
    }
}
