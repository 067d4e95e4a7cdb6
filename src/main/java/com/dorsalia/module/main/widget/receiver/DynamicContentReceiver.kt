/*
 * Caches the latest music playback details from a broadcast so other code can read them from the
 * companion's properties. onReceive accepts only the musicContent action. It parses the JSON in
 * keyMusicCurDuration into a MusicInfo, copies the fields into the companion and posts an
 * instrumentation event.
 */
package com.dorsalia.module.main.widget.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.widget.utils.musicPlug.MusicInfo

class DynamicContentReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Holds the last payload that was processed without an exception; a payload identical to
         * it is dropped before parsing.
         */
        private var lastJson: String = ""

        fun registerReceiver(context: Context, receiver: DynamicContentReceiver) {
            // No registration is performed here.
        }

        var lyric = "当前歌词"
            private set
        var singerName = "歌手"
            private set
        var songName = "歌曲"
            private set
        var album = "专辑"
            private set
        var duration: Long = 0
            private set
        var position: Long = 0
            private set
    }

    private fun reportInstrument() {
        val event =
            Event.obtain().apply { type = 1591 }
        EventManager.post(event)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        if ("widget.receiver.DynamicContentReceiver.musicContent" == intent.action) {
            val musicCurDuration = intent.getStringExtra("keyMusicCurDuration") ?: return
            if (musicCurDuration == lastJson) return
            try {
                JsonUtils.readString(musicCurDuration, MusicInfo::class.java)?.let {
                    Logger.logInfo("test_music_content_info", musicCurDuration)
                    // An empty text field keeps the previous value, while duration and position
                    // are always replaced, so a payload with an empty lyric still moves the
                    // position.
                    if (it.lyric != "") lyric = it.lyric
                    if (it.singerName != "") singerName = it.singerName
                    if (it.songName != "") songName = it.songName
                    if (it.album != "") album = it.album
                    duration = it.duration
                    position = it.pos
                    reportInstrument()
                }
                // Also reached when readString returns null, so that payload is remembered and
                // skipped next time; a payload that throws is not stored and is parsed again if it
                // is resent.
                lastJson = musicCurDuration
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
