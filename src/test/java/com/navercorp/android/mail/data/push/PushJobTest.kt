package com.navercorp.android.mail.data.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.google.firebase.messaging.RemoteMessage
import com.naver.nelo.sdk.android.AppLogger
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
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
 * stand-in; a notification's tap opens its mail even before the app has stored it.
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    companion object {
        private lateinit var session: SignedInApp

        @BeforeClass @JvmStatic
        fun startServers() { session = SignedInApp("me@naver.com") }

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
        session.launch().use { scenario ->
            lateinit var model: MainViewModel
            scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java] }
            session.waitFor("the inbox") { model.folderTypeState.value == 0 }
            val first = session.mail.deliver(session.owner, "bob@example.com", "Hi", "first body")
            val second = session.mail.deliver(session.owner, "carol@example.com", "Lunch", "second body")

            push(mapOf("badge" to "2", "mailsn" to "${second.mailSN}", "content" to "Lunch\ncarol@example.com\nsecond body"))
            session.waitFor("the pushed mail synced") { stored(model, second.mailSN) }
            val posted = notifications()
            assertTrue("no notification: ${posted.map { it.extras }}", posted.any {
                it.extras.getString("android.title") == "carol@example.com" && it.extras.getString("android.text") == "Lunch"
            })

            action(NotificationBroadcastReceiver.ACTION_READ, first.mailSN, "bob@example.com")
            session.waitFor("the read on the server") { first.read }
            action(NotificationBroadcastReceiver.ACTION_DELETE, second.mailSN, "carol@example.com")
            session.waitFor("the delete on the server") { second.folderSN == 4 }
            assertEquals(0, notifications().count { it.extras.getString("android.title") == "carol@example.com" })
        }
    }

    @Test
    fun aNotificationTapOpensAMailTheAppHasNotStored() {
        session.launch().close()
        val crashes = mutableListOf<Throwable>()
        AppLogger.setCrashCallback { crashes.add(it) }
        // Pushed while the app is closed (no list takes the sync broadcast), then deleted on the
        // server before the tap, so the app never stores it: the read shows its load error.
        val mail = session.mail.deliver(session.owner, "dan@example.com", "Plan", "plan body")
        push(mapOf("badge" to "1", "mailsn" to "${mail.mailSN}", "content" to "Plan\ndan@example.com\nplan body"))
        session.mail.ownerBox.mails.remove(mail.mailSN)
        val tap = notifications().first { it.extras.getString("android.title") == "dan@example.com" }.contentIntent
        ActivityScenario.launch<MainActivity>(shadowOf(tap).savedIntent).use { scenario ->
            lateinit var body: BodyViewModel
            scenario.onActivity { body = ViewModelProvider(it)[BodyViewModel::class.java] }
            session.waitFor("the tapped mail's load error") { body.bodyLoadingError.value }
            session.idle()
        }
        AppLogger.setCrashCallback(null)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
