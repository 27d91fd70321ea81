package com.navercorp.android.mail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ScreenControls
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.body.viewmodel.MailPreloadData
import mail.task.ReceiptStatus
import stubs.mailserver.MailServerStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The receipt list opened from the drawer's sent badge shows each sent mail with its
 * receiver and state; its recall button recalls a sent mail's unread copy (a copy read meanwhile is
 * refused, and the row then shows the read time), and on a reserved mail
 * cancels the reservation (the mail goes back to the drafts); the list shows the result. On a
 * mail's detail, a receiver's recall recalls that receiver's copy only, the mail's the rest; the
 * mail opened there and closed leaves the detail and the list as they were. A reservation cancel of
 * a mail that is not reserved shows the failure.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiptJobTest {
    companion object {
        private lateinit var session: SignedInApp

        @BeforeClass @JvmStatic
        fun startServers() { session = SignedInApp("me@naver.com") }

        @AfterClass @JvmStatic
        fun stopServers() = session.close()
    }

    private fun text(status: ReceiptStatus) = session.app.getString(status.stringRes)

    @Test
    fun theListShowsWhoReadAndItsButtonRecallsOrCancelsTheReservation() {
        val mail = session.mail
        val bobsCopy = mail.deliver("bob@example.com", session.owner, "Now", "body")
        val sent = mail.deliver(session.owner, session.owner, "Now", "body", folderSN = 1).apply { copies["bob@example.com"] = bobsCopy.mailSN }
        val carolsCopy = mail.deliver("carol@example.com", session.owner, "Seen", "body").apply { read = true; readTime = System.currentTimeMillis() }
        mail.deliver(session.owner, session.owner, "Seen", "body", folderSN = 1).apply { copies["carol@example.com"] = carolsCopy.mailSN }
        val reserved = mail.deliver(session.owner, session.owner, "Later", "body", folderSN = 1)
            .apply { this.reserved = true; copies["dan@example.com"] = 0 }
        val erinsCopy = mail.deliver("erin@example.com", session.owner, "Opened", "body")
        mail.deliver(session.owner, session.owner, "Opened", "body", folderSN = 1).apply { copies["erin@example.com"] = erinsCopy.mailSN }
        session.onWifi()
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            session.waitFor("the folders stored") { mail.requests.any { it.first == "/json/list/preview" } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            // The list's menu icon opens the drawer; the sent folder's badge opens the receipt list.
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(activity.getString(R.string.list_title_menu)))
            ScreenControls.tap(activity, "the sent folder's receipt badge", ScreenControls.says(activity.getString(ResourceIds.StringIds.lnb_sent_subtitle)))
            // Who got each mail, and whether they read it.
            ScreenControls.frames("the receipt list") {
                ScreenControls.texts(activity).containsAll(listOf("Now", "Seen", "Later", "Opened", "bob@example.com", "carol@example.com", text(ReceiptStatus.NotRead), text(ReceiptStatus.ReservedSend)))
            }
            assertFalse(text(ReceiptStatus.Unknown) in ScreenControls.texts(activity))

            // The recall button of the read mail is not shown; that of the unread one recalls its copy.
            fun recallButton(subject: String): (SemanticsNode) -> Boolean = {
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(subject) == true && it.config.getOrNull(SemanticsActions.OnClick) != null
            }
            assertTrue(ScreenControls.nodes(activity).none(recallButton("Seen")))
            assertTrue(ScreenControls.nodes(activity).any(recallButton("Now")) && ScreenControls.nodes(activity).any(recallButton("Later")))
            // A row's button, then its sheet's confirm; the row shows what became of the mail.
            fun recall(subject: String) {
                ScreenControls.tap(activity, "the recall button of '$subject'", recallButton(subject))
                ScreenControls.tap(activity, "the sheet's confirm", ScreenControls.says(activity.getString(R.string.confirm_cancel_send)))
            }
            fun statusOf(subject: String) = ScreenControls.texts(activity).let { it.getOrNull(it.indexOf(subject) - 1) }
            recall("Now")
            ScreenControls.frames("the recalled state on the list") { statusOf("Now") == text(ReceiptStatus.CancelSend) }
            assertFalse(bobsCopy.mailSN in mail.mailbox("bob@example.com").mails)
            assertEquals(1, sent.folderSN)

            // The reserved mail's cancel takes it back to the drafts, off the list.
            recall("Later")
            ScreenControls.frames("the reservation cancelled") { "Later" !in ScreenControls.texts(activity) }
            assertEquals(3, reserved.folderSN)
            assertFalse(reserved.reserved)
            assertTrue(mail.requests.none { it.first == "/json/readReceipt/reserve/cancel" && it.second["sentMailSN"] == listOf(sent.mailSN.toString()) })

            // Erin reads her copy after the list showed it unread: the recall is refused, and the row shows when she read it.
            assertTrue(ScreenControls.nodes(activity).any(recallButton("Opened")))
            erinsCopy.apply { read = true; readTime = System.currentTimeMillis() }
            recall("Opened")
            ScreenControls.frames("the refusal shown") { text(ReceiptStatus.FailToCancelSend) in ScreenControls.texts(activity) }
            ScreenControls.frames("the read time on the row") {
                statusOf("Opened") == DateUtils.formatDate(activity, erinsCopy.readTime / 1000, true).first && ScreenControls.nodes(activity).none(recallButton("Opened"))
            }
        }
    }

    @Test
    fun aRowOpensItsDetailWithTheMailAndEachReceiverOnScreen() {
        val mail = session.mail
        val bobsCopy = mail.deliver("bob@example.com", session.owner, "Team", "body").apply { read = true; readTime = System.currentTimeMillis() }
        val carolsCopy = mail.deliver("carol@example.com", session.owner, "Team", "body")
        mail.deliver(session.owner, session.owner, "Team", "body", folderSN = 1)
            .apply { copies["bob@example.com"] = bobsCopy.mailSN; copies["carol@example.com"] = carolsCopy.mailSN }
        val earlier = mail.requests.size
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            session.waitFor("the folders stored") { mail.requests.drop(earlier).any { it.first == "/json/list/preview" } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(activity.getString(R.string.list_title_menu)))
            ScreenControls.tap(activity, "the sent folder's receipt badge", ScreenControls.says(activity.getString(ResourceIds.StringIds.lnb_sent_subtitle)))
            ScreenControls.tap(activity, "the mail's row") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Team" } }
            // The detail page: the mail's subject, sent time and recall button, and both receivers, each inside the window.
            val sent = activity.getString(R.string.sent_time) + " : "
            val height = activity.window.decorView.height
            fun shown(what: (SemanticsNode) -> Boolean) = ScreenControls.nodes(activity).any { what(it) && !it.boundsInWindow.isEmpty && it.boundsInWindow.bottom <= height }
            fun text(matches: (String) -> Boolean): (SemanticsNode) -> Boolean = { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) } }
            ScreenControls.frames("the detail page") {
                listOf("Team", "bob@example.com", "carol@example.com").all { word -> shown(text { it == word }) } && shown(text { it.startsWith(sent) }) &&
                    shown { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Team") == true && it.config.getOrNull(SemanticsActions.OnClick) != null }
            }
        }
    }

    /**
     * The sent mail (filed in a folder of the user's) opened from its detail and closed again: the detail still shows its sent
     * date and its receiver's state and recall; back on the list, the mail is still there, and so is the state and recall of
     * the newer mail next to it, which the reader read ahead.
     */
    @Test
    fun theDetailKeepsItsSentTimeAndReceiversOnceItsMailWasRead() {
        val mail = session.mail
        mail.ownerBox.folders[20] = MailServerStandIn.Folder(20, "Work", "U")
        val bobsCopy = mail.deliver("bob@example.com", session.owner, "Minutes", "body")
        val sent = mail.deliver(session.owner, session.owner, "Minutes", "body", folderSN = 20, toList = listOf("bob@example.com"))
            .apply { read = true; copies["bob@example.com"] = bobsCopy.mailSN }
        val dansCopy = mail.deliver("dan@example.com", session.owner, "Budget", "body")
        val budget = mail.deliver(session.owner, session.owner, "Budget", "body", folderSN = 1, toList = listOf("dan@example.com")).apply { copies["dan@example.com"] = dansCopy.mailSN }
        val earlier = mail.requests.size
        session.onWifi()
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            session.waitFor("the folders stored") { mail.requests.drop(earlier).any { it.first == "/json/list/preview" } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(activity.getString(R.string.list_title_menu)))
            ScreenControls.tap(activity, "the sent folder's receipt badge", ScreenControls.says(activity.getString(ResourceIds.StringIds.lnb_sent_subtitle)))
            // The newer mail's row: dan, his state, the recall button, the subject.
            val budgetsRow = listOf("dan@example.com", text(ReceiptStatus.NotRead), activity.getString(R.string.cancel_send), "Budget")
            ScreenControls.frames("the newer mail's row") { budgetsRow in ScreenControls.texts(activity).windowed(4) }
            // The subject's text (the recall button carries it as its description).
            val subject: (SemanticsNode) -> Boolean = { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Minutes" } }
            ScreenControls.tap(activity, "the mail's row", subject)
            // The sent line's date (the day as the device writes it) and bob's row: his state, then his recall button.
            val day = android.text.format.DateUtils.formatDateTime(activity, sent.receivedTime, android.text.format.DateUtils.FORMAT_SHOW_DATE or
                android.text.format.DateUtils.FORMAT_SHOW_YEAR or android.text.format.DateUtils.FORMAT_NUMERIC_DATE)
            val detail = listOf(activity.getString(R.string.sent_time) + " : " + day, "bob@example.com", text(ReceiptStatus.NotRead), activity.getString(R.string.cancel_send))
            fun showsTheDetail() = ScreenControls.texts(activity).let { texts -> texts.any { it.startsWith(detail[0]) } && detail.drop(1) in texts.windowed(3) }
            ScreenControls.frames("the detail's sent date and bob's row", done = ::showsTheDetail)
            // The detail opens its mail by the mail's place in the receipt list, which the detail collects afresh and which is empty
            // until its page has loaded (the rows shown come from their own query): a tap before then is answered "try again later".
            session.items(session.viewModel<MainViewModel>().receiptMailListState, "the receipt list under the detail") { list -> list.any { it.mailSN == sent.mailSN } }
            ScreenControls.tap(activity, "the detail's mail row", subject)
            ScreenControls.frames("the mail read, its recipients shown") { activity.getString(R.string.read_label_to) in ScreenControls.texts(activity) }
            val body = session.viewModel<BodyViewModel>()
            session.waitFor("the newer mail read ahead") {
                listOf(body.prevPreloadMailData.value, body.nextPreloadMailData.value).any { it?.mailID?.mailSN == budget.mailSN && it?.loadingState == MailPreloadData.LoadingState.Loaded }
            }
            activity.onBackPressedDispatcher.onBackPressed()
            ScreenControls.frames("the detail again, its sent date and bob's row unchanged") { showsTheDetail() && activity.getString(R.string.read_label_to) !in ScreenControls.texts(activity) }
            activity.onBackPressedDispatcher.onBackPressed()
            ScreenControls.frames("the list with the mail and the newer mail's row unchanged") { ScreenControls.texts(activity).let { "Minutes" in it && budgetsRow in it.windowed(4) } }
        }
    }

    @Test
    fun aReceiversRecallOnTheDetailRecallsOnlyTheirCopyAndTheMailsRecallsTheRest() {
        val mail = session.mail
        val bobsCopy = mail.deliver("bob@example.com", session.owner, "Pair", "body")
        val carolsCopy = mail.deliver("carol@example.com", session.owner, "Pair", "body")
        mail.deliver(session.owner, session.owner, "Pair", "body", folderSN = 1)
            .apply { copies["bob@example.com"] = bobsCopy.mailSN; copies["carol@example.com"] = carolsCopy.mailSN }
        val earlier = mail.requests.size
        session.onWifi()
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            session.waitFor("the folders stored") { mail.requests.drop(earlier).any { it.first == "/json/list/preview" } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(activity.getString(R.string.list_title_menu)))
            ScreenControls.tap(activity, "the sent folder's receipt badge", ScreenControls.says(activity.getString(ResourceIds.StringIds.lnb_sent_subtitle)))
            ScreenControls.tap(activity, "the mail's row") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Pair" } }
            // Each receiver's row: the name, its status, then its recall button.
            val recall = activity.getString(R.string.cancel_send)
            fun statusOf(receiver: String) = ScreenControls.texts(activity).let { it.getOrNull(it.indexOf(receiver) + 1) }
            ScreenControls.frames("both receivers unread") { listOf("bob@example.com", "carol@example.com").all { statusOf(it) == text(ReceiptStatus.NotRead) } }
            val carolsRecall = ScreenControls.nodes(activity).dropWhile { ScreenControls.says("carol@example.com")(it).not() }
                .first { ScreenControls.says(recall)(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }.id
            ScreenControls.tap(activity, "carol's recall button") { it.id == carolsRecall }
            ScreenControls.tap(activity, "the sheet's confirm", ScreenControls.says(activity.getString(R.string.confirm_cancel_send)))
            ScreenControls.frames("carol's row recalled") { statusOf("carol@example.com") == text(ReceiptStatus.CancelSend) }
            assertEquals(text(ReceiptStatus.NotRead), statusOf("bob@example.com"))
            assertFalse(carolsCopy.mailSN in mail.mailbox("carol@example.com").mails)
            assertTrue(bobsCopy.mailSN in mail.mailbox("bob@example.com").mails)

            // The mail's own recall button recalls the copies still unread: bob's.
            ScreenControls.tap(activity, "the mail's recall button") { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Pair") == true }
            ScreenControls.tap(activity, "the sheet's confirm", ScreenControls.says(activity.getString(R.string.confirm_cancel_send)))
            ScreenControls.frames("bob's row recalled") { statusOf("bob@example.com") == text(ReceiptStatus.CancelSend) }
            assertFalse(bobsCopy.mailSN in mail.mailbox("bob@example.com").mails)
        }
    }

    /**
     * The one mail with a receipt, a reserved one, cancelled from its detail: the toast tells it, the
     * stand-in takes it back to the drafts, the open detail no longer shows it reserved nor its cancel,
     * and the list, back from the detail, no longer shows it.
     */
    @Test
    fun theLastReservationCancelledOnItsDetailLeavesTheList() {
        val mail = session.mail
        mail.ownerBox.mails.values.forEach { it.copies.clear() }
        val reserved = mail.deliver(session.owner, session.owner, "Soon", "body", folderSN = 1, toList = listOf("dan@example.com"))
            .apply { this.reserved = true; copies["dan@example.com"] = 0 }
        val earlier = mail.requests.size
        session.onWifi()
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            session.waitFor("the folders stored") { mail.requests.drop(earlier).any { it.first == "/json/list/preview" } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(activity.getString(R.string.list_title_menu)))
            ScreenControls.tap(activity, "the sent folder's receipt badge", ScreenControls.says(activity.getString(ResourceIds.StringIds.lnb_sent_subtitle)))
            ScreenControls.tap(activity, "the mail's row") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Soon" } }
            ScreenControls.frames("the detail") { "dan@example.com" in ScreenControls.texts(activity) }
            val toasts = ViewModelProvider(activity)[ToastViewModel::class.java]
            val cancelButton: (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Soon") == true }
            ScreenControls.tap(activity, "the mail's cancel button", cancelButton)
            ScreenControls.tap(activity, "the sheet's confirm", ScreenControls.says(activity.getString(R.string.confirm_cancel_send)))
            session.waitFor("the cancel's toast") { toasts.toast.value?.message == text(ReceiptStatus.CancelReservedSend) }
            assertEquals(3, reserved.folderSN)
            assertFalse(reserved.reserved)
            ScreenControls.frames("the open detail without the reservation or its cancel") {
                text(ReceiptStatus.ReservedSend) !in ScreenControls.texts(activity) && ScreenControls.nodes(activity).none(cancelButton)
            }
            activity.onBackPressedDispatcher.onBackPressed()
            ScreenControls.frames("the list without the mail") { ScreenControls.texts(activity).let { activity.getString(R.string.receipt_confirm) in it && "Soon" !in it } }
        }
    }

    /** The receipt list, opened from the drawer, shows no Write button; a folder opened from the drawer after it does. */
    @Test
    fun theReceiptListHasNoWriteButtonAndTheFolderOpenedAfterItHas() {
        val mail = session.mail
        val annsCopy = mail.deliver("ann@example.com", session.owner, "Memo", "body")
        mail.deliver(session.owner, session.owner, "Memo", "body", folderSN = 1).apply { copies["ann@example.com"] = annsCopy.mailSN }
        val earlier = mail.requests.size
        session.onWifi()
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            session.waitFor("the folders stored") { mail.requests.drop(earlier).any { it.first == "/json/list/preview" } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            val menu = activity.getString(R.string.list_title_menu)
            val write = activity.getString(R.string.menu_write_new_mail)
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(menu))
            ScreenControls.tap(activity, "the sent folder's receipt badge", ScreenControls.says(activity.getString(ResourceIds.StringIds.lnb_sent_subtitle)))
            ScreenControls.frames("the receipt list, the drawer closed") { ScreenControls.texts(activity).let { "Memo" in it && "Log out" !in it } }
            session.idle()
            assertTrue("the Write button on the receipt list", ScreenControls.nodes(activity).none(ScreenControls.says(write)))
            ScreenControls.tap(activity, "the list's menu icon", ScreenControls.says(menu))
            ScreenControls.tap(activity, "the drawer's Inbox", ScreenControls.says("Inbox"))
            ScreenControls.frames("the inbox with its Write button") { "Read receipts" !in ScreenControls.texts(activity) && ScreenControls.nodes(activity).any(ScreenControls.says(write)) }
        }
    }

    @Test
    fun cancellingTheReservationOfAMailThatIsNotReservedFails() {
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            val model = ViewModelProvider(activity)[MainViewModel::class.java]
            val toasts = ViewModelProvider(activity)[ToastViewModel::class.java]
            val sent = session.mail.deliver(session.owner, session.owner, "Now", "body", folderSN = 1)

            scenario.onActivity { model.cancelSendingMail(it, toasts, sent.mailSN, ReceiptStatus.ReservedSend) }
            session.waitFor("the failure shown") { toasts.toast.value?.message == text(ReceiptStatus.FailToCancelSend) }
            assertEquals(1, sent.folderSN)
        }
    }
}
