/*
 * Same do-nothing singleton callback as CheckVipEmptyAction1, kept as a separate object.
 */
package com.dorsalia.module.main.card

// checkVip 使用的空回调
internal object CheckVipEmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
