/*
 * Keeps the paging position of a sender-grouped list as one numeric offset held by
 * OffsetBasedSyncInfo, which starts at -1. Local paging widens the offset by PAGE_SIZE but never
 * past the number of locally stored rows. Remote paging bumps the offset by one before a request;
 * applyResultToRange then takes that bump back and adds the number of senders the server returned.
 * The result also sets the full-page and no-mail flags. The offset is sent as startOffset once it
 * has left -1, and no extra local selection is added.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderListModel;
import com.nhn.pwe.log.PWELog;

import java.util.List;
import java.util.Map;

public class OffsetBasedSenderSyncInfo extends OffsetBasedSyncInfo {
	public OffsetBasedSenderSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
		super(folderSN, listType, listFilter);
	}

	public OffsetBasedSenderSyncInfo(OffsetBasedSyncInfo src) {
		super(src);
	}

	@Override
	public SyncInfo copy() {
		return new OffsetBasedSenderSyncInfo(this);
	}

	public OffsetBasedSenderSyncInfo(Parcel src) {
		super(src);
	}
	
	@Override
	public void moveToNextRange(MailDatabase mailDb, MailQueryHelper helper) {
		setRemotePageFullyFilled(true);
		
		// count the rows without ordering
		MailQueryHelper helperCnt = MailQueryHelper.copyOf(helper);
		helperCnt.clearOrderBy();
		
		int count = helperCnt.queryCount(mailDb);
		// Starting from -1 with 40 local rows, the offset becomes min(0 + 25, 40) = 25, then
		// min(50, 40) = 40. clearOrderBy is called on the copy, not on the passed helper.
		setLastOffset(Math.min(Math.max(getLastOffset(), 0) + PAGE_SIZE, count));
	}

	@Override
	public void moveToNextRange() {
		setRemotePageFullyFilled(true);

		if (hasNoMailToSync()) {
			return;
		}

		// Once no mail is left the offset stays where it is; otherwise applyResultToRange takes
		// this one-step bump back.
		setLastOffset(getLastOffset() + 1);
	}

	public void applyResultToRange(Result result) {
		// Undoes the bump from moveToNextRange() but never goes below -1: 26 gives 25, and 0 gives
		// -1.
		setLastOffset(Math.max(getLastOffset() - 1, getDefaultLastOffset()));
		
		if (!(result instanceof SenderListModel)) {
			return;
		}

		SenderListModel senderListModel = (SenderListModel) result;
		List<SenderData> senderListSIze = senderListModel.getSenderDataList();

		setRemotePageFullyFilled(Utils.getCount(senderListSIze) == PAGE_SIZE);

		NLog.d("SMP", "Remote moveToNextRange : " + isRemotePageFullyFilled());

		int addVal = senderListSIze.size();
		// Trace: offset 25 is bumped to 26 and back to 25. A reply of 25 senders gives 50 and a
		// full page, and a reply of 10 gives 35. An empty reply at 35 gives 36 and sets no-mail.
		if(getLastOffset() >= 0 && senderListSIze.size() == 0){
			PWELog.debug("DEV", "size = 0, getLastOffset = {}, senderListSIze = {}",getLastOffset(), senderListSIze);
			// an empty result still advances the offset by one
			addVal = 1;
		}
		setLastOffset(Math.max(getLastOffset(), 0) + addVal);

		if (Utils.isEmpty(senderListSIze)) {
			setHasNoMailToSync(true);
		}
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = super.getRequestParams();
		// At -1 no startOffset is sent, so the first request carries only the page sizes from
		// SyncInfo.
		if (!isDefaultLastOffset()) {
			params.put(OPTION_KEY_START_OFFSET, Long.toString(getLastOffset()));
		}
		
		return params;
	}

	/**
	 * Sender rows add no condition to either local selection.
	 */
	@Override
	public void appendPageSelection(QueryParamBuilder queryParam) {
	}

	@Override
	public void appendFullSelection(QueryParamBuilder queryParam) {
	}

	public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {

		@Override
		public SyncInfo createFromParcel(Parcel src) {
			return new OffsetBasedSenderSyncInfo(src);
		}

		@Override
		public SyncInfo[] newArray(int size) {
			return new OffsetBasedSenderSyncInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
