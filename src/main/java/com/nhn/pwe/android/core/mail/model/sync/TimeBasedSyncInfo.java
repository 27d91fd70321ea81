/*
 * Holds the two first-located timestamps that bound a time-based sync page, treating 0 in either
 * one as unset, and shares them with subclasses through protected accessors and setPageBaseTimes.
 * It adds the top time to request options, reports the start state when both times are 0, and
 * carries both through copying and parceling after the parent's own fields.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.os.Parcel;

import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;

import java.util.Map;

abstract public class TimeBasedSyncInfo extends SyncInfo {
    private long pageTopBaseTime;
    private long pageBottomBaseTime;

    public TimeBasedSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
        pageTopBaseTime = 0;
        pageBottomBaseTime = 0;
    }

    protected boolean isPageBottomUnset() {
        return pageBottomBaseTime == 0;
    }

    protected boolean isPageTopUnset() {
        return pageTopBaseTime == 0;
    }

    /**
     * Sets both bounds together; passing 0 for either one marks that bound unset.
     */
    protected void setPageBaseTimes(long top, long bottom) {
        pageTopBaseTime = top;
        pageBottomBaseTime = bottom;
    }

    @Override
    public StringBuilder describe() {
        return super.describe()
                .append(" PageTopBaseTime : ").append(pageTopBaseTime)
                .append(" PageBottomBaseTime : ").append(pageBottomBaseTime);
    }

    @Override
    public Map<String, String> getOptions() {
        Map<String, String> options = super.getOptions();
        // The option is added only once a top time exists, so a request made with the top still at
        // 0 carries no firstLocatedTime.
        if (!isPageTopUnset()) {
            options.put("firstLocatedTime", Long.toString(pageTopBaseTime));
        }

        return options;
    }

    @Override
    public boolean isAtStart() {
        // Only the two times decide the start state; subclass fields are not consulted here.
        return pageTopBaseTime == 0 && pageBottomBaseTime == 0;
    }

    @Override
    public void reset() {
        super.reset();
        pageTopBaseTime = 0;
        pageBottomBaseTime = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: parent fields, then the top time, then
        // the bottom time.
        super.writeToParcel(dest, flags);
        dest.writeLong(pageTopBaseTime);
        dest.writeLong(pageBottomBaseTime);
    }

    protected long getPageBottomBaseTime() {
        return pageBottomBaseTime;
    }

    protected long getPageTopBaseTime() {
        return pageTopBaseTime;
    }

    public TimeBasedSyncInfo(TimeBasedSyncInfo source) {
        super(source);
        this.pageTopBaseTime = source.pageTopBaseTime;
        this.pageBottomBaseTime = source.pageBottomBaseTime;
    }

    public TimeBasedSyncInfo(Parcel in) {
        super(in);
        this.pageTopBaseTime = in.readLong();
        this.pageBottomBaseTime = in.readLong();
    }

    /**
     * Time-based paging reports -1 in place of a numeric offset.
     */
    @Override
    public int getOffsetInt() {
        return -1;
    }
}
