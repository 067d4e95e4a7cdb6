package com.dorsalia.module.main.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /** The ad server's RSA public key (Base64 X.509), shipped in the app's assets. */
    private static final String PUBLIC_KEY_ASSET = "rsa_public_key.txt";

    /**
     * Encrypts data with the ad server's public key (RSA/ECB/PKCS1Padding) and returns it Base64
     * encoded for a URL.
     */
    public static String encrypt(Context context, String data) throws Exception {
        try (InputStream in = context.getAssets().open(PUBLIC_KEY_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] der = Base64.decode(out.toString("UTF-8").trim(), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP | Base64.URL_SAFE);
        }
    }
}
