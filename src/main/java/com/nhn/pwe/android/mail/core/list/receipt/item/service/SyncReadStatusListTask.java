/*
 * Refreshes one range of the read-status list. It fetches the mail list and the read-status
 * summaries from the server and merges each summary's receiver count, read count and total status
 * into the matching mail. The merged mails are written locally through a ReadStatusSynchronizer,
 * and then the local database is queried for the same range. One SyncInfo copy is advanced, filled
 * with the server result and used for the final WHERE clause, so the returned cursor and SyncInfo
 * describe the same range. The steps run in this order: range move, remote fetch, result applied
 * to range, synchronize, local query.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListType;
import com.nhn.pwe.android.mail.core.list.mail.model.MailRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.service.ReadStatusSynchronizer;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusListData;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusListModel;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusRemoteStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 리스트 새로고침 시 사용되는 task.
 * 메일 데이터 리스트를 remote 쪽에서 불러와 수신확인 정보를 합친 뒤 DB 에 업데이트해주고,
 * UI 에 표시할 DB 로컬 쿼리를 수행한 결과를 리턴한다.
 */
public class SyncReadStatusListTask extends MailTask<Void, Void, MailSyncCursorData> {
    private SyncInfo syncInfo;
    private boolean moveToNextRange;

    private MailListLocalStore mailListLocalStore;
    private MailListRemoteStore mailListRemoteStore;
    private ReadStatusRemoteStore readStatusRemoteStore;

    /**
     * Built in the constructor from the local mail and attachment stores; it performs the database
     * writes during doTaskInBackground.
     */
    private Synchronizable synchronizer;

    public SyncReadStatusListTask(SyncInfo syncInfo, boolean moveToNextRange, MailListLocalStore mailListLocalStore,
                           MailListRemoteStore mailListRemoteStore, ReadStatusRemoteStore readStatusRemoteStore,
                           AttachmentLocalStore attachmentLocalStore) {

        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;

        this.mailListLocalStore = mailListLocalStore;
        this.mailListRemoteStore = mailListRemoteStore;
        this.readStatusRemoteStore = readStatusRemoteStore;

        this.synchronizer = new ReadStatusSynchronizer(mailListLocalStore, attachmentLocalStore);
    }

    @Override
    protected MailSyncCursorData doTaskInBackground(Void... params) throws MailException {
        // 원본을 수정하지 않기 위해 SyncInfo 를 복사해서 처리한다.
        SyncInfo rangeSyncInfo = syncInfo.copy();
        // Marked as remotely synced because this result reflects a server fetch.
        rangeSyncInfo.setRemotelySynced(true);

        if (moveToNextRange) {
            // Unlike the local-load task, the range moves without database arguments. It does so
            // before the remote request is built from it.
            rangeSyncInfo.moveToNextRange();
        }

        // Built from the moved range's filter; its WHERE clause is completed only after
        // synchronizing.
        MailQueryHelper queryHelper = mailListLocalStore.getMailBasicDataListQueryHelper(
                1, rangeSyncInfo.getListFilter());

        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s",
                getTaskId(), rangeSyncInfo.dump().toString());

        MailListModel mailListModel = loadRemoteReadStatusList(rangeSyncInfo);

        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d " +
                "ServerUnreadCount: %4$d", getTaskId(), mailListModel.getResult(), mailListModel.getTotalCount(),
                mailListModel.getUnreadCount());

        if (mailListModel == null) {
            throw new ServerException("Result mail data list is null");
        }

        LoggingUtils.logMailSNList("MailSync", mailListModel.getMailDataList());

        // The server result updates the range, and an empty mail list sets the no-mail-to-sync
        // flag.
        rangeSyncInfo.applyResultToRange(mailListModel);
        rangeSyncInfo.setHasNoMailToSync(Utils.isEmpty(mailListModel.getMailDataList()));

        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
                getTaskId(), rangeSyncInfo.getFolderSN(), synchronizer.getClass().getSimpleName());
        // Must finish before the local query below, so that the returned cursor sees the rows just
        // written.
        synchronizer.synchronize(rangeSyncInfo, mailListModel.getTotalCount(), mailListModel.getMailDataList());
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        // Sync 수행 후 로컬 쿼리 수행
        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s",
                getTaskId(), rangeSyncInfo.dump().toString());
        // Appended after applyResultToRange, so the selection uses the range as updated by the
        // server result.
        rangeSyncInfo.appendFullSelection(queryHelper.getWhere());
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + queryHelper.dump());

        Cursor cursor = queryHelper.query(mailListLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ",
                getTaskId(), MailDBUtil.getCount(cursor));

        // DEBUG
        LoggingUtils.logMailSNList("MailSync", cursor);

        // Total count is 0, as in the local task; the server total count has already gone to the
        // synchronizer.
        return new MailSyncCursorData(cursor, 0, rangeSyncInfo);
    }

    /**
     * Makes two server requests: the mail list in time view with body and attachment preview, then
     * the read-status summaries built from the range's request params. Summaries are indexed by
     * mailSN, and a mail without a matching summary keeps its own values. For example, with
     * summaries for mailSN 7 and 9 and mails 7 and 8, only mail 7 gets counts and status.
     */
    private MailListModel loadRemoteReadStatusList(SyncInfo syncInfo) throws MailException {
        MailListRemoteStore.OptionParams optionParams = getOptionParams();

        MailListModel model = mailListRemoteStore.requestRemoteMailList(1,
                MailListRemoteStore.ListViewMode.VIEW_MODE_TIME, MailListRemoteStore.ListPreviewMode.PREVIEW_MODE_BODY_ATTACH, syncInfo, optionParams);

        ReadStatusListModel summaryModel = readStatusRemoteStore.getReadStatusList(1, 1, 0, syncInfo.getRequestParams());

        Map<Integer, ReadStatusListData> summaryDatas = new HashMap<>();

        // If two summaries share a mailSN, the later one in the list replaces the earlier in the
        // map.
        for (ReadStatusListData data : summaryModel.getReadStatusDataList()) {
            summaryDatas.put(data.getMailSN(), data);
        }

        // 수신확인 요약 정보를 메일 데이터에 반영한다.
        for (MailRawData data : model.getMailDataList()) {
            if (summaryDatas.containsKey(data.getMailSN())) {
                data.setReceiverCount(summaryDatas.get(data.getMailSN()).getReceiverCount());
                data.setReadCount(summaryDatas.get(data.getMailSN()).getReadCount());
                data.setTotalReadStatus(summaryDatas.get(data.getMailSN()).getTotalStatus());
            }
        }

        return model;
    }

    /**
     * The same fixed options are used for every sync; none of them depends on syncInfo.
     */
    private MailListRemoteStore.OptionParams getOptionParams() {
        MailListRemoteStore.OptionParams optionParams = new MailListRemoteStore.OptionParams();

        optionParams.sortField = 1;
        optionParams.sortType = 0;
        optionParams.listType = MailListType.ALL;
        optionParams.unread = false;

        return optionParams;
    }
}
