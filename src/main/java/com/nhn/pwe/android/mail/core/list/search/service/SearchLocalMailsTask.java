/*
 * Loads search results from the local database in the background and pairs them with matching name
 * cards. A non-empty all-keyword selects a single-keyword query; otherwise the per-field keywords
 * build a detailed query. Both paths work on a copy of the caller's SyncInfo marked as not
 * remotely synced, may advance it to the next range, then run the query and hand the open Cursor
 * back inside MailSyncCursorData.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import android.database.Cursor;
import android.util.Pair;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchLocalStore;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SearchLocalMailsTask extends MailTask<Void, Void, Pair<List<NameCard>, MailSyncCursorData>> {
	private MailSearchLocalStore searchLocalStore;
	private SearchHistoryModel.SearchHistoryDataElements searchData;

	private SyncInfo syncInfo;
	/**
	 * When true, the range is advanced before querying so the next page of results is loaded.
	 */
	private boolean moveToNextRange;

	public SearchLocalMailsTask(MailSearchLocalStore searchLocalStore, SearchHistoryModel.SearchHistoryDataElements searchData,
			SyncInfo syncInfo, boolean moveToNextRange) {
		this.searchLocalStore = searchLocalStore;
		this.searchData = searchData;
		this.syncInfo = syncInfo;
		this.moveToNextRange = moveToNextRange;
	}

	@Override
	protected Pair<List<NameCard>, MailSyncCursorData> doTaskInBackground(Void... params) throws MailException {

		Pair<List<NameCard>, MailSyncCursorData> resultData = null;
		// StringUtils.isNotEmpty treats null and "" alike: an all-keyword of "report" goes to
		// searchAll, while null or "" goes to searchDetail.
		if (StringUtils.isNotEmpty(searchData.getAllKeyword())) {
			resultData = searchAll(searchData);
		} else {
			resultData = searchDetail(searchData);
		}

		return resultData;
	}

	private Pair<List<NameCard>, MailSyncCursorData> searchAll(SearchHistoryModel.SearchHistoryDataElements searchData) throws MailException {

		Pair<List<NameCard>, MailSyncCursorData> resultData;

		// Looked up first because the name-card search further down needs it together with the
		// keyword.
		Set<String> vipSet = searchLocalStore.searchVipAddress();

		MailQueryHelper queryHelper = searchLocalStore.getSearchListQueryHelper(searchData.getAllKeyword(), false);

		// Changes below go to the copy and not to the syncInfo field, which the service also
		// passes to its listeners.
		SyncInfo localSyncInfo = syncInfo.copy();
		localSyncInfo.setRemotelySynced(false);

		if (moveToNextRange) {
			// Must come before appendFullSelection: the range is advanced with the query helper
			// first, and only then is the helper's where clause added to the full selection.
			localSyncInfo.moveToNextRange(searchLocalStore.getDatabase(), queryHelper);
		}

		localSyncInfo.appendFullSelection(queryHelper.getWhere());

		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), localSyncInfo.dump().toString());
		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : QUERY: %1$s ", queryHelper.dump());
		// The cursor is not closed here; it is returned inside the result, so whoever consumes the
		// result owns it.
		Cursor cursor = queryHelper.query(searchLocalStore.getDatabase());

		List<NameCard> nameCards = searchLocalStore.searchNameCards(searchData.getAllKeyword(), vipSet);

		NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d", getTaskId(), MailDBUtil.getCount(cursor));

		LoggingUtils.logMailSNList("MailSync", cursor);

		// A local search reports no new mails, so this count is fixed at zero.
		int newMailCount = 0;
		resultData = new Pair<List<NameCard>, MailSyncCursorData>(nameCards, new MailSyncCursorData(cursor,
				newMailCount, localSyncInfo));
		return resultData;
	}

	private Pair<List<NameCard>, MailSyncCursorData> searchDetail(SearchHistoryModel.SearchHistoryDataElements searchData) throws MailException {

		Pair<List<NameCard>, MailSyncCursorData> resultData;

		Set<String> vipSet = searchLocalStore.searchVipAddress();

		// Four criteria go in: sender, a merged recipient keyword, a merged text keyword and the
		// attachment flag.
		MailQueryHelper queryHelper = searchLocalStore.getSearchListQueryHelper(
				searchData.getFromKeyword(),
				getToKeyword(searchData),
				getBodyKeyword(searchData),
				searchData.isHasAttach());

		SyncInfo localSyncInfo = syncInfo.copy();
		localSyncInfo.setRemotelySynced(false);

		if (moveToNextRange) {
			localSyncInfo.moveToNextRange(searchLocalStore.getDatabase(), queryHelper);
		}

		localSyncInfo.appendFullSelection(queryHelper.getWhere());

		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), localSyncInfo.dump().toString());
		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : QUERY: %1$s ", queryHelper.dump());
		Cursor cursor = queryHelper.query(searchLocalStore.getDatabase());

		// Name cards are matched only on sender and recipient; the text keyword and the attachment
		// flag affect just the mail query.
		List<NameCard> nameCards = searchLocalStore.searchDetailNameCards(searchData.getFromKeyword(),
				getToKeyword(searchData), vipSet);

		NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d", getTaskId(),
				MailDBUtil.getCount(cursor));

		LoggingUtils.logMailSNList("MailSync", cursor);

		int newMailCount = 0;
		resultData = new Pair<List<NameCard>, MailSyncCursorData>(nameCards, new MailSyncCursorData(cursor,
				newMailCount, localSyncInfo));
		return resultData;
	}

	private String getToKeyword(SearchHistoryModel.SearchHistoryDataElements searchData) {
		// Prefers the to-and-cc keyword over the plain to keyword, so toAndCc "" with to "team"
		// yields "team". Returns "" when both are empty, never null.
		String toKeyword = "";

		if (!StringUtils.isEmpty(searchData.getToAndCcKeyword())) {
			toKeyword = searchData.getToAndCcKeyword();
		} else if (!StringUtils.isEmpty(searchData.getToKeyword())) {
			toKeyword = searchData.getToKeyword();
		}
		return toKeyword;
	}

	private String getBodyKeyword(SearchHistoryModel.SearchHistoryDataElements searchData) {
		// Takes the first non-empty keyword in this order: subject+body+attachment, subject+body,
		// subject, body, attachment, then all. If only the subject is "invoice", the result is
		// "invoice". Returns "" when none is set.
		String bodyKeyword = "";
		if (!StringUtils.isEmpty(searchData.getSubjectBodyAttachKeyword())) {
			bodyKeyword = searchData.getSubjectBodyAttachKeyword();
		} else if (!StringUtils.isEmpty(searchData.getSubjectBodyKeyword())) {
			bodyKeyword = searchData.getSubjectBodyKeyword();
		} else if (!StringUtils.isEmpty(searchData.getSubjectKeyword())) {
			bodyKeyword = searchData.getSubjectKeyword();
		} else if (!StringUtils.isEmpty(searchData.getBodyKeyword())) {
			bodyKeyword = searchData.getBodyKeyword();
		} else if (!StringUtils.isEmpty(searchData.getAttachKeyword())) {
			bodyKeyword = searchData.getAttachKeyword();
		} else if (!StringUtils.isEmpty(searchData.getAllKeyword())) {
			bodyKeyword = searchData.getAllKeyword();
		}
		return bodyKeyword;
	}
}
