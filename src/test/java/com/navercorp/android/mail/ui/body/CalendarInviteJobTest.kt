package com.navercorp.android.mail.ui.body

import androidx.navigation.NavHostController
import app.login.status.ResponseStatus
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * Job 8: a calendar invitation opened in the reader shows its invitation box (place, state), and
 * its accept / tentative / reject buttons answer it on the mail server, which sends the answer to
 * the organiser; an invitation whose time is past reads as expired and its reply fails.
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

    /** Opens [mail] from the inbox as the list tap does and waits for its invitation box. */
    private fun open(activity: MainActivity, mail: MailServerStandIn.Mail): BodyViewModel {
        val body = activity.viewModel<BodyViewModel>()
        val translate = activity.viewModel<TranslateViewModel>()
        val actions = NavigationActions(NavHostController(activity), null, activity.viewModel<CategoryViewModel>(), activity.viewModel<MainViewModel>())
        // The inbox list as a pull-to-refresh loads it (its mails stored).
        activity.viewModel<MainViewModel>().refreshMailList()
        host.waitFor("the inbox list") { runBlocking { body.mailRepository.getMailData(mail.mailSN, 0, false) } != null }
        body.updateMailList(listOf(MailID(mail.mailSN, mail.folderSN, null)), 0, MailBoxType.Inbox, mail.mailSN, translate, actions)
        host.waitFor("the invitation") { body.calendarInfoUiTask.value != null }
        return body
    }

    @Test
    fun invitationIsAcceptedHeldAndRejected() {
        val now = System.currentTimeMillis() / 1000
        val mail = invitation("Planning", now + 3600, now + 7200)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                val toast = activity.viewModel<ToastViewModel>()
                assertEquals("Room 3", body.calendarInfoUiTask.value!!.place)
                assertEquals(ResponseStatus.wait, body.calendarInfoUiTask.value!!.status)

                body.acceptCalendar(activity, mail.mailSN, toast)
                host.waitFor("accepted") { mail.invite!!.status == "accept" && body.calendarInfoUiTask.value!!.status == ResponseStatus.accept }
                assertEquals(activity.getString(R.string.calendar_accept_success), toast.toast.value?.message)
                assertTrue(host.mail.mailbox("park@example.com").mails.values.any { it.subject == "Accept: Planning" })

                body.tentativeCalendar(activity, mail.mailSN, toast)
                host.waitFor("held") { mail.invite!!.status == "tentative" && body.calendarInfoUiTask.value!!.status == ResponseStatus.tentative }

                body.rejectCalendar(activity, mail.mailSN, toast)
                host.waitFor("rejected") { mail.invite!!.status == "reject" && body.calendarInfoUiTask.value!!.status == ResponseStatus.reject }
                assertEquals(activity.getString(R.string.calendar_reject_success), toast.toast.value?.message)
            }
        }
    }

    @Test
    fun pastInvitationReadsExpiredAndItsReplyFails() {
        val now = System.currentTimeMillis() / 1000
        val mail = invitation("Last week", now - 7200, now - 3600)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                val toast = activity.viewModel<ToastViewModel>()
                assertEquals(ResponseStatus.expire, body.calendarInfoUiTask.value!!.status)

                body.acceptCalendar(activity, mail.mailSN, toast)
                host.waitFor("the failure notice") { toast.toast.value?.message == activity.getString(R.string.calendar_accept_failed) }
                assertEquals("wait", mail.invite!!.status)
                assertEquals(ResponseStatus.expire, body.calendarInfoUiTask.value!!.status)
            }
        }
    }
}
