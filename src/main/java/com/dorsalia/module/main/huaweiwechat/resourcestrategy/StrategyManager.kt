/*
 * Singleton factory that builds a ResourceStrategy from a type name. Only "bubble" is accepted,
 * and it yields a WeChatBubbleStrategyImpl bound to the given LifecycleOwner.
 */
package com.dorsalia.module.main.huaweiwechat.resourcestrategy

import androidx.lifecycle.LifecycleOwner

/**
 * 资源模块 策略 管理
 */
class StrategyManager private constructor() {
    /**
     * Replaced on each successful createStrategy call; an unknown type throws before assignment,
     * so the previous value is kept.
     */
    private lateinit var strategy: ResourceStrategy

    fun createStrategy(lifecycleOwner: LifecycleOwner, type: String): ResourceStrategy {
        when (type) {
            "bubble" -> {
                strategy = WeChatBubbleStrategyImpl(lifecycleOwner)
            }
            else -> {
                // Any type other than "bubble", including an empty string, ends up here.
                throw RuntimeException("Do not have this Strategy")
            }
        }

        return strategy
    }

    /**
     * The nested object is initialized on first access, so the single instance is created on the
     * first getInstance call.
     */
    private object Holder {
        val instance = StrategyManager()
    }

    companion object {
        fun getInstance(): StrategyManager {
            return Holder.instance
        }
    }

}
