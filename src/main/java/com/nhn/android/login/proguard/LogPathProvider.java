package com.nhn.android.login.proguard;

import android.content.Context;

import java.io.File;

/**
 * Folder of the old login SDK's log files (the app's files folder, "nloginlog/"); the returned
 * path ends with a separator so a file name can be appended.
 */
public final class LogPathProvider {

    private LogPathProvider() {
    }

    public static String getLogDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "nloginlog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
