package com.nhn.pwe.android.mail.core.write.front.richedit;

import android.content.Context;
import android.os.Environment;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.File;

/**
 * Where the rich editor keeps its working file: the app's cache folder on external storage while
 * that is mounted, else the internal cache folder.
 */
public class ExStorageManager {

    public static String getCacheDirectoryPath() {
        Context context = ContextProvider.getContext();
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }
}
