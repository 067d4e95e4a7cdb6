/*
 * Pairs each MiniProgramType constant with a lowercase string code, so AVATAR carries "avatar".
 */
package com.dorsalia.module.main.bean.ad

enum class MiniProgramType(val type: String) {
    AVATAR("avatar"),
    WALLPAPER("wallpaper"),
    SET("set")
}
