/*
 * Runs the given suspending block once, in the caller's coroutine.
 */
package com.dorsalia.module.main.card

private suspend fun runLaunchBlock(block: suspend () -> Unit) {
  block()
}
