/*
 * Receives the outcomes of MailSearchService operations, with a complete hook and a failed hook
 * for each operation. Every method has an empty default body, so a subclass overrides only the
 * events it handles. The search hooks carry the original search data back so the receiver can
 * match each result to its query.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;

import java.util.List;

public abstract class MailSearchServiceCallback {

	// # search
	public void onLocalSearchComplete(SearchHistoryModel.SearchHistoryDataElements searchData, List<NameCard> nameCardList,
			MailSyncCursorData result, boolean isListRestoreQuery, boolean isPerformServerSearch, boolean moveToNextRange) {};

	public void onLocalSearchFailed(SearchHistoryModel.SearchHistoryDataElements searchData, MailResultCode resultCode, SyncInfo syncInfo) {};

	/**
	 * MailSearchService calls this only from the chained remote stage, after onLocalSearchComplete
	 * has reported isPerformServerSearch true, and it always passes isListRestoreQuery as false.
	 */
	public void onRemoteSearchComplete(SearchHistoryModel.SearchHistoryDataElements searchData, List<NameCard> nameCardList, MailSyncCursorData result,
			boolean isListRestoreQuery, boolean moveToNextRange) {}

	public void onRemoteSearchFailed(SearchHistoryModel.SearchHistoryDataElements searchData, MailResultCode resultCode, SyncInfo syncInfo) {};

	// # search history

	public void onRemoteSearchHistoryComplete(List<SearchHistoryModel.SearchHistoryData> searchHistoryList) {}

	public void onRemoteSearchHistoryFailed(MailResultCode resultCode) {};

	public void onRemoteAddSearchHistoryComplete() {};

	public void onRemoteAddSearchHistoryFailed(MailResultCode resultCode) {};

	/**
	 * historySN echoes the value that was passed to deleteHistory.
	 */
	public void onRemoteDeleteSearchHistoryComplete(int historySN) {};

	public void onRemoteDeleteSearchHistoryFailed(MailResultCode resultCode) {};
}
