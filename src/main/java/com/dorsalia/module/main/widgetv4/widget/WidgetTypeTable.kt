/*
 * Holds a fixed, insertion-ordered table, reached through the companion, that maps each display
 * label to a type code paired with a number and a default value.
 */
package com.dorsalia.module.main.widgetv4.widget

@Retention(AnnotationRetention.RUNTIME)
annotation class WidgetTypeTable {

    companion object TypeTable {
        private val TYPE_MAP: LinkedHashMap<String, Pair<String, Pair<Int, String>>> =
            linkedMapOf<String, Pair<String, Pair<Int, String>>>().apply {
                putAll(
                    listOf<Pair<String, Pair<String, Pair<Int, String>>>>(
                        "颜色" to ("COLOR" to (4 to "#ffffff00")),
                        "文本" to ("TEXT" to (4 to "hello world!")),
                        "位图" to ("BITMAP" to (4 to ""))
                    )
                )
            }

        /**
         * Returns the shared mutable map itself, so changes made by one caller are seen by all
         * later ones.
         */
        fun getTypeMap(): LinkedHashMap<String, Pair<String, Pair<Int, String>>> = TYPE_MAP
    }
}
