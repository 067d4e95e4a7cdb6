/*
 * Stores a JSON string and a version number for an ad policy in a named config cache taken from
 * ConfigRegistry. Subclasses choose the cache file, the key prefix and the version key by
 * overriding the three open properties; the data key is the prefix followed by a fixed suffix.
 * Each read or write builds a new ConfigRegistry on the application instance and logs the value.
 */
package com.dorsalia.module.main.ad

import com.dorsalia.lib.config.ConfigRegistry
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication

open class AdPolicyConfigStore {

    open var fileName = "personalCenterAdConfig"

    /**
     * configKey joins this prefix and the suffix with nothing between them, so any separator must
     * be part of the prefix.
     */
    open var keyPrefix = "personal_center_type_recommend "

    open var versionKey = "personal_center_icon_json_version"

    private val dataKeySuffix = "policy_data"

    val iconConfig: String?
        get() {
            val key = configKey
            val iconAdConfigBean = getConfigEditor().getString(key, "")
            Logger.logInfo("AdPolicyConfig", "获取iconAdConfigBean $key:$iconAdConfigBean")
            // An empty stored value, including the empty default when the key is absent, comes
            // back as null.
            return if (StringUtils2.isEmpty(iconAdConfigBean)) null else iconAdConfigBean
        }

    protected val configKey: String
        get() = keyPrefix + dataKeySuffix

    fun getIconConfigVersion(): Long {
        Logger.logInfo(
            "AdPolicyConfig", "获取IconConfigVersion " + versionKey.toString() + ":" + getConfigEditor().getLong(
                versionKey, -1
            )
        )

        // Returns -1 when no version has been saved.
        return getConfigEditor().getLong(versionKey, -1)
    }

    protected fun getConfigEditor(): ConfigEditor<String> {
        val configRegistry = ConfigRegistry(
            BaseApplication.getInstance(), fileName
        )
        return configRegistry.getCache(fileName)
    }

    fun saveIconConfig(iconAdConfigBean: String?) {
        val key = configKey
        Logger.logInfo("AdPolicyConfig", "设置iconAdConfigBean $key:$iconAdConfigBean")
        // A null argument is stored as an empty string, which iconConfig reports as null.
        getConfigEditor().putString(key, iconAdConfigBean ?: "")
        // Reads the value back through iconConfig so the log shows what the cache now returns.
        Logger.logInfo(
            "AdPolicyConfig", "设置iconAdConfigBean " + key.toString() + ":" + this@AdPolicyConfigStore.iconConfig
        )
    }

    fun saveIconConfigVersion(iconAdConfigBean: Long) {
        Logger.logInfo(
            "AdPolicyConfig", "设置IconConfigVersion " + versionKey.toString() + ":" + iconAdConfigBean
        )
        versionKey.toString().apply {
            getConfigEditor().putLong(this, iconAdConfigBean)

        }
        Logger.logInfo(
            "AdPolicyConfig", "设置IconConfigVersion " + versionKey.toString() + ":" + getIconConfigVersion()
        )
    }
}
