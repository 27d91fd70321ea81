/*
 * Lets the presenter update the folder drawer without holding the view itself. MailFolderContainer
 * implements it, and EMPTY stands in while no view is attached, so the calls need no null checks.
 */
package com.nhn.pwe.android.mail.core.folder.front;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

/**
 * Callbacks from MailFolderPresenter to the folder drawer's view.
 */
public interface MailFolderContainerInterface {

    void onAccountLoaded();

    void onChangeProfile();

    /**
     * Null means no folder is selected, and MailFolderContainer then marks no row.
     */
    void onSelectedFolder(Folder selectedFolder);

    /**
     * MailFolderContainer swaps the cursor into its adapter without closing the old one.
     */
    void onFolderListLoaded(Cursor folderListCursor, int count);

    void onListTypeChanged(int folderSN, ListType listType);

    void onProfileImageLoaded(Bitmap profileImage);

    /**
     * MailFolderContainer acts on isResultOk alone and posts a folder sync when it is true.
     */
    void onImportCheckFinished(boolean isResultOk, boolean isAccountLoadedAfterAuthentication);

    /**
     * MailFolderContainer reacts only when isSuccess is true.
     */
    void onRequestImportCheckFinished(boolean isSuccess);

    /**
     * No-op used by the presenter while no container is attached.
     */
    MailFolderContainerInterface EMPTY = new MailFolderContainerInterface() {
        @Override
        public void onAccountLoaded() {
        }

        @Override
        public void onChangeProfile() {
        }

        @Override
        public void onSelectedFolder(Folder selectedFolder) {
        }

        @Override
        public void onFolderListLoaded(Cursor folderListCursor, int count) {
        }

        @Override
        public void onListTypeChanged(int folderSN, ListType listType) {
        }

        @Override
        public void onProfileImageLoaded(Bitmap profileImage) {
        }

        @Override
        public void onImportCheckFinished(boolean isResultOk, boolean isAccountLoadedAfterAuthentication) {
        }

        @Override
        public void onRequestImportCheckFinished(boolean isSuccess) {
        }
    };
}
