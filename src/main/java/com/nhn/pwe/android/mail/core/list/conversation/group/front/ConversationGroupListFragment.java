package com.nhn.pwe.android.mail.core.list.conversation.group.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBasePresenter;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

/**
 * Fragment hosting a folder's list in conversation mode: one row per conversation group. Its
 * argument carries the folder, which is passed on to the presenter.
 */
public class ConversationGroupListFragment extends BaseFragment<MailListBaseContainer, MailListBasePresenter> {

    private static final String BUNDLE_KEY_ACTIVE_FOLDER = "keyActiveFolder";

    /**
     * The folder goes in the fragment's Bundle so it is still there when the system recreates the
     * fragment. onCreatePresenter reads it back under the same key.
     */
    public static ConversationGroupListFragment createMailListFragment(Folder activeFolder) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, activeFolder);
        ConversationGroupListFragment fragment = new ConversationGroupListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MailListBaseContainer onCreateContainer(Bundle savedInstanceState) {
        return new ConversationGroupListContainer();
    }

    @Override
    protected MailListBasePresenter onCreatePresenter(Bundle savedInstanceState) {
        // This expects the fragment to have come from createMailListFragment; the presenter reads
        // the folder's SN at once.
        Folder activeFolder = getArguments().getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);

        return new ConversationGroupListPresenter(activeFolder, MailServiceProvider.getConversationService(),
                MailServiceProvider.getMailService());
    }
}
