/*
 * Roots browsing at the external storage directory, read once at construction. Each loadPath call
 * starts a new FilePathLoadTask, passing it the callbacks, that root, the requested folder and the
 * filter.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;

public class StorageService {

    private File rootFile;

    public StorageService() {
        rootFile = Environment.getExternalStorageDirectory();
    }

    public File getRootFile() {
        return rootFile;
    }

    public void loadPath(StorageServiceCallbacks callbacks, File filePath, FileFilter fileFilter) {
        FilePathLoadTask filePathLoadTask = new FilePathLoadTask(callbacks, rootFile, filePath, fileFilter);
        filePathLoadTask.execute();
    }
}
