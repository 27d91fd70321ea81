package com.navercorp.android.mail.ui

import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Delete: the list's delete (MainViewModel.deleteThread, as the list's onDelete calls it)
 * moves an inbox mail to the trash, and deletes a mail that is in the trash already for good; a
 * row of the list by time is its own mail, one of the list by conversation its whole thread.
 */
@RunWith(RobolectricTestRunner::class)
class MailListDeleteJobTest {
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

    @Test
    fun deleteMovesToTheTrashAndDeletesFromTheTrashForGood() {
        val inbox = host.mail.deliver(host.owner, "kim@example.com", "Old offer", "1")
        val trashed = host.mail.deliver(host.owner, "lee@example.com", "Older offer", "2", folderSN = 4)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val main = activity.viewModel<MainViewModel>()
                val toasts = activity.viewModel<ToastViewModel>()
                val repository = activity.viewModel<BodyViewModel>().mailRepository
                // The list's rows as the list stores them: each mail with its thread.
                fun stored(folderSN: Int, mailSN: Int): MailID {
                    main.changeFolder(folderSN)
                    main.refreshMailList()
                    var id: MailID? = null
                    host.waitFor("mail $mailSN stored") {
                        id = runBlocking { repository.getMailData(mailSN, folderSN, false) }?.first?.threadId?.let { MailID(mailSN, folderSN, it) }
                        id != null
                    }
                    return id!!
                }

                main.deleteThread(activity, toasts, listOf(stored(0, inbox.mailSN)))
                host.waitFor("the inbox mail in the trash") { inbox.folderSN == 4 }

                main.deleteThread(activity, toasts, listOf(stored(4, trashed.mailSN)))
                host.waitFor("the trashed mail deleted") { trashed.mailSN !in host.mail.ownerBox.mails }
                assertEquals(4, inbox.folderSN)
            }
        }
    }

    /**
     * In the list by time, the bar's delete of a long-pressed mail whose reply stands in the same
     * thread, then the toast's Undo: that mail goes to the trash and comes back, the reply stays.
     */
    @Test
    fun undoOfADeleteBringsTheMailBack() {
        val offer = host.mail.deliver(host.owner, "park@example.com", "Newest offer", "3")
        Thread.sleep(1100) // the list keeps times in seconds
        val reply = host.mail.deliver(host.owner, "kim@example.com", "Re: Newest offer", "4")
        host.onWifi()
        host.launch().use {
            host.longPressRow("Newest offer")
            host.pressEditBar(1)
            host.waitFor("the mail in the trash") { offer.folderSN == 4 && "Newest offer" !in screenTexts() }
            assertEquals(0, reply.folderSN)
            host.waitForText("Re: Newest offer")
            host.press(host.app.getString(com.navercorp.android.mail.R.string.undo))
            host.waitFor("the mail back in the inbox") { offer.folderSN == 0 && "Newest offer" in screenTexts() }
            assertEquals(0, reply.folderSN)
        }
    }

    /**
     * In All mail (the drawer's), the bar's delete of a lone mail, then the toast's Undo: the row
     * comes back as it was, with no conversation count (it showed 2 when the Undo raised the count
     * of the trashed row, which the list's refresh after the delete had stored again).
     */
    @Test
    fun aLoneMailDeletedInAllMailComesBackByUndoAsItWas() {
        val lone = host.mail.deliver(host.owner, "seo@example.com", "Lone lantern", "Soon")
        host.onWifi()
        host.launch().use {
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            host.press(host.app.getString(com.navercorp.android.mail.R.string.list_title_menu))
            host.press("All mail")
            host.waitForText("Lone lantern")
            val row = screenNodes().first { "Lone lantern" in it.words() }.words()
            host.longPressRow("Lone lantern")
            host.pressEditBar(1)
            host.waitFor("the mail in the trash") { lone.folderSN == 4 && "Lone lantern" !in screenTexts() }
            host.press(host.app.getString(com.navercorp.android.mail.R.string.undo))
            host.waitFor("the mail back in All mail") { lone.folderSN == 0 && "Lone lantern" in screenTexts() }
            Thread.sleep(1000) // the Undo's counts stored, as a user sees the row a moment later
            host.idle()
            assertEquals(row, screenNodes().first { "Lone lantern" in it.words() }.words())
        }
    }

    /**
     * Offline (Robolectric's network has no capabilities), the bar's delete of a long-pressed mail
     * is refused: its toast says the network is not available, and the mail stays in the inbox.
     */
    @Test
    fun offlineTheBarsDeleteSaysTheNetworkIsNotAvailable() {
        val mail = host.mail.deliver(host.owner, "yoon@example.com", "Offline notice", "7")
        host.launch().use {
            host.longPressRow("Offline notice")
            host.pressEditBar(1)
            host.waitFor("the toast saying the network is not available") { screenTexts().any { "network is not available" in it } }
            assertEquals(0, mail.folderSN)
        }
    }

    /**
     * In the list by conversation (picked in the sort sheet), the bar's delete of a long-pressed
     * conversation of two mails, then the toast's Undo: both mails go to the trash and come back,
     * the row as before the delete (its count, its swipe's Read), and its swipe's Delete moves both again;
     * the title counts the unread conversations before the delete and after the Undo.
     */
    @Test
    fun aConversationsDeleteAndUndoMoveAllItsMails() {
        val first = host.mail.deliver(host.owner, "choi@example.com", "Choir practice moved", "5")
        Thread.sleep(1100) // the list keeps times in seconds
        val reply = host.mail.deliver(host.owner, "han@example.com", "Re: Choir practice moved", "6")
        host.onWifi()
        host.launch().use {
            host.pickTheConversationOrder()
            // In this order the title counts the inbox's unread conversations, not its unread mails.
            // One row for the thread, with its count once the server's conversation list is stored.
            host.waitFor("the thread's row with its count") {
                "Choir practice moved" !in screenTexts() && screenNodes().any { it.words().containsAll(listOf("Re: Choir practice moved", "2")) } && host.titleCountsUnreadThreads()
            }
            host.longPressRow("Re: Choir practice moved")
            host.pressEditBar(1)
            host.waitFor("both mails in the trash") { first.folderSN == 4 && reply.folderSN == 4 && "Re: Choir practice moved" !in screenTexts() }
            host.press(host.app.getString(com.navercorp.android.mail.R.string.undo))
            host.waitFor("both mails back in the inbox, the row with its count, the title counting unread conversations") {
                first.folderSN == 0 && reply.folderSN == 0 && screenNodes().any { it.words().containsAll(listOf("Re: Choir practice moved", "2")) } && host.titleCountsUnreadThreads()
            }
            // As before the delete: the swipe offers Read (both mails unread), and its Delete moves both mails.
            host.swipeRowLeft("Re: Choir practice moved")
            host.waitForText(host.app.getString(com.navercorp.android.mail.R.string.swipe_toggle_button_unread))
            host.press(host.app.getString(com.navercorp.android.mail.R.string.swipe_action_button))
            host.waitFor("both mails in the trash again") { first.folderSN == 4 && reply.folderSN == 4 }
        }
    }
}
