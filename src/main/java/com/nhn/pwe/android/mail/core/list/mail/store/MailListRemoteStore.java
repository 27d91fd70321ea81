/*
 * Turns mail-list actions (fetching lists, marking read or flagged, moving, deleting, reporting
 * and cancelling spam) into calls on the MailListRemoteStoreInterface service. Most mutating
 * methods join mail serial numbers into a ";"-terminated string, so mails 10 and 12 become
 * "10;12;". They then pass the server reply through the inherited checkResult before returning it.
 * The two list fetches also run RemoteModelValidator.validateTimeMail on the model, keyed by the
 * caller's folder number rather than the query value sent to the server.
 */
package com.nhn.pwe.android.mail.core.list.mail.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.model.ResultWithFolderList;
import com.nhn.pwe.android.mail.core.common.service.mail.MailRemoteStore;
import com.nhn.pwe.android.mail.core.common.service.sync.RemoteModelValidator;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListType;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MailListRemoteStore extends MailRemoteStore {

    /**
     * Sent as deleteSpamDirect on every delete request; this class has no path that sends another
     * value.
     */
    public static final int PERMANENT_DELETE = 1;
    
    private MailListRemoteStoreInterface mailListRemoteStoreInterface;
    
    public MailListRemoteStore(MailListRemoteStoreInterface mailListRemoteStoreInterface) {
        this.mailListRemoteStoreInterface = mailListRemoteStoreInterface;
    }

    /**
     * Always asks for page 1 with an empty includeFolderSN; sort, list type and unread filter come
     * from options, and syncInfo adds extra form fields.
     */
    public MailListModel requestRemoteMailList(int folderSn, ListViewMode viewMode, ListPreviewMode previewMode,
            SyncInfo syncInfo, OptionParams options) throws MailException {

        // With options.domain set, the folder number is ignored and "idomain" is queried instead.
        String queryFolderSn = convertFolderSNToQueryFolderSN(folderSn, options.domain);
        String isUnreadString = Boolean.toString(options.unread);

        MailListModel mailListModel = mailListRemoteStoreInterface.getMailListWithPreview(queryFolderSn, "", 1,
                options.sortField, options.sortType, options.listType.getValue(), isUnreadString,
                previewMode.getValue(), viewMode.getValue(), syncInfo.getRequestParams());
        checkResult(mailListModel);

        RemoteModelValidator.validateTimeMail(folderSn, mailListModel);

        return mailListModel;
    }

    public MailListModel requestRemoteSenderMailList(int folderSn, String sender, boolean includeResponse,
            SyncInfo syncInfo, boolean isNcard) throws MailException {
        // The name-card case keeps "-1" as the exclude value and sends no start time. Other sender
        // lists exclude a fixed folder set and start from "0".
        String excludeFolderSn = String.valueOf(-1);
        String startReceivedTime = null;
        if (!isNcard) {
            excludeFolderSn = getSpecificListExcludingFolders();
            startReceivedTime = "0";
        }

        // Sender lists always use the body-and-attachment preview mode, and includeResponse is
        // sent as "Y" or "N".
        MailListModel mailListModel = mailListRemoteStoreInterface.getSpecificMailListWithPreview(folderSn, sender,
                (includeResponse ? "Y" : "N"), ListPreviewMode.PREVIEW_MODE_BODY_ATTACH.getValue(),
                excludeFolderSn, startReceivedTime, syncInfo.getRequestParams());
        checkResult(mailListModel);

        RemoteModelValidator.validateTimeMail(folderSn, mailListModel);
        // Only name-card lookups tag the returned model with the sender as the search keyword.
        if (isNcard) {
            RemoteModelValidator.setSearchNameCardKeyword(sender, mailListModel);
        }

        return mailListModel;
    }

    // Folder serial numbers excluded from the sender mail list, separated by ";"
    private String getSpecificListExcludingFolders() {
        return String.valueOf(1) + ";-4;3;5;4";
    }

    /**
     * Every id in the set is sent, so an empty set sends an empty list string; the boolean is
     * mapped through ReadStatus.find.
     */
    public ResultWithFolderList updateMailListToRead(final Set<MailID> mailIds, boolean isRead) throws MailException {
        StringBuilder mailsToUpdate = new StringBuilder();
        for (MailID mailId : mailIds) {
            mailsToUpdate.append(mailId.getMailSN()).append(";");
        }

        ResultWithFolderList result = mailListRemoteStoreInterface.changeReadStatus(mailsToUpdate
                .toString(), MailListRemoteStoreInterface.ReadStatus.find(isRead));
        return checkResult(result);
    }

    /**
     * Same joining as the read update, with the flag mapped to mark or unmark.
     */
    public ResultWithFolderList updateMailListToFlagged(final Set<MailID> mailIds, boolean isFlagged) throws MailException {
        StringBuilder mailsToUpdate = new StringBuilder();
        for (MailID mailId : mailIds) {
            mailsToUpdate.append(mailId.getMailSN()).append(";");
        }
        ResultWithFolderList result = mailListRemoteStoreInterface.changeFlaggedStatus(mailsToUpdate.toString(), MailListRemoteStoreInterface.FlaggedStatus.find(isFlagged));
        return checkResult(result);
    }

    /**
     * Mail and folder numbers are built in the same loop, so position n in both strings describes
     * the same mail.
     */
    public Result updateMailListMove(Set<MailID> mailIds, int targetFolderSN, boolean isUnseen,
            String toBeAllowedEmailAddrList) throws MailException {
        StringBuilder mailSnsBuilder = new StringBuilder();
        StringBuilder folderSnsBuilder = new StringBuilder();
        for (MailID mailId : mailIds) {
            mailSnsBuilder.append(mailId.getMailSN()).append(";");
            folderSnsBuilder.append(mailId.getFolderSN()).append(";");
        }

        // isUnseen is sent as autoMove 1, otherwise 0.
        int autoMove = isUnseen ? 1 : 0;
        Result result = mailListRemoteStoreInterface.moveMail(mailSnsBuilder.toString(), autoMove, targetFolderSN,
                toBeAllowedEmailAddrList, folderSnsBuilder.toString());
        
        return checkResult(result);
    }

    /**
     * Builds matching mail and folder lists as the move does, then tells the server what kind of
     * folder the delete started from.
     */
    public Result deleteMailList(final Set<MailID> mailIds, int currentFolderSN) throws MailException {
        StringBuilder mailSnsBuilder = new StringBuilder();
        StringBuilder folderSnsBuilder = new StringBuilder();
        for (MailID mailId : mailIds) {
            mailSnsBuilder.append(mailId.getMailSN()).append(";");
            folderSnsBuilder.append(mailId.getFolderSN()).append(";");
        }

        // The checks run in order, so a folder that passes the spam test is sent as "spam" even if
        // a later test would match; draft folders share the "trash" type.
        String currentFolderType;
        if (FolderUtils.isSpamFolder(currentFolderSN)) {
            currentFolderType = "spam";
        } else if (FolderUtils.isTrashFolder(currentFolderSN) || FolderUtils.isDraftFolder(currentFolderSN)) {
            currentFolderType = "trash";
        } else if (FolderUtils.isSearchResultFolder(currentFolderSN)) {
            currentFolderType = "search";
        } else {
            currentFolderType = "etc";
        }

        Result result = mailListRemoteStoreInterface.deleteMail(mailSnsBuilder.toString(), PERMANENT_DELETE,
                currentFolderType, folderSnsBuilder.toString());
        return checkResult(result);
	}

    /**
     * Mails already listed in deletedMailIds are left out.
     */
    public Result reportSpam(Set<MailID> mailIds, Set<MailID> deletedMailIds, SpamReportViewType spamReportViewType, int spamType, boolean isMalware) throws MailException {
        StringBuilder mailSns = new StringBuilder();
        for (MailID mailID : mailIds) {
            // deletedMailIds is only consulted when Utils.isNotEmpty reports it non-empty.
            if (Utils.isNotEmpty(deletedMailIds) && deletedMailIds.contains(mailID)) {
                continue;
            }
            mailSns.append(mailID.getMailSN()).append(";");
        }

        // If every id was skipped, or the set was empty, no request is made and a local "OK"
        // result is returned.
        if (StringUtils.isEmpty(mailSns)) {
            return new Result("OK");
        }

        // isMalware is sent as rejectCheck "Y" or "N"; spamLayerView is always "N" and autoMove
        // always "Y".
        String checkForDelete = isMalware ? "Y" : "N";
        Result result = mailListRemoteStoreInterface.reportSpam(mailSns.toString(), spamReportViewType.getValue(), spamType, checkForDelete, "N", "Y");
        return checkResult(result);
    }

    /**
     * Skips deleted mails the same way reportSpam does and returns a local "OK" without a request
     * when nothing is left.
     */
    public Result cancelSpam(Set<MailID> mailIds, Set<MailID> deletedMailIds, SpamReportViewType spamReportViewType) throws MailException {
        StringBuilder mailSns = new StringBuilder();
        for (MailID mailID : mailIds) {
            if (Utils.isNotEmpty(deletedMailIds) && deletedMailIds.contains(mailID)) {
                continue;
            }
            mailSns.append(mailID.getMailSN()).append(";");
        }

        if (StringUtils.isEmpty(mailSns)) {
            return new Result("OK");
        }

        Result result = mailListRemoteStoreInterface.cancelSpam(mailSns.toString(), spamReportViewType.getValue());
        return checkResult(result);

    }

    /**
     * Maps the app's folder number to the folderSN value the list endpoint expects.
     */
    private String convertFolderSNToQueryFolderSN(int folderSN, boolean isDomain) {
        if (isDomain) {
            return "idomain";
        }

        // The listed folder constants all collapse to "-1"; any other folder number is sent as its
        // decimal string.
        switch (folderSN) {
        case FolderUtils.FOLDER_MY_NAME_DOMAIN:
        case FolderUtils.FOLDER_VIP:
        case FolderUtils.FOLDER_ATTCHMENT:
        case FolderUtils.FOLDER_SENT_TO_ME:
        case FolderUtils.FOLDER_FLAGGED:
        case FolderUtils.FOLDER_UNREAD:
        case FolderUtils.FOLDER_TOTAL:
            return Integer.toString(-1);
        default:
            return Integer.toString(folderSN);
        }
    }

    /**
     * The string value is sent as the viewMode form field.
     */
    public enum ListViewMode {
        VIEW_MODE_TIME("time"), VIEW_MODE_CONVERSATION("conversation");

        private final String value;

        ListViewMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The int value is sent as the previewMode form field; requestRemoteSenderMailList always uses
     * PREVIEW_MODE_BODY_ATTACH.
     */
    public enum ListPreviewMode {
        PREVIEW_MODE_NONE(0), PREVIEW_MODE_BODY(1), PREVIEW_MODE_BODY_ATTACH(2);

        private final int value;

        ListPreviewMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Mutable list query options read by requestRemoteMailList; a new instance means no domain
     * query, default sort field 1 and type 0, no unread filter, and MailListType.ALL.
     */
    public static class OptionParams {

        public static final int DEFAULT_SORTFIELD = 1;
        public static final int DEFAULT_SORTTYPE = 0;

        public static final int SORT_TYPE_DATE = 1;
        public static final int SORT_TYPE_ATTACH = 9;
        public static final int SORT_TYPE_DRAFT_DATE = 11;

        public boolean domain;
        public int sortField;
        public int sortType;
        public boolean unread;
        public MailListType listType;

        public OptionParams() {
            domain = false;
            sortField = DEFAULT_SORTFIELD;
            sortType = DEFAULT_SORTTYPE;
            unread = false;
            listType = MailListType.ALL;
        }
    }

}
