/*
 * Runs the configuration screen for one app widget, chosen by the widget id passed in the
 * launching intent's extras. onCreate reads that id, sets a cancelled result, and loads the
 * widget's stored theme, transparency and mailbox into Compose state holders. It then hands them
 * to WidgetSettingsRoot, which keeps a working WidgetSettings copy and writes each edit back into
 * the holders. Only onSettingsComplete turns the result into RESULT_OK. It also records the app
 * version code for the widget and starts a refresh of all widgets before finishing.
 */
package com.navercorp.android.mail.widget.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.mail.BuildConfig
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitleSizes
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.UiState
import com.navercorp.android.mail.widget.MailWidgetUpdater
import com.navercorp.nid.login.NidLoginManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WidgetSettingsActivity : BaseWidgetSettingsActivity() {

    /**
     * The three view models supply the folder list, folder refreshes, the default folder number
     * and the font size used by the screen.
     */
    private val categoryViewModel: CategoryViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()

    @Inject
    lateinit var networkMonitor: NetworkMonitor
    /**
     * This is Compose state, so composables that read it recompose when checkLoginStatus changes
     * it. It starts as true until onCreate runs the first check.
     */
    var isLoggedInValue by mutableStateOf(true)

    /**
     * This stays INVALID_APPWIDGET_ID unless the launching intent carries the extra, and onCreate
     * finishes early in that case.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Widgets whose provider class name contains "1x1" use the simple layout.
     */
    private fun getLayoutType(): WidgetMode {
        val info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId)
        // A null widget info or provider makes the safe-call chain yield null, and null == true is
        // false, so the layout falls back to LIST.
        return if (info?.provider?.className?.contains("1x1") == true) {
            WidgetMode.SIMPLE
        } else {
            WidgetMode.LIST
        }
    }

    /**
     * The mask keeps only the night bits of uiMode, so UI_MODE_NIGHT_NO and
     * UI_MODE_NIGHT_UNDEFINED both count as not dark.
     */
    fun isSystemInDarkMode(context: Context): Boolean {
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    fun checkLoginStatus(): Boolean {
        val loggedIn = NidLoginManager.isLoggedIn()
        isLoggedInValue = loggedIn
        return loggedIn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize network state monitoring
        val networkStatus = mutableStateOf<UiState>(UiState.AlternateState)

        // This sets isLoggedInValue before setContent, so the first composition already sees the
        // real login state.
        checkLoginStatus()
        // The collection runs in lifecycleScope, so it stops when the activity is destroyed. Until
        // the first emission, the screen sees UiState.AlternateState.
        lifecycleScope.launch {
            networkMonitor.networkState.collect { state ->
                networkStatus.value = state
            }
        }

        intent.extras?.let { extras ->
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID,
            )
        }

        // Returning here skips setResult and setContent, so nothing is configured for a missing
        // id.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // The result is set to cancelled first, so finishing through the back button or onAction
        // reports a cancel. Only onSettingsComplete replaces it with RESULT_OK.
        this.setResult(Activity.RESULT_CANCELED)

        // Load initial settings for the specific widget
        val context = NMailApplication.context
        val widgetVersion = WidgetPreferencesHelper.getInstalledVersion(context, appWidgetId)
        val layoutType = getLayoutType()

        val mailboxFromPrefs = WidgetPreferencesHelper.getMailboxSelection(context, appWidgetId)
        // A stored mailbox always wins. Without one, a stored version of 0 or lower gives the view
        // model's default folder, and a missing version gives 0. For example, prefs null with
        // version 0 uses getDefaultFolderSN(), while prefs null with version null uses 0.
        val defaultMailbox = when {
            mailboxFromPrefs != null -> mailboxFromPrefs
            widgetVersion != null && widgetVersion <= 0 -> settingsViewModel.getDefaultFolderSN()
            else -> 0
        }
        // These holders outlive recomposition and are updated by onSettingsChange. The mailbox
        // holder is what the folder refresh effect later reads.
        val mailboxState = mutableIntStateOf(defaultMailbox)

        val themeState = mutableStateOf(WidgetPreferencesHelper.getDarkModeType(context, appWidgetId))
        val transparencyState = mutableIntStateOf(WidgetPreferencesHelper.getTransparency(context, appWidgetId))

        setContent {
            WidgetSettingsRoot(
                themeState = themeState,
                mailboxState = mailboxState,
                transparencyState = transparencyState,
                layoutType = layoutType,
                networkStatus = networkStatus,
                systemInDark = isSystemInDarkTheme()
            )
        }
    }

    /**
     * Builds the themed screen from the state holders. It keeps a working WidgetSettings copy in
     * currentSettings, and all edits replace that whole object.
     */
    @Composable
    private fun WidgetSettingsRoot(
        themeState: MutableState<ThemeMode>,
        mailboxState: MutableIntState,
        transparencyState: MutableIntState,
        layoutType: WidgetMode,
        networkStatus: MutableState<UiState>,
        systemInDark: Boolean
    ) {
        // The initial value maps DEVICE_MODE to the system setting and DARK_MODE to true, and any
        // other mode gives light. rememberSaveable keeps the flag across recreation, and the
        // effect below keeps it in step with later theme changes.
        val isDarkMode = rememberSaveable {
            mutableStateOf(
                when (themeState.value) {
                    ThemeMode.DEVICE_MODE -> systemInDark
                    ThemeMode.DARK_MODE -> true
                    else -> false
                },
            )
        }
        // This is seeded once from the holders on first composition. After that it changes only
        // through onItemSelected and onSettingsChange.
        val currentSettings = remember {
            mutableStateOf(
                WidgetSettings(
                    darkModeType = themeState.value,
                    transparency = transparencyState.intValue,
                    mailboxSelection = mailboxState.intValue
                )
            )
        }
        val folderList by categoryViewModel.folderRepositoryFlow.collectAsStateWithLifecycle()
        val fontSize by settingsViewModel.fontSize.collectAsStateWithLifecycle()

        // The effect reruns when the chosen theme or the system dark flag changes. For DEVICE_MODE
        // it reads the application context's configuration, so a dark system with DEVICE_MODE
        // gives true.
        LaunchedEffect(currentSettings.value.darkModeType, systemInDark) {
            isDarkMode.value = when (currentSettings.value.darkModeType) {
                ThemeMode.DEVICE_MODE -> isSystemInDarkMode(NMailApplication.context)
                ThemeMode.DARK_MODE -> true
                else -> false
            }
        }

        NMailTheme(
            darkTheme = isDarkMode.value,
            fontSize = fontSize,
        ) {
            // The colour is read inside NMailTheme, so it matches the theme just chosen by
            // isDarkMode.
            val backgroundArgb = CustomThemeAccessor.colors.background.toArgb()

            // Match the system bars to the current theme
            LaunchedEffect(isDarkMode.value) {
                // Both bars get the same style. The dark style takes only the scrim colour, while
                // the light style passes the background colour for both of its colours.
                val statusBarStyle = if (isDarkMode.value) {
                    SystemBarStyle.dark(backgroundArgb)
                } else {
                    SystemBarStyle.light(backgroundArgb, backgroundArgb)
                }
                val navigationBarStyle = if (isDarkMode.value) {
                    SystemBarStyle.dark(backgroundArgb)
                } else {
                    SystemBarStyle.light(backgroundArgb, backgroundArgb)
                }
                enableEdgeToEdge(statusBarStyle, navigationBarStyle)
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(CustomThemeAccessor.colors.background),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding(),
                ) {
                    // The popup flag switches the screen into compact mode. onClickMailBox sets
                    // it, and onClick or picking a mailbox clears it.
                    var showPreviewPopup by rememberSaveable { mutableStateOf(false) }
                    val isSystemDarkMode = isSystemInDarkTheme()

                    // Settings Screen Composable
                    WidgetSettingsScreen(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = SettingsGNBTitleSizes.barHeight),
                        widgetType = layoutType,
                        networkState = networkStatus.value,
                        showTitle = isLoggedInValue,
                        showIcon = isSystemDarkMode,
                        compact = showPreviewPopup,
                        fontSize = fontSize,
                        currentSettings = currentSettings.value,
                        foldersState = folderList,
                        onClick = { showPreviewPopup = false },
                        onItemSelected = { mailbox ->
                            currentSettings.value = WidgetSettings(
                                darkModeType = currentSettings.value.darkModeType,
                                transparency = currentSettings.value.transparency,
                                mailboxSelection = mailbox
                            )
                            showPreviewPopup = false
                        },
                    ) {
                        // onSettingsChange copies the edited values into the three holders as well
                        // as currentSettings. onAction only finishes, keeping RESULT_CANCELED,
                        // while onDismiss commits through onSettingsComplete.
                        WidgetSettingsContents(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            appWidgetId = appWidgetId,
                            widgetType = layoutType,
                            networkState = networkStatus.value,
                            isLoggedIn = isLoggedInValue,
                            foldersState = folderList,
                            currentSettings = currentSettings.value,
                            onClickMailBox = { showPreviewPopup = true },
                            onSettingsChange = {
                                mailboxState.intValue = it.mailboxSelection
                                themeState.value = it.darkModeType
                                transparencyState.intValue = it.transparency
                                currentSettings.value = it
                            },
                            onAction = { finish() },
                            onDismiss = ::onSettingsComplete,
                        )
                    }

                    // The title bar is drawn after the screen inside the same Box, so it sits on
                    // top. The screen's top padding of barHeight keeps its content below the bar.
                    SettingsGNBTitle(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(SettingsGNBTitleSizes.barHeight)
                            .background(CustomThemeAccessor.colors.background)
                            .padding(
                                start = horizontalPadding(10.dp),
                                end = horizontalPadding(),
                            ),
                        title = stringResource(R.string.widget_settings_title),
                        onClickBack = { finish() },
                    )
                }
            }
        }

        // The effect reruns whenever the login flag or the collected folder list changes.
        LaunchedEffect(isLoggedInValue, folderList) {
            if (isLoggedInValue) {
                // If getIdNo returns null, an empty string is stored as the login info.
                WidgetPreferencesHelper.setLoginInfo(
                    NMailApplication.context,
                    appWidgetId,
                    NidLoginManager.getIdNo() ?: "",
                )
            }

            mainViewModel.refreshFolders()
            // This uses the mailbox holder, so it reflects the latest change passed through
            // onSettingsChange.
            mainViewModel.refreshFoldersAndMailList(mailboxState.intValue)
            categoryViewModel.reloadFolders()
        }
    }

    override fun onResume() {
        super.onResume()
        // The font size is refreshed on every resume, so the fontSize flow collected by the UI
        // picks up changes made while the activity was in the background.
        settingsViewModel.refreshFontSize()
    }

    /**
     * The result intent carries the widget id and is set before finish. Storing VERSION_CODE means
     * a later onCreate for this widget finds a stored version.
     */
    private fun onSettingsComplete() {
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        WidgetPreferencesHelper.setInstalledVersion(NMailApplication.context, appWidgetId, BuildConfig.VERSION_CODE)

        // Update the widgets to apply the new settings
        CoroutineScope(Dispatchers.IO).launch {
            // The coroutine runs on a new IO scope that is not tied to the activity, so the update
            // is not cancelled by the finish that follows.
            MailWidgetUpdater.updateAllWidgets()
        }

        // Finish the activity
        finish()
    }
}
