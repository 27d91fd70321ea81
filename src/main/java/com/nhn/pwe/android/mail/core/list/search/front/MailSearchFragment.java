/*
 * Fragment that pairs a MailSearchContainer view with a MailSearchPresenter through BaseFragment's
 * creation hooks. The presenter receives its services from the static service providers. The
 * lifecycle overrides here only call the superclass.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class MailSearchFragment extends BaseFragment<MailSearchContainer, MailSearchPresenter> {

    /**
     * The fragment is created with no arguments bundle, so it needs no setup state from its
     * caller.
     */
    public static MailSearchFragment createFragment() {
        MailSearchFragment mailSearchFragment = new MailSearchFragment();

        return mailSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MailSearchContainer onCreateContainer(Bundle savedInstanceState) {
        return new MailSearchContainer();
    }

    /**
     * The presenter is given the search service, the mail service and the stats service, in that
     * constructor order.
     */
    @Override
    protected MailSearchPresenter onCreatePresenter(Bundle savedInstanceState) {
        return new MailSearchPresenter(MailServiceProvider.getMailSearchService(),
                        MailServiceProvider.getMailService(), CommonServiceProvider.getStatsService());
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
