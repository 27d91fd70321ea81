package com.navercorp.android.mail.ui.search

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ScreenControls
import com.navercorp.android.mail.SignedInApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.navercorp.android.mail.ui.SearchViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.ReadScreen
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.viewModel
import com.navercorp.android.mail.ui.onWifi
import com.navercorp.android.mail.ui.press
import com.navercorp.android.mail.ui.longPressRow
import com.navercorp.android.mail.ui.screenNodes
import com.navercorp.android.mail.ui.screenTexts
import com.navercorp.android.mail.ui.tap
import com.navercorp.android.mail.ui.words
import com.navercorp.android.mail.ui.waitForText
import com.navercorp.android.mail.ui.pressEditBar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mail.task.MailListItem
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * Search from the started app through MainActivity's own SearchViewModel (the instance the
 * search screen uses): a simple search (a word of the subject, body or sender) and a detailed
 * search (sender, sender and content) find on the mail server the mails that hold the word and not
 * the others; the history keeps the searches, forgets one and
 * all, and keeps nothing while the save-history switch is off. A result opened from the list's search
 * icon closes by the back key to the results, also after a reply to it left by Back, and a further Back leaves search.
 * A long-pressed result is acted on by the edit-mode bar alone, and Back leaves search after edit mode or the detail panel.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    companion object {
        private lateinit var host: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            host = SignedInApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = host.close()
    }

    /**
     * The mail numbers of the result list as the search screen's paging list shows them once loaded
     * (waiting for [expected]; with none, for the search to reach the server).
     */
    private fun results(flow: StateFlow<PagingData<MailListItem>>, expected: Set<Int>? = null): Set<Int> {
        val searches = host.mail.requests.count { it.first == "/json/search/preview" }
        val presenter = object : PagingDataPresenter<MailListItem>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<MailListItem>) {}
        }
        val job = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        fun shown() = presenter.snapshot().items.flatMap { it.mailItems }.map { it.mailSN }.toSet()
        try {
            runCatching { host.waitFor("the results") { presenter.loadStateFlow.value?.refresh is LoadState.NotLoading &&
                (if (expected == null) host.mail.requests.count { it.first == "/json/search/preview" } > searches else shown() == expected) } }
            return shown()
        } finally {
            job.cancel()
        }
    }

    /** Waits until the app has stored the account's folders (the search list joins them). */
    private fun waitForFolders(before: Int) = host.waitFor("the folder list") { host.mail.requests.drop(before).any { it.first == "/json/list/preview" } }

    @Test
    fun simpleAndDetailedSearchFindTheMailsThatHoldTheWord() {
        // In a folder of the user's that the app has not listed, so only the search brings them.
        host.mail.ownerBox.folders[100] = MailServerStandIn.Folder(100, "Work", "U", order = 100)
        val inSubject = host.mail.deliver(host.owner, "kim@example.com", "Invoice for May", "see the figures", folderSN = 100)
        val inBody = host.mail.deliver(host.owner, "lee@example.com", "Figures", "the invoice is attached", folderSN = 100)
        val other = host.mail.deliver(host.owner, "park@example.com", "Lunch", "noon at the usual place", folderSN = 100)
        val before = host.mail.requests.size
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val search = activity.viewModel<SearchViewModel>()
                waitForFolders(before)
                search.search(text = "invoice", updateWord = true)
                assertEquals(setOf(inSubject.mailSN, inBody.mailSN), results(search.searchResultMailListState, setOf(inSubject.mailSN, inBody.mailSN)))
                // A word of the sender.
                search.search(text = "park", updateWord = true)
                assertEquals(setOf(other.mailSN), results(search.searchResultMailListState, setOf(other.mailSN)))
                // The detailed search's sender field, then its content with the sender.
                search.search(detailedSearchWord = DetailedSearchWord(senderName = "kim"), updateWord = true, detailSearch = true)
                assertEquals(setOf(inSubject.mailSN), results(search.searchResultMailListState, setOf(inSubject.mailSN)))
                search.search(detailedSearchWord = DetailedSearchWord(senderName = "lee", content = "invoice"), updateWord = true, detailSearch = true)
                assertEquals(setOf(inBody.mailSN), results(search.searchResultMailListState, setOf(inBody.mailSN)))
                assertTrue(host.mail.requests.count { it.first == "/json/search/preview" } >= 4)
            }
        }
    }

    @Test
    fun theListsSearchIconOpensSearch() {
        val connectivity = host.app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val asked = host.mail.deliver(host.owner, "jung@example.com", "Quarterly plan", "<p>the plan</p>")
        val before = host.mail.requests.size
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                waitForFolders(before)
                val title = activity.getString(R.string.search_title)
                assertFalse(title in ScreenControls.texts(activity))
                ScreenControls.tap(activity, "the list's search icon", ScreenControls.says(title))
                // The search screen opens with the history brought up to date.
                ScreenControls.frames("the search history asked for") { host.mail.requests.drop(before).any { it.first == "/json/searchHistory/list" } }
                // A word searched and a result opened: the phone's Back closes it to the results, also after a reply left by Back.
                val field: (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsActions.SetText) != null }
                ReadScreen.tap(host, "the search field", field)
                ReadScreen.nodes().first(field).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("quarterly"))
                val reply = ReadScreen.described(activity.getString(R.string.desc_reply))
                listOf(false, true).forEach { answer ->
                    val body = ReadScreen.open(host, "Quarterly plan")
                    if (answer) {
                        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
                        ReadScreen.tap(host, "the menu's reply group", reply)
                        ReadScreen.tap(host, "the group's reply", ReadScreen.text(activity.getString(R.string.menu_reply)))
                        host.waitFor("the write screen to the sender") { activity.viewModel<WriteViewModel>().recipients.value.map { it.email } == listOf(asked.from) }
                        activity.onBackPressedDispatcher.onBackPressed()
                        host.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(reply) != null }
                    }
                    activity.onBackPressedDispatcher.onBackPressed()
                    host.waitFor("the results again") { !body.showBody.value && ReadScreen.nodes().any(field) && ReadScreen.clickable(ReadScreen.text("Quarterly plan")) != null }
                }
                // A further Back leaves the search for the list.
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again") { ReadScreen.nodes().none(field) && ReadScreen.nodes().any(ScreenControls.says(title)) }
            }
        }
    }

    /** A search made when the network has gone says that it can't search all folders, and the notice stays up. */
    @Test
    fun anOfflineSearchSaysSoOnScreen() {
        val connectivity = host.app.getSystemService(ConnectivityManager::class.java)!!
        val was = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        fun network(caps: NetworkCapabilities) {
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, caps) }
        }
        network(ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val before = host.mail.requests.size
        try { host.launch().use { scenario ->
            scenario.onActivity { activity ->
                waitForFolders(before)
                ScreenControls.tap(activity, "the list's search icon", ScreenControls.says(activity.getString(R.string.search_title)))
                ScreenControls.frames("the search history asked for") { host.mail.requests.drop(before).any { it.first == "/json/searchHistory/list" } }
                val field: (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsActions.SetText) != null }
                ReadScreen.tap(host, "the search field", field)
                ReadScreen.nodes().first(field).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("plan"))
                network(ShadowNetworkCapabilities.newInstance())
                host.idle()
                ReadScreen.nodes().first(field).config[SemanticsActions.OnImeAction].action!!.invoke()
                val notice = activity.getString(R.string.error_search_folder_not_supported)
                host.waitFor("the offline notice") { notice in ScreenControls.texts(activity) }
            }
        } } finally {
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, was)
        }
    }

    @Test
    fun historyKeepsAndForgetsSearches() {
        host.mail.ownerBox.searchHistory.clear()
        host.mail.deliver(host.owner, "kim@example.com", "Budget", "numbers")
        val before = host.mail.requests.size
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val search = activity.viewModel<SearchViewModel>()
                val screen = CoroutineScope(Dispatchers.Main).launch { search.searchHistory.collect {} }
                try {
                    waitForFolders(before)
                    search.saveUseSearchHistory(true)
                    search.search(text = "budget", updateWord = true)
                    results(search.searchResultMailListState)
                    search.search(detailedSearchWord = DetailedSearchWord(senderName = "kim"), updateWord = true, detailSearch = true)
                    results(search.searchResultMailListState)
                    search.updateSearchHistory()
                    host.waitFor("two history entries") { search.searchHistory.value.size == 2 }
                    assertEquals("kim", search.searchHistory.value[0].toSearchRequest().senderName)
                    assertEquals("budget", search.searchHistory.value[1].getSearchWord())

                    search.deleteHistoryItem(search.searchHistory.value[0])
                    host.waitFor("one history entry") { search.searchHistory.value.size == 1 }
                    assertEquals(1, host.mail.ownerBox.searchHistory.size)

                    search.deleteAllHistoryItem()
                    host.waitFor("no history") { search.searchHistory.value.isEmpty() }
                    assertTrue(host.mail.ownerBox.searchHistory.isEmpty())

                    // With the save-history switch off a search keeps nothing.
                    search.saveUseSearchHistory(false)
                    val sent = host.mail.requests.count { it.first == "/json/search/preview" }
                    search.search(text = "numbers", updateWord = true)
                    results(search.searchResultMailListState)
                    assertTrue(host.mail.requests.count { it.first == "/json/search/preview" } > sent)
                    search.updateSearchHistory()
                    host.idle()
                    assertTrue(host.mail.ownerBox.searchHistory.isEmpty())
                    assertFalse(search.useSearchHistory.value)
                } finally {
                    screen.cancel()
                }
            }
        }
    }

    /** Opens search by the list's search icon and types [word] into its field. */
    private fun searchFor(word: String) {
        host.press(host.app.getString(R.string.search_title))
        val field: (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsActions.SetText) != null }
        ReadScreen.tap(host, "the search field", field)
        ReadScreen.nodes().first(field).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(word))
    }

    /**
     * A long-pressed result opens the edit-mode bar for it alone: Back leaves edit mode, and the bar's
     * Delete, at the window's bottom below the results, then moves only the next one pressed, which
     * leaves the results; Back then leaves search, and the list's own long-press and bar delete move
     * its mail alone.
     */
    @Test
    fun theBarActsOnTheLongPressedResultAlone() {
        host.mail.ownerBox.folders[101] = MailServerStandIn.Folder(101, "Port", "U", order = 101)
        val minutes = host.mail.deliver(host.owner, "kim@example.com", "Harbour minutes", "one", folderSN = 101)
        val plan = host.mail.deliver(host.owner, "lee@example.com", "Harbour plan", "two")
        val tides = host.mail.deliver(host.owner, "park@example.com", "Tide table", "three")
        host.onWifi()
        host.launch().use {
            host.waitForText("Tide table")
            searchFor("harbour")
            host.waitFor("both results") { screenTexts().containsAll(listOf("Harbour minutes", "Harbour plan")) }
            host.longPressRow("Harbour plan")
            host.waitForText(host.app.getString(R.string.menu_delete))
            back()
            host.waitFor("the results without the bar") { host.app.getString(R.string.menu_delete) !in screenTexts() }
            host.longPressRow("Harbour minutes")
            // The bar stands at the window's bottom, below every result, and a finger on its Delete presses it.
            var delete: SemanticsNode? = null
            host.waitFor("the bar below the results") {
                val nodes = screenNodes()
                delete = nodes.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.words() == listOf(host.app.getString(R.string.menu_delete)) }
                val top = delete?.boundsInWindow?.top ?: 0f
                top > host.activity.window.decorView.height * 0.85f && nodes.filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.all { it.boundsInWindow.bottom <= top }
            }
            host.tap(delete!!)
            host.waitFor("the pressed result in the trash and out of the results") { minutes.folderSN == 4 && "Harbour minutes" !in screenTexts() && "Harbour plan" in screenTexts() }
            back()
            host.waitForText("Tide table")
            host.longPressRow("Tide table")
            host.pressEditBar(1)
            host.waitFor("the list's mail in the trash") { tides.folderSN == 4 }
            assertEquals(0, plan.folderSN)
        }
    }

    /** The bar's Mark as read marks the long-pressed result alone and says it is done, as the list's bar does (it said "Sender blocked"). */
    @Test
    fun theBarsMarkAsReadSaysDone() {
        val walk = host.mail.deliver(host.owner, "kim@example.com", "Dune walk", "one")
        val fog = host.mail.deliver(host.owner, "lee@example.com", "Dune fog", "two")
        host.onWifi()
        host.launch().use {
            host.waitForText("Dune fog")
            searchFor("dune")
            host.longPressRow("Dune walk")
            host.press(host.app.getString(R.string.desc_read))
            // Search's own panel button reads "Done" too: the toast is the ToastViewModel's.
            host.waitFor("the result read and the toast") { walk.read && host.viewModel<ToastViewModel>().toast.value?.message == host.app.getString(R.string.toast_action_success) }
            assertFalse(fog.read)
        }
    }

    /** Back leaves search for the list after the detail panel was opened and closed again. */
    @Test
    fun backLeavesSearchAfterTheDetailPanel() {
        host.onWifi()
        val before = host.mail.requests.size
        host.launch().use {
            waitForFolders(before)
            val detail = host.app.getString(R.string.search_cancel)
            val sender = host.app.getString(R.string.search_detail_sender)
            host.press(host.app.getString(R.string.search_title))
            host.press(detail)
            host.waitForText(sender)
            host.press(detail)
            host.waitFor("the panel closed") { sender !in screenTexts() }
            back()
            host.waitForText(host.app.getString(R.string.search_title))
        }
    }

    private fun back() = host.activity.onBackPressedDispatcher.onBackPressed()
}
