package com.navercorp.android.mail.ui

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
import org.junit.BeforeClass

/**
 * Job 5: the list's flag (mark important) and unflag of MainViewModel, with the ids a list row hands its flag
 * callback, change the mail server's mailbox and the row shown; the result the screen toasts is the action's.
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
}
