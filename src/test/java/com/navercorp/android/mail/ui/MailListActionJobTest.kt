package com.navercorp.android.mail.ui

import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.navercorp.android.mail.SignedInApp
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals

/**
 * A list action of MainViewModel (read / unread) changes the mail server's mailbox and the
 * list shown (the stored mail, which the paging list follows); on the screen, a row's swiped-in read
 * button updates the title's unread count, and the edit-mode title's "Select all" selects the list.
 */
@RunWith(RobolectricTestRunner::class)
class MailListActionJobTest {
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
    fun readAndUnreadChangeTheServerAndTheList() {
        val first = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            val toasts = s.viewModel<ToastViewModel>()
            s.items(main.mailListState, "the inbox list") { it.size == 2 }
            fun shownRead() = s.items(main.mailListState) { it.size == 2 }.flatMap { it.mailItems }.single { it.mailSN == first.mailSN }.isRead

            main.setMailsRead(s.activity, toasts, listOf(MailID(first.mailSN, 0)), true)
            s.waitFor("the read on the server and in the list") { first.read && shownRead() }

            main.setMailsRead(s.activity, toasts, listOf(MailID(first.mailSN, 0)), false)
            s.waitFor("the unread on the server and in the list") { !first.read && !shownRead() }
        }
    }

    /** The swiped read button's fill (over the white page) carries its white label (contrast 3 or more); it marks that mail alone, on the server and on the phone, though its conversation holds another. */
    @Test
    fun theSwipedReadButtonUpdatesTheTitlesUnreadCount() {
        val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        val reply = s.mail.deliver(s.owner, "carol@example.com", "Re: Lunch on Friday", "3")
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            s.waitFor("the title's count 3") { main.folderUnreadCount.value == 3 && "3" in screenTexts() }

            // The read button a swipe reveals under the row.
            s.swipeRowAndCheckTheFill("Re: Lunch on Friday", s.app.getString(R.string.mark_as_read))
            s.press(s.app.getString(R.string.mark_as_read))
            s.waitFor("the read on the server and the title's count 2") { reply.read && main.folderUnreadCount.value == 2 && "2" in screenTexts() }
            assertFalse(lunch.read)
            assertFalse(s.items(main.mailListState).flatMap { it.mailItems }.single { it.mailSN == lunch.mailSN }.isRead)
        }
    }

    /**
     * In conversation order (picked in the list's sort sheet) a thread row's swiped Read marks every
     * mail of the thread read, on the server and on the phone, while the title keeps counting unread
     * threads; the button then offers Unread, which marks them all unread again. The order is picked
     * before the start's first answers come (a slow network), the folders not stored yet.
     */
    @Test
    fun aConversationRowsReadAndUnreadMarkTheWholeThread() {
        val trip = s.mail.deliver(s.owner, "alice@example.com", "Trip plan", "1")
        s.mail.deliver(s.owner, "dave@example.com", "Budget", "2")
        Thread.sleep(1100) // the list keeps times in seconds
        val reply = s.mail.deliver(s.owner, "bob@example.com", "Re: Trip plan", "3")
        s.mail.deliver(s.owner, "erin@example.com", "Re: Budget", "4")
        s.mail.holdingAnswers { s.launch().also { s.pickTheConversationOrder() } }.use {
            val main = s.viewModel<MainViewModel>()
            fun row() = s.items(main.mailListState).flatMap { it.mailItems }.single { it.mailSN == reply.mailSN }
            s.waitFor("two unread threads in the title") { main.folderUnreadCount.value == 2 && row().bundleUnreadCount == 2 }

            s.swipeRowLeft("Re: Trip plan")
            // The press comes back while the server holds its answer: the screen does not wait for it.
            s.mail.holdingAnswers { s.press(s.app.getString(R.string.swipe_toggle_button_unread)) }
            s.waitFor("the toast counting the thread's mails") { s.viewModel<ToastViewModel>().toast.value?.message == s.app.getString(R.string.read_count_format, 2) }
            val unread = s.app.getString(R.string.swipe_toggle_button_no_unread)
            s.waitFor("the thread read on the server and on the phone, one unread thread in the title, the row closed") {
                trip.read && reply.read && row().bundleUnreadCount == 0 && main.folderUnreadCount.value == 1 && "1" in screenTexts() &&
                    unread !in screenTexts()
            }
            // The row closes after its action (once its swipe is enabled again); swiped open again, its button offers Unread.
            s.swipeRowLeft("Re: Trip plan")
            s.press(unread)
            s.waitFor("the thread unread again, two unread threads in the title") {
                !trip.read && !reply.read && row().bundleUnreadCount == 2 && main.folderUnreadCount.value == 2
            }
        }
    }

    /**
     * The edit-mode bar's Mark as read marks the long-pressed mail (the list says nothing for it); search, opened
     * next, does not show that result as its own "Done".
     */
    @Test
    fun theBarsReadIsNotToastedBySearchOpenedNext() {
        val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
        s.onWifi()
        s.launch().use {
            s.longPressRow("Lunch on Friday")
            s.pressEditBar(0)
            s.waitFor("the mail read on the server, the title's count 1") { lunch.read && ("Inbox" to "1") in screenTexts().zipWithNext() }
            s.press(s.app.getString(R.string.search_title))
            s.waitForText(s.app.getString(R.string.search_result_empty_not_sent))
            s.idle()
            // Search's own panel button reads "Done" too: the toast shown is the ToastViewModel's.
            assertNotEquals(s.app.getString(R.string.toast_action_success), s.viewModel<ToastViewModel>().toast.value?.message)
        }
    }

    /** The edit-mode title's "Select all" selects every mail of the list; pressed again ("Deselect all"), none. */
    @Test
    fun selectAllSelectsEveryMailAndPressedAgainNone() {
        val mails = listOf("Lunch on Friday", "Quarterly report", "Team outing").map { s.mail.deliver(s.owner, "alice@example.com", it, "1") }
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            s.waitFor("the three rows") { screenTexts().containsAll(mails.map { it.subject }) }
            s.longPressRow("Team outing")
            s.press(s.app.getString(R.string.select_all_label_unselected))
            assertEquals(mails.map { it.mailSN }.toSet(), main.selectedMails.value.map { it.mailSN }.toSet())
            s.press(s.app.getString(R.string.select_all_label_selected))
            assertEquals(emptyList<MailID>(), main.selectedMails.value)
        }
    }
}
