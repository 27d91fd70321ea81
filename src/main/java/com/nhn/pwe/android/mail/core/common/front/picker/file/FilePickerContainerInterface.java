/*
 * Callback through which the presenter hands a finished folder load to the view; EMPTY does
 * nothing, so results that arrive after detach go nowhere.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import java.io.File;
import java.util.List;

public interface FilePickerContainerInterface {

    void onFilePathLoaded(File currentPath, List<FileItem> pathList, List<FileItem> fileList);

    FilePickerContainerInterface EMPTY = new FilePickerContainerInterface() {
        @Override
        public void onFilePathLoaded(File currentPath, List<FileItem> pathList, List<FileItem> fileList) {

        }
    };
}
