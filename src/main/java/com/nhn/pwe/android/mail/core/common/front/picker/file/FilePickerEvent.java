package com.nhn.pwe.android.mail.core.common.front.picker.file;

/**
 * The events of the file picker, posted through UIEventDispatcher.
 */
public interface FilePickerEvent {

    class LoadPathEvent {

        public final FileItem fileItem;

        public LoadPathEvent(FileItem fileItem) {
            this.fileItem = fileItem;
        }
    }

    class BackToPreviousPathEvent {
    }
}
