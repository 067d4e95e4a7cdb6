/*
 * Specializes AdPolicyConfigStore for the personal-center icon entries. It overrides the file, key
 * prefix and version key, and converts between the stored JSON string and
 * PersonalCenterIconEntryConfigBean.
 */
package com.dorsalia.module.main.ad

import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.bean.ad.PersonalCenterIconEntryConfigBean

class PersonalCenterAdConfig : AdPolicyConfigStore() {

    override var fileName = "personalCenterAdConfig"

    override var keyPrefix = "personal_center_type_recommend_"

    override var versionKey = "personal_center_icon_json_version"

    /**
     * 获取我的界面的图标所有配置
     */
    fun getIconEntryConfig(): PersonalCenterIconEntryConfigBean? {
        val adConfigBean = iconConfig
        return if (null != adConfigBean) {
            // Parsing happens only when a non-empty string is stored; otherwise the result is
            // null.
            JsonUtils.readString(adConfigBean, PersonalCenterIconEntryConfigBean::class.java)
        } else null
    }

    val iconVersion: Long
        get() = getIconConfigVersion()

    fun saveIconEntry(iconAdConfigBean: PersonalCenterIconEntryConfigBean?) {
        // Requires a non-null bean; null throws NullPointerException.
        saveIconConfig(iconAdConfigBean!!.toJSONString())
    }

    fun saveIconVersion(iconAdConfigBean: Long) {
       saveIconConfigVersion(iconAdConfigBean)
    }

}
