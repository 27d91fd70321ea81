package com.nhn.pwe.android.mail.core.common.front;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory under their keys, up to a total size in bytes; the least recently used
 * go first.
 */
public class ImageLruCache extends LruCache<String, Bitmap> {

    public ImageLruCache(int maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
