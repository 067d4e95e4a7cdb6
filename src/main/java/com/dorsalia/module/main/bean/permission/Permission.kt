package com.dorsalia.module.main.bean.permission

/**
 * Values run 0 to 10, each equal to its declaration position.
 */
enum class Permission(val value: Int) {
    USAGE_STATS(0),//使用情况统计
    BACKGROUND_POP(1),//后台弹出界面
    BATTERY_PROTECT(2),//电池保护
    SELF_STARTING(3),//允许自启动
    TOP_VISIBLE(4),//允许首页展现
    FLOAT_WINDOW(5),//桌面浮窗
    SCREEN_LOCK(6),//锁屏显示
    NOTIFICATION(7),//通知栏读取
    GOD(8),//上帝权限
    SELFSTARTFORPLUG(9),//外接插件自启权限
    BATTERY_PROTECT_FOR_PLUG(10)//外接插件电池优化白名单权限
}
