/*
 * Fetches every recipient's read status for one mail from the server. When at least one recipient
 * comes back, it strips HTML special characters from each recipient name and attaches the locally
 * stored basic data of the same mail. A null server response yields a null result, and an empty
 * recipient list returns the model as received, with no local mail data.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.service;

import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStoreModelBinder;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailModel;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusRemoteStore;

import org.apache.commons.lang3.StringUtils;

/**
 * 메일 수신자들의 읽음 상태 상세를 서버에서 조회하고, 수신자가 있으면 로컬 메일 기본 정보를 붙인다.
 */
public class LoadReadStatusDetailTask extends MailTask<Void, Void, ReadStatusDetailModel> {

	private int mailSN;

	private MailListLocalStore mailListLocalStore;
	private ReadStatusRemoteStore readStatusRemoteStore;

	public LoadReadStatusDetailTask(int mailSN, MailListLocalStore mailListLocalStore,
			ReadStatusRemoteStore readStatusRemoteStore) {
		this.mailSN = mailSN;
		this.mailListLocalStore = mailListLocalStore;
		this.readStatusRemoteStore = readStatusRemoteStore;
	}

	@Nullable
	@Override
	protected ReadStatusDetailModel doTaskInBackground(Void... params) throws MailException {
		ReadStatusDetailModel readStatusDetailModel = readStatusRemoteStore.getReadStatusDetail(mailSN, "all");
		if (readStatusDetailModel == null) {
			return null;
		}

		// With no recipients the model is handed back untouched, so the local lookup is skipped
		// and the model's mail basic data stays unset.
		if(Utils.isEmpty(readStatusDetailModel.getRecipientList()))
			return readStatusDetailModel;

		for (ReadStatusDetailData data : readStatusDetailModel.getRecipientList()) {
			if (StringUtils.isNotEmpty(data.getRecipientName())) {
			    data.setRecipientName(TextUtils.stripHtmlSpecialChrs(data.getRecipientName()));
			}
    }

		// Local data is looked up by the same mailSN used for the server call, and only after the
		// names are cleaned.
		readStatusDetailModel.setMailBasicData(MailListLocalStoreModelBinder.of(mailListLocalStore).getMailBasicData(mailSN));

		return readStatusDetailModel;
	}
}
