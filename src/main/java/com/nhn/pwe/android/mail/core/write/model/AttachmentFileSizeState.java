/*
 * Tracks the size budget of a draft's attachments under limits read once from Configuration:
 * normal attachments share one total size cap, while big files are limited by per-file size and by
 * count. addAttachFile may first turn a normal attachment into a big file when it would push the
 * combined total past the cap, then checks it and records it in the matching bucket.
 * removeAttachFile subtracts from the bucket chosen by the model's current type. Counters and the
 * getters that read them are synchronized on the instance.
 */
package com.nhn.pwe.android.mail.core.write.model;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;

public class AttachmentFileSizeState {
    protected long maxTotalFileSize;

    protected long maxBigFileSize;

    protected long maxBigFileCount;

    /**
     * Holds the sum of normal attachments only; big files are counted in the two fields below.
     */
    private long currentTotalFileSize;

    private long currentTotalBigFileSize;

    private int currentTotalBigFileCount;

    private boolean bigfileUse;

    public AttachmentFileSizeState(Configuration configuration) {
        this.maxTotalFileSize = configuration.getAttachFileMaxSize();
        this.maxBigFileSize = configuration.getBigFileMaxSize();
        this.maxBigFileCount = configuration.getBigFileMaxCount();
        this.bigfileUse = configuration.isBigFileUse();
    }

    public synchronized AddFileResult addAttachFile(AttachmentModel model) {
        chageBigFileIfTotalFileSizeOverflow(model);
        if (model.getAttachmentType() == AttachmentType.TYPE_NORMAL) {
            return addFile(model.getDecodedContentSize());
        } else {
            return addBigFile(model.getDecodedContentSize());
        }
    }

    private void chageBigFileIfTotalFileSizeOverflow(AttachmentModel model) {
        // The trigger uses the combined normal-plus-big total, while addFile checks only the
        // normal total. With a cap of 10, normal 4 and big 5, adding a normal 2 gives 11 > 10, so
        // it becomes a big file if big files are enabled; otherwise addFile accepts it, since 4 +
        // 2 = 6.
        if (model.getAttachmentType() == AttachmentType.TYPE_NORMAL && (getTotalFileSize() + model.getDecodedContentSize()) > maxTotalFileSize && bigfileUse) {
            // The model is changed in place, so a later removeAttachFile sees the big-file type
            // and routes to removeBigFile.
            model.setAttachmentType(AttachmentType.TYPE_BIG_FILE);
        }
    }

    public synchronized void removeAttachFile(AttachmentModel model) {
        if (model.getAttachmentType() == AttachmentType.TYPE_NORMAL) {
            removeFile(model.getDecodedContentSize());
        } else {
            removeBigFile(model.getDecodedContentSize());
        }
    }

    private synchronized AddFileResult addFile(long fileSize) {
        if (fileSize < 0) {
            return AddFileResult.OVERFLOW_BIG_FILE_SIZE;
        }

        if (currentTotalFileSize + fileSize > maxTotalFileSize) {
            return AddFileResult.OVERFLOW_TOTAL_FILE_SIZE;
        }

        currentTotalFileSize += fileSize;
        return AddFileResult.SUCCESS;
    }

    private synchronized void removeFile(long fileSize) {
        // Clamped at zero so removing a model that was never added cannot drive the total
        // negative.
        this.currentTotalFileSize -= fileSize;
        if (this.currentTotalFileSize < 0) {
            this.currentTotalFileSize = 0;
        }
    }

    private synchronized AddFileResult addBigFile(long fileSize) {
        if (fileSize < 0) {
            return AddFileResult.OVERFLOW_BIG_FILE_SIZE;
        }

        if (fileSize > maxBigFileSize) {
            return AddFileResult.OVERFLOW_BIG_FILE_SIZE;
        }

        // The running big-file size total is not compared against any limit; only this count and
        // the per-file size are checked.
        if ((currentTotalBigFileCount + 1) > maxBigFileCount) {
            return AddFileResult.OVERFLOW_TOTAL_BIG_FILE_COUNT;
        }

        currentTotalBigFileCount++;
        currentTotalBigFileSize += fileSize;
        return AddFileResult.SUCCESS;
    }

    private synchronized void removeBigFile(long fileSize) {
        currentTotalBigFileSize -= fileSize;
        currentTotalBigFileCount--;
        if (this.currentTotalBigFileSize < 0) {
            this.currentTotalBigFileSize = 0;
        }
        if (this.currentTotalBigFileCount < 0) {
            this.currentTotalBigFileCount = 0;
        }
    }

    public synchronized long getTotalFileSize() {
        return currentTotalFileSize + currentTotalBigFileSize;
    }

    public synchronized long getCurrentTotalFileSize() {
        return currentTotalFileSize;
    }

    public synchronized long getCurrentTotalBigFileSize() {
        return currentTotalBigFileSize;
    }

    public synchronized int getCurrentTotalBigFileCount() {
        return currentTotalBigFileCount;
    }

    public long getMaxBigFileCount() {
        return maxBigFileCount;
    }

    public long getMaxTotalFileSize() {
        return maxTotalFileSize;
    }

    public long getMaxBigFileSize() {
        return maxBigFileSize;
    }
}
