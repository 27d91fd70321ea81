/*
 * Pairs a parsed BigfileStatus with the error message handed to the Result constructor, so one
 * object carries both.
 */
package com.nhn.pwe.android.mail.core.read.model;

import com.nhn.pwe.android.mail.core.common.model.Result;

public class BigfileStatusModel extends Result {

	private BigfileStatus bigfileStatus;

	public BigfileStatusModel(BigfileStatus bigfileStatus, String errorMessage) {
		super(errorMessage);
		this.bigfileStatus = bigfileStatus;
	}

	public BigfileStatus getBigfileStatus() {
		return bigfileStatus;
	}
	
	
}
