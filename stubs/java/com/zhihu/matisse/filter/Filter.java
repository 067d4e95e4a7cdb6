// Stand-in for Matisse com.zhihu.matisse.filter.Filter (library not served).
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/** Rejects picked items of its MIME types that do not meet its rule. */
public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    protected abstract Set<MimeType> constraintTypes();

    /** Returns null to accept the item, or why it is refused. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        MimeType type = MimeType.fromName(item.mimeType);
        return type != null && constraintTypes().contains(type);
    }
}
