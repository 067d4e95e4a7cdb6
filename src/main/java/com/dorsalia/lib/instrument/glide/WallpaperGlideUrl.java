/*
 * GlideUrl whose cache key drops a variable path piece from URLs on two fixed hosts, so URLs that
 * differ only in that piece share a cache entry. getCacheKey picks the host, extractPath takes the
 * text between the host and the next marker segment, and that text is removed from the URL. With
 * no matching host or an empty piece, Glide's own key is used.
 */
package com.dorsalia.lib.instrument.glide;

import com.dorsalia.lib.instrument.utils.StringUtils2;

public class WallpaperGlideUrl extends com.bumptech.glide.load.model.GlideUrl {

    private String originalUrl;
    private String resolvedUrl;
    private String elfBaseUrl = "http://content.example";
    private String liveBaseUrl = "http://video.example";
    private String elfPathSegment = "/content/";
    private String liveWallpaperSegment = "live-wallpaper/";

    public WallpaperGlideUrl(String url) {
        super(url);
        this.originalUrl = url;
    }

    /**
     * 从原始url中截取路径字符串
     *
     * @param base 基础路径
     * @param segment 片段
     * @return 路径
     */
    private String extractPath(final String base,final String segment) {
        int baseIndex = originalUrl.indexOf(base);
        // The marker is searched only after the base, so marker text inside the base is never
        // matched.
        int segmentIndex = baseIndex < 0 ? -1 : originalUrl.indexOf(segment, baseIndex + base.length());
        if (baseIndex < 0 || segmentIndex < 0) {
            return null;
        }

        // Example: for the content host followed by "/abc/content/x.jpg" this returns "/abc",
        // leaving the host followed by "/content/x.jpg" as the key.
        return originalUrl.substring(baseIndex + base.length(), segmentIndex);
    }

    @Override
    public String getCacheKey() {
        if (originalUrl.contains(elfBaseUrl)) {
            String path = this.extractPath(elfBaseUrl, elfPathSegment);
            if (StringUtils2.isEmpty(path)) {
                return super.getCacheKey();
            }

            // replace removes every occurrence of the piece, not only the first.
            this.resolvedUrl = originalUrl.replace(path, "");
            return this.resolvedUrl;
        }

        if (originalUrl.contains(liveBaseUrl)) {
            String path = this.extractPath(liveBaseUrl, liveWallpaperSegment);
            if (StringUtils2.isEmpty(path)) {
                return super.getCacheKey();
            }

            this.resolvedUrl = originalUrl.replace(path, "");
            return resolvedUrl;
        }
        return super.getCacheKey();
    }


}
