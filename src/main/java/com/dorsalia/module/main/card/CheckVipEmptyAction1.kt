/*
 * A singleton function object whose invoke does nothing, so one instance can be reused everywhere.
 */
package com.dorsalia.module.main.card

// checkVip 使用的空回调
internal object CheckVipEmptyAction1 : () -> Unit {
    override fun invoke() {
    }
}
