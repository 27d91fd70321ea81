/*
 * Loads the folder list for the picker on request and passes it to whichever screen is attached. A
 * LoadFolderListEvent delivered through the Otto bus picks the loading type, the folder service is
 * called with this presenter's callback, and the callback forwards the folders to the current
 * container interface. Before attach and after detach the interface is EMPTY, so results that
 * arrive then are dropped.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.LocalFolderLoadingType;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderService;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderServiceCallback;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FolderPickerPresenter extends BasePresenter {

    private FolderPickerContainerInterface containerInterface = FolderPickerContainerInterface.EMPTY;
    private MailFolderService folderService;
    private MailFolderServiceCallback folderCallbackHandler = new MailFolderServiceCallback() {
        @Override
        public void onFolderListLoaded(List<Folder> folders) {
            containerInterface.onFolderListLoaded(folders);
        }
    };

    public FolderPickerPresenter(MailFolderService folderService) {
        this.folderService = folderService;
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        if (containerInterface instanceof FolderPickerContainerInterface) {
            this.containerInterface = (FolderPickerContainerInterface) containerInterface;
        } else {
            // Only FolderPickerContainerInterface screens are accepted; any other object,
            // including null, fails here.
            throw new IllegalArgumentException(
                    FolderPickerPresenter.class.getCanonicalName() + " does not support the interface : "
                            + containerInterface);
        }
    }

    @Override
    public void detachContainerInterface() {
        this.containerInterface = FolderPickerContainerInterface.EMPTY;
    }

    @Subscribe
    public void loadFolderList(FolderPickerEvent.LoadFolderListEvent event) {
        // The event's flag picks between the two loading types; the chosen type supplies the
        // folder SNs to leave out of the list.
        LocalFolderLoadingType loadingType = event.showSentFolder ? LocalFolderLoadingType.MOVE_INCLUDE_SENT
                : LocalFolderLoadingType.MOVE;
        folderService.loadLocalFolderListForSelection(folderCallbackHandler, loadingType.getExcludingFolderSNArray());
    }
}
