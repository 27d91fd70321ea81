/*
 * Cancels delivery of a mail to all of its recipients, then reloads the full recipient read-status
 * list so the caller can show the new states. The cancel call's own return value is not used; the
 * task is marked failed only when the reload brings back no recipients. cleanUpForFailedTask
 * repeats the same reload for the failure path.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailModel;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusRemoteStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RetrieveMailTask extends MailTask<Void, Void, List<ReadStatusDetailData>> {

	private int mailSN;

	private ReadStatusRemoteStore readStatusRemoteStore;

	public RetrieveMailTask(int mailSN, ReadStatusRemoteStore readStatusRemoteStore) {
		this.mailSN = mailSN;
		this.readStatusRemoteStore = readStatusRemoteStore;
	}

	@Override
	protected List<ReadStatusDetailData> doTaskInBackground(Void... params) throws MailException {

		// The cancel must finish before the reload, or the list would show the states from before
		// the cancel.
		readStatusRemoteStore.retrieveMail(mailSN);
		return loadDetailDataList();
	}

	private List<ReadStatusDetailData> loadDetailDataList() throws MailException {
		List<ReadStatusDetailData> readStatusDetailDataList = new ArrayList<>();
		ReadStatusDetailModel readStatusDetailModel = readStatusRemoteStore.getReadStatusDetail(mailSN, "all");
		// A null model and an empty recipient list both mark the task failed with a server-error
		// code and return a new empty list, never null.
		if (readStatusDetailModel == null) {
			setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);

			//dummy
			return readStatusDetailDataList;
		}

		if (Utils.isEmpty(readStatusDetailModel.getRecipientList())) {
			setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);

			//dummy
			return readStatusDetailDataList;
		} else {
			// The server's list object itself is returned, with its names cleaned in place.
			readStatusDetailDataList = readStatusDetailModel.getRecipientList();

			for (ReadStatusDetailData data : readStatusDetailDataList) {
				if (StringUtils.isNotEmpty(data.getRecipientName())) {
					data.setRecipientName(TextUtils.stripHtmlSpecialChrs(data.getRecipientName()));
				}
			}

			return readStatusDetailDataList;
		}
	}

	@Override
	protected List<ReadStatusDetailData> cleanUpForFailedTask(MailResultCode failCode,
			List<ReadStatusDetailData> result) {
		// The fail code and incoming result are not consulted; if the reload throws, the exception
		// is printed and the empty list is returned instead.
		List<ReadStatusDetailData> readStatusDetailData = new ArrayList<>();

		try {
			readStatusDetailData = loadDetailDataList();
		} catch (MailException e) {
			e.printStackTrace();
		}

		return readStatusDetailData;
	}
}
