package com.nhn.pwe.android.common.stickermodule;

/**
 * Progress of one sticker image's download: started, failed with one of PWEStickerManager's ERR_
 * codes, or completed.
 */
public interface PWEStickerManagerDownloadEventListener {

    void stickerDownloadStarted();

    void stickerDownloadError(int error);

    void stickerDownloadCompleted(boolean isCompleted);
}
