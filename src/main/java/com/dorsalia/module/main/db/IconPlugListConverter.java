/*
 * Room type converter that writes a List of IconPlugBean into a single text column as JSON and
 * parses it back into the list on read, using JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.IconPlugBean;

import java.util.List;

public class IconPlugListConverter {
    @TypeConverter
    public static String toJson(List<IconPlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<IconPlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, IconPlugBean.class);
    }
}
