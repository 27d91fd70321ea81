/*
 * Shared base for offset-based paging. It holds one offset, where -1 means unset, and gives
 * subclasses protected access to read, write and test it. The offset is also reported by describe,
 * cleared by reset and carried through copies and parcels.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.os.Parcel;

import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;

/**
 * 
 * Offset 기반의 동기화 정보.
 * 
 */
public abstract class OffsetBasedSyncInfo extends SyncInfo {

    private long lastOffset;

    public OffsetBasedSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
        lastOffset = -1;
    }

    public OffsetBasedSyncInfo(OffsetBasedSyncInfo other) {
        super(other);
        lastOffset = other.lastOffset;
    }

    public OffsetBasedSyncInfo(Parcel in) {
        super(in);
        lastOffset = in.readLong();
    }

    protected boolean isOffsetUnset() {
        return lastOffset == -1;
    }

    protected void setLastOffset(long lastOffset) {
        this.lastOffset = lastOffset;
    }

    protected long getLastOffset() {
        return lastOffset;
    }

    /**
     * Same value as the unset marker; OffsetBasedSenderSyncInfo uses it as the floor when stepping
     * the offset back.
     */
    protected long getInitialOffset() {
        return -1;
    }

    @Override
    public StringBuilder describe() {
        StringBuilder sb = super.describe();
        return sb.append(" LastOffset : ").append(lastOffset);
    }

    @Override
    public int getOffsetInt() {
        // Narrowed by a cast, so offsets beyond the int range wrap.
        return (int)lastOffset;
    }

    @Override
    public boolean isAtStart() {
        // Only an offset of exactly 0 counts as the start; an unset offset of -1 does not.
        return (lastOffset == 0);
    }

    @Override
    public void reset() {
        super.reset();
        lastOffset = -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeLong(lastOffset);
    }
}
