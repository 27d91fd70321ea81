/*
 * Holds the folder and sync info that a mail list presenter is currently showing, and carries both
 * across a state save and restore through a Bundle. Subclasses set them through the constructor,
 * changeActiveInfo, setActiveSyncInfo or replaceActiveFolderIfEqual. They read the folder serial
 * number, name, list type and filter through accessors that dereference the fields directly, so
 * those accessors need both fields to be non-null.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

abstract public class MailListBasePresenter extends BasePresenter {
    final private static String TAG = "MailListBasePresenter";
    
    private static final String BUNDLE_KEY_ACTIVE_FOLDER = "activeFolder";
    private static final String BUNDLE_KEY_ACTIVE_SYNC_INFO = "activeSyncInfo";

    /**
     * Starts as the no-op EMPTY listener, so presenter calls made before a real container is
     * assigned do nothing instead of dereferencing null.
     */
    protected MailListContainerInterface containerInterface = MailListContainerInterface.EMPTY;

    private Folder activeFolder;
    private SyncInfo activeSyncInfo;
    
    public MailListBasePresenter(Folder folder, SyncInfo si) {
        activeFolder = folder;
        activeSyncInfo = si;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, activeFolder);
        outState.putParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO, activeSyncInfo);
        super.onSaveState(outState);
    }

    @Override
    protected void onRecoverState(Bundle savedState) {
        super.onRecoverState(savedState);
        
        // Restores only when both keys are present, so folder and sync info are never taken from
        // different states. If either key is missing, the values from the constructor stay.
        if (!savedState.containsKey(BUNDLE_KEY_ACTIVE_FOLDER) || 
            !savedState.containsKey(BUNDLE_KEY_ACTIVE_SYNC_INFO)) {
            return;
        }
        
        activeFolder = savedState.getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);
        activeSyncInfo = savedState.getParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO);
    }
    
    protected void changeActiveInfo(Folder newActiveFolder, SyncInfo newActiveSyncInfo) {
        activeFolder = newActiveFolder;
        activeSyncInfo = newActiveSyncInfo;
    }
    
    protected Folder getActiveFolder() {
        return activeFolder;
    }
    
    /**
     * Matches by serial number only, so a newer copy of the same folder can replace the current
     * one. For example, with active SN 5, a new folder with SN 5 is stored and true is returned;
     * one with SN 7 is ignored and false is returned.
     */
    protected boolean replaceActiveFolderIfEqual(Folder newActiveFolder) {
        if (activeFolder.getFolderSN() != newActiveFolder.getFolderSN()) {
            return false;
        }
        
        activeFolder = newActiveFolder;
        return true;
    }
    
    protected int getActiveFolderSN() {
        return activeFolder.getFolderSN();
    }

    protected String getActiveFolderName() {
        return activeFolder.getFolderName();
    }

    protected boolean isActiveFolder(int folderSN) {
        return (activeFolder.getFolderSN() == folderSN);
    }

    protected boolean isNotActiveFolder(int folderSN) {
        return !isActiveFolder(folderSN);
    }
    
    protected SyncInfo getActiveSyncInfo() {
        return activeSyncInfo;
    }
    
    protected ListType getActiveListType() {
        return activeSyncInfo.getListType();
    }
    
    protected ListFilter getActiveListFilter() { return activeSyncInfo.getListFilter(); }
    
    protected void setActiveSyncInfo(SyncInfo syncInfo) {
        activeSyncInfo = syncInfo;
    }
}
