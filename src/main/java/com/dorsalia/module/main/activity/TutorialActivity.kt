/*
 * Shows the tutorial screen by adding a TutorialFragment to the container view in one transaction
 * when the activity is created.
 */
package com.dorsalia.module.main.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.fragment.TutorialFragment

class TutorialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_turorial)
        val container = findViewById<FrameLayout>(R.id.container)
        val fragment = TutorialFragment()
        // 开启Fragment事务
        var transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, fragment)
        // Hide and show in the same transaction cancel out, so the fragment is visible after
        // commit.
        transaction.hide(fragment);
        transaction.show(fragment)
        transaction.commit()
    }
}
