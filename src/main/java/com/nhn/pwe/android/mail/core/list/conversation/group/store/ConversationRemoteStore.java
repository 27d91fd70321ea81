/*
 * Server calls for conversation mode, built on MailListRemoteStore. It fetches a page of the
 * conversation list, checks it and validates it against the sync folder. It also sends read, flag,
 * move and spam actions that target whole threads by passing their ids as one delimited string.
 * Every response goes through the inherited checkResult before it is returned.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.model.ResultWithFolderList;
import com.nhn.pwe.android.mail.core.common.service.sync.RemoteModelValidator;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStoreInterface;

import java.util.Set;

public class ConversationRemoteStore extends MailListRemoteStore {

    /**
     * Kept alongside the copy handed to super, so this class can call the conversation endpoints
     * directly.
     */
    private MailListRemoteStoreInterface mailListRemoteStoreInterface;
    /**
     * Follows every id, including the last. For example, ids a and b produce "a;b;", and an empty
     * set produces "". The order follows the set's iteration order.
     */
    private final String DELIMITER = ";";

    public ConversationRemoteStore(MailListRemoteStoreInterface mailListRemoteStore) {
        super(mailListRemoteStore);
        this.mailListRemoteStoreInterface = mailListRemoteStore;
    }

    /**
     * The draft flag is sent as the string "true" or "false", and the preview mode as its value.
     * Paging and folder filters come from conversationSyncInfo.getRequestParams(). The response is
     * checked first and then validated against the sync info's folderSN, so a failed response
     * never reaches validation.
     */
    public MailListModel requestRemoteConversationMailList(int startMailNo,
                                                           int pageSize, int sortType, boolean isOnlyIncludeDraftFolder, ListPreviewMode listPreviewMode, SyncInfo conversationSyncInfo) throws MailException {
        String includeDraftFolder = (isOnlyIncludeDraftFolder) ? "true" : "false";
        MailListModel mailListModel = mailListRemoteStoreInterface.getConversationMailListWithPreview(startMailNo, pageSize, sortType, includeDraftFolder, listPreviewMode.getValue(), conversationSyncInfo.getRequestParams());
        checkResult(mailListModel);
        RemoteModelValidator.validateConversationMail(conversationSyncInfo.getFolderSN(), mailListModel);
        return mailListModel;
    }

    public ResultWithFolderList updateConversationReadStatus(Set<String> threadIdSet, boolean isReadStatus) throws MailException {
        StringBuilder sb = new StringBuilder();
        for (String threadId : threadIdSet) {
            sb.append(threadId).append(DELIMITER);
        }
        // ReadStatus.find maps the boolean to the value the endpoint expects, and the thread ids
        // go in the field the mail endpoint uses for mail ids.
        return checkResult(mailListRemoteStoreInterface.changeReadStatus(sb.toString(), MailListRemoteStoreInterface.ReadStatus.find(isReadStatus)));
    }

    public ResultWithFolderList updateConversationFlaggedStatus(Set<String> threadIdSet, boolean isFlaggedStatus) throws MailException {
        StringBuilder sb = new StringBuilder();
        for (String threadId : threadIdSet) {
            sb.append(threadId).append(DELIMITER);
        }
        // Mirrors updateConversationReadStatus, with FlaggedStatus.find choosing the flag value.
        return checkResult(mailListRemoteStoreInterface.changeFlaggedStatus(sb.toString(), MailListRemoteStoreInterface.FlaggedStatus.find(isFlaggedStatus)));
    }

    public Result moveConversation(Set<String> threadIdSet, int targetFolderSN, boolean isSearchRestore, String srcFolderName) throws MailException {
        StringBuilder sb = new StringBuilder();
        for (String threadId : threadIdSet) {
            sb.append(threadId).append(DELIMITER);
        }
        // Thread ids reuse the moveMail endpoint. isSearchRestore is sent as 1 or 0, and the last
        // argument is always empty.
        return checkResult(mailListRemoteStoreInterface.moveMail(sb.toString(), isSearchRestore ? 1 : 0, targetFolderSN, srcFolderName, ""));
    }

    public Result reportSpamConversation(Set<String> threadIdSet, String spamNote, int senderSN, boolean isSenderDelete) throws MailException {
        StringBuilder sb = new StringBuilder();
        for (String threadId : threadIdSet) {
            sb.append(threadId).append(DELIMITER);
        }
        // isSenderDelete is sent as "Y" or "N". The last two flags are fixed for every
        // conversation spam report.
        return checkResult(mailListRemoteStoreInterface.reportSpam(sb.toString(), spamNote, senderSN, isSenderDelete ? "Y" : "N", "N", "Y"));
    }
}
