package com.dorsalia.module.main.fragment.selection

import android.os.Bundle
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity

/**
 * 锁屏页，承载 SelectionTabScreenLockFragment（精选锁屏列表）；由配置链接以其 action 打开，
 * 同动态主题页承载 CreativeWallPaperFragment。
 */
class ScreenLockActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_wall_paper)
        findViewById<TitleView>(R.id.titleView).setTitle("锁屏")
        // The fragment is shown directly rather than by a pager, so it starts out visible.
        val fragment = SelectionTabScreenLockFragment()
        fragment.userVisibleHint = true
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
    }
}
