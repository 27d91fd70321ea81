/*
 * Narrows mail paging to one conversation thread. Each local query path gets an extra threadId
 * equality condition on top of what OffsetBasedMailSyncInfo adds: range counting and both
 * selections. Each remote request also carries the thread's serial number. Both thread fields are
 * copied, parceled after the inherited fields and appended to dump.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;

import java.util.Map;

public class OffsetBasedThreadSyncInfo extends OffsetBasedMailSyncInfo {
	
	/**
	 * Sent to the server under the key "mailSN" through OPTION_KEY_THREAD_SN.
	 */
	private int threadSN;
	/**
	 * Compared for equality with the local threadId column in every local query this class builds.
	 */
	private String threadId;

	public OffsetBasedThreadSyncInfo(int folderSN, ListType listType, ListFilter listFilter, int threadSN, String threadId) {
		super(folderSN, listType, listFilter);
		this.threadSN = threadSN;
		this.threadId = threadId;
	}

	public OffsetBasedThreadSyncInfo(OffsetBasedThreadSyncInfo src) {
		super(src);
		this.threadSN = src.threadSN;
		this.threadId = src.threadId;

	}

	@Override
	public SyncInfo copy() {
		return new OffsetBasedThreadSyncInfo(this);
	}

	public OffsetBasedThreadSyncInfo(Parcel src) {
		super(src);

		// Read in the same order writeToParcel writes them, after the inherited fields.
		this.threadSN = src.readInt();
		this.threadId = src.readString();
	}

	@Override
	public void moveToNextRange(MailDatabase mailDb, MailQueryHelper helper) {
		// The threadId condition goes on a copy made by copyOf, and the parent receives that copy,
		// so its range counting covers only rows of this thread.
		MailQueryHelper derivedHelper = MailQueryHelper.copyOf(helper);
		derivedHelper.getWhere().addCompareQueryparam("threadId", CompareQueryParam.CompareType.TYPE_EQUAL, threadId);

		super.moveToNextRange(mailDb, derivedHelper);
	}

	@Override
	public void appendPageSelection(QueryParamBuilder queryParam) {
		// In both selections the thread filter is added after the parent's conditions.
		super.appendPageSelection(queryParam);

		queryParam.addCompareQueryparam("threadId", CompareQueryParam.CompareType.TYPE_EQUAL, threadId);
	}
	
	@Override
	public void appendFullSelection(QueryParamBuilder queryParam) {
		super.appendFullSelection(queryParam);
		
		queryParam.addCompareQueryparam("threadId", CompareQueryParam.CompareType.TYPE_EQUAL, threadId);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = super.getRequestParams();
		// Adds the thread key to the map the parent built, keeping the page-size entries already
		// in it.
		params.put(OPTION_KEY_THREAD_SN, Integer.toString(threadSN));

		return params;
	}
	
	public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {

		@Override
		public SyncInfo createFromParcel(Parcel src) {
			return new OffsetBasedThreadSyncInfo(src);
		}

		@Override
		public SyncInfo[] newArray(int size) {
			return new OffsetBasedThreadSyncInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeInt(threadSN);
		dest.writeString(threadId);
	}

	@Override
	public StringBuilder dump() {
		StringBuilder sb = super.dump();
		sb.append(" ThreadSN : ").append(threadSN)
			.append(" ThreadID : ").append(threadId);
		return sb;
	}
}
