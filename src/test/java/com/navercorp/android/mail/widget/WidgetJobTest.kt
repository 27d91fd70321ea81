package com.navercorp.android.mail.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.RemoteViews
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.GlanceStateDefinition
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import androidx.work.impl.WorkManagerImpl
import android.view.View
import android.view.ViewGroup
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ScreenControls
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.data.push.MailFirebaseMessagingService
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.screenNodes
import com.navercorp.android.mail.ui.waitForText
import com.navercorp.android.mail.ui.words
import com.navercorp.android.mail.util.IntentUtil
import com.navercorp.android.mail.viewModel
import com.navercorp.android.mail.widget.theme.WidgetColors
import com.navercorp.android.mail.widget.widgets.WidgetMode
import com.navercorp.android.mail.widget.widgets.WidgetPreferencesHelper
import com.navercorp.android.mail.widget.widgets.WidgetSettingsActivity
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetState
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetStateDefinition
import com.navercorp.android.mail.widget.widgets.simple.state.MailSimpleWidgetState
import com.navercorp.android.mail.widget.widgets.simple.state.MailWidgetStateDefinition
import com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker
import com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker
import com.nhn.pwe.android.core.mail.appwidget.MailAppWidget1x1
import com.nhn.pwe.android.core.mail.appwidget.MailAppWidget4x2
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.mailserver.MailServerStandIn

/**
 * Widgets placed on the home screen (bound through the app-widget host, then the host's
 * update broadcast to their receivers) are filled by the app's update path (MailWidgetUpdater's
 * workers): the list widget with its folder's mails, the unread-count widget with the count of the
 * folder that its setup screen (WidgetSettingsActivity) picked, and again after a push's sync; each
 * list widget with the folder, dark mode and transparency its own setup picked, the style kept
 * after a logout, its colours following the phone's light or dark mode where its style does. A tap
 * opens the app on the widget's folder, which a folder picked after it replaces for good, a row's
 * tap on its mail, which Back closes for good, also while the app runs (where a launcher tap keeps
 * the screen).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetJobTest.DrawnWidgets::class])
class WidgetJobTest {
    /**
     * Keeps the RemoteViews that the app hands AppWidgetManager. Glance's v31+ layouts are left out
     * of this build, so Robolectric's apply of them fails, and Glance would draw its error view over them.
     */
    @Implements(AppWidgetManager::class)
    class DrawnWidgets : ShadowAppWidgetManager() {
        val drawn = ConcurrentHashMap<Int, RemoteViews>()

        @Implementation
        override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
            drawn[appWidgetId] = views
            runCatching { super.updateAppWidget(appWidgetId, views) }
        }
    }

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

        // Widget ids stay unique in the class: Glance's state store of an id outlives a test, and
        // the first widget to draw an id fixes its state type.
        private var nextId = 1
    }

    @Before
    fun runWorkInTheAppsProcess() {
        // A device names the app's process after its package (Robolectric leaves it null), and
        // WorkManager runs work in-process only there; the app's WorkManager is made again with it.
        val app = host.app as NMailApplication
        app.applicationInfo.processName = app.packageName
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        // The device's Wi-Fi with internet, which the setup screen checks before it lists folders.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /**
     * Binds a new widget of [receiver] as a launcher does, then hands the host's update to that
     * receiver alone, as a device delivers it: a new instance of the manifest's receiver with a
     * pending result. (Robolectric's sendBroadcast hands an explicit broadcast to every receiver
     * whose filter holds the action, so the other widget's receiver would draw this id too, and
     * Glance keeps one state store per id: the first widget to draw it fixes its state type.)
     */
    private fun place(receiver: Class<out GlanceAppWidgetReceiver>, widget: Class<out GlanceAppWidget>): Int {
        val app = host.app
        val id = nextId++
        val provider = ComponentName(app, receiver)
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, AppWidgetProviderInfo().apply { this.provider = provider })
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        receiver.getDeclaredConstructor().newInstance().run {
            setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0))
            onReceive(app, update)
        }
        host.waitFor("the widget placed") { runBlocking { GlanceAppWidgetManager(app).getGlanceIds(widget) }.isNotEmpty() }
        return id
    }

    /**
     * The widget's stored state, read on another thread while the main looper runs: Glance's widget
     * sessions run on the main thread and take GlanceState's lock too, so a read that blocked the
     * main thread would wait for ever once the lock was handed to a session.
     */
    private fun <T> state(definition: GlanceStateDefinition<T>, widgetId: Int): T {
        val read = CoroutineScope(Dispatchers.IO).async { getAppWidgetState(host.app, definition, GlanceAppWidgetManager(host.app).getGlanceIdBy(widgetId)) }
        host.waitFor("the widget's stored state") { read.isCompleted }
        return runBlocking { read.await() }
    }

    /** The nodes of the activity's Compose screen, unmerged. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(view: View) {
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                fun visit(node: SemanticsNode) { nodes.add(node); node.children.forEach(::visit) }
                visit(view.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return nodes
    }

    /** Clicks the clickable node that holds [text] on the activity's Compose screen. */
    private fun click(scenario: ActivityScenario<*>, text: String) {
        scenario.onActivity { activity ->
            val nodes = nodes(activity)
            var node: SemanticsNode? = nodes.lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?: error("no \"$text\" among ${nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.Text) }.flatten()}")
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            node!!.config[SemanticsActions.OnClick].action!!.invoke()
        }
        host.idle()
    }

    /** A tap in the middle of the transparency slider, a drawn track with no semantics, under its title. */
    private fun tapSlider(scenario: ActivityScenario<*>) {
        scenario.onActivity { activity ->
            val title = screenNodes().first { host.app.getString(R.string.widget_settings_transparency) in it.words() }
            val dp = activity.resources.displayMetrics.density
            // The title, a 5dp spacer, then the slider's 20dp track centred in a 32dp box.
            val x = activity.window.decorView.width / 2f
            val y = title.boundsInWindow.bottom + 21 * dp
            val down = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 50).forEach { (action, at) ->
                MotionEvent.obtain(down, at, action, x, y, 0).apply { activity.window.decorView.dispatchTouchEvent(this) }.recycle()
            }
        }
        host.idle()
    }

    /** The widget's setup screen as its host opens it: the mailbox row, [folder], [style], apply. */
    private fun setUp(widgetId: Int, folder: String, style: (ActivityScenario<WidgetSettingsActivity>) -> Unit = {}) {
        val intent = Intent(host.app, WidgetSettingsActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        ActivityScenario.launchActivityForResult<WidgetSettingsActivity>(intent).use { setup ->
            host.waitFor("the folders") { runCatching { click(setup, "Inbox") }.isSuccess }
            // The folder list composes only the rows in view: it is scrolled on until [folder] shows.
            var row = 0
            while (runCatching { click(setup, folder) }.isFailure) {
                setup.onActivity { nodes(it).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(++row) }
                host.idle()
            }
            style(setup)
            click(setup, host.app.getString(R.string.apply_button_label))
            assertEquals(android.app.Activity.RESULT_OK, setup.result.resultCode)
        }
    }

    /**
     * The colours that [widgetId]'s drawn views set through [method] where a launcher applies them in
     * the phone's light or [night] mode (each size's own views, not the list's rows). They can't be
     * inflated here (see DrawnWidgets), so each colour action is asked for the value that its apply
     * gives a view of that mode.
     */
    private fun colours(widgetId: Int, method: String, night: Boolean): List<Int> {
        val config = Configuration(host.app.resources.configuration)
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            if (night) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        val view = View(host.app.createConfigurationContext(config))
        fun <T> RemoteViews.field(name: String) = RemoteViews::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T?
        val action = Class.forName("android.widget.RemoteViews\$BaseReflectionAction")
        val name = action.getDeclaredField("mMethodName").apply { isAccessible = true }
        val value = action.getDeclaredMethod("getParameterValue", View::class.java).apply { isAccessible = true }
        val drawn = Shadow.extract<DrawnWidgets>(AppWidgetManager.getInstance(host.app)).drawn[widgetId] ?: return emptyList()
        return (listOf(drawn) + drawn.field<List<RemoteViews>>("mSizedRemoteViews").orEmpty()).flatMap { it.field<List<Any>>("mActions").orEmpty() }
            .filter { action.isInstance(it) && name.get(it) == method }.map { value.invoke(it, view) as Int }.distinct()
    }

    /** Drops the widget work that the app's first WorkManager queued (see the first test). */
    private fun dropQueuedWidgetWork() = WorkManager.getInstance(host.app).run {
        cancelUniqueWork("widget_mail_list").result.get()
        cancelUniqueWork("widget_mail_simple").result.get()
    }

    private fun stored(model: MainViewModel, mailSN: Int) =
        runBlocking(Dispatchers.IO) { model.mailRepository.mailLocalDataSource.getMailData(mailSN) } != null

    /**
     * The extras that a list widget's tap (startMainActivityAction) hands MainActivity: the
     * clickable id is a row's mail number, 0 for the folder's title.
     */
    private fun tap(clickableId: Int, folderSN: Int) = Intent(host.app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(IntentUtil.EXTRA_CLICKABLE_ID, clickableId).putExtra(IntentUtil.EXTRA_WIDGET_TYPE, WidgetMode.LIST.ordinal)
        .putExtra(IntentUtil.EXTRA_WIDGET_FOLDER_SN, folderSN).putExtra(IntentUtil.EXTRA_WIDGET_APP_ID, 1)

    @Test
    fun widgetsListTheFolderAndTheSetupScreenPicksTheCountedFolder() {
        host.mail.deliver(host.owner, "kim@example.com", "Budget", "b")
        Thread.sleep(1100) // the list keeps times in seconds
        val plan = host.mail.deliver(host.owner, "lee@example.com", "Plan", "p")
        host.mail.deliver(host.owner, "park@example.com", "Spec", "s", folderSN = 6)
        host.launch().use { main ->
            lateinit var model: MainViewModel
            main.onActivity { model = it.viewModel() }
            model.refreshMailList()
            host.waitFor("the inbox stored") { runBlocking(Dispatchers.IO) { model.mailRepository.mailLocalDataSource.getMailData(plan.mailSN) } != null }

            val list = place(MailAppWidget4x2::class.java, MailListGlanceWidget::class.java)
            val count = place(MailAppWidget1x1::class.java, MailSimpleGlanceWidget::class.java)
            // Widget work that the app's first WorkManager (dropped in runWorkInTheAppsProcess)
            // queued may land after the new one has looked for queued work and stay queued, which
            // holds back the work appended after it; a device's new process has none.
            dropQueuedWidgetWork()
            MailWidgetUpdater.updateAllWidgets()
            host.waitFor("the list widget's mails", 30_000) { state(MailListWidgetStateDefinition, list) is MailListWidgetState.Loaded }
            val loaded = state(MailListWidgetStateDefinition, list) as MailListWidgetState.Loaded
            assertEquals(listOf("Plan", "Budget"), loaded.mails.map { it.title })
            assertEquals(2, loaded.unReadCount)

            // The setup screen of the unread-count widget picks the folder.
            setUp(count, "Me")
            assertEquals(6, WidgetPreferencesHelper.getMailboxSelection(host.app, count))
            host.waitFor("the counted folder", 30_000) { (state(MailWidgetStateDefinition, count) as? MailSimpleWidgetState.Loaded)?.folderSN == 6 }
            val counted = state(MailWidgetStateDefinition, count) as MailSimpleWidgetState.Loaded
            assertEquals("Me", counted.folderName)
            // The stand-in is the class's: other tests' mails may sit in that folder too.
            val unread = host.mail.ownerBox.mails.values.count { it.folderSN == 6 && !it.read }
            assertEquals(unread, counted.unReadCount)

            // A new mail in that folder and its push: the app's sync brings the folder's new count,
            // and the widget follows it (the push's own refresh runs before the sync).
            val next = host.mail.deliver(host.owner, "choi@example.com", "Memo", "m", folderSN = 6)
            Robolectric.buildService(MailFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage.Builder("to@push").setData(mapOf("badge" to "3", "mailsn" to "${next.mailSN}", "content" to "Memo\nchoi@example.com\nm")).build())
            host.waitFor("the count after the sync", 30_000) { (state(MailWidgetStateDefinition, count) as? MailSimpleWidgetState.Loaded)?.unReadCount == unread + 1 }

            // A count and a list refresh still reading the account's database (a query of each held
            // here) when a logout from the drawer closes that database: the widgets show the login state.
            val held = mutableMapOf<String, Runnable>()
            val io = DefaultTaskExecutor()
            ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
                override fun executeOnDiskIO(runnable: Runnable) {
                    val frames = generateSequence(runnable as? CoroutineStackFrame) { it.callerFrame }.map { it.javaClass.name }.toList()
                    synchronized(held) {
                        val worker = listOf(MailSimpleWidgetUpdateWorker::class.java.name, MailListWidgetUpdateWorker::class.java.name)
                            .firstOrNull { name -> frames.any { it.startsWith(name) } }
                        if (worker != null && worker !in held) held[worker] = runnable else io.executeOnDiskIO(runnable)
                    }
                }
                override fun postToMainThread(runnable: Runnable) = io.postToMainThread(runnable)
                override fun isMainThread() = io.isMainThread
            })
            try {
                MailWidgetUpdater.updateAllWidgets()
                host.waitFor("the refreshes' queries") { synchronized(held) { held.size == 2 } }
                val database = MailDatabaseModule::class.java.getDeclaredField("database").apply { isAccessible = true }.get(null) as MailDatabase
                ScreenControls.tap(host.activity, "the list's menu icon", ScreenControls.says(host.app.getString(R.string.list_title_menu)))
                ScreenControls.tap(host.activity, "the drawer's logout button", ScreenControls.says(host.app.getString(R.string.first_button_description)))
                host.waitFor("the account's database closed") { !database.isOpen }
                synchronized(held) { held.values.forEach(io::executeOnDiskIO) }
                host.waitFor("the count widget's login state", 30_000) { state(MailWidgetStateDefinition, count) is MailSimpleWidgetState.LogOut }
                host.waitFor("the list widget's login state", 30_000) { state(MailListWidgetStateDefinition, list) is MailListWidgetState.LogOut }
            } finally {
                ArchTaskExecutor.getInstance().setDelegate(null)
            }
        }
    }

    @Test
    fun eachListWidgetListsTheFolderItsSetupScreenPicked() {
        val plan = host.mail.deliver(host.owner, "lee@example.com", "Agenda", "a")
        val spec = host.mail.deliver(host.owner, "park@example.com", "Report", "r", folderSN = 6)
        host.launch().use { main ->
            lateinit var model: MainViewModel
            main.onActivity { model = it.viewModel() }
            // Both folders' mails stored, as the app stores a folder it shows.
            model.changeFolder(6)
            host.waitFor("the folder stored") { stored(model, spec.mailSN) }
            model.changeFolder(0)
            host.waitFor("the inbox stored") { stored(model, plan.mailSN) }

            val inbox = place(MailAppWidget4x2::class.java, MailListGlanceWidget::class.java)
            val mine = place(MailAppWidget4x2::class.java, MailListGlanceWidget::class.java)
            val count = place(MailAppWidget1x1::class.java, MailSimpleGlanceWidget::class.java)
            val device = place(MailAppWidget4x2::class.java, MailListGlanceWidget::class.java)
            dropQueuedWidgetWork()
            val followDevice: (ActivityScenario<WidgetSettingsActivity>) -> Unit = { click(it, host.app.getString(R.string.widget_settings_device_mode)) }
            setUp(count, "Me", followDevice)
            setUp(device, "Inbox") { followDevice(it); tapSlider(it) }
            // The list widget's setup screen picks the second's folder, the dark style and a
            // transparency on its slider.
            setUp(mine, "Me") { setup ->
                // The three style words each sit at their cell's start (after the circle), the unchosen ones too.
                setup.onActivity { a ->
                    val indents = listOf(R.string.widget_settings_device_mode, R.string.widget_settings_light_mode, R.string.widget_settings_dark_mode)
                        .map { nodes(a).first(ScreenControls.says(a.getString(it))).run { boundsInRoot.left - parent!!.boundsInRoot.left } }
                    assertEquals(indents.toString(), 1, indents.distinct().size)
                }
                click(setup, host.app.getString(R.string.widget_settings_dark_mode))
                tapSlider(setup)
            }
            val transparency = WidgetPreferencesHelper.getTransparency(host.app, mine)
            assertTrue("$transparency", transparency in 1..99)
            host.waitFor("each widget's folder", 30_000) {
                (state(MailListWidgetStateDefinition, mine) as? MailListWidgetState.Loaded)?.folderSN == 6 &&
                    state(MailListWidgetStateDefinition, inbox) is MailListWidgetState.Loaded && state(MailWidgetStateDefinition, count) is MailSimpleWidgetState.Loaded
            }
            // Drawn in the phone's light mode; then the phone switched to dark mode, with no redraw: the
            // "Follow device" widgets' background follows it as their texts do, each at its own
            // transparency, and the dark one stays dark.
            val (light, dark) = WidgetColors.getLightColor() to WidgetColors.getDarkColor()
            val ownTransparency = WidgetPreferencesHelper.getTransparency(host.app, device)
            fun Color.at(percent: Int) = copy(alpha = percent / 100f).toArgb()
            host.waitFor("the widgets drawn in their styles", 30_000) {
                colours(device, "setBackgroundColor", false) == listOf(light.bg1.at(ownTransparency)) &&
                    colours(mine, "setBackgroundColor", false) == listOf(dark.bg1.at(transparency)) && colours(count, "setTextColor", false).isNotEmpty()
            }
            for ((night, palette) in listOf(false to light, true to dark)) {
                assertEquals("night $night", listOf(palette.bg1.at(ownTransparency)), colours(device, "setBackgroundColor", night))
                assertTrue("night $night", palette.textTitle.toArgb() in colours(device, "setTextColor", night))
                assertEquals("night $night", listOf(palette.bg1.at(100)), colours(count, "setBackgroundColor", night))
                assertEquals("night $night", listOf(dark.bg1.at(transparency)), colours(mine, "setBackgroundColor", night))
            }
            // Each lists its own folder's mails (the class's other tests put mails into the same folders).
            val titles = (state(MailListWidgetStateDefinition, mine) as MailListWidgetState.Loaded).mails.map { it.title }
            assertTrue(titles.toString(), "Report" in titles)
            assertFalse(titles.toString(), "Agenda" in titles)
            // Each in the style set for it: the second's, the first's never set.
            val styled = state(MailListWidgetStateDefinition, mine) as MailListWidgetState.Loaded
            assertEquals(ThemeMode.DARK_MODE to transparency, styled.darkModeType to styled.transparency)
            val other = state(MailListWidgetStateDefinition, inbox) as MailListWidgetState.Loaded
            assertEquals(0, other.folderSN)
            assertEquals("Agenda", other.mails.first().title)
            assertFalse("Report" in other.mails.map { it.title })
            assertEquals(ThemeMode.DEVICE_MODE to 100, other.darkModeType to other.transparency)

            // A push of a new mail to each widget's folder, with the app open, three times: each
            // shows the new row under its folder's count as the server has it.
            repeat(3) { round ->
                for ((widget, folderSN) in listOf(inbox to 0, mine to 6)) {
                    val next = host.mail.deliver(host.owner, "oh@example.com", "News $folderSN.$round", "n", folderSN = folderSN)
                    Robolectric.buildService(MailFirebaseMessagingService::class.java).create().get()
                        .onMessageReceived(RemoteMessage.Builder("to@push").setData(mapOf("badge" to "1", "mailsn" to "${next.mailSN}", "content" to "${next.subject}\noh@example.com\nn")).build())
                    val unread = host.mail.ownerBox.mails.values.count { it.folderSN == folderSN && !it.read }
                    host.waitFor("${next.subject}'s row under the count $unread", 30_000) {
                        (state(MailListWidgetStateDefinition, widget) as? MailListWidgetState.Loaded)?.run { unReadCount == unread && next.subject in mails.map { it.title } } == true
                    }
                }
            }

            // A logout from the drawer: each widget shows the login state, still in its own style,
            // the count widget's without a count.
            ScreenControls.tap(host.activity, "the list's menu icon", ScreenControls.says(host.app.getString(R.string.list_title_menu)))
            ScreenControls.tap(host.activity, "the drawer's logout button", ScreenControls.says(host.app.getString(R.string.first_button_description)))
            host.waitFor("the logged-out widgets", 30_000) {
                state(MailListWidgetStateDefinition, mine) is MailListWidgetState.LogOut && state(MailListWidgetStateDefinition, inbox) is MailListWidgetState.LogOut &&
                    state(MailWidgetStateDefinition, count) is MailSimpleWidgetState.LogOut
            }
            assertEquals(MailListWidgetState.LogOut(ThemeMode.DARK_MODE, transparency), state(MailListWidgetStateDefinition, mine))
            assertEquals(MailListWidgetState.LogOut(ThemeMode.DEVICE_MODE, 100), state(MailListWidgetStateDefinition, inbox))
        }
    }

    /**
     * The count widget's folder deleted elsewhere (on the web): once the app stores the folders
     * without it (a folder opened from the drawer reloads them), the widget shows no name and no count.
     */
    @Test
    fun aCountWidgetWhoseFolderIsGoneShowsNoCount() {
        host.mail.holdingAnswers { host.mail.ownerBox.folders[100] = MailServerStandIn.Folder(100, "Travel", "U", order = 100) }
        host.launch().use {
            val count = place(MailAppWidget1x1::class.java, MailSimpleGlanceWidget::class.java)
            dropQueuedWidgetWork()
            setUp(count, "Travel")
            host.waitFor("the counted folder", 30_000) { (state(MailWidgetStateDefinition, count) as? MailSimpleWidgetState.Loaded)?.folderSN == 100 }
            host.mail.holdingAnswers { host.mail.ownerBox.folders.remove(100) }
            ScreenControls.tap(host.activity, "the list's menu icon", ScreenControls.says(host.app.getString(R.string.list_title_menu)))
            ScreenControls.tap(host.activity, "the drawer's Sent folder", ScreenControls.says("Sent"))
            host.waitFor("the widget without a name or count", 30_000) {
                (state(MailWidgetStateDefinition, count) as? MailSimpleWidgetState.Loaded)?.run { folderName to unReadCount } == ("" to null)
            }
        }
    }

    @Test
    fun aWidgetTapOpensTheAppOnTheWidgetsFolder() {
        val mine = host.mail.deliver(host.owner, "park@example.com", "Spec", "s", folderSN = 6)
        host.mail.deliver(host.owner, "kim@example.com", "Notes", "n")
        // The tap starts the app (with the login stored).
        ActivityScenario.launch<MainActivity>(tap(0, 6)).use { scenario ->
            lateinit var model: MainViewModel
            scenario.onActivity { model = it.viewModel() }
            host.waitFor("the widget's folder listed") {
                model.folderTypeState.value == 6 &&
                    runBlocking(Dispatchers.IO) { model.mailRepository.mailLocalDataSource.getMailData(mine.mailSN) } != null
            }
            host.waitForText("Spec")
            // Another folder picked in the drawer stays through a recreation (a rotation).
            scenario.onActivity { host.activity = it }
            ScreenControls.tap(host.activity, "the list's menu icon", ScreenControls.says(host.app.getString(R.string.list_title_menu)))
            ScreenControls.tap(host.activity, "the drawer's Inbox", ScreenControls.says("Inbox"))
            host.waitFor("the inbox listed") { model.folderTypeState.value == 0 }
            scenario.recreate()
            scenario.onActivity { host.activity = it; model = it.viewModel() }
            host.waitFor("the recreated list's rows") { screenNodes().any { SemanticsActions.OnLongClick in it.config } }
            assertEquals(0, model.folderTypeState.value)
        }
    }

    @Test
    fun aWidgetRowsTapOpensItsMail() {
        val mine = host.mail.deliver(host.owner, "park@example.com", "Spec", "s", folderSN = 6)
        ActivityScenario.launch<MainActivity>(tap(mine.mailSN, 6)).use { scenario ->
            lateinit var body: BodyViewModel
            scenario.onActivity { body = it.viewModel() }
            host.waitFor("the tapped row's mail read") { body.onReadingMail.value?.mail?.mailSN == mine.mailSN }
            assertEquals("Spec", body.onReadingMail.value!!.mail.subject)
            // Back closes it to the list, which a recreation (a rotation) keeps: the row's mail does not open again.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            host.waitFor("the list") { !body.showBody.value }
            scenario.recreate()
            scenario.onActivity { body = it.viewModel() }
            // The list's row shows once its page loads, long after a first frame's effects would have opened a mail.
            host.waitFor("the recreated list's row") { screenNodes().any { SemanticsActions.OnLongClick in it.config && "Spec" in it.words() } }
            assertFalse("the row's mail open again", body.showBody.value)
        }
    }

    /**
     * The app open on its list: MainActivity is singleTask, so Android hands a tap's intent to the
     * running activity. A row's tap opens its mail in the activity that it starts anew, clearing
     * the task (which closes the running one); the launcher's tap leaves the open screen as it is.
     */
    @Test
    fun aRowsTapWhileTheAppRunsOpensItsMail() {
        val mine = host.mail.deliver(host.owner, "park@example.com", "Minutes", "m")
        val started = host.launch().use { main ->
            val list: BodyViewModel = host.viewModel()
            host.waitFor("the row on the list") { nodes(host.activity).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Minutes" } == true } }
            generateSequence { shadowOf(host.app).nextStartedActivity }.count() // what the start asked for (the notification permission)
            fun handOn(intent: Intent) { main.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }; host.idle() }
            handOn(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!)
            assertNull(shadowOf(host.app).nextStartedActivity)
            assertFalse(host.activity.isFinishing || list.showBody.value)
            handOn(tap(mine.mailSN, 0))
            shadowOf(host.app).nextStartedActivity
        }
        assertTrue("started: $started", started != null && started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        ActivityScenario.launch<MainActivity>(started).use { scenario ->
            lateinit var body: BodyViewModel
            scenario.onActivity { host.activity = it; body = it.viewModel() }
            host.waitFor("the tapped row's mail read") { body.showBody.value && body.onReadingMail.value?.mail?.mailSN == mine.mailSN }
            assertEquals("Minutes", body.onReadingMail.value!!.mail.subject)
        }
    }
}
