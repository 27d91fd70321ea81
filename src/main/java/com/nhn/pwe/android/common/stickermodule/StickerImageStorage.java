/*
 * Stores sticker bitmaps as PNG files named by sticker id in a "stickers" folder inside the app's
 * private files directory, and decodes them back. The cache layer uses getStickerImagePath,
 * getBitmap(String) and saveBitmap(String, Bitmap); the Sticker overloads resolve the same path
 * from the sticker's id. An existing file is never overwritten.
 */
package com.nhn.pwe.android.common.stickermodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nhn.pwe.log.PWELog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.commons.io.IOUtils;

public class StickerImageStorage {
    private static final String TAG = PWEStickerManager.class.getSimpleName();
    private final Context context;
    private final String storePath;
    private final Executor executor;
    private static final String DEFAULT_EXTENSION = ".png";

    public StickerImageStorage(final Context context, final Executor executor) {
        this.context = context;
        // Resolved once at construction, giving <filesDir>/stickers; the folder itself is created
        // on the first save.
        this.storePath = context.getFilesDir().getAbsolutePath() + File.separator + "stickers";
        this.executor = executor;
    }

    /**
     * Writes the sticker's image as PNG unless a file for its id already exists; I/O errors are
     * logged, not thrown.
     */
    public void saveBitmap(final Sticker sticker, Bitmap bitmap) {
        FileOutputStream fos = null;
        String filepath = getStickerImagePath(sticker.getId());
        File file = new File(filepath);

        if (file.exists()) {
            IOUtils.closeQuietly(fos);
            return;
        }
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 75 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);

        } catch (FileNotFoundException e) {
            PWELog.error(TAG, "fileNotFound... {}", filepath);
        } catch (IOException e) {
            PWELog.error(TAG, "fileSaveError... {}", filepath);
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    public void saveBitmap(final String stickerId, Bitmap bitmap) {
        FileOutputStream fos = null;
        String filepath = getStickerImagePath(stickerId);
        File file = new File(filepath);
        try {
            if (file.exists()) {
                return;
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            // compress returns false when encoding fails; the empty or partial file is then
            // deleted so a later read doesn't find it, and the same cleanup runs on I/O
            // exceptions.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos)) {
                PWELog.error(TAG, "fileSaveError... {}", filepath);
                file.delete();
            }

        } catch (FileNotFoundException e) {
            PWELog.error(TAG, "fileNotFound... {}", filepath);
            file.delete();
        } catch (IOException e) {
            PWELog.error(TAG, "fileSaveError... {}", filepath);
            file.delete();
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    public Bitmap getBitmap(final Sticker sticker) {
        String filepath = getStickerImagePath(sticker.getId());
        return getBitmap(filepath);
    }

    public Bitmap getBitmap(final String filepath) {
        // Returns null when the file is missing or can't be decoded, which the cache treats as a
        // miss.
        return BitmapFactory.decodeFile(filepath);
    }

    public String getStickerImagePath(final String stickerImageName) {
        // For id "123" this gives <storePath>/123.png.
        return storePath + File.separator + stickerImageName + DEFAULT_EXTENSION ;
    }
}
