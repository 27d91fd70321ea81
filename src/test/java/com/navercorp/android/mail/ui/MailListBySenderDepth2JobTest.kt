package com.navercorp.android.mail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import mail.task.SortOrder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 5 in a sender's second-level list (the list by sender, a sender's title): a long-press selects
 * its row and the edit bar's delete moves that mail to the trash; its spam action's "Block" blocks
 * the sender. A class of its own: the touch mode and Wi-Fi it sets stay for the JVM's later tests.
 */
@RunWith(RobolectricTestRunner::class)
class MailListBySenderDepth2JobTest {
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

    /**
     * Each test starts with an empty mailbox on the server (the app's storage is new each test),
     * on Wi-Fi, in touch mode (the sheets' first focus).
     */
    @Before
    fun emptyTheMailbox() {
        s.mail.ownerBox.mails.clear()
        s.onWifi()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    }

    /** Opens [sender]'s second-level list from the list by sender (its title shows "/ 2", its two mails). */
    private fun openSendersList(main: MainViewModel, sender: String) {
        main.setOrderType(SortOrder.Sender)
        s.act("$sender's title", SemanticsActions.OnClick) { "/ 2" in it.words() }
        s.waitFor("$sender's second-level list") { "/ 2" !in screenTexts() }
    }

    /** The delete keeps the sender's unread count in the title (0 here), not the inbox's (1), through the list's refresh after it. */
    @Test
    fun aLongPressedRowOfTheSendersListIsDeletedByTheBar() {
        val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        val budget = s.mail.deliver(s.owner, "alice@example.com", "Budget", "3").apply { read = true }
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            s.waitForText("Budget")
            openSendersList(main, "alice")
            s.longPressRow("Lunch on Friday")
            assertEquals(listOf(lunch.mailSN), main.selectedMails.value.map { it.mailSN })
            s.press(s.app.getString(R.string.menu_delete))
            s.waitFor("the mail in the trash") { lunch.folderSN == 4 }
            assertEquals(0, budget.folderSN)
            // The list refreshes once the toast with its Undo is up.
            s.waitForText(s.app.getString(R.string.undo))
            val end = System.currentTimeMillis() + 1500
            s.waitFor("1.5 s with alice's unread count") { assertEquals(0, main.folderUnreadCount.value); System.currentTimeMillis() > end }
        }
    }

    /** The spam action's dialog, "Block": the mail goes to spam and the sender's next mail is refused. */
    @Test
    fun theBlockOfTheSpamDialogRefusesTheSendersNextMail() {
        val sale = s.mail.deliver(s.owner, "promo@example.com", "Big sale", "1")
        s.mail.deliver(s.owner, "promo@example.com", "Bigger sale", "2")
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            s.waitForText("Bigger sale")
            openSendersList(main, "promo")
            s.longPressRow("Big sale")
            s.press(s.app.getString(R.string.menu_block_spam))
            s.press(s.app.getString(R.string.button_spam_block))
            s.waitFor("the mail in spam") { sale.folderSN == 5 }
            val next = s.mail.deliver(s.owner, "promo@example.com", "Biggest sale", "3")
            assertFalse(next.mailSN in s.mail.ownerBox.mails)
        }
    }
}
