/*
 * Implements the `BaseSynchronizer` hooks for mail headers against the local mail and attachment
 * stores. Temporary mails are cleared and received headers are upserted along with their
 * attachments. Local mails in the synced folder, filter and page that the server list no longer
 * contains are deleted, and stale mails are trimmed store-wide.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.BaseSynchronizer;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.ArrayList;
import java.util.List;

public class TimeSynchronizer extends BaseSynchronizer<MailHeaderRawData> {

	private MailListLocalStore mailLocalStore;

	private AttachmentLocalStore attachLocalStore;

	public TimeSynchronizer(MailListLocalStore mailLocalStore, AttachmentLocalStore attachLocalStore) {
		this.mailLocalStore = mailLocalStore;
		this.attachLocalStore = attachLocalStore;
	}

	@Override
	protected void deleteTemporaryMails(SyncInfo syncInfo, long totalCount, List<MailHeaderRawData> dataList) {
		// Ignores its arguments and clears temporary mails in every folder, not only the synced
		// one.
		mailLocalStore.deleteAllTemporaryMails();
	}

	@Override
	protected void applyAddedOrUpdated(SyncInfo syncInfo, long totalCount, List<MailHeaderRawData> dataList) {
		// 추가/업데이트 시, 읽기상태도 업데이트 해야 하는지 확인
		mailLocalStore.insertOrUpdateMailList(dataList, shouldUpdateReadStatus());

		// 첨부파일 정보만 따로 모아서 저장한다.
		List<AttachInfo> attachInfoList = new ArrayList<AttachInfo>();
		// Attachments from all headers are gathered into one list so they are written in a single
		// store call after the mails.
		for (MailHeaderRawData mailData : dataList) {
			attachInfoList.addAll(mailData.getAttachInfoList());
		}
		attachLocalStore.insertOrUpdateAttachments(attachInfoList);
	}

	@Override
	protected void applyDeleted(SyncInfo syncInfo, long totalCount, List<MailHeaderRawData> dataList) {
		// Delete 되어야 하는 메일을 삭제한다.
		QueryParamBuilder where = mailLocalStore.getMailBasicDataListQueryParamBuilder(syncInfo.getFolderSN(),
				syncInfo.getListFilter());
		// Limits deletion to the folder, filter and current page. The rows deleted are those whose
		// `mailSN` is absent from the server list and greater than 0. For example, local page SNs
		// 5, 7, 9 with server SNs 5, 9 delete only 7.
		syncInfo.appendPageSelection(where);
		where.addContainsQueryparam("mailSN", false, MailUtils
				.extractMailSNArrayFromMailHeader(dataList));
		where.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_AND, "mailSN",
				CompareQueryParam.CompareType.TYPE_LARGER, 0);

		int deletedFromRemote = mailLocalStore.deleteMails(where);
		NLog.d("MailSync", "TimeSynchronizer:Trim : deletedFromRemote : " + deletedFromRemote);
	}

	@Override
	protected void deleteStaleMails(SyncInfo syncInfo, long totalCount, List<MailHeaderRawData> dataList) {
		// 전체 삭제해야 하는 Local 메일을 삭제함.
		int deletedForStale = mailLocalStore.trimStaleMails();
		NLog.d("MailSync", "TimeSynchronizer:Trim : deletedForStale : " + deletedForStale);
	}

	/**
	 * 추가/업데이트 시 읽기 상태도 업데이트 할지 여부.
	 */
	protected boolean shouldUpdateReadStatus() {
		// A subclass can return true so that `insertOrUpdateMailList` also overwrites the stored
		// read state.
		return false;
	}

}
