/*
 * Opens a wallpaper screen by intent action, and adds the creative wallpaper fragment only when
 * the passed type equals this class's full name. start sends the action both as the intent action
 * and as the "type" extra. onCreate reads the extra back, falling back to the class name when it
 * is absent, and then calls showCreativeWallPaperFragment. For any other type, the layout is shown
 * without a title or fragment.
 */
package com.dorsalia.module.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.fragment.CreativeWallPaperFragment

/**
 * 动态主题页，承载 CreativeWallPaperFragment；通过 [start] 以 action 启动，并把 action 作为 type 传入。
 */
class DynamicWallPaperActivity : BaseActivity() {
    private var activityType: String = "com.dorsalia.module.main.activity.DynamicWallPaperActivity"

    companion object {
        fun start(context: Context, action: String) {
            // The intent names no component, so the action string alone decides which activity
            // opens.
            context.startActivity(Intent(action).apply { putExtra("type", action) })
        }
    }

    private fun showCreativeWallPaperFragment() {
        if (activityType == "com.dorsalia.module.main.activity.DynamicWallPaperActivity") {
            findViewById<TitleView>(R.id.titleView).setTitle("动态主题")
            var fragment = CreativeWallPaperFragment.create()
            // Hiding and then showing the fragment in the same transaction leaves it visible after
            // commit.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment, fragment)
                .hide(fragment)
                .show(fragment)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_wall_paper)
        activityType = intent.getStringExtra("type") ?: "com.dorsalia.module.main.activity.DynamicWallPaperActivity"
        showCreativeWallPaperFragment()
    }
}
