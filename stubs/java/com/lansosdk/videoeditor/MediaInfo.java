// Stand-in for the LanSong video SDK's MediaInfo: reads a video file's width, height, rotation
// and duration from its video track with JCodec's MP4 demuxer (org.jcodec:jcodec), and a file
// that demuxer can't read through the platform's MediaMetadataRetriever.
package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

public class MediaInfo {
    public final String filePath;
    /** Stored frame size and rotation, as in the file. */
    public int vWidth;
    public int vHeight;
    public int vRotateAngle;
    /** Duration in seconds. */
    public float vDuration;

    public MediaInfo(String path) {
        filePath = path;
    }

    /**
     * Reads the file; false when it is missing, unreadable or has no video frame size.
     */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        if (readMp4()) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            vWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vRotateAngle = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            vDuration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release failing leaves nothing to clean up
            }
        }
        return vWidth > 0 && vHeight > 0;
    }

    /** Reads an MP4 file's video track with JCodec; false when it has none or is no MP4. */
    private boolean readMp4() {
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(filePath))) {
            DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta();
            vWidth = meta.getVideoCodecMeta().getSize().getWidth();
            vHeight = meta.getVideoCodecMeta().getSize().getHeight();
            vRotateAngle = Integer.parseInt(meta.getOrientation().name().substring(2));
            vDuration = (float) meta.getTotalDuration();
            return vWidth > 0 && vHeight > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Width as displayed: a frame rotated by 90 or 270 degrees shows its height as width. */
    public int getWidth() {
        return isSideways() ? vHeight : vWidth;
    }

    /** Height as displayed. */
    public int getHeight() {
        return isSideways() ? vWidth : vHeight;
    }

    private boolean isSideways() {
        return vRotateAngle == 90 || vRotateAngle == 270;
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "MediaInfo{filePath='" + filePath + "', width=" + vWidth + ", height=" + vHeight
                + ", rotate=" + vRotateAngle + ", duration=" + vDuration + "s}";
    }
}
