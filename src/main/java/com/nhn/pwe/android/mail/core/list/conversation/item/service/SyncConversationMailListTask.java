/*
 * Fetches one page of the conversation item list from the server, applies it to the local
 * database, and then reloads that range locally. doTaskInBackground works on a copy of the
 * SyncInfo marked as remotely synced and may move that copy to the next range. It requests the
 * list, records the result in the range, runs the conversation item synchronizer, and updates the
 * stored conversation counts. Finally it queries the local list using the range's selection. A
 * null server response ends the task with a ServerException before anything local is changed.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailSynchronizerFactory;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;
import com.nhn.pwe.android.mail.core.list.conversation.item.store.ConversationItemLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;

/**
 * 메일 목록을 Sync 하기 위해서, 서버에서 조회해 온 뒤에 그 Mail List를 Local에 적용 한다.
 * Remote mail list 호출에 실패한 경우에는 여기서 Exception이 Throw된다.
 */
public class SyncConversationMailListTask extends MailTask<Void, Void, MailSyncCursorData> {

    private final int DEFAULT_FOLDERSN = -1;
    private final int MAIL_LIST_SORTFIELD = 1;
    private final int MAIL_LIST_SORTTYPE_DESENDING = 0;

    private ConversationItemLocalStore conversationItemLocalStore;
    private ConversationRemoteStore conversationRemoteStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    /**
     * Taken from the factory in the constructor rather than injected, so every task of this type
     * uses the conversation item synchronizer.
     */
    private Synchronizable mailSynchronizer;

    private SyncInfo syncInfo;
    private boolean moveToNextRange;

    public SyncConversationMailListTask(ConversationItemLocalStore conversationItemLocalStore, ConversationRemoteStore conversationRemoteStore,
            MailFolderLocalStore mailFolderLocalStore, SyncInfo syncInfo, boolean moveToNextRange) {
        this.conversationItemLocalStore = conversationItemLocalStore;
        this.conversationRemoteStore = conversationRemoteStore;
        this.mailFolderLocalStore = mailFolderLocalStore;
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
        this.mailSynchronizer = MailSynchronizerFactory.getConversationItemSynchronizer();
    }

    @Override
    protected MailSyncCursorData doTaskInBackground(Void... regValue) throws MailException {
        SyncInfo localInfo = syncInfo.copy();
        // The copy is flagged as remotely synced because the rows it selects are written from the
        // server response below.
        localInfo.setRemotelySynced(true);

        if (moveToNextRange) {
            // Uses the no-argument form, unlike the local load task, which advances with the
            // database and query helper.
            localInfo.moveToNextRange();
        }
        MailQueryHelper conversationItemListQueryHelper = conversationItemLocalStore.getConversationItemListQueryHelper();

        // 서버로 부터 mail list 조회
        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s", getTaskId(), localInfo.dump().toString());

        // The request uses localInfo after any advance, so the server page matches the range that
        // is later applied and queried.
        MailListModel remoteMailListModel = getRemoteMailList(localInfo);

        // Mail list data 가 없으면, 서버에 문제가 있는 것이다. Exception Throw
        if (remoteMailListModel == null) {
            throw new ServerException("Result mail data list is null");
        }
        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d", getTaskId(),
                remoteMailListModel.getResult(), remoteMailListModel.getTotalCount(), remoteMailListModel.getUnreadCount());
        LoggingUtils.logMailSNList("MailSync", remoteMailListModel.getMailDataList());

        // localInfo is later passed to the synchronizer and to appendFullSelection, so the server
        // result must be recorded in it first.
        localInfo.applyResultToRange(remoteMailListModel);
        // An empty page list sets the range's no-mail-to-sync flag.
        localInfo.setHasNoMailToSync(Utils.isEmpty(remoteMailListModel.getMailDataList()));

        // 조회해온 Mail list를 Local에 적용한다.
        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s", getTaskId(), localInfo.getFolderSN(),
                mailSynchronizer.getClass().getSimpleName());
        // Runs before the count update and the local query, so the cursor below reflects the
        // applied page.
        mailSynchronizer.synchronize(localInfo, remoteMailListModel.getTotalCount(), remoteMailListModel.getMailDataList());
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        // The model's long totals are narrowed to int here. A value above Integer.MAX_VALUE would
        // wrap to a negative number.
        conversationItemLocalStore.updateConversationCount(localInfo, (int) remoteMailListModel.getTotalCount(), (int) remoteMailListModel.getUnreadCount());
        NLog.d("MailSync", "[SYNC][ConversationCount] : DONE");

        // remote로 부터 가져온 메일 리스트를 local에 sync 후, local sync db를 참조해서 조회하는 fullselection을 가져온다.
        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), localInfo.dump().toString());

        // Added after synchronization, so the query reads the rows just written within the updated
        // range.
        localInfo.appendFullSelection(conversationItemListQueryHelper.getWhere());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + conversationItemListQueryHelper.dump());
        Cursor cursor = conversationItemListQueryHelper.query(conversationItemLocalStore.getDatabase());
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ", getTaskId(), MailDBUtil.getCount(cursor));

        int threadUnreadCount = 0;
        // Only the thread unread count is taken from the first row; with no first row it stays 0.
        // The cursor is then rewound so the receiver reads from the start.
        if (MailDBUtil.moveToFirst(cursor)) {
            MailBasicData mailData = MailBasicData.ofCursor(cursor);
            threadUnreadCount = mailData.getThreadUnreadCount();
            MailDBUtil.resetPosition(cursor);
        }

        // The cursor is returned open together with localInfo, so the receiver owns and must close
        // it.
        return new MailSyncCursorData(cursor, threadUnreadCount, localInfo);
    }

    /**
     * The three leading arguments are fixed at 1, 1 and 0, and previews always include body and
     * attachments. The range to fetch travels in syncinfo.
     */
    private MailListModel getRemoteMailList(SyncInfo syncinfo) throws MailException {
        boolean needUnreadFlag = needUnreadFlag(syncinfo.getFolderSN());
        return conversationRemoteStore.requestRemoteConversationMailList(1, 1, 0, needUnreadFlag,
                MailListRemoteStore.ListPreviewMode.PREVIEW_MODE_BODY_ATTACH, syncinfo);
    }

    // -2 : unread virtual folder
    private boolean needUnreadFlag(int folderSN) {
        // True only when the SN equals FolderUtils.FOLDER_UNREAD; any other folder SN yields
        // false.
        return (folderSN == FolderUtils.FOLDER_UNREAD);
    }

}
