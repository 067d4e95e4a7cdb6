/*
 * Binds a mixed list of items to four post layouts. A delegate is picked for each item by its
 * thumbnail count, a tag check and whether the post is a set. Every delegate's convert first runs
 * bindPostItem for the shared author, counters, tags and click handling, then loads its own
 * images. Like, favorite and follow taps show a loading dialog on the hosting BaseActivity, submit
 * the current state through a report submitter, change the Post in place and rebind only that row
 * with notifyItemChanged(position, 0). Deletion selection lives in selectedIds and is read back
 * through getSelectedId and clearSelection. manageMode is read when a row binds, to hide the
 * follow button, and when a row is tapped, to choose between selecting and opening a screen.
 */
package com.dorsalia.module.main.bbs.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.setting.BadgeActivity
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity
import com.dorsalia.module.main.ad.feed.FeedAdAdapter
import com.dorsalia.module.main.adapter.ItemViewDelegate
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bbs.bean.Post
import com.dorsalia.module.main.bbs.ui.BbsPostDetailActivity
import com.dorsalia.module.main.bbs.ui.BbsSetsDetailActivity
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity
import com.dorsalia.module.main.bbs.viewmodel.PicDetailActivity
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.view.expandabletextview.TextViewSuffixWrapper
import com.dorsalia.module.main.view.round.RCRelativeLayout
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.forum.report.combined.ReportCallback
import com.dorsalia.module.main.forum.report.combined.ReportSubmitter

/**
 * Post list adapter: shows BBS posts with one-, two- and three-image layouts
 * and a layout for sets, together with like, favorite, follow and comment info
 * and links to the author's profile.
 *
 * @param context the context used for loading images and starting activities
 * @param data the initial list items
 * @param listTag the list source, passed on to the detail screens
 */
class BbsPostListAdapter(
    context: Context,
  data: MutableList<Any>,
  val listTag: String
) : FeedAdAdapter(context, data) {
  /**
   * Maps a post id to itself for each post marked for deletion. The tap handler keeps at most one
   * entry, and bindPostItem shows the delete marker only when the stored value equals the post's
   * id.
   */
  private val selectedIds = HashMap<String, String>()
  // 1 hides the follow button; 4 to 6 allow selecting a post for deletion in edit mode
  private var manageMode = 0

  init {
    // Single-picture layout, chosen for a non-set post with exactly one thumbnail.
    addItemViewDelegate(object : ItemViewDelegate<Any> {
      override fun isForViewType(item: Any, position: Int): Boolean {
        if (item is Post && !item.isSets() && item.thumbPictures.size == 1) {
          return true
        }
        return false
      }

      override fun getItemViewLayoutId(): Int = R.layout.item_bbs_post_list_type_1

      override fun convert(holder: ViewHolder, t: Any, position: Int) {
        val post = t as Post
        bindPostItem(holder, post, position)
        val img = holder.getView<ShapeableImageView>(R.id.img)
        val tvImgSize = holder.getView<TextView>(R.id.tv_img_size)
        val tvComments = holder.getView<TextView>(R.id.tv_comments)
        // Reads the first tag without a bounds check, so every post bound here must have at least
        // one tag; an empty list throws IndexOutOfBoundsException. When the tag equals the literal
        // tested here, the image is square and the picture viewer gets mode 1. Otherwise the image
        // is 5:4 and the viewer gets mode 2.
        val label = post.tags[0]
        val isAvatarLabel = label == "头像"
        if (img != null) {
          val layoutParams = img.layoutParams as ConstraintLayout.LayoutParams
          layoutParams.dimensionRatio = if (isAvatarLabel) "w,1:1" else "w,5:4"
          GlideImageLoader.loadWithPlaceholder(
            this@BbsPostListAdapter.context,
            post.thumbPictures[0] as String,
            img
          )
          // Opens the picture viewer at index 0 with both the preview and full picture lists, plus
          // the post id and current like state as a pair.
          img.setOnClickListener {
            PicDetailActivity.startActivity(
              this@BbsPostListAdapter.context,
              post.previewPictures,
              post.pictures,
              0,
              if (isAvatarLabel) 1 else 2,
              post.id to post.isLike
            )
          }
        }
        // The counter shows pictures.size, the full list, not the thumbnail count, so a post with
        // one thumbnail and eight pictures shows 8.
        tvImgSize.text = post.pictures.size.toString()
        tvComments.text = post.comment.toString()
      }
    })
    // Two-picture layout, chosen for a non-set post that either has one of the tags checked in
    // hasCoupleTag, whatever its thumbnail count, or has exactly two thumbnails.
    addItemViewDelegate(object : ItemViewDelegate<Any> {
      override fun isForViewType(item: Any, position: Int): Boolean {
        if (item !is Post) return false
        return !item.isSets() && (hasCoupleTag(item) || item.thumbPictures.size == 2)
      }

      override fun getItemViewLayoutId(): Int = R.layout.item_bbs_post_list_type_2

      override fun convert(holder: ViewHolder, t: Any, position: Int) {
        val post = t as Post
        bindPostItem(holder, post, position)
        val img1 = holder.getView<ShapeableImageView>(R.id.img1)
        val img2 = holder.getView<ShapeableImageView>(R.id.img2)
        val tvImgSize = holder.getView<TextView>(R.id.tv_img_size)
        val tvComments = holder.getView<TextView>(R.id.tv_comments)
        tvImgSize.text = post.pictures.size.toString()
        tvComments.text = post.comment.toString()
        val label = post.tags[0]
        val isAvatarLabel = label == "头像"
        val layoutParams = img1.layoutParams as ConstraintLayout.LayoutParams
        // Both images use the same ratio: square for the tested tag, 10:17 otherwise.
        layoutParams.dimensionRatio = if (isAvatarLabel) "w,1:1" else "w,10:17"
        // Indexes thumbnails 0 and 1, so a post reaching this layout needs at least two
        // thumbnails.
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[0] as String,
          img1
        )
        val layoutParams2 = img2.layoutParams as ConstraintLayout.LayoutParams
        layoutParams2.dimensionRatio = if (isAvatarLabel) "w,1:1" else "w,10:17"
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[1] as String,
          img2
        )
        // Each image opens the viewer at its own index, 0 or 1, into the full picture list.
        img1.setOnClickListener {
          PicDetailActivity.startActivity(
            this@BbsPostListAdapter.context,
            post.previewPictures,
            post.pictures,
            0,
            if (isAvatarLabel) 1 else 2,
            post.id to post.isLike
          )
        }
        img2.setOnClickListener {
          PicDetailActivity.startActivity(
            this@BbsPostListAdapter.context,
            post.previewPictures,
            post.pictures,
            1,
            if (isAvatarLabel) 1 else 2,
            post.id to post.isLike
          )
        }
      }
    })
    // Three-picture layout, for a non-set post with three or more thumbnails and none of the
    // couple tags. Only the first three thumbnails are shown, while the counter still shows the
    // full picture count, for example 5 for five pictures.
    addItemViewDelegate(object : ItemViewDelegate<Any> {
      override fun isForViewType(item: Any, position: Int): Boolean {
        if (item !is Post) return false
        return !item.isSets() && item.thumbPictures.size >= 3 && !hasCoupleTag(item)
      }

      override fun getItemViewLayoutId(): Int = R.layout.item_bbs_post_list_type_3

      override fun convert(holder: ViewHolder, t: Any, position: Int) {
        val post = t as Post
        bindPostItem(holder, post, position)
        val img1 = holder.getView<ShapeableImageView>(R.id.img1)
        val img2 = holder.getView<ShapeableImageView>(R.id.img2)
        val img3 = holder.getView<ShapeableImageView>(R.id.img3)
        val comments = holder.getView<TextView>(R.id.tv_comments)
        val imgSize = holder.getView<TextView>(R.id.tv_img_size)
        comments.text = post.comment.toString()
        imgSize.text = post.pictures.size.toString()
        val label = post.tags[0]
        val isAvatarLabel = label == "头像"
        val p1 = img1.layoutParams as ConstraintLayout.LayoutParams
        p1.dimensionRatio = if (isAvatarLabel) "w,1:1" else "w,10:17"
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[0] as String,
          img1
        )
        val p2 = img2.layoutParams as ConstraintLayout.LayoutParams
        p2.dimensionRatio = if (isAvatarLabel) "w,1:1" else "w,10:17"
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[1] as String,
          img2
        )
        val p3 = img3.layoutParams as ConstraintLayout.LayoutParams
        p3.dimensionRatio = if (isAvatarLabel) "w,1:1" else "w,10:17"
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[2] as String,
          img3
        )
        // Start indexes 0, 1 and 2 match the thumbnail slots, so the viewer opens on the tapped
        // slot's index.
        img1.setOnClickListener {
          PicDetailActivity.startActivity(
            this@BbsPostListAdapter.context,
            post.previewPictures,
            post.pictures,
            0,
            if (isAvatarLabel) 1 else 2,
            post.id to post.isLike
          )
        }
        img2.setOnClickListener {
          PicDetailActivity.startActivity(
            this@BbsPostListAdapter.context,
            post.previewPictures,
            post.pictures,
            1,
            if (isAvatarLabel) 1 else 2,
            post.id to post.isLike
          )
        }
        img3.setOnClickListener {
          PicDetailActivity.startActivity(
            this@BbsPostListAdapter.context,
            post.previewPictures,
            post.pictures,
            2,
            if (isAvatarLabel) 1 else 2,
            post.id to post.isLike
          )
        }
      }
    })
    // Set layout, which takes every Post whose isSets() is true. The other three delegates all
    // exclude sets, so no set reaches them.
    addItemViewDelegate(object : ItemViewDelegate<Any> {
      override fun isForViewType(item: Any, position: Int): Boolean {
        return item is Post && item.isSets()
      }

      override fun getItemViewLayoutId(): Int = R.layout.item_bbs_post_list_type_sets

      override fun convert(holder: ViewHolder, t: Any, position: Int) {
        val post = t as Post
        bindPostItem(holder, post, position)
        val img1 = holder.getView<ImageView>(R.id.img1)
        val img2 = holder.getView<ImageView>(R.id.img2)
        val tvImgSize = holder.getView<TextView>(R.id.tv_img_size)
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        val tvSetsName = holder.getView<TextView>(R.id.tv_sets_name)
        val tvComments = holder.getView<TextView>(R.id.tv_comments)
        tvImgSize.text = post.pictures.size.toString()
        tvComments.text = post.comment.toString()
        // Sets show their own description and name; bindPostItem skips the expandable post text
        // for sets.
        tvDesc.text = post.setsDescribe
        tvSetsName.text = post.setsNickname
        // Thumbnail 1 goes into img1 and thumbnail 0 into img2, the reverse of the other layouts,
        // and a set needs at least two thumbnails.
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[1] as String,
          img1
        )
        GlideImageLoader.loadWithPlaceholder(
          this@BbsPostListAdapter.context,
          post.thumbPictures[0] as String,
          img2
        )
      }
    })
  }

  /**
   * Binds everything the four layouts share and wires its click handlers. It runs first in each
   * convert. Because rows are recycled, every view it touches is reset on each bind: the delete
   * marker is shown or hidden, the badge and tag containers are cleared and refilled, and each
   * listener is replaced by one that captures the current post and position.
   */
  private fun bindPostItem(holder: ViewHolder, post: Post, position: Int) {
    val deleteSelectedV = holder.getView<View>(R.id.delete_selected)
    // A missing id gives null, which never equals post.id, so unselected rows hide the marker.
    if (selectedIds[post.id] == post.id) {
      deleteSelectedV.visible()
    } else {
      deleteSelectedV.gone()
    }
    val imgAvatar = holder.getView<ShapeableImageView>(R.id.iv_avatar)
    val tvUsername = holder.getView<TextView>(R.id.tv_username)
    val tvTime = holder.getView<TextView>(R.id.tv_time)
    val rlFavorite =
      holder.getView<RCRelativeLayout>(R.id.rl_favorite)
    val followTv = holder.getView<TextView>(R.id.follow_tv)
    val tvContent = holder.getView<TextView>(R.id.tv_content)
    val tvLabelLl = holder.getView<LinearLayout>(R.id.ll_tag)
    val tvPriase = holder.getView<TextView>(R.id.tv_praise)
    val ivPraise = holder.getView<ImageView>(R.id.iv_praise)
    val vvClickPriase = holder.getView<View>(R.id.vv_click_priase)
    val tvFavorite = holder.getView<TextView>(R.id.tv_favorite)
    val ivFavorite = holder.getView<ImageView>(R.id.iv_favorite)
    val vvClickFavorite = holder.getView<View>(R.id.vv_click_favourite)
    val tvComments = holder.getView<TextView>(R.id.tv_comments)
    val badgesLl = holder.getView<LinearLayout>(R.id.badges_ll)
    // Opens the author's badge screen. The last argument tells that screen whether the author is
    // the logged-in user, by comparing uid strings; with a null author the uid renders as the
    // string "null".
    badgesLl.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        BadgeActivity.start(
          this@BbsPostListAdapter.context,
          post.author?.username.orEmpty(),
          post.author?.avatar.orEmpty(),
          post.author?.uid.toString(),
          post.author?.uid.toString() == this@BbsPostListAdapter.fetchLoginUid()
        )
      }
    })
    // Removes the badges left from the previous post this recycled row showed, before adding this
    // post's badges.
    badgesLl.removeAllViews()
    post.author?.badges?.forEach { badge ->
      val badgeIv = ImageView(this@BbsPostListAdapter.context)
      // Each badge keeps its own width and is 25dp tall.
      badgeIv.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(25f)))
      badgesLl.addView(badgeIv)
      GlideImageLoader.loadUrl(
        this@BbsPostListAdapter.context,
        "https://static.example" + badge as String,
        badgeIv
      )
    }
    // The icons get the one-shot animation flags set by requestPraise and requestCollect. Clearing
    // the flags right after means only the first rebind after a successful tap animates, and later
    // binds draw the icons still.
    ivPraise.setPraiseIcon(post.isLike, post.isUsePriaseAnim)
    tvPriase.setPraiseColor(post.isLike)
    ivFavorite.setFavoriteIcon(post.isStar, post.isUseCollectAnim)
    tvFavorite.setFavoriteColor(post.isStar)
    post.isUsePriaseAnim = false
    post.isUseCollectAnim = false
    followTv.setFollowText(post.follow)
    val author = post.author
    val isSelf = this.fetchLoginUid() == author?.uid.toString()
    // The follow button is hidden for the user's own posts, for authors already followed, and in
    // manage mode 1; its listener is set either way.
    if (isSelf || post.follow || this.manageMode == 1) {
      rlFavorite.gone()
    } else {
      rlFavorite.visible()
    }
    rlFavorite.setOnClickListener(FollowClickListener(post, position))
    // The icon and a separate touch view both trigger the same request, for like and for favorite
    // alike.
    ivPraise.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        this@BbsPostListAdapter.requestPraise(post, position)
      }
    })
    vvClickPriase.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        this@BbsPostListAdapter.requestPraise(post, position)
      }
    })
    ivFavorite.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        this@BbsPostListAdapter.requestCollect(post, position)
      }
    })
    vvClickFavorite.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        this@BbsPostListAdapter.requestCollect(post, position)
      }
    })
    GlideImageLoader.loadUrl(this.context, post.author?.avatar, imgAvatar)
    imgAvatar.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        PersonalCenterActivity.launch(
          this@BbsPostListAdapter.context,
          post.author?.uid.toString(),
          0
        )
      }
    })
    tvUsername.text = post.author?.username.toString()
    val user = post.author
    // VIP authors get a gold-coloured name. Everyone else, including posts with no author, gets
    // black, which also resets the colour on recycled rows.
    if (user != null && user.isVip) {
      tvUsername.setTextColor(Color.parseColor("#FFFBBD46"))
    } else {
      tvUsername.setTextColor(Color.parseColor("#FF000000"))
    }
    tvTime.text = post.date.toString()
    // Expandable text is only for non-set posts. tvContent may be absent from a layout, so each
    // use is null-checked, and empty text hides the view.
    if (!post.isSets()) {
      if (post.text.isEmpty()) {
        if (tvContent != null) {
          tvContent.gone()
        }
      } else if (tvContent != null) {
        tvContent.visible()
      }
      if (tvContent != null) {
        // A new wrapper is built on every bind around the same TextView. The whole suffix range is
        // coloured and made clickable to open the post detail, and the text starts collapsed
        // through collapse(false).
        val expandableTextView =
          TextViewSuffixWrapper(tvContent)
        expandableTextView.setMainContent(post.text)
        expandableTextView.setSuffix("...展开")
        val suffix: CharSequence? = expandableTextView.getSuffix()
        if (suffix != null) {
          expandableTextView.suffixColor(
            0, suffix.length,
            R.color.main_color, PostDetailClickListener(post, position)
          )
        }
        expandableTextView.setSceneRoot(
          expandableTextView.getTextView().parent
              as ViewGroup
        )
        expandableTextView.collapse(false)
        // Tapping the text body opens the post detail with the same three extras as a row tap: the
        // post, its adapter position and listTag.
        expandableTextView.getTextView()
            .setOnClickListener(object : View.OnClickListener {
              override fun onClick(it: View?) {
                this@BbsPostListAdapter.context.startActivity(
                  Intent(
                    this@BbsPostListAdapter.context,
                    BbsPostDetailActivity::class.java
                  ).apply {
                    putExtra("post", post)
                    putExtra("currentPosition", position)
                    putExtra("tag", this@BbsPostListAdapter.listTag)
                  }
                )
              }
            })
      }
    }
    // Counters are read from the Post after any in-place change made by the request callbacks, so
    // a rebind shows the new counts.
    tvComments.text = post.comment.toString()
    tvFavorite.text = post.read.toString()
    tvPriase.text = post.like.toString()
    tvFavorite.text = post.star.toString()
    // Tag chips are rebuilt from scratch, and each chip opens the label-sorted list for its own
    // label.
    tvLabelLl.removeAllViews()
    post.tags.forEach { label ->
      val tagView = LayoutInflater.from(this@BbsPostListAdapter.context)
        .inflate(R.layout.item_tag, tvLabelLl, false)
      val tvLabel = tagView.findViewById<TextView>(R.id.tv_label)
      tvLabel.text = label
      tagView.setOnClickListener(TagClickListener(label))
      tvLabelLl.addView(tagView)
    }
    // In edit mode with manage mode 4, 5 or 6, a row tap toggles deletion selection instead of
    // navigating. Otherwise sets open the set detail and other posts open the post detail.
    holder.itemView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View?) {
        if (MyWorkInfoActivity.editMode && (this@BbsPostListAdapter.manageMode == 6 || this@BbsPostListAdapter.manageMode == 5 || this@BbsPostListAdapter.manageMode == 4)) {
          // The marker's visibility (0 is View.VISIBLE) stands for the selected state: a visible
          // marker deselects the post, a hidden one selects it.
          if (deleteSelectedV.visibility == 0) {
            if (!this@BbsPostListAdapter.selectedIds[post.id].isNullOrEmpty()) {
              this@BbsPostListAdapter.selectedIds.remove(post.id)
            }
          } else {
            // only one post can be selected for deletion at a time
            if (this@BbsPostListAdapter.selectedIds.size > 0) {
              // With one post already selected, tapping a second post shows a toast and leaves the
              // selection unchanged, so the first must be deselected before another can be chosen.
              ToastUtils.show("最多只能删除一项")
              return
            }
            this@BbsPostListAdapter.selectedIds[post.id] = post.id
          }
          // Rebinding the row lets bindPostItem show or hide the marker from the updated map.
          this@BbsPostListAdapter.notifyItemChanged(position)
        } else if (post.isSets()) {
          this@BbsPostListAdapter.context.startActivity(
            Intent(
              this@BbsPostListAdapter.context,
              BbsSetsDetailActivity::class.java
            ).apply {
              putExtra("post", post)
              putExtra("currentPosition", position)
              putExtra("tag", this@BbsPostListAdapter.listTag)
            }
          )
        } else {
          this@BbsPostListAdapter.context.startActivity(
            Intent(
              this@BbsPostListAdapter.context,
              BbsPostDetailActivity::class.java
            ).apply {
              putExtra("post", post)
              putExtra("currentPosition", position)
              putExtra("tag", this@BbsPostListAdapter.listTag)
            }
          )
        }
      }
    })
    imgAvatar.setOnClickListener {
      PersonalCenterActivity.launch(
        this@BbsPostListAdapter.context,
        post.author?.uid.toString(),
        0
      )
    }
  }

  /**
   * True when the tags include any of the three literals checked here. This steers tagged posts to
   * the two-picture layout and away from the three-picture one.
   */
  private fun hasCoupleTag(post: Post): Boolean {
    val tags = post.tags
    return tags.contains("情侣") || tags.contains("闺蜜") || tags.contains(
      "动漫情侣"
    )
  }

  /**
   * Click target for the expandable text's suffix. It holds the post and position from bind time
   * and opens the post detail with them.
   */
  private inner class PostDetailClickListener(
    private val post: Post,
    private val position: Int
  ) : View.OnClickListener {
    override fun onClick(view: View?) {
      this@BbsPostListAdapter.context.startActivity(
        Intent(
          this@BbsPostListAdapter.context,
          BbsPostDetailActivity::class.java
        ).apply {
          putExtra("post", this@PostDetailClickListener.post)
          putExtra("currentPosition", this@PostDetailClickListener.position)
          putExtra("tag", this@BbsPostListAdapter.listTag)
        }
      )
    }
  }

  /**
   * Sends the current like state through ReportSubmitter, and the callback's flag decides the new
   * state. The context must be a BaseActivity for the loading dialog, or the cast throws
   * ClassCastException. On success the Post changes in place and the row rebinds with payload 0.
   * On error the dialog is dismissed and the message shown, with the Post unchanged.
   */
  private fun requestPraise(post: Post, position: Int) {
    (this.context as BaseActivity).showLoading()
    ReportSubmitter
      .submitReport(
        "post", post.id, post.isLike,
        object : ReportCallback {
          override fun onError(msg: String) {
            ToastUtils.showToast(msg)
            (this@BbsPostListAdapter.context as BaseActivity).dismissLoading()
          }

          override fun onResult(praised: Boolean) {
            (this@BbsPostListAdapter.context as BaseActivity).dismissLoading()
            if (praised) {
              ToastUtils.showToast("点赞成功")
              post.toPraise()
              post.isUsePriaseAnim = true
            } else {
              ToastUtils.showToast("取消点赞")
              post.cancelPraise()
            }
            // The position was captured at bind time, so the rebind targets the row at that index.
            this@BbsPostListAdapter.notifyItemChanged(position, 0)
          }
        }
      )
  }

  /**
   * Same flow as requestPraise but for favorites: it goes through the post package's submitter and
   * uses isStar with toCollect or cancelCollect.
   */
  private fun requestCollect(post: Post, position: Int) {
    (this.context as BaseActivity).showLoading()
    com.dorsalia.module.main.forum.report.post.ReportSubmitter.submitReport(
      "post", post.id, post.isStar,
      object : com.dorsalia.module.main.forum.report.post.ReportCallback {
        override fun onError(msg: String) {
          ToastUtils.showToast(msg)
          (this@BbsPostListAdapter.context as BaseActivity).dismissLoading()
        }

        override fun onResult(str: Boolean) {
          (this@BbsPostListAdapter.context as BaseActivity).dismissLoading()
          if (str) {
            ToastUtils.showToast("收藏成功")
            post.toCollect()
            post.isUseCollectAnim = true
          } else {
            ToastUtils.showToast("取消收藏")
            post.cancelCollect()
          }
          this@BbsPostListAdapter.notifyItemChanged(position, 0)
        }
      }
    )
  }

  /**
   * Empties the deletion selection without rebinding rows, so visible markers stay until their
   * rows are bound again.
   */
  fun clearSelection() {
    selectedIds.clear()
  }

  /**
   * Returns the value of the last non-empty entry, or an empty string when nothing is selected.
   * Since taps keep at most one entry, this is that post's id.
   */
  fun getSelectedId(): String {
    var id: String = ""
    for ((_, v) in selectedIds) {
      if (v.isNotEmpty()) {
        id = v
      }
    }
    return id
  }

  /**
   * Stores the mode read by bindPostItem and the row tap handler. Rows already on screen keep
   * their follow button state until they rebind.
   */
  fun updateManageMode(mode: Int) {
    manageMode = mode
  }

  /**
   * Returns the logged-in user's uid, or an empty string with no user info; callers compare it
   * with the author's uid string.
   */
  private fun fetchLoginUid(): String {
    return if (UserManager.getInstance().getUserInfo() != null) {
      UserManager.getInstance().getUserInfo().uid
    } else {
      ""
    }
  }

  /**
   * Opens the label-sorted list with the tapped label under sort_tag_key.
   */
  private inner class TagClickListener(private val label: String?) :
      View.OnClickListener {
    override fun onClick(view: View?) {
      this@BbsPostListAdapter.context.startActivity(
        Intent(
          this@BbsPostListAdapter.context,
          SortPostByLabelActivity::class.java
        ).apply {
          putExtra("sort_tag_key", this@TagClickListener.label)
        }
      )
    }
  }

  /**
   * Follows or unfollows a post's author by sending the author's uid as a string and the current
   * follow state through the plugin submitter.
   */
  private inner class FollowClickListener(
    private val post: Post,
    private val position: Int
  ) : View.OnClickListener {
    override fun onClick(view: View?) {
      (this@BbsPostListAdapter.context as BaseActivity).showLoading()
      com.dorsalia.module.main.forum.report.plugin.ReportSubmitter
        .submitReport(
          "post", post.author?.uid.toString(), post.follow,
          FollowCallback()
        )
    }

    private inner class FollowCallback :
        com.dorsalia.module.main.forum.report.plugin.ReportCallback {
      override fun onError(msg: String) {
        (this@BbsPostListAdapter.context as BaseActivity).dismissLoading()
        ToastUtils.showToast(msg)
      }

      /**
       * On success the Post's follow state changes in place and the row rebinds, and bindPostItem
       * then hides the follow button once following.
       */
      override fun onResult(checked: Boolean) {
        (this@BbsPostListAdapter.context as BaseActivity).dismissLoading()
        if (checked) {
          ToastUtils.showToast("关注成功")
          post.toFollow()
        } else {
          ToastUtils.showToast("取消关注")
          post.cancelFollow()
        }
        this@BbsPostListAdapter.notifyItemChanged(position, 0)
      }
    }
  }
}
