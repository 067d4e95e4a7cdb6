/*
 * Models one post with its pictures, text, tags and counters, plus the current viewer's like,
 * collect and follow flags, and moves it between Android components as a Parcelable. The mutator
 * methods change each flag together with its counter, so one call keeps both in step.
 * writeToParcel and CREATOR.createFromParcel keep one fixed field order, store booleans as ints,
 * and put a presence marker before the optional author.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: 帖子
 *
 * @param [id] 组图id
 * @param [pictures] 图片列表
 * @param [text] 组图描述文本
 * @param [tags] 标签
 * @param [date] 日期
 * @param [like] 点赞数
 * @param [isLike] 是否赞过
 * @param [star] 收藏数
 * @param [isStar] 是否收藏
 * @param [follow] 是否已关注楼主
 * @param [read] 阅读数
 * @param [comment] 评论数
 * @param [isSets] 是否为套组图
 * @param [setsNickname] 套组图昵称
 * @param [setsDescribe] 套组图描述
 * @param [author] 楼主
 * @param [thumbPictures] 缩略图列表
 * @param [previewPictures] 预览图列表
 */
data class Post(
    val id: String,
    var pictures: MutableList<String>,
    val text: String,
    val tags: List<String>,
    var date: String?,
    var like: Int,
    var isLike: Boolean,
    var star: Int,
    var isStar: Boolean,
    var follow: Boolean,
    val read: Int,
    var comment: Int,
    var isSets: Int,
    var setsNickname: String,
    var setsDescribe: String,
    val author: Author? = null,
    var thumbPictures: MutableList<String>,
    var previewPictures: MutableList<String>,
    var isUsePriaseAnim: Boolean = false,
    var isUseCollectAnim: Boolean = false
) : Parcelable {
    /**
     * The int field keeps the raw value, and only 1 counts as a set, so any other value, such as 0
     * or 2, yields false.
     */
    fun isSets() = isSets == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(pictures)
        parcel.writeString(text)
        parcel.writeStringList(tags)
        parcel.writeString(date)
        parcel.writeInt(like)
        // Each boolean flag is written as 1 or 0 and read back by comparing it with 0.
        parcel.writeInt(if (isLike) 1 else 0)
        parcel.writeInt(star)
        parcel.writeInt(if (isStar) 1 else 0)
        parcel.writeInt(if (follow) 1 else 0)
        parcel.writeInt(read)
        parcel.writeInt(comment)
        parcel.writeInt(isSets)
        parcel.writeString(setsNickname)
        parcel.writeString(setsDescribe)
        // The 1/0 marker tells the reader whether to call Author's creator; without it, a missing
        // author could not be told apart from the fields that follow.
        if (author != null) {
            parcel.writeInt(1)
            author.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeStringList(thumbPictures)
        parcel.writeStringList(previewPictures)
        // The two trailing flags are parceled too, so they survive the round trip instead of
        // falling back to their false defaults.
        parcel.writeInt(if (isUsePriaseAnim) 1 else 0)
        parcel.writeInt(if (isUseCollectAnim) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 点赞
     */
    fun toPraise() {
        // Sets the flag and raises the count by one without checking the current state, so two
        // calls in a row add two; for example, like 5 becomes 7.
        isLike = true
        like++
    }

    /**
     * 取消点赞
     */
    fun cancelPraise() {
        isLike = false
        like--
    }

    /**
     * 收藏
     */
    fun toCollect() {
        // Follows the same pattern as praising: the flag and the star counter change together, and
        // cancelCollect undoes one call, so star 3 goes to 4 and back to 3.
        isStar = true
        star++
    }

    /**
     * 取消收藏
     */
    fun cancelCollect() {
        isStar = false
        star--
    }

    /**
     * 更新关注状态
     */
    fun toFollow() {
        follow = true
    }

    /**
     * 取消关注
     */
    fun cancelFollow() {
        follow = false
    }

    /**
     * 添加评论
     */
    fun addComment() {
        // Only the count changes here, and no comment data is stored on the post.
        comment++
    }

    /**
     * 删除评论
     */
    fun deleteComment() {
        comment--
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) Author.CREATOR.createFromParcel(parcel) else null,
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
