/*
 * Icon factory screen used as the entry for creating shortcuts. onCreate inflates its layout and
 * puts a SelectionTabIconFragment into main_fragment, marked visible to the user before the
 * commit. The back and right-button hooks just defer to the base class, and immersion is enabled.
 */
package com.dorsalia.module.main.activity.tabHomeTools.shortcut

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.fragment.selection.SelectionTabIconFragment

/**
 * 快捷方式创建入口为图标工厂页面
 */
class ShortcutFactoryActivity : BaseActivity() {
    /**
     * 初始化页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon_factory)
        val t: FragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment: BaseLazyFragment = SelectionTabIconFragment()
        fragment.setUserVisibleHint(true)
        // replace removes whatever fragment the container already holds, so recreation swaps in a
        // fresh one rather than stacking a second.
        t.replace(R.id.main_fragment, fragment)
        t.commit()
    }

    override fun onBackIntercepted(): Boolean {
        return super.onBackIntercepted()
    }

    override fun onRightButtonIntercepted(): Boolean {
        return super.onRightButtonIntercepted()
    }

    override fun isImmersionEnabled(): Boolean {
        return true
    }
}
