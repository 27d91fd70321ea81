/*
 * Packs the read screen's mail serial-number list, start position, block flag and
 * attachment-drawer serial number into fragment arguments. It then rebuilds a MailReadContainer
 * from them and pairs it with a MailReadPresenter on the mail service. While its view exists, it
 * asks a DrawerControllable host activity to block drawer opening, and it unblocks that before the
 * view is torn down.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.activity.DrawerControllable;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

import java.util.ArrayList;

public class MailReadFragment extends BaseFragment<MailReadContainer, MailReadPresenter> {

    private static final String BUNDLE_OPENPOSION = "openPosition";
    private static final String BUNDLE_BLOCK_OPERATION = "blockOperation";
    private static final String BUNDLE_AUTOPEN_ATTACHDRAWER_MAILSN = "autoOpenAttachDrawerMailSN";
    private static final String BUNDLE_BASIC_MAIL_LIST = "basicMailList";
    private static final String BUNDLE_MAILSN_LIST = "readMailSnList";

    /**
     * Arguments survive fragment re-creation, so the values go into a Bundle instead of
     * constructor fields.
     */
    public static MailReadFragment createFragment(ArrayList<Integer> mailSnList,
                                                  int openPosition,
                                                  boolean blockOperation,
                                                  int autoOpenAttachDrawerMailSN) {
        Bundle arguments = new Bundle();
        arguments.putInt(BUNDLE_OPENPOSION, openPosition);
        arguments.putBoolean(BUNDLE_BLOCK_OPERATION, blockOperation);
        arguments.putIntegerArrayList(BUNDLE_MAILSN_LIST, mailSnList);
        arguments.putInt(BUNDLE_AUTOPEN_ATTACHDRAWER_MAILSN, autoOpenAttachDrawerMailSN);

        MailReadFragment fr = new MailReadFragment();
        fr.setArguments(arguments);

        return fr;
    }

    @Override
    protected MailReadContainer onCreateContainer(Bundle savedInstanceState) {
        // Defaults apply when a key is missing: -1 for both ints and false for the flag.
        int openPosition = getArguments().getInt(BUNDLE_OPENPOSION, -1);
        boolean blockOperation = getArguments().getBoolean(BUNDLE_BLOCK_OPERATION, false);
        int autoOpenAttachDrawerMailSN = getArguments().getInt(BUNDLE_AUTOPEN_ATTACHDRAWER_MAILSN, -1);
        // Returns null if the list key was never put.
        ArrayList<Integer> mailSnList = getArguments().getIntegerArrayList(BUNDLE_MAILSN_LIST);

        MailReadContainer container = new MailReadContainer(mailSnList, openPosition, blockOperation, autoOpenAttachDrawerMailSN);

        return container;
    }

    @Override
    protected MailReadPresenter onCreatePresenter(Bundle savedInstanceState) {
        return new MailReadPresenter(MailServiceProvider.getMailService());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // instanceof is false for a null activity, so no call is made then.
        if (getActivity() instanceof DrawerControllable) {
            ((DrawerControllable) getActivity()).blockDrawerOpening();
        }
    }

    @Override
    public void onDestroyView() {
        // Unblocks before super runs, mirroring the block made in onActivityCreated.
        if (getActivity() instanceof DrawerControllable) {
            ((DrawerControllable) getActivity()).unblockDrawerOpening();
        }
        super.onDestroyView();

    }
}
