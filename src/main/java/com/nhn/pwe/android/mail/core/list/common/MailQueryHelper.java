/*
 * Assembles the parts of one SQL query (distinct flag, table, projection, where conditions,
 * grouping, ordering and limit) through chained calls, then runs it against a MailDatabase. The
 * where part lives in a QueryParamBuilder, which supplies both the selection text and its bound
 * values when query, queryCount or dump runs. Ordering goes through OrderByOption, which appends
 * each column and direction to the helper's ORDER BY text. All state sits in mutable fields of one
 * instance, so a change applies to every later query or queryCount call.
 */
package com.nhn.pwe.android.mail.core.list.common;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import org.apache.commons.lang3.StringUtils;

public class MailQueryHelper {
    private boolean distinct;
    private String table;
    private String[] projection;
    private QueryParamBuilder queryParamBuilder;
    private String groupBy;
    private String having;
    private String orderBy;
    /**
     * Holds the limit after MailDBUtil has turned it into query text, not the int given to
     * limit(int).
     */
    private String limit;

    private MailQueryHelper() {
    }

    /**
     * Starts each field at its default. The table is left null, so from() has to be called before
     * query or queryCount. The default limit is whatever MailDBUtil makes of -1.
     */
    public static MailQueryHelper create() {
        MailQueryHelper mailQueryHelper = new MailQueryHelper();
        mailQueryHelper.distinct = false;
        mailQueryHelper.projection = null;
        mailQueryHelper.queryParamBuilder = new QueryParamBuilder();
        mailQueryHelper.groupBy = null;
        mailQueryHelper.having = null;
        mailQueryHelper.orderBy = null;
        mailQueryHelper.limit = MailDBUtil.visibleLimitToQueryString(-1);

        return mailQueryHelper;
    }

    /**
     * The projection array is cloned and the where builder goes through QueryParamBuilder.copyOf
     * instead of being shared by reference. The string fields are immutable and are reused as they
     * are.
     */
    public static MailQueryHelper copyOf(MailQueryHelper mailQueryHelper) {
        MailQueryHelper result = MailQueryHelper.create();
        result.distinct = mailQueryHelper.distinct;
        result.table = mailQueryHelper.table;
        result.projection = mailQueryHelper.projection.clone();
        result.queryParamBuilder = QueryParamBuilder.copyOf(mailQueryHelper.queryParamBuilder);
        result.groupBy = mailQueryHelper.groupBy;
        result.having = mailQueryHelper.having;
        result.orderBy = mailQueryHelper.orderBy;
        result.limit = mailQueryHelper.limit;

        return result;
    }

    public Cursor query(MailDatabase database) {
        Cursor cursor = database.query(this.distinct, this.table, this.projection, this.queryParamBuilder.buildQueryParams(), this.queryParamBuilder.buildQueryValues(),
                groupBy, having, orderBy, limit);

        // A null result from the database is replaced by getEmptyCursor(), which builds on the
        // current projection, instead of being passed on as null.
        return cursor == null ? getEmptyCursor() : cursor;
    }

    /**
     * Runs the same where, grouping, ordering and limit as query, but with
     * MailDBUtil.TOTAL_COUNT_PROJECTION in place of the projection, and reads the count from the
     * first row.
     */
    public int queryCount(MailDatabase database) {
        Cursor cursor = null;

        try {
            cursor = database.query(this.distinct, this.table, MailDBUtil.TOTAL_COUNT_PROJECTION, this.queryParamBuilder.buildQueryParams(), this.queryParamBuilder.buildQueryValues(),
                    groupBy, having, orderBy, limit);

            // The count is read by the column name "totalCount". When MailDBUtil.moveToFirst
            // reports no first row, 0 is returned.
            return MailDBUtil.moveToFirst(cursor) ? cursor.getInt(cursor.getColumnIndex("totalCount")) : 0;
        } finally {
            // Closes the cursor here whether the read succeeds or throws, since only the int
            // leaves this method.
            MailDBUtil.closeSilently(cursor);
        }
    }

    public MailQueryHelper select(String[] projection) {
        this.projection = projection;

        return this;
    }

    public MailQueryHelper from(String table) {
        this.table = table;

        return this;
    }

    public MailQueryHelper where(QueryParamBuilder queryParamBuilder) {
        this.queryParamBuilder = queryParamBuilder;

        return this;
    }

    /**
     * Returns the helper's own builder, not a copy, so conditions added to it change this helper's
     * later queries.
     */
    public QueryParamBuilder getWhere() {
        return queryParamBuilder;
    }

    public MailQueryHelper distinctively() {
        this.distinct = true;

        return this;
    }

    public MailQueryHelper groupBy(String groupBy) {
        this.groupBy = groupBy;

        return this;
    }

    public MailQueryHelper having(String having) {
        this.having = having;

        return this;
    }

    /**
     * Nothing is recorded until ascending() or descending() is called on the returned option.
     */
    public OrderByOption orderBy(String columnName) {
        return new OrderByOption(columnName, this);
    }

    private MailQueryHelper setOrderBy(String orderBy) {
        this.orderBy = orderBy;

        return this;
    }

    /**
     * Resets ordering so the next orderBy(...) call starts a fresh list instead of appending to
     * the old one.
     */
    public void clearOrderBy() {
        this.orderBy = null;
    }

    /**
     * Each call replaces the previous limit text; create sets the default.
     */
    public MailQueryHelper limit(int limit) {
        this.limit = MailDBUtil.visibleLimitToQueryString(limit);

        return this;
    }

    public Cursor getEmptyCursor() {
        return MailDBUtil.getEmptyCursorIfNull(null, projection);
    }

    /**
     * Builds one line per query part, with the where text and values built fresh from the current
     * builder.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();

        sb.append("\nDistinct : ").append(this.distinct).append('\n');
        sb.append("Table : ").append(this.table).append('\n');
        sb.append("Projection : ").append(Utils.getCommaSeparatedString(projection)).append('\n');
        sb.append("Query params : ").append(this.queryParamBuilder.buildQueryParams()).append('\n');
        sb.append("Query values : ").append(Utils.getCommaSeparatedString(this.queryParamBuilder.buildQueryValues())).append('\n');
        sb.append("GroupBy : ").append(this.groupBy).append('\n');
        sb.append("Having : ").append(this.having).append('\n');
        sb.append("OrderBy : ").append(this.orderBy).append('\n');
        sb.append("Limit : ").append(this.limit).append('\n');

        return sb.toString();
    }

    /**
     * Holds a column name and its helper until a direction is chosen.
     */
    public static class OrderByOption {
        private String orderBy;
        private MailQueryHelper mailQueryHelper;

        public OrderByOption(String orderBy, MailQueryHelper mailQueryHelper) {
            this.orderBy = orderBy;
            this.mailQueryHelper = mailQueryHelper;
        }

        public MailQueryHelper ascending() {
            mailQueryHelper.setOrderBy(getPrevOrderBy() + orderBy + " ASC");

            return mailQueryHelper;
        }

        public MailQueryHelper descending() {
            mailQueryHelper.setOrderBy(getPrevOrderBy() + orderBy + " DESC");

            return mailQueryHelper;
        }

        /**
         * Gives the existing ORDER BY text followed by ", ", or "" when none is set, so directions
         * pile up. Example: orderBy("date").descending() then orderBy("id").ascending() yields
         * "date DESC, id ASC".
         */
        private String getPrevOrderBy() {
            return StringUtils.isNotEmpty(mailQueryHelper.orderBy) ? mailQueryHelper.orderBy + ", " : "";
        }
    }
}
