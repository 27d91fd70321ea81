package com.navercorp.android.mail.ui.settings

import androidx.lifecycle.ViewModelProvider
import app.notification.NotificationType
import com.navercorp.android.mail.R
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.AppHost
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.StandIns
import com.navercorp.android.mail.ScreenControls
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.container.MailSubmitStatus
import com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.toDarkModeOptions
import input.validation.ThemeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * Job 14: the settings pages' jobs from the started app, through MainActivity's own
 * SettingsViewModel (the instance the pages use), against the mail stand-in; then the rule of the
 * last notification folder.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    /** The started app of a signed-in user (StandIns' account), driven from the main looper. */
    private class App {
        val mail get() = StandIns.mail
        private val context = ApplicationProvider.getApplicationContext<NMailApplication>()
        lateinit var scenario: ActivityScenario<MainActivity>

        fun start(seed: MailServerStandIn.() -> Unit) {
            mail.seed()
            assertTrue(NaverLoginConnection.requestLogin(context, StandIns.PASSWORD, StandIns.ID, true, null, null).isLoginSuccess)
            AppHost.bindRoomInvalidationService(context)
            scenario = launch()
        }

        fun launch(): ActivityScenario<MainActivity> =
            ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).also { idle() }

        fun <T> activity(block: (MainActivity) -> T): T {
            var result: Result<T>? = null
            scenario.onActivity { result = runCatching { block(it) } }
            return result!!.getOrThrow()
        }

        /** Runs the app until [done] holds; false when time is up. */
        fun idle(timeoutMs: Long = 5000, done: () -> Boolean = { true }) =
            runCatching { StandIns.awaitMain("", timeoutMs, done) }.isSuccess

        fun close() { if (::scenario.isInitialized) scenario.close() }
    }

    private val app = App()
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var vm: SettingsViewModel
    private lateinit var toasts: ToastViewModel

    private fun start(seed: MailServerStandIn.() -> Unit = {}) {
        app.start(seed)
        bind()
    }

    private fun bind() {
        vm = app.activity { ViewModelProvider(it)[SettingsViewModel::class.java] }
        toasts = app.activity { ViewModelProvider(it)[ToastViewModel::class.java] }
    }

    /** Keeps a screen-like collector on a flow that is shared only while collected. */
    private fun <T> watch(flow: Flow<T>) {
        scope.launch { flow.collect {} }
        app.idle()
    }

    private fun string(id: Int) = app.activity { it.getString(id) }

    /** Lets [ms] of the app's clock pass (its timed waits run on the main looper's clock). */
    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        app.idle()
    }

    @After
    fun tearDown() {
        scope.cancel()
        app.close()
    }

    @Test
    fun senderNameIsAddedChosenAndDeleted() {
        start()
        app.idle { app.mail.requests.any { it.first == "/json/list/preview" } }
        val ctx = app.activity { it }
        vm.addNameOfSender(ctx, toasts, "Me at work")
        assertTrue(app.idle { "Me at work" in app.mail.ownerBox.fromNames.values })
        assertTrue(app.idle { vm.environmentRepository.fromNameList.value.any { it.name == "Me at work" && it.deletable } })
        vm.updateNameOfSender(ctx, toasts, "Me at work")
        assertTrue(app.idle { app.mail.ownerBox.options["selectedFromName"] == "Me at work" })
        assertTrue(app.idle { vm.environmentRepository.fromName.value == "Me at work" })
        vm.deleteNameOfSender(ctx, toasts, "Me at work")
        assertTrue(app.idle { "Me at work" !in app.mail.ownerBox.fromNames.values })
    }

    @Test
    fun senderNamePageDeleteIconDeletesTheName() {
        start()
        app.idle { app.mail.requests.any { it.first == "/json/list/preview" } }
        val ctx = app.activity { it }
        vm.addNameOfSender(ctx, toasts, "Me at work")
        assertTrue(app.idle { vm.environmentRepository.fromNameList.value.any { it.name == "Me at work" && it.deletable } })
        vm.addNameOfSender(ctx, toasts, "Me at home")
        assertTrue(app.idle { vm.environmentRepository.fromNameList.value.count { it.deletable } == 2 })
        // The list's menu icon, the drawer's settings button, the sender name item, then the name's delete icon.
        ScreenControls.tap(ctx, "the list's menu icon", ScreenControls.says(ctx.getString(R.string.list_title_menu)))
        ScreenControls.tap(ctx, "the drawer's settings button", ScreenControls.says(ctx.getString(R.string.second_button_description)))
        ScreenControls.tap(ctx, "the sender name item", ScreenControls.says(ctx.getString(R.string.senderNameTitle)))
        // The name not in use shows a delete icon; pressing it deletes that name only.
        ScreenControls.tap(ctx, "the name's delete icon", ScreenControls.says("delete"))
        assertTrue(app.idle { app.mail.ownerBox.fromNames.values.count { it.startsWith("Me at") } == 1 })
    }

    @Test
    fun externalPop3MailboxIsImported() {
        // An account fetched once before (a day ago).
        val fetched = System.currentTimeMillis() - 86_400_000L
        start { ownerBox.pop3Accounts[1] = Triple("me@other.example", 0, fetched) }
        val ctx = app.activity { it }
        watch(vm.pop3AccountList)
        vm.updatePop3AccountList(ctx, toasts)
        assertTrue(app.idle { vm.pop3AccountList.value.isNotEmpty() })
        vm.updateExternalMailBox(ctx, toasts, vm.pop3AccountList.value.single().pop3Account)
        assertTrue(app.idle { app.mail.ownerBox.pop3Accounts.getValue(1).third > fetched })
        // The repository waits 3 s before it reads the import's state back; the clock moves on
        // while the test waits, as the import's answer may reach the app after the wait began.
        assertTrue(app.idle(10_000) { advance(250); vm.pop3AccountList.value.single().isDone })
    }

    @Test
    fun passwordLockIsSetCheckedOnStartUnlockedAndDeleted() {
        start()
        vm.updateInsertPasswordStep(SettingsStatusCode.I_NEW, "1234")
        app.idle { vm.insertPassword.value.latestInput == "1234" }
        vm.updateInsertPasswordStep(SettingsStatusCode.I_CONFIRM_SUCCESS, "1234")
        assertTrue(app.idle { vm.environmentRepository.passwordEnabled.value })

        // The next start: a new MainActivity checks the lock and asks for the password.
        app.scenario.close()
        app.scenario = app.launch()
        bind()
        assertTrue(app.idle { vm.isPasswordLock.value })
        vm.checkPassword("9999") {}
        assertTrue(app.idle { vm.insertPasswordStep.value == MailSubmitStatus.FAIL1 })
        assertTrue(vm.isPasswordLock.value)
        advance(1_500)
        var opened = false
        vm.checkPassword("1234") { opened = true }
        assertTrue(app.idle { opened })
        assertFalse(vm.isPasswordLock.value)

        // Deleting the lock takes the right password; the start after it asks for none.
        vm.updateReleasePasswordStep(SettingsStatusCode.R_CHECK, "1234")
        assertTrue(app.idle { vm.releasePassword.value.step == SettingsStatusCode.R_CHECK_SUCCESS })
        assertFalse(vm.environmentRepository.passwordEnabled.value)
        app.scenario.close()
        app.scenario = app.launch()
        bind()
        app.idle()
        assertFalse(vm.isPasswordLock.value)
    }

    @Test
    fun fontSizeDarkModePreviewAndFitToScreen() {
        start()
        val fontVm = app.activity { ViewModelProvider(it)[SettingFontSizeViewModel::class.java] }
        fontVm.updateFontSize(FontSize.LARGE)
        assertTrue(app.idle { vm.fontSize.value == FontSize.LARGE })

        vm.environmentRepository.setDarkModeType(ThemeMode.toDarkModeOptions(ThemeMode.Always))
        assertTrue(app.idle { vm.getDarkModeSetting().value == ThemeMode.Always })

        watch(vm.previewSettingsUiState)
        vm.environmentRepository.setPreviewBody(false)
        vm.environmentRepository.setPreviewAttachment(false)
        assertTrue(app.idle { !vm.previewSettingsUiState.value.isBodyVisible && !vm.previewSettingsUiState.value.isAttachmentVisible })

        val fit = !vm.fitToScreenWidth.value
        vm.environmentRepository.setFitToScreenWidth(fit)
        assertEquals(fit, vm.fitToScreenWidth.value)
    }

    @Test
    fun notificationTypeAndFolders() {
        start()
        val ctx = app.activity { it }
        watch(vm.notificationUiState)
        vm.updateNotificationType(ctx, toasts, NotificationType.TYPE_VIP)
        assertTrue(app.idle { vm.notificationType.value == NotificationType.TYPE_VIP })
        assertEquals(NotificationType.TYPE_VIP.value, app.mail.ownerBox.options["notiType"])

        vm.updateNotificationType(ctx, toasts, NotificationType.TYPE_FOLDER)
        app.idle { vm.notificationType.value == NotificationType.TYPE_FOLDER }
        val before = vm.notificationFolderSNList.value
        vm.toggleNotificationFolderSN(ctx, toasts, 1)
        assertTrue(app.idle { vm.notificationFolderSNList.value != before })
        assertTrue(app.mail.ownerBox.options["notiMailBox"].toString(), app.mail.ownerBox.options["notiMailBox"] != null)
    }

    @Test
    fun mailboxManagementMarksAllReadAndEmptiesAFolder() {
        start {
            deliver(StandIns.ADDRESS, "a@example.com", "one", "1")
            deliver(StandIns.ADDRESS, "b@example.com", "two", "2")
            deliver(StandIns.ADDRESS, "c@example.com", "old", "3", folderSN = 4)
        }
        val ctx = app.activity { it }
        vm.readAllFolder(ctx, toasts, 0)
        assertTrue(app.idle { app.mail.ownerBox.mails.values.filter { it.folderSN == 0 }.all { it.read } })
        assertTrue(app.idle { toasts.toast.value?.message == string(R.string.read_all_success_message) })

        vm.clearFolder(ctx, toasts, 4)
        assertTrue(app.idle { app.mail.ownerBox.mails.values.none { it.folderSN == 4 } })
        assertTrue(app.idle { toasts.toast.value?.message == string(R.string.clear_folder_success_message) })
        assertEquals(2, app.mail.ownerBox.mails.values.count { it.subject in setOf("one", "two") })
    }

    @Test
    fun smartMailboxAndFavouriteFolders() {
        start { ownerBox.folders[100] = MailServerStandIn.Folder(100, "Work", "U", order = 100) }
        val ctx = app.activity { it }
        assertTrue(vm.setSmartMailBoxSettings(ctx, toasts, useShopping = true, useBill = true, useCafe = false, useSns = false))
        assertTrue(app.mail.ownerBox.folders.keys.toString(), 7 in app.mail.ownerBox.folders && 9 in app.mail.ownerBox.folders)
        assertFalse(8 in app.mail.ownerBox.folders || 10 in app.mail.ownerBox.folders)
        assertTrue(vm.setUseSmartMailbox(ctx, toasts, false))
        assertTrue(app.mail.ownerBox.folders.keys.none { it in 7..10 })

        watch(vm.folderInfoUiState)
        app.idle { vm.folderInfoUiState.value.unUseFavoriteFolders.any { it.folderSN == 100 } }
        vm.updateFavoriteFolder(true, 100)
        assertTrue(app.idle { vm.folderInfoUiState.value.favoriteFolders.any { it.folderSN == 100 } })
        vm.setUseFavoriteFolder(true)
        assertTrue(app.idle { vm.folderInfoUiState.value.useFavoriteFolders })
    }

    @Test
    fun theLastNotificationFolderCannotBeRemoved() {
        start {
            ownerBox.options["notiType"] = NotificationType.TYPE_FOLDER.value
            ownerBox.options["notiMailBox"] = "0"
        }
        val ctx = app.activity { it }
        assertTrue(app.idle { vm.notificationFolderSNList.value == listOf(0) })
        val only = 0
        val sent = app.mail.requests.size
        vm.toggleNotificationFolderSN(ctx, toasts, only)
        assertTrue(app.idle { toasts.toast.value?.message == string(R.string.notification_folder_required_message) })
        assertEquals(listOf(only), vm.notificationFolderSNList.value)
        assertTrue(app.mail.requests.drop(sent).none { it.first == "/json/option/mobileNoti/set" })
    }
}
