package com.nhn.pwe.android.mail.core.folder.service;

/**
 * Receives the unread count of the folders chosen for notifications, read from the local folder
 * table.
 */
public interface LoadUnreadFolderCallback {

    void onLoadUnreadCount(int unreadCount);
}
