// Stand-in for the LanSong video SDK's VideoEditor. It has no FFmpeg engine: of command lines it
// runs only the one the app gives, a numbered PNG sequence ("-r" frames per second, "-i" a pattern
// such as dir/frame%02d.png) made into the H.264 MP4 named last, each picture one frame (cut to even
// sizes), decoded with BitmapFactory and encoded by JCodec (org.jcodec:jcodec); it answers 0 when
// the file is written, non-zero for another command or a sequence with no frames.
// Edits of the frames themselves (crop, pad, a picture drawn over them) would re-encode them; each
// checks its arguments against the source and writes the source unchanged, so the steps after it
// get a playable file.
// Cutting a time range out of a file and putting a video's picture together with another file's
// sound copy the coded samples as they are, with the platform's MediaExtractor and MediaMuxer.
// Each edit returns the new file's path, or null when it fails.
package com.lansosdk.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

public class VideoEditor {
    private static final int RESULT_FAILED = -1;
    /** Options of the command that take a value. */
    private static final List<String> OPTIONS = Arrays.asList("-r", "-vcodec", "-i", "-crf", "-pix_fmt", "-vf");

    public int executeVideoEditor(String[] command) {
        Map<String, String> options = new HashMap<>();
        int last = command.length - 1;
        for (int i = 0; i < last; i++) {
            if (OPTIONS.contains(command[i])) {
                options.put(command[i], command[++i]);
            } else if (!"-y".equals(command[i])) {
                return RESULT_FAILED;
            }
        }
        String pattern = options.get("-i");
        if (last < 0 || !command[last].endsWith(".mp4") || !"libx264".equals(options.get("-vcodec"))
                || !String.valueOf(options.get("-r")).matches("[1-9]\\d{0,2}")
                || pattern == null || !pattern.matches(".*%0?\\d*d[^%]*\\.png")) {
            return RESULT_FAILED;
        }
        int rate = Integer.parseInt(options.get("-r"));
        File out = new File(command[last]);
        try {
            // As FFmpeg, the sequence starts at the first of the numbers 0 to 4 that has a file.
            int first = 0;
            while (first < 4 && !new File(String.format(Locale.ROOT, pattern, first)).isFile()) {
                first++;
            }
            SequenceEncoder encoder = null;
            int width = 0;
            int height = 0;
            for (int n = first; new File(String.format(Locale.ROOT, pattern, n)).isFile(); n++) {
                Bitmap bitmap = BitmapFactory.decodeFile(String.format(Locale.ROOT, pattern, n));
                if (encoder == null) {
                    width = bitmap.getWidth() & ~1;
                    height = bitmap.getHeight() & ~1;
                    encoder = SequenceEncoder.createSequenceEncoder(out, rate);
                }
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                Picture picture = Picture.create(width, height, ColorSpace.RGB);
                byte[] rgb = picture.getPlaneData(0);
                for (int p = 0; p < pixels.length; p++) {
                    rgb[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
                    rgb[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
                    rgb[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            if (encoder == null) {
                return RESULT_FAILED;
            }
            encoder.finish();
            return 0;
        } catch (IOException | RuntimeException e) {
            out.delete();
            return RESULT_FAILED;
        }
    }

    /** The part [startS, startS + durationS] of a video, sound included. */
    public String executeCutVideo(String videoFile, float startS, float durationS) {
        return copy(".mp4", startS, durationS, new Source(videoFile, null));
    }

    /** The part [startS, startS + durationS] of a sound file. */
    public String executeAudioCutOut(String audioFile, float startS, float durationS) {
        return copy(".m4a", startS, durationS, new Source(audioFile, "audio/"));
    }

    /** The video's picture with the sound of audioFile. */
    public String executeVideoMergeAudio(String videoFile, String audioFile) {
        return copy(".mp4", 0, -1, new Source(videoFile, "video/"), new Source(audioFile, "audio/"));
    }

    /** The frame rectangle (x, y, cropWidth, cropHeight); null when it is not inside the frame. */
    public String executeCropVideoFrame(String videoFile, int cropWidth, int cropHeight, int x, int y) {
        MediaInfo info = new MediaInfo(videoFile);
        if (!info.prepare() || cropWidth <= 0 || cropHeight <= 0 || x < 0 || y < 0
                || x + cropWidth > info.getWidth() || y + cropHeight > info.getHeight()) {
            return null;
        }
        return unchanged(videoFile);
    }

    /** The frame at (x, y) on a black padWidth x padHeight canvas; null when it does not fit. */
    public String executePadVideo(String videoFile, int padWidth, int padHeight, int x, int y) {
        MediaInfo info = new MediaInfo(videoFile);
        if (!info.prepare() || x < 0 || y < 0 || x + info.getWidth() > padWidth || y + info.getHeight() > padHeight) {
            return null;
        }
        return unchanged(videoFile);
    }

    /** The picture drawn over every frame; null for an unreadable video or a missing picture. */
    public String executeOverlayPicture(String videoFile, String pictureFile) {
        if (!new MediaInfo(videoFile).prepare() || pictureFile == null || !new File(pictureFile).isFile()) {
            return null;
        }
        return unchanged(videoFile);
    }

    private static String unchanged(String videoFile) {
        File out = null;
        try {
            out = File.createTempFile("lansong", ".mp4");
            java.nio.file.Files.copy(new File(videoFile).toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return out.getPath();
        } catch (IOException e) {
            if (out != null) {
                out.delete();
            }
            return null;
        }
    }

    private static final class Source {
        final String path;
        /** MIME prefix of the tracks taken; null takes all. */
        final String mime;

        Source(String path, String mime) {
            this.path = path;
            this.mime = mime;
        }
    }

    /** Copies the chosen tracks' samples in [startS, startS + durationS] (all of them for a negative duration). */
    private static String copy(String suffix, float startS, float durationS, Source... sources) {
        File out = null;
        MediaMuxer muxer = null;
        try {
            out = File.createTempFile("lansong", suffix);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            long startUs = (long) (startS * 1_000_000L);
            long endUs = durationS < 0 ? Long.MAX_VALUE : startUs + (long) (durationS * 1_000_000L);
            MediaExtractor[] extractors = new MediaExtractor[sources.length];
            int[][] targets = new int[sources.length][];
            int tracks = 0;
            for (int s = 0; s < sources.length; s++) {
                if (sources[s].path == null || !new File(sources[s].path).isFile()) {
                    return null;
                }
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(sources[s].path);
                extractors[s] = extractor;
                targets[s] = new int[extractor.getTrackCount()];
                for (int t = 0; t < extractor.getTrackCount(); t++) {
                    MediaFormat format = extractor.getTrackFormat(t);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    targets[s][t] = -1;
                    if (sources[s].mime == null || (mime != null && mime.startsWith(sources[s].mime))) {
                        extractor.selectTrack(t);
                        targets[s][t] = muxer.addTrack(format);
                        tracks++;
                    }
                }
            }
            if (tracks == 0) {
                return null;
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int s = 0; s < sources.length; s++) {
                MediaExtractor extractor = extractors[s];
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    buffer.clear();
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    long time = extractor.getSampleTime();
                    if (time > endUs) {
                        break;
                    }
                    int track = extractor.getSampleTrackIndex();
                    if (time >= startUs) {
                        info.set(0, size, Math.max(0, time - startUs), extractor.getSampleFlags());
                        muxer.writeSampleData(targets[s][Math.max(0, track)], buffer, info);
                    }
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.release();
            }
            muxer.stop();
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            if (out != null) {
                out.delete();
            }
            return null;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // a muxer that never started has nothing to release
                }
            }
        }
    }
}
