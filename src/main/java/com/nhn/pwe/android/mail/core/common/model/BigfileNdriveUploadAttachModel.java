/*
 * Describes a large-file attachment that carries a URL and is always typed
 * TYPE_BIG_FILE_NDRIVE_UPLAOD.
 */
package com.nhn.pwe.android.mail.core.common.model;

public class BigfileNdriveUploadAttachModel extends AttachmentModel {

	private String bigfileUrl;

	public BigfileNdriveUploadAttachModel(String bigfileUrl, String filename, long contentSize) {
		setAttachmentType(AttachmentType.TYPE_BIG_FILE_NDRIVE_UPLAOD);

		this.bigfileUrl = bigfileUrl;
		this.filename = filename;
		this.contentSize = contentSize;
		// Both sizes take the one given value, for example 5000 for each.
		this.decodedContentSize = contentSize;
	}

	public String getBigfileUrl() {
		return bigfileUrl;
	}

	public void setBigfileUrl(String bigfileUrl) {
		this.bigfileUrl = bigfileUrl;
	}

}
