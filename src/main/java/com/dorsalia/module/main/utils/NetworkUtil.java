/*
 * Fetches a URL on a new thread and delivers the result to a Handler as a Message whose what
 * equals the requested type. Type 5 reads the raw response bytes into the "imgdata" bundle entry;
 * every other type makes a GET over HttpsURLConnection and puts the body text under "result".
 * FetchTask owns its connection and closes it on each path shown.
 */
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

public class NetworkUtil {
    private static String TAG = "MicroMsg.NetworkUtil";

    /**
     * Each fetch call creates and starts a new thread; the Handler decides which thread handles
     * the message.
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

        private static byte[] fetchBytes(String address) throws Exception {
            URL url = new URL(address);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Any status of 300 or above yields null bytes, so the message is still sent, with a
            // null "imgdata" entry.
            if (httpURLConnection.getResponseCode() >= 300) {
                httpURLConnection.disconnect();
                return null;
            }
            byte[] bytes = readStream(httpURLConnection.getInputStream());
            httpURLConnection.disconnect();
            return bytes;
        }

        private static byte[] readStream(InputStream inputStream) throws IOException {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies the stream in chunks of up to 1024 bytes until read returns −1, then closes
            // both streams and returns everything collected.
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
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
            // Only type 5 takes the byte path; any other value goes to the HTTPS text branch.
            if (this.type == 5) {
                try {
                    byte[] bytes = fetchBytes(this.url);
                    Message message = Message.obtain();
                    message.what = this.type;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("imgdata", bytes);
                    message.setData(bundle);
                    this.handler.sendMessage(message);
                } catch (Exception e) {
                    // On an exception the handler still gets a message with the same what but no
                    // data bundle.
                    Log.e(NetworkUtil.TAG, String.valueOf(e.getMessage()));
                    Message message = Message.obtain();
                    message.what = this.type;
                    this.handler.sendMessage(message);
                }
            } else {
                HttpsURLConnection httpsURLConnection = null;
                try {
                    // The cast throws ClassCastException for a non-HTTPS URL; it is caught below,
                    // and in that case no message is sent.
                    httpsURLConnection = (HttpsURLConnection) new URL(this.url).openConnection();
                    httpsURLConnection.setAllowUserInteraction(false);
                    httpsURLConnection.setInstanceFollowRedirects(true);
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.connect();
                    // Only status 200 sends a message; any other status sends nothing, so the
                    // handler cannot tell it apart from a request still in progress.
                    if (httpsURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpsURLConnection.getInputStream();
                        // ISO-8859-1 maps each byte to one char; lines are joined with "\n" and a
                        // trailing newline, whatever line endings the body used.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                            sb.append("\n");
                        }
                        inputStream.close();
                        Message message = Message.obtain();
                        message.what = this.type;
                        Bundle bundle = new Bundle();
                        bundle.putString("result", sb.toString());
                        message.setData(bundle);
                        this.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Log.e(NetworkUtil.TAG, String.valueOf(e.getMessage()));
                } finally {
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Returns at once; the result arrives later through handler.
     */
    public static void fetch(Handler handler, String url, int type) {
        new FetchTask(handler, url, type).start();
    }
}
