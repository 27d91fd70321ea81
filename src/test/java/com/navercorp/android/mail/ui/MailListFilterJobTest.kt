package com.navercorp.android.mail.ui

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.navercorp.android.mail.SignedInApp
import mail.task.MailFilter
import com.navercorp.android.mail.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass

/**
 * The list's filter (the filter bar's pick, MainViewModel.setListFilter) narrows the inbox
 * list shown to the unread or the marked mails, and "All" shows the whole folder again.
 */
@RunWith(RobolectricTestRunner::class)
class MailListFilterJobTest {
    companion object {
        private lateinit var s: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            s = SignedInApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = s.close()
    }

    /** Each test starts with an empty mailbox on the server (the app's storage is new each test). */
    @Before
    fun emptyTheMailbox() = s.mail.ownerBox.mails.clear()

    @Test
    fun theFilterNarrowsTheListAndAllShowsItWhole() {
        run {
            val unread = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
            val seen = s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2").also { it.read = true }
            val marked = s.mail.deliver(s.owner, "carol@example.com", "Contract draft", "3").also { it.read = true; it.marked = true }
            s.launch()
            val main = s.viewModel<MainViewModel>()
            fun shown() = s.items(main.mailListState).flatMap { it.mailItems }.map { it.mailSN }.toSet()
            s.waitFor("the inbox list") { shown() == setOf(unread.mailSN, seen.mailSN, marked.mailSN) }

            main.setListFilter(MailFilter.UNREAD)
            s.waitFor("the unread mails only") { shown() == setOf(unread.mailSN) }

            main.setListFilter(MailFilter.IMPORTANT)
            s.waitFor("the marked mails only") { shown() == setOf(marked.mailSN) }

            main.setListFilter(MailFilter.ALL)
            s.waitFor("the whole inbox again") { shown() == setOf(unread.mailSN, seen.mailSN, marked.mailSN) }
        }
    }

    /**
     * A long-press on a read mail, then the filter bar's unread: the unread list shows no selection
     * header; long-pressed there, the bar's delete moves the unread mail alone to the trash.
     */
    @Test
    fun theFilterAfterALongPressShowsItsListWithNothingSelected() {
        val unread = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        val seen = s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2").also { it.read = true }
        s.onWifi()
        s.launch().use {
            s.longPressRow("Quarterly report")
            s.press("안읽음")
            s.waitFor("the unread mail only") { screenTexts().let { "Lunch on Friday" in it && "Quarterly report" !in it } }
            val header = listOf(R.string.select_all_label_unselected, R.string.select_all_label_selected).map { s.app.getString(it) }
            assertTrue("on screen: ${screenTexts()}", header.none { it in screenTexts() })
            s.longPressRow("Lunch on Friday")
            s.pressEditBar(1)
            s.waitFor("the unread mail in the trash") { unread.folderSN == 4 }
            assertEquals(0, seen.folderSN)
        }
    }
}
