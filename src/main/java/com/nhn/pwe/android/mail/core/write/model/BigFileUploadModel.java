/*
 * Carries a big-file upload outcome: the string data is kept by the Result superclass, alongside a
 * numeric response value.
 */
package com.nhn.pwe.android.mail.core.write.model;

import com.nhn.pwe.android.mail.core.common.model.Result;

public class BigFileUploadModel extends Result {

	private long response;
	
	public BigFileUploadModel(long response, String data) {
		super(data);
		this.response = response;
	}
	
	public long getResponse() {
		return this.response;
	}

	public void setResponse(long response) {
		this.response = response;
	}
}
