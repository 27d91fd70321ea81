package com.navercorp.android.mail.ui

import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.mail.AppSession
import mail.task.ReceiptStatus
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        private lateinit var session: AppSession

        @BeforeClass @JvmStatic
        fun startServers() { session = AppSession() }

        @AfterClass @JvmStatic
        fun stopServers() = session.close()
    }

    private fun text(status: ReceiptStatus) = session.app.getString(status.stringRes)

    @Test
    fun cancellingAReservationTakesTheMailBackAndANotReservedMailFails() {
        session.login()
        session.launchMain().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            val model = ViewModelProvider(activity)[MainViewModel::class.java]
            val toasts = ViewModelProvider(activity)[ToastViewModel::class.java]
            val reserved = session.mailServer.deliver(session.address, session.address, "Later", "body", folderSN = 1)
                .apply { this.reserved = true; copies["bob@example.com"] = 0 }
            val sent = session.mailServer.deliver(session.address, session.address, "Now", "body", folderSN = 1)

            scenario.onActivity { model.cancelSendingMail(it, toasts, reserved.mailSN, ReceiptStatus.ReservedSend) }
            assertTrue(session.idleUntil { reserved.folderSN == 3 && toasts.toast.value?.message == text(ReceiptStatus.CancelReservedSend) })
            assertEquals(false, reserved.reserved)

            scenario.onActivity { model.cancelSendingMail(it, toasts, sent.mailSN, ReceiptStatus.ReservedSend) }
            assertTrue(session.idleUntil { toasts.toast.value?.message == text(ReceiptStatus.FailToCancelSend) })
            assertEquals(1, sent.folderSN)
        }
    }
}
