package com.dorsalia.module.main.view.pop

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.PlatformItemBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.callback.UploadCallback
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.widget.helper.WidgetUploader

/**
 * Bottom sheet to contribute (or update) a widget work: title, description and an optional article
 * link with its platform, then the upload through WidgetUploader. The uploader reports back through
 * eventBus, which the hosting screen forwards to WidgetUploader.onEvent.
 */
class WidgetContributePop(
    context: Context,
    private val eventBus: EventDispatcher,
    private val uploader: WidgetUploader,
    private val config: CustomWidgetConfig,
    platformItems: List<PlatformItemBean?>,
) : BasePopup(context), View.OnClickListener {
    private val platforms: List<PlatformItemBean> = platformItems.filterNotNull()

    /**
     * The platform id chosen for the article link; -1 means none.
     */
    private var selectedTypeId = config.articleLinkType

    /**
     * A forced contribution treats the user as the owner even of someone else's work.
     */
    private var force = false
    private var uploading = false

    private lateinit var titleInput: EditText
    private lateinit var descInput: EditText
    private lateinit var articleTitleInput: EditText
    private lateinit var articleLinkInput: EditText
    private lateinit var submitButton: TextView
    private var platformAdapter: BaseRecyclerAdapter<PlatformItemBean>? = null

    fun setForce(force: Boolean) {
        this.force = force
    }

    override fun setupPopup() {
        setLayout<WidgetContributePop>(R.layout.widget_contribute_pop, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        setDefaultTouchEnabled<WidgetContributePop>(true)
        setDimBackground<WidgetContributePop>(true)
    }

    override fun initContentView(view: View?) {
        view!!
        titleInput = view.findViewById(R.id.et_title)
        descInput = view.findViewById(R.id.et_desc)
        articleTitleInput = view.findViewById(R.id.et_article_title)
        articleLinkInput = view.findViewById(R.id.et_article_link)
        submitButton = view.findViewById(R.id.tvSubmit)
        GlideImageLoader.load(context, config.coverUrl, view.findViewById<ImageView>(R.id.iv_cover))
        titleInput.setText(config.title)
        descInput.setText(config.desc)
        articleTitleInput.setText(config.articleTitle)
        articleLinkInput.setText(config.articleLink)
        // Someone else's work is shown read-only.
        val owner = isOwner()
        titleInput.isFocusable = owner
        descInput.isFocusable = owner
        articleTitleInput.isFocusable = owner
        articleLinkInput.isFocusable = owner

        val adapter = object : BaseRecyclerAdapter<PlatformItemBean>(context, R.layout.item_article_type, platforms) {
            override fun convert(holder: ViewHolder, item: PlatformItemBean, position: Int) {
                GlideImageLoader.load(context, item.icon, holder.getView<ImageView>(R.id.iv_icon))
                holder.getView<TextView>(R.id.tv_text).text = item.title
                holder.itemView.isSelected = item.id == selectedTypeId
            }
        }
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(v: View, holder: RecyclerView.ViewHolder, position: Int) {
                selectedTypeId = platforms[position].id
                adapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(v: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
        })
        platformAdapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        submitButton.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    private fun isOwner(): Boolean {
        if (force) return true
        val author = config.user ?: return true
        val userInfo = UserManager.getInstance().userInfo ?: return true
        return author.uid.toString() == userInfo.uid
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close -> dismiss()
            R.id.tvSubmit -> submit()
        }
    }

    private fun submit() {
        if (uploading) return
        if (!isOwner()) {
            ToastUtils.show("这是他人作品，你无法修改后投稿")
            return
        }
        val title = titleInput.text.toString()
        val desc = descInput.text.toString()
        if (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(desc)) {
            ToastUtils.show("请填写作品标题和介绍")
            return
        }
        val articleLink = articleLinkInput.text.toString()
        // The article fields are written only when a link is given, and then need a platform.
        if (!StringUtils2.isEmpty(articleLink)) {
            if (selectedTypeId == -1) {
                ToastUtils.show("请选择自媒体类型")
                return
            }
            config.articleLink = articleLink
            config.articleTitle = articleTitleInput.text.toString()
            config.articleLinkType = selectedTypeId
        }
        config.title = title
        config.desc = desc
        config.coverHeight = AndroidUtils.getScreenHeight(context as Activity)
        config.coverWidth = AndroidUtils.getScreenWidth(context as Activity)
        uploader.init(eventBus, context, object : UploadCallback {
            override fun start() {
                BaseApplication.postToMainThread {
                    uploading = true
                    submitButton.setText(R.string.widget_contribute_uploading)
                }
            }

            override fun onProgress(progress: Long) {
                BaseApplication.postToMainThread {
                    uploading = false
                    ToastUtils.show(R.string.widget_contribute_success)
                    dismiss()
                }
            }

            override fun onError(msg: String) {
                BaseApplication.postToMainThread {
                    uploading = false
                    submitButton.setText(R.string.widget_contribute_submit)
                    ToastUtils.show(msg)
                }
            }
        })
        // Upload order: background (preview), cover, then the screenshot when there is one.
        val files = mutableListOf(config.previewPath, config.coverUrl)
        if (!StringUtils2.isEmpty(config.screenshotImgPath)) {
            files.add(config.screenshotImgPath)
        }
        uploader.submit(config, files)
    }
}
