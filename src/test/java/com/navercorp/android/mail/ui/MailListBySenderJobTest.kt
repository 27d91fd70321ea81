package com.navercorp.android.mail.ui

import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.MailID
import mail.task.MailListItem
import mail.task.SortOrder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * The list by sender and its bulk actions: the sort order by sender groups the inbox
 * list by sender with each sender's mails and counts, and a mail tapped there opens with its
 * sender's mails; the sender's second-depth list, all of it selected, is read and moved at once on
 * the mail server and in the lists shown; a mail's swipe there shows a Delete that deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class MailListBySenderJobTest {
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

    /** Sender address -> (its mails, total count, unread count), as the list hands them to the screen. */
    private fun bySender(items: List<MailListItem>) =
        items.associate { item -> item.sender.email to Triple(item.mailItems.map { it.mailSN }.toSet(), item.itemCount, item.unreadCount) }

    @Test
    fun theSenderListGroupsMailsAndItsBulkActionsChangeOneSendersMails() {
        run {
            s.mail.ownerBox.folders[10] = MailServerStandIn.Folder(10, "Projects", "U", order = 10)
            val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
            val report = s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
            val budget = s.mail.deliver(s.owner, "alice@example.com", "Budget", "3")
            s.onWifi() // the list's delete checks the network first
            s.launch()
            val main = s.viewModel<MainViewModel>()
            val toasts = s.viewModel<ToastViewModel>()
            s.items(main.mailListState, "the inbox list by time") { it.size == 3 }

            main.setOrderType(SortOrder.Sender)
            val senders = s.items(main.mailListState, "the inbox list by sender") { it.size == 2 }
            assertEquals(
                mapOf(
                    "alice@example.com" to Triple(setOf(lunch.mailSN, budget.mailSN), 2, 2),
                    "bob@example.com" to Triple(setOf(report.mailSN), 1, 1),
                ),
                bySender(senders),
            )

            // A tap on one of alice's mails in the sender list opens her mails for the reader.
            var opened: List<MailID>? = null
            main.loadSenderMails("alice@example.com", 0) { opened = it }
            s.waitFor("alice's mails for the reader") { opened != null }
            assertEquals(setOf(lunch.mailSN, budget.mailSN), opened!!.map { it.mailSN }.toSet())

            // A tap on alice's title opens her mails as the second-depth list; all of them selected.
            main.refreshSenderMails("alice@example.com", 0)
            val aliceMails = s.items(main.moreMailList, "alice's list") { it.size == 2 }.flatMap { it.mailItems }
            s.waitFor("alice's counts") { main.folderTotalCount.value == 2 && main.folderUnreadCount.value == 2 }
            main.selectMails(aliceMails.map { MailID(it.mailSN, it.folderSN, it.threadID) }, true)
            assertEquals(setOf(lunch.mailSN, budget.mailSN), main.selectedMails.value.map { it.mailSN }.toSet())

            // The bottom menu's read, then its move, over the selection: only alice's mails change.
            main.markAsRead(s.activity, toasts, main.selectedMails.value, true)
            s.waitFor("the read on the server") { lunch.read && budget.read }
            s.items(main.moreMailList, "alice's list read") { l -> l.flatMap { it.mailItems }.map { it.isRead } == listOf(true, true) }
            s.items(main.mailListState, "the sender list's counts") { bySender(it)["alice@example.com"]?.third == 0 }
            s.waitFor("alice's unread count") { main.folderUnreadCount.value == 0 && main.folderTotalCount.value == 2 }
            assertEquals(false, report.read)

            main.moveMails(s.activity, toasts, 10, "Projects", main.selectedMails.value, false, 0)
            s.waitFor("the move on the server") { lunch.folderSN == 10 && budget.folderSN == 10 }
            s.items(main.moreMailList, "alice's list moved away") { it.isEmpty() }
            s.items(main.mailListState, "the sender list without alice") { bySender(it).keys == setOf("bob@example.com") }
            assertEquals(0, report.folderSN)

            // A mail's swipe in the sender list: its Delete moves the mail to the trash.
            s.swipeRowAndCheckTheFill("Quarterly report", s.app.getString(R.string.read_toggle_label_unread))
            s.press(s.app.getString(R.string.delete))
            s.waitFor("the mail in the trash") { report.folderSN == 4 }
        }
    }
}
