/*
 * Pairs ReadStatusListContainer as the view with ReadStatusListPresenter as the logic, through the
 * factory methods that BaseFragment calls. The presenter gets the read-status, mail and stats
 * services from the service providers; the other lifecycle overrides only call super.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.front;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class ReadStatusListFragment extends BaseFragment<ReadStatusListContainer, ReadStatusListPresenter> {

	/**
	 * Takes no arguments, because the presenter builds its sync info itself.
	 */
	public static Fragment createReadStatusListFragment() {
		return new ReadStatusListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected ReadStatusListContainer onCreateContainer(Bundle savedInstanceState) {
		return new ReadStatusListContainer();
	}

	@Override
	protected ReadStatusListPresenter onCreatePresenter(Bundle savedInstanceState) {
		return new ReadStatusListPresenter(MailServiceProvider.getReadStatusService(), MailServiceProvider.getMailService(),
				CommonServiceProvider.getStatsService());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
