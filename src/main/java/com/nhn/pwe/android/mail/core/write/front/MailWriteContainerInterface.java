/*
 * Lists the callbacks a mail-write container receives. They report sticker downloads, local file
 * attach results, contact autocomplete searches, attachment downloads and the waiting list,
 * thumbnail loading, and the loading of basic and extension mail data. Attachment callbacks name
 * their item by content SN. EMPTY implements every method as a no-op.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.graphics.Bitmap;

import com.nhn.pwe.android.common.stickermodule.Sticker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.io.File;
import java.util.List;

public interface MailWriteContainerInterface {

	/**
	 * EMPTY ignores this call, so a listener set on it is never stored.
	 */
	void setMailWriteModelChangeListener(MailWriteModelChangeListener listener);
	
	void onStickerDownloaded(Sticker sticker, int totalCount, int downloadCount, Bitmap stickerBitmap);
	void onLocalAttachFileFailed();
	void onLocalAttachFileSuccess(List<File> localFileList);
	void onAutoCompleteContactSearched(Object reqTag, String requestKeyWord, List<Address> contactList);
	void onAutoCompleteContactSearchFailed(MailResultCode resultCode);
	/**
	 * Download events for one attachment share its content SN. The finished call also carries a
	 * result code and whether other downloads remain.
	 */
	void onAttachDownloadStarted(int contentSN, String fileName);
	void onAttachDownloadInProgress(int contentSN, String fileName, int progress);
	void onAttachDownloadFinished(int contentSN, String fileName, int resultCode, boolean hasRemaining);
	/**
	 * The list is typed as any AttachmentModel subtype.
	 */
	void onAttachWaitingLoaded(List<? extends AttachmentModel> attachList);
	
	void onAttachmentThumbnailLoaded();
	void onAttachmentThumbnailNotExist(int contentSN);
	
	void onAttachWaitingListAdded(int contentSN, String fileName);
	void onMailBasicDataLoaded(WriteType writeType, MailBasicData mailBasicData);
	/**
	 * The loaded and failed callbacks take the same arguments, including the result code and
	 * whether the mail was to be sent.
	 */
	void onMailExtensionDataLoaded(MailResultCode resultCode, WriteType writeType, boolean sendFlag, MailExtensionData extensionData);
	void onMailExtensionDataLoadFailed(MailResultCode resultCode, WriteType writeType, boolean sendFlag, MailExtensionData extensionData);
	
	/**
	 * Every method is empty, so this instance can be used wherever a container is needed and calls
	 * to it have no effect.
	 */
	public static MailWriteContainerInterface EMPTY = new MailWriteContainerInterface() {
		@Override
		public void setMailWriteModelChangeListener(MailWriteModelChangeListener listener) {
		}
		@Override
		public void onStickerDownloaded(Sticker sticker, int totalCount, int downloadCount, Bitmap stickerBitmap) {
		}
		@Override
		public void onMailExtensionDataLoaded(MailResultCode resultCode, WriteType writeType, boolean sendFlag, MailExtensionData extensionData) {
		}
		@Override
		public void onMailExtensionDataLoadFailed(MailResultCode resultCode, WriteType writeType, boolean sendFlag, MailExtensionData extensionData) {
		}
		@Override
		public void onMailBasicDataLoaded(WriteType writeType, MailBasicData mailBasicData) {
		}
		@Override
		public void onAutoCompleteContactSearched(Object reqTag, String requestKeyWord, List<Address> contactList) {
		}
		@Override
		public void onAutoCompleteContactSearchFailed(MailResultCode resultCode) {
		}
		@Override
		public void onLocalAttachFileSuccess(List<File> fileList) {
		}
		@Override
		public void onLocalAttachFileFailed() {
		}
		@Override
		public void onAttachmentThumbnailLoaded() {
		}
		@Override
		public void onAttachmentThumbnailNotExist(int contentSN) {
		}
		@Override
		public void onAttachDownloadStarted(int contentSN, String fileName) {
		}
		@Override
		public void onAttachDownloadInProgress(int contentSN, String fileName, int progress) {
		}
		@Override
		public void onAttachDownloadFinished(int contentSN, String fileName, int resultCode, boolean hasRemaining) {
		}
		@Override
		public void onAttachWaitingListAdded(int contentSN, String fileName) {
		}

		@Override
		public void onAttachWaitingLoaded(List<? extends AttachmentModel> attachList) {
		}
	};
}
