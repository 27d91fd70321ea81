/*
 * Hosts the mail app's single Compose screen. It reads the launching intent to choose the first
 * pane (list, write or search) and to prime the activity-scoped view models. It also registers a
 * toast receiver and a push-sync receiver, and hands flows from those view models to
 * MainScaffoldContent and to the startup, search and login-state effects. onCreate must call super
 * before using the injected receivers. The lifecycle callbacks share password-lock state through
 * settingsViewModel: onPause records the width that onStart compares. onStop sets
 * returnedFromLogin, which onResume consumes, and onActivityResult ends the pause after a login
 * screen.
 */
package com.navercorp.android.mail.ui

import app.prilator.PrilaTorStateManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.window.layout.WindowMetricsCalculator
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.network.download.DownloadToastReceiver
import com.navercorp.android.mail.remote.RemoteSettings
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.ShortcutReadInfo
import com.navercorp.android.mail.ui.glide.CoilImageLoaderSetup
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.IntentUtil
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.WidthSizeClass
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.ntracker.ntrackersdk.Tracker
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : BaseActivity() {
    /**
     * Each viewModels() delegate is scoped to this activity, so the instance outlives a rotation
     * and is the same one the composables and effects below receive.
     */
    internal val model: MainViewModel by viewModels()
    internal val lnbViewModel: CategoryViewModel by viewModels()
    internal val settingsViewModel: SettingsViewModel by viewModels()
    internal val bodyViewModel: BodyViewModel by viewModels()

    internal val toastViewModel: ToastViewModel by viewModels()
    internal val searchViewModel: SearchViewModel by viewModels()
    internal val writeViewModel: WriteViewModel by viewModels()
    internal val translateViewModel: TranslateViewModel by viewModels()
    internal val instructionViewModel: InstructionViewModel by viewModels()
    /**
     * Set by onStop whenever an account is logged in, then cleared by the next onResume, which
     * runs the account, mail and settings refresh once per set.
     */
    private var returnedFromLogin = false
    companion object {
        private const val TAG = "MainActivity"
        /**
         * Both login request codes clear the lock pause in onActivityResult; only
         * REQUEST_CODE_LOGIN_SCREEN can finish the activity.
         */
        const val REQUEST_CODE_LOGIN = 2100
        // The login screen that LoginStateCoroutine opens with no login (2100 is the drawer's login modal).
        const val REQUEST_CODE_LOGIN_SCREEN = 2101
    }
    /**
     * Set only in onCreate's widget-folder branch and null otherwise. Together with
     * appWidgetIdFromWidget it keys the login-state LaunchedEffect. These are plain fields, not
     * Compose state, so a change is noticed only when something else recomposes.
     */
    private var folderSNFromWidget: Int?=null
    private var appWidgetIdFromWidget: Int?=null
    /**
     * Launches the request only when the permission is missing, no rationale is due and the stored
     * count is zero. Example: the count is 0, so the request launches and the count becomes 1;
     * later compositions see 1 and skip it. Granted or rationale-due cases do nothing.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    fun CheckNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
        ) {

        } else {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            } else {
                // Ask only once; the count is kept by the view model.
                if (model.getNotificationPermissionRequestCount() <= 0) {
                    requestNotificationPermission.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                    model.setNotificationPermissionRequestCount(1)
                }
            }
        }
    }

    /**
     * Registered in a property initializer, so the launcher exists before the activity reaches
     * STARTED, as registerForActivityResult requires. The result is not handled here; onResume
     * asks settingsViewModel for the permission state on every resume.
     */
    private val requestNotificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {

    }

    /**
     * The padding is applied before the clip, so the 16dp top-rounded shape, square at the bottom,
     * is cut from the inset area around the centred handle image.
     */
    @Composable
    internal fun DragHandle() = Column(
        modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
            .clip(
                shape = RoundedCornerShape(
                    topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_drag_handle),
            contentDescription = stringResource(id = R.string.drag_handle_description)
        )
    }

    /**
     * Injected by Hilt like toastBroadcastReceiver; its status flow is collected in setContent and
     * passed to both the scaffold and LoginStateCoroutine.
     */
    @Inject
    lateinit var prilaTorStateManager: PrilaTorStateManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MailLogger.debug("MainActivity 0624>>>", "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // Results with any other request code go only to super.
        if (REQUEST_CODE_LOGIN == requestCode || REQUEST_CODE_LOGIN_SCREEN == requestCode) {
            // Any result for these request codes ends the pending authentication state, success or
            // not.
            settingsViewModel.setPasswordLockPaused(false)
            // A cancelled or failed login on the login screen closes the activity unless the feature
            // check passes; an OK result always keeps it open. The modal's cancel after its logout
            // closes nothing: the logout opens the login screen.
            if (REQUEST_CODE_LOGIN_SCREEN == requestCode && resultCode != Activity.RESULT_OK && !model.isFeatureEnabled()) {
                finish()
            }
        }
    }

    @SuppressLint("SuspiciousIndentation", "StateFlowValueCalledInComposition")
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both branches run before super.onCreate so the starting window's theme is in place when
        // the window is created. installSplashScreen must precede super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        } else {
            setTheme(R.style.StartingWindowTheme_night)
        }
        super.onCreate(savedInstanceState)
        // onDestroy sets the same flag to true, so it is true after both creation and destruction
        // of this activity.
        settingsViewModel.setActivityRecreated(true)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Registered during onCreate, before STARTED. The launcher is stored in settingsViewModel,
        // which starts the picker. Each result goes to the file chooser that settingsViewModel
        // returns for this activity; when that is null, the result is dropped by the safe call.
        val resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            settingsViewModel.getFileChooser(this@MainActivity)?.onActivityResult(
                result.resultCode, result.data
            )
        }
        settingsViewModel.setFileChooserLauncher(resultLauncher)
        // Each action string must equal the one its sender broadcasts, or the toast for that event
        // never reaches DownloadToastReceiver.
        val intentFilter = IntentFilter().apply {
            addAction("action_send_success")
            addAction("action_save_success")
            addAction("action_download_complete")
            addAction("action_download_duplicated")
            addAction("action_download_failed_by_virus")
            addAction("action_download_failed_by_storage")
            addAction("action_download_failed_by_expired")
            addAction("action_download_failed_by_no_exist")
            addAction("action_download_failed_by_access")
            addAction("action_download_failed")
            addAction("action_network_notice")
            addAction("action_mybox_launch_error")
        }
        // The receiver is injected during super.onCreate, so it is used only after that call. Not
        // exported, so only broadcasts from this app reach it. onDestroy unregisters it and
        // detaches the view model if it is still this activity's.
        ContextCompat.registerReceiver(
            this,
            toastBroadcastReceiver,
            intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // Registration and this assignment both run on the main thread, where onReceive is also
        // dispatched, so no broadcast is handled between them.
        toastBroadcastReceiver.toastViewModel = toastViewModel

        // Local broadcasts stay inside the process; onDestroy unregisters this receiver from the
        // same LocalBroadcastManager.
        val filter = IntentFilter("mail.sync_mails")
        LocalBroadcastManager.getInstance(this).registerReceiver(pushBroadcastReceiver, filter);

        // Read by the setContent lambda after the branch chain below has finished. It stays LIST
        // unless a write or search branch changes it. currentSelectMailSn stays 0 unless a read
        // intent sets it.
        var containerKind = PaneType.LIST
        var currentSelectMailSn = 0

        // The checks run in order and the first match wins. For example, a read intent that also
        // carries a widget folder extra takes the read branch: its folder comes from the widget
        // extra, but folderSNFromWidget stays null.
        if (IntentUtil.isLocusWriteIntent(intent)) {
            MailLogger.debug(TAG, "shortcut!!")
            writeViewModel.initialize(
                applicationContext, ComposeType.NEW,
            )
            containerKind = PaneType.WRITE_CONTAINER
        } else if (IntentUtil.isLocusWriteToMeIntent(intent)) {
            // The load resets the mode from isWriteToMe, after the call below has set it.
            writeViewModel.initialize(
                applicationContext, ComposeType.NEW, isWriteToMe = true
            )
            writeViewModel.setWriteToMeMode(true)
            containerKind = PaneType.WRITE_CONTAINER
        } else if (IntentUtil.isSearchIntent(intent)) {
            containerKind = PaneType.SEARCH_CONTAINER
        } else if (IntentUtil.isLauncherIntent(intent)) {

        } else if (IntentUtil.isReadIntent(intent)) {
            // The folder is used only for the shortcut info; a notification read passes just the
            // mail serial number.
            val readFolderSN: Int
            if (IntentUtil.hasWidgetFolderExtra(intent)) {
                readFolderSN = IntentUtil.getDestinationWidgetFolderSn(intent)
            } else {
                readFolderSN = IntentUtil.getDestinationFolderSn(intent)
            }
            currentSelectMailSn = IntentUtil.getDestinationMailSn(intent)
            val readMailThreadId = IntentUtil.getDestinationThreadId(intent)
            val readMailIndex = IntentUtil.getDestinationIndex(intent)
            if (IntentUtil.isNotificationSource(intent)) {
                // A recreation (a rotation) hands onCreate the same intent: its mail opens at the first one only.
                if (savedInstanceState == null) model.setReadSpecificMail(currentSelectMailSn)
            } else {
                // This path is not gated on savedInstanceState, so a recreation with the same
                // intent passes the shortcut info again.
                model.updateIsReadFromShortCut(
                    info = ShortcutReadInfo(true, readFolderSN, currentSelectMailSn, readMailThreadId, readMailIndex)
                )
            }
        } else if (IntentUtil.isWriteIntent(intent)) {
            // The draft is built from the intent's own data by createComposeDraft and opens as a
            // new mail.
            writeViewModel.initialize(
                applicationContext,
                writeType = ComposeType.NEW,
                intentData = IntentUtil.createComposeDraft(applicationContext, intent)
            )
            containerKind = PaneType.WRITE_CONTAINER
        } else if (IntentUtil.isReplyIntent(intent)) {
            val replyMailSn = IntentUtil.getDestinationMailSn(intent)
            val mailID = listOf(MailID(replyMailSn))
            // The replied-to mail is requested by its serial number with isForced before the write
            // model is initialized for a reply to the same number.
            model.updateMails(null, null, mailIDList = mailID, isForced = true)
            val type = ComposeType.REPLY
            writeViewModel.initialize(
                applicationContext, type,
                mailId = IntentUtil.getDestinationMailSn(intent)
            )
            containerKind = PaneType.WRITE_CONTAINER
        } else if (IntentUtil.hasWidgetFolderExtra(intent)) {
            // The widget's folder and widget id are stored in fields so they can key the
            // login-state effect after composition starts.
            val widgetFolderSn = IntentUtil.getDestinationWidgetFolderSn(intent)
            folderSNFromWidget = widgetFolderSn
            val widgetAppId = IntentUtil.getWidgetAppId(intent)
            appWidgetIdFromWidget = widgetAppId
            // At the first create only: a recreation keeps the folder picked since.
            if (savedInstanceState == null) model.setEnvironmentIndex(widgetFolderSn)
            MailLogger.debug(TAG, "[][][] widgetFolder : $widgetFolderSn")
        } else {
            // Unlike the widget branch, this runs on every create, including recreations.
            val readFolderSN = IntentUtil.getDestinationFolderSn(intent)
            model.setEnvironmentIndex(readFolderSN)
            MailLogger.debug(TAG, "[][][] readFolderSN : ${readFolderSN}")
        }


        // An intent without extras gets an empty bundle, so handleWidget never receives null. A
        // widget row's mail opens at the first create only, as a notification's does.
        if (savedInstanceState == null) model.handleWidget(intent?.extras ?: Bundle())


        // Runs on each onCreate, before setContent builds the first composition.
        val imageLoaderSetup = CoilImageLoaderSetup()
        imageLoaderSetup.configureCoil(applicationContext)
        setContent {
            // calculateWindowSizeClass follows configuration changes; the remember at the width
            // conversion recomputes only when the class changes.
            val windowSizeClass = calculateWindowSizeClass(activity = this)
            val navController = rememberNavController()
            // Keyed on navController, so recompositions reuse one NavigationActions for that
            // controller.
            val navigationActions = remember(navController) {
                NavigationActions(navController, instructionViewModel, lnbViewModel, model)
            }
            // collectAsStateWithLifecycle collects only while the activity is at least STARTED, so
            // these flows are not collected while it is stopped.
            val darkModeSetting by settingsViewModel.getDarkModeSetting().collectAsStateWithLifecycle()
            val showPermission by model.getShowPermission().collectAsStateWithLifecycle()
            val toastState by toastViewModel.toast.collectAsStateWithLifecycle()
            val webViewLinkUrl by settingsViewModel.getWebViewLinkUrl().collectAsStateWithLifecycle()
            val fontSize by settingsViewModel.fontSize.collectAsStateWithLifecycle()

            val showFAB by model.getIsShowFAB().collectAsStateWithLifecycle()
            val totalFolderMailListForShortCut =
                model.getTotalFolderMailListForShortCut().collectAsLazyPagingItems()
            val readSpecificMail by model.getReadSpecificMail().collectAsStateWithLifecycle()

            val state by model.getLoginState().collectAsStateWithLifecycle()
            val navigationBarColor by model.getNavigationBarColor().collectAsStateWithLifecycle()
            val state9 by prilaTorStateManager.prilaTorStatus.collectAsStateWithLifecycle()

            val widthSizeClass: WidthSizeClass = remember(windowSizeClass) {
                WidthSizeClass.fromWindowSizeClass(windowSize = windowSizeClass)
            }

            // Kept in the saved instance state, so its value outlives a rotation. The same
            // MutableState goes to the scaffold and to LoginStateCoroutine, so a write by either
            // is seen by the other.
            val isFinishState = rememberSaveable { mutableStateOf(false) }
            // Unit never changes, so the startup block launches once per composition of this
            // activity, including after a recreation; later recompositions build the block again
            // but do not relaunch it.
            LaunchedEffect(key1 = Unit, StartupCoroutine(activity = this))
            // The theme's dark flag is resolved from the system setting and the stored preference
            // together by the main view model.
            NMailTheme(
                darkTheme = model.resolveDarkMode(
                    isDarkMode = isSystemInDarkTheme(),
                    darkModeSetting
                ),
                fontSize = fontSize,
                widthSizeClass = widthSizeClass
            ) {
                MainScaffoldContent(
                    context = this,
                    navigationBarColor,
                    showFAB,
                    toastState,
                    webViewLinkUrl,
                    state,
                    isFinishState,
                    navigationActions,
                    containerKind,
                    navController,
                    totalFolderMailListForShortCut,
                    readSpecificMail,
                    showPermission,
                    prilaTorStatus = state9
                )
            }

            // containerKind is fixed for the life of this composition, so this effect runs once.
            LaunchedEffect(containerKind, ShowSearchEffect(containerKind, this, navigationActions))
            // A change in the login state or either widget field cancels the running block and
            // launches the one built in that recomposition. webViewLinkUrl and state9 are not
            // keys: if only they change, the running block keeps the values it started with.
            LaunchedEffect(
                key1 = state,
                key2 = folderSNFromWidget,
                key3 = appWidgetIdFromWidget,
                LoginStateCoroutine(
                    context = this,
                    state,
                    containerKind,
                    currentSelectMailSn,
                    navigationActions,
                    webViewLinkUrl,
                    state9,
                    isFinishState = isFinishState
                )
            )
        }
    }

    // singleTask: while this activity runs, Android hands it the intents that start the app (widget
    // taps, mailto:, shares, navermail: links), which only onCreate reads. So it starts itself anew
    // with the intent, as the notifications do; the copy keeps the intent's grant flags and ClipData,
    // so a share's files reach the new activity. A launcher tap only brings the app to the front.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!IntentUtil.isLauncherIntent(intent)) {
            // CLEAR_TASK removes this task's activities, so the copy's MainActivity runs onCreate
            // with a null savedInstanceState. This is why the once-only opening of a
            // notification's or widget's mail happens there.
            startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        settingsViewModel.setActivityRecreated(true)
        // Matches ContextCompat.registerReceiver in onCreate; the local receiver below is removed
        // through the same LocalBroadcastManager.
        unregisterReceiver(toastBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushBroadcastReceiver);
        // A notification's tap (NEW_TASK | CLEAR_TASK) creates the next MainActivity before this one
        // is destroyed: its view model, set by then, stays.
        if (toastBroadcastReceiver.toastViewModel === toastViewModel) toastBroadcastReceiver.toastViewModel = null
    }

    @Inject
    lateinit var toastBroadcastReceiver: DownloadToastReceiver

    /**
     * Called for the in-process action registered in onCreate; the sync is told whether the
     * drawer's popup is showing at that moment.
     */
    private val pushBroadcastReceiver:BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "mail.sync_mails") {
                model.syncMailsOnPush(lnbViewModel.getShowLNBPopup().value)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The width stored here is the one onStart compares against when the activity comes back.
        val currentWindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
        val width = currentWindowMetrics.bounds.width()
        settingsViewModel.updateScreenWidth(width)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the block below runs only after a stop that found a logged-in
        // account.
        model.refreshOnResume()
        settingsViewModel.getNotificationPermission(this@MainActivity)
        if (returnedFromLogin) {
            returnedFromLogin = false
            model.refreshAccount()
            model.refreshMailList()
            settingsViewModel.refreshSettings()
            RemoteSettings.initLiveOps()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with Tracker.onActivityStopped in onStop under the same tag.
        Tracker.onActivityStarted(TAG)
        val currentWindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
        val width = currentWindowMetrics.bounds.width()
        val checkFlipMode = settingsViewModel.pausePasswordLock.value
        // && binds before ||, so this is checkFlipMode || (stored width != 0 && width differs).
        // Example: paused at 1080 px and started at 2208 px, the lock pause is cleared and no
        // authentication check runs. A stored width of 0, meaning no pause yet, never counts as a
        // change.
        if (checkFlipMode || settingsViewModel.screenWidth != 0 && width != settingsViewModel.screenWidth) {
            settingsViewModel.setPasswordLockPaused(false)
        } else {
            settingsViewModel.checkAuthentication()
        }
    }
    
    override fun onStop() {
        super.onStop()
        Tracker.onActivityStopped(TAG)
        // Any stop with a logged-in account sets the flag, not only a return from the login
        // screen, so the next resume runs the full refresh.
        if (NidLoginManager.isLoggedIn()) {
            returnedFromLogin = true
        }
    }
}
