/*
 * Hosts the icon selection fragment in R.id.main_fragment and turns on immersive mode. Swipe-back
 * and status bar padding keep the base activity's behaviour, because both overrides only return
 * the superclass result.
 */
package com.dorsalia.module.main.activity

import android.os.Bundle
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.fragment.selection.SelectionTabIconFragment

/**
 * 图标工厂页，承载 SelectionTabIconFragment。
 */
class IconFactoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon_factory)
        val fragment = supportFragmentManager.beginTransaction()
        var baseFragment: BaseFragment = SelectionTabIconFragment()
        // The visible hint is set before the transaction commits, so the fragment starts out
        // marked as visible to the user.
        baseFragment.userVisibleHint = true
        fragment.replace(R.id.main_fragment, baseFragment)
        fragment.commit()
    }

    override fun useSwipeBack(): Boolean {
        return super.useSwipeBack()
    }

    override fun useStatusBarPadding(): Boolean {
        return super.useStatusBarPadding()
    }

    override fun useImmersiveMode(): Boolean {
        return true
    }
}
