package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of thumbnail bitmaps, sized in kilobytes of bitmap memory.
 */
public class ThumbnailLruCache<K> extends LruCache<K, Bitmap> {

    public ThumbnailLruCache(int maxSizeInKiloBytes) {
        super(maxSizeInKiloBytes);
    }

    @Override
    protected int sizeOf(K key, Bitmap value) {
        return Math.max(1, value.getByteCount() / 1024);
    }
}
