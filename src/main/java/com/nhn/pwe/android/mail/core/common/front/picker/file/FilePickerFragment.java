/*
 * Builds the picker screen: each fragment creates a new FilePickerContainer as its view and a
 * FilePickerPresenter backed by a fresh StorageService, and createFilePickerFragment sets no
 * arguments.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;

public class FilePickerFragment extends BaseFragment<FilePickerContainer, FilePickerPresenter> {

    public static FilePickerFragment createFilePickerFragment() {
        return new FilePickerFragment();
    }

    @Override
    protected FilePickerContainer onCreateContainer(Bundle savedInstanceState) {
        return new FilePickerContainer();
    }

    @Override
    protected FilePickerPresenter onCreatePresenter(Bundle savedInstanceState) {
        return new FilePickerPresenter(new StorageService());
    }

}
