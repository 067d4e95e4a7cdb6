/*
 * Error callback that ignores every throwable, for launches needing no handling.
 */
package com.dorsalia.module.main.card

private object LaunchEmptyErrorHandler : (Throwable) -> Unit {
  override fun invoke(it: Throwable) = Unit
}
