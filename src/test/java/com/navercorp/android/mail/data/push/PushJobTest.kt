package com.navercorp.android.mail.data.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.RemoteMessage
import com.naver.nelo.sdk.android.AppLogger
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.body.ReadScreen
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.screenNodes
import com.navercorp.android.mail.ui.screenTexts
import com.navercorp.android.mail.ui.press
import com.navercorp.android.mail.ui.waitForText
import com.navercorp.android.mail.ui.words
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import stubs.mailserver.MailServerStandIn.Attachment

/**
 * A push message handed to the app's MailFirebaseMessagingService (the host's part) syncs
 * the new mail from the mail stand-in into the open list and posts its notification; the
 * notification's read and delete actions (NotificationBroadcastReceiver) change the mail on the
 * stand-in, the inbox's unread count in the list's title and the counts of the list by sender and
 * by conversation; a notification's tap opens its mail
 * even before the app has stored it, with an inbox mail's menu whose reply answers the sender, and
 * Back closes it to the list for good; tapped while the app is open, its new screen still shows a
 * download's notice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ContextReceivers::class])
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

    /** Presses the action [label] of the notification of [from]'s mail. */
    private fun press(label: Int, from: String) {
        val posted = notifications().first { it.extras.getString("android.title") == from }
        posted.actions.first { it.title == session.app.getString(label) }.actionIntent.send()
        session.idle()
    }

    /** Whether the list's title reads "Inbox N", N the inbox's unread mails at the stand-in. */
    private fun inboxTitleCounted() =
        ("Inbox" to "${session.mail.ownerBox.mails.values.count { it.folderSN == 0 && !it.read }}") in screenTexts().zipWithNext()

    private fun stored(model: MainViewModel, mailSN: Int): Boolean =
        runBlocking(Dispatchers.IO) { model.mailRepository.mailLocalDataSource.getMailData(mailSN) != null }

    @Test
    fun pushSyncsTheNewMailAndItsActionsChangeItOnTheServer() {
        session.launch().use { scenario ->
            lateinit var model: MainViewModel
            scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java] }
            session.waitFor("the inbox") { model.folderTypeState.value == 0 }
            val first = session.mail.deliver(session.owner, "bob@example.com", "Hi", "first body")
            push(mapOf("badge" to "1", "mailsn" to "${first.mailSN}", "content" to "Hi\nbob@example.com\nfirst body"))
            val second = session.mail.deliver(session.owner, "carol@example.com", "Lunch", "second body")

            push(mapOf("badge" to "2", "mailsn" to "${second.mailSN}", "content" to "Lunch\ncarol@example.com\nsecond body"))
            session.waitFor("the pushed mail synced") { stored(model, second.mailSN) }
            val posted = notifications()
            assertTrue("no notification: ${posted.map { it.extras }}", posted.any {
                it.extras.getString("android.title") == "carol@example.com" && it.extras.getString("android.text") == "Lunch"
            })
            session.waitFor("the inbox's unread count in the title") { inboxTitleCounted() }

            // The title (the inbox's stored count) drops as the same action on the list drops it.
            press(R.string.notification_read, "bob@example.com")
            session.waitFor("the read on the server, one unread mail fewer in the title") { first.read && inboxTitleCounted() }
            press(R.string.notification_delete, "carol@example.com")
            session.waitFor("the delete on the server, one unread mail fewer in the title") { second.folderSN == 4 && inboxTitleCounted() }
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

    @Test
    fun aNotificationTapOpensItsMailToReplyAndBackClosesItForGood() {
        // The reply sheet's first focus goes to its drag handle outside touch mode (see ReadJobTest).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // The account's fourth mail (the stand-in numbers mails from 1, as a new account's are): its
        // number is also the trash's folder number. The class's other tests deliver three mails.
        val expired = Attachment("old.zip", "old".toByteArray(), bigFileFid = "fidOld", expires = System.currentTimeMillis() - 1000)
        fun deliver() = session.mail.deliver(session.owner, "erin@example.com", "Trip", "trip body", attachments = listOf(expired))
        var mail = deliver()
        while (mail.mailSN < 4) { session.mail.ownerBox.mails.remove(mail.mailSN); mail = deliver() }
        // The app is open when the notification is tapped: the tap (NEW_TASK | CLEAR_TASK) creates a
        // new MainActivity, and Android destroys the open one after the new one has resumed.
        val open = session.launch()
        push(mapOf("badge" to "1", "mailsn" to "${mail.mailSN}", "content" to "Trip\nerin@example.com\ntrip body"))
        val tap = notifications().first { it.extras.getString("android.title") == "erin@example.com" }.contentIntent
        ActivityScenario.launch<MainActivity>(shadowOf(tap).savedIntent).use { scenario ->
            open.close()
            lateinit var body: BodyViewModel
            lateinit var write: WriteViewModel
            scenario.onActivity { session.activity = it; body = it.viewModel(); write = it.viewModel() }
            session.waitFor("the tapped mail") { body.showBody.value && body.onReadingMail.value?.mail?.mailSN == mail.mailSN }
            // The new activity still shows a download's notice: the expired file's download is refused.
            ShadowStatFs.registerStats(session.app.filesDir, 262_144, 262_144, 262_144)
            body.downloadBigAttachment(body.onReadingMail.value!!.attachmentList.single())
            session.waitForText(session.app.getString(R.string.download_failed_by_expired))
            // An inbox mail's menu: its reply group's reply answers the sender.
            ReadScreen.tap(session, "the menu's reply group", ReadScreen.described(session.app.getString(R.string.desc_reply)))
            ReadScreen.tap(session, "the group's reply", ReadScreen.text(session.app.getString(R.string.menu_reply)))
            session.waitFor("the reply to the sender") { write.writeTitle == "RE: Trip" && write.recipients.value.map { it.email } == listOf("erin@example.com") }
            session.waitFor("the editor") { !write.initializing.value && write.webViewInstance != null }
            // Back leaves the write screen for the mail, then the mail for the list, which a
            // recreation (a rotation) keeps: the tapped mail does not open again.
            val send = ReadScreen.described(session.app.getString(R.string.send))
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            session.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(send) == null }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            session.waitFor("the list") { !body.showBody.value }
            scenario.recreate()
            scenario.onActivity { session.activity = it; body = it.viewModel() }
            // The list's row shows once its page loads, long after a first frame's effects would have opened a mail.
            session.waitFor("the recreated list's row") { screenNodes().any { SemanticsActions.OnLongClick in it.config && "Trip" in it.words() } }
            assertFalse("the tapped mail open again", body.showBody.value)
        }
    }


    /**
     * With the list by sender, then by conversation: a notification's Mark as read / Delete changes
     * the sender's row (its unread and total mails) and the conversation's row (its mails) as the
     * same action on the list does.
     */
    @Test
    fun aNotificationsActionsChangeTheSenderAndConversationRows() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true) // the sort sheet's first focus
        session.mail.deliver(session.owner, "fay@example.com", "Hike", "hike body")
        session.launch().use {
            val model = session.viewModel<MainViewModel>()
            fun pushed(subject: String) = Thread.sleep(1100).let { // the list keeps times in seconds
                session.mail.deliver(session.owner, "fay@example.com", subject, "body")
            }.also { mail ->
                push(mapOf("badge" to "1", "mailsn" to "${mail.mailSN}", "content" to "$subject\nfay@example.com\nbody"))
                session.waitFor("the pushed mail synced") { stored(model, mail.mailSN) }
            }
            fun shows(vararg words: String) = words.toList() in screenTexts().windowed(words.size)
            session.waitForText("Hike")
            session.press(session.app.getString(R.string.sort_time))
            session.press(session.app.getString(R.string.sort_sender))
            val reply = pushed("Re: Hike")
            session.waitFor("fay's row, 2 unread of 2") { shows("fay", "2", "/ 2") }
            press(R.string.notification_read, "fay@example.com")
            session.waitFor("the read on the server, fay's row 1 unread of 2") { reply.read && shows("fay", "1", "/ 2") }
            val picnic = pushed("Picnic")
            session.waitFor("fay's row, 2 unread of 3") { shows("fay", "2", "/ 3") }
            press(R.string.notification_delete, "fay@example.com")
            session.waitFor("the delete on the server, fay's row 1 unread of 2") { picnic.folderSN == 4 && shows("fay", "1", "/ 2") }

            session.press(session.app.getString(R.string.sort_sender))
            session.press(session.app.getString(R.string.sort_conversation))
            val again = pushed("Re: Hike")
            session.waitFor("the conversation's row of 3") { shows("Re: Hike", "3") }
            press(R.string.notification_delete, "fay@example.com")
            session.waitFor("the delete on the server, the conversation's row of 2") { again.folderSN == 4 && shows("Re: Hike", "2") }
        }
    }
}

/**
 * unregisterReceiver as Android has it for a receiver that two activities registered: Android ends
 * only the registration of the activity that calls it (LoadedApk keys them by context), where
 * Robolectric, whose activities share the application's ContextImpl, ends every one.
 */
@Implements(className = "android.app.ContextImpl")
class ContextReceivers : ShadowContextImpl() {
    @Implementation
    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        val registered = ReflectionHelpers.getField<MutableList<ShadowApplication.Wrapper>>(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "registeredReceivers")
        synchronized(registered) { registered.remove(registered.first { it.broadcastReceiver === receiver }) }
    }
}
