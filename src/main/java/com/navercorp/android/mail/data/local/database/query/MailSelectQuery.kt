/*
 * Builds the raw query for the mail list from Query2 pieces. Each comparison adds one bound
 * argument, and a non-zero mailSN narrows the result to that single mail.
 */
package com.navercorp.android.mail.data.local.database.query

import androidx.sqlite.db.SimpleSQLiteQuery
import app.mail.model.MailFlag

/**
 * A mailSN of 0, the default, means no single-mail filter.
 */
internal class MailSelectQuery(private var mailSN: Int = 0) : SqlQueryBuilder() {
    override fun tableName(): String {
        return "Mail"
    }

    /**
     * Selects mails in folder 1 or 2, or flagged TRACKING or SEND, that are not deleted,
     * newest first; optionally limited to one mailSN.
     */
    fun buildSelectQuery(): SimpleSQLiteQuery {
        val table = tableName()
        val query = Query2("SELECT")
        query.addClause("mailSN, folderSN, threadId, subject, toList, ccList, bccList, receiverCount, readCount, firstLocatedTime, sentTime, totalStatus")
        query.addClause("FROM $table")
        query.addClause("WHERE")
        // The mailSN comparison is followed by a raw clause, so its default "," separator is never
        // written: "WHERE Mail.mailSN = ? AND ( ...".
        if (this.mailSN != 0) {
            query.addComparison("Mail.mailSN", this.mailSN)
            query.addClause("AND (")
        } else {
            query.addClause("(")
        }
        // Each "OR" belongs to the comparison on its left and is written because another
        // comparison follows.
        query.addComparison("Mail.folderSN", 1, logicalOperator = "OR")
        query.addComparison("Mail.folderSN", 2, logicalOperator = "OR")
        val flag = MailFlag.TRACKING.flagValue
        // The flag is written as a hex literal and the 0 is bound: a flagValue of 16 gives
        // "Mail.status & 0x10 != ?".
        query.addComparison("Mail.status & 0x" + flag.toString(16), 0, "!=", "OR")
        query.addComparison("Mail.status & 0x" + MailFlag.SEND.flagValue.toString(16), 0, "!=")
        query.addClause(") AND Mail.totalStatus != 'DELETED'")
        query.addClause("AND Mail.sendingOperationType = 0")
        query.addClause("ORDER BY Mail.firstLocatedTime DESC")
        return query.build()
    }
}
