/*
 * Opens and draws the settings detail pages. renderSettings runs first, from the settings list:
 * for the mailbox and external-mailbox pages it asks SettingsViewModel to refresh what they show,
 * then navigates with the page id. SettingsPage is then composed for that id and resolves it
 * through SettingsID.findById. For each page it collects the view model's or environment
 * repository's flows with the lifecycle and wires the page's callbacks back to them. The three
 * password pages share PasswordStepEffects, which leaves the page once a step succeeds and resets
 * the flow when the page leaves composition.
 */
@file:JvmName("NavSettingsContent")

package com.navercorp.android.mail.ui

import com.naver.common.multiplatform.uns.di.UnsUseCaseProvider
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.notification.NotificationType
import com.navercorp.android.mail.ui.settings.PasswordInput
import com.navercorp.android.mail.ui.settings.SettingsDarkMode
import com.navercorp.android.mail.ui.settings.SettingsEntryFolder
import com.navercorp.android.mail.ui.settings.SettingsEtiquetteTime
import com.navercorp.android.mail.ui.settings.SettingsExternalMailbox
import com.navercorp.android.mail.ui.settings.SettingsFavoriteFolders
import com.navercorp.android.mail.ui.settings.SettingsID
import com.navercorp.android.mail.ui.settings.SettingsManagementFolder
import com.navercorp.android.mail.ui.settings.SettingsNotificationDetail
import com.navercorp.android.mail.ui.settings.SettingsPreview
import com.navercorp.android.mail.ui.settings.SettingsProgramInfo
import com.navercorp.android.mail.ui.settings.SettingsSenderName
import com.navercorp.android.mail.ui.settings.SettingsSignature
import com.navercorp.android.mail.ui.settings.SettingsSmartMailBox
import com.navercorp.android.mail.ui.settings.SettingsStatusCode
import com.navercorp.android.mail.ui.settings.passwordStatusCheck
import com.navercorp.android.mail.ui.settings.settingFontSizeScreen
import com.navercorp.android.mail.ui.settings.util.AdditionalComposableGnb
import com.navercorp.android.mail.ui.settings.util.CustomInWebView
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.toDarkModeOptions
import input.validation.PasswordStep
import input.validation.SettingsUiState
import input.validation.ThemeMode

/**
 * The settings list's onNavigate (SettingsScreenLambda): loads what the page shows from the
 * server, then opens the page as DestinationSettings.settingsItem. A null id opens nothing.
 */
fun renderSettings(
    settingsViewModel: SettingsViewModel,
    toastViewModel: ToastViewModel,
    context: Context,
    navigator: NavigationActions,
    uiState: State<SettingsUiState>,
    id: Int?,
) {
    // The subject is the raw Int, so each branch compares against a SettingsID's id; ids with no
    // branch here skip the refresh and only navigate.
    when (id) {
        // Returning before the navigation call means a null id opens no page at all.
        null -> return
        // Only these two ids trigger a refresh first; the mailbox page draws nothing while
        // storageUsage is still null.
        SettingsID.MAILBOX_SETTINGS.id -> settingsViewModel.updateStorage()
        SettingsID.EXTERNAL_MAILBOX_SETTINGS.id -> settingsViewModel.updatePop3AccountList(context, toastViewModel)
    }
    // The second argument is always -1 from here, and navigation happens for every non-null id,
    // even ones SettingsPage draws nothing for, such as FIT_SCREEN_SETTINGS.
    navigator.navigationToSettings2Depth(id, -1)
}

/**
 * Draws the settings page that id names, each on SettingsViewModel's state and actions; back
 * returns to the previous entry.
 */
@Composable
fun SettingsPage(
    settingsViewModel: SettingsViewModel,
    toastViewModel: ToastViewModel,
    context: Context,
    navigator: NavigationActions,
    uiState: State<SettingsUiState>,
    id: Int,
    modifier: Modifier = Modifier,
) {
    val viewModel = settingsViewModel
    val repository = viewModel.environmentRepository
    // Every page's back action pops one entry, returning to the screen that opened it.
    val onBack: () -> Unit = { navigator.popUpBackStack() }
    // Shared by the pages that report their messages as toasts.
    val onToast: (String) -> Unit = { toastViewModel.showToast(it) }
    // findById may yield null for an id with no SettingsID; that case and FIT_SCREEN_SETTINGS fall
    // to the last branch and draw nothing.
    when (SettingsID.findById(id)) {
        SettingsID.ENTRY_SCREEN_SETTINGS -> {
            // Both flows are collected with the lifecycle, so the page recomposes as the selected
            // folder or the candidate list changes and stops collecting while the lifecycle is
            // stopped.
            val selected by viewModel.entryScreenFolderSN.collectAsStateWithLifecycle()
            val folders by viewModel.entryScreenCandidateList.collectAsStateWithLifecycle()
            SettingsEntryFolder(
                modifier = modifier,
                selectedFolderSN = selected,
                folderNameList = folders,
                onTitleAction = onBack,
                onItemSelected = { viewModel.updateEntryScreen(context, toastViewModel, it) },
            )
        }

        SettingsID.SENDER_NAME_SETTINGS -> {
            val names by viewModel.nameOfSenderUiState.collectAsStateWithLifecycle()
            // The three name callbacks map to update, delete and add in that order, each given
            // context and toastViewModel for its result; onAddClick is given onBack.
            SettingsSenderName(
                modifier = modifier,
                uiState = names,
                onAddClick = onBack,
                onPrimaryNameChange = { viewModel.updateNameOfSender(context, toastViewModel, it) },
                onSecondaryNameChange = { viewModel.deleteNameOfSender(context, toastViewModel, it) },
                onTertiaryNameChange = { viewModel.addNameOfSender(context, toastViewModel, it) },
            )
        }

        SettingsID.SIGNATURE_SETTINGS -> {
            val signature by repository.signature.collectAsStateWithLifecycle()
            // The switch reads useSignature from the passed-in uiState rather than a flow, while
            // toggling writes to the repository and the signature text goes through the view
            // model.
            SettingsSignature(
                modifier = modifier,
                checked = uiState.value.useSignature,
                signature = signature,
                onToggle = { repository.updateUseSignature(it) },
                onSignatureChanged = { viewModel.setEnvironmentSign(it) },
                onBackPressed = onBack,
            )
        }

        SettingsID.FONT_SIZE_SETTINGS -> settingFontSizeScreen(modifier = modifier, onClickBack = onBack)

        // The page's ThemeMode choice is converted with toDarkModeOptions before the repository
        // stores it.
        SettingsID.DARKMODE_SETTINGS -> {
            val darkMode by viewModel.getDarkModeSetting().collectAsStateWithLifecycle()
            SettingsDarkMode(
                modifier = modifier,
                darkModeOptions = darkMode,
                onBackClick = onBack,
                onDarkModeOptionChanged = { repository.setDarkModeType(ThemeMode.toDarkModeOptions(it)) },
            )
        }

        // Both ids open the same page. The VIP and folder selections are derived from one
        // notificationType value, so at most one of them is selected; the second argument of
        // onNotiChanged is ignored.
        SettingsID.NOTIFICATION_SETTINGS, SettingsID.NOTIFICATION_TYPE_SETTINGS -> {
            val enabled by viewModel.useNotification.collectAsStateWithLifecycle()
            val permitted by viewModel.notificationPermissionGet.collectAsStateWithLifecycle()
            val notification by viewModel.notificationUiState.collectAsStateWithLifecycle()
            val type by viewModel.notificationType.collectAsStateWithLifecycle()
            SettingsNotificationDetail(
                modifier = modifier,
                enabled = enabled,
                detailEnabled = permitted,
                vipSelected = type == NotificationType.TYPE_VIP,
                folderSelected = type == NotificationType.TYPE_FOLDER,
                notificationUiState = notification,
                onNotiChanged = { use, _ -> viewModel.updateUseNotification(context, toastViewModel, use) },
                onAction = onBack,
                onTypeSelected = { viewModel.updateNotificationType(context, toastViewModel, it) },
                onCountSelected = { viewModel.toggleNotificationFolderSN(context, toastViewModel, it) },
            )
        }

        SettingsID.NOTIFICATION_TIME_SETTINGS -> {
            // A time change writes the start and then the end as two separate repository calls.
            val etiquette by viewModel.etiquetteSettings.collectAsStateWithLifecycle()
            SettingsEtiquetteTime(
                modifier = modifier,
                onBackClick = onBack,
                onToggle = { repository.updateUseEtiquetteTime(it) },
                onTimeChanged = {
                    repository.updateStartEtiquetteTime(it.startTimeFromPref)
                    repository.setEndEtiquetteTime(it.endTimeFromPref)
                },
                etiquetteTime = etiquette,
            )
        }

        SettingsID.MAILBOX_SETTINGS -> {
            val storage by viewModel.storageUsage.collectAsStateWithLifecycle()
            val useTrash by viewModel.useTrash.collectAsStateWithLifecycle()
            val network by viewModel.networkState.collectAsStateWithLifecycle()
            // While storageUsage is null the page draws nothing. isDeleteAllowed is read from the
            // repository on each composition rather than observed.
            storage?.let {
                SettingsManagementFolder(
                    modifier = modifier,
                    uiState = it,
                    isPermanent = useTrash,
                    isDeleteAllowed = repository.isTrashAllowed(),
                    networkState = network,
                    onBackClick = onBack,
                    onEdit = { folderSN -> viewModel.clearFolder(context, toastViewModel, folderSN) },
                    onSelect = { folderSN -> viewModel.readAllFolder(context, toastViewModel, folderSN) },
                    onRequestToast = onToast,
                )
            }
        }

        SettingsID.EXTERNAL_MAILBOX_SETTINGS -> {
            val accounts by viewModel.pop3AccountList.collectAsStateWithLifecycle()
            SettingsExternalMailbox(
                modifier = modifier,
                items = accounts,
                onBackClick = onBack,
                onClick = { viewModel.updateExternalMailBox(context, toastViewModel, it) },
            )
        }

        SettingsID.CS_SETTINGS, SettingsID.ERROR_REPORT_SETTINGS, SettingsID.NOTICES_SETTINGS -> {
            // The three web pages share one WebView screen; noticeUrl is collected for all three,
            // but only the notice page uses it.
            val noticeUrl by viewModel.getWebViewLinkUrl().collectAsStateWithLifecycle()
            // Chosen by raw id: CS_SETTINGS gives the help-center URL, ERROR_REPORT_SETTINGS the
            // error-report URL, and NOTICES_SETTINGS falls to else.
            val url = when (id) {
                SettingsID.CS_SETTINGS.id -> repository.getUrlHelpCenter()
                SettingsID.ERROR_REPORT_SETTINGS.id -> repository.getUrlErrorReporting()
                // The notice list of the notice SDK, unless a stored notice names its own page.
                else -> noticeUrl ?: UnsUseCaseProvider.getNoticeListWebUrlUseCase().url
            }
            CustomInWebView(
                modifier = modifier,
                onClickClose = onBack,
                empty = AdditionalComposableGnb.AdditionalComposableGnbEmpty(),
                webViewClient = viewModel.webViewClient,
                webChromeClient = viewModel.getWebChromeClient(context),
                onClickRefresh = {},
                url = url,
            )
        }

        SettingsID.PROGRAM_INFO_SETTINGS -> {
            val network by viewModel.networkState.collectAsStateWithLifecycle()
            SettingsProgramInfo(
                modifier = modifier,
                networkState = network,
                onBackClick = onBack,
                onMessage = onToast,
                webViewClient = viewModel.webViewClient,
                webChromeClient = viewModel.getWebChromeClient(context),
                privacyUrl = repository.getUrlPrivacyPolicy(),
                programInfo = uiState.value.programInfo,
            )
        }

        SettingsID.SMART_MAILBOX_SETTINGS -> {
            val smart by viewModel.smartMailboxSettingsUiState.collectAsStateWithLifecycle()
            SettingsSmartMailBox(
                modifier = modifier,
                uiState = smart,
                onRequestToastMessage = onToast,
                onBack = onBack,
                canConfirm = { enabled, shopping, bill, sns, cafe ->
                    if (enabled) {
                        // canConfirm receives sns before cafe, while setSmartMailBoxSettings is
                        // passed cafe before sns.
                        viewModel.setSmartMailBoxSettings(context, toastViewModel, shopping, bill, cafe, sns)
                    } else {
                        // Turning smart mailbox off ignores the category flags and stores only
                        // false.
                        viewModel.setUseSmartMailbox(context, toastViewModel, false)
                    }
                },
            )
        }

        SettingsID.FAVORITE_MAILBOX_SETTINGS -> {
            val folders by viewModel.folderInfoUiState.collectAsStateWithLifecycle()
            // The lists and the show-only switch all come from one folderInfoUiState;
            // onFavoriteFolderClick's arguments reach updateFavoriteFolder in reversed order,
            // active first.
            SettingsFavoriteFolders(
                modifier = modifier,
                onNavUpClick = onBack,
                onUseFavorite = folders.favoriteFolders,
                candidateFavorite = folders.unUseFavoriteFolders,
                isShowOnlyFavoriteFolders = folders.useFavoriteFolders,
                onAlertMessage = onToast,
                onShowOnlyFavoriteFoldersClick = { viewModel.setUseFavoriteFolder(it) },
                onFavoriteFolderClick = { folderSN, active -> viewModel.updateFavoriteFolder(active, folderSN) },
                onFavoriteFolderDragEnd = { to, from -> viewModel.updateFavoriteFolderOrder(to, from) },
            )
        }

        SettingsID.PREVIEW_SETTINGS -> {
            val preview by viewModel.previewSettingsUiState.collectAsStateWithLifecycle()
            // The attachment and body preview toggles write straight to the repository.
            SettingsPreview(
                modifier = modifier,
                uiState = preview,
                onHeaderClick = onBack,
                onAuthToggle = { repository.setPreviewAttachment(it) },
                onContentsToggle = { repository.setPreviewBody(it) },
            )
        }

        SettingsID.PASSWORD_SETTINGS -> {
            val step by viewModel.insertPassword.collectAsStateWithLifecycle()
            // The first four digits are the new password; the confirmation is typed here and handed
            // over at four digits with the step to keep on a match (a mismatch gives I_CONFIRM_FAIL).
            var confirm by remember { mutableStateOf("") }
            // Confirming starts once the new password reaches four digits, or whenever the flow
            // has moved past I_NEW, for example after I_CONFIRM_FAIL.
            val confirming = step.step != SettingsStatusCode.I_NEW || step.latestInput.length == 4
            // While the view model holds no confirmation yet, the page is shown a locally built
            // step: I_CONFIRM in place of I_NEW, the stored new password and the local confirm
            // digits. Example: new "1234" stored and "12" typed gives a step shown as I_CONFIRM
            // with confirmation "12".
            val shown = if (!confirming || step.confirmInput.isNotEmpty()) step else PasswordStep.NewPasswordState(
                if (step.step == SettingsStatusCode.I_NEW) SettingsStatusCode.I_CONFIRM else step.step, step.latestInput, confirm,
            )
            // Leaving the page resets the insert flow to I_NEW.
            PasswordStepEffects(step, onBack) { viewModel.updateInsertPasswordStep(SettingsStatusCode.I_NEW) }
            PasswordInput(modifier = modifier, passwordStep = shown) {
                // Before confirming, each input goes to the view model as the new password under
                // I_NEW.
                if (!confirming) {
                    viewModel.updateInsertPasswordStep(SettingsStatusCode.I_NEW, it)
                } else if (it.length < 4) {
                    // A partial confirmation stays local, so the view model sees only the full
                    // four digits.
                    confirm = it
                } else {
                    // Cleared before the hand-over so that a later confirmation, after a mismatch,
                    // starts empty.
                    confirm = ""
                    viewModel.updateInsertPasswordStep(SettingsStatusCode.I_CONFIRM_SUCCESS, it)
                }
            }
        }

        SettingsID.PASSWORD_MODIFY_SETTINGS -> {
            val step by viewModel.modifyPassword.collectAsStateWithLifecycle()
            // Reset to M_CHECK, the first step, when the page leaves.
            PasswordStepEffects(step, onBack) { viewModel.updateModifyPasswordStep(SettingsStatusCode.M_CHECK) }
            PasswordInput(modifier = modifier, passwordStep = step) {
                // A failed step is typed again as its own step.
                viewModel.updateModifyPasswordStep(
                    when (step.step) {
                        SettingsStatusCode.M_CHECK_FAIL -> SettingsStatusCode.M_CHECK
                        SettingsStatusCode.M_INSERT_FAIL -> SettingsStatusCode.M_INSERT
                        else -> step.step
                    },
                    it,
                )
            }
        }

        SettingsID.PASSWORD_DELETE_SETTINGS -> {
            val step by viewModel.releasePassword.collectAsStateWithLifecycle()
            PasswordStepEffects(step, onBack) { viewModel.updateReleasePasswordStep(SettingsStatusCode.R_CHECK) }
            PasswordInput(modifier = modifier, passwordStep = step) {
                // Each input is submitted with the current step unchanged, without the
                // failure-to-retry mapping the modify page applies.
                viewModel.updateReleasePasswordStep(step.step, it)
            }
        }

        // The fit-to-screen setting is the list's switch (onSwitch); it has no page of its own.
        SettingsID.FIT_SCREEN_SETTINGS, null -> Unit
    }
}

/**
 * A password page goes back once its step succeeds (passwordStatusCheck); leaving the page puts
 * its flow back to the first step, so the next visit starts empty.
 */
@Composable
private fun PasswordStepEffects(step: PasswordStep, onBack: () -> Unit, onReset: () -> Unit) {
    // Keyed on the step code: the check reruns when the step changes, not when only the typed
    // digits change under the same step.
    LaunchedEffect(step.step) { passwordStatusCheck(step, onBack) }
    // Keyed on Unit, so onReset runs once, when the composable leaves composition, and not on
    // recomposition.
    DisposableEffect(Unit) { onDispose(onReset) }
}
