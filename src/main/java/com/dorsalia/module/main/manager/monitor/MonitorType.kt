package com.dorsalia.module.main.manager.monitor

/**
 * User action kinds; MonitorManager maps each to a reporter.
 */
enum class MonitorType {
    //点击
    CLICK,
    //预览
    PREVIEW,
    //下载
    DOWNLOAD,
    //应用
    APPLY,
    //播放
    PLAY;
}
