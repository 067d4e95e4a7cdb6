package com.dorsalia.module.main.works.info.bean

/**
 * The author card of a widget work on the preview screen, built by
 * DiyWidgetPreviewViewModel.setupArticleInfo from the work's config. Author fields are null when
 * the work carries no user.
 */
class WorksInfoBean(
    var widgetType: String?,
    var authorAvatar: String?,
    var runningLinkIcon: String?,
    var authorName: String?,
    var authorId: String?,
    var publishTime: String?,
    var runningLinkTitle: String?,
    var runningLink: String?,
    var loveCount: String?
) {
    var beenLikeCount: Int = 0
    var isBeenLiked: Boolean = false
}
