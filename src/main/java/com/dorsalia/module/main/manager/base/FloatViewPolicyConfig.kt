/*
 * Persists the float-view configuration through AdPolicyConfigStore under its own file name,
 * version key and key prefix. Loading turns the stored JSON string into a FloatViewConfigBean, and
 * saving serialises a bean back to a string.
 */
package com.dorsalia.module.main.manager.base

import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.ad.AdPolicyConfigStore

class FloatViewPolicyConfig : AdPolicyConfigStore() {

    override var fileName: String = "FloatViewPolicyConfig"
        get() = field
        set(value) {
            field = value
        }

    override var versionKey = "float_view_icon_json_version"
        get() = field
        set(value) {
            field = value
        }

    override var keyPrefix = "float_view_type_recommend_"
        get() = field
        set(value) {
            field = value
        }

    fun loadConfig(): FloatViewConfigBean? {
        return this.iconConfig?.let {
            // A stored "{}" counts as no configuration and returns null, just as a missing stored
            // string does.
            if (it == "{}") {
                return null
            }
            return JsonUtils.readString(
                it,
                FloatViewConfigBean::class.java
            )
        }
    }

    fun saveConfig(bean: FloatViewConfigBean?) {
        // The caller must pass a non-null bean; a null bean throws here.
        this.saveIconConfig(bean!!.toJSONString())
    }

}
