package com.navercorp.android.mail.ui.body

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import app.login.status.ResponseStatus
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.theme.lightColorScheme
import com.navercorp.android.mail.viewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * A calendar invitation tapped in the inbox list shows its invitation box (place, state) on
 * the read screen, and the box's accept / tentative / reject buttons answer it on the mail server,
 * which sends the answer to the organiser, and the box shows the answer given (its button pressed
 * again sends nothing); an invitation whose time is past reads as expired, its
 * buttons answer nothing and its reply fails.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarInviteJobTest {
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

    private fun invitation(subject: String, start: Long, end: Long): MailServerStandIn.Mail =
        host.mail.deliver(host.owner, "park@example.com", subject, "<p>agenda</p>").also {
            it.invite = MailServerStandIn.Invite(start, end, "Room 3", "park@example.com")
        }

    /** Taps [mail]'s row in the inbox list and waits for its invitation box on the read screen. */
    private fun open(mail: MailServerStandIn.Mail): BodyViewModel {
        val body = ReadScreen.open(host, mail.subject)
        host.waitFor("the invitation box") { body.calendarInfoUiTask.value != null && "Room 3" in ReadScreen.texts() }
        return body
    }

    @Test
    fun invitationIsAcceptedHeldAndRejected() {
        val now = System.currentTimeMillis() / 1000
        val mail = invitation("Planning", now + 3600, now + 7200)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(mail)
                val toast = activity.viewModel<ToastViewModel>()
                assertEquals(ResponseStatus.wait, body.calendarInfoUiTask.value!!.status)

                ReadScreen.tap(host, "accept", ReadScreen.text(activity.getString(R.string.calendar_invite_accept)))
                host.waitFor("accepted") { mail.invite!!.status == "accept" && body.calendarInfoUiTask.value!!.status == ResponseStatus.accept }
                assertEquals(activity.getString(R.string.calendar_accept_success), toast.toast.value?.message)
                assertTrue(host.mail.mailbox("park@example.com").mails.values.any { it.subject == "Accept: Planning" })
                // The box shows the answer: its Accept is now the chosen one, and a second tap sends nothing.
                ReadScreen.tap(host, "accept again", ReadScreen.text(activity.getString(R.string.calendar_invite_accept)))
                // Its word is drawn in a colour that reads on the button's accent fill.
                val word = mutableListOf<TextLayoutResult>()
                ReadScreen.nodes().last(ReadScreen.text(activity.getString(R.string.calendar_invite_accept)))
                    .config[SemanticsActions.GetTextLayoutResult].action!!.invoke(word)
                assertNotEquals(lightColorScheme().accent, word.single().layoutInput.style.color)

                ReadScreen.tap(host, "tentative", ReadScreen.text(activity.getString(R.string.calendar_invite_tentative)))
                host.waitFor("held") { mail.invite!!.status == "tentative" && body.calendarInfoUiTask.value!!.status == ResponseStatus.tentative }

                ReadScreen.tap(host, "reject", ReadScreen.text(activity.getString(R.string.calendar_invite_reject)))
                host.waitFor("rejected") { mail.invite!!.status == "reject" && body.calendarInfoUiTask.value!!.status == ResponseStatus.reject }
                assertEquals(activity.getString(R.string.calendar_reject_success), toast.toast.value?.message)
                assertEquals(1, host.mail.mailbox("park@example.com").mails.values.count { it.subject == "Accept: Planning" })
            }
        }
    }

    @Test
    fun pastInvitationReadsExpiredAndItsReplyFails() {
        val now = System.currentTimeMillis() / 1000
        val mail = invitation("Last week", now - 7200, now - 3600)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(mail)
                val toast = activity.viewModel<ToastViewModel>()
                assertEquals(ResponseStatus.expire, body.calendarInfoUiTask.value!!.status)
                // Its buttons are disabled: a tap answers nothing.
                ReadScreen.tap(host, "accept", ReadScreen.text(activity.getString(R.string.calendar_invite_accept)))
                assertTrue(host.mail.requests.none { it.first == "/json/schedule/reply" })

                body.acceptCalendar(activity, mail.mailSN, toast)
                host.waitFor("the failure notice") { toast.toast.value?.message == activity.getString(R.string.calendar_accept_failed) }
                assertEquals("wait", mail.invite!!.status)
                assertEquals(ResponseStatus.expire, body.calendarInfoUiTask.value!!.status)
            }
        }
    }
}
