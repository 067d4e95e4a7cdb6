package com.dorsalia.module.main;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Phone videos for tests: an H.264 MP4 written by JCodec whose frames show one colour in their top
 * half and another in their bottom half; JCodec's encoder puts a key frame every 25 frames.
 */
public final class TestClips {

    private TestClips() {
    }

    public static File clip(File out, int width, int height, int fps, int frames, int top, int bottom) throws IOException {
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(out, fps);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int p = 0; p < width * height; p++) {
            int colour = p < width * height / 2 ? top : bottom;
            rgb[3 * p] = (byte) (((colour >> 16) & 0xff) - 128);
            rgb[3 * p + 1] = (byte) (((colour >> 8) & 0xff) - 128);
            rgb[3 * p + 2] = (byte) ((colour & 0xff) - 128);
        }
        for (int f = 0; f < frames; f++) {
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
        return out;
    }
}
