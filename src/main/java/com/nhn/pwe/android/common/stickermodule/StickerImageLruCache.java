/*
 * Implements Picasso's Cache as two tiers, an in-memory LruCache in front of PNG files kept by
 * StickerImageStorage. The memory tier is keyed by the full request URI, while the file tier is
 * keyed by the sticker id taken from that URI's last path segment. size, clear and clearKeyUri act
 * only on the memory tier.
 */
package com.nhn.pwe.android.common.stickermodule;

import android.graphics.Bitmap;
import android.net.Uri;

import com.nhn.pwe.log.PWELog;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 스티커만을 위한 캐시 build-in lru memory cache (cache) + png file cache
 */

public class StickerImageLruCache implements Cache {
    private static final String TAG = PWEStickerManager.class.getSimpleName();
    private final LruCache memoryCache;
    private final StickerImageStorage stickerImageStorage;

    public StickerImageLruCache(final LruCache cache, final StickerImageStorage storage) {
        this.memoryCache = cache;
        this.stickerImageStorage = storage;
    }

    @Override
    public Bitmap get(final String key) {
        Bitmap value = memoryCache.get(key);

        if (value != null) {
            PWELog.debug(TAG, "bitmap load from cache = {}", key);
            return value;
        }

        // On a memory miss, fall back to the stored file; returning null here tells Picasso the
        // image must be fetched.
        String stickerId = getStickerId(key);
        String stickerImagePath = stickerImageStorage.getStickerImagePath(stickerId);
        File file = new File(stickerImagePath);

        if (!file.exists()) {
            return null;
        }

        value = stickerImageStorage.getBitmap(stickerImagePath);

        // A file that exists but cannot be decoded is deleted, so later misses don't keep
        // rereading it.
        if (value == null) {
            file.delete();
            return null;
        }

        // Put the decoded file into memory so the next lookup is served by the first tier.
        memoryCache.set(key, value);
        return value;
    }

    private String getStickerId(String key) {
        // A key whose path ends in /set/123 yields "123", trimmed of surrounding whitespace; this
        // becomes the file name.
        Uri uri = Uri.parse(key);
        String stickerId = uri.getLastPathSegment();
        stickerId = StringUtils.trim(stickerId);
        return stickerId;
    }

    @Override
    public void set(final String key, Bitmap value) {
        final String stickerId = getStickerId(key);
        stickerImageStorage.saveBitmap(stickerId, value);
        // lru
        memoryCache.set(key, value);
    }

    @Override
    public int size() {
        return memoryCache.size();
    }

    @Override
    public int maxSize() {
        return memoryCache.maxSize();
    }

    @Override
    public void clear() {
        memoryCache.clear();
    }

    @Override
    public void clearKeyUri(final String s) {
        memoryCache.clearKeyUri(s);
    }
}
