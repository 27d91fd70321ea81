package com.navercorp.android.mail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.body.ReadScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In a sender's second-level list (the list by sender, a sender's title): a long-press selects
 * its row and the edit bar's delete moves that mail to the trash (in the trash, its "Delete
 * permanently" deletes it for good); its spam action's "Block" blocks the sender. A class of its own: the touch mode and Wi-Fi it sets stay for the JVM's later tests.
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

    /** Opens [sender]'s second-level list from the list by sender, picked in the sort sheet, after [first] there (its title shows "/ 2", its two mails). */
    private fun openSendersList(sender: String, first: () -> Unit = {}) {
        s.press(s.app.getString(R.string.sort_time))
        s.press(s.app.getString(R.string.sort_sender))
        first()
        s.act("$sender's title", SemanticsActions.OnClick) { "/ 2" in it.words() }
        s.waitFor("$sender's second-level list") { "/ 2" !in screenTexts() }
    }

    /** Opens folder [name] from the drawer, its list scrolled through to it (it composes only its visible rows). */
    private fun openFolder(name: String) {
        s.press(s.app.getString(R.string.list_title_menu))
        s.scrollDrawerTo(name)
        s.press(name)
    }

    /** A sender's list in the trash keeps its mails through the server's answer, and its bar's "Delete permanently" deletes the one pressed. */
    @Test
    fun aSendersListInTheTrashKeepsItsMailsToDeleteForGood() {
        val coupon = s.mail.deliver(s.owner, "shop@example.com", "Old coupon", "1", folderSN = 4)
        s.mail.deliver(s.owner, "shop@example.com", "Older coupon", "2", folderSN = 4)
        s.launch().use {
            openFolder("Trash")
            s.waitForText("Old coupon")
            openSendersList("shop")
            val coupons = listOf("Old coupon", "Older coupon")
            s.waitFor("shop's two mails") { screenTexts().containsAll(coupons) }
            // The server's answer for the list comes after its stored rows show; they stay.
            val end = System.currentTimeMillis() + 1500
            s.waitFor("1.5 s with shop's two mails") { assertTrue("on screen: ${screenTexts()}", screenTexts().containsAll(coupons)); System.currentTimeMillis() > end }
            s.longPressRow("Old coupon")
            s.press(s.app.getString(R.string.menu_delete_permanently))
            s.press(s.app.getString(R.string.dialog_confirm))
            s.waitFor("the mail deleted for good") { coupon.mailSN !in s.mail.ownerBox.mails }
        }
    }

    /** The delete keeps the sender's unread count in the title (0 here), not the inbox's (1), through the list's refresh after it; back on the list by sender, the title's count is the inbox's (1) again. */
    @Test
    fun aLongPressedRowOfTheSendersListIsDeletedByTheBar() {
        val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        val budget = s.mail.deliver(s.owner, "alice@example.com", "Budget", "3").apply { read = true }
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            s.waitForText("Budget")
            openSendersList("alice")
            s.longPressRow("Lunch on Friday")
            assertEquals(listOf(lunch.mailSN), main.selectedMails.value.map { it.mailSN })
            s.press(s.app.getString(R.string.menu_delete))
            s.waitFor("the mail in the trash") { lunch.folderSN == 4 }
            assertEquals(0, budget.folderSN)
            // The list refreshes once the toast with its Undo is up; the title's count, alice's stored row watched through Room, may turn 0 just after the toast.
            s.waitForText(s.app.getString(R.string.undo))
            s.waitFor("alice's unread count 0 in the title") { main.folderUnreadCount.value == 0 }
            val end = System.currentTimeMillis() + 1500
            s.waitFor("1.5 s with alice's unread count") { assertEquals(0, main.folderUnreadCount.value); System.currentTimeMillis() > end }
            s.press(s.app.getString(R.string.back_description))
            // The list by sender reloads its senders from the server; the title keeps the inbox's count.
            s.waitFor("the inbox by sender, its title's count 1") { screenTexts().let { "alice" in it && "bob" in it && ("Inbox" to "1") in it.zipWithNext() } }
        }
    }

    /** An unread mail opened from the sender's list lowers the title's count (the sender's) once the list shows again. */
    @Test
    fun anUnreadMailOpenedFromTheSendersListLowersTheTitlesCount() {
        val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "<p>1</p>")
        s.mail.deliver(s.owner, "alice@example.com", "Budget", "<p>3</p>")
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "<p>2</p>")
        s.launch().use {
            s.waitForText("Budget")
            openSendersList("alice")
            s.waitFor("alice's count 2 in the title") { ("alice" to "2") in screenTexts().zipWithNext() }
            val body = ReadScreen.open(s, "Lunch on Friday")
            s.waitFor("read on the server") { lunch.read }
            s.activity.onBackPressedDispatcher.onBackPressed()
            s.waitFor("alice's list, its title's count 1") { !body.showBody.value && ("alice" to "1") in screenTexts().zipWithNext() }
        }
    }

    /** In Spam, the bar's "Not spam" on one of a sender's two unread mails moves it to the inbox: the sender's title says 1, the Inbox's count one more. */
    @Test
    fun notSpamOnOneOfASendersMailsLowersTheTitleAndRaisesTheInbox() {
        val offer = s.mail.deliver(s.owner, "deals@example.com", "Spring offer", "1", folderSN = 5)
        s.mail.deliver(s.owner, "deals@example.com", "Summer offer", "2", folderSN = 5)
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "3")
        s.launch().use {
            s.waitFor("the inbox's count 1") { ("Inbox" to "1") in screenTexts().zipWithNext() }
            openFolder("Spam")
            s.waitForText("Summer offer")
            openSendersList("deals")
            s.waitFor("deals' count 2 in the title") { ("deals" to "2") in screenTexts().zipWithNext() }
            s.longPressRow("Spring offer")
            s.press(s.app.getString(R.string.menu_unblock_spam))
            s.press(s.app.getString(R.string.dialog_confirm))
            s.waitFor("the mail in the inbox") { offer.folderSN == 0 }
            s.waitFor("deals' count 1 in the title") { ("deals" to "1") in screenTexts().zipWithNext() }
            s.press(s.app.getString(R.string.back_description))
            openFolder("Inbox")
            s.waitFor("the Inbox count 2") { ("Inbox" to "2") in screenTexts().zipWithNext() }
        }
    }

    /**
     * A long-press in Spam's list by sender, then another sender's title: that sender's list opens
     * with nothing selected and no bar; long-pressed there, Back, and again, its "Not spam" moves
     * its own mail only.
     */
    @Test
    fun anotherSendersTitleAfterALongPressOpensItsListWithNothingSelected() {
        val kettle = s.mail.deliver(s.owner, "shop@example.com", "Your kettle coupon", "1", folderSN = 5)
        val train = s.mail.deliver(s.owner, "tickets@example.com", "Train tickets", "2", folderSN = 5)
        s.mail.deliver(s.owner, "tickets@example.com", "Concert tickets", "3", folderSN = 5)
        s.launch().use {
            openFolder("Spam")
            s.waitForText("Train tickets")
            openSendersList("tickets") { s.longPressRow("Your kettle coupon") }
            s.waitForText("Concert tickets")
            val editMode = listOf(R.string.select_all_label_unselected, R.string.menu_unblock_spam).map { s.app.getString(it) }
            assertTrue("on screen: ${screenTexts()}", editMode.none { it in screenTexts() })
            s.longPressRow("Train tickets")
            s.activity.onBackPressedDispatcher.onBackPressed()
            s.waitFor("tickets' list out of edit mode") { editMode.none { it in screenTexts() } }
            s.longPressRow("Train tickets")
            s.press(s.app.getString(R.string.menu_unblock_spam))
            s.press(s.app.getString(R.string.dialog_confirm))
            s.waitFor("the mail in the inbox") { train.folderSN == 0 }
            assertEquals(5, kettle.folderSN)
        }
    }

    /**
     * The spam action's dialog, "Block", over all of a sender's mails: they go to spam, the sender
     * leaves the inbox's list by sender and its next mail is refused.
     */
    @Test
    fun theBlockOfTheSpamDialogTakesTheSenderOffTheListAndRefusesItsNextMail() {
        val sale = s.mail.deliver(s.owner, "promo@example.com", "Big sale", "1")
        val bigger = s.mail.deliver(s.owner, "promo@example.com", "Bigger sale", "2")
        s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "3")
        s.launch().use {
            s.waitForText("Bigger sale")
            openSendersList("promo")
            s.longPressRow("Big sale")
            s.press(s.app.getString(R.string.select_all_label_unselected))
            s.press(s.app.getString(R.string.menu_block_spam))
            s.press(s.app.getString(R.string.button_spam_block))
            s.waitFor("the mails in spam") { sale.folderSN == 5 && bigger.folderSN == 5 }
            s.waitForText(s.app.getString(R.string.empty_mail_list_text))
            s.press(s.app.getString(R.string.back_description))
            s.waitFor("the inbox by sender without promo") { screenTexts().let { "bob" in it && "promo" !in it } }
            val next = s.mail.deliver(s.owner, "promo@example.com", "Biggest sale", "3")
            assertFalse(next.mailSN in s.mail.ownerBox.mails)
        }
    }
}
