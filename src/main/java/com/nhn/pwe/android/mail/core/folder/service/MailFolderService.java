/*
 * Apart from getFolder, each public method wraps its store work in a MailTask, and all of them but
 * saveListType answer through an OnTaskResultListener. loadAndSyncFolderList chains a local read
 * into syncFolderList, so the drawer gets the cached folders before the server round trip. All
 * tasks share the two stores and the one FolderSynchronizer, whose lock keeps the syncs from this
 * service in sequence. Cursors handed to onFolderListLoaded become the callback's to manage; a
 * cursor from a failed sync is closed here.
 */
package com.nhn.pwe.android.mail.core.folder.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.NotificationSetting;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder drawer's and the pickers' service: reads the local folder table, syncs it with the
 * server through FolderSynchronizer, empties folders and keeps each folder's list type. Work runs
 * in MailTasks; results reach the MailFolderServiceCallback on the main thread.
 */
public class MailFolderService {

    /**
     * Sent as the delete type of every emptyFolder call this class makes.
     */
    private static final String DELETE_TYPE_ALL = "all";

    private final MailFolderLocalStore folderLocalStore;

    private final MailFolderRemoteStore folderRemoteStore;

    private final AccountService accountService;

    private final FolderSynchronizer folderSynchronizer;

    public MailFolderService(MailFolderLocalStore folderLocalStore, MailFolderRemoteStore folderRemoteStore,
                             AccountService accountService) {
        this.folderLocalStore = folderLocalStore;
        this.folderRemoteStore = folderRemoteStore;
        this.accountService = accountService;
        // The synchronizer is built over the same stores, so synchronize writes to the table this
        // service reads.
        this.folderSynchronizer = new FolderSynchronizer(folderRemoteStore, folderLocalStore, accountService);
    }

    /**
     * The folder's local row, or null when the table has none. Reads the database on the calling
     * thread.
     */
    public Folder getFolder(int folderSN) {
        return folderLocalStore.getFolder(folderSN);
    }

    /**
     * Hands over the local folder list first, then syncs with the server and hands over the
     * refreshed list.
     */
    public void loadAndSyncFolderList(final MailFolderServiceCallback callback) {
        MailTask<Void, Void, Cursor> loadTask = new LoadLocalFolderListTask();
        loadTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Cursor>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode taskResultCode, Cursor cursor) {
                // A failed or null local read is not reported, and the sync still follows.
                if (taskResultCode.isSuccess() && cursor != null) {
                    callback.onFolderListLoaded(cursor, cursor.getCount());
                }
                // The sync is started from the listener, so it begins only after the local list is
                // handed over. On success the callback gets onFolderListLoaded twice: first with
                // the local list, then with the synced one.
                syncFolderList(callback);
            }
        });
        loadTask.executeTask();
    }

    public void syncFolderList(final MailFolderServiceCallback callback) {
        MailTask<Void, Void, Cursor> syncTask = new MailTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doTaskInBackground(Void... params) throws MailException {
                // This throws when there is no account or the server reply is bad, which skips the
                // read below.
                folderSynchronizer.synchronize();
                // Read after the writes, so the cursor shows the synced rows.
                return folderLocalStore.getFolderList();
            }
        };
        syncTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Cursor>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode taskResultCode, Cursor cursor) {
                if (taskResultCode.isSuccess() && cursor != null) {
                    callback.onFolderListLoaded(cursor, cursor.getCount());
                } else {
                    // This branch does not hand the cursor to the callback, so it is closed here.
                    MailDBUtil.closeSilently(cursor);
                    callback.onFolderListLoadFailed(taskResultCode);
                }
            }
        });
        syncTask.executeTask();
    }

    /**
     * Empties the folder on the server, then deletes its local mails and zeroes its counts.
     */
    public void cleanFolderData(final int folderSN, final MailFolderServiceCallback callback) {
        MailTask<Void, Void, Boolean> cleanTask = new MailTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doTaskInBackground(Void... params) throws MailException {
                // The server is emptied first, so a server failure leaves the local mails as they
                // were.
                Result result = folderRemoteStore.emptyFolder(folderSN, DELETE_TYPE_ALL);
                if (result == null || !result.isSuccess()) {
                    setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
                    // Returns false with the failure code set; the listener looks only at
                    // taskResultCode, not at this value.
                    return false;
                }
                // This is reached only after the server was emptied, so a failure here leaves the
                // local table out of step with the server.
                if (!folderLocalStore.cleanFolder(folderSN)) {
                    setTaskFailed(MailResultCode.RESULT_FAIL_LOCAL_SAVE);
                    return false;
                }
                return true;
            }
        };
        cleanTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode taskResultCode, Boolean cleaned) {
                if (taskResultCode.isSuccess()) {
                    // The SN is passed back so the caller knows which folder was emptied.
                    callback.onCleanFolderSuccessed(folderSN);
                } else {
                    callback.onCleanFolderSuccessFailed(taskResultCode);
                }
            }
        });
        cleanTask.executeTask();
    }

    /**
     * Keeps the list type (by time, by sender, conversation) the user chose for the folder.
     */
    public void saveListType(final int folderSN, final ListType listType) {
        // No listener is set, so the result of the update goes unreported.
        new MailTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doTaskInBackground(Void... params) throws MailException {
                return folderLocalStore.updateListType(folderSN, listType);
            }
        }.executeTask();
    }

    /**
     * The unread count of the folders the account's notification setting names: the VIP folder
     * for VIP notification, the whole mailbox when the list holds the total folder.
     */
    public void loadNotiFoldersCount(final LoadUnreadFolderCallback callback) {
        MailTask<Void, Void, Integer> countTask = new MailTask<Void, Void, Integer>() {
            @Override
            protected Integer doTaskInBackground(Void... params) throws MailException {
                // The rules apply in order. No account gives 0, and VIP notification wins over the
                // folder list. A null setting or list, or a list holding FOLDER_TOTAL, gives the
                // whole-mailbox count. An empty list gives 0, and otherwise the listed folders are
                // counted. For example, [FOLDER_TOTAL, 3] gives the total count, not folder 3
                // alone.
                Account account = accountService.getAccount();
                if (account == null) {
                    return 0;
                }
                NotificationSetting setting = account.getNotificationSetting();
                if (setting != null && setting.getNotificationType() != null
                        && setting.getNotificationType().isNotificaionVIP()) {
                    return folderLocalStore.getVipFolderMailCount().unreadCount;
                }
                List<Integer> notiFolderSN = setting == null ? null : setting.getNotiFolderSN();
                if (notiFolderSN == null || notiFolderSN.contains(FolderUtils.FOLDER_TOTAL)) {
                    return folderLocalStore.getTotalUnreadFolderMailCount().unreadCount;
                }
                // Checked after the FOLDER_TOTAL test, so an empty list returns 0 without a query.
                if (notiFolderSN.isEmpty()) {
                    return 0;
                }
                return folderLocalStore.getUnreadFolderMailCount(notiFolderSN.toArray(new Integer[0])).unreadCount;
            }
        };
        countTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode taskResultCode, Integer unreadCount) {
                // Failures and null counts leave the callback uncalled.
                if (taskResultCode.isSuccess() && unreadCount != null) {
                    callback.onLoadUnreadCount(unreadCount);
                }
            }
        });
        countTask.executeTask();
    }

    public void loadLocalFolderListForSelection(MailFolderServiceCallback callback, int... excludingFolderSN) {
        // This form keeps the write-to-me sub folders.
        loadLocalFolderListForSelection(callback, false, excludingFolderSN);
    }

    /**
     * The local folders but the excluded ones, as objects; with excludeWriteToMeSubFolder the
     * sub folders of the write-to-me folder are left out too.
     */
    public void loadLocalFolderListForSelection(final MailFolderServiceCallback callback,
                                                final boolean excludeWriteToMeSubFolder,
                                                final int... excludingFolderSN) {
        MailTask<Void, Void, List<Folder>> loadTask = new MailTask<Void, Void, List<Folder>>() {
            @Override
            protected List<Folder> doTaskInBackground(Void... params) throws MailException {
                List<Folder> folderList = new ArrayList<>();
                // The excluded SNs go into the store query, while the sub-folder filter below runs
                // on each row.
                Cursor cursor = folderLocalStore.getFolderList(excludingFolderSN);
                try {
                    while (MailDBUtil.moveToNext(cursor)) {
                        Folder folder = Folder.ofCursor(cursor);
                        // Any SN at or above FOLDER_WRITE_TO_ME_SUB_BASESN counts as a sub folder,
                        // the base value itself included.
                        if (excludeWriteToMeSubFolder
                                && folder.getFolderSN() >= FolderUtils.FOLDER_WRITE_TO_ME_SUB_BASESN) {
                            continue;
                        }
                        folderList.add(folder);
                    }
                } finally {
                    // Only Folder objects leave the task, so the cursor is always closed here,
                    // even when a row fails to read.
                    MailDBUtil.closeSilently(cursor);
                }
                return folderList;
            }
        };
        loadTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<Folder>>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode taskResultCode, List<Folder> folderList) {
                if (taskResultCode.isSuccess()) {
                    // An empty list is still a success and reaches onFolderListLoaded.
                    callback.onFolderListLoaded(folderList);
                } else {
                    callback.onFolderListLoadFailed(taskResultCode);
                }
            }
        });
        loadTask.executeTask();
    }

    /**
     * Reads the local table only; loadAndSyncFolderList runs this task before the server sync.
     */
    private class LoadLocalFolderListTask extends MailTask<Void, Void, Cursor> {
        @Override
        protected Cursor doTaskInBackground(Void... params) throws MailException {
            return folderLocalStore.getFolderList();
        }
    }
}
