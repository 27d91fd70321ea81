package com.navercorp.android.mail.ui

import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.body.ReadScreen
import com.navercorp.android.mail.ui.common.UIText
import mail.task.MailListItem
import mail.task.SortOrder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * By conversation: the folder's list in conversation order (MainViewModel.setOrderType, as
 * the list's sort sheet sets it) shows each thread once with the thread's counts, and a thread's
 * row opens the thread (resetConversationState, as the list's tap does) with its mails and counts;
 * a row's swipe shows its Read button and a Delete that deletes the row's mail.
 */
@RunWith(RobolectricTestRunner::class)
class MailListByConversationJobTest {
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

    @Test
    fun theConversationListShowsEachThreadOnceAndOpensIt() {
        val first = s.mail.deliver(s.owner, "alice@example.com", "Trip plan", "1")
        Thread.sleep(1100) // the list keeps times in seconds
        val reply = s.mail.deliver(s.owner, "bob@example.com", "Re: Trip plan", "2")
        val single = s.mail.deliver(s.owner, "carol@example.com", "Invoice", "3")
        first.read = true
        s.onWifi() // the list's delete checks the network first
        s.launch()
        val main = s.viewModel<MainViewModel>()
        val mine = setOf(first.mailSN, reply.mailSN, single.mailSN)
        fun MailListItem.sn() = mailItems.single().mailSN
        s.items(main.mailListState, "the inbox list") { list -> list.map { it.sn() }.containsAll(mine) }

        main.setOrderType(SortOrder.Conversation)
        // The stored rows show grouped at once; the thread's counts come with the server's conversation list.
        val rows = s.items(main.mailListState, "the conversation list") { list ->
            list.none { it.sn() == first.mailSN } && list.any { it.sn() == reply.mailSN && it.mailItems.single().bundleCount == 2 }
        }
            .map { it.mailItems.single() }.filter { it.mailSN in mine }
        fun title(mailSN: Int) = (rows.single { it.mailSN == mailSN }.title as UIText.UITextString).value
        assertEquals(setOf(reply.mailSN, single.mailSN), rows.map { it.mailSN }.toSet())
        assertEquals("Re: Trip plan", title(reply.mailSN))
        val thread = rows.single { it.mailSN == reply.mailSN }
        assertEquals(2 to 1, thread.bundleCount to thread.bundleUnreadCount)
        val lone = rows.single { it.mailSN == single.mailSN }
        assertEquals(1 to 1, lone.bundleCount to lone.bundleUnreadCount)

        // The row's tap (MainScreenBodyContent's onNavigationToConversation).
        main.resetConversationState(thread.threadID, thread.mailSN, main.folderTypeState.value)
        main.setConversationUnreadCount(thread.bundleUnreadCount)
        val mails = s.items(main.moreMailList, "the thread's mails") { it.size == 2 }.map { it.mailItems.single().mailSN }
        assertEquals(listOf(reply.mailSN, first.mailSN), mails)
        s.waitFor("the thread's counts") { main.conversationTotalCount.value == 2 && main.conversationUnreadCount.value == 1 }

        // A row's swipe shows a readable Read button and a Delete that moves its mail to the trash.
        s.swipeRowAndCheckTheFill("Invoice", s.app.getString(R.string.swipe_toggle_button_unread))
        s.press(s.app.getString(R.string.delete))
        s.waitFor("the mail in the trash") { single.folderSN == 4 }
    }

    /**
     * Unread mails opened by their rows and closed by Back, as a user does: back on the list, the
     * title counts the inbox's unread conversations, one fewer once a conversation's last unread
     * mail is read, whether its row opens the mail or (a thread of two) the thread's list first;
     * the thread's list left with no mail opened leaves the count as it was; in a thread of two
     * unread mails, the thread's list counts one fewer after one of them is opened and closed, one
     * more after its edit bar marks a mail unread, one fewer after it marks one read, one more
     * after a row's swipe marks its mail unread, one fewer after the swipe's Delete of that unread
     * mail and one more after the toast's Undo; the edit bar's Move of that mail to another folder
     * moves it on the server with a toast's Undo that brings it back, and, moved again, it stays in
     * the thread's list (which lists a thread's mails in every folder but drafts, trash and spam)
     * and the title keeps counting it.
     */
    @Test
    fun anOpenedUnreadMailLowersTheTitlesUnreadConversations() {
        s.mail.ownerBox.mails.clear()
        s.mail.deliver(s.owner, "gil@example.com", "Hike plan", "<p>1</p>")
        s.mail.deliver(s.owner, "jo@example.com", "Choir", "<p>4</p>")
        Thread.sleep(1100) // the list keeps times in seconds
        s.mail.deliver(s.owner, "ha@example.com", "Re: Hike plan", "<p>Yes</p>").read = true
        s.mail.deliver(s.owner, "io@example.com", "Parcel", "<p>3</p>")
        val choirReply = s.mail.deliver(s.owner, "jo@example.com", "Re: Choir", "<p>4</p>")
        s.mail.ownerBox.folders[13] = MailServerStandIn.Folder(13, "Singing", "U", order = 13)
        s.onWifi() // the list's delete checks the network first
        s.launch().use {
            // The list shown first, as a user sees it before picking its order.
            s.waitForText("Parcel")
            s.pickTheConversationOrder()
            fun title(unread: Int) = s.titleCountsUnreadThreads() && ("Inbox" to "$unread") in screenTexts().zipWithNext()
            s.waitFor("the title counting three unread conversations") { title(3) }
            val reply = ReadScreen.described(s.app.getString(R.string.desc_reply))
            fun back() = s.activity.onBackPressedDispatcher.onBackPressed()
            ReadScreen.open(s, "Parcel")
            back()
            s.waitFor("the list, its title counting two unread conversations") { ReadScreen.clickable(reply) == null && title(2) }

            // The thread's row opens the thread's list once it shows the thread's count.
            fun openTheThread(row: String = "Re: Hike plan") {
                s.waitFor("the thread's row with its count") { screenNodes().any { it.words().containsAll(listOf(row, "2")) } }
                s.press(row)
            }
            openTheThread()
            ReadScreen.open(s, "Hike plan")
            back()
            s.waitFor("the thread's list") { ReadScreen.clickable(reply) == null && "Hike plan" in screenTexts() }
            back()
            s.waitFor("the list, its title counting one unread conversation") { "Hike plan" !in screenTexts() && title(1) }

            // The thread's list left with no mail opened: the list loads again, its title as it was.
            fun loads() = s.mail.requests.count { it.first == "/json/list/preview" }
            val before = loads()
            openTheThread()
            s.waitForText("Hike plan")
            back()
            s.waitFor("the list loaded again, its title counting one unread conversation") { "Hike plan" !in screenTexts() && loads() > before && title(1) }

            // A thread of two unread mails: its list's title counts them, one fewer once one is opened and closed.
            fun threadTitle(unread: Int) = ("Conversation" to "$unread") in screenTexts().zipWithNext()
            openTheThread("Re: Choir")
            s.waitFor("the thread's list, its title counting two unread mails") { "Choir" in screenTexts() && threadTitle(2) }
            ReadScreen.open(s, "Choir")
            back()
            s.waitFor("the thread's list, its title counting one unread mail") { ReadScreen.clickable(reply) == null && threadTitle(1) }

            // The edit bar's Mark as unread, then Mark as read, of a long-pressed mail: the title counts one more, then one fewer.
            val main = s.viewModel<MainViewModel>()
            listOf(Triple("Choir", R.string.mark_as_unread, 2), Triple("Re: Choir", R.string.mark_as_read, 1)).forEach { (row, action, unread) ->
                s.longPressRow(row)
                s.press(s.app.getString(action))
                s.waitFor("the thread's list out of edit mode, its title counting $unread") { !main.editModeFlow().value && threadTitle(unread) }
            }
            // A row's swiped Mark as unread: that mail stays in the inbox, unread, and the title counts one more.
            // The row closes after its action (once its swipe is enabled again), so it is swiped open again for its Delete.
            val delete = s.app.getString(R.string.delete)
            s.swipeRowLeft("Re: Choir")
            s.press(s.app.getString(R.string.mark_as_unread))
            s.waitFor("the mail unread on the server, the title counting 2, the row closed") { !choirReply.read && threadTitle(2) && delete !in screenTexts() }
            assertEquals(0, choirReply.folderSN)
            // Its Delete then: the title counts the unread mail left; the toast's Undo, both again.
            s.swipeRowLeft("Re: Choir")
            s.press(delete)
            s.waitFor("the mail in the trash, the title counting 1") { choirReply.folderSN == 4 && threadTitle(1) }
            s.press(s.app.getString(R.string.undo))
            s.waitFor("the mail back, the title counting 2") { choirReply.folderSN == 0 && threadTitle(2) }
            // The bar's Move to Singing (the folder sheet needs touch mode): the toast's Undo, then the Move again, its toast come and gone.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            val moved = s.app.getString(R.string.moved_to_folder_count, "Singing", 1)
            fun moveToSinging() { s.longPressRow("Re: Choir"); s.press(s.app.getString(R.string.menu_move)); s.press("Singing") }
            moveToSinging()
            s.waitFor("the mail in Singing, the toast's Undo") { choirReply.folderSN == 13 && moved in screenTexts() }
            s.press(s.app.getString(R.string.undo))
            s.waitFor("the mail back, its toast gone, the title counting 2") { choirReply.folderSN == 0 && moved !in screenTexts() && threadTitle(2) }
            moveToSinging()
            var toasted = false
            s.waitFor("the mail in Singing, its toast come and gone") { toasted = toasted || moved in screenTexts(); choirReply.folderSN == 13 && toasted && moved !in screenTexts() }
            assertTrue("the moved mail's row and the title counting 2", "Re: Choir" in screenTexts() && threadTitle(2))
        }
    }

    /** Pull to refresh (the lists' onRefresh) on the conversation list: a reply that came after it loaded joins its thread. */
    @Test
    fun pullToRefreshBringsANewReplyIntoItsThread() {
        val question = s.mail.deliver(s.owner, "dave@example.com", "Budget question", "q")
        Thread.sleep(1100) // the list keeps times in seconds
        val followUp = s.mail.deliver(s.owner, "dave@example.com", "Re: Budget question", "q2")
        s.launch()
        val main = s.viewModel<MainViewModel>()
        fun thread(list: List<MailListItem>) = list.map { it.mailItems.single() }.filter { it.mailSN in setOf(question.mailSN, followUp.mailSN) }
        s.items(main.mailListState, "the inbox list") { thread(it).size == 2 }
        main.setOrderType(SortOrder.Conversation)
        s.items(main.mailListState, "the conversation list") { list -> thread(list).map { it.mailSN to it.bundleCount } == listOf(followUp.mailSN to 2) }
        Thread.sleep(1100) // the list keeps times in seconds
        val answer = s.mail.deliver(s.owner, "erin@example.com", "Re: Budget question", "a")

        main.refreshMailList()
        val rows = s.items(main.mailListState, "the refreshed list") { list -> list.any { it.mailItems.single().mailSN == answer.mailSN } }
            .map { it.mailItems.single() }.filter { it.mailSN in setOf(question.mailSN, followUp.mailSN, answer.mailSN) }
        assertEquals(listOf(answer.mailSN to 3), rows.map { it.mailSN to it.bundleCount })
    }

    /**
     * An inbox of 250 threads, put in conversation order from the list's sort sheet and scrolled
     * down as a user scrolls it: the conversation list asks the server for each next page of
     * threads as its end comes near and shows every thread once, newest first.
     */
    @Test
    fun scrollingDownTheConversationListListsEveryThreadOnce() {
        val subjects = (250 downTo 1).map { "Topic #%03d".format(it) }
        s.mail.ownerBox.mails.clear()
        subjects.reversed().forEach { s.mail.deliver(s.owner, "frank@example.com", it, "body") }
        try {
            s.launch().use {
                val main = s.viewModel<MainViewModel>()
                s.items(main.mailListState, "the inbox list") { it.isNotEmpty() }
                s.pickTheConversationOrder()
                // The newest thread carries its count once the server's conversation list is stored.
                s.items(main.mailListState, "the conversation list") { it.firstOrNull()?.mailItems?.single()?.bundleCount == 1 }
                s.idle()
                val seen = mutableSetOf<String>()
                try {
                    s.waitFor("every thread listed", progress = { seen.size }) {
                        scrollTheListDown(seen, subjects)
                        seen.size == subjects.size
                    }
                } catch (e: IllegalStateException) {
                    throw AssertionError("${e.message}; listed ${seen.size} of ${subjects.size}")
                }
                val rows = s.items(main.mailListState).flatMap { it.mailItems }
                assertEquals(subjects, rows.map { (it.title as UIText.UITextString).value })
            }
        } finally {
            s.mail.ownerBox.mails.clear()
        }
    }
}
