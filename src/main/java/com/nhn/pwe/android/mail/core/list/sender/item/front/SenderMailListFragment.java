/*
 * Builds the fragment for one sender's mail list and turns its arguments bundle into the container
 * and the presenter. createFragment stores the folder, sender name, address and search flag in the
 * arguments. onCreateContainer and onCreatePresenter each read the same keys back, so both receive
 * matching values.
 */
package com.nhn.pwe.android.mail.core.list.sender.item.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBasePresenter;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class SenderMailListFragment extends BaseFragment<MailListBaseContainer, MailListBasePresenter> {

    // bundle keys
    private static final String BUNDLE_KEY_ACTIVE_FOLDER = "keyActiveFolder";
    /**
     * Argument keys shared by createFragment and both factory methods.
     */
    private static final String BUNDLE_KEY_SPECIFIC_NAME = "keySpecificName";
    private static final String BUNDLE_KEY_SPECIFIC_ADDRESS = "keySpecificAddress";
    private static final String BUNDLE_KEY_FROM_SEARCH = "keyFromSearch";

    /**
     * 특정 발신자의 메일 목록을 보기 위한 Fragment 생성
     */
    public static SenderMailListFragment createFragment(int folderSN, String senderName, String senderAddress, boolean fromSearch) {
        // A folder with only its serial number set, for callers that hold just the number.
        Folder folder = new Folder();

        folder.setFolderSN(folderSN);

        return createFragment(folder, senderName, senderAddress, fromSearch);
    }

    public static SenderMailListFragment createFragment(Folder folder, String senderName, String senderAddress, boolean fromSearch) {
        Bundle bundle = new Bundle();
        // The folder is stored as a Parcelable and cast back to Folder in onCreatePresenter.
        bundle.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, folder);
        bundle.putString(BUNDLE_KEY_SPECIFIC_NAME, senderName);
        bundle.putString(BUNDLE_KEY_SPECIFIC_ADDRESS, senderAddress);
        bundle.putBoolean(BUNDLE_KEY_FROM_SEARCH, fromSearch);

        SenderMailListFragment fragment = new SenderMailListFragment();
        // Passing values as arguments lets Android supply them again when it recreates the
        // fragment.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MailListBaseContainer onCreateContainer(Bundle savedInstanceState) {
        // The "" defaults apply only with no arguments. With arguments, getString returns null for
        // an absent key.
        String senderName = "";
        String senderAddress = "";

        boolean fromSearch = false;

        if (getArguments() != null) {
            senderName = getArguments().getString(BUNDLE_KEY_SPECIFIC_NAME);
            senderAddress = getArguments().getString(BUNDLE_KEY_SPECIFIC_ADDRESS);
            // getBoolean yields false when the key is absent.
            fromSearch = getArguments().getBoolean(BUNDLE_KEY_FROM_SEARCH);
        }

        return new SenderMailListContainer(fromSearch, senderName, senderAddress);
    }

    @Override
    protected MailListBasePresenter onCreatePresenter(Bundle savedInstanceState) {
        Folder activeFolder = null;
        String senderName = "";
        String senderAddress = "";

        boolean fromSearch = false;

        if (getArguments() != null) {
            // activeFolder stays null when there are no arguments.
            activeFolder = (Folder) getArguments().getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);
            senderName = getArguments().getString(BUNDLE_KEY_SPECIFIC_NAME);
            senderAddress = getArguments().getString(BUNDLE_KEY_SPECIFIC_ADDRESS);
            fromSearch = getArguments().getBoolean(BUNDLE_KEY_FROM_SEARCH);
        }

        // The presenter gets the same sender values as the container, plus the sender list, mail
        // list, mail and stats services.
        return new SenderMailListPresenter(activeFolder, fromSearch, senderName, senderAddress,
                MailServiceProvider.getSenderListService(),
                MailServiceProvider.getMailListService(),
                MailServiceProvider.getMailService(),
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
