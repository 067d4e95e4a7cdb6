package com.dorsalia.module.main;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's metadata reader for tests with video files: it reads the frame size and duration
 * from an MP4 file's header (the movie header "mvhd" and the track header "tkhd") and decodes an
 * H.264 MP4's frames with JCodec ({@link #frame(File, double)}), as a device does, where
 * Robolectric's shadow only knows what a test registered for a path. Use with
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

    @Override
    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            return frame(new File(path), timeUs / 1e6);
        } catch (IOException | JCodecException | RuntimeException e) {
            return super.getFrameAtTime(timeUs, option);
        }
    }

    /** The H.264 MP4's frame at that time, decoded by JCodec and shown as a player shows it. */
    public static Bitmap frame(File video, double seconds) throws IOException, JCodecException {
        Picture yuv = FrameGrab.getFrameAtSec(video, seconds);
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
        byte[] data = rgb.getPlaneData(0);
        Bitmap frame = Bitmap.createBitmap(yuv.getCroppedWidth(), yuv.getCroppedHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                int i = 3 * (y * yuv.getWidth() + x);
                frame.setPixel(x, y, 0xFF000000 | (data[i] + 128) << 16 | (data[i + 1] + 128) << 8 | (data[i + 2] + 128));
            }
        }
        return frame;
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
}
