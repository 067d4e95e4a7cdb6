/*
 * Immutable data class holding an open id, access token, refresh token and scope.
 */
package com.dorsalia.module.main.manager

data class WxUserBean(
    val openId: String,
    val accessToken: String,
    val refreshToken: String,
    val scope: String
)
