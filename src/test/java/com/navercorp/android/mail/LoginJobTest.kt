package com.navercorp.android.mail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.login.broadcast.LoginBroadcaster
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.login.ui.viewholder.NidSimpleLoginIdViewHolder
import com.navercorp.nid.login.ui.viewmodel.NidLoginActivityViewModel
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.preference.NidPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * With a stored login the start shows the inbox of the logged-in
 * account; the login entry logs in against the sign-in stand-in and the app's login state follows;
 * a wrong password keeps no login.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<NMailApplication>()

    @Before
    fun setUp() = AppHost.bindRoomInvalidationService(app)

    private fun launchMain(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun startedLoginEntry(activity: MainActivity, entry: Class<*> = NidLoginActivity::class.java): Intent? =
        (generateSequence { shadowOf(app).nextStartedActivity } + generateSequence { shadowOf(activity).nextStartedActivity })
            .firstOrNull { it.component?.className == entry.name }

    /** A device on Wi-Fi: the profile box answers offline with a network toast. */
    private fun onWifi() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /**
     * A new user's start: the login entry logs in with "keep me signed in" against the sign-in
     * stand-in, and the app's login state follows.
     */
    private fun logInThroughTheLoginEntry(main: ActivityScenario<MainActivity>) {
        var entry: Intent? = null
        main.onActivity { entry = startedLoginEntry(it) }
        assertNotNull("no login entry for a new user", entry)

        ActivityScenario.launch<NidLoginActivity>(entry!!).use { login ->
            login.onActivity { activity ->
                val model = ViewModelProvider(activity)[NidLoginActivityViewModel::class.java]
                val logIn = {
                    model.loginWithCredentials(
                        StandIns.ID, StandIns.PASSWORD, null, "en_US", keepSignedIn = true,
                        entryPoint = model.entryPoint, loginBroadcaster = LoginBroadcaster(activity),
                    )
                }
                // No RSA key is stored yet on a first login: the server answers the first try
                // with its key and "try again"; the app stores the key, and the retry logs in.
                logIn()
                StandIns.awaitMain("the login key") { model.isLoginFailed.value == true }
                logIn()
                StandIns.awaitMain("the login") { model.isLoginCompleted.value == true }
            }
        }
        assertTrue(NidLoginManager.isLoggedIn())
        main.onActivity { activity ->
            StandIns.awaitMain("the login state") { activity.model.getLoginState().value is LoginState.LoggedIn }
        }
    }

    /** After a logout the login and its cookies are gone here and its session on the sign-in server. */
    private fun assertLoggedOut() {
        assertFalse(NidLoginManager.isLoggedIn())
        assertFalse(NidCookieManager.getInstance().isExistNidCookie)
        assertFalse("the server's session outlived the logout", StandIns.ID in StandIns.signIn.liveSessions)
    }

    /** The next start after a logout: the login entry is the simple login, which lists the saved id; [then] goes on there. */
    private fun assertNextStartShowsTheSimpleLogin(then: (ActivityScenario<MainActivity>, Intent, NidSimpleLoginActivity) -> Unit = { _, _, _ -> }) {
        launchMain().use { main ->
            var entry: Intent? = null
            main.onActivity { entry = startedLoginEntry(it, NidSimpleLoginActivity::class.java) }
            onTheSimpleLogin(entry) { then(main, entry!!, it) }
        }
    }

    /** The simple login started as [entry] lists the saved id; [then] goes on there. */
    private fun onTheSimpleLogin(entry: Intent?, then: (NidSimpleLoginActivity) -> Unit) {
        assertNotNull("no simple-login entry after the logout", entry)
        ActivityScenario.launch<NidSimpleLoginActivity>(entry!!).use { login ->
            lateinit var simple: NidSimpleLoginActivity
            login.onActivity { activity ->
                StandIns.awaitMain("the saved id on the simple login") { StandIns.ID in viewTexts(activity.window.decorView) }
                simple = activity
            }
            then(simple)
        }
    }

    /**
     * On the simple login [simple] (started by the main screen as [entry]) the saved id opens the
     * id / password form with that id, where its password logs in again; the login's result
     * reaches the main screen, and the inbox comes back with "Back again" in it.
     */
    private fun logInAgainWithTheSavedId(main: ActivityScenario<MainActivity>, entry: Intent, simple: NidSimpleLoginActivity) {
        val withId = pressForTheForm(simple, StandIns.ID)
        val result = ActivityScenario.launchActivityForResult<NidLoginActivity>(withId).use { form ->
            form.onActivity { activity ->
                val (id, password) = editTexts(activity.binding.loginForm)
                assertEquals(StandIns.ID, id.text.toString())
                password.setText(StandIns.PASSWORD)
                activity.binding.loginButton.performClick()
                StandIns.awaitMain("the form closed on the login") { activity.isFinishing }
            }
            form.result
        }
        shadowOf(simple).receiveResult(withId, result.resultCode, result.resultData)
        assertTrue("the simple login stays after the login", simple.isFinishing)
        main.onActivity { activity ->
            shadowOf(activity).receiveResult(entry, shadowOf(simple).resultCode, shadowOf(simple).resultIntent)
            StandIns.awaitMain("the inbox back") { "Back again" in StandIns.screenTexts(activity) }
        }
    }

    private fun viewTexts(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { viewTexts(group.getChildAt(it)) } } ?: emptyList())

    /** Presses the shown [text] (the view that takes its press) and gives the id / password form it opens. */
    private fun pressForTheForm(activity: Activity, text: String): Intent {
        fun find(view: View): View? = view.takeIf { (it as? TextView)?.text?.toString() == text && it.isShown }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var control = find(activity.window.decorView) ?: throw AssertionError("'$text' not on screen")
        while (!control.isClickable) control = control.parent as View
        control.performClick()
        return shadowOf(activity).nextStartedActivityForResult.intent.also { assertEquals(NidLoginActivity::class.java.name, it.component?.className) }
    }

    /** The login is stored before the app's process starts, as a device has it. */
    @Test
    @Config(application = StoredLoginApplication::class)
    fun aStoredLoginStartsOnTheInboxOfTheAccount() {
        StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Lunch on Friday", "Shall we?")

        launchMain().use { scenario ->
            scenario.onActivity { activity ->
                StandIns.awaitMain("the login state") { activity.model.getLoginState().value is LoginState.LoggedIn }
                StandIns.awaitMain("the inbox on screen") { "Lunch on Friday" in StandIns.screenTexts(activity) }
                assertNull("the login entry was started with a stored login", startedLoginEntry(activity))
            }
        }
    }

    @Test
    fun theLoginEntryLogsInAndTheListLoads() {
        StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Minutes of the meeting", "Attached.")
        launchMain().use { main ->
            logInThroughTheLoginEntry(main)
            main.onActivity { activity ->
                StandIns.awaitMain("the inbox on screen") { "Minutes of the meeting" in StandIns.screenTexts(activity) }
                // One login check for the login in each collector of the login state (the app's and
                // the main screen's), as at a stored-login start; a moment for any later one.
                val moment = System.currentTimeMillis() + 1000
                frames("a moment") { System.currentTimeMillis() > moment }
                assertEquals("the login checks", 2, StandIns.mail.requests.count { it.first == "/json/option/app/getInit" })
            }
        }
    }

    /**
     * Logout from the drawer: the list's menu icon opens the drawer and its logout button
     * logs out; the SDK's login, its cookies and the server's session end, the device's push
     * registration is expired once on the mail server, the login screen opens, and the next start
     * shows the simple login with the saved id. There "Add Account" opens the empty id / password
     * form; the saved id opens the form with that id, where its password logs in again and the
     * inbox comes back.
     */
    @Test
    fun theDrawersLogoutButtonEndsTheSession() {
        onWifi()
        launchMain().use { main ->
            logInThroughTheLoginEntry(main)
            main.onActivity { activity ->
                // (The start's login entry, started before the login, is passed over.)
                generateSequence { shadowOf(activity).nextStartedActivityForResult }.count()
                // The device's push registration (Firebase gives no token here).
                StandIns.mail.ownerBox.devices["push-token"] = Triple("FCMV1", null, null)
                (activity.application as NMailApplication).appPreferences.accountData!!.nPushId = "push-token"
                val menu = activity.getString(R.string.list_title_menu)
                tap(activity, "the list's menu icon") { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(menu) == true }
                val logout = activity.getString(R.string.first_button_description)
                // A slow mail server: it answers once the login screen is up.
                StandIns.mail.holdingAnswers {
                    tap(activity, "the drawer's logout button") { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(logout) == true }
                    frames("the logout") { !NidLoginManager.isLoggedIn() && StandIns.ID !in StandIns.signIn.liveSessions }
                    frames("the login screen") {
                        generateSequence { shadowOf(activity).nextStartedActivityForResult }.any { it.requestCode == MainActivity.REQUEST_CODE_LOGIN_SCREEN }
                    }
                }
                frames("the device expired") { StandIns.mail.ownerBox.devices.isEmpty() }
                // A moment on the login screen: the logout's work has ended by then.
                val moment = System.currentTimeMillis() + 1000
                frames("a moment") { System.currentTimeMillis() > moment }
                assertEquals("the device's expiries on the server", 1, StandIns.mail.requests.count { it.first == "/json/app/expireDeviceInfo" })
            }
            assertLoggedOut()
        }
        StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Back again", "Welcome back.")
        assertNextStartShowsTheSimpleLogin { main, entry, simple ->
            ActivityScenario.launch<NidLoginActivity>(pressForTheForm(simple, simple.getString(com.navercorp.nid.login.R.string.addAccount))).use { form ->
                form.onActivity { assertEquals("the added account's id", "", editTexts(it.binding.loginForm)[0].text.toString()) }
            }
            logInAgainWithTheSavedId(main, entry, simple)
        }
    }

    /**
     * Logout in the login modal: the list's menu icon opens the drawer; its profile box opens
     * the login modal (request 2100, finish on logout); the saved id's menu logs out. The SDK's login, its cookies
     * and the server's session end, the modal closes cancelled, and the main screen stays under the
     * login screen that the logout opens (while the sign-in server's answer is still on its way);
     * gives that login screen (the simple login) as started.
     */
    private fun logOutInTheLoginModal(main: ActivityScenario<MainActivity>): Intent {
        lateinit var modal: Intent
        lateinit var screen: MainActivity
        var entry: Intent? = null
        main.onActivity { activity ->
            screen = activity
            // A tap on the list's menu icon opens the drawer, then a tap on its profile box.
            val menu = activity.getString(R.string.list_title_menu)
            tap(activity, "the list's menu icon") { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(menu) == true }
            val label = activity.getString(R.string.profile_click_label)
            tap(activity, "the drawer's profile box") { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }
            // (The latest comes first; earlier ones, such as the login entry, are passed over.)
            modal = generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .first { it.requestCode == MainActivity.REQUEST_CODE_LOGIN }.intent
        }
        assertEquals(NidModalViewActivity::class.java.name, modal.component?.className)
        val result = ActivityScenario.launchActivityForResult<NidModalViewActivity>(modal).use { scenario ->
            scenario.onActivity { activity ->
                StandIns.awaitMain("the simple-login sheet") { activity.supportFragmentManager.fragments.any { it is NidSimpleLoginModalView } }
                val sheet = activity.supportFragmentManager.fragments.filterIsInstance<NidSimpleLoginModalView>().first()
                // The saved id's menu, its "log out" item, then the logout popup's confirm button with "log out" chosen.
                val list = sheet.binding!!.recyclerView
                var row: NidSimpleLoginIdViewHolder? = null
                StandIns.awaitMain("the saved id's row") {
                    row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                        .filterIsInstance<NidSimpleLoginIdViewHolder>().firstOrNull { it.binding.idText.text == StandIns.ID }
                    row != null
                }
                row!!.binding.buttonLayout.performClick()
                shadowOf(app).latestPopupWindow.contentView!!.findViewById<View>(com.navercorp.nid.login.R.id.viewLogout)!!.performClick()
                shadowOf(android.os.Looper.getMainLooper()).idle()
                // A slow sign-in server: it answers the logout once the login screen is up.
                StandIns.signIn.holdingAnswers {
                    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                    frames("the login screen") {
                        entry = entry ?: generateSequence { shadowOf(screen).nextStartedActivityForResult }
                            .firstOrNull { it.intent.component?.className == NidSimpleLoginActivity::class.java.name }?.intent
                        entry != null
                    }
                }
                StandIns.awaitMain("the modal closed on logout") { activity.isFinishing }
            }
            scenario.result
        }
        assertLoggedOut()
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        main.onActivity { activity ->
            StandIns.awaitMain("the logged-out account state") { activity.model.accountState.value == LoginState.LoggedOut }
            shadowOf(activity).receiveResult(modal, result.resultCode, result.resultData)
            assertFalse("the main screen closed on the modal's logout", activity.isFinishing)
        }
        return entry!!
    }

    /** Back on the login screen that the modal's logout opens closes the app; the next start shows the simple login with the saved id. */
    @Test
    fun logoutFromTheDrawersLoginModalEndsTheLogin() {
        onWifi()
        launchMain().use { main ->
            logInThroughTheLoginEntry(main)
            val entry = logOutInTheLoginModal(main)
            onTheSimpleLogin(entry) { simple ->
                simple.onBackPressedDispatcher.onBackPressed()
                assertTrue("the login screen stays on Back", simple.isFinishing)
                main.onActivity { activity ->
                    shadowOf(activity).receiveResult(entry, shadowOf(simple).resultCode, shadowOf(simple).resultIntent)
                    assertTrue("the app stays open on Back on the login screen", activity.isFinishing)
                }
            }
        }
        assertNextStartShowsTheSimpleLogin()
    }

    /** On the login screen that the modal's logout opens the saved id logs in again, and the inbox comes back with a mail delivered since. */
    @Test
    fun aLoginAfterTheModalsLogoutBringsTheInboxBack() {
        onWifi()
        launchMain().use { main ->
            logInThroughTheLoginEntry(main)
            val entry = logOutInTheLoginModal(main)
            StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Back again", "Welcome back.")
            onTheSimpleLogin(entry) { simple -> logInAgainWithTheSavedId(main, entry, simple) }
        }
    }

    /** Runs the main looper with its clock moving (Compose frames) until [done] holds. */
    private fun frames(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Taps the first clickable element that [matches] once the screen shows it. */
    private fun tap(activity: Activity, what: String, matches: (SemanticsNode) -> Boolean) {
        var node: SemanticsNode? = null
        frames(what) { clickable(activity, matches).also { node = it } != null }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The first clickable element of the activity's Compose screens that [matches]. */
    private fun clickable(activity: Activity, matches: (SemanticsNode) -> Boolean): SemanticsNode? {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && matches(it) } ?: node.children.firstNotNullOfOrNull(::find)
        fun walk(view: View): SemanticsNode? =
            // Compose lays out in its draw pass, which Robolectric does not run; lay out first.
            (view as? ViewRootForTest)?.let { it.measureAndLayoutForTest(); find(it.semanticsOwner.unmergedRootSemanticsNode) }
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { walk(group.getChildAt(it)) } }
        return walk(activity.window.decorView)
    }

    /**
     * A wrong password: typed into the login screen's id and password fields and sent with
     * its Log in button. The screen refuses and stays, and the app does not log in: none of its
     * login's calls (configuration, folders, list, device registration) reaches the mail server,
     * and the main screen's state is no login.
     */
    @Test
    fun aWrongPasswordKeepsNoLogin() {
        onWifi()
        launchMain().use { main ->
            var entry: Intent? = null
            main.onActivity { entry = startedLoginEntry(it) }
            ActivityScenario.launch<NidLoginActivity>(entry!!).use { login ->
                login.onActivity { activity ->
                    val (id, password) = editTexts(activity.binding.loginForm)
                    // No RSA key is stored yet: the first press is answered with the key and "try
                    // again", the second with the refusal of the password.
                    for (answer in listOf("try again", "The id or password is wrong.")) {
                        id.setText(StandIns.ID)
                        password.setText("wrong")
                        activity.binding.loginButton.performClick()
                        StandIns.awaitMain("the answer: $answer") { answer in activity.binding.textErrorMessage.text }
                    }
                    val moment = System.currentTimeMillis() + 3000
                    frames("a moment") { System.currentTimeMillis() > moment }
                    assertFalse("the login screen closed", activity.isFinishing)
                }
            }
            assertFalse(NidLoginManager.isLoggedIn())
            assertFalse(NidCookieManager.getInstance().isExistNidCookie)
            // (The network check asks checkLogin for the referer while none is stored.)
            assertEquals("the app's calls to the mail server", emptyList<String>(),
                StandIns.mail.requests.map { it.first }.filter { it != "/json/checkLogin" })
            main.onActivity { activity ->
                shadowOf(android.os.Looper.getMainLooper()).idle()
                assertFalse(activity.model.getLoginState().value is LoginState.LoggedIn)
            }
        }
    }

    /**
     * The login screen's footer taken off the window and put back (as a list does with a row it
     * scrolls away and back): its help link still opens the help page.
     */
    @Test
    fun theFootersHelpLinkOpensAfterTheFooterIsPutBack() {
        launchMain().use { main ->
            var entry: Intent? = null
            main.onActivity { entry = startedLoginEntry(it) }
            ActivityScenario.launch<NidLoginActivity>(entry!!).use { login ->
                login.onActivity { activity ->
                    val footer = activity.findViewById<View>(com.navercorp.nid.login.R.id.viewFooter)!!
                    val parent = footer.parent as ViewGroup
                    val at = parent.indexOfChild(footer)
                    parent.removeView(footer)
                    parent.addView(footer, at)
                    footer.findViewById<View>(com.navercorp.nid.login.R.id.footer_help)!!.performClick()
                    assertEquals(NidWebBrowserActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
                }
            }
        }
    }

    /** The first start after an upgrade keeps what the old login kept in its per-app file. */
    @Test
    @Config(application = UpgradedLoginApplication::class)
    fun theFirstStartAfterAnUpgradeCopiesTheOldLoginData() {
        launchMain().use {
            ScreenControls.frames("the old login data copied", 5_000) { NidLoginPreferenceManager.lastTryLoginId == "olduser" }
        }
    }

    private fun editTexts(view: View): List<EditText> =
        listOfNotNull(view as? EditText) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { editTexts(group.getChildAt(it)) } } ?: emptyList())
}

/** A device upgraded from a version whose login kept its data in its old per-app preference file. */
class UpgradedLoginApplication : TestNMailApplication() {
    override fun onCreate() {
        getSharedPreferences("NaverLoginPreferenceData", MODE_PRIVATE).edit().putString("TRY_LOGIN_ID", "olduser").commit()
        // A new process: the login's preference store is not open yet.
        NidPreferenceManager::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
