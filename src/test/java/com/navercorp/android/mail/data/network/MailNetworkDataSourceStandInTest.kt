package com.navercorp.android.mail.data.network

import app.mail.model.MailFlag
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.network.di.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * A folder's mail list through MailNetworkDataSource, on services made by NetworkModule's
 * providers: the first page holds the newest PAGE_SIZE mails, the next page (asked for with the
 * last mail's located time and number) the rest, and each header becomes the stored Mail row
 * (number, folder, status bits, attachments) after the page's normalisation.
 */
@RunWith(RobolectricTestRunner::class)
class MailNetworkDataSourceStandInTest {
    /**
     * A mailbox for a single address, made anew for each test of the class.
     */
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun folderListPagesByLocatedTimeAndMailNumber() = runBlocking {
        // For a PAGE_SIZE of 20, this gives 25 reports plus the newest, 26 mails in all, so the
        // second page must hold 6.
        val total = MailNetworkDataSource.PAGE_SIZE + 5
        repeat(total) { server.deliver("me@example.com", "kim@example.com", "Report $it", "page body $it") }
        val newest = server.deliver(
            "me@example.com", "lee@example.com", "With a file", "see attached",
            attachments = listOf(MailServerStandIn.Attachment("plan.txt", "plan".toByteArray())),
        )
        newest.read = true
        // The host is set before programServiceFactory builds the services below.
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())

        val factory = programServiceFactory()
        val dataSource = MailNetworkDataSource(
            NetworkModule.provideBodyAttachApi(factory),
            NetworkModule.provideArrangeApi(factory),
            NetworkModule.provideMailApi2(factory),
            NetworkModule.provideReadReceiptApi(factory),
            NetworkModule.provideMailWriteApi(factory),
            NetworkModule.provideDetailApi(factory),
            factory,
        )

        val first = dataSource.getMailListWithPreview(0, FilterType.FILTER_NONE, 0L, 0)
        // All total+1 mails are counted, and only the newest is marked read, so unread is total.
        assertEquals(total + 1L, first.totalCount)
        assertEquals(total.toLong(), first.unreadCount)
        val firstMails = first.mailDataList!!
        assertEquals(MailNetworkDataSource.PAGE_SIZE, firstMails.size)

        first.applyToMails(0)
        val top = firstMails.first().toRawData()
        assertEquals(newest.mailSN, top.mailSN)
        assertEquals(0, top.folderSN)
        assertEquals("With a file", top.subject)
        assertTrue(MailFlag.READ.isSet(top.status!!))
        assertEquals(1, top.attachCount)
        assertTrue(top.attachSimpleList!!.contains("plan.txt"))
        assertEquals("lee@example.com", top.getSenderAddress()!!.address)
        assertEquals("plan.txt", firstMails.first().attachInfoList!!.single().fileName)

        val last = firstMails.last()
        // In place of the first request's zeros, this passes the last mail's syncTime and
        // attachCount.
        val next = dataSource.getMailListWithPreview(0, FilterType.FILTER_NONE, last.syncTime, last.attachCount)
        val nextNumbers = next.mailDataList!!.map { it.attachCount }
        val firstNumbers = firstMails.map { it.attachCount }
        assertEquals(total + 1 - MailNetworkDataSource.PAGE_SIZE, nextNumbers.size)
        // Each second-page number is below the first page's smallest, so the two pages never
        // overlap.
        assertTrue(nextNumbers.all { it < firstNumbers.min() })
        // Together the pages cover 1 to total+1 with none missing.
        assertEquals((1..total + 1).toSet(), (firstNumbers + nextNumbers).toSet())
    }
}
