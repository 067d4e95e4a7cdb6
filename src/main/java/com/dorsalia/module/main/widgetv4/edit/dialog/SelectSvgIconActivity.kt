/*
 * Hosts the SVG icon picker in fragment_container. A preview fragment is shown at start, and each
 * non-empty name posted to the activity's WidgetNameViewModel swaps in a content fragment for that
 * category. The preview is created once and only ever hidden, while the content fragment is
 * removed and rebuilt for every new name. currentFragment records which one is showing, so the
 * back key returns from content to preview instead of being passed on.
 */
package com.dorsalia.module.main.widgetv4.edit.dialog

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SvgBeanItem
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivitySelectSvgIconBinding
import com.dorsalia.module.main.widgetv4.WidgetNameViewModel
import com.dorsalia.module.main.widgetv4.ui.SvgContentFragment
import com.dorsalia.module.main.widgetv4.ui.SvgPreviewFragment

class SelectSvgIconActivity : BaseActivity() {

    private lateinit var viewBinding: ActivitySelectSvgIconBinding

    private var previewFragment: SvgPreviewFragment? = null

    private var contentFragment: SvgContentFragment? = null

    /**
     * 当前显示的页面
     */
    private var currentFragment: Fragment? = null

    private val viewModel: WidgetNameViewModel by viewModels()

    private lateinit var mManager: FragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySelectSvgIconBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Debug output only; the extra under key "1" is not used otherwise.
        Logger.logDebug("test_value", "viewModel:" + intent?.getParcelableExtra<SvgBeanItem>("1"))
        val bar = getImmersionBar()
        bar.titleBar(viewBinding.titleView)
        bar.statusBarDarkFont(true)
        bar.init()
        mManager = supportFragmentManager
        // Tied to this activity's lifecycle; empty names are ignored, so an empty value never
        // opens the content page.
        viewModel.nameLiveData.observe(this, Observer {
            if (it.isNotEmpty()) {
                showContentFragment(it)
            }
        })
        showPreviewFragment()
    }

    private fun showContentFragment(category: String) {
        val transaction = mManager.beginTransaction()
        previewFragment?.let { transaction.hide(it) }
        contentFragment?.let { transaction.remove(it) }
        // The fresh instance is not yet added, so the add below runs on every call.
        contentFragment = SvgContentFragment.newInstance(category)
        if (!contentFragment!!.isAdded) {
            transaction.add(R.id.fragment_container, contentFragment!!)
        }
        transaction.show(contentFragment!!).commit()
        currentFragment = contentFragment
    }

    private fun showPreviewFragment() {
        val transaction = mManager.beginTransaction()
        if (previewFragment == null) {
            previewFragment = SvgPreviewFragment()
        }
        if (!previewFragment!!.isAdded) {
            transaction.add(R.id.fragment_container, previewFragment!!)
        }
        // Content is hidden, not removed, so it stays in the manager until the next category
        // replaces it.
        contentFragment?.let { transaction.hide(it) }
        transaction.show(previewFragment!!).commit()
        currentFragment = previewFragment
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 返回键在内容页时回到预览页
        return if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment is SvgContentFragment) {
            showPreviewFragment()
            // super.onKeyDown is skipped on this path.
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
