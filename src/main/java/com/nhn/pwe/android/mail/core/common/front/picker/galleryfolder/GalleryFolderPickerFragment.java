/*
 * Supplies BaseFragment with the view half and the logic half of the folder picker: a new
 * GalleryFolderPickerContainer and a new GalleryFolderPickerPresenter each time the base class
 * asks.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;

/**
 * 
 * <pre>
 * @ description : GalleryFolderPickerPresenter, GalleryFolderPickerContainer를 연결함
 * 							따라서 Fragment 기능 변경은 여기서 수행.
 * </pre>
 */
public class GalleryFolderPickerFragment extends BaseFragment<GalleryFolderPickerContainer, GalleryFolderPickerPresenter> {

    /**
     * Needs no arguments, so no bundle is set on the new fragment.
     */
    public static GalleryFolderPickerFragment createGalleryFolderPickerFragment() {
        return new GalleryFolderPickerFragment();
    }

    @Override
    protected GalleryFolderPickerContainer onCreateContainer(Bundle savedInstanceState) {
        return new GalleryFolderPickerContainer();
    }

    @Override
    protected GalleryFolderPickerPresenter onCreatePresenter(Bundle savedInstanceState) {
        return new GalleryFolderPickerPresenter();
    }
}
