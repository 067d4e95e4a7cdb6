/*
 * Computes MD5 digests. Byte arrays go through the project's MD5 class and HexEncoder, while files
 * stream through the JDK MessageDigest with hex built by hand. File hashing reports missing paths
 * and failures as an empty string instead of throwing.
 */
package com.dorsalia.lib.instrument.codec;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.codec.internal.HexEncoder;
import com.dorsalia.lib.instrument.codec.internal.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class Md5Util {
    public static byte[] digest(byte[] bs) {
        MD5 md5 = new MD5();
        md5.update(bs);
        return md5.digest();
    }

    public static String md5HexOfString(String s) {
        return md5Hex(s.getBytes(Defaults.charset));
    }

    public static String md5Hex(byte[] bs) {
        return HexEncoder.toHex(digest(bs));
    }

    /**
     * 计算文件的MD5
     *
     * @param filePath 文件路径
     * @return 文件的md5字符串。
     */
    public static String md5OfFile(String filePath) {
        File file = new File(filePath);
        // A missing path or a directory gives "" without opening anything.
        if (!file.exists() || !file.isFile()) {
            return "";
        }

        byte[] b = new byte[2048];
        MessageDigest md5 = null;
        String md5String = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                int len;
                // Reads up to 2048 bytes per pass; only the len bytes actually read are fed to the
                // digest.
                while ((len = in.read(b, 0, 2048)) != -1) {
                    md5.update(b, 0, len);
                }
            } finally {
                in.close();
            }
            byte[] bs = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bs.length; i++) {
                int v = bs[i] & 0xFF;
                // Each byte becomes two lowercase hex digits; values below 16 need a leading zero,
                // e.g. 0x0A gives "0a" rather than "a".
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            md5String = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Still "" if any exception was caught, since md5String is only set after the whole digest
        // is built.
        return md5String;
    }
}
