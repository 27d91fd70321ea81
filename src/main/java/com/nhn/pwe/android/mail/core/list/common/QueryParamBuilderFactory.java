/*
 * Builds QueryParamBuilder where-conditions for mail lists, conversation groups and items, single
 * threads and pending mails, plus one raw selection string and a list of domain folder SNs. A real
 * folder is matched by equality on Mail.folderSN. Each virtual folder SN is instead turned into
 * its own condition, such as a status bit test or a flag column, combined with a NOT IN list taken
 * from the constant arrays. The list builder then may add a sendingOperationType restriction and
 * finally a ListFilter condition, in that order. Every method is static, and each call starts from
 * MailDBUtil.newQueryParamBuilder().
 */
package com.nhn.pwe.android.mail.core.list.common;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam.CompareType;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.JoinType;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStoreModelBinder;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QueryParamBuilderFactory {
    /**
     * Folder SN lists left out of virtual folders. getMailListQueryBuilder picks TYPE_1 for total,
     * unread, sent-to-me and VIP, TYPE_2 for flagged, TYPE_3 for attachments and TYPE_4 for search
     * results. getTotalFolderMailSelection reuses TYPE_1.
     */
    public static final String[] VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_1 = { Integer.toString(1), Integer.toString(3),
        Integer.toString(5), Integer.toString(4) };
    public static final String[] VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_2 = { Integer.toString(5), Integer.toString(4) };
    public static final String[] VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_3 = { Integer.toString(3), Integer.toString(5),
        Integer.toString(4) };
    public static final String[] VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_4 = { Integer.toString(3), Integer.toString(2),
        Integer.toString(5), Integer.toString(4) };
    /**
     * Computed once when the class loads, from FolderUtils. Every conversation and thread builder
     * here uses it as a NOT IN list on the folder column.
     */
    public static final String[] CONVERSATION_FOLDER_EXCLUDING_FOLDERSN = FolderUtils.getConversationUnAvailableRealFoldersStringArray();

    /**
     * Same as the two-argument form with ListFilter.FILTER_NONE, for which the filter switch adds
     * no condition.
     */
    public static QueryParamBuilder getMailListQueryBuilder(int folderSN) {
        return getMailListQueryBuilder(folderSN, ListFilter.FILTER_NONE);
    }

    public static QueryParamBuilder getMailListQueryBuilder(int folderSN, ListFilter filter) {
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();

        // A virtual folder SN is never compared with Mail.folderSN itself. Each case below
        // describes its mails by other columns plus a folder list.
        if (FolderUtils.isVirtualFolder(folderSN)) {
            switch (folderSN) {
                case FolderUtils.FOLDER_MY_NAME_DOMAIN: {
                    // The list comes from the local folder store and can be empty. This is the
                    // only case that passes true, an inclusion list, rather than an exclusion
                    // list.
                    String[] domainFoldersnArray = getDomainFolderMailSnArray();

                    queryParamBuilder.addContainsQueryparam("Mail.folderSN", true, domainFoldersnArray);
                    break;
                }
                case FolderUtils.FOLDER_SEARCH_RESULT: {
                    queryParamBuilder.addContainsQueryparam("Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_4);
                    break;
                }
                case FolderUtils.FOLDER_TOTAL: {
                    queryParamBuilder.addContainsQueryparam("Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_1);
                    break;
                }
                case FolderUtils.FOLDER_UNREAD: {
                    // Keeps mails whose read bit is clear: status masked by the read value must be
                    // 0.
                    queryParamBuilder.addBitwiseQueryParam("status" + "&" + String.valueOf(MailStatusUtil.getReadValue()) + "=0");
                    queryParamBuilder.addContainsQueryparam(JoinType.TYPE_AND, "Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_1);
                    break;
                }
                case FolderUtils.FOLDER_FLAGGED: {
                    // Keeps mails whose flag bit is set, since status masked by the flag value
                    // must equal the flag value itself.
                    queryParamBuilder.addBitwiseQueryParam("status" + "&" + String.valueOf(MailStatusUtil.getFlagValue()) + "=" + String.valueOf(MailStatusUtil.getFlagValue()));
                    queryParamBuilder.addContainsQueryparam(JoinType.TYPE_AND, "Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_2);
                    break;
                }
                case FolderUtils.FOLDER_SENT_TO_ME: {
                    queryParamBuilder.addCompareQueryparam("toMe", CompareType.TYPE_EQUAL, 1);
                    queryParamBuilder.addContainsQueryparam(JoinType.TYPE_AND, "Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_1);
                    break;
                }
                case FolderUtils.FOLDER_ATTCHMENT: {
                    // The group keeps "attachCount > 0 OR big-attachment bit set" together, so the
                    // folder condition that follows is ANDed with the whole alternative, not just
                    // its second half.
                    queryParamBuilder.startGroup();
                    queryParamBuilder.addCompareQueryparam("attachCount", CompareType.TYPE_LARGER, 0);
                    queryParamBuilder.addBitwiseQueryParam(JoinType.TYPE_OR, "status" + "&" + String.valueOf(MailStatusUtil.getBigAttachmentValue()) + "="
                            + String.valueOf(MailStatusUtil.getBigAttachmentValue()));
                    queryParamBuilder.endGroup();
                    queryParamBuilder.addContainsQueryparam(JoinType.TYPE_AND, "Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_3);
                    break;
                }
                case FolderUtils.FOLDER_VIP: {
                    queryParamBuilder.addCompareQueryparam("fromVip", CompareType.TYPE_EQUAL, 1);
                    queryParamBuilder.addContainsQueryparam(JoinType.TYPE_AND, "Mail.folderSN", false, VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_1);
                    break;
                }
                // An unlisted virtual folder SN adds no folder condition at all.
                default:
                    // noop
            }
        } else {
            queryParamBuilder.addCompareQueryparam("Mail.folderSN", CompareType.TYPE_EQUAL, folderSN);
        }

        // Only the sent and draft folders skip this step. Every other folder, virtual ones
        // included, shows only mails whose sendingOperationType equals TYPE_NONE's id.
        if(shouldShowVirtualMail(folderSN) == false) {
            queryParamBuilder.addCompareQueryparam("sendingOperationType", CompareType.TYPE_EQUAL, Integer.toString(SendingOperationType.TYPE_NONE.getId()));
        }

        // The filter narrows what the folder part already selected, and values not listed here add
        // nothing. Example: a real folder other than sent or draft with FILTER_VIP gives folderSN
        // equality, the sendingOperationType test and fromVip = 1.
        switch (filter) {
            case FILTER_UNREAD:
                queryParamBuilder.addBitwiseQueryParam(JoinType.TYPE_AND, "status" + "&" + String.valueOf(MailStatusUtil.getReadValue()) + "=0");
                break;
            case FILTER_MARK:
                queryParamBuilder.addBitwiseQueryParam(JoinType.TYPE_AND, "status" + "&" + String.valueOf(MailStatusUtil.getFlagValue()) + "=" + String.valueOf(MailStatusUtil.getFlagValue()));
                break;
            case FILTER_ATTACHMENT:
                // Grouped for the same reason as the attachment folder: the OR must not loosen the
                // conditions before it.
                queryParamBuilder.startGroup();
                queryParamBuilder.addCompareQueryparam("attachCount", CompareType.TYPE_LARGER, 0);
                queryParamBuilder.addBitwiseQueryParam(JoinType.TYPE_OR, "status" + "&" + String.valueOf(MailStatusUtil.getBigAttachmentValue()) + "="
                        + String.valueOf(MailStatusUtil.getBigAttachmentValue()));
                queryParamBuilder.endGroup();
                break;
            case FILTER_VIP:
                queryParamBuilder.addCompareQueryparam(JoinType.TYPE_AND, "fromVip", CompareType.TYPE_EQUAL, 1);
                break;
        }

        return queryParamBuilder;
    }

    /**
     * For a real folder, a mail matches if it lies in that folder or its threadFolderSN names it.
     * For a virtual folder, only the exclusion list limits the folder. Unlike the list builder,
     * the sendingOperationType test is added for every folder, sent and draft included.
     */
    public static QueryParamBuilder getConversationGroupQueryBuilder(int folderSN) {
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();

        queryParamBuilder.addContainsQueryparam(JoinType.TYPE_FIRST, "Mail.folderSN", false, CONVERSATION_FOLDER_EXCLUDING_FOLDERSN);
        if (!FolderUtils.isVirtualFolder(folderSN)) {
            // The group is ANDed to the exclusion and wraps the OR, giving "exclusion AND
            // (folderSN = x OR threadFolderSN = x)".
            queryParamBuilder.startGroup(JoinType.TYPE_AND);
            queryParamBuilder.addCompareQueryparam(JoinType.TYPE_FIRST, "Mail.folderSN", CompareType.TYPE_EQUAL, folderSN);
            queryParamBuilder.addCompareQueryparam(JoinType.TYPE_OR, "Mail.threadFolderSN", CompareType.TYPE_EQUAL, folderSN);
            queryParamBuilder.endGroup();
        }
        queryParamBuilder.addCompareQueryparam("sendingOperationType", CompareType.TYPE_EQUAL, Integer.toString(SendingOperationType.TYPE_NONE.getId()));

        return queryParamBuilder;
    }

    /**
     * Covers every folder outside the conversation exclusion list, limited to mails whose
     * sendingOperationType equals TYPE_NONE's id.
     */
    public static QueryParamBuilder getConversationItemQueryBuilder() {
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();

        queryParamBuilder.addContainsQueryparam(JoinType.TYPE_FIRST, "Mail.folderSN", false, CONVERSATION_FOLDER_EXCLUDING_FOLDERSN);
        queryParamBuilder.addCompareQueryparam("sendingOperationType", CompareType.TYPE_EQUAL, Integer.toString(SendingOperationType.TYPE_NONE.getId()));

        return queryParamBuilder;
    }

    public static QueryParamBuilder getMailListQueryBuilder(String threadId) {
        return getMailListQueryBuilder(threadId, "");
    }

    /**
     * Selects all mails of one thread outside the conversation exclusion list. An alias such as
     * "m" turns the columns into "m.threadId" and "m.folderSN". A null or empty alias leaves them
     * bare.
     */
    public static QueryParamBuilder getMailListQueryBuilder(String threadId, String alias) {
        String aliasPrefix = StringUtils.isEmpty(alias) ? "" : alias + ".";
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();

        queryParamBuilder.addCompareQueryparam(JoinType.TYPE_FIRST, aliasPrefix + "threadId", CompareType.TYPE_EQUAL, threadId);
        queryParamBuilder.addContainsQueryparam(JoinType.TYPE_AND, aliasPrefix + "folderSN", false, CONVERSATION_FOLDER_EXCLUDING_FOLDERSN);

        return queryParamBuilder;
    }

    /**
     * Selects every mail whose pendingStatus is above 0.
     */
    public static QueryParamBuilder getPendingMailListQueryBuilder(int folderSN) {
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();

        queryParamBuilder.addCompareQueryparam(JoinType.TYPE_FIRST, "pendingStatus", CompareType.TYPE_LARGER, 0);

        return queryParamBuilder;
    }

    /**
     * Builds the same single pendingStatus > 0 condition as the pending list builder.
     */
    public static QueryParamBuilder getPendingSearchResultQueryBuilder(int folderSN) {
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();

        queryParamBuilder.addCompareQueryparam(JoinType.TYPE_FIRST, "pendingStatus", CompareType.TYPE_LARGER, 0);
        return queryParamBuilder;
    }

    /**
     * Writes the TYPE_1 exclusion as literal SQL instead of bound values, giving "folderSN NOT IN
     * ( 1, 3, 5, 4) ". The column is unqualified, unlike the Mail.folderSN the builders use.
     */
    public static String getTotalFolderMailSelection() {
        StringBuilder selection = new StringBuilder();

        selection.append("folderSN").append(" NOT IN ( ");
        String[] noTotalFolderList = VIRTUAL_FOLDER_EXCLUDING_FOLDERSN_TYPE_1;
        int count = noTotalFolderList.length;
        int index = 0;

        for (String folderSN : noTotalFolderList) {
            selection.append(folderSN);
            index += 1;

            // A separator follows every entry but the last. With four entries, index reaches 4
            // only after the last one, so no comma is added there.
            if (index != count) {
                selection.append(", ");
            }
        }

        selection.append(") ");

        return selection.toString();
    }

    /**
     * Returns the domain folders' SNs as strings, in the order the store lists them. When
     * Utils.isEmpty reports the list empty, a zero-length array is returned instead.
     */
    public static String[] getDomainFolderMailSnArray() {
        List<Folder> domainFolderList = MailFolderLocalStoreModelBinder.of(MailLocalStoreProvider.getMailFolderLocalStore()).getDomainFolderList();

        if (Utils.isEmpty(domainFolderList)) {
            return new String[0];
        }

        String[] domainFolderArray = new String[domainFolderList.size()];
        int count = 0;
        for (Folder folder : domainFolderList) {
            domainFolderArray[count++] = Integer.toString(folder.getFolderSN());
        }

        return domainFolderArray;
    }

    /**
     * True only for the sent and draft folders. This makes the list builder leave out its
     * sendingOperationType test, so mails of any sending operation type appear there.
     */
    private static boolean shouldShowVirtualMail(int folderSN) {
        if (folderSN == FolderUtils.FOLDER_SENT) {
            return true;
        }
        if (folderSN == FolderUtils.FOLDER_DRAFT) {
            return true;
        }
        return false;
    }
}
