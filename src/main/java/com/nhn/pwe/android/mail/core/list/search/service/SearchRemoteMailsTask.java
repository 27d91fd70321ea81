/*
 * Runs a mail search on the server, stores the returned mails locally through the search
 * synchronizer, then queries the local database and returns matching name cards paired with a
 * cursor of matching mails. doTaskInBackground chooses between a single-keyword search and a
 * detail search built from the from, to and body fields. Both paths work on a copy of syncInfo:
 * they may advance its range, send it with the request, apply the server result to it, add the
 * local where clause to it, and hand it back inside MailSyncCursorData.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import android.database.Cursor;
import android.util.Pair;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailSynchronizerFactory;
import com.nhn.pwe.android.mail.core.common.service.sync.RemoteModelValidator;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchLocalStore;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStore;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchRemoteMailsTask extends MailTask<Void, Void, Pair<List<NameCard>, MailSyncCursorData>> {

    private MailSearchLocalStore searchLocalStore;
    private MailSearchRemoteStore searchRemoteStore;
    private SyncInfo syncInfo;
    private Synchronizable synchroizer;
    private SearchHistoryModel.SearchHistoryDataElements searchData;
    /**
     * Sent as the to-condition. TO is picked only when the To keyword alone is set, and TOCC when
     * the To-and-Cc keyword is set or when neither is.
     */
    private static int TOTYPE_CONDITION_TO = 1;
    private static int TOTYPE_CONDITION_TOCC = 0;
    /**
     * Body-condition codes 1 to 5, one for each body keyword field checked by getBodyKeyword.
     * SUBJECT_BODY is also the default when none of those fields is set.
     */
    private static int BODYTYPE_CONDITION_SUBJECT_BODY = 1;
    private static int BODYTYPE_CONDITION_SUBJECT = 2;
    private static int BODYTYPE_CONDITION_BODY = 3;
    private static int BODYTYPE_CONDITION_ATTACH = 4;
    private static int BODYTYPE_CONDITION_ALL = 5;
    private static int ALLTYPE_CONDITION = 0;
    /**
     * When true, the copied SyncInfo is moved to its next range before the request is made.
     */
    private boolean moveToNextRange;


    public SearchRemoteMailsTask(MailSearchLocalStore searchLocalStore, MailSearchRemoteStore searchRemoteStore, SearchHistoryModel.SearchHistoryDataElements searchData, SyncInfo syncInfo, boolean moveToNextRange) {
        this.searchLocalStore = searchLocalStore;
        this.searchRemoteStore = searchRemoteStore;
        this.synchroizer = MailSynchronizerFactory.getSearchSynchronizer();
        this.searchData = searchData;
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected Pair<List<NameCard>, MailSyncCursorData> doTaskInBackground(Void... values) throws MailException {
        // isNotEmpty is false for both null and "", so an entry with neither the all nor the match
        // keyword goes to the detail search even if all its detail fields are empty. It is then
        // sent with empty keywords and the default conditions 0 and 1.
        if (StringUtils.isNotEmpty(searchData.getAllKeyword()) || StringUtils.isNotEmpty(searchData.getMatchKeyword())) {
            return searchAll(searchData);
        } else {
            return searchDetail(searchData);
        }
    }


    private Pair<List<NameCard>, MailSyncCursorData> searchAll(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements) throws MailException {
        // The range calls below act on this copy, which is the one the returned MailSyncCursorData
        // carries.
        SyncInfo searchListSyncInfo = syncInfo.copy();
        searchListSyncInfo.setRemotelySynced(true);
        if (moveToNextRange) {
            searchListSyncInfo.moveToNextRange();
        }

        MailQueryHelper searchListQueryHelper = searchLocalStore.getSearchListQueryHelper(searchHistoryDataElements.getAllKeyword(), false);
        // The register flag is passed on as the string "true" or "false" rather than as a boolean.
        String registFlag = searchHistoryDataElements.isRegisterHistory() ? "true" : "false";
        // This keyword is used for the server request, its validation and the local name card
        // search.
        String keyword = searchHistoryDataElements.getAllOrMatchKeyword();

        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s", getTaskId(), searchListSyncInfo.dump().toString());
        MailListModel model = searchRemoteStore.searchMails(-1, "all", keyword, ALLTYPE_CONDITION, 1, 1, 0, registFlag, MailListRemoteStore.ListPreviewMode.PREVIEW_MODE_BODY_ATTACH, searchListSyncInfo);
        // A null model is turned into a ServerException, so no range change, sync or local query
        // follows.
        if (model == null) {
            throw new ServerException("Result mail data list is null");
        }
        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d", getTaskId(), model.getResult(), model.getTotalCount(), model.getUnreadCount());

        // Validation runs before the range is updated and before the synchronizer writes anything.
        // searchDetail validates after applying the range, but in both paths validation comes
        // before the sync.
        RemoteModelValidator.validateSearchedMail(model, keyword);

        LoggingUtils.logMailSNList("MailSync", model.getMailDataList());

        // Updates the copy's range from the server result before the local query, so the selection
        // and the returned sync info reflect that result.
        searchListSyncInfo.applyResultToRange(model);

        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
                getTaskId(), searchListSyncInfo.getFolderSN(), synchroizer.getClass().getSimpleName());
        // Writes the server's mails and total count to local storage. The local query below can
        // only find them because this step runs first.
        synchroizer.synchronize(syncInfo, model.getTotalCount(), model.getMailDataList());
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), searchListSyncInfo.dump().toString());

        // Adds the search where clause to the copy's full selection, so the returned sync info
        // carries the same filter as the cursor.
        searchListSyncInfo.appendFullSelection(searchListQueryHelper.getWhere());
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + searchListQueryHelper.dump());
        // The cursor is not closed here; it is passed on inside MailSyncCursorData.
        Cursor resultCursor = searchListQueryHelper.query(searchLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ", getTaskId(), MailDBUtil.getCount(resultCursor));
        LoggingUtils.logMailSNList("MailSync", resultCursor);

        // Name cards are matched locally against the same keyword, with the VIP addresses read
        // from the local store passed in.
        List<NameCard> searchResult = searchLocalStore.searchNameCards(keyword, searchLocalStore.searchVipAddress());

        // The unread count is passed as 0 here, unlike the sender mail task, which reads a real
        // count.
        return new Pair<List<NameCard>, MailSyncCursorData>(searchResult,
                new MailSyncCursorData(resultCursor, 0, searchListSyncInfo));

    }

    /**
     * Follows the same flow as searchAll, but the request carries separate from, to and body
     * keywords with their condition codes. The local query also filters on the attachment flag,
     * and name cards are matched on the from and to keywords.
     */
    private Pair<List<NameCard>, MailSyncCursorData> searchDetail(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements) throws MailException {

        SyncInfo searchListSyncInfo = syncInfo.copy();
        searchListSyncInfo.setRemotelySynced(true);
        if (moveToNextRange) {
            searchListSyncInfo.moveToNextRange();
        }
        String registFlag = searchHistoryDataElements.isRegisterHistory() ? "true" : "false";
        String fromKeyword = searchHistoryDataElements.getFromKeyword();
        // Each keyword is taken together with its condition from the helpers below, which check
        // the fields in the same order, so a condition code always matches the field its keyword
        // came from.
        String toKeyword = getToKeyword(searchHistoryDataElements);
        int toCondition = getToCondition(searchHistoryDataElements);
        String bodyKeyword = getBodyKeyword(searchHistoryDataElements);
        int bodyCondition = getBodyCondition(searchHistoryDataElements);

        MailQueryHelper searchListQueryHelper = searchLocalStore.getSearchListQueryHelper(fromKeyword, toKeyword, bodyKeyword, searchHistoryDataElements.isHasAttach());

        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s", getTaskId(), searchListSyncInfo.dump().toString());
        // Sends "attach" instead of "all" when only mails with attachments are wanted. This call
        // receives searchListSyncInfo, like searchAll.
        MailListModel model = searchRemoteStore.searchDetailMails(-1, searchHistoryDataElements.isHasAttach() ? "attach" : "all", bodyKeyword, bodyCondition, toKeyword, toCondition, fromKeyword, 1, 1, 0, registFlag, MailListRemoteStore.ListPreviewMode.PREVIEW_MODE_BODY_ATTACH, searchListSyncInfo);
        if (model == null) {
            throw new ServerException("Result mail data list is null");
        }
        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d", getTaskId(), model.getResult(), model.getTotalCount(), model.getUnreadCount());

        LoggingUtils.logMailSNList("MailSync", model.getMailDataList());

        searchListSyncInfo.applyResultToRange(model);

        RemoteModelValidator.validateDetailSearchedMail(model, toKeyword, bodyKeyword);

        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
                getTaskId(), searchListSyncInfo.getFolderSN(), synchroizer.getClass().getSimpleName());
        synchroizer.synchronize(syncInfo, model.getTotalCount(), model.getMailDataList());
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), searchListSyncInfo.dump().toString());
        searchListSyncInfo.appendFullSelection(searchListQueryHelper.getWhere());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + searchListQueryHelper.dump());
        Cursor resultCursor = searchListQueryHelper.query(searchLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ", getTaskId(), MailDBUtil.getCount(resultCursor));
        LoggingUtils.logMailSNList("MailSync", resultCursor);
        // The body keyword plays no part in the name card search.
        List<NameCard> searchResult = searchLocalStore.searchDetailNameCards(fromKeyword, toKeyword, searchLocalStore.searchVipAddress());

        return new Pair<List<NameCard>, MailSyncCursorData>(searchResult,
                new MailSyncCursorData(resultCursor, 0, searchListSyncInfo));
    }

    /**
     * Returns the first non-empty of To-and-Cc, then To. With To-and-Cc "a" and To "b" the result
     * is "a"; with only To "b" it is "b"; with neither it is "", never null.
     */
    private String getToKeyword(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements) {
        String toKeyword = "";
        if (StringUtils.isNotEmpty(searchHistoryDataElements.getToAndCcKeyword())) {
            toKeyword = searchHistoryDataElements.getToAndCcKeyword();
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getToKeyword())) {
            toKeyword = searchHistoryDataElements.getToKeyword();
        }
        return toKeyword;
    }

    /**
     * Mirrors the order in getToKeyword. To-and-Cc set gives 0, only To set gives 1, and neither
     * gives the default 0, which pairs with the empty keyword.
     */
    private int getToCondition(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements) {
        int toCondition = TOTYPE_CONDITION_TOCC;

        if (StringUtils.isNotEmpty(searchHistoryDataElements.getToAndCcKeyword())) {
            toCondition = TOTYPE_CONDITION_TOCC;
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getToKeyword())) {
            toCondition = TOTYPE_CONDITION_TO;
        }
        return toCondition;
    }

    /**
     * Returns the first non-empty field in the order subject-body-attach, subject-body, subject,
     * body, attach. With subject "x" and attach "y" set the result is "x"; with none set it is "".
     */
    private String getBodyKeyword(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements) {
        String bodyKeyword = "";
        if (StringUtils.isNotEmpty(searchHistoryDataElements.getSubjectBodyAttachKeyword())) {
            bodyKeyword = searchHistoryDataElements.getSubjectBodyAttachKeyword();
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getSubjectBodyKeyword())) {
            bodyKeyword = searchHistoryDataElements.getSubjectBodyKeyword();
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getSubjectKeyword())) {
            bodyKeyword = searchHistoryDataElements.getSubjectKeyword();
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getBodyKeyword())) {
            bodyKeyword = searchHistoryDataElements.getBodyKeyword();
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getAttachKeyword())) {
            bodyKeyword = searchHistoryDataElements.getAttachKeyword();
        }
        return bodyKeyword;
    }

    /**
     * Uses the same order as getBodyKeyword and returns 5, 1, 2, 3 or 4. In the subject "x" and
     * attach "y" example it returns 2, and with no field set the default is 1.
     */
    private int getBodyCondition(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements) {
        int bodyCondition = BODYTYPE_CONDITION_SUBJECT_BODY;
        if (StringUtils.isNotEmpty(searchHistoryDataElements.getSubjectBodyAttachKeyword())) {
            bodyCondition = BODYTYPE_CONDITION_ALL;
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getSubjectBodyKeyword())) {
            bodyCondition = BODYTYPE_CONDITION_SUBJECT_BODY;
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getSubjectKeyword())) {
            bodyCondition = BODYTYPE_CONDITION_SUBJECT;
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getBodyKeyword())) {
            bodyCondition = BODYTYPE_CONDITION_BODY;
        } else if (StringUtils.isNotEmpty(searchHistoryDataElements.getAttachKeyword())) {
            bodyCondition = BODYTYPE_CONDITION_ATTACH;
        }
        return bodyCondition;
    }
}
