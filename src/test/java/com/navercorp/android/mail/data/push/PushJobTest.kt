package com.navercorp.android.mail.data.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.messaging.RemoteMessage
import com.navercorp.android.mail.AppSession
import com.navercorp.android.mail.ui.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 15: a push message handed to the app's MailFirebaseMessagingService (the host's part) syncs
 * the new mail from the mail stand-in into the open list and posts its notification; the
 * notification's read and delete actions (NotificationBroadcastReceiver) change the mail on the
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    companion object {
        private lateinit var session: AppSession

        @BeforeClass @JvmStatic
        fun startServers() { session = AppSession() }

        @AfterClass @JvmStatic
        fun stopServers() = session.close()
    }

    private fun push(data: Map<String, String>) {
        val service = Robolectric.buildService(MailFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("to@push").setData(data).build())
        session.idle()
    }

    private fun notifications() =
        shadowOf(session.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun action(action: String, mailSN: Int, from: String) {
        val intent = Intent(session.app, NotificationBroadcastReceiver::class.java).setAction(action)
            .putExtra("destination_mail_sn", mailSN).putExtra("fromAddress", from)
        NotificationBroadcastReceiver().onReceive(session.app, intent)
    }

    private fun stored(model: MainViewModel, mailSN: Int): Boolean =
        runBlocking(Dispatchers.IO) { model.mailRepository.mailLocalDataSource.getMailData(mailSN) != null }

    @Test
    fun pushSyncsTheNewMailAndItsActionsChangeItOnTheServer() {
        session.login()
        session.launchMain().use { scenario ->
            lateinit var model: MainViewModel
            scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java] }
            assertTrue(session.idleUntil { model.folderTypeState.value == 0 })
            val first = session.mailServer.deliver(session.address, "bob@example.com", "Hi", "first body")
            val second = session.mailServer.deliver(session.address, "carol@example.com", "Lunch", "second body")

            push(mapOf("badge" to "2", "mailsn" to "${second.mailSN}", "content" to "Lunch\ncarol@example.com\nsecond body"))
            assertTrue("pushed mail not synced: ${session.mailServer.requests.map { it.first }}", session.idleUntil { stored(model, second.mailSN) })
            val posted = notifications()
            assertTrue("no notification: ${posted.map { it.extras }}", posted.any {
                it.extras.getString("android.title") == "carol@example.com" && it.extras.getString("android.text") == "Lunch"
            })

            action(NotificationBroadcastReceiver.ACTION_READ, first.mailSN, "bob@example.com")
            assertTrue("read action did not reach the server", session.idleUntil { first.read })
            action(NotificationBroadcastReceiver.ACTION_DELETE, second.mailSN, "carol@example.com")
            assertTrue("delete action did not reach the server", session.idleUntil { second.folderSN == 4 })
            assertEquals(0, notifications().count { it.extras.getString("android.title") == "carol@example.com" })
        }
    }
}
