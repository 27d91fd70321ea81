package com.navercorp.android.mail.ui.settings

import androidx.lifecycle.ViewModelProvider
import app.notification.NotificationType
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.all
import com.navercorp.android.mail.ui.screenNodes
import com.navercorp.android.mail.ui.screenTexts
import com.navercorp.android.mail.ui.showDrawerRows
import com.navercorp.android.mail.ui.words
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.StoredLoginApplication
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.StandIns
import com.navercorp.android.mail.ScreenControls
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
import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.toSize
import java.time.Duration
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.mailserver.MailServerStandIn

/**
 * The settings pages' jobs from the started app, through MainActivity's own
 * SettingsViewModel (the instance the pages use), against the mail stand-in; then the rule of the
 * last notification folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StoredLoginApplication::class)
class SettingsJobTest {
    /** The started app of a signed-in user (StandIns' account), driven from the main looper. */
    private class App {
        val mail get() = StandIns.mail
        private val context = ApplicationProvider.getApplicationContext<NMailApplication>()
        lateinit var scenario: ActivityScenario<MainActivity>

        fun start(seed: MailServerStandIn.() -> Unit) {
            mail.seed()
            // The device is on Wi-Fi (the settings pages refuse server actions offline).
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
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

    private fun string(id: Int) = ApplicationProvider.getApplicationContext<NMailApplication>().getString(id)

    /** Lets [ms] of the app's clock pass (its timed waits run on the main looper's clock). */
    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        app.idle()
    }


    /**
     * Runs the app's frames (the main looper's clock moves on) until [done] holds; [stepwise], one
     * task at a time, for a screen whose frames never settle (idleFor does not return there).
     */
    private fun waitFor(what: String, stepwise: Boolean = false, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${screenTexts()}" }
            if (stepwise) repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() } else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Presses the enabled control showing [word]; with [row], the one in the row showing that text. */
    private fun press(word: String, row: String? = null, settle: Boolean = true) {
        var node: SemanticsNode? = null
        waitFor("'$word' to press", stepwise = !settle) {
            val all = screenNodes()
            val candidates = if (row == null) all else onLine(all, row) ?: return@waitFor false
            node = candidates.firstOrNull {
                word in it.words() && it.config.getOrNull(SemanticsActions.OnClick) != null &&
                    it.config.getOrNull(SemanticsProperties.Disabled) == null
            }
            node != null
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        if (settle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Opens the settings page [title] as a user does: the list's folder menu, its Settings button, the page's row. */
    private fun openSettings(title: String) {
        press(string(R.string.list_title_menu))
        press(string(R.string.second_button_description))
        press(title)
    }

    @After
    fun tearDown() {
        scope.cancel()
        app.close()
    }

    @Test
    fun senderNameIsAddedAndDeleted() {
        start()
        openSettings(string(R.string.senderNameTitle))
        for (name in listOf("Me at work", "Home")) {
            press(string(R.string.addSenderName))
            var field: SemanticsNode? = null
            waitFor("the name field") { screenNodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }.also { field = it } != null }
            field!!.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
            field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(name))
            waitFor("the name accepted") { string(R.string.senderNameAvailable) in screenTexts() }
            press(string(R.string.dialog_gnb_second_action))
            waitFor("the added name") { name in app.mail.ownerBox.fromNames.values && name in screenTexts() }
        }
        // The chosen name (the first here) has no delete icon.
        press("delete", row = "Home")
        waitFor("the deleted name") { "Home" !in app.mail.ownerBox.fromNames.values && "Home" !in screenTexts() }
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

    /** Types [digits] on the lock page's keypad. */
    private fun type(digits: String) = digits.forEach { press(it.toString()) }

    /**
     * The lock's switch asks for a password and its repeat (a repeat that differs is told so), the start
     * asks for it, and the switch turned off asks for it again (a wrong one is told so, in the same words).
     */
    @Test
    fun passwordLockIsSetCheckedOnStartUnlockedAndDeleted() {
        start()
        openSettings(string(R.string.passwordTitle))
        waitFor("the password asked") { string(R.string.status_new) in screenTexts() }
        type("1234")
        waitFor("its repeat asked") { string(R.string.status_confirm) in screenTexts() }
        type("5678")
        waitFor("the repeat told apart") { string(R.string.status_fail) in screenTexts() }
        // The mismatched digits stay a second, then the repeat is typed again.
        advance(1_500)
        type("1234")
        waitFor("the lock on") { vm.environmentRepository.passwordEnabled.value }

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
        openSettings(string(R.string.passwordTitle))
        waitFor("the password asked") { string(R.string.status_new) in screenTexts() }
        type("9999")
        waitFor("the wrong one told") { string(R.string.status_fail) in screenTexts() }
        advance(1_500)
        type("1234")
        waitFor("the lock off") { !vm.environmentRepository.passwordEnabled.value }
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
        // The settings list's dark-mode row names the mode in the dark-mode page's words.
        press(string(R.string.list_title_menu))
        press(string(R.string.second_button_description))
        waitFor("the dark-mode row") { screenNodes().any { string(R.string.darkModeTitle) in it.words() && string(R.string.settings_dark_mode_always) in it.words() } }

        watch(vm.previewSettingsUiState)
        vm.environmentRepository.setPreviewBody(false)
        vm.environmentRepository.setPreviewAttachment(false)
        assertTrue(app.idle { !vm.previewSettingsUiState.value.isBodyVisible && !vm.previewSettingsUiState.value.isAttachmentVisible })

        val fit = !vm.fitToScreenWidth.value
        vm.environmentRepository.setFitToScreenWidth(fit)
        assertEquals(fit, vm.fitToScreenWidth.value)
    }

    /** While the device denies notifications, the list's notification row reads off, as its page's switch does. */
    @Test
    fun notificationRowReadsOffWhileThePermissionIsDenied() {
        start()
        press(string(R.string.list_title_menu))
        press(string(R.string.second_button_description))
        waitFor("the notification row off") { string(R.string.notificationOff) in line(string(R.string.notificationTitle)) }
        assertFalse(string(R.string.notificationTimeTitle) in screenTexts())
        press(string(R.string.notificationTitle))
        waitFor("the page's switch off") {
            screenNodes().any { string(R.string.settings_notification_receive_title) in it.words() && it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off }
        }
    }

    /** The fit-screen switch records the state it is turned to: widthon when turned on, widthoff when turned off. */
    @Test
    fun fitScreenSwitchRecordsTheStateItTurnsTo() {
        start()
        press(string(R.string.list_title_menu))
        press(string(R.string.second_button_description))
        fun switch() = screenNodes().firstOrNull { string(R.string.fitScreenTitle) in it.words() }?.config?.getOrNull(SemanticsProperties.ToggleableState)
        waitFor("the fit-screen switch") { switch() != null }
        val turnedOn = switch() == ToggleableState.Off
        val sent = StandIns.analytics.events.size
        press(string(R.string.fitScreenTitle))
        val acts = { StandIns.analytics.events.drop(sent).map { it.second.optString("act_act") }.filter { it.startsWith("width") } }
        waitFor("the fit-screen event at the collector") { acts().isNotEmpty() }
        assertEquals(if (turnedOn) "widthon" else "widthoff", acts().single())
    }

    /** The server sends no notification folder list: the folder type is chosen, and its folders listed. */
    @Test
    fun notificationTypeAndFolders() {
        shadowOf(ApplicationProvider.getApplicationContext<NMailApplication>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start { ownerBox.folders[100] = MailServerStandIn.Folder(100, "Work", "U", order = 100) }
        // The quiet-hours row opens its page, whose title and switch read in plain words.
        openSettings("Quiet hours")
        waitFor("the quiet-hours page") { screenTexts().containsAll(listOf("Quiet hours", "Use quiet hours")) }
        press(string(R.string.back))
        press(string(R.string.notificationTitle))
        press(string(R.string.settings_notification_vip))
        waitFor("the VIP type") { app.mail.ownerBox.options["notiType"] == NotificationType.TYPE_VIP.value }
        // The unchosen option's label sits at the row's start, as the chosen one's.
        val left = { word: String -> ScreenControls.nodes(app.activity { it }).first(ScreenControls.says(word)).boundsInRoot.left }
        assertEquals(left(string(R.string.settings_notification_vip)), left(string(R.string.settings_notification_folder)), 1f)

        press(string(R.string.settings_notification_folder))
        waitFor("the folder type") { app.mail.ownerBox.options["notiType"] == NotificationType.TYPE_FOLDER.value }
        waitFor("the folders to notify") { screenTexts().containsAll(listOf("Inbox", "Work")) }
        assertFalse(screenTexts().any { it in setOf("Sent", "Trash", "Spam") })
        press("Work")
        waitFor("the chosen folder") { app.mail.ownerBox.options["notiMailBox"].toString().split(",").contains("100") }
    }

    /** The nodes of [all] on the line of the one showing [row]; null while none shows it. */
    private fun onLine(all: List<SemanticsNode>, row: String): List<SemanticsNode>? {
        val at = all.firstOrNull { row in it.words() }?.boundsInRoot ?: return null
        return all.filter { it.boundsInRoot.center.y in at.top..at.bottom }
    }

    /** The texts on the line of the screen's node showing [row] (a page's or the drawer's row). */
    private fun line(row: String): List<String> = onLine(screenNodes(), row).orEmpty().flatMap { it.words() }

    /** Empties [folder] from mailbox management's row, once its sheet says [says]. */
    private fun empty(folder: String, says: Int, button: Int = R.string.folder_primary_action_description) {
        press(string(button), row = folder)
        waitFor("the sheet's words") { folder + string(says) in screenTexts() }
        press(string(R.string.dialog_confirm))
    }

    /** Opens the drawer from the list's menu and scrolls it to the [rows]. */
    private fun openDrawerAt(vararg rows: String) {
        press(string(R.string.list_title_menu))
        waitFor("${rows.toList()} in the drawer") { showDrawerRows(rows.toList()) { app.idle() } }
    }

    /**
     * Each row control of mailbox management does what its text says: the inbox is marked read, and
     * while the account uses the trash an emptied folder's mails go to Trash, which the page and the
     * drawer then count and list, and leave the folder's list (back on it, its Write button shows again).
     */
    @Test
    fun mailboxManagementMarksAllReadAndEmptiesAFolder() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        start {
            deliver(StandIns.ADDRESS, "a@example.com", "one", "1")
            deliver(StandIns.ADDRESS, "b@example.com", "two", "2")
            ownerBox.folders[100] = MailServerStandIn.Folder(100, "Suppliers", "U", order = 100)
            deliver(StandIns.ADDRESS, "c@example.com", "Invoice", "3", folderSN = 100)
            deliver(StandIns.ADDRESS, "d@example.com", "Quote", "4", folderSN = 100)
            deliver(StandIns.ADDRESS, "e@example.com", "Old", "5", folderSN = 4)
        }
        openDrawerAt("Suppliers")
        press("Suppliers")
        waitFor("the folder's mails") { screenTexts().containsAll(listOf("Invoice", "Quote")) }
        openSettings(string(R.string.mailboxTitle))
        // A screen reader gets the inbox row's "2 / 2" as its counts, "unread" said once.
        waitFor("the inbox row's counts") { "2 / 2" in screenTexts() }
        assertEquals(listOf("2 mails, 2 unread"), screenNodes().first { "2 / 2" in it.words() }.config[SemanticsProperties.ContentDescription])
        press(string(R.string.folder_secondary_action_description), row = "Inbox")
        press(string(R.string.dialog_confirm))
        waitFor("the inbox read") { app.mail.ownerBox.mails.values.filter { it.folderSN == 0 }.map { it.read } == listOf(true, true) }

        empty("Suppliers", R.string.clear_more_info)
        waitFor("the folder's mails in Trash") {
            app.mail.ownerBox.mails.values.filter { it.folderSN == 4 }.map { it.subject }.sorted() == listOf("Invoice", "Old", "Quote")
        }
        waitFor("the page's Trash row counting them") { "3 / 3" in line("Trash") }
        press(string(R.string.back))
        press(string(R.string.back))
        waitFor("the emptied folder's list") { "Suppliers" in screenTexts() && "Invoice" !in screenTexts() }
        waitFor("the list's Write button back") { string(R.string.menu_write_new_mail) in screenTexts() }
        openDrawerAt("Trash")
        waitFor("the drawer's Trash count") { "3" in line("Trash") }
        press("Trash")
        waitFor("Trash's list") { screenTexts().containsAll(listOf("Invoice", "Quote", "Old")) }
    }

    /**
     * Emptying deletes for good where the sheet says so: Spam's when its permanent delete is
     * allowed (deleteType "1"), Trash's own, and any folder's once the account no longer uses the trash.
     */
    @Test
    fun emptyingDeletesForGoodWhereTheSheetSaysSo() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        start {
            ownerBox.options["spam.deleteType"] = "1"
            deliver(StandIns.ADDRESS, "a@example.com", "one", "1")
            deliver(StandIns.ADDRESS, "c@example.com", "junk", "2", folderSN = 5)
            deliver(StandIns.ADDRESS, "e@example.com", "Old", "3", folderSN = 4)
        }
        val box = app.mail.ownerBox
        openSettings(string(R.string.mailboxTitle))
        empty("Spam", R.string.clear_permanent_more_info)
        waitFor("the spam deleted") { box.mails.values.map { it.subject } == listOf("one", "Old") }
        empty(string(R.string.trash_folder_name), R.string.trash_more_info, R.string.folder_primary_action_trash_description)
        waitFor("the trash deleted") { box.mails.values.map { it.subject } == listOf("one") }

        box.options["useTrash"] = "false"
        press(string(R.string.back))
        press(string(R.string.mailboxTitle))
        waitFor("the page to load the account's setting") { !vm.useTrash.value }
        empty("Inbox", R.string.clear_permanent_more_info)
        waitFor("the inbox deleted") { box.mails.isEmpty() }
    }

    /** The preview switches take the body preview off the list's rows (the mail stand-in's list sends no attachments to preview). */
    @Test
    fun previewSwitchesHideTheListsBodyAndAttachments() {
        start { deliver(StandIns.ADDRESS, "a@example.com", "Plans", "Meet at the harbour") }
        waitFor("the row's preview") { screenTexts().containsAll(listOf("Plans", "Meet at the harbour")) }
        openSettings(string(R.string.previewTitle))
        press(string(R.string.preview_attachment))
        press(string(R.string.preview_content))
        press(string(R.string.back))
        press(string(R.string.back))
        waitFor("the row without its preview") { "Plans" in screenTexts() && "Meet at the harbour" !in screenTexts() }
    }

    private fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /**
     * Presses [row], which opens a web page, and returns the page once it loaded. Its loading spinner turns until the
     * page reports it loaded, which Robolectric's WebView never does: the app runs one task at a time until the page
     * asks for its address, and the page is then told it finished.
     */
    private fun openWebPage(row: String): WebView {
        val activity = app.activity { it }
        press(row, settle = false)
        val looper = shadowOf(Looper.getMainLooper())
        var page: WebView? = null
        for (task in 1..20_000) {
            page = webView(activity.window.decorView)?.takeIf { shadowOf(it).lastLoadedUrl != null }
            if (page != null) break
            looper.runOneTask()
        }
        checkNotNull(page) { "no page after '$row'" }.let { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }
        return page
    }

    /** The notices page loads the notice SDK's notice list from the notice server. */
    @Test
    fun noticesPageOpensTheNoticeList() {
        start()
        val activity = app.activity { it }
        press(string(R.string.list_title_menu))
        press(string(R.string.second_button_description))
        val url = shadowOf(openWebPage(string(R.string.noticesTitle))).lastLoadedUrl
        assertTrue(url, url.startsWith("${StandIns.notice.url}/app-notices/${activity.packageName}?osCode=AOS"))
    }

    /** Program info's privacy page closes to Program info, by its close control and by Back; Back then leaves for Settings. */
    @Test
    fun privacyPageClosesBackToProgramInfo() {
        start()
        val activity = app.activity { it }
        fun onProgramInfo() = webView(activity.window.decorView) == null && string(R.string.licenseTitle) in screenTexts()
        openSettings(string(R.string.programInfoTitle))
        openWebPage("개인정보 처리방침")
        press(string(R.string.close))
        waitFor("Program info after the page's close") { onProgramInfo() }
        openWebPage("개인정보 처리방침")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Program info after Back") { onProgramInfo() }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Settings' home") { string(R.string.licenseTitle) !in screenTexts() && string(R.string.noticesTitle) in screenTexts() }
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

    /** The list's favourite chips in their order, each chip's title with " *" after the selected one's; [whole], those on screen whole. */
    private fun chips(whole: Boolean = false) = screenNodes().filter { !whole || it.boundsInWindow.left >= 0f && it.boundsInWindow.width == it.size.width.toFloat() }.mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.StateDescription)
            ?.takeIf { it == string(R.string.favorite_selected) || it.startsWith(string(R.string.favorite_not_selected)) }
            ?.let { node.words().joinToString() + if (it == string(R.string.favorite_selected)) " *" else "" }
    }

    /** The favourites page's folders in use, in their order, once it counts [count] of them. */
    private fun inUse(count: Int): List<String> {
        val label = "${string(R.string.favorite_folders_in_use)} $count/10"
        waitFor(label) { label in screenTexts() }
        return screenTexts().let { it.subList(it.indexOf(label) + 1, it.indexOfFirst { t -> t.startsWith("미사용") }) }
            .filter { it != string(R.string.drag_to_reorder) }.distinct()
    }

    /** The favourites page's in-use row showing [folder] lies whole within its list (as laid out, before the page's scroll), 46 dp high. */
    private fun shownWhole(folder: String) {
        fun SemanticsNode.box() = Rect(positionInRoot, size.toSize())
        val list = screenNodes().last { it.config.getOrNull(SemanticsProperties.CollectionInfo) != null && it.all().any { n -> folder in n.words() } }
        val row = list.children.single { it.all().any { n -> folder in n.words() } }.box()
        val rowHeight = 46 * ApplicationProvider.getApplicationContext<NMailApplication>().resources.displayMetrics.density
        assertTrue("$row in ${list.box()}", row.height == rowHeight && list.box().intersect(row) == row)
    }

    /**
     * The favourites a start finds stored show on their page in order, and a folder added there joins
     * them; the list shows their chips, a chip tapped as soon as the list is back from Settings opens
     * its folder, the more button opens the page, and favourites turned off there leave no chips.
     */
    @Test
    fun favouriteFoldersOnTheirPageAndAsTheListsChips() {
        start {
            mapOf(7 to "Bills", 8 to "Cafe", 9 to "Promos", 10 to "SNS").forEach { (sn, name) -> ownerBox.folders[sn] = MailServerStandIn.Folder(sn, name, "S", parentFolderSN = 6, order = sn) }
            ownerBox.folders[101] = MailServerStandIn.Folder(101, "Nets", "U", order = 101)
            deliver(StandIns.ADDRESS, "a@example.com", "Hello", "1")
            deliver(StandIns.ADDRESS, "b@example.com", "Net mending", "2", folderSN = 101)
        }
        waitFor("the favourites' chips") { chips() == listOf("Inbox *", "SNS", "Bills", "Promos", "Cafe") }
        openSettings(string(R.string.favoriteMailboxTitle))
        assertEquals(listOf("Inbox", "SNS", "Bills", "Promos", "Cafe"), inUse(5))
        shownWhole("Cafe")
        press("Nets")
        assertEquals(listOf("Inbox", "SNS", "Bills", "Promos", "Cafe", "Nets"), inUse(6))
        press(string(R.string.back))
        press(string(R.string.back))
        press("Nets")
        waitFor("the folder's list") { chips().last() == "Nets *" && screenTexts().let { it[0] == "Nets" && "Net mending" in it && "Hello" !in it } }

        press(string(R.string.favorite_more))
        inUse(6)
        press(string(R.string.show_only_favorite_folders))
        press(string(R.string.back))
        waitFor("the list without chips") { "Net mending" in screenTexts() && string(R.string.favorite_more) !in screenTexts() && chips().isEmpty() }
    }

    /** A finger put on an in-use folder's drag handle and lifted without a drag leaves the in-use list scrollable. */
    @Test
    fun aTouchOnADragHandleWithoutADragLeavesTheListScrollable() {
        start { mapOf(7 to "Bills", 8 to "Cafe", 9 to "Promos", 10 to "SNS").forEach { (sn, name) -> ownerBox.folders[sn] = MailServerStandIn.Folder(sn, name, "S", parentFolderSN = 6, order = sn) } }
        openSettings(string(R.string.favoriteMailboxTitle))
        inUse(5)
        fun list() = screenNodes().last { it.config.getOrNull(SemanticsProperties.CollectionInfo) != null && it.all().any { n -> "Cafe" in n.words() } }
        assertTrue(list().config.getOrNull(SemanticsActions.ScrollBy) != null)
        val handle = list().all().first { string(R.string.drag_to_reorder) in it.words() }.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 50L).forEach { (action, at) ->
            val event = MotionEvent.obtain(down, at, action, handle.x, handle.y, 0)
            app.activity { it.window.decorView.dispatchTouchEvent(event) }
            event.recycle()
        }
        advance(100)
        assertTrue(list().config.getOrNull(SemanticsActions.ScrollBy) != null)
    }

    /**
     * A start with more favourites stored than the row shows at once, its folders stored late (the
     * server slow to answer): once the chips come, the row shows from its first chip, the current
     * folder's (the inbox's) selected.
     */
    @Test
    fun theChipRowOfASlowStartShowsFromItsFirstChip() {
        // Ten favourites an earlier run kept in the account's record (not held in memory, as in a new
        // process): more than the row shows at once.
        ApplicationProvider.getApplicationContext<NMailApplication>().appPreferences.run {
            loadAccountForId(StandIns.ID)
            accountData!!.favoriteFolders = arrayListOf(0, 10, 7, 9, 8, 101, 102, 103, 104, 105)
            saveAccountData()
            accountData = null
        }
        app.mail.holdingAnswers {
            start {
                mapOf(7 to "Bills", 8 to "Cafe", 9 to "Promos", 10 to "SNS").forEach { (sn, name) -> ownerBox.folders[sn] = MailServerStandIn.Folder(sn, name, "S", parentFolderSN = 6, order = sn) }
                listOf("Trips", "Nets", "Books", "Kids", "Work").forEachIndexed { i, name -> ownerBox.folders[101 + i] = MailServerStandIn.Folder(101 + i, name, "U", order = 101 + i) }
            }
            waitFor("the list") { string(R.string.list_title_menu) in screenTexts() }
        }
        waitFor("the favourites' chips") { "Work" in chips() }
        advance(100)
        assertEquals(chips().toString(), "Inbox *", chips(whole = true).firstOrNull())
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
