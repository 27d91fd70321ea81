/*
 * Gson-bound large-file status response holding a message, a code and a nested BigfileData; with
 * no setters, its values come from deserialization.
 */
package com.nhn.pwe.android.mail.core.read.model;

import com.google.gson.annotations.SerializedName;

public class BigfileStatus {

	@SerializedName("message")
	private String message;

	@SerializedName("data")
	private BigfileData data;

	@SerializedName("code")
	private String code;

	public String getMessage() {
		return message;
	}

	public BigfileData getData() {
		return data;
	}

	public String getCode() {
		return code;
	}
}
