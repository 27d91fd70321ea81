package com.navercorp.android.mail.ui.write

import android.content.Intent
import androidx.core.content.FileProvider
import mail.task.ResultCode
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.impl.WorkManagerImpl
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.R
import com.navercorp.android.mail.StandIns
import com.navercorp.android.mail.StoredLoginApplication
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.all
import com.navercorp.android.mail.ui.showDrawerRows
import com.navercorp.android.mail.ui.write.viewmodel.RecipientError
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.WindowManagerGlobal

/**
 * A mail written in the app's write screen (WriteViewModel, as MainActivity starts it for
 * a mailto / share intent) is sent through SaveWriteInfoJob and PendingJobWorker and arrives in
 * the recipient's inbox and the sender's sent folder of the mail stand-in; a saved draft lands in
 * the drafts folder; the send rules refuse no recipient and an invalid address;
 * typed addresses become recipients of their rows; files shared from another app are uploaded
 * and sent; a mail to oneself lands in the to-me folder; a reopened draft is replaced when left
 * and removed when sent; a photo and a video taken through the attach dialog are sent; a mailto's
 * write screen left untouched keeps no draft; notes sent from the open Sent to me list leave its
 * rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StoredLoginApplication::class)
class WriteJobTest {
    private val me = StandIns.ADDRESS
    private val friend = "friend@naver.com"
    /** The mail stand-in of this test's app (StandIns' account, its login stored before the app started). */
    private val mail get() = StandIns.mail
    private lateinit var app: NMailApplication
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)!!
    /** The device's network as WorkManager's network constraint asks for it: up and validated. */
    private val internet: NetworkCapabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    @Before
    fun setUp() {
        mail.mailbox(friend)
        app = ApplicationProvider.getApplicationContext()
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // A device names the app's process after its package (Robolectric leaves it null), and
        // WorkManager runs work in-process only in that default process.
        app.applicationInfo.processName = app.packageName
        // A device's process starts with no WorkManager; Robolectric keeps the one an earlier
        // test's app made (its context, database and process check), so this app gets its own.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
    }

    /** Runs the main looper's due work for 20 ms of its clock (an open sheet's popup asks for frames without end). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

    /** Waits (main looper idling) until [done] holds, for at most ten seconds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // The message is built only on a timeout: the server's thread appends to its requests meanwhile.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; server calls: ${mail.requests.map { it.first }}" }
            idle()
            Thread.sleep(50)
        }
    }

    /**
     * The host's part for the queued PendingJobWorker runs (WorkManager as the app configures it):
     * the network they wait for is reported to the callbacks WorkManager registered.
     */
    private fun runPendingJobs() {
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).networkCallbacks.toList().forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, internet)
        }
    }

    private fun writeScreen(intent: Intent, block: (MainActivity, WriteViewModel) -> Unit) {
        ActivityScenario.launch<MainActivity>(intent.setClass(app, MainActivity::class.java)).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                waitFor("the write screen to initialize") { !write.initializing.value }
                block(activity, write)
            }
        }
    }

    /** The subject and body keep their "&", apostrophe and backslash, in the title field, the editor (its page's script run) and the mail sent. */
    @Test
    @Config(shadows = [com.navercorp.android.mail.ui.translate.ScriptedWebView::class])
    fun mailtoIntentOpensTheWriteScreenAndTheSendArrives() {
        val lunch = "Q&A: it's lunch"
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$friend?subject=Q%26A%3A%20it's%20lunch&body=It's%20at%20noon%20in%20C:%5Clunch"))
        writeScreen(intent) { activity, write ->
            waitFor("the intent's recipient") { write.recipients.value.isNotEmpty() }
            assertEquals(listOf(friend), write.recipients.value.map { it.email })
            assertEquals(lunch, write.writeTitle)
            assertTrue(write.originBodyHtml.value, write.originBodyHtml.value.contains("at noon"))
            waitFor("the editor") { roots(); write.webView.value != null }
            com.navercorp.android.mail.ui.translate.ScriptedWebView.of(write.webView.value!!).loadEditorPage()
            waitFor("the body in the editor") { write.originBodyHtml.value.contains("It's at noon") }

            tap(activity, activity.getString(R.string.send))
            waitFor("the send to arrive") {
                runPendingJobs()
                mail.mailbox(friend).mails.values.any { it.subject == lunch }
            }
            val arrived = mail.mailbox(friend).mails.values.single { it.subject == lunch }
            assertEquals(0, arrived.folderSN)
            assertEquals(me, arrived.from)
            assertTrue(arrived.body, arrived.body.contains("It's at noon in C:\\lunch"))
            assertNotNull(mail.ownerBox.mails.values.singleOrNull { it.folderSN == 1 && it.subject == lunch })
        }
    }

    /** The app's shortcut to the write screen (a locus intent of the type "write"). */
    private fun shortcut(type: String) = Intent("android.intent.action.VIEW_LOCUS").putExtra("extra_type", type)

    @Test
    fun aSavedDraftLandsInTheDraftsFolder() {
        // A mailto's write screen left untouched keeps no draft (the saves run in turn: it would land before the next).
        writeScreen(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$friend"))) { activity, write ->
            waitFor("the intent's recipient") { write.recipients.value.isNotEmpty() }
            tap(activity, activity.getString(R.string.back))
            waitFor("the screen to close") { activity.isFinishing }
        }
        writeScreen(shortcut("write")) { activity, write ->
            write.updateTo(friend)
            waitFor("the typed recipient") { write.recipients.value.isNotEmpty() }
            write.updateTitle("Plan")
            // The write screen's back keeps what was written as a draft.
            tap(activity, activity.getString(R.string.back))
            waitFor("the draft to be saved") {
                runPendingJobs()
                mail.ownerBox.mails.values.any { it.folderSN == 3 && it.subject == "Plan" }
            }
            val draft = mail.ownerBox.mails.values.single { it.folderSN == 3 && it.subject == "Plan" }
            assertEquals(listOf("Plan"), mail.ownerBox.mails.values.filter { it.folderSN == 3 }.map { it.subject })
            assertEquals(listOf(friend), draft.to)
            assertTrue(mail.mailbox(friend).mails.values.none { it.subject == "Plan" })
        }
    }

    /**
     * A new mail (the list's write button) whose only change is its body text is kept as a draft
     * when left with the write screen's back: the editor's text is asked for before the compare,
     * and the save shows ("Saved."). The editor's page runs in ScriptedWebView.
     */
    @Test
    @Config(shadows = [com.navercorp.android.mail.ui.translate.ScriptedWebView::class])
    fun aNewMailWithOnlyABodyIsKeptAsADraftOnBack() {
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                tap(activity, activity.getString(R.string.menu_write_new_mail))
                waitFor("the editor") { roots(); !write.initializing.value && write.webViewInstance != null }
                // The editor's page as its script answers the app (the script is not run here),
                // holding what the user types; the page's load then ends, as a WebView reports it.
                val view = write.webViewInstance!!
                val editor = com.navercorp.android.mail.ui.translate.ScriptedWebView.of(view)
                editor.run("window.inAppEditor = { text: '', getFullText: function () { return this.text; }, getHTML: function () { return '<p>' + this.text + '</p>'; } };")
                editor.webViewClient.onPageFinished(view, null)
                waitFor("the filled editor's text") { write.originBodyInitiated.value }
                // Typing: the editor reports its input, and its html reaches the app.
                editor.run("inAppEditor.text = 'See you at noon'; onContentChanged.onContentChanged();")
                waitFor("the typed body") { write.originBodyHtml.value.contains("See you at noon") }

                tap(activity, activity.getString(R.string.back))
                waitFor("the draft to be saved") {
                    runPendingJobs()
                    mail.ownerBox.mails.values.any { it.folderSN == 3 && it.body.contains("See you at noon") }
                }
                waitFor("the save's result") { activity.getString(R.string.save_success) in screenTexts() }
            }
        }
    }

    @Test
    fun theSendRulesRefuseNoRecipientAndAnInvalidAddress() {
        // A device is in touch mode once the user taps; without it the message's sheet never lets the looper idle.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        writeScreen(shortcut("write")) { activity, write ->
            // The refusal's message shows its title; its confirm closes it.
            fun confirmRefusal(title: Int) {
                waitFor("the refusal's message") { activity.getString(title) in screenTexts() }
                tap(activity, activity.getString(R.string.dialog_confirm))
                waitFor("the message to close") { write.sendError.value == null && activity.getString(title) !in screenTexts() }
            }
            // The write screen's send with no recipient sends nothing.
            write.updateTitle("Nobody")
            tap(activity, activity.getString(R.string.send))
            assertEquals(RecipientError.NO_RECIPIENT, write.sendError.value)
            confirmRefusal(R.string.no_recipient_title)

            type(activity, 0, "not an address")
            waitFor("the typed recipient") { write.recipients.value.isNotEmpty() }
            tap(activity, activity.getString(R.string.send))
            assertEquals(RecipientError.INVALID_RECIPIENT, write.sendError.value)
            confirmRefusal(R.string.invalid_recipient_title)
            Thread.sleep(1500)
            idle()
            assertTrue(mail.ownerBox.mails.values.none { it.subject == "Nobody" })
        }
    }

    /** The recent addresses, once fetched, stay listed when a later fetch fails (the server out of reach). */
    @Test
    fun recentAddressesStayWhenALaterFetchFails() {
        mail.ownerBox.recents.add(friend)
        writeScreen(shortcut("write")) { activity, write ->
            val recent = activity.getString(R.string.labelRecipient) + "," + activity.getString(R.string.close_more)
            tap(activity, recent)
            waitFor("the recent address") { write.resultRecent.value?.map { it.email } == listOf(friend) }
            tap(activity, recent)
            mail.stop()
            tap(activity, recent)
            repeat(30) { idle(); Thread.sleep(100) }
            assertEquals(listOf(friend), write.resultRecent.value?.map { it.email })
            assertTrue(screenTexts().any { friend in it })
        }
    }

    /** An address typed into a row and submitted (Done) becomes a checked recipient of that row. */
    @Test
    fun typedAddressesBecomeRecipientsOfTheirRows() {
        val other = "other@naver.com".also { mail.mailbox(it) }
        writeScreen(shortcut("write")) { activity, write ->
            type(activity, 0, friend)
            waitFor("the typed recipient") { write.recipients.value.isNotEmpty() }
            assertEquals(listOf(friend to ResultCode.SUCCESS), write.recipients.value.map { it.email to it.checkResult })
            // The To label's toggle opens the cc and bcc rows.
            tap(activity, activity.getString(R.string.labelRecipient))
            type(activity, 1, other)
            waitFor("the typed cc") { write.referenceRecipients.value.isNotEmpty() }
            assertEquals(listOf(other), write.referenceRecipients.value.map { it.email })
            assertTrue(screenTexts().containsAll(listOf(friend, other)))

            write.updateTitle("Typed")
            tap(activity, activity.getString(R.string.send))
            waitFor("the send to arrive") {
                runPendingJobs()
                mail.mailbox(other).mails.values.any { it.subject == "Typed" }
            }
            val arrived = mail.mailbox(friend).mails.values.single { it.subject == "Typed" }
            assertEquals(listOf(friend), arrived.to)
            assertEquals(listOf(other), arrived.cc)
        }
    }

    /**
     * Backspace in a row's empty field takes off its last recipient, one per press; a backspace
     * that deletes the field's last typed letter takes off none.
     */
    @Test
    fun backspaceInAnEmptyRowRemovesOneRecipientPerPress() {
        val other = "other@naver.com".also { mail.mailbox(it) }
        writeScreen(shortcut("write")) { activity, write ->
            type(activity, 0, friend)
            type(activity, 0, other)
            waitFor("the typed recipients") { write.recipients.value.size == 2 }
            fun field() = roots().flatMap { it.all() }.filter { it.config.getOrNull(SemanticsActions.SetText) != null }[0]
            fun backspace() {
                val root = activity.window.decorView
                root.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL))
                idle()
                root.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL))
                idle()
            }
            field().config[SemanticsActions.OnClick].action!!.invoke()
            idle()
            field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("x"))
            idle()
            backspace()
            assertEquals("", field().config[SemanticsProperties.EditableText].text)
            assertEquals(listOf(friend, other), write.recipients.value.map { it.email })
            backspace()
            assertEquals(listOf(friend), write.recipients.value.map { it.email })
        }
    }

    /**
     * A reply written from a mail of the inbox goes to its sender, carries the original whole
     * (backtick, "${", apostrophe, backslash, CRLF) as the editor's page (its script run in
     * ScriptedWebView) holds it, and arrives; a new mail written next has none of its recipients.
     */
    @Test
    @Config(shadows = [com.navercorp.android.mail.ui.translate.ScriptedWebView::class])
    fun aReplyGoesToTheSenderAndCarriesTheOriginal() {
        val origin = mail.deliver(me, friend, "Lunch", "<p>At noon? It's ready.\r\nRun `make test` before you push. Cost: \${price} C:\\temp\\new</p>")
        val text = "At noon? It's ready. Run `make test` before you push. Cost: \${price} C:\\temp\\new"
        fun shows(html: String) = text in android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY).toString()
        writeScreen(shortcut("write")) { activity, write ->
            // As the read screen's reply starts it (BodyContainer's onStartWrite).
            write.initialize(activity, ComposeType.REPLY, origin.mailSN, origin.folderSN)
            waitFor("the reply's recipient") { !write.initializing.value && write.recipients.value.isNotEmpty() }
            assertEquals(listOf(friend), write.recipients.value.map { it.email })
            assertEquals("RE: Lunch", write.writeTitle)
            assertTrue(write.originBodyHtml.value, write.originBodyHtml.value.contains("At noon?"))
            com.navercorp.android.mail.ui.translate.ScriptedWebView.of(write.webView.value!!).loadEditorPage()
            waitFor("the quote in the editor's body") { shows(write.originBodyHtml.value) }

            tap(activity, activity.getString(R.string.send))
            waitFor("the reply to arrive") {
                runPendingJobs()
                mail.mailbox(friend).mails.values.any { it.subject == "RE: Lunch" }
            }
            val sent = mail.mailbox(friend).mails.values.single { it.subject == "RE: Lunch" }.body
            assertTrue(sent, shows(sent))

            // A new mail written next (the list's write button) starts with no recipients.
            write.initialize(activity, ComposeType.NEW)
            waitFor("the new mail's write screen") { !write.initializing.value }
            assertTrue(write.recipients.value.isEmpty())
        }
    }

    /**
     * A draft reopened from the Drafts list (from the app's start: the list's menu, Drafts, the
     * draft's row) and left with the Back key replaces the stored draft; reopened and sent, it
     * leaves the Drafts folder, its file sent with it. The open list shows the saved draft once in place of the replaced
     * one, drops the sent draft's row and keeps the other draft's. While the editor's style panel is open, Back only closes it. A
     * draft that another device removed opens from its row with what the app stored, no crash.
     */
    @Test
    fun aReopenedDraftIsReplacedOnBackAndLeavesTheDraftsWhenSent() {
        mail.deliver(me, me, "Trip", "<p>Draft</p>", folderSN = 3, toList = listOf(friend),
            attachments = listOf(stubs.mailserver.MailServerStandIn.Attachment("a.txt", "alpha".toByteArray())))
        val other = mail.deliver(me, me, "Note", "<p>Other</p>", folderSN = 3, toList = listOf(friend))
        fun drafts() = mail.ownerBox.mails.values.filter { it.folderSN == 3 && it.subject.startsWith("Trip") }.map { it.subject }
        val crashes = mutableListOf<Throwable>()
        com.naver.nelo.sdk.android.AppLogger.setCrashCallback { crashes.add(it) }
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                fun openDraft(subject: String) = openDraft(activity, write, subject)
                openDraft("Trip")
                val bold = activity.getString(R.string.font_bold)
                tap(activity, activity.getString(R.string.text_editor))
                waitFor("the style panel") { bold in screenTexts() }
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor("the style panel to close") { bold !in screenTexts() }
                assertTrue(activity.getString(R.string.send) in screenTexts())

                type(activity, 1, "Trip B")
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor("the draft to be replaced") { runPendingJobs(); drafts() == listOf("Trip B") }
                // The open Drafts list shows the saved draft once, under its new subject, in place of the old row.
                waitFor("the saved draft's row in place of the replaced one") { screenTexts().let { "Trip" !in it && it.count { text -> text == "Trip B" } == 1 && "Note" in it } }

                openDraft("Trip B")
                tap(activity, activity.getString(R.string.send))
                waitFor("the draft to be sent") { runPendingJobs(); mail.mailbox(friend).mails.values.any { it.subject == "Trip B" } }
                // The draft's file, kept on the server, went with the save and then with the send.
                assertEquals(listOf("a.txt" to "alpha"), mail.mailbox(friend).mails.values.single { it.subject == "Trip B" }.attachments.map { it.fileName to String(it.bytes) })
                assertEquals(emptyList<String>(), drafts())
                waitFor("the sent draft's row to leave the list") { "Trip B" !in screenTexts() && "Note" in screenTexts() }

                mail.ownerBox.mails.remove(other.mailSN)
                tap(activity, "Note")
                // A failed read of the draft reaches no crash handler (AppLogger's, which ends the app).
                waitFor("the removed draft in the write screen") { check(crashes.isEmpty()) { "crashed: $crashes" }; !write.initializing.value && write.writeTitle == "Note" }
            }
        }
        com.naver.nelo.sdk.android.AppLogger.setCrashCallback(null)
    }

    /** Opens the folder [name] from the list: the list's menu, the folder's row (scrolled to in the drawer). */
    private fun openFolder(activity: MainActivity, name: String) {
        tap(activity, activity.getString(R.string.list_title_menu))
        // The drawer's folder list composes only its visible rows: scrolled through to the folder.
        waitFor("the drawer's $name") { showDrawerRows(listOf(name)) { idle() } }
        tap(activity, name)
    }

    /** Opens the draft [subject] from the list's Drafts folder. */
    private fun openDraft(activity: MainActivity, write: WriteViewModel, subject: String) {
        openFolder(activity, "Drafts")
        tap(activity, subject)
        waitFor("the draft in the write screen") { !write.initializing.value && write.writeTitle == subject }
    }

    /**
     * A new mail written after a draft with a file was opened and left starts with no file of its
     * own and, left untouched with Back, is kept as no (empty) draft; a mail written next with a
     * title is kept (the saves run in turn, so the empty one would have landed before it).
     */
    @Test
    fun anUntouchedNewMailAfterADraftWithAFileIsNotKeptOnBack() {
        mail.deliver(me, me, "Files", "<p>Draft</p>", folderSN = 3, toList = listOf(friend),
            attachments = listOf(stubs.mailserver.MailServerStandIn.Attachment("a.txt", "alpha".toByteArray())))
        fun drafts() = mail.ownerBox.mails.values.filter { it.folderSN == 3 }.map { it.subject }
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                openDraft(activity, write, "Files")
                waitFor("the draft's file") { write.attachFileUIState.value.isNotEmpty() }
                tap(activity, activity.getString(R.string.back))
                val newMail = activity.getString(R.string.menu_write_new_mail)
                tap(activity, newMail)
                waitFor("the new mail's write screen") { !write.initializing.value && write.writeTitle.isEmpty() }
                assertTrue(write.attachFileUIState.value.isEmpty())
                tap(activity, activity.getString(R.string.back))

                tap(activity, newMail)
                waitFor("the next new mail's write screen") { !write.initializing.value && write.writeTitle.isEmpty() }
                type(activity, 1, "Later")
                tap(activity, activity.getString(R.string.back))
                waitFor("the titled mail to be kept") { runPendingJobs(); "Later" in drafts() }
                assertEquals(listOf("Files", "Later"), drafts())
            }
        }
    }

    /**
     * A new mail from the list's write button, sent and then (before the screen has closed with
     * the send) left with the back key: the send closes the screen to the list, the app stays
     * open, and the mail is sent, not also kept as a draft.
     */
    @Test
    fun backRightAfterSendLeavesTheListAndKeepsNoDraft() {
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                tap(activity, activity.getString(R.string.menu_write_new_mail))
                waitFor("the new mail's write screen") { !write.initializing.value }
                type(activity, 0, friend)
                waitFor("the typed recipient") { write.recipients.value.isNotEmpty() }
                type(activity, 1, "Quick")
                tap(activity, activity.getString(R.string.send))
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor("the send to arrive") { runPendingJobs(); mail.mailbox(friend).mails.values.any { it.subject == "Quick" } }
                waitFor("the send's result on the list") { activity.getString(R.string.send_success) in screenTexts() }
                assertTrue(activity.getString(R.string.menu_write_new_mail) in screenTexts())
                assertTrue("the app was closed", !activity.isFinishing)
                assertTrue(mail.ownerBox.mails.values.none { it.folderSN == 3 && it.subject == "Quick" })
            }
        }
    }

    /** A photo and a video taken through the attach dialog's camera rows are attached and sent. */
    @Test
    fun aPhotoAndAVideoTakenThroughTheAttachDialogAreSent() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        writeScreen(shortcut("write")) { activity, write ->
            // The camera (Robolectric's next started activity) writes into the media store entry the app made and reports success.
            fun capture(row: Int, action: String, taken: String) {
                tap(activity, activity.getString(R.string.attachment))
                tap(activity, activity.getString(row))
                val camera = shadowOf(activity).nextStartedActivityForResult
                assertEquals(action, camera.intent.action)
                val uri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                app.contentResolver.openOutputStream(uri)!!.use { it.write(taken.toByteArray()) }
                shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, Intent())
            }
            capture(R.string.attachCameraPicture, MediaStore.ACTION_IMAGE_CAPTURE, "photo")
            capture(R.string.attachCameraVideo, MediaStore.ACTION_VIDEO_CAPTURE, "video")
            waitFor("the photo and the video") { write.attachFileUIState.value.size == 2 }
            val sent = sendAndReceive(activity, write, "Camera")
            assertEquals(listOf("photo", "video"), sent.values.sorted())
            assertEquals(listOf("jpg", "mp4"), sent.keys.map { it.substringAfterLast('.') }.sorted())
        }
    }

    /** The semantics of every window's Compose screen (dialogs and sheets are their own windows), laid out. */
    private fun roots(): List<SemanticsNode> {
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.mapNotNull { windows.getRootView(it) }.flatMap { root ->
            fun walk(view: View): List<SemanticsNode> =
                // Compose lays out in its draw pass, which Robolectric does not run; lay out first.
                (view as? ViewRootForTest)?.let { it.measureAndLayoutForTest(); listOf(it.semanticsOwner.unmergedRootSemanticsNode) }
                    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { walk(group.getChildAt(it)) } }.orEmpty()
            walk(root)
        }
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /** The texts on screen, in every window. */
    private fun screenTexts(): List<String> = roots().flatMap { it.texts() }

    /** Taps the innermost pressable element that [label] describes or names, in any window. */
    private fun tap(activity: MainActivity, label: String) {
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull(::find)
            ?: node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && it.texts().any { text -> label in text } }
        var node: SemanticsNode? = null
        waitFor("'$label' on screen") { roots().firstNotNullOfOrNull(::find).also { node = it } != null }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [text] into the [index]th text field of the write screen (to, [cc, bcc,] title) and presses Done. */
    private fun type(activity: MainActivity, index: Int, text: String) {
        fun field() = roots().flatMap { it.all() }.filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field().config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
        field().config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
        idle()
    }

    @Test
    fun aMailToMeNeedsNoRecipientAndLandsInTheToMeFolder() {
        writeScreen(shortcut("write_to_me")) { activity, write ->
            assertTrue(write.writeToMeMode.value)
            write.updateTitle("Note")
            tap(activity, activity.getString(R.string.send))
            waitFor("the mail to me to arrive") {
                runPendingJobs()
                mail.ownerBox.mails.values.any { it.subject == "Note" }
            }
            val note = mail.ownerBox.mails.values.single { it.subject == "Note" }
            assertEquals(6, note.folderSN)
            assertEquals(listOf(me), note.to)
        }
    }

    /** The list's write button in the Sent to me folder writes a mail to me, which needs no recipient, also when kept as a draft and reopened. */
    @Test
    fun theWriteButtonInTheToMeFolderWritesToMe() {
        // A refused send's message is a sheet (see theSendRulesRefuseNoRecipientAndAnInvalidAddress).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                openFolder(activity, "Sent to me")
                tap(activity, activity.getString(R.string.menu_write_new_mail))
                waitFor("the new mail's write screen") { !write.initializing.value }
                type(activity, 1, "Memo")
                tap(activity, activity.getString(R.string.send))
                waitFor("the mail to me to arrive") { runPendingJobs(); mail.ownerBox.mails.values.any { it.subject == "Memo" } }
                val memo = mail.ownerBox.mails.values.single { it.subject == "Memo" }
                assertEquals(6, memo.folderSN)
                assertEquals(listOf(me), memo.to)

                // One kept as a draft (Back) reopens as a mail to me and is sent there.
                tap(activity, activity.getString(R.string.menu_write_new_mail))
                waitFor("the next mail's write screen") { !write.initializing.value && write.writeTitle.isEmpty() }
                type(activity, 1, "Memo 2")
                tap(activity, activity.getString(R.string.back))
                waitFor("the draft") { runPendingJobs(); mail.ownerBox.mails.values.any { it.folderSN == 3 && it.subject == "Memo 2" } }
                openDraft(activity, write, "Memo 2")
                tap(activity, activity.getString(R.string.send))
                waitFor("the draft sent to me") { runPendingJobs(); mail.ownerBox.mails.values.map { it.folderSN to it.subject }.let { (6 to "Memo 2") in it && (3 to "Memo 2") !in it } }
            }
        }
    }

    /**
     * Notes sent from the open Sent to me list (its write button) leave the list's earlier note
     * listed; a pull (what the list's onRefresh calls) shows the new ones, with the server's count
     * in the title.
     */
    @Test
    fun notesSentFromTheOpenToMeListKeepItsRowsAndAPullShowsThem() {
        val old = "Old note: bin day"
        mail.deliver(me, me, old, "<p>Bins</p>", folderSN = 6)
        val notes = listOf("Renew the passport", "Dentist on Friday")
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.onActivity { activity ->
                val write = ViewModelProvider(activity)[WriteViewModel::class.java]
                openFolder(activity, "Sent to me")
                waitFor("the earlier note") { old in screenTexts() }
                notes.forEach { note ->
                    tap(activity, activity.getString(R.string.menu_write_new_mail))
                    waitFor("the write screen") { !write.initializing.value && write.writeTitle.isEmpty() }
                    type(activity, 1, note)
                    tap(activity, activity.getString(R.string.send))
                    waitFor("$note to arrive") { runPendingJobs(); mail.ownerBox.mails.values.any { it.folderSN == 6 && it.subject == note } }
                    waitFor("the send's result over the earlier note") { screenTexts().containsAll(listOf(activity.getString(R.string.send_success), old)) }
                }
                ViewModelProvider(activity)[MainViewModel::class.java].refreshMailList()
                val unread = mail.ownerBox.mails.values.count { it.folderSN == 6 && !it.read }
                waitFor("the new notes and the server's count") { screenTexts().let { it.containsAll(notes + old) && ("Me" to "$unread") in it.zipWithNext() } }
            }
        }
    }

    /** A file the app's file provider hands out, as another app shares one (a content Uri). */
    private fun sharedFile(name: String, text: String): Uri {
        val file = java.io.File(app.cacheDir, "preview/$name").apply { parentFile!!.mkdirs(); writeText(text) }
        return FileProvider.getUriForFile(app, "com.nhn.android.mail.fileprovider", file)
    }

    /**
     * Types the recipient, sends, and returns the files of the mail that arrived (name to text),
     * once the send's result shows ("Sent."): the result reaches the app's newest screen, and
     * arriving during the next launch it took the place of that launch's message.
     */
    private fun sendAndReceive(activity: MainActivity, write: WriteViewModel, subject: String): Map<String, String> {
        type(activity, 0, friend)
        waitFor("the typed recipient") { write.recipients.value.isNotEmpty() }
        write.updateTitle(subject)
        tap(activity, activity.getString(R.string.send))
        waitFor("the send to arrive") {
            runPendingJobs()
            mail.mailbox(friend).mails.values.any { it.subject == subject }
        }
        waitFor("the send's result") { activity.getString(R.string.send_success) in screenTexts() }
        return mail.mailbox(friend).mails.values.single { it.subject == subject }.attachments.associate { it.fileName to String(it.bytes) }
    }

    @Test
    fun filesSharedFromAnotherAppAreSent() {
        val one = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, sharedFile("one.txt", "first"))
        writeScreen(one) { activity, write ->
            waitFor("the shared file") { write.attachFileUIState.value.isNotEmpty() }
            assertEquals(mapOf("one.txt" to "first"), sendAndReceive(activity, write, "One file"))
        }
        val two = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(sharedFile("a.txt", "alpha"), sharedFile("b.txt", "beta")))
        writeScreen(two) { activity, write ->
            waitFor("the shared files") { write.attachFileUIState.value.size == 2 }
            assertEquals(mapOf("a.txt" to "alpha", "b.txt" to "beta"), sendAndReceive(activity, write, "Two files"))
        }
        // A file that can't be opened is named in a message, and not attached.
        val unreadable = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///nowhere/gone.txt"))
        writeScreen(unreadable) { activity, write ->
            waitFor("the message") { activity.getString(R.string.toast_error_unable_to_open_file) in screenTexts() }
            assertTrue(write.attachFileUIState.value.isEmpty())
        }
        // A shared file gone before the send fails that mail (its failure notice), not the
        // network: the send is not left waiting for ever.
        val gone = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, sharedFile("gone.txt", "soon gone"))
        writeScreen(gone) { activity, write ->
            waitFor("the shared file") { write.attachFileUIState.value.isNotEmpty() }
            java.io.File(app.cacheDir, "preview/gone.txt").delete()
            type(activity, 0, friend)
            waitFor("the typed recipient") { write.recipients.value.isNotEmpty() }
            write.updateTitle("Gone file")
            tap(activity, activity.getString(R.string.send))
            val notices = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
            waitFor("the send's failure notice") {
                runPendingJobs()
                notices.allNotifications.any { it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)?.toString() == "메일 발송 실패" }
            }
            assertTrue(mail.mailbox(friend).mails.values.none { it.subject == "Gone file" })
        }
        // A file picked through the write screen's attach control (the dialog's file row opens the
        // document picker) is attached as a shared one is. FileProvider keeps its roots from the
        // first test that asks, so the picker's file is asked for in this same test.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        writeScreen(shortcut("write")) { activity, write ->
            tap(activity, activity.getString(R.string.attachment))
            tap(activity, activity.getString(R.string.attachFile))
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(sharedFile("picked.txt", "chosen")))
            waitFor("the picked file") { write.attachFileUIState.value.isNotEmpty() }
            assertEquals(mapOf("picked.txt" to "chosen"), sendAndReceive(activity, write, "Picked file"))
        }
    }
}
