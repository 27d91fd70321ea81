/*
 * Sets or clears the VIP property for one address in the local mail database on a background task.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

/**
 * 로컬 DB 에서 주소의 VIP 속성을 업데이트하는 Task.
 */
public class UpdateLocalVipTask extends MailTask<Void, Void, Void> {
	private MailListLocalStore mailListLocalStore;

	private String address;

	private boolean vip;

	public UpdateLocalVipTask(MailListLocalStore mailListLocalStore, String address,
			boolean vip) {
		this.mailListLocalStore = mailListLocalStore;
		this.address = address;
		this.vip = vip;
	}

	@Override
	protected Void doTaskInBackground(Void... params) throws MailException {
		// Passes the address and flag straight to the store; the task result is always null.
		mailListLocalStore.updateVipProperty(address, vip);

		return null;
	}
}
