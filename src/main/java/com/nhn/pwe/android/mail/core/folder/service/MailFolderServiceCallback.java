package com.nhn.pwe.android.mail.core.folder.service;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

import java.util.List;

/**
 * Results of MailFolderService (and of the profile thumbnail load that shares the drawer). Every
 * method does nothing here; a caller overrides the ones it listens to. Results arrive on the main
 * thread.
 */
public abstract class MailFolderServiceCallback {

    /**
     * The folder table as a cursor, for the drawer; count is the number of rows.
     */
    public void onFolderListLoaded(Cursor folderListCursor, int count) {
    }

    /**
     * The folder rows as objects, for the pickers.
     */
    public void onFolderListLoaded(List<Folder> folderList) {
    }

    public void onFolderListLoadFailed(MailResultCode resultCode) {
    }

    public void onCleanFolderSuccessed(int cleanFolderSN) {
    }

    public void onCleanFolderSuccessFailed(MailResultCode resultCode) {
    }

    public void onUpdateLocalFolder(int folderSN) {
    }

    public void onUpdateLocalFolderFailed(MailResultCode resultCode) {
    }

    public void onProfileImageLoaded(Bitmap profileImage) {
    }

    public void onProfileImageLoadFailed(MailResultCode resultCode) {
    }
}
