/*
 * Holds a community widget plugin with its JSON-mapped view, apply, like and uv counters, like
 * state, time and author, on top of the fields it inherits from WidgetWorkPostBean. The companion
 * converts it to and from CustomWidgetConfig by copying fields one by one. The two directions are
 * not symmetric: only initWidgetConfig needs a non-null id, sets exportId and isFromFeatured, and
 * parses the "extend" text. The reverse copy leaves view, apply, uv and isLike at their defaults.
 */
package com.dorsalia.module.main.bean.diywidget

import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField
import com.dorsalia.module.main.bean.selection.User

class WidgetWorkPlugBean : WidgetWorkPostBean() {
    // 浏览量
    @JsonName(value = "view")
    var view: Int = 0

    // 应用人数
    @JsonName(value = "apply")
    var apply: Int = 0

    // 点赞数
    @JsonName(value = "like")
    var like: Int = 0

    /**
     * The setter is private, so other classes can change isLike only through setLike.
     */
    @JsonName(value = "isLike")
    var isLike: Boolean = false
        private set

    // uv
    @JsonName(value = "uv")
    var uv: Int = 0

    /**
     * Copied to and from CustomWidgetConfig.createdTime.
     */
    @JsonName(value = "time")
    var time: Long = 0

    // 是否被点赞
    @JsonName("beenLiked")
    var beenLiked = false // 是否被点赞

    // 被点赞数量
    @JsonName("beenLikeCount")
    var beenLikeCount = 0

    // 作者信息
    @JsonName(value = "user", subtypes = [User::class])
    var user: User? = null

    /**
     * The only public way to change isLike, because its own setter is private.
     */
    fun setLike(like: Boolean) {
        isLike = like
    }

    companion object {
        /**
         * 将社区 item 转换为 CustomWidgetConfig 对象
         * @param bean 社区插件项
         * @return CustomWidgetConfig 对象
         */
        @JvmStatic
        fun initWidgetConfig(bean: WidgetWorkPlugBean): CustomWidgetConfig {
            val version = bean.version
            val beenLikeCount = bean.beenLikeCount
            val config = CustomWidgetConfig()
            config.coverUrl = bean.coverPath //封面图
            config.title = bean.title //标题
            // The `!!` throws NullPointerException when id is null, so only beans that carry an id
            // can be converted; the same id also fills exportId.
            config.id = bean.id!!
            config.exportId = bean.id!!
            // Every config built here is marked as featured, whatever the source bean holds.
            config.isFromFeatured = true
            config.previewPath = bean.bgPath //壁纸或视频
            config.user = bean.user //作者信息
            config.createdTime = bean.time //更新时间
            config.screenshotImgPath = bean.previewBg
            config.zipUrl = bean.zipUrl //插件zip包下载链接
            config.version = version //版本号
            config.likeNumber = bean.like //点赞数
            // otherAppendField holds raw JSON text from the "extend" key, which is parsed into an
            // OtherAppendField object here.
            config.otherAppendField = JsonUtils.readString(bean.otherAppendField, OtherAppendField::class.java)
            config.beenLikeCount = beenLikeCount
            config.isBeenLiked = bean.beenLiked
            return config
        }

        @JvmStatic
        fun initWidgetWorkPlugBean(bean: CustomWidgetConfig): WidgetWorkPlugBean {
            // id is copied as a nullable value here, and exportId, isFromFeatured and
            // otherAppendField are not carried back.
            val item = WidgetWorkPlugBean()
            item.coverPath = bean.coverUrl //封面图
            item.title = bean.title //标题
            item.id = bean.id
            item.bgPath = bean.previewPath //壁纸或视频
            item.user = bean.user //作者信息
            item.time = bean.createdTime //更新时间
            item.previewBg = bean.screenshotImgPath
            item.zipUrl = bean.zipUrl //插件zip包下载链接
            item.version = bean.version //版本号
            item.like = bean.likeNumber //点赞数
            item.beenLikeCount = bean.beenLikeCount
            item.beenLiked = bean.isBeenLiked
            return item
        }
    }
}
