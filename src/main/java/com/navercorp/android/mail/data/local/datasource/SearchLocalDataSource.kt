/*
 * Builds the local SQL searches over stored mail and wraps each one in a Paging 3 pager whose
 * remote mediator receives the same filter. Every public search method follows the same steps. It
 * works out the search words and returns an empty PagingData when there are none. It then joins a
 * shared SELECT over Mail, Folder and SendingStatus to a WHERE clause built by string
 * concatenation, with single quotes doubled by escapeQuote, and orders newest first. The pager
 * uses pages of 24 with placeholders. Its PagingSource reads that SQL, while SearchRemoteMediator
 * gets only the WHERE text plus the search input, so local rows and remote loads share one filter.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource
import com.navercorp.android.mail.data.network.remotemediator.SearchRemoteMediator
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import search.history.model.SearchHistoryDataElements

/**
 * Injected with only the application context; every other dependency is pulled from the Hilt graph
 * through SearchEntryPoint.
 */
@Singleton
class SearchLocalDataSource @Inject constructor(
    @ApplicationContext val context: Context,
) {
    /**
     * Resolved once when the singleton is built and shared by every mediator this class creates;
     * the DAOs and database are instead looked up again on each search call.
     */
    private val searchNetworkDataSource: SearchNetworkDataSource =
        EntryPointAccessors
            .fromApplication(context, SearchEntryPoint::class.java)
            .getSearchNetworkDataSource()

    /**
     * Combined search from a saved set of fields. Each non-empty field adds its own AND term, so a
     * mail must satisfy every filled field at once, and isAttach adds one more.
     */
    fun search(searchData: SearchHistoryDataElements, isAttach: Boolean, isSaveSearchHistory: Boolean): Flow<PagingData<MailListData>> {
        val keyword = searchData.fromKeyword
        val recipientKeyword = searchData.recipientKeyword
        // When no subject keyword is set, firstNonEmptyKeyword is used as the subject and body
        // term instead.
        val subjectKeyword = searchData.subjectKeyword ?: searchData.firstNonEmptyKeyword

        // Only all-null input stops here. Empty strings pass this check and are then skipped one
        // by one, so three empty fields give a query filtered by folder (and attachments) alone.
        if (keyword == null && recipientKeyword == null && subjectKeyword == null) return flowOf(PagingData.empty())

        val mailColumns = getMailColumns()
        val sql = StringBuilder()
        // The INNER JOIN drops any mail whose folderSN has no Folder row. The LEFT OUTER JOIN
        // keeps mails with no SendingStatus row, giving them a null sendingStatus.
        sql.append("SELECT ").append(mailColumns).append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        sql.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        sql.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")

        val query = StringBuilder()
        // The same four excluded folder numbers appear in every search method here, so a change
        // must be made in all five.
        query.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4)")

        if (isAttach) {
            // Keeps only mails with at least one attachment.
            query.append(" AND Mail.attachCount > 0")
        }

        keyword
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // A keyword of only spaces, such as "   ", is not trimmed away but turned into a
                // pattern with one literal space, so it still filters the sender info.
                if (it.trim().isEmpty()) {
                    query.append(" AND Mail.fromInfo LIKE '%% %%'")
                } else {
                    // The untrimmed keyword is used as one phrase. A doubled % is just two
                    // wildcards in LIKE, so "kim" gives fromInfo LIKE '%%kim%%', which behaves
                    // like '%kim%'.
                    query.append(" AND Mail.fromInfo LIKE '%%${escapeQuote(it)}%%'")
                }
            }

        recipientKeyword
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // recipientKind 0 also searches ccList; any other value limits the match to toList
                // and toKeywords.
                if (searchData.recipientKind == 0) {
                    appendKeywordClause(
                        prefix = " AND ",
                        builder = query,
                        keyword = it,
                        columns = listOf("toList", "ccList", "toKeywords"),
                    )
                } else {
                    appendKeywordClause(
                        prefix = " AND ",
                        builder = query,
                        keyword = it,
                        columns = listOf("toList", "toKeywords"),
                    )
                }
            }

        subjectKeyword
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // The " AND (" prefix opens an extra parenthesis that the next line closes. This
                // keeps the column clause and the attachment-name alternative together as one AND
                // term.
                appendKeywordClause(
                    prefix = " AND (",
                    builder = query,
                    keyword = it,
                    columns = listOf("subject", "preview", "htmlbody", "bodyKeywords", "searchBody"),
                )
                // Matches the trimmed keyword inside a stored "filename" JSON value that is
                // followed by a "contentOffset" key. A blank keyword becomes a single space. For
                // example, "report" gives attachSimpleList LIKE
                // '%%"filename":"%%report%%","contentOffset"%%'. Unlike the columns above, the
                // text is not split into words here.
                query.append(" OR Mail.attachSimpleList LIKE '%%\"filename\":\"%%${escapeQuote(it.trim().takeIf { it.isNotEmpty() } ?: " ")}%%\",\"contentOffset\"%%')")
            }

        // mailSN breaks ties between mails with the same receivedTime, so the order stays fixed
        // from page to page.
        val selectQuery = "$sql$query ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC"

        val entryPoint =
            EntryPointAccessors
                .fromApplication(context, SearchEntryPoint::class.java)
        // The factory builds a new PagingSource over the same SQL each time paging invalidates.
        // There are no bind arguments because every value is already inlined. The mediator
        // receives only the WHERE part, without SELECT or ORDER BY.
        val pager = Pager(
            PagingConfig(
                pageSize = 24,
                enablePlaceholders = true,
            ),
            pagingSourceFactory = {
                entryPoint
                    .getSearchDao()
                    .pagingMailList(
                        SimpleSQLiteQuery(
                            query = selectQuery,
                            bindArgs = arrayOf<Any?>(),
                        ),
                    )
            },
            remoteMediator = SearchRemoteMediator(
                environmentRepository = entryPoint.getMailRepository(),
                searchNetworkDataSource = searchNetworkDataSource,
                database = entryPoint.getMailDatabase(),
                mailDao = entryPoint.getSearchDao(),
                attachmentDao = entryPoint.getLocalDao(),
                useSearchHistory = isSaveSearchHistory,
                searchData = searchData,
                hasAttach = isAttach,
                whereClause = query.toString(),
            ),
        )

        return pager.flow
    }

    /**
     * Sender-only search on the whole text. The split only decides whether there is any input. ""
     * splits to [""], the empty word is dropped, and the method returns empty. "   " also drops to
     * none, but falls back to arrayOf("   "), so the search goes ahead.
     */
    fun searchByFromSender(searchText: String, isSaveSearchHistory: Boolean): Flow<PagingData<MailListData>> {
        val keywords = searchText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().takeIf { it.isNotEmpty() }
            ?: if (searchText.isNotEmpty()) arrayOf(searchText) else arrayOf<String>()
        if (keywords.isEmpty()) return flowOf(PagingData.empty())

        val mailColumns = getMailColumns()
        val sql = StringBuilder()
        sql.append("SELECT ").append(mailColumns).append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        sql.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        sql.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")

        val escapedText = escapeQuote(searchText)
        val query = StringBuilder()
        query.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4) AND (")
        // Requires the text to appear after a "name": or "email": key in the fromInfo JSON. For
        // example, "lee" gives fromInfo LIKE '%%"name":"%%lee%%"%%'.
        query.append(" Mail.fromInfo LIKE '%%\"name\":\"%%$escapedText%%\"%%'")
        query.append(" OR Mail.fromInfo LIKE '%%\"email\":\"%%$escapedText%%\"%%'")
        query.append(")")

        val selectQuery = "$sql$query ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC"

        // The history element carries only the sender keyword, and hasAttach is not passed, so the
        // mediator uses its own default for it.
        val searchData = SearchHistoryDataElements(fromKeyword = searchText)
        val entryPoint =
            EntryPointAccessors
                .fromApplication(context, SearchEntryPoint::class.java)
        val pager = Pager(
            PagingConfig(
                pageSize = 24,
                enablePlaceholders = true,
            ),
            pagingSourceFactory = {
                entryPoint
                    .getSearchDao()
                    .pagingMailList(
                        SimpleSQLiteQuery(
                            query = selectQuery,
                            bindArgs = arrayOf<Any?>(),
                        ),
                    )
            },
            remoteMediator = SearchRemoteMediator(
                environmentRepository = entryPoint.getMailRepository(),
                searchNetworkDataSource = searchNetworkDataSource,
                database = entryPoint.getMailDatabase(),
                mailDao = entryPoint.getSearchDao(),
                attachmentDao = entryPoint.getLocalDao(),
                useSearchHistory = isSaveSearchHistory,
                searchData = searchData,
                whereClause = query.toString(),
            ),
        )

        return pager.flow
    }

    /**
     * Broadest search: the per-word column clause OR-ed with sender and To-recipient name or email
     * matches on the whole text.
     */
    fun searchAll(searchText: String, isSaveSearchHistory: Boolean): Flow<PagingData<MailListData>> {
        val keywords = searchText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().takeIf { it.isNotEmpty() }
            ?: if (searchText.isNotEmpty()) arrayOf(searchText) else arrayOf<String>()
        if (keywords.isEmpty()) return flowOf(PagingData.empty())

        val mailColumns = getMailColumns()
        val sql = StringBuilder()
        sql.append("SELECT ").append(mailColumns).append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        sql.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        sql.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")

        val query = StringBuilder()
        query.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4) AND (")
        // The prefix is null because " AND (" is already appended. Any text that passes the check
        // above also yields at least one word here, for example "   " becomes " ", so this always
        // returns true and " OR" is always added.
        if (
            appendKeywordClause(
                prefix = null,
                builder = query,
                keyword = searchText,
                columns = listOf("searchAll", "subject", "preview", "htmlbody"),
            )
        ) {
            query.append(" OR")
        }
        val escapedText = escapeQuote(searchText)
        // These JSON matches use the full search text, not the split words, so "a b" must appear
        // as one phrase.
        query.append(" Mail.fromInfo LIKE '%%\"name\":\"%%$escapedText%%\"%%'")
        query.append(" OR Mail.fromInfo LIKE '%%\"email\":\"%%$escapedText%%\"%%'")
        query.append(" OR Mail.toList LIKE '%%\"name\":\"%%$escapedText%%\"%%'")
        query.append(" OR Mail.toList LIKE '%%\"email\":\"%%$escapedText%%\"%%'")
        query.append(")")

        val selectQuery = "$sql$query ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC"

        val entryPoint =
            EntryPointAccessors
                .fromApplication(context, SearchEntryPoint::class.java)
        // Unlike the other searches, this mediator gets the raw searchText instead of a
        // SearchHistoryDataElements.
        val pager = Pager(
            PagingConfig(
                pageSize = 24,
                enablePlaceholders = true,
            ),
            pagingSourceFactory = {
                entryPoint
                    .getSearchDao()
                    .pagingMailList(
                        SimpleSQLiteQuery(
                            query = selectQuery,
                            bindArgs = arrayOf<Any?>(),
                        ),
                    )
            },
            remoteMediator = SearchRemoteMediator(
                environmentRepository = entryPoint.getMailRepository(),
                searchNetworkDataSource = searchNetworkDataSource,
                database = entryPoint.getMailDatabase(),
                mailDao = entryPoint.getSearchDao(),
                attachmentDao = entryPoint.getLocalDao(),
                useSearchHistory = isSaveSearchHistory,
                searchText = searchText,
                whereClause = query.toString(),
            ),
        )

        return pager.flow
    }

    /**
     * Searches the same four columns as searchAll's word clause, without the sender and recipient
     * matches. "q1 report" gives AND((Mail.searchAll LIKE '%%q1%%' AND Mail.searchAll LIKE
     * '%%report%%') OR (Mail.subject … ) …).
     */
    fun searchBySubject(searchText: String, isSaveSearchHistory: Boolean): Flow<PagingData<MailListData>> {
        val keywords = searchText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().takeIf { it.isNotEmpty() }
            ?: if (searchText.isNotEmpty()) arrayOf(searchText) else arrayOf<String>()
        if (keywords.isEmpty()) return flowOf(PagingData.empty())

        val mailColumns = getMailColumns()
        val sql = StringBuilder()
        sql.append("SELECT ").append(mailColumns).append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        sql.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        sql.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")

        val query = StringBuilder()
        // The trailing space separates this from the " AND" prefix that appendKeywordClause adds
        // next.
        query.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4) ")
        appendKeywordClause(
            prefix = " AND",
            builder = query,
            keyword = searchText,
            columns = listOf("searchAll", "subject", "preview", "htmlbody"),
        )

        val selectQuery = "$sql$query ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC"

        // Recorded for the mediator as a subject keyword only.
        val searchData = SearchHistoryDataElements(subjectKeyword = searchText)
        val entryPoint =
            EntryPointAccessors
                .fromApplication(context, SearchEntryPoint::class.java)
        val pager = Pager(
            PagingConfig(
                pageSize = 24,
                enablePlaceholders = true,
            ),
            pagingSourceFactory = {
                entryPoint
                    .getSearchDao()
                    .pagingMailList(
                        SimpleSQLiteQuery(
                            query = selectQuery,
                            bindArgs = arrayOf<Any?>(),
                        ),
                    )
            },
            remoteMediator = SearchRemoteMediator(
                environmentRepository = entryPoint.getMailRepository(),
                searchNetworkDataSource = searchNetworkDataSource,
                database = entryPoint.getMailDatabase(),
                mailDao = entryPoint.getSearchDao(),
                attachmentDao = entryPoint.getLocalDao(),
                useSearchHistory = isSaveSearchHistory,
                searchData = searchData,
                whereClause = query.toString(),
            ),
        )

        return pager.flow
    }

    /**
     * Recipient search over To names and emails and toKeywords, using the whole text.
     */
    fun searchByRecipient(searchText: String, isSaveSearchHistory: Boolean): Flow<PagingData<MailListData>> {
        val entryPoint =
            EntryPointAccessors
                .fromApplication(context, SearchEntryPoint::class.java)
        // This runs before the empty-input check, so even a search that returns no results clears
        // toKeywords through the DAO.
        entryPoint.getSearchDao().clearToKeywords()

        val keywords = searchText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().takeIf { it.isNotEmpty() }
            ?: if (searchText.isNotEmpty()) arrayOf(searchText) else arrayOf<String>()
        if (keywords.isEmpty()) return flowOf(PagingData.empty())

        val mailColumns = getMailColumns()
        val sql = StringBuilder()
        sql.append("SELECT ").append(mailColumns).append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        sql.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        sql.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")

        val escapedText = escapeQuote(searchText)
        val query = StringBuilder()
        query.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4) AND (")
        query.append(" Mail.toList LIKE '%%\"name\":\"%%$escapedText%%\"%%'")
        query.append(" OR Mail.toList LIKE '%%\"email\":\"%%$escapedText%%\"%%'")
        // Unlike toList, toKeywords is matched anywhere in the value, not only after a JSON key.
        query.append(" OR Mail.toKeywords LIKE '%%$escapedText%%'")
        query.append(")")

        val selectQuery = "$sql$query ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC"

        // The text is recorded in the history element's toAndCcKeyword field, although the local
        // query above does not search ccList.
        val searchData = SearchHistoryDataElements(toAndCcKeyword = searchText)
        val pagingEntryPoint =
            EntryPointAccessors
                .fromApplication(context, SearchEntryPoint::class.java)
        val pager = Pager(
            PagingConfig(
                pageSize = 24,
                enablePlaceholders = true,
            ),
            pagingSourceFactory = {
                pagingEntryPoint
                    .getSearchDao()
                    .pagingMailList(
                        SimpleSQLiteQuery(
                            query = selectQuery,
                            bindArgs = arrayOf<Any?>(),
                        ),
                    )
            },
            remoteMediator = SearchRemoteMediator(
                environmentRepository = pagingEntryPoint.getMailRepository(),
                searchNetworkDataSource = searchNetworkDataSource,
                database = pagingEntryPoint.getMailDatabase(),
                mailDao = pagingEntryPoint.getSearchDao(),
                attachmentDao = pagingEntryPoint.getLocalDao(),
                useSearchHistory = isSaveSearchHistory,
                searchData = searchData,
                whereClause = query.toString(),
            ),
        )

        return pager.flow
    }

    /**
     * Lets the singleton fetch DAOs, the database, the network source and the repository from
     * SingletonComponent at call time, rather than through its constructor.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SearchEntryPoint {
        fun getSearchNetworkDataSource(): SearchNetworkDataSource
        fun getSearchDao(): MailDao
        fun getMailDatabase(): MailDatabase
        fun getLocalDao(): AttachmentDao
        fun getMailRepository(): EnvironmentRepository
    }

    // Appends, per column, the space-separated words AND-ed together, with the columns OR-ed;
    // returns false when nothing was appended.
    private fun appendKeywordClause(
        prefix: String?,
        builder: StringBuilder,
        keyword: String,
        columns: List<String>,
    ): Boolean {
        // Uses the same word split as the public methods, except that a text of only spaces
        // becomes a single " " word. Empty words in the middle stay: "a  b" gives ["a","","b"],
        // and the empty one becomes LIKE '%%%%', which matches any non-null value.
        val keywords = keyword.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().takeIf { it.isNotEmpty() }
            ?: if (keyword.isNotEmpty()) arrayOf(keyword.trim().takeIf { it.isNotEmpty() } ?: " ") else arrayOf<String>()

        if (keywords.isEmpty()) return false

        // The prefix is appended exactly as given, so callers supply their own spaces and any
        // opening parenthesis.
        prefix?.let(builder::append)
        // For columns [x, y] and "a b", the result is ((Mail.x LIKE '%%a%%' AND Mail.x LIKE
        // '%%b%%') OR (Mail.y LIKE '%%a%%' AND Mail.y LIKE '%%b%%')).
        builder.append("((")

        for (column_index in columns.indices) {
            // Reset for each column, so every column group starts without a leading AND.
            var isFirst = true

            keywords.forEach { word ->
                if (!isFirst) {
                    builder.append(" AND ")
                } else {
                    isFirst = false
                }

                builder.append("Mail.").append(columns[column_index]).append(" LIKE '%%").append(escapeQuote(word)).append("%%'")
            }

            // The last column closes both parentheses opened above. Each caller passes at least
            // two columns, so the opening "((" is always closed.
            if (column_index < columns.size - 1) {
                builder.append(") OR (")
            } else {
                builder.append("))")
            }
        }

        return true
    }

    // Doubles single quotes so the text can sit inside an SQL string literal.
    private fun escapeQuote(value: String): String = value.replace("'", "''")

    /**
     * Shared projection for all five queries, so they return the same columns in the same order.
     * Some searched columns, such as htmlbody and searchBody, are filtered on but not selected.
     */
    private fun getMailColumns(): String {
        return "Mail.mailSN, Mail.folderSN, Mail.subject, Mail.preview, Mail.attachCount, Mail.attachTotalSize, Mail.attachSimpleList, Mail.status, Mail.priority, Mail.toMe, Mail.receivedTime, Mail.sentTime, Mail.firstLocatedTime, Mail.sendingOperationType, Mail.fromVip, Mail.fromInfo, Mail.hideImage, Mail.spamType, Mail.threadFolderSN, Mail.threadUnreadCount, Mail.threadTotalCount, Mail.threadId, Mail.fromAddress, Mail.replyTo, Mail.toList, Mail.ccList, Mail.bccList, Mail.receiverCount, Mail.readCount, Mail.totalStatus, Mail.fullySynced, Mail.pendingStatus, Mail.retry, Mail.sendType, Mail.temporary"
    }
}
