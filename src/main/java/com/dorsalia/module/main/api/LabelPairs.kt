package com.dorsalia.module.main.api

/** 标签筛选参数 */
interface LabelPairs {

    companion object {
        val instance = Labels

        /** The recommended list (label "1", 推荐 in labels-v4.json). */
        val pair get() = instance.pair
    }

    /**
     * Each pair is a query parameter named "label" with a numeric string.
     */
    object Labels {
        val label1 = Pair("label", "1")
        val label3 = Pair("label", "3")
        val label2 = Pair("label", "2")
        val label6 = Pair("label", "6")
        val label4 = Pair("label", "4")
        val label7 = Pair("label", "7")

        /** The recommended list asked for by the Home, countdown and notification-widget screens. */
        val pair get() = label1

        /** The label of the grid-sticker templates (GridStickerGuideActivity). */
        val label8 = Pair("label", "8")

        fun pairType() = label8
    }
}
