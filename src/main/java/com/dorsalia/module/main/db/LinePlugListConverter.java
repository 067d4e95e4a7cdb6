/*
 * Room type converter that saves a List of LinePlugBean as one JSON string column and turns that
 * JSON back into the list when rows are read, through JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;

import java.util.List;

public class LinePlugListConverter {
    @TypeConverter
    public static String toJson(List<LinePlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<LinePlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, LinePlugBean.class);
    }
}
