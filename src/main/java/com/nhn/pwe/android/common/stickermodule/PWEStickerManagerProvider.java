/*
 * Each getter is synchronized on the class and builds its object once, so concurrent first calls
 * still produce a single instance. The manager and the sticker Picasso are built over the same
 * storage, which is created on demand by whichever getter comes first.
 */
package com.nhn.pwe.android.common.stickermodule;

import android.content.Context;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Hands out the one sticker manager, its image storage and the Picasso that draws stickers
 * (memory first, then the stored files), each built on first request over one worker thread.
 */
public class PWEStickerManagerProvider {

    /**
     * There is one worker thread, shared by the storage and the manager, so their background tasks
     * run one at a time in submission order.
     */
    private static Executor executor;

    private static StickerImageStorage stickerImageStorage;

    private static PWEStickerManager stickerManager;

    private static Picasso stickerPicasso;

    private PWEStickerManagerProvider() {
    }

    private static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public static synchronized StickerImageStorage getStickerImageStorage() {
        if (stickerImageStorage == null) {
            stickerImageStorage = new StickerImageStorage(ContextProvider.getContext(), getExecutor());
        }
        return stickerImageStorage;
    }

    public static synchronized PWEStickerManager getInstance() {
        if (stickerManager == null) {
            stickerManager = new PWEStickerManager(getExecutor(), getStickerImageStorage());
        }
        return stickerManager;
    }

    public static synchronized Picasso getStickerPicasso() {
        if (stickerPicasso == null) {
            Context context = ContextProvider.getContext();
            stickerPicasso = new Picasso.Builder(context)
                    .memoryCache(new StickerImageLruCache(new LruCache(context), getStickerImageStorage()))
                    .build();
        }
        return stickerPicasso;
    }
}
