/*
 * Callbacks through which the presenter pushes the loaded cursor, cache changes and finished
 * thumbnails to the screen. EMPTY does nothing and is held by the presenter while no screen is
 * attached, so late callbacks are dropped.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;

public interface GalleryPickerContainerInterface {
    public void onGalleryDataLoaded(Cursor data);

    public void onImageCacheChanged(ImageLruCache imageLruCache);

    public void onThumbnailLoaded(long recordID);

    public static GalleryPickerContainerInterface EMPTY =
            new GalleryPickerContainerInterface() {

                @Override
                public void onGalleryDataLoaded(Cursor data) {}

                @Override
                public void onImageCacheChanged(ImageLruCache imageLruCache) {}

                @Override
                public void onThumbnailLoaded(long recordID) {}
            };
}
