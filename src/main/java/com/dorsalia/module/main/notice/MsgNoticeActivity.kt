package com.dorsalia.module.main.notice

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivityMsgNoticeBinding

/**
 * The notice centre, opened from the unread reminder on the main tab. Its pages live in
 * fragment_container and share this activity's MsgNoticeViewModel; the activity shows the
 * loading dialog while the view model loads.
 */
class MsgNoticeActivity : BaseActivity() {
    private val binding by lazy { ActivityMsgNoticeBinding.inflate(layoutInflater) }
    private val viewModel: MsgNoticeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewModel.loading.observe(this, Observer {
            if (it == true) showLoading() else dismissLoading()
        })
    }
}
