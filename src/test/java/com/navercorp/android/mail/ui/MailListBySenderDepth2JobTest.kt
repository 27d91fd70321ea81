package com.navercorp.android.mail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import mail.task.SortOrder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 5 in a sender's second-level list (the list by sender, a sender's title): a long-press selects
 * its row and the edit bar's delete moves that mail to the trash. A class of its own: the touch
 * mode and Wi-Fi it sets stay for the JVM's later tests.
 */
@RunWith(RobolectricTestRunner::class)
class MailListBySenderDepth2JobTest {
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
    fun aLongPressedRowOfTheSendersListIsDeletedByTheBar() {
        val lunch = s.mail.deliver(s.owner, "alice@example.com", "Lunch on Friday", "1")
        val budget = s.mail.deliver(s.owner, "alice@example.com", "Budget", "3")
        s.onWifi()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        s.launch().use {
            val main = s.viewModel<MainViewModel>()
            s.waitForText("Budget")
            main.setOrderType(SortOrder.Sender)
            s.act("alice's title", SemanticsActions.OnClick) { "/ 2" in it.words() }
            s.waitFor("alice's second-level list") { "/ 2" !in screenTexts() }
            s.longPressRow("Lunch on Friday")
            assertEquals(listOf(lunch.mailSN), main.selectedMails.value.map { it.mailSN })
            s.press(s.app.getString(R.string.menu_delete))
            s.waitFor("the mail in the trash") { lunch.folderSN == 4 }
            assertEquals(0, budget.folderSN)
        }
    }
}
