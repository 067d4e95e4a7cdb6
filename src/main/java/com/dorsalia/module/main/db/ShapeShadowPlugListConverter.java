/*
 * Room type converter that writes a List of ShapeShadowPlugBean to one text column as JSON and
 * reads it back into the list from that JSON, through JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;

import java.util.List;

public class ShapeShadowPlugListConverter {
    @TypeConverter
    public static String toJson(List<ShapeShadowPlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<ShapeShadowPlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, ShapeShadowPlugBean.class);
    }
}
