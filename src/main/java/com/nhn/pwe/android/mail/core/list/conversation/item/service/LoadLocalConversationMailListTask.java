/*
 * Loads the conversation item list from the local database only, with no server call, and returns
 * the cursor with the thread unread count and the range used. It copies the caller's SyncInfo and
 * may advance that copy to the next range using the local database. It then adds the range
 * selection to the query helper's where clause and runs the query. Thread counts are read from the
 * first row before the cursor is rewound.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.conversation.item.store.ConversationItemLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.LocalLoadingResult;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class LoadLocalConversationMailListTask extends MailTask<Void, Void, LocalLoadingResult> {

    private MailFolderLocalStore mailFolderLocalStore;
    private ConversationItemLocalStore conversationItemLocalStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private SyncInfo syncInfo;
    /**
     * When true, the copied range is advanced before querying, so the next range is loaded rather
     * than the current one.
     */
    private boolean moveToNextRange;

    public LoadLocalConversationMailListTask(ConversationItemLocalStore conversationItemLocalStore, AttachmentLocalStore mailAttachmentLocalStore,
            SyncInfo syncInfo, boolean moveToNextRange) {
        this.conversationItemLocalStore = conversationItemLocalStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        this.mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected LocalLoadingResult doTaskInBackground(Void... regValue) throws MailException {

        MailQueryHelper conversationItemListQueryHelper = conversationItemLocalStore.getConversationItemListQueryHelper();

        // The result carries this separate SyncInfo, marked as not remotely synced because its
        // rows come only from the local database.
        SyncInfo localInfo = syncInfo.copy();
        localInfo.setRemotelySynced(false);
        if (moveToNextRange) {
            // Advancing here is given the database and the query helper, while the remote sync
            // task calls the no-argument form.
            localInfo.moveToNextRange(conversationItemLocalStore.getDatabase(), conversationItemListQueryHelper);
        }
        // Must run before query below, because the selection is added to the where clause that the
        // helper's query uses.
        localInfo.appendFullSelection(conversationItemListQueryHelper.getWhere());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), localInfo.dump().toString());
        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : QUERY: %1$s ", conversationItemListQueryHelper.dump());

        Cursor cursor = conversationItemListQueryHelper.query(conversationItemLocalStore.getDatabase());

        int threadTotalCount = 0;
        int threadUnreadCount = 0;
        // Thread totals are taken from the first row alone. When no first row can be reached, both
        // counts stay 0.
        if (MailDBUtil.moveToFirst(cursor)) {
            MailBasicData mailData = MailBasicData.ofCursor(cursor);
            threadTotalCount = mailData.getThreadTotalCount();
            threadUnreadCount = mailData.getThreadUnreadCount();
            // Rewinding after the read keeps the returned cursor from being left on the first row,
            // so whoever receives it can iterate from the start.
            MailDBUtil.resetPosition(cursor);
        }
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ThreadTotalCount: %3$d ThreadUnreadCount: %4$d",
                 getTaskId(), MailDBUtil.getCount(cursor), threadTotalCount, threadUnreadCount);
        LoggingUtils.logMailSNList("MailSync", cursor);

        // threadTotalCount is only logged. The cursor is returned open, so the receiver of the
        // result owns it.
        return new LocalLoadingResult(cursor, threadUnreadCount, localInfo);
    }

}
