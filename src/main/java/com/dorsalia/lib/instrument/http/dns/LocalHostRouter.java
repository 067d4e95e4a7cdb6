package com.dorsalia.lib.instrument.http.dns;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests for the placeholder hosts the app names (*.example: CDN, images, static files) to
 * the server of the app's one setting, the system property "elf.server.url" (default this
 * machine, as ServerUrls), keeping path and query, and so are the outside services whose part the
 * stand-in plays (Sogou's reverse image search, the card's Douyin link resolver) and the picture
 * hosts the message centre puts in front of post and comment pictures. No request leaves this
 * machine.
 */
public final class LocalHostRouter implements Interceptor {
    private final HttpUrl server = HttpUrl.parse(System.getProperty("elf.server.url", "http://127.0.0.1:8080/"));

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (server != null && (url.host().endsWith(".example") || url.host().equals("pic.sogou.com")
                || url.host().equals("www.shulijp.com") || url.host().equals("elf-deco.img.dorsalia.com")
                || url.host().equals("elf.static.dorsalia.com"))) {
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
