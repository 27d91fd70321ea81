/*
 * Tracks time-window paging state for a mail list sync, where each page is bounded by
 * first-located timestamps plus the mail serial numbers at its top and bottom. applyResponse
 * records the window from a server page, advance moves it down so the old bottom becomes the new
 * top, and refreshFromDatabase rebuilds it from stored rows instead. The stored window then shapes
 * local queries through addFilter and addCountFilter, and the next server request through
 * getOptions. The times live in the parent, where 0 means unset, while the two mailSN fields use
 * Integer.MAX_VALUE and Integer.MIN_VALUE as their unset markers.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.core.mail.common.database.CursorHelper;
import com.nhn.pwe.android.core.mail.common.database.MailQuery;
import com.nhn.pwe.android.core.mail.common.database.QueryBuilder;
import com.nhn.pwe.android.core.mail.common.database.condition.CompareOperator;
import com.nhn.pwe.android.core.mail.common.log.Logger;
import com.nhn.pwe.android.core.mail.common.util.MailListUtils;
import com.nhn.pwe.android.core.mail.config.constant.MailConfig;
import com.nhn.pwe.android.core.mail.api.BaseModel;
import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;
import com.nhn.pwe.android.core.mail.api.list.MailItem;
import com.nhn.pwe.android.core.mail.api.list.MailListResponse;
import com.nhn.pwe.android.core.mail.model.mail.MailModel;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class TimeBasedMailSyncInfo extends TimeBasedSyncInfo {
    /**
     * Serial number of the mail at the page top, with Integer.MAX_VALUE meaning unset; it breaks
     * ties between mails that share the top timestamp.
     */
    private int topMailSN;
    /**
     * Serial number of the mail at the page bottom, with Integer.MIN_VALUE meaning unset; advance
     * moves it into topMailSN.
     */
    private int bottomMailSN;

    public TimeBasedMailSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
        topMailSN = Integer.MAX_VALUE;
        bottomMailSN = Integer.MIN_VALUE;
    }

    /**
     * Checks for the marker set by the constructor and by reset.
     */
    private boolean isBottomMailSnUnset() {
        return bottomMailSN == Integer.MIN_VALUE;
    }

    private boolean isTopMailSnUnset() {
        return topMailSN == Integer.MAX_VALUE;
    }


    /**
     * Limits local rows to the page bottom and everything newer; while the bottom time is still 0
     * no bound is added.
     */
    @Override
    public void addFilter(QueryBuilder builder) {
        if (!isPageBottomUnset()) {
            builder.addCondition("firstLocatedTime", CompareOperator.TYPE_LARGER_OR_EQUAL, getPageBottomBaseTime());
        }
    }

    @Override
    public void addCountFilter(QueryBuilder builder) {
        // Drops mails above the page top. A mail sharing the top timestamp is kept only when
        // its mailSN is not above topMailSN.
        if (!isPageTopUnset()) {
            builder.addCondition("firstLocatedTime", CompareOperator.TYPE_LESS_OR_EQUAL, getPageTopBaseTime());
            // The two conditions after this connector, closed by endGroup, form the excluded pair
            // of equal top time and larger mailSN.
            builder.addConnector(QueryBuilder.ConnectorType.TYPE_AND_NOT);
            builder.addCondition("firstLocatedTime", CompareOperator.TYPE_EQUAL, getPageTopBaseTime());
            builder.addIntCondition("mailSN", CompareOperator.TYPE_LARGER, topMailSN);
            builder.endGroup();
        }

        Logger.debug("SMP", "appendPageSelection : pageFullFilled : " + isRemotePageFullyFilled());
        // After a short remote page no lower bound is added, so every local row below the top is
        // counted.
        if (!isPageBottomUnset() && isRemotePageFullyFilled()) {
            builder.addCondition("firstLocatedTime", CompareOperator.TYPE_LARGER_OR_EQUAL, getPageBottomBaseTime());
        }
    }

    @Override
    public void applyResponse(BaseModel response) {
        if (!(response instanceof MailListResponse)) {
            return;
        }

        final MailListResponse mailListResponse = (MailListResponse) response;
        List<MailItem> mailItems = mailListResponse.getMailItems();
        // CollectionUtils.size treats null as 0, so a null list counts as a short page; exactly
        // PAGE_SIZE items marks the page full and lets addCountFilter apply the bottom bound.
        setRemotePageFullyFilled(CollectionUtils.size(mailItems) == MailConfig.PAGE_SIZE);
        Logger.debug("SMP", "Remote moveToNextRange : " + isRemotePageFullyFilled());

        // On an empty page the times and serial numbers keep their previous values and only the
        // no-mail flag is set, which stops advance from moving the window.
        if (CollectionUtils.isEmpty(mailItems)) {
            setNoMailToSync(true);
            return;
        }

        final MailModel topMail = MailListUtils.findTopMail(getFolderSN(), mailItems);
        final MailModel bottomMail = MailListUtils.findBottomMail(getFolderSN(), mailItems);
        if (topMail == null || bottomMail == null) {
            return; // fail safe
        }

        // isPageBottomUnset is read before the update, so the first page after a start leaves the
        // top time at 0 and neither an upper bound nor a firstLocatedTime option follows. Example:
        // a first page with bottom timestamp 500 stores top 0 and bottom 500; a later page
        // spanning 480 down to 300 stores 480 and 300.
        setPageBaseTimes(isPageBottomUnset() ? 0 : topMail.getTimestamp(), bottomMail.getTimestamp());
        topMailSN = topMail.getMailSN();
        bottomMailSN = bottomMail.getMailSN();
    }

    @Override
    public SyncInfo clone() {
        return new TimeBasedMailSyncInfo(this);
    }

    @Override
    public StringBuilder describe() {
        return super.describe()
                .append(" TopMailSN : ").append(topMailSN)
                .append(" BottomMailSN : ").append(bottomMailSN);
    }

    @Override
    public Map<String, String> getOptions() {
        Map<String, String> options = super.getOptions();
        if (!isPageTopUnset()) {
            options.put("mailSN4SeeMore", Integer.toString(topMailSN));
        }
        return options;
    }

    @Override
    public void advance() {
        // The flag goes back to true before the no-mail check, so it is reset even when the window
        // stays where it is.
        setRemotePageFullyFilled(true);

        if (isNoMailToSync()) {
            return;
        }

        // the next page starts at the current page's bottom
        final long pageTop = Math.max(getPageBottomBaseTime(), 0);
        setPageBaseTimes(pageTop, pageTop);
        // isPageBottomUnset now reads the value just set, so a window still at 0 gets the top
        // marker back. Example: bottom 500 with bottomMailSN 42 becomes top and bottom 500 with
        // topMailSN 42, so the next count excludes mails at time 500 whose mailSN is above 42.
        topMailSN = isPageBottomUnset() ? Integer.MAX_VALUE : bottomMailSN;
        bottomMailSN = Integer.MIN_VALUE;
    }

    @Override
    public void refreshFromDatabase(SQLiteDatabase db, MailQuery baseQuery) {
        setRemotePageFullyFilled(true);

        final MailQuery query = baseQuery.clone();
        if (!isPageBottomUnset()) {
            // Only rows strictly older than the current bottom are read, at most PAGE_SIZE of
            // them, so the rebuilt page begins below the current window.
            query.getQueryBuilder().addCondition("firstLocatedTime", CompareOperator.TYPE_LESS, getPageBottomBaseTime());
        }
        query.setLimit(MailConfig.PAGE_SIZE);

        Cursor cursor = null;
        try {
            cursor = query.execute(db);
            // An empty result returns here with the window untouched; the finally block still
            // closes the cursor.
            if (!CursorHelper.moveToFirst(cursor)) {
                return;
            }

            // The first row supplies the new top time and serial number and the last row the
            // bottom, so the window follows the row order of baseQuery.
            final long localPageTopBaseTime = cursor.getLong(cursor.getColumnIndex("firstLocatedTime"));
            final int localTopMailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
            if (!CursorHelper.moveToLast(cursor)) {
                return;
            }

            final long localPageBottomBaseTime = cursor.getLong(cursor.getColumnIndex("firstLocatedTime"));
            final int localBottomMailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));

            setPageBaseTimes(localPageTopBaseTime, localPageBottomBaseTime);
            topMailSN = localTopMailSN;
            bottomMailSN = localBottomMailSN;

        } finally {
            CursorHelper.closeQuietly(cursor);
        }
    }

    @Override
    public void reset() {
        // The parent clears both times first, which makes isAtStart true again; the serial numbers
        // then return to their markers.
        super.reset();
        topMailSN = Integer.MAX_VALUE;
        bottomMailSN = Integer.MIN_VALUE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: parent fields, then topMailSN, then
        // bottomMailSN.
        super.writeToParcel(dest, flags);
        dest.writeInt(topMailSN);
        dest.writeInt(bottomMailSN);
    }

    /**
     * Used by clone to carry over the window and both serial numbers.
     */
    public TimeBasedMailSyncInfo(TimeBasedMailSyncInfo source) {
        super(source);
        this.topMailSN = source.topMailSN;
        this.bottomMailSN = source.bottomMailSN;
    }

    public TimeBasedMailSyncInfo(Parcel in) {
        super(in);
        this.topMailSN = in.readInt();
        this.bottomMailSN = in.readInt();
    }

    /**
     * Typed on SyncInfo, while each instance it builds is a TimeBasedMailSyncInfo read through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {
        @Override
        public TimeBasedMailSyncInfo createFromParcel(Parcel in) {
            return new TimeBasedMailSyncInfo(in);
        }
        @Override
        public SyncInfo[] newArray(int size) {
            return new TimeBasedMailSyncInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
