/*
 * Callback with empty default bodies, so a subclass overrides only the events it needs. It covers
 * list loads, detail loads, whole-mail retrieval and per-recipient retrieval, each with a success
 * and a failure method.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;

import java.util.List;

public class ReadStatusServiceCallback {
    /**
     * ReadStatus 리스트 로딩 완료 후 호출되는 콜백
     *
     * @param cursor 파싱 작업을 거치지 않은 데이터
     */
    public void onReadStatusListLoaded(Cursor cursor, SyncInfo syncInfo, boolean hasServerSummaryData) {}

    /**
     * In ReadStatusService this receives the syncInfo the caller passed in, not a task's copy.
     */
    public void onReadStatusListLoadFailed(MailResultCode resultCode, SyncInfo syncInfo) {}

    public void onReadStatusDetailLoaded(int mailSN, MailBasicData data, List<ReadStatusDetailData> recipientList) {}

    public void onReadStatusDetailLoadFailed(MailResultCode resultCode, int mailSN) {}

    public void onRetrieveMail(int mailSN, List<ReadStatusDetailData> recipientList) {}

    /**
     * ReadStatusService passes an empty list here rather than null when the task returned nothing.
     */
    public void onRetrieveMailFailed(MailResultCode resultCode, int mailSN, List<ReadStatusDetailData> recipientList) {}

    public void onRetrieveMailFromRecipient(int mailSN, String recipientAddress) {}

    public void onRetrieveMailFromRecipientFailed(MailResultCode resultCode, int mailSN, String recipientAddress) {}
}
