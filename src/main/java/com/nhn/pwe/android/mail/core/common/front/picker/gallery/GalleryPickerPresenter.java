/*
 * Loads media-store rows for one gallery bucket through a CursorLoader and hands the cursor to the
 * attached screen. The container posts LoadGalleryDataEvent, and the subscriber starts
 * GALLERY_LOADER with the bucket id in a bundle. onCreateLoader turns the bucket id into a
 * filtered query, newest first. onLoadFinished forwards the cursor and onLoaderReset forwards
 * null, both through containerInterface, which attach and detach swap with EMPTY.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.squareup.otto.Subscribe;

import java.util.HashSet;

public class GalleryPickerPresenter extends BasePresenter
		implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Must keep the columns the adapter reads (_ID, DATA, MEDIA_TYPE, SIZE); otherwise
	 * getColumnIndex returns -1 for them.
	 */
	private static final String[] PROJECTION =
			new String[] {
					MediaStore.Files.FileColumns._ID,
					MediaStore.Files.FileColumns.DATA,
					MediaStore.Files.FileColumns.DATE_ADDED,
					MediaStore.Files.FileColumns.MEDIA_TYPE,
					MediaStore.Files.FileColumns.MIME_TYPE,
					MediaStore.Files.FileColumns.SIZE,
					MediaStore.Files.FileColumns.TITLE
			};

	private static final String BUNDLE_KEY_BUCKET_ID = "bucketId";

	private static final int GALLERY_LOADER = 0;

	private HashSet<String> requestKeySet = new HashSet<>();

	private GalleryPickerService galleryPickerService = new GalleryPickerService();

	private GalleryPickerContainerInterface containerInterface =
			GalleryPickerContainerInterface.EMPTY;

	@Override
	public void attachContainerInterface(Object containerInterface) {
		// Any other container type is rejected here with IllegalArgumentException instead of
		// failing later on the cast.
		if (!(containerInterface instanceof GalleryPickerContainerInterface)) {
			throw new IllegalArgumentException(
					GalleryPickerPresenter.class.getCanonicalName()
							+ " does not support the interface : "
							+ containerInterface);
		}

		this.containerInterface = (GalleryPickerContainerInterface)containerInterface;
	}

	@Override
	public void detachContainerInterface() {
		// Reset to EMPTY so loader callbacks that arrive after the view is gone do nothing.
		this.containerInterface = GalleryPickerContainerInterface.EMPTY;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		// Passes null; the container only uses this call to redraw the grid.
		containerInterface.onImageCacheChanged(null);
	}

	@Override
	public void onViewDestroying() {
		super.onViewDestroying();
	}

	@Subscribe
	public void loadGalleryData(GalleryPickerEvent.LoadGalleryDataEvent galleryDataEvent) {
		Bundle extra = new Bundle();
		extra.putInt(BUNDLE_KEY_BUCKET_ID, galleryDataEvent.bucketId);

		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager != null) {
			// initLoader reuses an existing loader with the same id, together with its first
			// arguments, so a second event with a different bucket id does not query again. With
			// no LoaderManager, nothing is loaded.
			loaderManager.initLoader(GALLERY_LOADER, extra, this);
		}
	}

	//////////////////////////////////////////// LoaderManager.LoaderCallbacks<Cursor> 구현
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only one loader id is handled; any other id gets null.
		if (id != GALLERY_LOADER) {
			return null;
		}

		Uri uri = MediaStore.Files.getContentUri("external");
		QueryParamBuilder queryBuilder = new QueryParamBuilder();
		int bucketId = args.getInt(BUNDLE_KEY_BUCKET_ID);

		// bucketId 0 은 전체 갤러리
		if (bucketId == 0) {
			// Bucket 0 selects every image or video row, whatever bucket it belongs to.
			queryBuilder.addCompareQueryparam(
					MediaStore.Files.FileColumns.MEDIA_TYPE,
					CompareQueryParam.CompareType.TYPE_EQUAL,
					MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
			queryBuilder.addCompareQueryparam(
					QueryParamBuilder.JoinType.TYPE_OR,
					MediaStore.Files.FileColumns.MEDIA_TYPE,
					CompareQueryParam.CompareType.TYPE_EQUAL,
					MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
		} else {
			// Other buckets require a matching bucket id plus a grouped image-or-video test. The
			// group keeps the OR between the two media types only, so rows from other buckets
			// cannot match through it.
			queryBuilder.addCompareQueryparam(
					MediaStore.Images.Media.BUCKET_ID, CompareQueryParam.CompareType.TYPE_EQUAL, bucketId);
			queryBuilder.startGroup();
			queryBuilder.addCompareQueryparam(
					MediaStore.Files.FileColumns.MEDIA_TYPE,
					CompareQueryParam.CompareType.TYPE_EQUAL,
					MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
			queryBuilder.addCompareQueryparam(
					QueryParamBuilder.JoinType.TYPE_OR,
					MediaStore.Files.FileColumns.MEDIA_TYPE,
					CompareQueryParam.CompareType.TYPE_EQUAL,
					MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
			queryBuilder.endGroup();
		}

		try {
			// Sorted by date added, newest first. Any exception while building the query yields
			// null instead of a loader.
			return new CursorLoader(
					ContextProvider.getContext(),
					uri,
					PROJECTION,
					queryBuilder.buildQueryParams(),
					queryBuilder.buildQueryValues(),
					MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		containerInterface.onGalleryDataLoaded(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Passing null makes the container's adapter release the cursor that the loader is about
		// to close.
		containerInterface.onGalleryDataLoaded(null);
	}
}
