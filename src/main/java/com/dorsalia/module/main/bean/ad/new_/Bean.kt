/*
 * Base class that lets subclasses serialize themselves to a JSON string with Gson.
 */
package com.dorsalia.module.main.bean.ad.new_

import com.google.gson.Gson

open class Bean{
    /**获取json字符串*/
    fun toGsonString():String{
        val gson= Gson()
        return gson.toJson(this)
    }
}
