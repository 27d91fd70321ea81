/*
 * Plain value classes used as event types: the posting side sends an instance and the receiver
 * reads its public final fields. Most of them carry no data and only name an action.
 */
package com.nhn.pwe.android.mail.core.folder.front;

import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

/**
 * The events of the folder drawer, posted through UIEventDispatcher.
 */
public interface MailFolderEvent {

    class LoadFolderListEvent {
    }

    /**
     * MailFolderContainer posts this when the list type changes and after a successful import
     * check.
     */
    class SyncFolderListEvent {
    }

    class SyncFolderListCompleteEvent {
    }

    /**
     * Posted by MailFolderContainer with the folder read from the touched row.
     */
    class FolderSelectedEvent {

        public final Folder selectedFolder;

        public FolderSelectedEvent(Folder selectedFolder) {
            this.selectedFolder = selectedFolder;
        }
    }

    class ActiveFolderChangedEvent {

        public final Folder activeFolder;

        public ActiveFolderChangedEvent(Folder activeFolder) {
            this.activeFolder = activeFolder;
        }
    }

    class SaveListTypeEvent {

        public final int folderSN;

        public final ListType listType;

        public SaveListTypeEvent(int folderSN, ListType listType) {
            this.folderSN = folderSN;
            this.listType = listType;
        }
    }

    class CleanFolderEvent {

        public final int cleanFolderSN;

        public CleanFolderEvent(int cleanFolderSN) {
            this.cleanFolderSN = cleanFolderSN;
        }
    }

    class ImportExternalFolderEvent {
    }

    /**
     * MailFolderContainer posts this with true after a successful import request check.
     */
    class CheckFinshedImportExternalMailFolderEvent {

        public final boolean isShowMessage;

        public CheckFinshedImportExternalMailFolderEvent(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
        }
    }

    class ChangeProfile {
    }

    /**
     * Posted when the drawer's views are created, and again on a profile change.
     */
    class LoadProfileThumbnail {
    }
}
