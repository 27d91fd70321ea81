/*
 * Fetches a page of conversation groups from the server, merges it into the local store, and
 * returns a local cursor over the resulting range. It copies the sync info and optionally moves
 * the copy to the next range. It then requests the list with folder-dependent options, records the
 * server's folder counts, hands the headers to the conversation group synchronizer, and finally
 * queries the local database with the range's selection. The result carries the cursor, the
 * server's unread count and the updated sync info.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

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
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListType;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class SyncConversationGroupListTask extends MailTask<Void, Void, MailSyncCursorData>{

    private final int DEFAULT_FOLDERSN = -1;
    private final int MAIL_LIST_SORTFIELD = 1;
    private final int MAIL_LIST_SORTTYPE_DESENDING = 0;
    
    private Synchronizable mailSynchronizer;
    private ConversationRemoteStore conversationRemoteStore;
    private ConversationLocalStore conversationLocalStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;

    private SyncInfo syncInfo;
    private boolean moveToNextRange;
    
    public SyncConversationGroupListTask(ConversationLocalStore conversationLocalStore, ConversationRemoteStore conversationRemoteStore,
            AttachmentLocalStore mailAttachmentLocalStore, SyncInfo syncInfo, 
        boolean moveToNextRange) {
        this.conversationLocalStore = conversationLocalStore;
        this.conversationRemoteStore = conversationRemoteStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        this.mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
        // The synchronizer comes from the factory rather than the constructor, so every instance
        // of this task uses the conversation group synchronizer.
        this.mailSynchronizer = MailSynchronizerFactory.getConversationGroupSynchronizer();
    }
    
    @Override
    protected MailSyncCursorData doTaskInBackground(Void... args) throws MailException {

        SyncInfo recentSyncInfoClone = syncInfo.copy();
        // The copy is marked remotely synced, in contrast to the local load task, and the caller's
        // sync info stays unchanged.
        recentSyncInfoClone.setRemotelySynced(true);

        if (moveToNextRange) {
            // Unlike the local load task, the range moves forward without consulting the database
            // or the query helper.
            recentSyncInfoClone.moveToNextRange();
        }

        // The query helper is created now, but its selection is appended only after synchronizing,
        // so the query uses the range as updated by the server result.
        MailQueryHelper queryHelper = conversationLocalStore.getConversationGroupListQueryHelper(recentSyncInfoClone.getFolderSN());

        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s",
            getTaskId(), recentSyncInfoClone.dump().toString());

        MailListModel mailListModel = getRemoteMailList(recentSyncInfoClone);

        // A null model becomes a ServerException, so the task fails rather than returning an empty
        // list.
        if (mailListModel == null) {
            throw new ServerException("Result mail data list is null");
        }

        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d",
            getTaskId(), mailListModel.getResult(), mailListModel.getTotalCount(), mailListModel.getUnreadCount());

        LoggingUtils.logMailSNList("MailSync", mailListModel.getMailDataList());

        // The server result adjusts the range, and an empty header list marks that there is
        // nothing more to sync.
        recentSyncInfoClone.applyResultToRange(mailListModel);
        recentSyncInfoClone.setHasNoMailToSync(Utils.isEmpty(mailListModel.getMailDataList()));
        // Folder counts come from the server totals, narrowed from long to int; the local folder
        // store is updated before any mail is synchronized.
        mailFolderLocalStore.updateFolderMailCount(new MailFolderLocalStore.FolderMailCount(recentSyncInfoClone
                .getFolderSN(), (int) mailListModel.getTotalCount(),
                (int) mailListModel.getUnreadCount()));

        NLog.d("MailSync", "[SYNC][FolderCount] : TID: %1$d, FolderSN: %2$d, FolderTotalCount: %3$d FolderUnreadCount: %4$d",
            getTaskId(), recentSyncInfoClone.getFolderSN(), mailListModel.getTotalCount(), mailListModel.getUnreadCount());

        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
            getTaskId(), recentSyncInfoClone.getFolderSN(), mailSynchronizer.getClass().getSimpleName());

        // Stores this page's headers through the synchronizer; the local query below runs after
        // this call so the cursor reflects the merged data.
        mailSynchronizer.synchronize(recentSyncInfoClone, mailListModel.getTotalCount(), mailListModel.getMailDataList());
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s",
            getTaskId(), recentSyncInfoClone.dump().toString());

        // Appending the full selection to the helper's where clause limits the cursor to the
        // synced range.
        recentSyncInfoClone.appendFullSelection(queryHelper.getWhere());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + queryHelper.dump());

        Cursor recentCursor = queryHelper.query(conversationLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ",
                getTaskId(), MailDBUtil.getCount(recentCursor));

        LoggingUtils.logMailSNList("MailSync", recentCursor);

        // The unread count comes from the server response rather than from the local folder store
        // that the local load task reads.
        return new MailSyncCursorData(recentCursor, (int) mailListModel.getUnreadCount(), recentSyncInfoClone);
    
    }

    /**
     * Requests the list in conversation view with body and attachment previews, using the range
     * held in syncInfo and the folder's option parameters.
     */
    private MailListModel getRemoteMailList(SyncInfo syncInfo) throws MailException {
        MailListRemoteStore.OptionParams optionParams = getOptionParams(syncInfo.getFolderSN());

        return conversationRemoteStore.requestRemoteMailList(syncInfo.getFolderSN(), MailListRemoteStore.ListViewMode.VIEW_MODE_CONVERSATION,
            MailListRemoteStore.ListPreviewMode.PREVIEW_MODE_BODY_ATTACH, syncInfo, optionParams);

    }

    /**
     * The sort field and sort type are the same for every request; the list type and the unread
     * flag depend on the folder SN.
     */
    private MailListRemoteStore.OptionParams getOptionParams(int folderSN) {
        MailListRemoteStore.OptionParams optionParams = new MailListRemoteStore.OptionParams();
        optionParams.sortField = MAIL_LIST_SORTFIELD;
        optionParams.sortType = MAIL_LIST_SORTTYPE_DESENDING;
        optionParams.listType = getRequestListType(folderSN);
        optionParams.unread = getRequestUnreadStatus(folderSN);

        return optionParams;
    }
	
	// virtual folder SNs map to their list types
	private MailListType getRequestListType(int folderSN) {
		// Example: FOLDER_VIP maps to list type VIP, while any SN without its own case maps to
		// ALL.
		switch (folderSN) {
		case FolderUtils.FOLDER_FLAGGED:
			return MailListType.MARK;
		
		case FolderUtils.FOLDER_SENT_TO_ME:
			return MailListType.SENT_TO_ME;
		
		case FolderUtils.FOLDER_ATTCHMENT:
			return MailListType.ATTACH;
		
		case FolderUtils.FOLDER_VIP:
			return MailListType.VIP;

		default:
			return MailListType.ALL;
		}
	}
	
	
	private boolean getRequestUnreadStatus(int folderSN) {
		// Returns true only for FOLDER_UNREAD, so that folder is the one whose request filters by
		// unread status.
		return folderSN == FolderUtils.FOLDER_UNREAD;
	}

}
