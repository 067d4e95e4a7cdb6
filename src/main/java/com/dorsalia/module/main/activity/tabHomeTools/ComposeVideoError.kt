package com.dorsalia.module.main.activity.tabHomeTools

/**
 * Failure of the frames-to-video conversion, carrying the video editor's non-zero result code.
 */
internal class ComposeVideoError(val code: Int, message: String) : Exception(message)
