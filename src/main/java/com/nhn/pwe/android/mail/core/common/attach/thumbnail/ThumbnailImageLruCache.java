/*
 * Picasso Cache that puts the app's attachment store behind an in-memory cache. Keys are image
 * URIs. A memory hit is returned at once. An http(s) key carrying mailSN and contentSN query
 * parameters falls back to AttachmentLocalStore, and a found bitmap is promoted into memory. set
 * writes such keys through to the store as well, so thumbnails survive after memory is cleared.
 * Size, clearing and key removal simply delegate to the wrapped cache.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.graphics.Bitmap;
import android.net.Uri;

import com.nhn.pwe.android.mail.core.list.attach.model.AttachmentInfomationData;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.log.PWELog;
import com.squareup.picasso.Cache;

import org.apache.commons.lang3.StringUtils;

public class ThumbnailImageLruCache implements Cache {

    private static final String TAG = "SJS";
    private final Cache cache;
    private final AttachmentLocalStore attachmentLocalStore;

    public ThumbnailImageLruCache(AttachmentLocalStore attachmentLocalStore, Cache cache) {
        this.attachmentLocalStore = attachmentLocalStore;
        this.cache = cache;
    }

    @Override
    public Bitmap get(String key) {
        Bitmap bitmap = cache.get(key);

        if(bitmap != null) {
            PWELog.debug(TAG, "bitmap from cache = {}", key);
            return bitmap;
        }

        // Keys are trimmed before parsing, so stray whitespace around a URL does not hide its
        // scheme.
        Uri uri = Uri.parse(StringUtils.trim(key));
        // Non-http keys, such as local files, live only in memory, so a memory miss is final.
        if(!isRemoteFileUri(uri.getScheme())) {
            return null;
        }

        String mailSN = uri.getQueryParameter("mailSN");
        String contentSN = uri.getQueryParameter("contentSN");
        // Remote URLs without both serials did not come from mail attachments, and there is no
        // stored copy to look for.
        if(!fromMail(mailSN, contentSN)) {
            return bitmap;
        }

        // The thumbnailType parameter must be present and numeric here; otherwise Integer.parseInt
        // throws out of get.
        int requestType = Integer.parseInt(uri.getQueryParameter("thumbnailType"));

        AttachmentInfomationData attachmentBitmap = attachmentLocalStore.getAttachmentBitmap(requestType,
                Integer.parseInt(mailSN), Integer.parseInt(contentSN));

        if(attachmentBitmap == null) {
            return null;
        }

        bitmap = attachmentBitmap.getThumbnail();
        if(bitmap != null) {
            PWELog.debug(TAG, "bitmap from local = {}", key);
            // Copying the stored bitmap into memory means the next get for this key is a memory
            // hit.
            cache.set(key, bitmap);
        }
        return bitmap;
    }

    private boolean isRemoteFileUri(String scheme) {
        return StringUtils.equals("http", scheme) || StringUtils.equals("https", scheme);
    }

    @Override
    public void set(String key, Bitmap bitmap) {

        // Null bitmaps are ignored, so neither cache ever holds an empty entry.
        if(bitmap == null) {
            return;
        }

        Uri uri = Uri.parse(StringUtils.trim(key));

        if(!isRemoteFileUri(uri.getScheme())) {
            PWELog.debug(TAG, "local file set = {}", uri);
            cache.set(key, bitmap);
            return;
        }

        String mailSN = uri.getQueryParameter("mailSN");
        String contentSN = uri.getQueryParameter("contentSN");
        // The type is parsed before the mail check, so any http(s) key set here needs a numeric
        // thumbnailType even if it is not a mail attachment.
        int requestType = Integer.parseInt(uri.getQueryParameter("thumbnailType"));

        if(fromMail(mailSN, contentSN)) {
            // Mail thumbnails are persisted under the same type and serials that get uses, which
            // keeps the two paths symmetric.
            attachmentLocalStore.insertOrUpateAttachmentBitmap(requestType, Integer.parseInt(mailSN), Integer.parseInt(contentSN), bitmap);
        }

        cache.set(key, bitmap);
        PWELog.debug(TAG, "save bitmap = {}", key);
    }

    private boolean fromMail(String mailSN, String contentSN) {
        // Empty and null values both count as absent.
        return StringUtils.isNotEmpty(mailSN) && StringUtils.isNotEmpty(contentSN);
    }

    @Override
    public int size() {
        return cache.size();
    }

    @Override
    public int maxSize() {
        return cache.maxSize();
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void clearKeyUri(String keyPart) {
        cache.clearKeyUri(keyPart);
    }
}
