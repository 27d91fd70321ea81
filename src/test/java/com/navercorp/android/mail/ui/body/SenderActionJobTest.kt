package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.Action2
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.viewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.task.MailContact
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 9: on the read screen, the sender sheet (EndPointInfoDialog's actions through
 * ItemSelectionHandler) on the sender of the opened mail adds the sender to the address book
 * (the add-to-contacts sheet's add), makes it a VIP and blocks its address, each on the contact /
 * mail server; a blocked sender's next mail is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SenderActionJobTest {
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
    fun senderIsAddedToContactsMadeVipAndBlocked() {
        val sender = "park@example.com"
        val mail = host.mail.deliver(host.owner, sender, "Hello", "<p>hello</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = activity.viewModel<BodyViewModel>()
                val translate = activity.viewModel<TranslateViewModel>()
                val toast = activity.viewModel<ToastViewModel>()
                val actions = NavigationActions(NavHostController(activity), null, activity.viewModel<CategoryViewModel>(), activity.viewModel<MainViewModel>())
                activity.viewModel<MainViewModel>().refreshMailList()
                host.waitFor("the inbox list") { runBlocking { body.mailRepository.getMailData(mail.mailSN, 0, false) } != null }
                body.updateMailList(listOf(MailID(mail.mailSN, mail.folderSN, null)), 0, MailBoxType.Inbox, mail.mailSN, translate, actions)
                // The header the screen shows, and its sender chip opening the sender sheet.
                val shown = activity.lifecycleScope.launch { body.onReadyMailUiState.collect {} }
                host.waitFor("the header") { body.onReadyMailUiState.value.senderInfo.email == sender }
                body.updateProfileInfo(body.onReadyMailUiState.value.senderInfo)
                host.waitFor("the sheet's contact") { body.profileTask.value.name.isNotEmpty() }
                val showSheet = mutableStateOf(true)
                val addBookItem = mutableStateOf(AddBookConfirmInfo("", ""))
                val showAddBook = mutableStateOf(false)
                val profile = object : State<MailContact> { override val value get() = body.profileTask.value }
                val onAction = ItemSelectionHandler({ _, _, _, _ -> }, body, { _, _, _ -> }, showSheet, profile, activity, toast, addBookItem, showAddBook)

                onAction(ContactAction.ADD_BOOK)
                assertFalse(showSheet.value)
                assertTrue(showAddBook.value)
                // The add-to-contacts sheet's add.
                body.addContact(activity, toast, addBookItem.value.mailAddress, addBookItem.value.name)
                host.waitFor("the new contact") { host.mail.ownerBox.contacts.any { it.email == sender && it.name == "park" } }
                host.waitFor("the added toast") { toast.toast.value?.message == activity.getString(R.string.contact_added) }

                showSheet.value = true
                onAction(ContactAction.VIP)
                assertTrue(showSheet.value)
                host.waitFor("VIP on the server") { host.mail.ownerBox.contacts.single { it.email == sender }.important }
                host.waitFor("VIP on the sheet") { body.profileTask.value.isVIP }
                assertEquals(1, runBlocking { body.mailRepository.getMailData(mail.mailSN, 0, false) }!!.first.fromVip)

                onAction(ContactAction.BLOCK_ADDRESS)
                host.waitFor("the block") { body.rejectAddressResult.value is Action2.DataAction }
                assertEquals(setOf(sender), host.mail.ownerBox.blocked)
                val next = host.mail.deliver(host.owner, sender, "Again", "<p>again</p>")
                assertFalse(next.mailSN in host.mail.ownerBox.mails)
                shown.cancel()
            }
        }
    }
}
