/*
 * Builds the folder drawer from fragment arguments. createFragment stores the selected folder in a
 * Bundle. When the base fragment later asks for its parts, onCreateContainer gives a fresh view,
 * and onCreatePresenter reads the folder back and wires the presenter to the service singletons.
 */
package com.nhn.pwe.android.mail.core.folder.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

/**
 * The folder drawer: pairs MailFolderContainer with a MailFolderPresenter over the folder,
 * setting and contact services. The folder selected when the drawer is made comes in the
 * arguments.
 */
public class MailFolderFragment extends BaseFragment<MailFolderContainer, MailFolderPresenter> {

    /**
     * createFragment and onCreatePresenter both use this key, so the two must stay on the same
     * string.
     */
    private static final String ARGUMENT_KEY_SELECTED_FOLDER = "argumentKeySelectedFolder";

    public static MailFolderFragment createFragment(Folder selectedFolder) {
        MailFolderFragment fragment = new MailFolderFragment();
        Bundle arguments = new Bundle();
        // A null folder is allowed and reads back as null.
        arguments.putParcelable(ARGUMENT_KEY_SELECTED_FOLDER, selectedFolder);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected MailFolderContainer onCreateContainer(Bundle arguments) {
        return new MailFolderContainer();
    }

    @Override
    protected MailFolderPresenter onCreatePresenter(Bundle arguments) {
        // Missing arguments give the presenter a null folder instead of failing.
        Folder selectedFolder = arguments == null ? null : (Folder) arguments.getParcelable(ARGUMENT_KEY_SELECTED_FOLDER);
        return new MailFolderPresenter(selectedFolder, MailServiceProvider.getMailFolderService(),
                MailServiceProvider.getMailSettingService(), MailServiceProvider.getContactApiService(),
                AccountServiceProvider.getAccountService(), CommonServiceProvider.getStatsService());
    }
}
