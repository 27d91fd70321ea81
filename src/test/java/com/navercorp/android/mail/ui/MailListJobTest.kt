package com.navercorp.android.mail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.UIText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.navercorp.android.mail.SignedInApp
import org.junit.AfterClass
import org.junit.BeforeClass
import androidx.test.platform.app.InstrumentationRegistry
import stubs.mailserver.MailServerStandIn

/**
 * With a stored login the app loads the first folder's list from the mail server into the
 * database and MainViewModel hands it to the list screen, newest first, with the folder's counts.
 */
@RunWith(RobolectricTestRunner::class)
class MailListJobTest {
    companion object {
        private lateinit var s: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            s = SignedInApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = s.close()
    }

    @Test
    fun theInboxListsTheServersMailsByTime() {
        run {
            s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "<p>Two smew</p><p>on the lake<br>at <b>low tide</b>.</p>")
            s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "Is 3 < 5 and 7 > 2? Yes.\nBob <bob@example.com>", contentType = "text")
            s.mail.deliver(s.owner, "carol@example.com", "Filed away", "body 3", folderSN = 4)
            s.launch()
            val main = s.viewModel<MainViewModel>()
            val items = s.items(main.mailListState, "the inbox list") { it.size == 2 }
            assertEquals(
                setOf("Lunch on Friday", "Quarterly report"),
                items.flatMap { it.mailItems }.map { (it.title as UIText.UITextString).value }.toSet(),
            )
            assertEquals(setOf("alice@example.com", "bob@example.com"), items.map { it.sender.email }.toSet())
            s.waitFor("the inbox counts") { main.folderUnreadCount.value == 2 && main.folderTotalCount.value == 2 }
            s.waitForText("Two smew on the lake at low tide.") // an HTML body's row previews its text: tags dropped, blocks and lines apart
            s.waitForText("Is 3 < 5 and 7 > 2? Yes. Bob <bob@example.com>") // a plain-text body's row previews all of it
        }
    }

    /** A folder with no mail, opened from the drawer over the inbox's mail, says so in place of its rows. */
    @Test
    fun aFolderWithNoMailSaysSo() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        s.mail.ownerBox.folders[100] = MailServerStandIn.Folder(100, "Empty shelf", "U", order = 100)
        val lamp = s.mail.deliver(s.owner, "ann@example.com", "Lamp oil", "1")
        try {
            s.launch().use {
                s.waitForText("Lamp oil")
                s.press(s.app.getString(R.string.list_title_menu))
                s.scrollDrawerTo("Empty shelf")
                s.press("Empty shelf")
                s.waitForText(s.app.getString(R.string.empty_mail_list_text))
            }
        } finally {
            s.mail.ownerBox.mails.remove(lamp.mailSN)
            s.mail.ownerBox.folders.remove(100)
        }
    }

    /**
     * A mailbox of 263 mails, the list scrolled down as a user scrolls it: the list asks the
     * server for each next page as its end comes near and shows every mail once, newest first.
     */
    @Test
    fun scrollingDownListsEveryMailOnceInOrder() {
        val subjects = (263 downTo 1).map { "Mail #%03d".format(it) }
        s.mail.ownerBox.mails.clear()
        subjects.reversed().forEach { s.mail.deliver(s.owner, "dave@example.com", it, "body") }
        try {
            s.launch().use {
                val seen = mutableSetOf<String>()
                try {
                    s.waitFor("the list's last mail", progress = { seen.size }) {
                        scrollTheListDown(seen, subjects) { it.config.getOrNull(SemanticsActions.OnLongClick) != null }
                        subjects.last() in seen
                    }
                } catch (e: IllegalStateException) {
                    throw AssertionError("${e.message}; listed ${seen.size}, the oldest ${seen.maxByOrNull(subjects::indexOf)}")
                }
                assertEquals(subjects.toSet(), seen)
                val items = s.items(s.viewModel<MainViewModel>().mailListState)
                assertEquals(subjects, items.flatMap { it.mailItems }.map { (it.title as UIText.UITextString).value })
            }
        } finally {
            s.mail.ownerBox.mails.clear()
        }
    }

    /**
     * Back on the main list: a first press toasts, a second within 3 seconds closes the app. The
     * window is measured on the wall clock, so the second press follows at once and the first's
     * toast is looked for after it (a wait for the toast first can outlast 3 s on a busy machine).
     */
    @Test
    fun backOnTheListToastsThenCloses() {
        s.launch().use {
            s.activity.onBackPressedDispatcher.onBackPressed()
            assertEquals(false, s.activity.isFinishing)
            s.activity.onBackPressedDispatcher.onBackPressed()
            s.waitFor("the app closed") { s.activity.isFinishing }
            s.waitForText(s.app.getString(R.string.back_press_exit_message))
        }
    }
}
