/*
 * Hosts the read-status detail screen by pairing a ReadStatusDetailContainer with a
 * ReadStatusDetailPresenter, which is built from the read-status, contact and stats services. The
 * mail travels in the arguments bundle set by the factory method. It is handed to the presenter in
 * onActivityCreated, which starts the header bind and the remote load.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.front;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class ReadStatusDetailFragment extends
        BaseFragment<ReadStatusDetailContainer, ReadStatusDetailPresenter> {

    private static final String BUNDLE_MAILDATA = "ReadStatusMailData";

    /**
     * Use this factory instead of the constructor, because onActivityCreated expects the mail
     * under BUNDLE_MAILDATA in the arguments.
     */
    public static Fragment createReadStatusDetailFragment(MailBasicData mailData) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_MAILDATA, mailData);

        Fragment fragment = new ReadStatusDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ReadStatusDetailContainer onCreateContainer(Bundle savedInstanceState) {
        return new ReadStatusDetailContainer();
    }

    @Override
    protected ReadStatusDetailPresenter onCreatePresenter(Bundle savedInstanceState) {
        return new ReadStatusDetailPresenter(MailServiceProvider.getReadStatusService(),
                MailServiceProvider.getContactApiService(), CommonServiceProvider.getStatsService());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on every activity creation, including recreation, so the header is rebound and the
        // rows reloaded from the arguments each time.
        MailBasicData mailData = getArguments().getParcelable(BUNDLE_MAILDATA);
        getPresenter().resetDetailData(mailData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
