package com.nhn.pwe.android.common.stickermodule;

import android.graphics.Bitmap;

/**
 * Receives, on the main thread, a sticker set's tab images (selected and normal); an image that
 * could not be had is null. A set whose images failed altogether is reported as failed.
 */
public interface StickerSetDownloadCallback {

    void stickerSetImageLoaded(StickerSet stickerSet, Bitmap bitmapSelected, Bitmap bitmapNormal);

    void stickerSetImageFailed(StickerSet stickerSet);
}
