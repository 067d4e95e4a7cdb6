/*
 * A theme entry with a title and a type that defaults to 1, declared open so it can be subclassed.
 */
package com.dorsalia.module.main.bean

open class ThemeItem (var themeTitle:String,var type:Int=1){
}
