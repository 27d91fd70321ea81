/*
 * Loads attachment thumbnails as Bitmaps and reports the outcome through a two-method callback,
 * keeping decoded images in an LRU cache keyed by ThumbnailCacheKey. The file path checks the
 * cache first and otherwise runs a LoadFileThumbnailTask. The mail path runs a local-store task
 * and, when that yields no thumbnail, chains a remote task that requires network and storage.
 * Every task result goes through postExecute, which stores a non-null bitmap in the cache before
 * signalling. The callback carries only the key, and getCache exposes the same cache the bitmap
 * was stored in.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.LoadFileThumbnailTask;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.LoadLocalThumbnailTask;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.LoadRemoteThumbnailTask;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailLruCache;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailService;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.folder.service.DriveThumbnailSerivce;
import com.nhn.pwe.android.mail.core.list.attach.model.AttachmentInfomationData;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentRemoteStore;
import com.nhn.pwe.android.mail.core.list.attach.store.DocAttachmentRemoteStore;

public class AttachmentThumbnailService {

	/**
	 * Shared with callers through getCache; postExecute writes to it and
	 * loadAttachmentThumbnailFromFile reads it before starting any task.
	 */
	private final ThumbnailLruCache<ThumbnailCacheKey> cache;

	private final ThumbnailService thumbnailService;

	private final DriveThumbnailSerivce driveThumbnailSerivce;

	private final AttachmentLocalStore attachmentLocalStore;

	private final AttachmentRemoteStore attachmentRemoteStore;

	private final DocAttachmentRemoteStore docAttachmentRemoteStore;

	private final Configuration configuration;

	public AttachmentThumbnailService(ThumbnailLruCache<ThumbnailCacheKey> cache,
									  ThumbnailService thumbnailService,
									  DriveThumbnailSerivce driveThumbnailSerivce,
									  AttachmentLocalStore attachmentLocalStore,
									  AttachmentRemoteStore attachmentRemoteStore,
									  DocAttachmentRemoteStore docAttachmentRemoteStore,
									  Configuration configuration) {

		this.cache = cache;
		this.thumbnailService = thumbnailService;
		this.driveThumbnailSerivce = driveThumbnailSerivce;
		this.attachmentLocalStore = attachmentLocalStore;
		this.attachmentRemoteStore = attachmentRemoteStore;
		this.docAttachmentRemoteStore = docAttachmentRemoteStore;
		this.configuration = configuration;
	}

	/**
	 * Each load ends in at most one of these calls, with the same key the caller passed in.
	 */
	public interface AttachmentThumbnailServiceCallback {
		void onThumbnailGenerated(ThumbnailCacheKey key);

		void onThumbnailNotExist(ThumbnailCacheKey key);
	}

	/**
	 * Three outcomes: a non-null bitmap is cached and reported as generated; a null bitmap with
	 * any code other than RESULT_FAIL_UNKNOWN is reported as not existing; a null bitmap with
	 * RESULT_FAIL_UNKNOWN fires neither callback.
	 */
	private void postExecute(MailResultCode resultCode, Bitmap result, final AttachmentThumbnailServiceCallback callback,
			final ThumbnailCacheKey cacheKey) {
		if (resultCode != MailResultCode.RESULT_FAIL_UNKNOWN && result == null) {
			callback.onThumbnailNotExist(cacheKey);
		} else if (result != null) {
			// The put comes before the callback so a listener that looks the key up in the cache
			// finds the bitmap.
			cache.put(cacheKey, result);
			callback.onThumbnailGenerated(cacheKey);
		}
	}

	public void loadAttachmentThumbnailFromFile(final ThumbnailCacheKey cacheKey,
			AttachmentModel attachmentModel,
			final AttachmentThumbnailServiceCallback callback) {
		// On a cache hit the callback fires synchronously on the caller's thread and no task is
		// created.
		Bitmap bmp = cache.get(cacheKey);
		if (bmp != null) {
			callback.onThumbnailGenerated(cacheKey);
			return;
		}

		new LoadFileThumbnailTask(cacheKey, attachmentModel, thumbnailService, driveThumbnailSerivce)
			.setOnTaskResultListener(
				new MailTask.OnTaskResultListener<Bitmap>() {

					@Override
					public void onTaskResult(int taskId, MailResultCode resultCode, Bitmap result) {
						postExecute(resultCode, result, callback, cacheKey);
					}
				}
			).executeTask();
	}

	/**
	 * Unlike the file variant, this method does no cache lookup; it always starts with the
	 * local-store task and falls back to the remote one.
	 */
	public void loadAttachmentFileThumbnail(final ThumbnailCacheKey cacheKey,
			final int determinedSize,
			final AttachmentThumbnailServiceCallback callback) {
		new LoadLocalThumbnailTask(attachmentLocalStore, determinedSize, cacheKey.getMailSN(),
				cacheKey.getContentSN())
			.setOnTaskResultListener(
				new MailTask.OnTaskResultListener<AttachmentInfomationData>() {

					@Override
					public void onTaskResult(int taskId, MailResultCode resultCode, AttachmentInfomationData result) {
						// The fallback is triggered by a failed result code, by missing data, or
						// by data that has no thumbnail bitmap.
						if (!resultCode.isSuccess() || result == null || result.getThumbnail() == null) {
							// The remote task is given network and storage preconditions, and its
							// Bitmap result is routed through the same postExecute as every other
							// path.
							new LoadRemoteThumbnailTask(
								attachmentLocalStore,
								attachmentRemoteStore,
								docAttachmentRemoteStore,
								configuration, cacheKey, cacheKey.getContentSN(), determinedSize)
								.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
								.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE)
								.setOnTaskResultListener(
									new MailTask.OnTaskResultListener<Bitmap>() {

										@Override
										public void onTaskResult(int taskId, MailResultCode resultCode, Bitmap result) {
											postExecute(resultCode, result, callback, cacheKey);
										}
									})
								.executeTask();
						} else {
							// Local hit: the stored thumbnail is passed on with the local task's
							// result code, so it is cached and reported as generated.
							postExecute(resultCode, result.getThumbnail(), callback, cacheKey);
						}
					}
				}
			).executeTask();
	}

	public ThumbnailLruCache<ThumbnailCacheKey> getCache() {
		return cache;
	}
}
