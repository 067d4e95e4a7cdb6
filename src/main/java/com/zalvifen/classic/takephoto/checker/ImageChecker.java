package com.zalvifen.classic.takephoto.checker;

import com.dorsalia.lib.config.storage.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns away picked pictures the crop and upload steps can't take: WebP files.
 */
public class ImageChecker {

    /**
     * True when the stream starts with a WebP header ("RIFF", four size bytes, "WEBP"); the stream
     * is closed either way. An unreadable stream counts as not WebP.
     */
    public static boolean isWebp(InputStream in) {
        byte[] header = new byte[12];
        int read = 0;
        try {
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
        return read == header.length
                && header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P';
    }
}
