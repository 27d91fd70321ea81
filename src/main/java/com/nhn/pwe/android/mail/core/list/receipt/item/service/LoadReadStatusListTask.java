/*
 * Loads the read-status mail list from the local database for the range held in a SyncInfo. It
 * returns the open cursor together with the adjusted SyncInfo copy as MailSyncCursorData. When
 * moveToNextRange is set, the copy first advances its range using the database and the query
 * helper. The selection appended after that move therefore covers the next page rather than the
 * current one.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

/**
 * 로컬 DB 에 저장된 수신확인 리스트를 {@link SyncInfo} 의 범위에 맞춰 로드합니다.
 */
public class LoadReadStatusListTask extends MailTask<Void, Void, MailSyncCursorData> {
    /**
     * The range the caller asked for. The task reads it and works on a copy made in
     * doTaskInBackground.
     */
    private SyncInfo syncInfo;
    private boolean moveToNextRange;
    private MailListLocalStore mailListLocalStore;

    public LoadReadStatusListTask(SyncInfo syncInfo, boolean moveToNextRange, MailListLocalStore mailListLocalStore) {
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
        this.mailListLocalStore = mailListLocalStore;
    }

    @Override
    protected MailSyncCursorData doTaskInBackground(Void... params) throws MailException {
        MailQueryHelper queryHelper = mailListLocalStore.getMailBasicDataListQueryHelper(
                1, syncInfo.getListFilter());

        // 원본을 수정하지 않기 위해 SyncInfo 를 복사해서 처리한다.
        SyncInfo rangeSyncInfo = syncInfo.copy();
        // Marked as not remotely synced, since this result comes from the local database alone.
        rangeSyncInfo.setRemotelySynced(false);
        if (moveToNextRange) {
            rangeSyncInfo.moveToNextRange(mailListLocalStore.getDatabase(), queryHelper);
        }
        // Appended only after any range move, so the WHERE clause reflects the final range.
        rangeSyncInfo.appendFullSelection(queryHelper.getWhere());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), rangeSyncInfo.dump().toString());
        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : QUERY: %1$s ", queryHelper.dump());

        // The cursor is not closed here. It travels inside the result to whoever receives it,
        // together with the range copy and a total count of 0.
        Cursor cursor = queryHelper.query(mailListLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d",
                getTaskId(), MailDBUtil.getCount(cursor));

        // totalCount = 0, 로컬쿼리 로드에서 totalCount 없음.
        return new MailSyncCursorData(cursor, 0, rangeSyncInfo);
    }
}
