package com.nhn.pwe.android.common.stickermodule;

/**
 * Progress of PWEStickerManager.checkMetadata: started, failed with one of the manager's ERR_
 * codes, or completed (true when new metadata was loaded).
 */
public interface PWEStickerManagerMetadataEventListener {

    void metadataDownloadStarted();

    void metadataDownloadError(int error);

    void metadataDownloadCompleted(boolean isCompleted);
}
