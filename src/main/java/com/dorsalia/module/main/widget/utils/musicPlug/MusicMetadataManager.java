package com.dorsalia.module.main.widget.utils.musicPlug;

import android.content.Context;
import android.media.MediaMetadata;

/**
 * 音频数据解析管理类: NLService hands it the metadata of the playing media session, and the
 * widgets' music placeholders read the parsed track from instance.
 */
public class MusicMetadataManager {

    /**
     * The latest track reported by a media session.
     */
    public static final MusicInfo instance = new MusicInfo();

    /**
     * Set by NLService when it asks the sessions again after the user switched players: the next
     * update starts a new track, so the old position and lyric line are dropped.
     */
    public static boolean switchFlag;

    public MusicMetadataManager(Context context) {
    }

    public void updateMetadata(MediaMetadata metadata) {
        if (switchFlag) {
            switchFlag = false;
            instance.setPos(0);
            instance.setLyric("");
        }
        instance.setSongName(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        instance.setSingerName(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        instance.setAlbum(metadata.getString(MediaMetadata.METADATA_KEY_ALBUM));
        instance.setDuration(metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
    }

    /**
     * The listener service is gone, so the track it reported is no longer current.
     */
    public void release() {
        instance.setSongName("");
        instance.setSingerName("");
        instance.setAlbum("");
        instance.setLyric("");
        instance.setDuration(0);
        instance.setPos(0);
    }
}
