package com.nhn.pwe.android.mail.core.list.attach.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri picked for an attachment into a file path: a file Uri gives its own path, a media
 * Uri the path the media store keeps. Content that has no path on the device (Google Drive and
 * Photos, other providers), or any Uri when forceCache is set, is copied into the cache directory
 * and that copy's path is given. Null when the Uri can be read neither way.
 */
public class UriToFileUtil {

    private static final String GOOGLE_DOCS_AUTHORITY_PREFIX = "com.google.android.apps.docs.storage";
    private static final String GOOGLE_PHOTO_AUTHORITY_PREFIX = "com.google.android.apps.photos.content";
    private static final String CACHE_DIR_NAME = "attach";

    public String getFilePath(Context context, Uri uri, boolean forceCache) {
        if (uri == null) {
            return null;
        }

        if (!forceCache) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && !isGoogleDocs(uri) && !isGooglePhoto(uri)) {
                String path = queryString(context, uri, MediaStore.MediaColumns.DATA);
                if (StringUtils.isNotEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        }

        return copyToCache(context, uri);
    }

    /**
     * The size the provider reports for the content, as text; null when it reports none.
     */
    public String getGoogleFileSize(Context context, Uri uri) {
        return queryString(context, uri, OpenableColumns.SIZE);
    }

    public boolean isGoogleDocs(Uri uri) {
        return uri != null && StringUtils.startsWith(uri.getAuthority(), GOOGLE_DOCS_AUTHORITY_PREFIX);
    }

    public boolean isGooglePhoto(Uri uri) {
        return uri != null && StringUtils.startsWith(uri.getAuthority(), GOOGLE_PHOTO_AUTHORITY_PREFIX);
    }

    private String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (MailDBUtil.moveToFirst(cursor)) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider that does not know the column answers with an exception.
            return null;
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
        return null;
    }

    /**
     * Copies the content into cache/attach under its display name (or the Uri's last segment).
     */
    private String copyToCache(Context context, Uri uri) {
        String fileName = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (StringUtils.isEmpty(fileName)) {
            fileName = StringUtils.defaultIfEmpty(uri.getLastPathSegment(), "attachment");
        }
        fileName = new File(fileName).getName();

        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, fileName);

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            IOUtils.copy(in, out);
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
