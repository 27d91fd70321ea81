/*
 * Wires the folder picker screen to its presenter: the fragment base class gets a new
 * FolderPickerContainer and a FolderPickerPresenter backed by the mail folder service. Neither
 * factory reads the arguments bundle.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class FolderPickerFragment extends BaseFragment<FolderPickerContainer, FolderPickerPresenter> {
    public static FolderPickerFragment createFolderPickerFragment() {
        return new FolderPickerFragment();
    }

    @Override
    protected FolderPickerContainer onCreateContainer(Bundle arguments) {
        return new FolderPickerContainer();
    }

    @Override
    protected FolderPickerPresenter onCreatePresenter(Bundle arguments) {
        return new FolderPickerPresenter(MailServiceProvider.getMailFolderService());
    }
}
