package com.dorsalia.module.main;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's metadata reader for tests with video files: it reads the frame size and duration
 * from an MP4 file's header (the movie header "mvhd" and the track header "tkhd"), as a device
 * does, where Robolectric's shadow only knows what a test registered for a path.
 * {@link #mp4(int, int, int)} writes such a header. Use with
 * {@code @Config(shadows = Mp4MetadataRetriever.class)}.
 */
@Implements(MediaMetadataRetriever.class)
public class Mp4MetadataRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Override
    @Implementation
    protected String extractMetadata(int keyCode) {
        ByteBuffer file;
        try {
            file = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path)));
        } catch (IOException | RuntimeException e) {
            return super.extractMetadata(keyCode);
        }
        int mvhd = find(file, "mvhd");
        int tkhd = find(file, "tkhd");
        if (mvhd < 0 || tkhd < 0) {
            return super.extractMetadata(keyCode);
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(file.getInt(mvhd + 20) * 1000L / file.getInt(mvhd + 16));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(file.getInt(tkhd + 80) >>> 16);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(file.getInt(tkhd + 84) >>> 16);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return "0";
            default:
                return null;
        }
    }

    /** Offset of the box type (version 0 boxes: the fields follow it). */
    private static int find(ByteBuffer file, String type) {
        byte[] t = type.getBytes();
        for (int i = 4; i + 4 <= file.limit(); i++) {
            if (file.get(i) == t[0] && file.get(i + 1) == t[1] && file.get(i + 2) == t[2] && file.get(i + 3) == t[3]) {
                return i;
            }
        }
        return -1;
    }

    /** An MP4 file of width x height and the given length in seconds: ftyp, then moov with mvhd and one trak's tkhd. */
    public static byte[] mp4(int width, int height, int seconds) {
        ByteBuffer b = ByteBuffer.allocate(20 + 8 + 108 + 8 + 92);
        b.putInt(20).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200).put("isom".getBytes());
        b.putInt(8 + 108 + 8 + 92).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        b.position(b.position() + 80);
        b.putInt(8 + 92).put("trak".getBytes());
        b.putInt(92).put("tkhd".getBytes()).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(seconds * 1000);
        b.position(b.position() + 8 + 8 + 36);
        b.putInt(width << 16).putInt(height << 16);
        return b.array();
    }
}
