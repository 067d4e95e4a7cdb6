/*
 * Checks whether a stream starts with a WebP header: bytes 0–3 must read RIFF and bytes 8–11 must
 * read WEBP, while bytes 4–7 are ignored. The check consumes those bytes, and a short read or an
 * IOException gives false.
 */
package com.dorsalia.module.main.util;

import java.io.IOException;
import java.io.InputStream;

public class WebpUtils {
    public static boolean isWebp(InputStream stream) {
        byte[] header = new byte[12];
        boolean headerEqual = false;
        try {
            if (stream.read(header, 0, 12) == 12) {
                String h = new String(header, 0, 4, "US-ASCII");
                String he = new String(header, 8, 4, "US-ASCII");
                if ("RIFF".equals(h) && "WEBP".equals(he)) {
                    headerEqual = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return headerEqual;
    }
}
