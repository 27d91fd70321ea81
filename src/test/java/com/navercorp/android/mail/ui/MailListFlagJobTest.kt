package com.navercorp.android.mail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.navercorp.android.mail.SignedInApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass

/**
 * The list's flag (mark important) and unflag of MainViewModel, with the ids a list row hands its flag
 * callback, change the mail server's mailbox and the row shown; the result the screen toasts is the action's.
 * A row's star marks what the row stands for: its mail by time and in a sender's list, its thread by conversation.
 */
@RunWith(RobolectricTestRunner::class)
class MailListFlagJobTest {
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
    fun flagAndUnflagChangeTheServerAndTheList() {
        run {
            val first = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
            val second = s.mail.deliver(s.owner, "bob@example.com", "Quarterly report", "2")
            s.launch()
            val main = s.viewModel<MainViewModel>()
            fun shown() = s.items(main.mailListState) { l -> l.flatMap { it.mailItems }.map { it.mailSN }.containsAll(listOf(first.mailSN, second.mailSN)) }.flatMap { it.mailItems }
            val row = shown().single { it.mailSN == first.mailSN }
            // The ids as the row builds them for its flag callback.
            val ids = listOf(MailID(row.mailSN, row.folderSN, row.threadID, row.bundleCount, row.bundleUnreadCount))
            val results = mutableListOf<ActionState2>()
            val job = CoroutineScope(Dispatchers.Main.immediate).launch { main.resultUpdateMarkedThread.collect { results += it } }
            fun flagged() = shown().single { it.mailSN == first.mailSN }.selectFavorite

            main.setMailsMarked(ids, true, false)
            s.waitFor("the flag on the server and in the list") { first.marked && flagged() }
            s.waitFor("the flag's result") { results.any { it is ActionState2.IndexedState && it.offset == 1 } }
            check(!second.marked && !shown().single { it.mailSN == second.mailSN }.selectFavorite)

            results.clear()
            main.setMailsMarked(ids, false, false)
            s.waitFor("the unflag on the server and in the list") { !first.marked && !flagged() }
            s.waitFor("the unflag's result") { results.any { it is ActionState2.IndexedState && it.offset == 1 } }
            job.cancel()
        }
    }

    @Test
    fun aRowsStarMarksItsMailByTimeAndInASendersListAndItsThreadByConversation() {
        // A second apart, the reply the newer: two rows of the list by time, one thread.
        val plan = s.mail.deliver(s.owner, "kim@example.com", "Plan", "1")
        Thread.sleep(1100)
        val reply = s.mail.deliver(s.owner, "lee@example.com", "Re: Plan", "2")
        s.launch().use {
            val star = s.app.getString(R.string.favorite_description)
            fun shownMarked(mail: Int) = s.items(s.viewModel<MainViewModel>().mailListState).flatMap { it.mailItems }.single { it.mailSN == mail }.selectFavorite
            s.press("kim, $star")
            s.waitFor("the older mail marked, on the server and its row") { plan.marked && shownMarked(plan.mailSN) }
            assertFalse(reply.marked || shownMarked(reply.mailSN))

            // In lee's list (the list by sender's second level) the star marks the reply alone.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true) // the sort sheet's first focus
            s.press(s.app.getString(R.string.sort_time))
            s.press(s.app.getString(R.string.sort_sender))
            s.act("lee's title", SemanticsActions.OnClick) { "lee" in it.words() && "/ 1" in it.words() }
            s.waitFor("lee's list") { "/ 1" !in screenTexts() }
            s.press("lee, $star")
            s.waitFor("the reply marked") { reply.marked }
            s.press(s.app.getString(R.string.back_description))

            // By conversation the thread's row (its newer mail's, marked) takes the mark off the whole thread.
            s.press(s.app.getString(R.string.sort_sender))
            s.press(s.app.getString(R.string.sort_conversation))
            s.waitFor("the thread's row") { "Plan" !in screenTexts() }
            s.press("lee, $star")
            s.waitFor("the thread's mark taken off") { !reply.marked && !plan.marked }
        }
    }
}
