/*
 * Creates the fragment for one conversation thread and wires its container and presenter.
 * createFragment stores the folder, thread serial number and thread id in the argument bundle. The
 * int overload wraps a bare Folder that has only its serial number set. onCreatePresenter reads
 * these values back and builds a ConversationItemListPresenter with the conversation, mail-list,
 * mail and folder services. The container is always a new ConversationItemListContainer.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBasePresenter;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class ConversationItemListFragment extends BaseFragment<MailListBaseContainer, MailListBasePresenter> {

    private static final String BUNDLE_KEY_ACTIVE_FOLDER = "keyActiveFolder";

    private static final String BUNDLE_KEY_THREAD_SN = "keyThreadSN";

    private static final String BUNDLE_KEY_THREAD_ID = "keyThreadId";

    /**
     * The Folder built here carries only its serial number; every other field keeps the value a
     * new Folder gets from its constructor.
     */
    public static ConversationItemListFragment createFragment(int folderSN, int threadSN, String threadId) {
        Folder folder = new Folder();
        folder.setFolderSN(folderSN);
        return createFragment(folder, threadSN, threadId);
    }

    public static ConversationItemListFragment createFragment(Folder folder, int threadSN, String threadId) {
        Bundle extra = new Bundle();
        extra.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, folder);
        extra.putInt(BUNDLE_KEY_THREAD_SN, threadSN);
        extra.putString(BUNDLE_KEY_THREAD_ID, threadId);

        ConversationItemListFragment fragment = new ConversationItemListFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MailListBaseContainer onCreateContainer(Bundle savedInstanceState) {
        String threadId = getArguments() != null ? getArguments().getString(BUNDLE_KEY_THREAD_ID) : "";

        return new ConversationItemListContainer();
    }

    @Override
    protected MailListBasePresenter onCreatePresenter(Bundle savedInstanceState) {
        // Without arguments the presenter gets a null folder, thread serial number -1 and an empty
        // thread id. With arguments that lack the serial-number key, Bundle.getInt yields 0 rather
        // than -1.
        Folder folder = null;
        int threadSN = -1;
        String threadId = "";

        if (getArguments() != null) {
            folder = getArguments().getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);
            threadSN = getArguments().getInt(BUNDLE_KEY_THREAD_SN);
            threadId = getArguments().getString(BUNDLE_KEY_THREAD_ID);

        }

        MailListBasePresenter presenter = new ConversationItemListPresenter(folder, threadSN, threadId,
                MailServiceProvider.getConversationService(), MailServiceProvider.getMailListService(),
                MailServiceProvider.getMailService(), MailServiceProvider.getMailFolderService());

        return presenter;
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
