/*
 * Connects the folder screen to the folder, setting, contact and stats services. Event-bus events
 * handled by the @Subscribe methods start service calls, and each call passes the one shared
 * CallbackHandler. That handler sends results to whichever container interface is attached at the
 * moment it runs. The selected folder is the state shared by both paths: it is set from events,
 * saved to and restored from the state Bundle, and refreshed or switched to the inbox each time a
 * folder list arrives. Before attachContainerInterface and after detachContainerInterface,
 * container calls go to MailFolderContainerInterface.EMPTY.
 */
package com.nhn.pwe.android.mail.core.folder.front;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nhn.pwe.android.mail.core.MailNClickConstant;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.VirtualFolderFactory;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderService;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderServiceCallback;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.nhn.pwe.android.mail.core.setting.service.MailSettingService;
import com.squareup.otto.Subscribe;

public class MailFolderPresenter extends BasePresenter {

    /**
     * Every folder list cursor is registered with manageCursor under this one fixed key.
     */
    private static final String MANAGED_CURSOR_KEY_LIST = "cursorKeyFolderList";
    private static final String STATE_SAVE_KEY_SELECTED_FOLDER = "stateSaveKeySelectedFolder";

    private final MailFolderService mailFolderService;
    private final MailSettingService mailSettingService;
    private final ContactApiService contactApiService;

    private final AccountService accountService;
    private final StatsService statsService;

    private CallbackHandler callbackHandler;
    private MailFolderContainerInterface containerInterface;
    private Folder selectedFolder;

    public MailFolderPresenter(Folder selectedFolder, MailFolderService mailFolderService, MailSettingService mailSettingService,
                               ContactApiService contactApiService, AccountService accountService, StatsService statsService) {
        // Starting with EMPTY means container calls made before a view attaches never run on a
        // null reference.
        containerInterface = MailFolderContainerInterface.EMPTY;
        callbackHandler = new CallbackHandler();
        this.selectedFolder = null;
        // The field was set to null on the line above, so this branch always runs and the
        // constructor argument is always taken; the onSelectedFolder call here reaches the EMPTY
        // interface.
        if (this.selectedFolder == null) {
            this.selectedFolder = selectedFolder;
            containerInterface.onSelectedFolder(this.selectedFolder);
        }
        this.mailFolderService = mailFolderService;
        this.mailSettingService = mailSettingService;
        this.contactApiService = contactApiService;
        this.accountService = accountService;
        this.statsService = statsService;
    }


    @Override
    public void onViewReady(boolean recoverd) {
        super.onViewReady(recoverd);
        // Fresh and recovered views both reload the list through the same handler the event uses;
        // passing null is fine because loadFolderList never reads its event.
        loadFolderList(null);
    }

    @Override
    protected void onSaveState(Bundle state) {
        state.putParcelable(STATE_SAVE_KEY_SELECTED_FOLDER, selectedFolder);
        super.onSaveState(state);
    }

    @Override
    protected void onRecoverState(Bundle recoverState) {
        super.onRecoverState(recoverState);
        // A Bundle saved without this key keeps the folder given to the constructor.
        if (recoverState.containsKey(STATE_SAVE_KEY_SELECTED_FOLDER)) {
            selectedFolder = recoverState.getParcelable(STATE_SAVE_KEY_SELECTED_FOLDER);
            containerInterface.onSelectedFolder(selectedFolder);
        }
    }

    @Subscribe
    public void selectFolder(MailFolderEvent.FolderSelectedEvent event) {
        selectedFolder = event.selectedFolder;

        // Other subscribers learn of the change through the bus before the container is told; the
        // stats code comes from the folder's serial number.
        postEvent(new MailFolderEvent.ActiveFolderChangedEvent(event.selectedFolder));
        containerInterface.onSelectedFolder(selectedFolder);
        statsService.sendNclicks(MailNClickConstant.getFolderSelectionCode(event.selectedFolder.getFolderSN()));
    }

    @Subscribe
    public void loadFolderList(MailFolderEvent.LoadFolderListEvent event) {
        containerInterface.onAccountLoaded();
        mailFolderService.loadAndSyncFolderList(callbackHandler);
    }

    @Subscribe
    public void syncFolderList(MailFolderEvent.SyncFolderListEvent event) {
        containerInterface.onAccountLoaded();
        mailFolderService.syncFolderList(callbackHandler);
    }

    @Subscribe
    public void cleanFolderData(MailFolderEvent.CleanFolderEvent event) {
        // Stats are sent as soon as the request is made, before its outcome is known, and only for
        // spam and trash folders.
        mailFolderService.cleanFolderData(event.cleanFolderSN, callbackHandler);
        if (FolderUtils.isSpamFolder(event.cleanFolderSN)) {
            statsService.sendNclicks("mbx.spamdelout");
        } else if (FolderUtils.isTrashFolder(event.cleanFolderSN)) {
            statsService.sendNclicks("mbx.trashdelout");
        }
    }

    @Subscribe
    public void changeProfile(MailFolderEvent.ChangeProfile event) {
        containerInterface.onChangeProfile();
    }

    @Subscribe
    public void saveListType(MailFolderEvent.SaveListTypeEvent event) {
        // The list type is stored first, then the container is told, so the view follows the saved
        // value.
        mailFolderService.saveListType(event.folderSN, event.listType);
        containerInterface.onListTypeChanged(event.folderSN, event.listType);
    }

    @Subscribe
    public void requestImportExternalFolder(MailFolderEvent.ImportExternalFolderEvent event) {
        mailSettingService.requestImportExternalFolder(callbackHandler, true);
    }

    @Subscribe
    public void checkImortExternalFolder(MailFolderEvent.CheckFinshedImportExternalMailFolderEvent event) {
        mailSettingService.checkImportExternalFolderFinishedFromTask(callbackHandler, event.isShowMessage);
    }


    @Override
    public void attachContainerInterface(Object containerInterface) {
        // Any other type is rejected with IllegalArgumentException, and the message includes the
        // object that was passed.
        if (!(containerInterface instanceof MailFolderContainerInterface))
            throw new IllegalArgumentException(
                    MailFolderPresenter.class.getCanonicalName()
                            + " does not support the interface : "
                            + containerInterface);

        this.containerInterface = (MailFolderContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        this.containerInterface = MailFolderContainerInterface.EMPTY;
    }

    @Subscribe
    public void loadProfileThumbnailUrl(MailFolderEvent.LoadProfileThumbnail event){
        contactApiService.getMyProfileThumbnail(callbackHandler);
    }

    /**
     * One instance is shared by every service call; each callback reads the presenter's current
     * containerInterface, so a result that arrives after detach reaches EMPTY.
     */
    class CallbackHandler extends MailFolderServiceCallback implements MailSettingService.ExternalFolderImportCallBack {

        /**
         * Folder-list and profile-image load failures are ignored; nothing is retried or shown.
         */
        @Override
        public void onFolderListLoadFailed(MailResultCode resultCode) {
        }

        @Override
        public void onCleanFolderSuccessFailed(MailResultCode resultCode) {
            //TODO : 삭제 실폐 처리
        }

        @Override
        public void checkImportFinished(boolean isResultOk, boolean isAccountLoadedAfterAuthentication) {
            containerInterface.onImportCheckFinished(isResultOk, isAccountLoadedAfterAuthentication);
        }

        @Override
        public void requestFinished() {
            // requestFinished and requestFailed both end in the same container call, with true or
            // false.
            containerInterface.onRequestImportCheckFinished(true);
        }

        @Override
        public void requestFailed() {
            containerInterface.onRequestImportCheckFinished(false);
        }

        @Override
        public void onProfileImageLoadFailed(MailResultCode resultCode) {

        }

        @Override
        public void onFolderListLoaded(Cursor folderListCursor, int count) {
            containerInterface.onFolderListLoaded(folderListCursor, count);
            // The cursor goes to the container first and is then handed to manageCursor under the
            // shared key.
            manageCursor(MANAGED_CURSOR_KEY_LIST, folderListCursor);

            NLog.d("LifeCycle", "sync folder list complete.");
            // The completion event is posted for every delivered list, before the selected-folder
            // scan.
            postEvent(new MailFolderEvent.SyncFolderListCompleteEvent());

            Folder inboxFolder = null;
            int firstScreenFolderSN = -1;
            // Each row is scanned. The first row whose serial number matches the selected folder
            // replaces selectedFolder with the fresh row and returns, which skips the inbox
            // fallback. Until then, the inbox row is remembered.
            while (MailDBUtil.moveToNext(folderListCursor)) {
                Folder folder = Folder.ofCursor(folderListCursor);

                if (folder.getFolderSN() == selectedFolder.getFolderSN()) {

                    selectedFolder = folder;
                    containerInterface.onSelectedFolder(selectedFolder);
                    return;
                }
                if (FolderUtils.isInboxFolder(folder.getFolderSN())) {
                    inboxFolder = folder;
                }
            }

            // This point is reached only when no row matched the selected folder. The switch
            // happens only if VirtualFolderFactory.isNotContainFolderList returns false for that
            // serial number and an inbox row was seen. The switch then selects the inbox through
            // selectFolder (which posts the event and sends stats) and stores the inbox as the
            // first screen in both the settings and the account.
            if (!VirtualFolderFactory.isNotContainFolderList(selectedFolder.getFolderSN()) && inboxFolder != null) {
                selectFolder(new MailFolderEvent.FolderSelectedEvent(inboxFolder));

                firstScreenFolderSN = inboxFolder.getFolderSN();
                MailServiceProvider.getMailSettingService().setMailSettingFirstScreenTask(firstScreenFolderSN, 0, null);

                accountService.getAccount().setAppFirstScreen(firstScreenFolderSN);
                accountService.saveAccount();
            }
        }

        @Override
        public void onProfileImageLoaded(Bitmap profileImage) {
            containerInterface.onProfileImageLoaded(profileImage);
        }

        @Override
        public void onCleanFolderSuccessed(int cleanFolderSN) {
            // A refresh of the shown mail list is posted only when the cleaned folder is the
            // selected one; the folder list is always re-synced so its counts change.
            if (cleanFolderSN == selectedFolder.getFolderSN()) {
                postEvent(new MailListEvent.RefreshMailListEvent(true));
            }
            syncFolderList(null);
        }

    }

}
