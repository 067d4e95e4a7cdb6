/*
 * Reads the stored auth string under the key "auth_info" from the main config, with null as the
 * fallback.
 */
package com.dorsalia.module.main.manager.auth

import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.config.api.facade.ConfigEditor

/** 授权信息存储类 */
object AuthStore {
    val authCache: ConfigEditor<String> = ConfigCenter.getMainConfig()

    fun getAuthInfo(): String? = authCache.getString("auth_info", null)
}
