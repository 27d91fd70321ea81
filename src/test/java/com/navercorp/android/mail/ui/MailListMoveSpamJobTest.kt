package com.navercorp.android.mail.ui

import com.navercorp.android.mail.data.model.MailID
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RobolectricTestRunner
import com.navercorp.android.mail.SignedInApp
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import stubs.mailserver.MailServerStandIn

/**
 * A move to a folder and its undo (the toast's button), and a spam report and its cancel, change the mail
 * server's mailbox and the inbox list shown; a move the server refuses leaves the mail where it was.
 */
@RunWith(RobolectricTestRunner::class)
class MailListMoveSpamJobTest {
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
    fun moveUndoAndSpamReportChangeTheServerAndTheList() {
        run {
            s.mail.ownerBox.folders[10] = MailServerStandIn.Folder(10, "Projects", "U", order = 10)
            val first = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
            val second = s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
            s.launch()
            val main = s.viewModel<MainViewModel>()
            val toasts = s.viewModel<ToastViewModel>()
            s.items(main.mailListState, "the inbox list") { it.size == 2 }
            fun shown() = s.items(main.mailListState).flatMap { it.mailItems }.map { it.mailSN }.toSet()

            main.moveMails(s.activity, toasts, 10, "Projects", listOf(MailID(first.mailSN, 0)), false, 0)
            s.waitFor("the move on the server and in the list") { first.folderSN == 10 && shown() == setOf(second.mailSN) }

            s.waitFor("the undo toast") { toasts.toast.value?.confirmBtnMessage != null }
            toasts.toast.value!!.onConfirm()
            s.waitFor("the undo on the server and in the list") { first.folderSN == 0 && shown() == setOf(first.mailSN, second.mailSN) }

            main.setMailsSpam(listOf(MailID(second.mailSN, 0)), true)
            s.waitFor("the spam report on the server and in the list") { second.folderSN == 5 && second.spam && shown() == setOf(first.mailSN) }

            main.setMailsSpam(listOf(MailID(second.mailSN, 5)), false)
            s.waitFor("the spam cancel on the server and in the list") { second.folderSN == 0 && !second.spam && shown() == setOf(first.mailSN, second.mailSN) }
        }
    }

    /**
     * The edit-mode bar's Move: the folder sheet (the folders a mail can go to) and its pick moves the long-pressed mail, and the toast's Undo brings it back;
     * then the bar's Spam, pressed on its centre (where the Write button stood over it), reports the mail.
     */
    @Test
    fun theBarsMoveItsUndoAndSpam() {
        s.mail.ownerBox.folders[11] = MailServerStandIn.Folder(11, "Receipts", "U", order = 11)
        val mail = s.mail.deliver(s.owner, "carol@example.com", "Train tickets", "3")
        s.onWifi()
        // The folder sheet opens as a dialog; in touch mode its drag handle takes no first focus (see the brief).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val moves = s.mail.requests.count { it.first == "/json/select/move" }
        s.launch().use {
            s.longPressRow("Train tickets")
            s.pressEditBar(2)
            // The sheet offers the folders a mail can go to: not the views over all mail, nor the drafts' box.
            s.waitForText("Receipts")
            assertTrue("the sheet shows ${screenTexts()}", screenTexts().none { it in listOf("All mail", "My mailing groups", "Draft") })
            s.press("Receipts")
            s.waitFor("the mail in Receipts") { mail.folderSN == 11 }
            s.press(s.app.getString(com.navercorp.android.mail.R.string.undo))
            s.waitFor("the mail back in the inbox") { mail.folderSN == 0 }
            // One move and one undo reach the server (the Undo ran twice before).
            s.idle()
            assertEquals(moves + 2, s.mail.requests.count { it.first == "/json/select/move" })
            s.longPressRow("Train tickets")
            s.pressEditBar(3)
            s.waitFor("the mail reported as spam") { mail.folderSN == 5 && mail.spam }
            // The other test here counts the inbox's mails.
            s.mail.ownerBox.mails.remove(mail.mailSN)
        }
    }

    /**
     * The bar's Move to a folder the server no longer holds (removed elsewhere after the list showed it): the server
     * refuses, the app goes on without a crash, and the mail stays in the inbox and on the list.
     */
    @Test
    fun theBarsMoveToAFolderTheServerNoLongerHoldsIsRefused() {
        s.mail.ownerBox.folders[7] = MailServerStandIn.Folder(7, "Old plans", "U", order = 7)
        val mail = s.mail.deliver(s.owner, "dora@example.com", "Bus pass", "9")
        s.onWifi()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val crashes = mutableListOf<Throwable>()
        com.naver.nelo.sdk.android.AppLogger.setCrashCallback { crashes.add(it) }
        try {
            s.launch().use {
                s.longPressRow("Bus pass")
                s.pressEditBar(2)
                s.waitForText("Old plans")
                // Removed while the sheet shows it (no folder list the app loads meanwhile leaves it out).
                s.mail.holdingAnswers {
                    s.mail.ownerBox.folders.remove(7)
                    s.press("Old plans")
                }
                val main = s.viewModel<MainViewModel>()
                s.waitFor("the refusal handled") { crashes.isNotEmpty() || main.actionResultFlow().value != null }
                assertEquals(emptyList<Throwable>(), crashes)
                assertEquals(0, mail.folderSN)
                s.waitForText("Bus pass")
                // The other tests here count the inbox's mails.
                s.mail.ownerBox.mails.remove(mail.mailSN)
            }
        } finally {
            com.naver.nelo.sdk.android.AppLogger.setCrashCallback(null)
        }
    }

    /**
     * In the list by conversation, the bar's Move of a conversation of two mails, and the toast's Undo, move both mails;
     * the title keeps counting unread conversations (another one stays in the inbox).
     */
    @Test
    fun aConversationsMoveAndUndoMoveAllItsMails() {
        s.mail.ownerBox.folders[12] = MailServerStandIn.Folder(12, "Choir", "U", order = 1)
        val first = s.mail.deliver(s.owner, "choi@example.com", "Choir practice moved", "5")
        Thread.sleep(1100) // the list keeps times in seconds
        val reply = s.mail.deliver(s.owner, "han@example.com", "Re: Choir practice moved", "6")
        val other = listOf("Bake sale", "Re: Bake sale").map { s.mail.deliver(s.owner, "oh@example.com", it, "7") }
        s.onWifi()
        s.launch().use {
            s.pickTheConversationOrder()
            s.waitFor("the thread's row with its count") { screenNodes().any { it.words().containsAll(listOf("Re: Choir practice moved", "2")) } }
            s.longPressRow("Re: Choir practice moved")
            s.pressEditBar(2)
            s.press("Choir")
            s.waitFor("both mails in Choir, the title counting unread conversations") { first.folderSN == 12 && reply.folderSN == 12 && s.titleCountsUnreadThreads() }
            s.press(s.app.getString(com.navercorp.android.mail.R.string.undo))
            s.waitFor("both mails back in the inbox, the title counting unread conversations") { first.folderSN == 0 && reply.folderSN == 0 && s.titleCountsUnreadThreads() }
            // The other test here counts the inbox's mails.
            (listOf(first, reply) + other).forEach { s.mail.ownerBox.mails.remove(it.mailSN) }
        }
    }

    /**
     * In Spam (from the drawer) a long-press shows Spam's bar: its Not spam takes the mail to the inbox and the title's
     * count follows, its Delete permanently deletes the next for good, its Move moves the last to the folder picked.
     */
    @Test
    fun spamsBarTakesOutOfSpamDeletesForGoodAndMoves() {
        s.mail.ownerBox.folders[13] = MailServerStandIn.Folder(13, "Coupons", "U", order = 13)
        val (won, pills, cruise) = listOf("You won 1000", "Cheap pills", "Free cruise").map { s.mail.deliver(s.owner, "spam@example.com", it, "8", folderSN = 5) }
        s.onWifi()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        s.launch().use {
            s.press(s.app.getString(com.navercorp.android.mail.R.string.list_title_menu))
            s.scrollDrawerTo("Spam")
            s.press("Spam")
            s.waitFor("Spam's count 3 in the title") { ("Spam" to "3") in screenTexts().zipWithNext() }
            s.longPressRow("You won 1000")
            s.pressEditBar(2, size = 3)
            s.waitFor("the mail in the inbox, Spam's count 2") { won.folderSN == 0 && !won.spam && ("Spam" to "2") in screenTexts().zipWithNext() }
            s.longPressRow("Cheap pills")
            s.pressEditBar(0, size = 3)
            s.waitFor("the mail deleted for good") { pills.mailSN !in s.mail.ownerBox.mails }
            s.longPressRow("Free cruise")
            s.pressEditBar(1, size = 3)
            s.press("Coupons")
            s.waitFor("the mail in Coupons") { cruise.folderSN == 13 }
            // The other test here counts the inbox's mails.
            listOf(won, cruise).forEach { s.mail.ownerBox.mails.remove(it.mailSN) }
        }
    }
}
