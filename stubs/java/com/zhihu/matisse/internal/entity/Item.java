// Stand-in for Matisse com.zhihu.matisse.internal.entity.Item (library not served).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** A picked media item: Uri, MIME type, size in bytes and (videos) duration in ms. */
public class Item {
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration;

    public Item(Uri uri, String mimeType, long size, long duration) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
    }

    public Uri getContentUri() {
        return uri;
    }
}
