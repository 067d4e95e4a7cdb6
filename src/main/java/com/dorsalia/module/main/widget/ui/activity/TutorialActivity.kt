package com.dorsalia.module.main.widget.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.fragment.TutorialFragment

class TutorialActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_turorial)
        val rootFl = findViewById<FrameLayout>(R.id.container)
        val fragment = TutorialFragment()
        val fragmentManager = supportFragmentManager
        // Adds TutorialFragment into R.id.container hidden, then shows it: the show, in a
        // transaction of its own, tells the fragment it became visible, which loads its list.
        fragmentManager.beginTransaction().add(R.id.container, fragment).hide(fragment).commitNow()
        fragmentManager.beginTransaction().show(fragment).commit()
    }
}
