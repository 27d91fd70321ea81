/*
 * Each getter is synchronized and builds its instance once. The thumbnail and read Picassos come
 * from the same builder, so they are configured alike but are separate instances with separate
 * memory caches. The write Picasso instead uses a plain LRU cache without the attachment store.
 * All three add the video request handler.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.content.Context;

import com.nhn.pwe.android.mail.core.common.attach.VedeoRequestHandler;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * Hands out the shared thumbnail caches and Picasso instances, each built on first request:
 * the list / read Picasso reads remote attachment thumbnails through the local attachment store,
 * the write Picasso loads local images and video frames for the attachments being written.
 */
public class ThumbnailServiceProvider {

    private static ThumbnailLruCache<ThumbnailCacheKey> thumbnailLruCache;

    private static Picasso thumbnailPicasso;

    private static Picasso readThumbnailPicasso;

    private static Picasso writeThumbnailPicasso;

    private ThumbnailServiceProvider() {
    }

    /**
     * An eighth of the heap, in kilobytes.
     */
    public static synchronized ThumbnailLruCache<ThumbnailCacheKey> getThumbnailLruCache() {
        if (thumbnailLruCache == null) {
            // For example, a 256 MB heap gives 262144 KB, so the cache holds 32768 KB.
            int maxKiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // The limit is in kilobytes, matching ThumbnailLruCache.sizeOf, which counts each
            // bitmap in kilobytes with a minimum of 1.
            thumbnailLruCache = new ThumbnailLruCache<>(maxKiloBytes / 8);
        }
        return thumbnailLruCache;
    }

    public static synchronized Picasso getThumbnailPicasso() {
        if (thumbnailPicasso == null) {
            thumbnailPicasso = buildAttachmentPicasso();
        }
        return thumbnailPicasso;
    }

    public static synchronized Picasso getReadThumbnailPicasso() {
        if (readThumbnailPicasso == null) {
            readThumbnailPicasso = buildAttachmentPicasso();
        }
        return readThumbnailPicasso;
    }

    public static synchronized Picasso getWriteThumbnailPicasso() {
        if (writeThumbnailPicasso == null) {
            Context context = ContextProvider.getContext();
            writeThumbnailPicasso = new Picasso.Builder(context)
                    .memoryCache(new LruCache(context))
                    .addRequestHandler(new VedeoRequestHandler())
                    .build();
        }
        return writeThumbnailPicasso;
    }

    /**
     * Each call builds a new LruCache, so the thumbnail and read Picassos never share
     * memory-cached images.
     */
    private static Picasso buildAttachmentPicasso() {
        Context context = ContextProvider.getContext();
        return new Picasso.Builder(context)
                .memoryCache(new ThumbnailImageLruCache(MailLocalStoreProvider.getMailAttachmentLocalStore(),
                        new LruCache(context)))
                .addRequestHandler(new VedeoRequestHandler())
                .build();
    }
}
