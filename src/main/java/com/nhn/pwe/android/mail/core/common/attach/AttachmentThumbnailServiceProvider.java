/*
 * The one synchronized getter builds the service on its first call and returns that same instance
 * afterwards. The thumbnail cache comes from ThumbnailServiceProvider.getThumbnailLruCache, so the
 * service shares it with any other user of that getter.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailService;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;

/**
 * Hands out the one AttachmentThumbnailService, built on first request over the shared thumbnail
 * cache and the attachment stores.
 */
public class AttachmentThumbnailServiceProvider {

    private static AttachmentThumbnailService attachmentThumbnailService;

    private AttachmentThumbnailServiceProvider() {
    }

    public static synchronized AttachmentThumbnailService getAttachmentThumbnailService() {
        if (attachmentThumbnailService == null) {
            // The context, the configuration and every store are read here, on the first call
            // only, so those providers must be ready before it. Later changes to them do not reach
            // the built service.
            attachmentThumbnailService = new AttachmentThumbnailService(ThumbnailServiceProvider.getThumbnailLruCache(),
                    new ThumbnailService(ContextProvider.getContext()),
                    new NoScaleDriveTumbnailService(),
                    MailLocalStoreProvider.getMailAttachmentLocalStore(),
                    MailRemoteStoreProvider.getAttachmentRemoteStore(),
                    MailRemoteStoreProvider.getDocAttachmentRemoteStore(),
                    ContextProvider.getConfiguration());
        }
        return attachmentThumbnailService;
    }
}
