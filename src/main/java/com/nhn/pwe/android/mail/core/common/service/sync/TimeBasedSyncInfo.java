/*
 * Base for sync ranges bounded by a top and a bottom base time, where 0 marks an unset edge.
 * Subclasses move the window through setPage and read it with getTop and getBottom. isInitialRange
 * holds only while both edges are 0. When the top is set it is sent to the server as
 * firstLocatedTime, and both times are written to a Parcel after the parent's state.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;

import java.util.Map;

/**
 * 
 * 특정 폴더에서 특정 메일을 기준으로 이전 / 이후 메일 리스트를 SYNC 하려 할 때 사용하는 SyncInfo
 * 
 */

public abstract class TimeBasedSyncInfo extends SyncInfo {

    /**
     * Both times start at 0, the value the isDefault checks treat as unset.
     */
    public TimeBasedSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
        // 초기화가 될때 설정해야 할 값 처리
        pageTopBaseTime = 0;
        pageBottomBaseTime = 0;
    }

    public TimeBasedSyncInfo(TimeBasedSyncInfo syncInfo) {
        super(syncInfo);
        // 초기화가 될때 설정해야 할 값 처리
        pageTopBaseTime = syncInfo.pageTopBaseTime;
        pageBottomBaseTime = syncInfo.pageBottomBaseTime;
    }

    public TimeBasedSyncInfo(Parcel in) {
        super(in);
        pageTopBaseTime = in.readLong();
        pageBottomBaseTime = in.readLong();
    }

    public void reset() {
        super.reset();
        pageTopBaseTime = 0;
        pageBottomBaseTime = 0;
    }

    /**
     * Sets both edges in one call and does not check that top is at least bottom.
     */
    protected void setPage(long pageTopBaseTime, long pageBottomBaseTime) {
        this.pageTopBaseTime = pageTopBaseTime;
        this.pageBottomBaseTime = pageBottomBaseTime;
    }

    protected long getTop() {
        return pageTopBaseTime;
    }

    protected long getBottom() {
        return pageBottomBaseTime;
    }

    protected boolean isDefaultTop() {
        return pageTopBaseTime == 0;
    }

    protected boolean isDefaultBottom() {
        return pageBottomBaseTime == 0;
    }

    /**
     * True only for a fresh or reset range; once either edge is non-zero it is false.
     */
    public boolean isInitialRange() {
        return pageTopBaseTime == 0 && pageBottomBaseTime == 0;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();

        // Top 기준 시간이 있으면 firstLocatedTime 파라미터를 추가.
        if (!isDefaultTop()) {
            params.put("firstLocatedTime", Long.toString(pageTopBaseTime));
        }
        return params;
    }

    /**
     * The Parcel constructor reads the two longs in this same order after the parent's fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(pageTopBaseTime);
        dest.writeLong(pageBottomBaseTime);
    }

    private long pageTopBaseTime;
    private long pageBottomBaseTime;

    /**
     * Returns -1 for every time-based range; the mail subclass shown does not override it.
     */
    @Override
    public int getLimit() {
        return -1;
    }

    @Override
    public StringBuilder dump() {
        StringBuilder builder = super.dump();
        builder.append(" PageTopBaseTime : ").append(pageTopBaseTime);
        builder.append(" PageBottomBaseTime : ").append(pageBottomBaseTime);
        return builder;
    }

}
