/*
 * Builds the gallery picker by pairing a GalleryPickerContainer with a GalleryPickerPresenter in
 * the base fragment.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;

public class GalleryPickerFragment
		extends BaseFragment<GalleryPickerContainer, GalleryPickerPresenter> {
	public static GalleryPickerFragment createGalleryPickerFragment() {
		return new GalleryPickerFragment();
	}

	@Override
	protected GalleryPickerContainer onCreateContainer(Bundle savedInstanceState) {
		Bundle b = getArguments();
		// The bucket id arrives as a string and is parsed below. Integer.valueOf throws on a
		// missing or non-numeric value, and missing arguments fail at b.getString.
		String bucketId = b.getString("bucket_id");

		return new GalleryPickerContainer(Integer.valueOf(bucketId));
	}

	@Override
	protected GalleryPickerPresenter onCreatePresenter(Bundle savedInstanceState) {
		return new GalleryPickerPresenter();
	}
}
