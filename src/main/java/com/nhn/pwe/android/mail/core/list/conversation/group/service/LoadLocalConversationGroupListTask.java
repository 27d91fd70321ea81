/*
 * Loads a page of the conversation group list from the local database without contacting the
 * server. It works on a copy of the sync info, optionally advances that copy to the next range,
 * and builds the query's selection from it. It returns the cursor together with the folder's
 * unread count and the new sync info.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.LocalLoadingResult;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class LoadLocalConversationGroupListTask extends MailTask<Void, Void, LocalLoadingResult>{

    private ConversationLocalStore conversationtLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private SyncInfo syncInfo;
    private boolean moveToNextRange;

    public LoadLocalConversationGroupListTask(ConversationLocalStore conversationtLocalStore, SyncInfo syncInfo,
            boolean moveToNextRange) {
        this.conversationtLocalStore = conversationtLocalStore;
        // The folder store comes from the provider rather than from the constructor, so callers
        // cannot supply their own.
        this.mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected LocalLoadingResult doTaskInBackground(Void... args) throws MailException {

        MailQueryHelper queryHelper = conversationtLocalStore.getConversationGroupListQueryHelper(syncInfo.getFolderSN());

        // Working on a copy leaves the caller's sync info untouched; the copy is marked not
        // remotely synced because its data comes only from the local database.
        SyncInfo newSyncInfoClone = syncInfo.copy();
        newSyncInfoClone.setRemotelySynced(false);
        if (moveToNextRange) {
            // Advancing the range here uses the database and the query helper, unlike the remote
            // list task, which calls moveToNextRange with no arguments.
            newSyncInfoClone.moveToNextRange(conversationtLocalStore.getDatabase(), queryHelper);
        }
        // The range's selection must be appended to the where clause before query runs, or the
        // cursor would not be limited to this range.
        newSyncInfoClone.appendFullSelection(queryHelper.getWhere());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, Range: %2$s", getTaskId(), newSyncInfoClone.dump().toString());
        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : Query: %1$s ", queryHelper.dump());

        Cursor cursor = queryHelper.query(conversationtLocalStore.getDatabase());

        MailFolderLocalStore.FolderMailCount folderMailCount = mailFolderLocalStore.getfolderMailCount(newSyncInfoClone.getFolderSN());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d FolderTotalCount: %3$d FolderUnreadCount: %4$d",
            getTaskId(), MailDBUtil.getCount(cursor), folderMailCount.totalCount, folderMailCount.unreadCount);

        LoggingUtils.logMailSNList("MailSync", cursor);

        // Only the unread count is passed on; the folder total count is read here just for
        // logging.
        return new LocalLoadingResult(cursor, folderMailCount.unreadCount, newSyncInfoClone);
    }

}
