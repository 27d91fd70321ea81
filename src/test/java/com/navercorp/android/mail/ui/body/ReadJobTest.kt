package com.navercorp.android.mail.ui.body

import androidx.navigation.NavHostController
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6: a mail opened from the inbox list as the list tap opens it (BodyViewModel.updateMailList
 * with the activity's NavigationActions) loads its body from the mail server, is marked read there,
 * the bottom menu's read marks it read there, and the pager moves to the previous mail.
 */
@RunWith(RobolectricTestRunner::class)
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
    fun openedMailShowsItsBodyIsMarkedReadAndPages() {
        val first = host.mail.deliver(host.owner, "kim@example.com", "First", "<p>first body</p>")
        Thread.sleep(5)
        val second = host.mail.deliver(host.owner, "lee@example.com", "Second", "<p>second body</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = activity.viewModel<BodyViewModel>()
                val translate = activity.viewModel<TranslateViewModel>()
                val actions = NavigationActions(NavHostController(activity), null, activity.viewModel<CategoryViewModel>(), activity.viewModel<MainViewModel>())
                // The inbox list as a pull-to-refresh loads it (its mails stored), newest first.
                activity.viewModel<MainViewModel>().refreshMailList()
                host.waitFor("the inbox list") { runBlocking { body.mailRepository.getMailData(first.mailSN, 0, false) } != null }
                val ids = listOf(second, first).map { MailID(it.mailSN, it.folderSN, null) }
                body.updateMailList(ids, 0, MailBoxType.Inbox, first.mailSN, translate, actions)
                host.waitFor("the body") { body.onReadingMail.value?.mail?.mailSN == first.mailSN }
                assertTrue(body.showBody.value)
                assertEquals(1, body.onReadingIndex.value)
                assertEquals("<p>first body</p>", body.onReadingMail.value!!.mail.htmlbody)
                // The read bottom-menu action marks it read on the server.
                body.updateRead(true)
                host.waitFor("read on the server") { first.read }
                host.waitFor("read in the stored copy") { body.onReadingMailReadStatus.value }

                body.setOnReadingIndex(0, translate)
                host.waitFor("the previous mail") { body.onReadingMail.value?.mail?.mailSN == second.mailSN }
                assertEquals("Second", body.onReadingMail.value!!.mail.subject)
            }
        }
    }
}
