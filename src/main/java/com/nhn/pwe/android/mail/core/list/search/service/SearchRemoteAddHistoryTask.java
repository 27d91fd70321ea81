/*
 * Background task that asks the remote store to save one search string to the search history and
 * returns the store's Result.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStore;

public class SearchRemoteAddHistoryTask extends MailTask<Void, Void, Result> {
	private MailSearchRemoteStore searchRemoteStore;
	private String searchString;

	public SearchRemoteAddHistoryTask(MailSearchRemoteStore searchRemoteStore, String searchString) {
		this.searchRemoteStore = searchRemoteStore;
		this.searchString = searchString;
	}

	@Override
	protected Result doTaskInBackground(Void... params) throws MailException {
		// A MailException thrown by the store propagates out of doTaskInBackground to MailTask.
		return searchRemoteStore.addSearchHistory(searchString);
	}
}
