/*
 * Builds a fresh in-memory MailDatabase for each test and checks that DAO writes read back through
 * the flag, count, list, thread and folder-count queries. It also checks that sender counts for
 * one address are kept apart per folder. Rows use small known numbers, so each expected list or
 * count can be traced by hand. Raw queries go in as SimpleSQLiteQuery with bound arguments.
 */
package com.navercorp.android.mail.data.local.database

import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mail.entity.AttachmentEntity
import mail.entity.FolderEntity
import mail.entity.MailEntity
import mail.entity.SenderEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The list, count and flag queries of the DAOs, run through the generated MailDatabase_Impl on
 * Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner::class)
class MailDatabaseQueriesTest {

    private lateinit var db: MailDatabase

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // allowMainThreadQueries lets the blocking DAO calls run on the thread the Robolectric
        // test runs on.
        db = Room.inMemoryDatabaseBuilder(context, MailDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Only number, folder, status, thread and time vary. The subject is "s" plus the number, and
     * every time field takes received, so receivedTime alone decides the order.
     */
    private fun mail(mailSN: Int, folderSN: Int, status: Long, threadId: String, received: Long) = MailEntity(
        mailSN = mailSN, folderSN = folderSN, subject = "s$mailSN", preview = null, messageId = null,
        toKeywords = null, bodyKeywords = null, searchBody = null, searchAll = null, attachCount = 0,
        attachTotalSize = null, attachSimpleList = null, status = status, priority = 0, securityLevel = null,
        size = 0, toMe = 0, receivedTime = received, sentTime = received, firstLocatedTime = received,
        sendingOperationType = 0, fromVip = 0, fromInfo = null, originalSN = 0, searchNameCardKeyword = null,
        hideImage = 0, sendKey = null, sendLastErrorCode = 0, spamType = null, threadFolderSN = folderSN,
        threadUnreadCount = 0, threadTotalCount = 0, threadId = threadId, htmlbody = null, mimeSN = null,
        fromAddress = "a@example.com", replyTo = null, toList = null, ccList = null, bccList = null,
        receiverCount = 0, readCount = 0, totalStatus = null, fullySynced = 0, pendingStatus = 0, retry = 0,
        sendType = null, temporary = 0,
    )

    @Test
    fun flagCountAndListQueriesReadWhatWasStored() = runBlocking {
        // The only Folder row is folderSN 0. Mail 4 sits in folder 7, which has no row, so the
        // list query's JOIN drops it as well as its WHERE.
        db.folderDao.insertFolder(FolderEntity(0, 0, 0, "INBOX", "Inbox", 0, 0, 0, 0, 0, 0, 0))
        // Mails 1 and 2 share thread t1 (received 100 and 200), mail 3 is alone in t2 with status
        // 0x10, and only mail 1 has bit 0x04 set.
        db.mailDao.insertMails(mail(1, 0, 0x04, "t1", 100), mail(2, 0, 0, "t1", 200), mail(3, 0, 0x10, "t2", 300), mail(4, 7, 0, "t3", 400))
        db.attachmentDao.insertAttachments(
            AttachmentEntity(2, "1", 0, "text/plain", 5, 5, null, "a.txt", null, 0, "0", null, 0, null, null, 0, "")
        )

        // flag query: only mails of the folder whose status has bit 0x04 clear
        assertEquals(listOf(2 to 0L, 3 to 0x10L), db.mailDao.getFlagEntries(0).map { it.id to it.flags }.sortedBy { it.first })

        // count query with bound values, once and as a flow
        val count = SimpleSQLiteQuery("SELECT COUNT(*) FROM Mail WHERE folderSN = ? AND status & ? = 0", arrayOf<Any>(0, 0x04))
        // Mails 2 and 3 pass, since 1 has bit 0x04 set and 4 is in folder 7. The count is 2 both
        // as a one-shot query and as the flow's first value.
        assertEquals(2, db.mailDao.executeRawCount(count))
        assertEquals(2, db.mailDao.observeCount(count).first())

        // list query: folder name joined in, attachments loaded through the relation, newest first
        val list = db.mailDao.rawMailList(
            SimpleSQLiteQuery(
                "SELECT Mail.*, Folder.folderName AS folderName, NULL AS sendingStatus FROM Mail JOIN Folder ON Mail.folderSN = Folder.folderSN WHERE Mail.folderSN = ? ORDER BY receivedTime DESC",
                arrayOf<Any>(0)
            )
        )
        // receivedTime 300, 200 and 100 give 3, 2, 1 with the newest first.
        assertEquals(listOf(3, 2, 1), list.map { it.mail.mailSN })
        assertEquals("Inbox", list.first().folderName)
        // list[1] is mail 2, the mail the inserted attachment's first field names.
        assertEquals(listOf("a.txt"), list[1].attachmentList.map { it.fileName })

        // conversation grouping: thread counts are written to every row of the thread
        db.mailDao.updateThreadCounts("t1", 2, 1)
        assertEquals(listOf(1, 2), db.mailDao.mailSNsInThread("t1").sorted())
        // Mail 1 carries the written total though it is not the thread's newest row.
        assertEquals(2, db.mailDao.getMail(1)?.threadTotalCount)
        // Mail 2 is the newest in t1, with receivedTime 200 against 100.
        assertEquals(2, db.mailDao.latestMailInThread("t1")?.mailSN)

        // unread counts by folder
        db.folderDao.updateMailCounts(0, 3, 2)
        val counts = db.folderDao.getMailCounts(0)!!
        // The pair read back is exactly the 3 and 2 written just above.
        assertEquals(3 to 2, counts.totalCount to counts.unreadCount)
    }

    @Test
    fun senderCountsAreKeptPerFolderAndAddress() = runBlocking {
        db.senderDao.insertSenders(
            SenderEntity(0, "a@example.com", null, 1L, 0L, "N", 0, 0),
            SenderEntity(5, "a@example.com", null, 1L, 0L, "N", 0, 0),
        )
        // One row changes, the folder 0 row named by the last argument. So the folder 5 row for
        // the same address keeps its unread count of 0, as checked below.
        assertEquals(1, db.senderDao.updateCounts("a@example.com", 4, 3, 0))
        assertEquals(3, db.senderDao.getUnreadCount("a@example.com", 0))
        assertEquals(4, db.senderDao.getTotalCount("a@example.com", 0))
        assertEquals(0, db.senderDao.getUnreadCount("a@example.com", 5))
        assertEquals(3, db.senderDao.observeUnreadCount("a@example.com", 0).first())
    }
}
