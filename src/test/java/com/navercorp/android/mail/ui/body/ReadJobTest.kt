package com.navercorp.android.mail.ui.body

import android.net.ConnectivityManager
import android.net.Uri
import android.text.Html
import android.webkit.WebResourceRequest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.impl.WorkManagerImpl
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.onWifi
import com.navercorp.android.mail.ui.screenTexts
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.translate.ScriptedWebView
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.viewModel
import java.util.Calendar
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.mailserver.MailServerStandIn

/**
 * A mail tapped in the inbox list opens on the read screen with its own date, keeps its body when the
 * WebView reports the page's load as a device's does, is marked
 * read on the mail server and in the stored copy (its preloaded neighbours are not), the bottom
 * menu's read / unread toggles it, and the back key closes the screen, the list's title then counting one unread mail less. The bottom menu's more group's Move moves the mail to the folder picked, its
 * spam report asks first, naming the sender, and reports the mail, and the reply group's Reply opens the write
 * screen to the sender, and its Forward to no one (a mail paged to by the top bar's next: to its sender, that mail shown again after), the mail quoted in its editor as it reads (backtick, "${", apostrophe, backslash, CRLF); left by Back or by its send, it shows the mail again, which the back key closes to the list;
 * with the settings' dark mode Always on a light phone, the mail's page and the editor take the app's dark theme.
 * A plain-text mail shows its text whole, "<" and ">" included, its lines apart, on its page and in a reply's quote.
 * A mail the server flags as sent in another's name shows the warning naming its sender's domain; a sent mail's header lists its Bcc.
 * The header's important star marks the mail read on the server and its star, not another mail of its thread.
 * A mail address link tapped in a body opens the write screen to that address alone (not its query's subject, cc or body), whose send reaches it;
 * that screen or the sender sheet's Send's, left untouched by Back, keeps no draft. The header's font
 * size and dark mode and the Fit screen setting change the mail's page, whose scripts run as a
 * WebView runs them ([ScriptedWebView]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedWebView::class])
class ReadJobTest {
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
    fun tappedMailIsMarkedReadShowsItsDateAndTogglesRead() {
        // The list keeps times in seconds: a second apart, the list is newest first.
        val first = host.mail.deliver(host.owner, "kim@example.com", "First", "<p>first body</p>")
        Thread.sleep(1100)
        val second = host.mail.deliver(host.owner, "lee@example.com", "Second", "<p>second body</p>")
        Thread.sleep(1100)
        val third = host.mail.deliver(host.owner, "park@example.com", "Third", "<p>third body</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val year = Calendar.getInstance().apply { timeInMillis = second.receivedTime }[Calendar.YEAR].toString()
                host.waitFor("the inbox rows") { ReadScreen.texts().containsAll(listOf("First", "Second", "Third")) }
                assertFalse(ReadScreen.texts().toString(), ReadScreen.texts().any { "1970" in it })

                val body = ReadScreen.open(host, "Second")
                host.waitFor("read on the server") { second.read }
                host.waitFor("read in the stored copy") { body.onReadingMailReadStatus.value }
                // Both neighbours are preloaded, and stay unread.
                host.waitFor("the neighbours preloaded") { host.mail.requests.count { it.first == "/json/read" } >= 3 }
                assertFalse(first.read || third.read)
                // A device's WebView reports each body's load to its client (Robolectric's doesn't): the body stays.
                val pages = ReadScreen.webViews(activity.window.decorView)
                pages.forEach { page ->
                    shadowOf(page).webViewClient.run { onPageStarted(page, "about:blank", null); doUpdateVisitedHistory(page, "about:blank", false); onPageFinished(page, "about:blank") }
                }
                host.waitFor("the body after its load", 2_000) { true }
                assertTrue(body.showBody.value && body.onReadingMail.value?.mail?.subject == "Second")
                assertTrue(pages.any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("second body") == true })
                // The header's date is the mail's own.
                assertTrue(ReadScreen.texts().toString(), ReadScreen.texts().any { year in it && "Second" !in it })
                assertFalse(ReadScreen.texts().toString(), ReadScreen.texts().any { "1970" in it })

                // The menu offers unread for the read mail, then read again.
                ReadScreen.tap(host, "the menu's unread", ReadScreen.described(activity.getString(R.string.desc_unread)))
                host.waitFor("unread on the server and stored") { !second.read && !body.onReadingMailReadStatus.value }
                ReadScreen.tap(host, "the menu's read", ReadScreen.described(activity.getString(R.string.desc_read)))
                host.waitFor("read again") { second.read && body.onReadingMailReadStatus.value }

                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again") { !activity.viewModel<BodyViewModel>().showBody.value }
                ReadScreen.open(host, "Third")
                host.waitFor("the next tapped mail read") { third.read }
                assertFalse(first.read)
                // Back on the list, the title counts the one unread mail left; a read mail opened changes no count.
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the title's count 1") { ("Inbox" to "1") in screenTexts().zipWithNext() }
                ReadScreen.open(host, "Second")
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again, its title's count 1") { !body.showBody.value && ("Inbox" to "1") in screenTexts().zipWithNext() }
            }
        }
    }

    @Test
    fun theHeaderShowsTheImpersonationWarningAndASentMailsBcc() {
        host.mail.deliver(host.owner, "boss@corp.example", "Wire the money", "<p>today</p>").impersonated = true
        // A sent mail with a hidden recipient, in the Sent folder.
        host.mail.deliver(host.owner, host.owner, "Budget", "<p>figures</p>", folderSN = 1, toList = listOf("cfo@example.com")).apply { read = true; bcc = listOf("audit@example.com") }
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                ReadScreen.open(host, "Wire the money")
                host.waitFor("the warning naming the sender's domain") { activity.getString(R.string.impersonationWarning, "corp.example") in ReadScreen.texts() }
                activity.onBackPressedDispatcher.onBackPressed()
                ReadScreen.tap(host, "the list's menu", ReadScreen.described(activity.getString(R.string.list_title_menu)))
                ReadScreen.tap(host, "the Sent folder", ReadScreen.text(activity.getString(R.string.lnb_sent)))
                ReadScreen.open(host, "Budget")
                host.waitFor("the Bcc line") { ReadScreen.texts().let { (activity.getString(R.string.labelHiddenReferer) to "audit@example.com") in it.zipWithNext() } }
            }
        }
    }

    @Test
    fun theHeadersImportantStarMarksTheMailReadNotItsThread() {
        // A second apart, the reply the newer: two rows of the list by time, one thread; the reply read (the other tests count the unread).
        val plan = host.mail.deliver(host.owner, "kim@example.com", "Plan", "<p>plan</p>")
        Thread.sleep(1100)
        val reply = host.mail.deliver(host.owner, "lee@example.com", "Re: Plan", "<p>re plan</p>").apply { read = true }
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = ReadScreen.open(host, "Plan")
                val star = ReadScreen.described(activity.getString(R.string.scr_important))
                ReadScreen.tap(host, "the header's important", star)
                host.waitFor("the mail read marked, on the server and its star") { plan.marked && body.onReadingMailImportantStatus.value }
                assertFalse(reply.marked)
                ReadScreen.tap(host, "the header's important again", star)
                host.waitFor("the mark taken off") { !plan.marked && !body.onReadingMailImportantStatus.value }
            }
        }
    }

    @Test
    @Config(qualifiers = "night")
    fun fontSizeDarkModeAndFitToScreenChangeTheMailsPage() {
        // The font sheet's first focus goes to its drag handle outside touch mode (see TranslateJobTest).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        host.mail.deliver(host.owner, "oh@example.com", "Wide", "<style>.note{font-size:12px}</style><table width=\"900\"><tr><td>wide table</td></tr></table>" +
            "<p style=\"font-size:13px\">Pier opens at ten.</p><p style=\"font-size:11pt\">Bring a coat.</p><font size=\"2\">Tickets at the gate.</font><p class=\"note\">Back by six.</p>")
        host.mail.deliver(host.owner, "seo@example.com", "Narrow", "<p>narrow body</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val (fit, fitted) = listOf(R.string.scaleUncheckedText, R.string.scaleCheckedText).map { activity.getString(it) }
                val reader = "document.getElementById('mail-reader')"
                val pages = mutableListOf<ScriptedWebView>()
                fun js(script: String) = pages.last().run(script)
                fun back() {
                    activity.onBackPressedDispatcher.onBackPressed()
                    host.waitFor("the list again") { ReadScreen.clickable(ReadScreen.described(activity.getString(R.string.scr_font_size))) == null }
                }
                // Opens the mail and waits for its page's load (its text sized).
                fun open(subject: String, text: String) {
                    val body = ReadScreen.open(host, subject)
                    host.waitFor("the page of '$subject'") {
                        ReadScreen.nodes()
                        body.webView.value?.takeIf { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) == true }
                            ?.let { ScriptedWebView.of(it) }?.takeIf { it.run("!!($reader && $reader.style.fontSize)") == true }?.also { pages += it } != null
                    }
                }
                // Fit screen is on (the settings' default): the wide mail is scaled to the screen, and offered the fit.
                open("Wide", "wide table")
                assertEquals(true, js("$reader.scrollWidth * $reader.style.zoom <= document.documentElement.clientWidth"))
                ReadScreen.tap(host, "the fit banner", ReadScreen.text(fit))
                host.waitFor("the mail fitted") { fitted in ReadScreen.texts() && js("$reader.scrollWidth <= document.documentElement.clientWidth && !$reader.style.zoom") == true }
                ReadScreen.tap(host, "the fitted banner", ReadScreen.text(fitted))
                host.waitFor("the mail as it was") { fit in ReadScreen.texts() && js("$reader.scrollWidth == 900 && $reader.style.zoom > 0") == true }

                // A font size picked moves the mail's text by its step, text with a size of its own (its style in px or pt, a
                // <font size>, a style rule) from that size; Normal gives the mail's own sizes back.
                val sizes = {
                    js("[$reader].concat(Array.prototype.filter.call($reader.querySelectorAll('*'), function (e) { return /^(P|FONT)$/.test(e.tagName); }))" +
                        ".map(function (e) { return parseFloat(getComputedStyle(e).fontSize); }).join(' ')").toString().split(" ").map(String::toDouble)
                }
                val own = sizes()
                assertEquals(listOf(15.0, 13.0, 11 * 4 / 3.0, 13.0, 12.0), own)
                listOf(R.string.font_size_large to 4, R.string.font_size_very_large to 8, R.string.font_size_small to -4, R.string.font_size_normal to 0).forEach { (pick, step) ->
                    ReadScreen.tap(host, "the font size control", ReadScreen.described(activity.getString(R.string.scr_font_size)))
                    ReadScreen.tap(host, "the size picked", ReadScreen.text(activity.getString(pick)))
                    host.waitFor("the text $step px from its own size") { sizes().zip(own).all { (now, was) -> Math.abs(now - was - step) < 0.01 } }
                }

                // Dark mode is on in a dark theme; switched off, the mail's own colours come back on a white page (not the dark
                // screen behind the transparent web view); on again, dark.
                val colours = { js("[document.documentElement.style.backgroundColor || '', $reader.style.backgroundColor, $reader.style.color].join(' ')") }
                assertEquals(" #1e1e1e #e6e6e6", colours())
                ReadScreen.tap(host, "the dark mode switch", ReadScreen.described(activity.getString(R.string.scr_dark_mode)))
                host.waitFor("the mail's own colours on a white page") { colours() == "#fff  " }
                ReadScreen.tap(host, "the dark mode switch", ReadScreen.described(activity.getString(R.string.scr_dark_mode)))
                host.waitFor("dark again") { colours() == " #1e1e1e #e6e6e6" }

                // A narrow mail is not offered the fit.
                back()
                open("Narrow", "narrow body")
                assertEquals(false, js("new InAppReaderHelper($reader).canOptimizeReadability()"))
                assertFalse(fit in ReadScreen.texts())

                // Fit screen switched off in the settings: the wide mail keeps its width, and is not offered the fit.
                back()
                ReadScreen.tap(host, "the list's menu", ReadScreen.described(activity.getString(R.string.list_title_menu)))
                ReadScreen.tap(host, "the settings", ReadScreen.described(activity.getString(R.string.second_button_description)))
                ReadScreen.tap(host, "the Fit screen switch", ReadScreen.text(activity.getString(R.string.fitScreenTitle)))
                host.waitFor("Fit screen off") { !host.viewModel<SettingsViewModel>().fitToScreenWidth.value }
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again") { activity.getString(R.string.fitScreenTitle) !in ReadScreen.texts() }
                open("Wide", "wide table")
                assertEquals(true, js("$reader.scrollWidth == 900 && !$reader.style.zoom"))
                assertFalse(fit in ReadScreen.texts())
                // No script of the pages ended in an error.
                assertEquals(emptyList<String>(), pages.flatMap { it.errors })
            }
        }
    }

    @Test
    fun bottomMenuMovesTheMailAndRepliesToItsSender() {
        // The sheets' first focus goes to their drag handle outside touch mode (see TranslateJobTest).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        host.mail.ownerBox.folders[20] = MailServerStandIn.Folder(20, "Work", "U")
        val text = "Ask Rob <rob@ford.example> first.\nFerry leaves from pier 3.\nReturn boat at 17:40."
        val asked = host.mail.deliver(host.owner, "jung@example.com", "To answer", text, contentType = "text")
        val gate = host.mail.deliver(host.owner, "lim@example.com", "Gate", "<p>The gate opens\nat seven. It's ready.\r\nRun `make test` before you push. Cost: \${price} C:\\temp\\new</p>")
        val gateText = "The gate opens at seven. It's ready. Run `make test` before you push. Cost: \${price} C:\\temp\\new"
        fun shows(html: String?, text: String) = html != null && text in Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
        // Newer than the two to answer, so that it shows above the install guide.
        val moved = host.mail.deliver(host.owner, "choi@example.com", "To move", "<p>move me</p>")
        val reported = host.mail.deliver(host.owner, "han@example.com", "To report", "<p>report me</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val (reply, send) = listOf(R.string.desc_reply, R.string.send).map { ReadScreen.described(activity.getString(it)) }
                ReadScreen.open(host, "To move")
                ReadScreen.tap(host, "the menu's more group", ReadScreen.described(activity.getString(R.string.desc_more)))
                ReadScreen.tap(host, "the group's move", ReadScreen.text(activity.getString(R.string.menu_move)))
                ReadScreen.tap(host, "the picker's folder", ReadScreen.text("Work"))
                host.waitFor("moved on the server") { moved.folderSN == 20 }
                // The read screen closes before the list's rows can be tapped (a row tapped under it reopens the screen it leaves).
                host.waitFor("the list again") { ReadScreen.clickable(reply) == null }

                // The more group's spam report asks first, naming the mail's sender.
                ReadScreen.open(host, "To report")
                ReadScreen.tap(host, "the menu's more group", ReadScreen.described(activity.getString(R.string.desc_more)))
                ReadScreen.tap(host, "the group's spam report", ReadScreen.text(activity.getString(R.string.menu_block_spam)))
                val question = activity.getString(R.string.spam_report_single_message, reported.from)
                host.waitFor("the report naming the sender") { question in ReadScreen.texts() }
                ReadScreen.tap(host, "the report's confirm", ReadScreen.text(activity.getString(R.string.spam_report_confirm)))
                host.waitFor("reported on the server") { reported.spam }
                host.waitFor("the list again") { ReadScreen.clickable(reply) == null }

                val write = activity.viewModel<WriteViewModel>()
                // The write screen left by its Back (a plain-text mail's reply), then by its send (an HTML mail's reply), then by
                // its Back (that mail's forward), shows the mail again, and the phone's Back closes it. Before the second, the
                // settings' dark mode is set to Always on this light phone: the mail's page and the editor then take the dark theme the app shows.
                listOf<Triple<() -> Unit, MailServerStandIn.Mail, String>>(
                    Triple({ activity.onBackPressedDispatcher.onBackPressed() }, asked, text),
                    Triple({ ReadScreen.tap(host, "the send", send) }, gate, gateText),
                    Triple({ activity.onBackPressedDispatcher.onBackPressed() }, gate, gateText),
                ).forEachIndexed { i, (leave, mail, text) ->
                    val dark = i > 0
                    if (i == 1) {
                        ReadScreen.tap(host, "the list's menu", ReadScreen.described(activity.getString(R.string.list_title_menu)))
                        ReadScreen.tap(host, "the settings", ReadScreen.described(activity.getString(R.string.second_button_description)))
                        ReadScreen.tap(host, "the dark mode row", ReadScreen.text(activity.getString(R.string.darkModeTitle)))
                        ReadScreen.tap(host, "Always", ReadScreen.text(activity.getString(R.string.settings_dark_mode_always)))
                        ReadScreen.tap(host, "the page's back", ReadScreen.described(activity.getString(R.string.back)))
                        host.waitFor("the settings naming Always") { ReadScreen.texts().let { activity.getString(R.string.settings_dark_mode_description) !in it && activity.getString(R.string.themeModeAlways) in it } }
                        activity.onBackPressedDispatcher.onBackPressed()
                        host.waitFor("the list again") { activity.getString(R.string.darkModeTitle) !in ReadScreen.texts() }
                    }
                    val body = ReadScreen.open(host, mail.subject)
                    host.waitFor("the body's page") { ReadScreen.webViews(activity.window.decorView).any { shows(shadowOf(it).lastLoadDataWithBaseURL?.data, text) } }
                    // The mail's page: its dark mode on in the app's dark theme, the mail's own colours in the light one.
                    val reader = "document.getElementById('mail-reader')"
                    val page = ScriptedWebView.of(body.webView.value!!)
                    host.waitFor("the page's scripts") { page.run("!!($reader && $reader.style.fontSize)") == true }
                    assertEquals(if (dark) "#1e1e1e #e6e6e6" else " ", page.run("$reader.style.backgroundColor + ' ' + $reader.style.color"))
                    ReadScreen.tap(host, "the menu's reply group", reply)
                    val (item, to) = if (i == 2) Pair(R.string.menu_forward, listOf<String>()) else Pair(R.string.menu_reply, listOf(mail.from))
                    ReadScreen.tap(host, "the group's reply or forward", ReadScreen.text(activity.getString(item)))
                    host.waitFor("the write screen: a reply to the sender, a forward to no one") { write.writeTitle.startsWith(if (i == 2) "FW:" else "RE:") && write.recipients.value.map { it.email } == to }
                    // The editor's page runs its script and loads (ScriptedWebView.loadEditorPage).
                    host.waitFor("the editor") { !write.initializing.value && write.webViewInstance != null }
                    val editor = ScriptedWebView.of(write.webViewInstance!!)
                    editor.loadEditorPage()
                    // The quote, in the editor and in the body it saves and sends, reads as the mail: the plain text whole, its lines
                    // apart; the words of a line broken in the HTML source apart, its lines ended by CRLF apart, its apostrophe, backslashes,
                    // backtick and "${" as they are; the page's script raises no error.
                    host.waitFor("the quote") { shows(editor.run("inAppEditor.getHTML()").toString(), text) && shows(write.originBodyHtml.value, text) }
                    assertEquals(emptyList<String>(), editor.errors)
                    // The filled editor takes the theme's colours: a white page, black text; a dark grey one, white text.
                    assertEquals(if (dark) "rgb(48, 48, 51) rgb(255, 255, 255)" else "rgb(255, 255, 255) rgb(0, 0, 0)", editor.run("document.body.style.backgroundColor + ' ' + document.body.style.color"))
                    leave()
                    host.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(send) == null }
                    activity.onBackPressedDispatcher.onBackPressed()
                    host.waitFor("the list again") { !body.showBody.value && ReadScreen.clickable(reply) == null }
                }
                // A further Back on the list asks before it closes the app.
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the exit message") { activity.getString(R.string.back_press_exit_message) in ReadScreen.texts() }
                assertFalse(activity.isFinishing)
            }
        }
    }

    @Test
    fun theMailPagedToIsRepliedToAndShownAgain() {
        // The reply sheet's first focus goes to its drag handle outside touch mode (see TranslateJobTest).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // A second apart, the newer first in the list, the older the next page.
        Thread.sleep(1100)
        val older = host.mail.deliver(host.owner, "gu@example.com", "Older one", "<p>older</p>")
        Thread.sleep(1100)
        val newer = host.mail.deliver(host.owner, "na@example.com", "Newer one", "<p>newer</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val write = activity.viewModel<WriteViewModel>()
                val send = ReadScreen.described(activity.getString(R.string.send))
                val body = ReadScreen.open(host, "Newer one")
                // The top bar's next (its last icon) pages to the older mail; its reply answers that mail.
                ReadScreen.topBar(host).last().config[SemanticsActions.OnClick].action!!.invoke()
                host.waitFor("the older mail") { body.onReadingIndex.value == 1 && body.onReadingMail.value?.mail?.mailSN == older.mailSN }
                ReadScreen.tap(host, "the menu's reply group", ReadScreen.described(activity.getString(R.string.desc_reply)))
                ReadScreen.tap(host, "the group's reply", ReadScreen.text(activity.getString(R.string.menu_reply)))
                host.waitFor("the reply to the older mail") { write.writeTitle == "RE: Older one" && write.recipients.value.map { it.email } == listOf(older.from) }
                host.waitFor("the editor") { !write.initializing.value && write.webViewInstance != null }
                // Left by Back, the write screen shows that mail again on its page, not the one first opened.
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(send) == null }
                host.waitFor("the page's mail") { body.onReadingMail.value?.mail?.mailSN == listOf(newer, older).getOrNull(body.onReadingIndex.value)?.mailSN }
                assertEquals("Older one", body.onReadingMail.value?.mail?.subject)
            }
        }
    }

    /** The send's and save's work runs in the app's process once the network it waits for is reported (as WriteJobTest has it): that report. */
    private fun pendingWork(): () -> Unit {
        val app = host.app as NMailApplication
        app.applicationInfo.processName = app.packageName
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        host.onWifi()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
        return { shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!); it.onCapabilitiesChanged(connectivity.activeNetwork!!, internet) } }
    }

    /** A device's WebView hands the tapped link to its client (Robolectric's loads no page to tap). */
    private fun tapLink(activity: MainActivity, link: String) {
        val page = ReadScreen.webViews(activity.window.decorView).first { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("mailto:${link.substringBefore('?')}") == true }
        val tap = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("mailto:$link")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, tap))
    }

    @Test
    fun aMailAddressLinkInTheBodyOpensTheWriteScreenToIt() {
        // A link's query (subject, cc, body) is not part of its address.
        val links = listOf("bo@example.net?subject=Fire%20watch", "ana@example.org?cc=x@example.org&body=Hi", "kim@example.com")
        host.mail.deliver(host.owner, "yoon@example.com", "Links", "<p>" + links.joinToString(" ") { "<a href=\"mailto:${it.replace("&", "&amp;")}\">link</a>" } + "</p>")
        val runWork = pendingWork()
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val write = activity.viewModel<WriteViewModel>()
                val send = ReadScreen.described(activity.getString(R.string.send))
                val body = ReadScreen.open(host, "Links")
                links.forEach { link ->
                    val address = link.substringBefore('?')
                    tapLink(activity, link)
                    host.waitFor("the write screen to $address") { write.recipients.value.map { it.email } == listOf(address) && address in ReadScreen.texts() }
                    // Its send reaches the address and shows the mail again.
                    ReadScreen.tap(host, "the send", send)
                    host.waitFor("the mail at $address") { runWork(); host.mail.mailbox(address).mails.values.any { it.from == host.owner } }
                    host.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(send) == null }
                }
            }
        }
    }

    /**
     * The write screen a body's mail address link or the sender sheet's Send opens, left untouched by Back, keeps no
     * draft (its address is where it started); given a subject, it is kept as a draft to that address.
     */
    @Test
    fun aMailToALinkOrTheSenderLeftUntouchedKeepsNoDraft() {
        // The sender sheet's first focus goes to its drag handle outside touch mode (see TranslateJobTest).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val sender = "seo@example.com"
        host.mail.deliver(host.owner, sender, "Contact", "<p>Write to <a href=\"mailto:bo@example.net\">Bo</a></p>")
        val runWork = pendingWork()
        fun drafts() = host.mail.ownerBox.mails.values.filter { it.folderSN == 3 }
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val write = activity.viewModel<WriteViewModel>()
                val send = ReadScreen.described(activity.getString(R.string.send))
                val body = ReadScreen.open(host, "Contact")
                host.waitFor("the header") { body.onReadyMailUiState.value.senderInfo.email == sender }
                val chip = ReadScreen.text(body.onReadyMailUiState.value.senderInfo.name.ifEmpty { sender })
                // The write screen to [address], given [subject] (typed into its title field) when there is one, left by Back.
                fun leave(address: String, subject: String?) {
                    host.waitFor("the write screen to $address") { write.recipients.value.map { it.email } == listOf(address) && !write.initializing.value && write.webViewInstance != null }
                    subject?.let { text ->
                        val title = { ReadScreen.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[1] }
                        title().config[SemanticsActions.OnClick].action!!.invoke()
                        host.waitFor("the title's focus", 2_000) { true }
                        title().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
                        host.waitFor("the typed subject") { write.writeTitle == text }
                    }
                    activity.onBackPressedDispatcher.onBackPressed()
                    host.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(send) == null }
                }
                tapLink(activity, "bo@example.net")
                leave("bo@example.net", null)
                ReadScreen.tap(host, "the sender's chip", chip)
                ReadScreen.tap(host, "the sheet's send", ReadScreen.text(activity.getString(R.string.send)))
                leave(sender, null)
                ReadScreen.tap(host, "the sender's chip", chip)
                ReadScreen.tap(host, "the sheet's send", ReadScreen.text(activity.getString(R.string.send)))
                leave(sender, "Lunch")
                // The saves run in turn: an untouched screen's draft would land before this one.
                host.waitFor("the draft") { runWork(); drafts().any { it.subject == "Lunch" } }
                assertEquals(listOf("Lunch" to listOf(sender)), drafts().map { it.subject to it.to })
            }
        }
    }
}
