package com.dorsalia.module.main.api

/** 标签筛选参数 */
interface LabelPairs {

    companion object {
        val instance = Labels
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
    }
}
