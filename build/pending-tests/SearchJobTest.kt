package com.navercorp.android.mail.ui.search

import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.SearchMode
import com.navercorp.android.mail.ui.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mail.task.MailListItem
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * Job 12: search from the started app through MainActivity's SearchViewModel against the mail
 * stand-in: a simple search, a detailed one (sender, attachments only), and the search history
 * (kept on the server, deleted one by one or all, not kept with the switch off).
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    companion object {
        private lateinit var mail: MailServerStandIn

        @JvmStatic @BeforeClass
        fun startServer() {
            mail = SignedInApp.startMailServer()
            mail.deliver(SignedInApp.ADDRESS, "anna@example.com", "Invoice for March", "please pay the invoice")
            mail.deliver(SignedInApp.ADDRESS, "bob@example.com", "Lunch", "lunch on friday, invoice attached",
                attachments = listOf(MailServerStandIn.Attachment("invoice.pdf", "pdf".toByteArray())))
            mail.deliver(SignedInApp.ADDRESS, "bob@example.com", "Holiday", "see you")
        }

        @JvmStatic @AfterClass
        fun stopServer() = SignedInApp.stopMailServer(mail)
    }

    private val app by lazy { SignedInApp(mail) }
    private lateinit var vm: SearchViewModel
    private val scope = CoroutineScope(Dispatchers.Main)
    private val presenter = object : PagingDataPresenter<MailListItem>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<MailListItem>) {}
    }

    @Before
    fun setUp() {
        app.start { ownerBox.searchHistory.clear() }
        vm = app.activity { ViewModelProvider(it)[SearchViewModel::class.java] }
        scope.launch { vm.searchResultMailListState.collectLatest { presenter.collectFrom(it) } }
    }

    @After
    fun tearDown() {
        scope.cancel()
        app.close()
    }

    private fun results(expected: Int): List<String> {
        app.idle(8000) { presenter.snapshot().items.size >= expected }
        return presenter.snapshot().items.flatMap { it.mailItems }.map { it.title.toString() }
    }

    private fun words(item: SearchHistoryUIState) = item.searchHistoryItem.map { it.searchWord }

    private fun history(): List<String> = app.mail.ownerBox.searchHistory.map { it.second.toString() }

    @Test
    fun simpleSearchFindsTheMailsAndKeepsTheWordInTheHistory() {
        vm.search(text = "invoice", updateWord = true)
        val found = results(2)
        assertEquals(found.toString(), 2, found.size)
        assertTrue(found.toString(), found.none { it.contains("Holiday") })
        assertEquals("invoice", vm.searchWordTextField.value.ifEmpty { vm.searchWord.value.total })
        assertTrue(history().toString(), history().any { it.contains("invoice") })
    }

    @Test
    fun detailedSearchBySenderWithAttachmentsOnly() {
        vm.search(
            detailedSearchWord = DetailedSearchWord(senderName = "bob", attachmentFile = true),
            updateWord = true, detailSearch = true,
        )
        val found = results(1)
        assertEquals(found.toString(), 1, found.size)
        assertTrue(found.toString(), found.single().contains("Lunch"))
    }

    @Test
    fun historyIsListedDeletedOneByOneAndAllAndNotKeptWithTheSwitchOff() {
        vm.search(text = "invoice", updateWord = true)
        results(2)
        vm.search(text = "lunch", updateWord = true)
        results(1)
        vm.setSearchPhase(SearchMode.SEARCH_TOTAL)
        vm.setSearchPhase(SearchMode.INSERT_READY)
        app.idle { vm.searchHistory.value.size == 2 }
        val listed = vm.searchHistory.value
        assertEquals(listed.toString(), 2, listed.size)

        vm.deleteHistoryItem(listed.first { words(it) == listOf("lunch") })
        app.idle { vm.searchHistory.value.size == 1 }
        assertEquals(1, app.mail.ownerBox.searchHistory.size)
        assertEquals(listOf("invoice"), vm.searchHistory.value.map { words(it).single() })

        vm.deleteAllHistoryItem()
        app.idle { vm.searchHistory.value.isEmpty() }
        assertTrue(app.mail.ownerBox.searchHistory.isEmpty())
        assertTrue(vm.searchHistory.value.isEmpty())

        vm.saveUseSearchHistory(false)
        vm.search(text = "holiday", updateWord = true)
        results(1)
        assertTrue(history().toString(), app.mail.ownerBox.searchHistory.isEmpty())
    }
}
