/*
 * Downloads an attachment thumbnail from the server and stores it locally. The task first looks up
 * the attachment's AttachInfo. Document types go to the document-thumbnail service, using a URL
 * built from the mail API base and domain. Everything else is fetched from the attachment store by
 * MIME part and byte range. A decoded bitmap is saved with insertOrUpateAttachmentBitmap, so
 * LoadLocalThumbnailTask and ThumbnailImageLruCache can later serve it without the network.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.utils.ImageUtils;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentRemoteStore;
import com.nhn.pwe.android.mail.core.list.attach.store.DocAttachmentRemoteStore;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;

import retrofit.client.Response;

public class LoadRemoteThumbnailTask extends MailTask<Void, Void, Bitmap> {

    private final AttachmentLocalStore attachmentLocalStore;
    private final AttachmentRemoteStore attachmentRemoteStore;
    private final DocAttachmentRemoteStore docAttachmentRemoteStore;
    private final Configuration configuration;
    /**
     * Package-visible, unlike the other fields, so code in this package can read the key and
     * request type of a running task.
     */
    final ThumbnailCacheKey cacheKey;
    private final int contentSN;
    final int requestType;

    public LoadRemoteThumbnailTask(AttachmentLocalStore attachmentLocalStore,
                                   AttachmentRemoteStore attachmentRemoteStore,
                                   DocAttachmentRemoteStore docAttachmentRemoteStore,
                                   Configuration configuration,
                                   ThumbnailCacheKey cacheKey,
                                   int contentSN,
                                   int requestType) {
        this.attachmentLocalStore = attachmentLocalStore;
        this.attachmentRemoteStore = attachmentRemoteStore;
        this.docAttachmentRemoteStore = docAttachmentRemoteStore;
        this.configuration = configuration;
        this.cacheKey = cacheKey;
        this.contentSN = contentSN;
        this.requestType = requestType;
    }

    @Override
    protected Bitmap doTaskInBackground(Void... voids) throws MailException {

        // The mail serial comes from the cache key but the content serial from the separate field,
        // so the two must agree with each other.
        AttachInfo attachInfo = attachmentLocalStore.getAttachInfo(cacheKey.getMailSN(), contentSN);
        // Without AttachInfo there is no filename or byte range to request, so the task fails as
        // an invalid parameter before any network call.
        if(attachInfo == null) {
            setTaskFailed(MailResultCode.RESULT_FAIL_INVALID_PARAMETER);
            return null;
        }

        Response response = null;
        Bitmap bitmap = null;
        try {

            if(AttachmentUtils.isDocumentThumbnailSupportedType(attachInfo.getFilename())) {
                String urlTemplate = configuration.getMailApiBaseUrl();
                String server = configuration.getMailDomain();
                // The configured base URL is a format template, and the mail domain is substituted
                // into it, e.g. a template with one %s and domain d yields the base for d.
                urlTemplate = String.format(urlTemplate, server);

                String mailAppHost = "app.mail." + configuration.getMailDomain();
                Context context = ContextProvider.getContext();
                // Builds the URL the document service will call back to fetch the attachment, from
                // the base URL, mail and content serials and the app host.
                String docThumbnailUrlTemplate = context.getResources().getString(R.string.doc_thumbnail_url,
                        urlTemplate, cacheKey.getMailSN(), cacheKey.getContentSN(), mailAppHost);

                // Parsing it as a URL rejects a malformed template early; MalformedURLException is
                // an IOException, so it lands in the server-error path below.
                URL docThumbnailUrl = new URL(docThumbnailUrlTemplate);
                response = docAttachmentRemoteStore.getDocAttachmentThumbnail(configuration.getDocThumbnailSourceId(),
                        docThumbnailUrl.toString(), cacheKey.getWidth(), cacheKey.getHeight(), "box");
            } else {
                // Non-document attachments are requested by MIME part plus content offset and
                // size, so the server can cut the part out of the message.
                response = attachmentRemoteStore.getAttachmentThumbnail(cacheKey.getMailSN(),
                        attachInfo.getMimeSN(), cacheKey.getWidth(), cacheKey.getHeight(), attachInfo.getContentOffset(),
                        attachInfo.getContentSize(), attachInfo.getContentType());
            }

            InputStream in = response.getBody().in();
            byte[] body;
            try {
                // The whole body is buffered before decoding, and the finally block closes the
                // stream even when the read fails.
                body = IOUtils.toByteArray(in);
            } finally {
                in.close();
            }
            // Decoding can yield null for bytes that are not an image. That is not treated as a
            // failure, but nothing is cached.
            bitmap = ImageUtils.getBitmapFromBytes(body, null);

            if(bitmap != null) {
                // Persisting under requestType, mail serial and content serial is what lets later
                // local lookups skip the download.
                attachmentLocalStore.insertOrUpateAttachmentBitmap(requestType, cacheKey.getMailSN(), cacheKey.getContentSN(), bitmap);
            }
        } catch (IOException e) {
            // Only I/O errors are mapped to a server-error result. Runtime exceptions from the
            // stores or decoding propagate out of the task.
            setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
        }

        return bitmap;
    }

    /**
     * Percent-encodes like JavaScript's encodeURIComponent: spaces become %20, and ! ' ( ) ~ stay
     * as they are. For example, "a b(1)" becomes "a%20b(1)". If UTF-8 were unsupported, the input
     * would be returned unchanged.
     */
    public static String encodeURIComponent(String value) {

        try {
            // URLEncoder produces form encoding, which turns spaces into '+', so '+' is rewritten
            // to %20 first. A literal plus in the input is already %2B and is not touched, e.g.
            // "a+b c" becomes "a%2Bb%20c".
            value = URLEncoder.encode(value, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // skip
        }

        return value;
    }
}
