/*
 * Callback the folder picker presenter uses to hand a loaded folder list to its screen.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import com.nhn.pwe.android.mail.core.folder.model.Folder;

import java.util.List;

public interface FolderPickerContainerInterface {
    void onFolderListLoaded(List<Folder> folders);

    /**
     * No-op instance the presenter holds while no screen is attached.
     */
    FolderPickerContainerInterface EMPTY = new FolderPickerContainerInterface() {
        @Override
        public void onFolderListLoaded(List<Folder> folders) {
        }
    };
}
