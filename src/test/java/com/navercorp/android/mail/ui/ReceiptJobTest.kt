package com.navercorp.android.mail.ui

import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.mail.SignedInApp
import mail.task.ReceiptStatus
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 13: cancelling a reserved mail from the receipt list (MainViewModel.cancelSendingMail)
 * takes it back on the mail stand-in and shows the result; a mail that is not reserved shows the
 * failure.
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
    fun cancellingAReservationTakesTheMailBackAndANotReservedMailFails() {
        session.launch().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            val model = ViewModelProvider(activity)[MainViewModel::class.java]
            val toasts = ViewModelProvider(activity)[ToastViewModel::class.java]
            val reserved = session.mail.deliver(session.owner, session.owner, "Later", "body", folderSN = 1)
                .apply { this.reserved = true; copies["bob@example.com"] = 0 }
            val sent = session.mail.deliver(session.owner, session.owner, "Now", "body", folderSN = 1)

            scenario.onActivity { model.cancelSendingMail(it, toasts, reserved.mailSN, ReceiptStatus.ReservedSend) }
            session.waitFor("the reservation cancelled") { reserved.folderSN == 3 && toasts.toast.value?.message == text(ReceiptStatus.CancelReservedSend) }
            assertEquals(false, reserved.reserved)

            scenario.onActivity { model.cancelSendingMail(it, toasts, sent.mailSN, ReceiptStatus.ReservedSend) }
            session.waitFor("the failure shown") { toasts.toast.value?.message == text(ReceiptStatus.FailToCancelSend) }
            assertEquals(1, sent.folderSN)
        }
    }
}
