/*
 * Keeps a remotely fetched avatar mini-program configuration as raw JSON in a local config cache
 * and parses it again on every read. init must run first to open the cache. fetchConfig downloads
 * the JSON asynchronously and stores it only when it parses and its version is newer. getList,
 * getVersion and isVisible all read through readConfigBean, and one shared instance comes from
 * getInstance.
 */
package com.dorsalia.module.main.ad

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dorsalia.lib.config.ConfigRegistry
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.ad.AvatarMiniProgramsConfigBean
import com.dorsalia.module.main.bean.ad.MiniProgramsConfigDetailBean

class AvatarMiniProgramsConfigManager {

    /**
     * Set only by init; a read or a fetch result handled before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fileStringConfig: ConfigEditor<String>

    private fun readConfigBean(): AvatarMiniProgramsConfigBean? {
        val jsonString =
            fileStringConfig.getString(WALLPAPER_MINI_PROGRAMS_CONFIG_JSON_STRING_KEY, "")
        // An absent key or an empty JSON object both mean no configuration.
        if (jsonString.isEmpty() || jsonString == "{}") {
            return null
        }
        return Gson().fromJson(jsonString, AvatarMiniProgramsConfigBean::class.java)
    }

    fun fetchConfig() {
        val request = HttpRequestBuilder(ServerUrls.baseUrl)
        request.appendPath("butterfly/pure/picture-avatar-bottom-nav-list.json")
        val body = ApiClient.getInstance().newRequest(request)
        body.enqueue(object : StringCallback() {
            override fun onResult(s: String?, error: Throwable?) {
                if (s != null) {
                    val bean = try {
                        Gson().fromJson(
                            s,
                            AvatarMiniProgramsConfigBean::class.java
                        )
                    } catch (e: JsonParseException) {
                        null
                    } ?: return
                    val version = getVersion()
                    // Example: stored version 3 and fetched version 4 saves the raw response;
                    // fetched 3 keeps the old one. With nothing stored, getVersion gives -1 and
                    // any parsed response is saved.
                    if (version == -1 || bean.version > version) {
                        fileStringConfig
                            .putString(WALLPAPER_MINI_PROGRAMS_CONFIG_JSON_STRING_KEY,s)
                    }
                }
            }
        })
    }


    fun getList(): List<MiniProgramsConfigDetailBean>? {
        return readConfigBean()?.list
    }

    fun getVersion(): Int {
        val bean = readConfigBean()
        return bean?.version ?: -1
    }

    fun init(context: Context) {
        val configRegistry = ConfigRegistry(
            context,
            WALLPAPER_MINI_PROGRAMS_CONFIG
        )
        fileStringConfig = configRegistry.getCache(WALLPAPER_MINI_PROGRAMS_CONFIG)
    }

    val isVisible: Boolean
        get() = readConfigBean()?.visible ?: false

    companion object {
        private var instance: AvatarMiniProgramsConfigManager? = null

        fun getInstance(): AvatarMiniProgramsConfigManager {
            if (instance == null) {
                instance = AvatarMiniProgramsConfigManager()
            }
            return instance!!
        }

        @JvmStatic
        private val WALLPAPER_MINI_PROGRAMS_CONFIG = "avatar_mini_programs_config_v2"

        @JvmStatic
        private val WALLPAPER_MINI_PROGRAMS_CONFIG_JSON_STRING_KEY =
            "avatar_mini_programs_config_json_string_v2"

    }
}
