package com.nhn.pwe.android.common.stickermodule;

import android.graphics.Bitmap;

/**
 * Receives, on the main thread, a sticker set's tab images (selected and normal); an image that
 * could not be had is null.
 */
public interface StickerSetDownloadCallback {

    void stickerSetImageLoaded(StickerSet stickerSet, Bitmap bitmapSelected, Bitmap bitmapNormal);
}
