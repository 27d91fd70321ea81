package com.nhn.pwe.android.mail.core.common.attach;

import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;

/**
 * Bus event asking the screen's presenter for an attachment thumbnail: the cache key names the
 * mail, the content and the size; the attachment model is set when the file is local (writing).
 */
public class AttachmentThumbnailEvent {

    private final ThumbnailCacheKey cacheKey;

    private final AttachmentModel attachmentModel;

    public AttachmentThumbnailEvent(ThumbnailCacheKey cacheKey, AttachmentModel attachmentModel) {
        this.cacheKey = cacheKey;
        this.attachmentModel = attachmentModel;
    }

    public ThumbnailCacheKey getCacheKey() {
        return cacheKey;
    }

    public AttachmentModel getAttachmentModel() {
        return attachmentModel;
    }
}
