// Stand-in for the LanSong video SDK's VideoEditor. It has no FFmpeg engine: of command lines it
// runs only the two shapes the app gives, answering 0 when the output is written and non-zero for
// another command or an input it cannot read:
// - a numbered PNG sequence ("-r" frames per second, "-i" a pattern such as dir/frame%02d.png) made
//   into the H.264 MP4 named last, each picture one frame (cut to even sizes), decoded with
//   BitmapFactory and encoded by JCodec (org.jcodec:jcodec); a sequence with no frames fails;
// - frames out of a file ("-i" a GIF or an H.264 MP4, "-r", "-f image2", "-s WxH", "-qscale:v q",
//   last a pattern such as dir/img_%04d.png or .jpg): the GIF decoded by Glide's StandardGifDecoder
//   (com.github.bumptech.glide:gifdecoder), the MP4 by JCodec's FrameGrab; sampled "-r" times a
//   second over the file's length, each output frame the source frame shown at its time, scaled to
//   WxH and written as the pattern's files numbered from 1, PNG or JPEG by the extension (JPEG
//   quality 103 - 3q, at least 10); a file neither decodes fails.
// Edits of the frames themselves (crop, pad, a picture drawn over them) go to JCodec: it decodes
// every frame of the H.264 MP4, Bitmap and Canvas make the new frame, and JCodec encodes it into
// a new MP4 at the source's frame rate (each frame keeps its duration); the sound tracks' coded
// samples are copied as they are. A video JCodec can't decode gives null.
// Cutting a time range out of an MP4 that JCodec reads is a stream copy: every track's coded
// samples from the video's key frame at or before the start to the end, times counted from that
// key frame. Other files, cuts of a sound file and putting a video's picture together with
// another file's sound copy the coded samples the same way with the platform's MediaExtractor and
// MediaMuxer.
// Each edit returns the new file's path, or null when it fails.
package com.lansosdk.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.PictureWithMetadata;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.api.specific.AVCMP4Adaptor;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.demuxer.MP4DemuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.MP4MuxerTrack;
import org.jcodec.scale.ColorUtil;

public class VideoEditor {
    private static final int RESULT_FAILED = -1;
    /** Options of the command that take a value. */
    private static final List<String> OPTIONS = Arrays.asList("-r", "-vcodec", "-i", "-crf", "-pix_fmt", "-vf", "-f", "-s", "-qscale:v");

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
        if (last >= 0 && "image2".equals(options.get("-f"))) {
            return frames(options, command[last]);
        }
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

    /** Frames out of the GIF or MP4 "-i" into the numbered files of pattern; see the header. */
    private static int frames(Map<String, String> options, String pattern) {
        String rate = String.valueOf(options.get("-r"));
        String size = String.valueOf(options.get("-s"));
        String q = String.valueOf(options.get("-qscale:v"));
        if (options.get("-i") == null || !rate.matches("[1-9]\\d{0,2}") || !size.matches("[1-9]\\d{0,4}x[1-9]\\d{0,4}")
                || !pattern.matches(".*%0?\\d*d[^%]*\\.(png|jpg)")) {
            return RESULT_FAILED;
        }
        int fps = Integer.parseInt(rate);
        int width = Integer.parseInt(size.substring(0, size.indexOf('x')));
        int height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
        Bitmap.CompressFormat format = pattern.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = q.matches("\\d{1,2}") ? Math.max(10, 103 - 3 * Integer.parseInt(q)) : 90;
        File input = new File(options.get("-i"));
        try (FrameReader reader = FrameReader.open(input)) {
            Bitmap shown = reader.next();
            if (shown == null) {
                return RESULT_FAILED;
            }
            Bitmap next = reader.next();
            int count = Math.max(1, (int) Math.ceil(reader.length * fps - 1e-6));
            for (int n = 1; n <= count; n++) {
                while (next != null && reader.start <= (n - 1) / (double) fps) {
                    shown = next;
                    next = reader.next();
                }
                try (FileOutputStream out = new FileOutputStream(String.format(Locale.ROOT, pattern, n))) {
                    if (!Bitmap.createScaledBitmap(shown, width, height, true).compress(format, quality, out)) {
                        return RESULT_FAILED;
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return RESULT_FAILED;
        }
    }

    /** A GIF's or an MP4's frames in order; start is the start in seconds of the frame next() gave last. */
    private abstract static class FrameReader implements Closeable {
        double length;
        double start;

        /** The next frame; null after the last. */
        abstract Bitmap next() throws IOException;

        static FrameReader open(File file) throws Exception {
            byte[] head = new byte[4];
            try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                in.read(head);
            }
            return "GIF8".equals(new String(head, java.nio.charset.StandardCharsets.ISO_8859_1))
                    ? new GifFrames(java.nio.file.Files.readAllBytes(file.toPath())) : new VideoFrames(file);
        }

        @Override
        public void close() throws IOException {
        }
    }

    private static final class GifFrames extends FrameReader implements GifDecoder.BitmapProvider {
        private final StandardGifDecoder gif = new StandardGifDecoder(this);
        private double end;

        GifFrames(byte[] bytes) throws IOException {
            if (gif.read(bytes) != GifDecoder.STATUS_OK || gif.getFrameCount() == 0) {
                throw new IOException("not a GIF");
            }
            for (int i = 0; i < gif.getFrameCount(); i++) {
                length += gif.getDelay(i) / 1000.0;
            }
        }

        @Override
        Bitmap next() {
            if (gif.getCurrentFrameIndex() == gif.getFrameCount() - 1) {
                return null;
            }
            gif.advance();
            start = end;
            end += gif.getDelay(gif.getCurrentFrameIndex()) / 1000.0;
            return gif.getNextFrame();
        }

        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }

    private static final class VideoFrames extends FrameReader {
        private final FileChannelWrapper channel;
        private final FrameGrab grab;

        VideoFrames(File file) throws Exception {
            channel = NIOUtils.readableChannel(file);
            try {
                grab = FrameGrab.createFrameGrab(channel);
                length = grab.getVideoTrack().getMeta().getTotalDuration();
            } catch (Exception e) {
                channel.close();
                throw e;
            }
        }

        /** The decoded picture as a bitmap, cut to its crop. */
        @Override
        Bitmap next() throws IOException {
            PictureWithMetadata frame = grab.getNativeFrameWithMetadata();
            if (frame == null) {
                return null;
            }
            start = frame.getTimestamp();
            return toBitmap(frame.getPicture());
        }

        @Override
        public void close() throws IOException {
            channel.close();
        }
    }

    /** The part [startS, startS + durationS] of a video, sound included, from the key frame at or before startS. */
    public String executeCutVideo(String videoFile, float startS, float durationS) {
        String cut = remux(videoFile, startS, durationS, null);
        return cut != null ? cut : copy(".mp4", startS, durationS, new Source(videoFile, null));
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
        return remux(videoFile, 0, -1, frame -> Bitmap.createBitmap(frame, x, y, cropWidth, cropHeight));
    }

    /** The frame at (x, y) on a black padWidth x padHeight canvas; null when it does not fit. */
    public String executePadVideo(String videoFile, int padWidth, int padHeight, int x, int y) {
        MediaInfo info = new MediaInfo(videoFile);
        if (!info.prepare() || x < 0 || y < 0 || x + info.getWidth() > padWidth || y + info.getHeight() > padHeight) {
            return null;
        }
        return remux(videoFile, 0, -1, frame -> {
            Bitmap padded = Bitmap.createBitmap(padWidth, padHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(padded);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(frame, x, y, null);
            return padded;
        });
    }

    /** The picture drawn over every frame; null for an unreadable video or a missing picture. */
    public String executeOverlayPicture(String videoFile, String pictureFile) {
        Bitmap picture = pictureFile == null ? null : BitmapFactory.decodeFile(pictureFile);
        if (!new MediaInfo(videoFile).prepare() || picture == null) {
            return null;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        return remux(videoFile, 0, -1, frame -> {
            new Canvas(frame).drawBitmap(picture, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), paint);
            return frame;
        });
    }

    /** Makes one frame of a video into a new one. */
    private interface FrameEdit {
        Bitmap edit(Bitmap frame);
    }

    /**
     * Writes with JCodec the MP4's video from its key frame at or before startS to startS + durationS (to its
     * end for a negative duration), times counted from that key frame, and its sound tracks over the same
     * time into a new MP4. The coded samples are copied as they are; with an edit, the H.264 frames are
     * decoded, made anew and encoded, each for its own duration. Null when JCodec can't read or decode the file.
     */
    private static String remux(String videoFile, float startS, float durationS, FrameEdit edit) {
        File out = null;
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(videoFile))) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(in);
            DemuxerTrack video = demuxer.getVideoTrack();
            if (video == null) {
                return null;
            }
            List<DemuxerTrack> tracks = new ArrayList<>(demuxer.getAudioTracks());
            tracks.add(0, video);
            out = File.createTempFile("lansong", ".mp4");
            try (SeekableByteChannel channel = NIOUtils.writableChannel(out)) {
                MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
                double end = durationS < 0 ? Double.MAX_VALUE : startS + durationS;
                double from = -1;
                for (DemuxerTrack t : tracks) {
                    AbstractMP4DemuxerTrack track = (AbstractMP4DemuxerTrack) t;
                    AVCMP4Adaptor decoder = track == video && edit != null ? new AVCMP4Adaptor(track.getMeta()) : null;
                    byte[][] buffer = decoder != null ? decoder.allocatePicture() : null;
                    H264Encoder encoder = decoder != null ? H264Encoder.createH264Encoder() : null;
                    // The decoder takes the frames as the demuxer gives them; a copy takes them as stored.
                    AbstractMP4DemuxerTrack source = decoder != null ? track : new MP4DemuxerTrack(demuxer.getMovie(), track.getBox(), in);
                    if (from < 0) {
                        source.seek(startS);
                        int key = 0;
                        for (int frame : track.getMeta().getSeekFrames()) {
                            key = frame <= source.getCurFrame() ? frame : key;
                        }
                        source.gotoFrame(key);
                    } else {
                        source.seek(from);
                    }
                    MuxerTrack target = null;
                    // The encoder makes no reordered frames: the new ones follow each other in decoding order.
                    long time = 0;
                    Packet packet;
                    while ((packet = source.nextFrame()) != null && packet.getPts() < Math.round(end * packet.getTimescale())) {
                        from = from < 0 ? packet.getPtsD() : from;
                        packet.setPts(Math.max(0, packet.getPts() - Math.round(from * packet.getTimescale())));
                        if (decoder != null) {
                            Picture picture = toPicture(edit.edit(toBitmap(decoder.decodeFrame(packet, buffer))));
                            if (target == null) {
                                target = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(picture.getSize(), picture.getColor()));
                            }
                            VideoEncoder.EncodedFrame coded = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
                            packet = Packet.createPacket(coded.getData(), time, packet.getTimescale(), packet.getDuration(),
                                    packet.getFrameNo(), coded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null);
                            time += packet.getDuration();
                        } else if (target == null) {
                            target = muxer.addTrack(new MP4MuxerTrack(muxer.getNextTrackId(), track.getType())).addSampleEntry(track.getSampleEntries()[0]);
                        }
                        target.addFrame(packet);
                    }
                }
                muxer.finish();
            }
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            if (out != null) {
                out.delete();
            }
            return null;
        }
    }

    /** A decoded frame as a bitmap; JCodec's RGB samples run from -128 to 127. */
    private static Bitmap toBitmap(Picture yuv) {
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
        byte[] data = rgb.getPlaneData(0);
        int width = yuv.getCroppedWidth();
        int height = yuv.getCroppedHeight();
        int[] pixels = new int[width * height];
        for (int p = 0; p < pixels.length; p++) {
            int i = 3 * (p / width * yuv.getWidth() + p % width);
            pixels[p] = 0xff000000 | (data[i] + 128) << 16 | (data[i + 1] + 128) << 8 | (data[i + 2] + 128);
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.setPixels(pixels, 0, width, 0, 0, width, height);
        return frame;
    }

    /** A frame for the H.264 encoder, cut to even sizes. */
    private static Picture toPicture(Bitmap frame) {
        int width = frame.getWidth() & ~1;
        int height = frame.getHeight() & ~1;
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Picture rgb = Picture.create(width, height, ColorSpace.RGB);
        byte[] data = rgb.getPlaneData(0);
        for (int p = 0; p < pixels.length; p++) {
            data[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
            data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
            data[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
        }
        // Limited-range planes, as JCodec's decoder reads them back; its encoder takes them under the YUV420J label.
        Picture yuv = Picture.create(width, height, ColorSpace.YUV420);
        ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420).transform(rgb, yuv);
        return Picture.createPicture(width, height, yuv.getData(), ColorSpace.YUV420J);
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

    /**
     * Copies the chosen tracks' samples from the key frame at or before startS to startS + durationS (all of
     * them for a negative duration).
     */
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
                // From the key frame the seek found, times counted from it.
                long first = -1;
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
                    first = first < 0 ? time : first;
                    info.set(0, size, Math.max(0, time - first), extractor.getSampleFlags());
                    muxer.writeSampleData(targets[s][Math.max(0, track)], buffer, info);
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
