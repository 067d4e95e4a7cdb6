/*
 * Room type converter for one OtherAppendField value, written to a text column as JSON through
 * JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField;

public class OtherAppendFieldConverter {
    @TypeConverter
    public static OtherAppendField fromJson(String json) {
        // Column text that StringUtils2.isEmpty reports as empty becomes a null field and is not
        // parsed.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.readString(json, OtherAppendField.class);
    }

    @TypeConverter
    public static String toJson(OtherAppendField otherAppendField) {
        return JsonUtils.toJson(otherAppendField);
    }
}
