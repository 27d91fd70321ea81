/*
 * Gson-bound payload of a large-file status, giving the file's size and name as strings.
 */
package com.nhn.pwe.android.mail.core.read.model;

import com.google.gson.annotations.SerializedName;

public class BigfileData {

	@SerializedName("fileSize")
	private String fileSize;

	@SerializedName("filename")
	private String filename;

	public String getFileSize() {
		return fileSize;
	}

	public String getFilename() {
		return filename;
	}
}
