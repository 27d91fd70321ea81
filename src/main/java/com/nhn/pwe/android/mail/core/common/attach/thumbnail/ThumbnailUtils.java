/*
 * Builds the URLs that Picasso loads attachment thumbnails from. Document types get a
 * document-service URL, image extensions get an attachment-API URL from a string resource, and
 * drive thumbnails get the request type appended. The mailSN, contentSN and thumbnailType query
 * parameters added here are what ThumbnailImageLruCache reads back to find stored copies.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.content.Context;
import android.net.Uri;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class ThumbnailUtils {

    /**
     * The context and configuration are captured once, when the class is first loaded, so
     * ContextProvider must already be set up by then.
     */
    private final static Context context = ContextProvider.getContext();
    private static Configuration configuration = ContextProvider.getConfiguration();

    public static String getAttachmentThumbnailUrl(String filename, int mailSN, String mimeSN,
                                                   int maxWidth, int maxHeight, int start, int end,
                                                   String contentType, int key, int thumbnailType) {
        // The document check runs first, so a name accepted by both checks is treated as a
        // document.
        if (AttachmentUtils.isDocumentThumbnailSupportedType(filename)) {
            return getDocAttachementThumbnailUrl(mailSN, key, maxWidth, maxHeight, thumbnailType);
        }
        else if (AttachmentUtils.isImageExtensionType(filename)) {
           return getImageAttachmentThumbnailUrl(mailSN, mimeSN, maxWidth, maxHeight, start, end, contentType, key, thumbnailType);
        }
        // Any other file type has no thumbnail URL, and callers receive null.
        return null;
    }

    public static String getImageAttachmentThumbnailUrl(int mailSN, String mimeSN,
                                                      int maxWidth, int maxHeight, int start, int end,
                                                      String contentType, int key, int thumbnailType) {
        return context.getString(R.string.thumbnail_url,
                configuration.getAttachmentApiBaseUrl(), mailSN, mimeSN,
                maxWidth, maxHeight, start, end, contentType, key, thumbnailType);
    }

    public static String getDocAttachementThumbnailUrl(int mailSN, int key, int maxWidth, int maxHeight, int thumbnailType) {
        String urlTemplate = configuration.getMailApiBaseUrl();
        String server = configuration.getMailDomain();
        // Same base-URL substitution as LoadRemoteThumbnailTask, so both paths point the document
        // service at the same inner URL.
        urlTemplate = String.format(urlTemplate, server);

        String mailAppHost = "app.mail." + configuration.getMailDomain();
        String docThumbnailUrlTemplate = context.getString(R.string.doc_thumbnail_url, urlTemplate, mailSN, key, mailAppHost);

        // The document-thumbnail host comes from the signed-in account, so an account must be
        // available when this runs.
        String docThumnailServerUrl = "https://" + AccountServiceProvider.getAccountService().getAccount().getDocThumbServer() + "/doc/thumbnail";
        String docId = configuration.getDocThumbnailSourceId();
        // Uri.Builder encodes each query value, so the inner URL travels safely as a single url
        // parameter.
        return Uri.parse(docThumnailServerUrl).buildUpon()
                .appendQueryParameter("sourceId", docId)
                .appendQueryParameter("url", docThumbnailUrlTemplate)
                .appendQueryParameter("maxWidth", Integer.toString(maxWidth))
                .appendQueryParameter("maxHeight", Integer.toString(maxHeight))
                .appendQueryParameter("type", "box")
                .appendQueryParameter("mailSN", Integer.toString(mailSN))
                .appendQueryParameter("contentSN", Integer.toString(key))
                .appendQueryParameter("thumbnailType", Integer.toString(thumbnailType))
                .build().toString();
    }

    public static String getNdriveThumbnailUrl(String thumbnailUrl, int requestType) {
        // Appends with '&', which assumes the drive URL already has a query string. For example,
        // "…?id=5" with type 2 becomes "…?id=5&thumbnailType=2".
        return thumbnailUrl + "&thumbnailType=" + requestType;
    }
}
