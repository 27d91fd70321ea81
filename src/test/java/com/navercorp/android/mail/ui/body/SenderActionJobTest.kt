package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.viewModel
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
import stubs.mailserver.MailServerStandIn

/**
 * On the read screen of a mail tapped in the inbox list, the sender sheet
 * (EndPointInfoDialog's actions through ItemSelectionHandler; outside touch mode the sheet
 * animates without end under Robolectric, so here its actions are handed in as its buttons hand them) on the sender
 * adds the sender to the address book (the add-to-contacts sheet's add), makes it a VIP and
 * blocks its address, each on the contact / mail server and each with its toast; a blocked
 * sender's next mail is refused. The sheet opened from the sender's chip: a VIP's VIP row takes the VIP off,
 * its add of a sender already in the address book is told so, and its row of the sender's mails lists them; a mail
 * opened there and replied to shows again after the write screen's Back, and the phone's Back closes it to that list.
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
                val toast = activity.viewModel<ToastViewModel>()
                val body = ReadScreen.open(host, "Hello")
                // The header the screen shows, and its sender chip opening the sender sheet.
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
                host.waitFor("the block's toast") { toast.toast.value?.message == activity.getString(R.string.address_blocked, sender) }
                assertEquals(setOf(sender), host.mail.ownerBox.blocked)
                val next = host.mail.deliver(host.owner, sender, "Again", "<p>again</p>")
                assertFalse(next.mailSN in host.mail.ownerBox.mails)
            }
        }
    }

    @Test
    fun theSheetsRowsTakeAVipOffAndListTheSendersMails() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val sender = "kang@example.com"
        host.mail.ownerBox.contacts.add(MailServerStandIn.Contact("Kang", sender, important = true))
        host.mail.deliver(host.owner, sender, "Greetings", "<p>hi</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = ReadScreen.open(host, "Greetings")
                // The sender's chip opens the sender sheet; its VIP row of a VIP takes the VIP off.
                host.waitFor("the header") { body.onReadyMailUiState.value.senderInfo.email == sender }
                ReadScreen.tap(host, "the sender's chip", ReadScreen.text(body.onReadyMailUiState.value.senderInfo.name.ifEmpty { sender }))
                ReadScreen.tap(host, "the sheet's VIP-off row", ReadScreen.text(activity.getString(R.string.contacts__in__tel_remove_vips_with_username)))
                host.waitFor("VIP off on the server") { !host.mail.ownerBox.contacts.single { it.email == sender }.important }
                // Its add-to-contacts row on a sender the address book holds: the add sheet's add is told so.
                ReadScreen.tap(host, "the sheet's add row", ReadScreen.text(activity.getString(R.string.common_add_to_addressbook)))
                ReadScreen.tap(host, "the add sheet's add", ReadScreen.text(activity.getString(R.string.add_book_confirm_add)))
                host.waitFor("the already-added toast") { activity.viewModel<ToastViewModel>().toast.value?.message == activity.getString(R.string.contact_already_exists) }
                assertEquals(1, host.mail.ownerBox.contacts.count { it.email == sender })
                ReadScreen.tap(host, "the sender's chip", ReadScreen.text(body.onReadyMailUiState.value.senderInfo.name.ifEmpty { sender }))
                // Its row of the sender's mails opens the list of them.
                ReadScreen.tap(host, "the sheet's mails row", ReadScreen.text(activity.getString(R.string.mail_detail_add_others)))
                val main = activity.viewModel<MainViewModel>()
                host.waitFor("the sender's mails") { !body.showBody.value && main.senderEmailForDepth2.value == sender && "Greetings" in ReadScreen.texts() }
                // A mail of that list, replied to and the write screen left by Back: the mail again, whose Back closes it to the list.
                ReadScreen.open(host, "Greetings")
                val write = activity.viewModel<WriteViewModel>()
                val send = ReadScreen.described(activity.getString(R.string.send))
                ReadScreen.tap(host, "the menu's reply group", ReadScreen.described(activity.getString(R.string.desc_reply)))
                ReadScreen.tap(host, "the group's reply", ReadScreen.text(activity.getString(R.string.menu_reply)))
                host.waitFor("the editor") { !write.initializing.value && write.webViewInstance != null }
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the mail again") { body.showBody.value && ReadScreen.clickable(send) == null }
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the sender's mails again") { !body.showBody.value && main.senderEmailForDepth2.value == sender && "Greetings" in ReadScreen.texts() }
            }
        }
    }
}
