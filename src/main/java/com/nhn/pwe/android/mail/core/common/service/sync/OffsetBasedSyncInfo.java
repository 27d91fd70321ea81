/*
 * Adds to SyncInfo a long offset that is -1 until a range is set. reset restores -1, the copy
 * constructor copies the offset, and the parcel writes it after all base fields. getLimit hands it
 * out as an int row limit, and isInitialRange is true only at offset 0.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;

public abstract class OffsetBasedSyncInfo extends SyncInfo {
	private long lastOffset;

	public OffsetBasedSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
		super(folderSN, listType, listFilter);

		lastOffset = -1;
	}

	public OffsetBasedSyncInfo(OffsetBasedSyncInfo src) {
		super(src);
		
		lastOffset = src.lastOffset;
	}

	public OffsetBasedSyncInfo(Parcel src) {
		super(src);

		// Read after the base fields, mirroring writeToParcel, so the order of the two must stay
		// matched.
		lastOffset = src.readLong();
	}
	
	protected long getLastOffset() {
		return lastOffset;
	}

	protected boolean isDefaultLastOffset() {
		return lastOffset == -1;
	}

	protected void setLastOffset(long lastOffset) {
		this.lastOffset = lastOffset;
	}

	protected long getDefaultLastOffset() {
		return -1;
	}

	@Override
	public void reset() {
		super.reset();

		lastOffset = -1;
	}

	@Override
	public int getLimit() {
		return (int) lastOffset;
	}

	@Override
	public boolean isInitialRange() {
		return lastOffset == 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeLong(lastOffset);
	}

	@Override
	public StringBuilder dump() {
		StringBuilder sb = super.dump();
		sb.append(" LastOffset : ").append(lastOffset);
		return sb;
	}
}
