package com.dorsalia.module.main;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The device's demuxer for tests that edit media files: a file on disk reads as one track of its
 * bytes, a 9:16 picture track for ".mp4" and a sound track otherwise, so what the app cut or mixed
 * (written by Robolectric's muxer shadow) can be read again, as on a device. Use with
 * {@code @Config(shadows = ReadingMediaExtractor.class)}.
 */
@Implements(MediaExtractor.class)
public class ReadingMediaExtractor extends ShadowMediaExtractor {
    private static final Set<String> described = new HashSet<>();

    @Implementation
    protected void setDataSource(String path) {
        File file = new File(path);
        if (file.isFile() && described.add(path)) {
            MediaFormat format = path.endsWith(".mp4")
                    ? MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 90, 160)
                    : MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            try {
                addTrack(DataSource.toDataSource(path), format, Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        super.setDataSource(path);
    }

    @Resetter
    public static void resetDescribed() {
        described.clear();
    }
}
