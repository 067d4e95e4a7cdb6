package com.dorsalia.module.main.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches a URL on a new background thread and hands the result to a Handler.
 */
public class NetworkUtil {
    private static String TAG = "MicroMsg.NetworkUtil";

    /**
     * Type 5 fetches raw bytes under the key "imgdata"; any other type fetches text under
     * "result". The message's what is always the type.
     */
    static class FetchTask extends Thread {
        private Handler handler;
        private String url;
        private int type;

        public FetchTask(Handler handler, String url, int type) {
            this.handler = handler;
            this.url = url;
            this.type = type;
        }

        /**
         * A status of 300 or higher, redirects included, disconnects and returns null. run still
         * sends a message, with a null byte array.
         */
        private static byte[] fetchBytes(String str) throws Exception {
            URL url = new URL(str);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            if (httpURLConnection == null) {
                String str2 = NetworkUtil.TAG;
            }
            if (httpURLConnection.getResponseCode() >= 300) {
                httpURLConnection.disconnect();
                String str3 = NetworkUtil.TAG;
                return null;
            }
            byte[] readStream = readStream(httpURLConnection.getInputStream());
            httpURLConnection.disconnect();
            return readStream;
        }

        /**
         * Reads in 1024-byte chunks until end of stream, then closes the input stream.
         */
        private static byte[] readStream(InputStream inputStream) throws IOException {
            byte[] bArr = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(bArr);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    inputStream.close();
                    return byteArray;
                }
            }
        }

        @Override
        public void run() {
            if (this.type == 5) {
                try {
                    byte[] fetchBytes = fetchBytes(this.url);
                    Message obtain = Message.obtain();
                    obtain.what = this.type;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("imgdata", fetchBytes);
                    obtain.setData(bundle);
                    this.handler.sendMessage(obtain);
                } catch (Exception e) {
                    Log.e(NetworkUtil.TAG, String.valueOf(e.getMessage()));
                    Message obtain = Message.obtain();
                    obtain.what = this.type;
                    this.handler.sendMessage(obtain);
                }
            } else {
                HttpsURLConnection httpsURLConnection = null;
                try {
                    // The cast requires an HTTPS URL. Any other URL throws ClassCastException,
                    // which is caught and logged, so the handler never hears back.
                    httpsURLConnection = (HttpsURLConnection) new URL(this.url).openConnection();
                    httpsURLConnection.setAllowUserInteraction(false);
                    httpsURLConnection.setInstanceFollowRedirects(true);
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.connect();
                    // Only status 200 sends a message; every other status sends nothing.
                    if (httpsURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpsURLConnection.getInputStream();
                        // ISO-8859-1 maps each byte to one char, so decoding never fails.
                        // Multi-byte text, however, arrives undecoded. Every line, including the
                        // last, ends in "\n".
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                            sb.append("\n");
                        }
                        inputStream.close();
                        String sb2 = sb.toString();
                        String str = NetworkUtil.TAG;
                        Message obtain2 = Message.obtain();
                        obtain2.what = this.type;
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("result", sb2);
                        obtain2.setData(bundle2);
                        this.handler.sendMessage(obtain2);
                    }
                } catch (Exception e2) {
                    Log.e(NetworkUtil.TAG, String.valueOf(e2.getMessage()));
                } finally {
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Each call starts its own thread. The message is handled on the Handler's looper.
     */
    public static void fetch(Handler handler, String str, int i) {
        new FetchTask(handler, str, i).start();
    }
}
