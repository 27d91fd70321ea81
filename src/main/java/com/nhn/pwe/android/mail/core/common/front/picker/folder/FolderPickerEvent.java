package com.nhn.pwe.android.mail.core.common.front.picker.folder;

/**
 * The events of the folder picker, posted through UIEventDispatcher.
 */
public interface FolderPickerEvent {

    class LoadFolderListEvent {

        public final boolean showSentFolder;

        public LoadFolderListEvent(boolean showSentFolder) {
            this.showSentFolder = showSentFolder;
        }
    }
}
