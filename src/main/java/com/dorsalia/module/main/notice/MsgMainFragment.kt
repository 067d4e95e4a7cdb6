package com.dorsalia.module.main.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentMsgMainBinding
import com.dorsalia.module.main.gone

/**
 * The notice centre's first page (start of nav_msg_notice): one row per notice type with its
 * unread count; a row opens MsgAnnouncementFragment for that type. The counts reload each time
 * the page shows, so they clear once the list has marked its notices read.
 */
class MsgMainFragment : Fragment() {
    private lateinit var viewBinding: FragmentMsgMainBinding
    private val viewModelDelegate by activityViewModels<MsgNoticeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentMsgMainBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.titleLayout.setTitle("消息")
        viewBinding.titleLayout.getmLeftButton()?.setOnClickListener { requireActivity().finish() }
        viewBinding.llView.root.gone()
        bindRow(viewBinding.llNoticeMessage.root, "私信", ClickType.PRIVATELETTER)
        bindRow(viewBinding.llNoticeAnnounce.root, "通知公告", ClickType.BROADCAST)
        bindRow(viewBinding.llPraise.root, "点赞", ClickType.LIKE)
        bindRow(viewBinding.llComment.root, "评论", ClickType.COMMENT)
        bindRow(viewBinding.llCollect.root, "收藏", ClickType.STAR)
        viewModelDelegate.unreadList.observe(viewLifecycleOwner, Observer {
            val counts = it?.takeIf { r -> r.isSuccess() }?.data?.data ?: return@Observer
            showCount(viewBinding.llNoticeMessage.root, counts.privateLetter)
            showCount(viewBinding.llNoticeAnnounce.root, counts.broadcast)
            showCount(viewBinding.llPraise.root, counts.like)
            showCount(viewBinding.llComment.root, counts.comment)
        })
    }

    override fun onResume() {
        super.onResume()
        viewModelDelegate.loadUnreadList()
    }

    private fun bindRow(row: View, title: String, type: Int) {
        row.findViewById<TextView>(R.id.tv_title).text = title
        row.setOnClickListener {
            findNavController().navigate(R.id.action_msg_main_to_announce, bundleOf("type" to type))
        }
    }

    private fun showCount(row: View, count: Int) {
        row.findViewById<TextView>(R.id.tv_count).text = if (count > 0) count.toString() else ""
    }
}
