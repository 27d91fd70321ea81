/*
 * Receives a finished folder load: the folder, its path entries and its contents; EMPTY ignores
 * every result.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import java.io.File;
import java.util.List;

public interface StorageServiceCallbacks {

    void onFilePathLoaded(File filePath, List<FileItem> pathList, List<FileItem> fileList);

    StorageServiceCallbacks EMPTY = new StorageServiceCallbacks() {
        @Override
        public void onFilePathLoaded(File filePath, List<FileItem> pathList, List<FileItem> fileList) {

        }
    };
}
