/*
 * Runs mail searches and search-history operations: each method builds a MailTask, attaches a
 * listener that turns the MailResultCode into a MailSearchServiceCallback call, and executes the
 * task. A unified search is a chain in which the local task runs first, and searchRemoteMails
 * starts only when the local task succeeds, so the caller gets local results before server
 * results. Each search stage reports sync modes through notifySyncModeChanged on the passed
 * SyncInfo, and each search outcome ends with MODE_NONE once its last listener runs. Every remote
 * task requires the network precondition; the local search does not.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import android.util.Pair;

import com.nhn.pwe.android.mail.core.common.base.MailBaseService;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchLocalStore;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStore;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.List;

public class MailSearchService extends MailBaseService {
	/**
	 * Shared by every local search task created here, and also handed to the remote search task.
	 */
	private MailSearchLocalStore searchLocalStore;
	/**
	 * Used by the remote search and by all three history tasks.
	 */
	private MailSearchRemoteStore searchRemoteStore;

	public MailSearchService(MailSearchLocalStore searchLocalStore, MailSearchRemoteStore searchRemoteStore) {
		this.searchLocalStore = searchLocalStore;
		this.searchRemoteStore = searchRemoteStore;
	}

	// # (unified) search

	public void searchMails(final SearchHistoryModel.SearchHistoryDataElements searchedData, final SyncInfo syncInfo,
			final boolean moveToNextRange, final boolean isListRestoreQuery, final MailSearchServiceCallback callback) {

		// local search
		notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

		// Unified search sends its modes in this order: LOCAL_LOADING and LOCAL_LOADING_DONE, then
		// SYNCHRONIZING, SYNCHRONIZING_DONE and NONE from the remote stage on success, or NONE
		// straight away on local failure. The same moveToNextRange flag goes to both stages.
		SearchLocalMailsTask searchLocalMailsTask = new SearchLocalMailsTask(searchLocalStore, searchedData, syncInfo,
				moveToNextRange);
		searchLocalMailsTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Pair<List<NameCard>, MailSyncCursorData>>() {
			@Override
			public void onTaskResult(int taskId, MailResultCode resultCode, Pair<List<NameCard>, MailSyncCursorData> result) {
				// Sent before branching, so the local-loading state is closed whatever the result
				// code is.
				notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);

				if (resultCode.isSuccess()) {
					// isPerformServerSearch is true here, which tells the callback that remote
					// results will follow; this callback fires before the remote task is even
					// created.
					callback.onLocalSearchComplete(searchedData, result.first, result.second, isListRestoreQuery, true, moveToNextRange);

					// The remote search is chained only after a successful local search; a local
					// failure skips it entirely.
					searchRemoteMails(searchedData, syncInfo, moveToNextRange, callback);
				} else {
					// No remote stage follows, so the mode is reset here directly.
					notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
					callback.onLocalSearchFailed(searchedData, resultCode, syncInfo);
				}
			}
		});
		searchLocalMailsTask.executeTask();
	}

	public void searchLocalMails(final SearchHistoryModel.SearchHistoryDataElements searchedData, final SyncInfo syncInfo,
			final boolean moveToNextRange, final boolean isListRestoreQuery, final MailSearchServiceCallback callback) {

		// local search
		notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

		// Local-only variant: it uses the same task and the same starting mode but has no remote
		// stage, so its listener closes with MODE_NONE itself and reports isPerformServerSearch as
		// false.
		SearchLocalMailsTask searchLocalMailsTask = new SearchLocalMailsTask(searchLocalStore, searchedData, syncInfo,
				moveToNextRange);
		searchLocalMailsTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Pair<List<NameCard>, MailSyncCursorData>>() {
			@Override
			public void onTaskResult(int taskId, MailResultCode resultCode, Pair<List<NameCard>, MailSyncCursorData> result) {
				notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
				// Sent right after DONE because nothing else runs for this search.
				notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);

				if (resultCode.isSuccess()) {
					callback.onLocalSearchComplete(searchedData, result.first, result.second, isListRestoreQuery, false, moveToNextRange);
				} else {
					callback.onLocalSearchFailed(searchedData, resultCode, syncInfo);
				}
			}
		});
		searchLocalMailsTask.executeTask();
	}

	private void searchRemoteMails(final SearchHistoryModel.SearchHistoryDataElements searchData, final SyncInfo syncInfo,
			final boolean moveToNextRange, final MailSearchServiceCallback callback) {
		// remote search
		notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING);
		
		// Gets both stores, plus the same moveToNextRange flag that the local stage used.
		SearchRemoteMailsTask searchRemoteMailsTask = new SearchRemoteMailsTask(searchLocalStore, searchRemoteStore, searchData,
				syncInfo, moveToNextRange);
		// The task is gated on network availability; how an unmet precondition is reported is left
		// to MailTask.
		searchRemoteMailsTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
		searchRemoteMailsTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Pair<List<NameCard>, MailSyncCursorData>>() {
			@Override
			public void onTaskResult(int taskId, MailResultCode resultCode, Pair<List<NameCard>, MailSyncCursorData> result) {
				notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
				notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);

				if (resultCode.isSuccess()) {
					// isListRestoreQuery is passed as false on this path whatever value the caller
					// gave searchMails.
					callback.onRemoteSearchComplete(searchData, result.first, result.second, false, moveToNextRange);
				} else {
					callback.onRemoteSearchFailed(searchData, resultCode, syncInfo);
				}
			}
		});
		// Registered through setSuccessRunnable, separately from the result listener, so the retry
		// of pending mails is tied to the task's success path and not to the callback.
		searchRemoteMailsTask.setSuccessRunnable(new Runnable() {
			@Override
			public void run() {
				MailSendService.retryAllPendingMails(ContextProvider.getApplication());
			}
		});
		searchRemoteMailsTask.executeTask();
	}
	// # search history

	public void searchHistory(final MailSearchServiceCallback callback) {
		// History operations report no sync modes; each one only maps the result code onto a
		// success or failure callback.
		SearchRemoteHistoryTask task = new SearchRemoteHistoryTask(searchRemoteStore);
		task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<SearchHistoryModel.SearchHistoryData>>() {
			@Override
			public void onTaskResult(int taskId, MailResultCode resultCode, List<SearchHistoryModel.SearchHistoryData> result) {
				if(resultCode.isSuccess()) {
					callback.onRemoteSearchHistoryComplete(result);
				} else {
					callback.onRemoteSearchHistoryFailed(resultCode);
				}
			}
		});
		task.executeTask();
	}

	public void addHistory(String searchString, final MailSearchServiceCallback callback) {
		// The search string goes to the remote store's addSearchHistory unchanged.
		SearchRemoteAddHistoryTask task = new SearchRemoteAddHistoryTask(searchRemoteStore, searchString);
		task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Result>() {

			@Override
			public void onTaskResult(int taskId, MailResultCode resultCode, Result result) {
				if (resultCode.isSuccess()) {
					callback.onRemoteAddSearchHistoryComplete();
				} else {
					callback.onRemoteAddSearchHistoryFailed(resultCode);					
				}
			}
		});
		task.executeTask();
	}

	public void deleteHistory(final int historySN, final MailSearchServiceCallback callback) {
		// historySN is captured so the success callback can tell the caller which entry was
		// removed.
		SearchRemoteDeleteHistoryTask task = new SearchRemoteDeleteHistoryTask(searchRemoteStore, historySN);
		task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Result>() {

			@Override
			public void onTaskResult(int taskId, MailResultCode resultCode, Result result) {
				if (resultCode.isSuccess()) {
					callback.onRemoteDeleteSearchHistoryComplete(historySN);
				} else {
					callback.onRemoteDeleteSearchHistoryFailed(resultCode);					
				}
			}
		});
		task.executeTask();
	}
}
