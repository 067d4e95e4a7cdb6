/*
 * Hosts a creative wallpaper fragment. onCreate inflates the layout, reads the "type" extra
 * (falling back to the built-in action string) and then runs setupFragment. Only when type equals
 * that action string does setupFragment set the title and attach the fragment; any other type adds
 * no fragment. The companion start method launches by implicit action and passes the same string
 * as the type.
 */
package com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.fragment.CreativeWallPaperFragment

/**
 * 动态主题创作页面
 */
class DiyDynamicWallPaperActivity : BaseActivity() {
    /**
     * The setter is private, so only this class assigns it, and onCreate does so from the intent
     * extra before setupFragment reads it.
     */
    var type: String = "com.dorsalia.module.main.activity.DynamicWallPaperActivity"
        private set

    /*开始选择创作面板fragment*/
    private fun setupFragment() {
        if ("com.dorsalia.module.main.activity.DynamicWallPaperActivity" == type) {
            val titleView = findViewById<TitleView>(R.id.titleView)
            titleView.setTitle("动态主题")
            /*初始化默认fragment*/
            if (supportFragmentManager.findFragmentById(R.id.fragment) == null) {
                val fragment: CreativeWallPaperFragment = CreativeWallPaperFragment.create()
                // commitNow attaches the fragment hidden at once, and the show follows as a later,
                // asynchronous commit. The null check above skips both when a restored fragment
                // already fills the container.
                supportFragmentManager.beginTransaction().add(R.id.fragment, fragment).hide(fragment).commitNow()
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
        }
    }

    /**
     * 初始化入口
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_wall_paper)
        type = intent.getStringExtra("type") ?: "com.dorsalia.module.main.activity.DynamicWallPaperActivity"
        setupFragment()
    }

    companion object {
        /**
         * activity启动器
         *
         * @param context              启动用的上下文
         * @param dynamicContentOption 跳转的action，同时作为type传入
         */
        fun start(context: Context, dynamicContentOption: String) {
            // The intent names no component, only an action, so it reaches whichever activity
            // declares that action.
            val intent = Intent(dynamicContentOption)
            intent.putExtra("type", dynamicContentOption)
            context.startActivity(intent)
        }
    }
}
