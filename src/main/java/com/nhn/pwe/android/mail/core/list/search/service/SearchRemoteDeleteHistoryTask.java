/*
 * Background task that asks the remote store to remove the search-history entry identified by
 * historySN and returns the store's Result.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStore;

public class SearchRemoteDeleteHistoryTask extends MailTask<Void, Void, Result> {
	private MailSearchRemoteStore searchRemoteStore;
	private int historySN;

	public SearchRemoteDeleteHistoryTask(MailSearchRemoteStore searchRemoteStore, int historySN) {
		this.searchRemoteStore = searchRemoteStore;
		this.historySN = historySN;
	}

	@Override
	protected Result doTaskInBackground(Void... params) throws MailException {
		// historySN is sent as given; no range check is made here.
		return searchRemoteStore.deleteSearchHistory(historySN);
	}
}
