/*
 * Shows a post list filtered by the label passed in as "sort_tag_key", which is also used as the
 * title. onCreate sets up the title bar and then adds a BBSPostListFragment built from that label
 * to the container, but only on a fresh start.
 */
package com.dorsalia.module.main.bbs.ui.activity

import android.os.Bundle
import com.dorsalia.module.common.view.TitleView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment
import com.dorsalia.module.main.content.base.BaseActivity

class SortPostByLabelActivity : BaseActivity() {
    private lateinit var mTitleView: TitleView
    private var sortTag = ""

    private fun showPostListFragment() {
        // sortTag is the third argument; the other two are passed as given.
        val fragment = BBSPostListFragment.newInstance(7, "", sortTag)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort_post_by_label)
        // Read before the title is set and before the fragment is built, since both of them use
        // it.
        sortTag = intent.getStringExtra("sort_tag_key")
        mTitleView = findViewById(R.id.title_bar)
        val immersionBar = immersionBar
        immersionBar.titleBar(mTitleView)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        mTitleView.setTitle(sortTag)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) showPostListFragment()
    }
}
