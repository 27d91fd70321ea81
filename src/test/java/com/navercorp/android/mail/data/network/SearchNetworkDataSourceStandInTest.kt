package com.navercorp.android.mail.data.network

import com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource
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
 * A keyword search through SearchNetworkDataSource (SearchApi made by NetworkModule): only the
 * matching mails come back, a page of PAGE_SIZE and then the rest after the last mail's located
 * time and number, and the keyword is kept in the search history the data source reads back.
 */
@RunWith(RobolectricTestRunner::class)
class SearchNetworkDataSourceStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun keywordSearchPagesAndKeepsHistory() = runBlocking {
        val matching = SearchNetworkDataSource.PAGE_SIZE + 2
        repeat(matching) { server.deliver("me@example.com", "kim@example.com", "Budget $it", "numbers") }
        repeat(3) { server.deliver("me@example.com", "lee@example.com", "Lunch $it", "noon") }
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())

        val dataSource = SearchNetworkDataSource(NetworkModule.provideMailSearchApi(programServiceFactory()))

        val first = dataSource.searchMailListWithPreview("budget", true, 0L, 0)
        val firstMails = first.mailDataList!!
        assertEquals(SearchNetworkDataSource.PAGE_SIZE, firstMails.size)
        assertTrue(firstMails.all { it.subject!!.startsWith("Budget") })

        val last = firstMails.last()
        val next = dataSource.searchMailListWithPreview("budget", true, last.syncTime, last.attachCount)
        assertEquals(matching - SearchNetworkDataSource.PAGE_SIZE, next.mailDataList!!.size)
        assertEquals(
            matching,
            (firstMails + next.mailDataList!!).map { it.attachCount }.toSet().size,
        )

        val history = dataSource.getSearchOptions().historyDataList!!
        assertEquals("budget", history.first().elements!!.allKeyword)
    }
}
