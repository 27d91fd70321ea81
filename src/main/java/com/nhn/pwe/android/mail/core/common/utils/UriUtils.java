package com.nhn.pwe.android.mail.core.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files, handed to other apps through the app's FileProvider.
 */
public class UriUtils {

    private static final String FILE_PROVIDER_AUTHORITY = "com.nhn.android.mail.fileprovider";

    private UriUtils() {
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }
}
