/*
 * Hosts the mail list. The static factories pack the active folder and list filter into the
 * fragment's arguments. onCreatePresenter reads them back to build a MailListPresenter wired to
 * the mail, mail-list, stats and attachment-thumbnail services from their providers, and
 * onCreateContainer supplies a MailListContainer. Instances must come from createFragment, since
 * the presenter reads getArguments() without a null check.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class MailListFragment extends BaseFragment<MailListBaseContainer, MailListBasePresenter> {

    private static final String BUNDLE_KEY_ACTIVE_FOLDER = "keyActiveFolder";
    private static final String BUNDLE_KEY_ACTIVE_FILTER_OPTION = "keyActiveFilterOption";

    /**
     * Wraps the SN in a freshly constructed Folder, so the presenter receives a Folder carrying
     * only its SN; other fields keep whatever new Folder() sets.
     */
    public static MailListFragment createFragment(int activeFolderSN, ListFilter activeFilter) {
        Folder activeFolder = new Folder();
        activeFolder.setFolderSN(activeFolderSN);
        return createFragment(activeFolder, activeFilter);
    }

    public static MailListFragment createFragment(Folder activeFolder, ListFilter activeFilter) {
        Bundle bundle = new Bundle();
        // The folder goes in as a Parcelable and the filter as a Serializable, matching the
        // getParcelable and getSerializable reads in onCreatePresenter; the two keys must stay the
        // same on both sides.
        bundle.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, activeFolder);
        bundle.putSerializable(BUNDLE_KEY_ACTIVE_FILTER_OPTION, activeFilter);
        MailListFragment fragment = new MailListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MailListBaseContainer onCreateContainer(Bundle savedInstanceState) {
        return new MailListContainer();
    }

    @Override
    protected MailListBasePresenter onCreatePresenter(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Folder activeFolder = args.getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);
        ListFilter activeFilter = (ListFilter) args.getSerializable(BUNDLE_KEY_ACTIVE_FILTER_OPTION);

        return new MailListPresenter(activeFolder, activeFilter,
                                     MailServiceProvider.getMailService(),
                                     MailServiceProvider.getMailListService(),
                                     CommonServiceProvider.getStatsService(),
                                     AttachmentThumbnailServiceProvider.getAttachmentThumbnailService());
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
