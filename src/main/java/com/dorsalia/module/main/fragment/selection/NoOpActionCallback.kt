/*
 * Stateless ActionCallback singleton whose execute does nothing, making the action a no-op.
 */
package com.dorsalia.module.main.fragment.selection

import com.dorsalia.module.main.callback.ActionCallback

internal object NoOpActionCallback : ActionCallback {
    override fun execute() {
        // do nothing
    }
}
