/*
 * Tracks a page window over one folder's mail list. Each edge of the window holds a base time and
 * a mail serial number, so that mails sharing one timestamp can still be split between pages. The
 * window moves in one of three ways: from a local database query for the next PAGE_SIZE rows below
 * the current bottom, from the first and last mails of a server result, or by collapsing onto the
 * old bottom so the next request starts there. The stored edges then become SQL selections and
 * server request parameters. Unset serials are Integer.MAX_VALUE (top) and Integer.MIN_VALUE
 * (bottom), while unset times are 0.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;

import java.util.List;
import java.util.Map;

/**
 * 
 * 특정 폴더에서 특정 메일을 기준으로 이전 / 이후 메일 리스트를 SYNC 하려 할 때 사용하는 SyncInfo
 * 
 */

public class TimeBasedMailSyncInfo extends TimeBasedSyncInfo {

    /**
     * Both edge serials start at their sentinels, so no edge mail is chosen until a range is
     * applied.
     */
    public TimeBasedMailSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
        // 초기화가 될때 설정해야 할 값 처리
        topMailSN = Integer.MAX_VALUE;
        bottomMailSN = Integer.MIN_VALUE;
    }

    public TimeBasedMailSyncInfo(TimeBasedMailSyncInfo syncInfo) {
        super(syncInfo);
        // 초기화가 될때 설정해야 할 값 처리
        topMailSN = syncInfo.topMailSN;
        bottomMailSN = syncInfo.bottomMailSN;
    }

    /**
     * Must read in exactly the order writeToParcel writes: the parent's fields first, then the top
     * serial, then the bottom serial.
     */
    public TimeBasedMailSyncInfo(Parcel in) {
        super(in);
        topMailSN = in.readInt();
        bottomMailSN = in.readInt();
    }

    /**
     * Restores the serial sentinels together with the parent's zeroed times, giving the same state
     * as a fresh instance.
     */
    public void reset() {
        super.reset();
        topMailSN = Integer.MAX_VALUE;
        bottomMailSN = Integer.MIN_VALUE;
    }

    @Override
    public SyncInfo copy() {
        return new TimeBasedMailSyncInfo(this);
    }

    /**
     * Works on a copy of the helper, so the extra where clause and limit do not leak into the
     * caller's query. The first row of the limited result becomes the new top edge and the last
     * row becomes the new bottom edge. The remote-full flag is set to true even when no row is
     * found and the range stays as it was.
     */
    public void moveToNextRange(MailDatabase db, MailQueryHelper helper) {

        // 새로운 페이지네이션 관련 정보를 얻기위해서 MaiLQueryHelper를 복사해서 사용한다.
        setRemotePageFullyFilled(true);
        MailQueryHelper newQuery = MailQueryHelper.copyOf(helper);
        // nextRange 값을 구하기 위한 디비쿼리는 기본쿼리에 한 페이지 단위만 추출하는 제한이 하나 더 추가 된다.
        Cursor cursor = null;
        try {
            if (!isDefaultBottom()) {
                // Uses a strict comparison, so rows whose time equals the current bottom are not
                // selected again; with a default bottom of 0 no lower filter is added.
                newQuery.getWhere().addCompareQueryparam(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN()), CompareQueryParam.CompareType.TYPE_LESS,
                        Long.valueOf(getBottom()));
            }

            newQuery.limit(PAGE_SIZE);

            cursor = newQuery.query(db);

            // An empty result returns early and leaves the range untouched; the finally block
            // still closes the cursor.
            if (!MailDBUtil.moveToFirst(cursor)) {
                return;
            }

            long top = cursor.getLong(cursor.getColumnIndex(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN())));
            int topMailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
            if (!MailDBUtil.moveToLast(cursor)) {
                return;
            }

            long bottom = cursor.getLong(cursor.getColumnIndex(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN())));
            int bottomMailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));

            // The range is updated only after both the first and the last row have been read, so a
            // failed move leaves the old edges intact.
            setPage(top, bottom);
            this.topMailSN = topMailSN;
            this.bottomMailSN = bottomMailSN;

        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Returns early once an empty server result has been applied. Otherwise it collapses the
     * window onto the old bottom. For example, bottom 1500 with bottomMailSN 42 becomes page
     * (1500, 1500) with topMailSN 42, and the bottom serial is unset again.
     */
    public void moveToNextRange() {
        setRemotePageFullyFilled(true);
        if (hasNoMailToSync()) {
            return;
        }
        // 현재 bottom 위치에서 다음 페이지를 시작한다. (음수는 0으로 보정)
        long bottoms = Math.max(getBottom(), 0);
        setPage(bottoms, bottoms);

        // bottom 이 기본값이면 top mailSN 도 기본값으로 처리합니다.
        topMailSN = isDefaultBottom() ? Integer.MAX_VALUE : bottomMailSN;
        bottomMailSN = Integer.MIN_VALUE;
    }

    /**
     * Ignores any result that is not a MailListModel. A result with fewer than PAGE_SIZE mails
     * marks the remote page as not full, and an empty result sets hasNoMailToSync, which stops
     * later moveToNextRange() calls.
     */
    @Override
    public void applyResultToRange(Result result) {
        if (!(result instanceof MailListModel)) {
            return;
        }

        // mail result 의 첫번째 와 마지막 메일을 기준으로 한다.
        List<MailHeaderRawData> mails = ((MailListModel) result).getMailDataList();
        setRemotePageFullyFilled(Utils.getCount(mails) == PAGE_SIZE);
        NLog.d("SMP", "Remote moveToNextRange : " + isRemotePageFullyFilled());
        if (Utils.isEmpty(mails)) {
            // Empty mails
            setHasNoMailToSync(true);
            return;
        }

        MailHeaderRawData topMail = MailUtils.getTopMail(getFolderSN(), mails);
        MailHeaderRawData bottomMail = MailUtils.getBottomMail(getFolderSN(), mails);

        if (topMail == null || bottomMail == null) {
            return;
        }

        // isDefaultBottom still refers to the previous range here. On the first page the top stays
        // 0, so no upper time bound or firstLocatedTime is produced.
        long top = !isDefaultBottom() ? MailUtils.getSyncInfoBaseTime(getFolderSN(), topMail) : 0;
        long bottom = MailUtils.getSyncInfoBaseTime(getFolderSN(), bottomMail);

        setPage(top, bottom);

        // mail result 의 첫번째 와 마지막 메일을 기준으로 한다.
        topMailSN = topMail.getMailSN();
        bottomMailSN = bottomMail.getMailSN();
    }

    /**
     * Builds the condition time <= top AND NOT (time == top AND mailSN > topMailSN). For example,
     * with top 1000 and topMailSN 50, a mail at 1000 with serial 60 is excluded, one at 1000 with
     * serial 40 is kept, and one at 999 is kept.
     */
    @Override
    public void appendPageSelection(QueryParamBuilder builder) {

        if (!isDefaultTop()) {
            // Top 기준 시간과 같거나 과거인 메일
            builder.addCompareQueryparam(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN()), CompareQueryParam.CompareType.TYPE_LESS_OR_EQUAL, getTop());

            // 기준시간이 Top 시간과 같으면서 Top MailSN 보다 큰 메일은 제외한다.
            builder.startGroup(QueryParamBuilder.JoinType.TYPE_AND_NOT);
            builder.addCompareQueryparam(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN()), CompareQueryParam.CompareType.TYPE_EQUAL, getTop());
            builder.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_LARGER, topMailSN);
            builder.endGroup();
        }

        NLog.d("SMP", "appendPageSelection : pageFullFilled : " + isRemotePageFullyFilled());
        // The lower bound is added only when a bottom exists and the remote page was full; after a
        // partial page the lower end is left open.
        if (isDefaultBottom() || (!isRemotePageFullyFilled())) {
            return;
        }

        // 기준시간이 Bottom 시간과 같거나 더 최신인 메일
        builder.addCompareQueryparam(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN()), CompareQueryParam.CompareType.TYPE_LARGER_OR_EQUAL,
                getBottom());

    }

    /**
     * Selects everything from the bottom time up to the newest mail, with no upper bound; with a
     * default bottom it adds nothing.
     */
    @Override
    public void appendFullSelection(QueryParamBuilder builder) {

        // 기준시간이 Bottom 시간과 같거나 더 최신인 메일
        if (!isDefaultBottom()) {
            builder.addCompareQueryparam(MailUtils.getSyncInfoBaseTimeColumn(getFolderSN()), CompareQueryParam.CompareType.TYPE_LARGER_OR_EQUAL,
                    getBottom());
        }

    }

    /**
     * mailSN4SeeMore is sent under the same condition as the parent's firstLocatedTime, so the
     * server gets the top time and the top serial together.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();

        // Top 기준 시간이 있으면 mailSN4SeeMore 파라미터를 추가.
        if (!isDefaultTop()) {

            params.put("mailSN4SeeMore", Integer.toString(topMailSN));
        }
        return params;
    }

    private boolean isDefaultTopSN() {
        return topMailSN == Integer.MAX_VALUE;
    }

    private boolean isDefaultBottomSN() {
        return bottomMailSN == Integer.MIN_VALUE;
    }

    /**
     * Order must match the Parcel constructor: parent fields first, then the top serial, then the
     * bottom serial.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(topMailSN);
        dest.writeInt(bottomMailSN);
    }

    private int topMailSN;
    private int bottomMailSN;

    /**
     * Declared as a creator of SyncInfo but builds this subclass from the Parcel constructor.
     */
    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {
        @Override
        public SyncInfo createFromParcel(Parcel in) {
            return new TimeBasedMailSyncInfo(in);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new TimeBasedMailSyncInfo[size];
        }
    };

    @Override
    public StringBuilder dump() {
        StringBuilder builder = super.dump();
        builder.append(" TopMailSN : ").append(topMailSN);
        builder.append(" BottomMailSN : ").append(bottomMailSN);
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
