/*
 * Backs the settings screens and the app-wide lock screen with one Hilt view model. Repository
 * flows are combined into StateFlows that the UI collects, and user actions go back to
 * EnvironmentRepository and FolderRepository from coroutines in viewModelScope. Setting, changing
 * and removing a password, and unlocking, each run as a small state machine held in a
 * MutableStateFlow. A Job guards each of them, so a new entry is ignored while the previous one,
 * including its delayed clear, is still running. Server updates return a Status or FolderAction,
 * and a stopped or failed result is shown through the caller's ToastViewModel.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.R

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notification.NotificationType
import com.navercorp.android.mail.data.model.DarkModeType
import com.navercorp.android.mail.data.model.FavoriteFolder
import com.navercorp.android.mail.data.model.FolderAction
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.domain.settings.FilterFolderNameForEntryScreenUseCase
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.AccompanistWebChromeClient
import com.navercorp.android.mail.ui.common.FileChooser
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.common.WebViewClientImpl
import com.navercorp.android.mail.ui.container.InsertPasswordTask
import com.navercorp.android.mail.ui.container.MailSubmitStatus
import com.navercorp.android.mail.ui.settings.Pop3AccountUITask
import com.navercorp.android.mail.ui.settings.Pop3RequestResult
import com.navercorp.android.mail.ui.settings.SettingsStatusCode
import com.navercorp.android.mail.ui.settings.SmartMailBoxSettingsUiState
import com.navercorp.android.mail.ui.settings.util.FromPrefEtiquette
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import input.validation.FolderInfoUiState
import input.validation.FromPrefSettingsUiState
import input.validation.NameOfSenderUiState
import input.validation.PasswordStep
import input.validation.PreviewSettingInfo
import input.validation.ProgramInfoUiState
import input.validation.SettingsUiState
import input.validation.ThemeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Hilt supplies the four dependencies. Both repositories are public so screens can read their
 * flows directly, while networkMonitor is only used to build networkState.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    networkMonitor: NetworkMonitor,
    val environmentRepository: EnvironmentRepository,
    val folderRepository: FolderRepository,
    private val filterFolderNameForEntryScreenUseCase: FilterFolderNameForEntryScreenUseCase,
) : ViewModel() {

    /**
     * Holds the width passed to updateScreenWidth for 300 ms and is 0 the rest of the time, so a
     * reader must treat 0 as "no recent report".
     */
    var screenWidth = 0

    /**
     * SharingStarted.WhileSubscribed() with no timeout stops collecting the monitor as soon as the
     * last collector leaves. Collectors see UiState.DefaultState until the monitor emits.
     */
    val networkState = networkMonitor.networkState
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = UiState.DefaultState,
        )

    /**
     * Built lazily for the current activity and cleared by setActivityRecreated; see
     * getFileChooser and getWebChromeClient.
     */
    private var fileChooser: FileChooser? = null
    private var fileChooserLauncher: ActivityResultLauncher<Intent>? = null
    private var webChromeClient: AccompanistWebChromeClient? = null
    /**
     * Each Job guards one password flow. While it is active, further calls to that flow return at
     * once, and this also covers the one-second clear delays inside the job.
     */
    private var checkPasswordLockJob: Job? = null
    private var updateInsertPasswordStepJob: Job? = null
    private var updateModifyPasswordStepJob: Job? = null
    private var updateReleasePasswordStepJob: Job? = null

    val useTrash: StateFlow<Boolean> = environmentRepository.useTrashFlow

    val storageUsage: StateFlow<StorageUsage?> = environmentRepository.storageUsage

    /**
     * Kept only in this view model, not in the repository. It starts at 1 and changes only through
     * setFontSizeRatio.
     */
    private val _fontSizeRatio = MutableStateFlow(1f)
    val fontSizeRatio: StateFlow<Float> = _fontSizeRatio

    fun setFontSizeRatio(ratio: Float) {
        _fontSizeRatio.update { ratio }
    }

    private val _pausePasswordLock = MutableStateFlow(value = false)
    val pausePasswordLock: StateFlow<Boolean> = _pausePasswordLock

    fun setPasswordLockPaused(value: Boolean) {
        _pausePasswordLock.update { value }
    }

    /**
     * Seeded from passwordEnabled when the view model is built. After that it changes only here:
     * true after a password is set, false after a correct unlock or removal, and recomputed by
     * resetInsertPassword.
     */
    private val _isPasswordLock = MutableStateFlow(environmentRepository.passwordEnabled.value)
    val isPasswordLock: StateFlow<Boolean> = _isPasswordLock

    /**
     * The digits typed on the lock screen so far. checkPassword writes it before any length check,
     * so the screen can show partial entries, and clearPassword empties it one second after a
     * miss.
     */
    private val _insertPasswordString = MutableStateFlow("")
    val insertPasswordString: StateFlow<String> = _insertPasswordString

    /**
     * Counts consecutive misses on the lock screen; checkPassword advances it and
     * resetInsertPassword sets it back to INITIATE.
     */
    private val _insertPasswordStep = MutableStateFlow(MailSubmitStatus.INITIATE)
    val insertPasswordStep: StateFlow<MailSubmitStatus> = _insertPasswordStep

    /**
     * Pairs the typed digits with the miss step so the lock screen collects a single value. The
     * initial value matches the starting values of both source flows.
     */
    val insertPasswordTask = combine(
        insertPasswordString,
        insertPasswordStep,
    ) { insertPasswordString, insertPasswordStep ->
        InsertPasswordTask(
            insertPasswordStep,
            insertPasswordString,
        )
    }.stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = InsertPasswordTask(MailSubmitStatus.INITIATE, ""),
    )

    /**
     * The constructor reference takes the five flags positionally, so the order of the flows here
     * must follow the parameter order of SmartMailBoxSettingsUiState.
     */
    val smartMailboxSettingsUiState = combine(
        folderRepository.useSmartFolders,
        folderRepository.useBillFolder,
        folderRepository.useCafeFolder,
        folderRepository.useSnsFolder,
        folderRepository.useShoppingFolder,
        ::SmartMailBoxSettingsUiState,
    ).stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = SmartMailBoxSettingsUiState(),
    )

    /**
     * Private because it only feeds settingsUiState. Collectors see the initial value until
     * combine has received one value from each of the five preference flows.
     */
    private val _environmentRepositorySettings = combine(
        environmentRepository.fitToScreenWidth,
        environmentRepository.darkModeType,
        environmentRepository.passwordEnabled,
        environmentRepository.useSignatureFlow,
        environmentRepository.useNotification,
        ::FromPrefSettingsUiState,
    ).stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = FromPrefSettingsUiState(false, DarkModeType.LIGHT_MODE, false, false, true),
    )

    /**
     * The constructor reference gets use, start and end positionally, in this order.
     */
    val etiquetteSettings: StateFlow<FromPrefEtiquette> = combine(
        environmentRepository.useEtiquetteTime,
        environmentRepository.startEtiquetteTime,
        environmentRepository.endEtiquetteTime,
        ::FromPrefEtiquette,
    ).stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = FromPrefEtiquette(),
    )

    /**
     * PreviewSettingInfo receives attachment first and body second, matching the initial (false,
     * true).
     */
    val previewSettingsUiState: StateFlow<PreviewSettingInfo> = combine(
        environmentRepository.previewAttachment,
        environmentRepository.previewBody,
        ::PreviewSettingInfo,
    ).stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = PreviewSettingInfo(false, true),
    )

    /**
     * Pairs the saved sender names with the selected one. The selected name need not appear in the
     * list for this to build.
     */
    val nameOfSenderUiState = combine(
        environmentRepository.fromNameList,
        environmentRepository.fromName,
        ::NameOfSenderUiState,
    ).stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = NameOfSenderUiState(emptyList(), ""),
    )

    /**
     * Returns the name of the first folder whose SN matches, or an empty string when none does,
     * for example while the folder list is still empty.
     */
    private fun folderTitle(folderSN: Int, folderList: List<FolderName>) =
        folderList.find { it.folderSN == folderSN }?.folderName ?: ""

    /**
     * Rebuilt when any of the five inputs changes. The default folder's title is looked up in the
     * full list, and unUseFavoriteFolders holds the folders that can still be added as favorites.
     */
    val folderInfoUiState = combine(
        folderRepository.allFolderNameList,
        folderRepository.useFavoriteFolders,
        folderRepository.favoriteFolders,
        environmentRepository.defaultFolderSN,
        folderRepository.useSmartFolders,
    ) { allFolderNameList, useFavoriteFolders, favoriteFolderList, defaultFolderSN, useSmartMailbox ->
        FolderInfoUiState(
            useFavoriteFolders = useFavoriteFolders,
            favoriteFolders = favoriteFolderList,
            unUseFavoriteFolders = buildFavoriteCandidates(
                allFolderNameList,
                favoriteFolderList,
            ),
            useSmartFolder = useSmartMailbox,
            defaultFolderSN = defaultFolderSN,
            defaultFolderTitle = folderTitle(defaultFolderSN, allFolderNameList),
        )
    }.stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = FolderInfoUiState(
            useFavoriteFolders = false,
            favoriteFolders = emptyList(),
            unUseFavoriteFolders = emptyList(),
            useSmartFolder = false,
            defaultFolderSN = 0,
            defaultFolderTitle = "",
        ),
    )

    /**
     * These three are the repository's own flows, passed through unchanged.
     */
    val fitToScreenWidth = environmentRepository.fitToScreenWidth

    val darkModeType = environmentRepository.darkModeType

    val fontSize: StateFlow<FontSize> = environmentRepository.fontSize

    /**
     * Builds the "can be added" list in three ordered groups. The first group is folders -1 and 1,
     * then the other folders that come before the -1000 marker. The second group is folders 7 to
     * 10 after the marker, and the third is the remaining folders after it. For example, SNs [-1,
     * 0, 6, 11, -1000, 12, 8] with favorites [6] give [-1, 11, 8, 12]: 0 is in the skip set, 6 is
     * already a favorite, 11 comes before the marker, 8 goes in the second group and 12 in the
     * third.
     */
    private fun buildFavoriteCandidates(
        allFolders: List<FolderName>,
        favoriteList: List<FavoriteFolder>,
    ): List<FavoriteFolder> {
        val results = mutableListOf<FavoriteFolder>()
        val extras = mutableListOf<FavoriteFolder>()
        val reads = mutableListOf<FavoriteFolder>()
        // These record whether -1 and 1 were seen, so the scan can stop once both are found.
        var hasIn = false
        var hasOut = false
        // Folders -1 and 1 are offered first, each at most once
        for (folder in allFolders) {
            if (folder.folderSN != -1 && folder.folderSN != 1) continue
            if (folder.folderSN == -1) hasIn = true else hasOut = true
            if (favoriteList.none { it.folderSN == folder.folderSN }) {
                results += FavoriteFolder(folder.folderSN, folder.folderName, false)
            }
            if (hasIn && hasOut) break
        }
        // Folders listed after the -1000 marker go after the others: 7 to 10 first, then the rest
        var inRead = false
        // This second pass must skip -1 and 1 (they are in the set) because the first pass already
        // handled them. Otherwise they would be listed twice.
        allFolders.forEach { folder ->
            if (folder.folderSN in setOf(0, 4, 3, 5, -2, -5, -6, -3, -4, 2, -1002, -1, 1)) {
                return@forEach
            }
            when (folder.folderSN) {
                -1000 -> {
                    // The marker itself is never offered. It switches every later folder into the
                    // second or third group.
                    inRead = true
                    return@forEach
                }
            }
            // Current favorites are never offered again. Items are built with the flag false, the
            // same as in the first pass.
            if (favoriteList.any { it.folderSN == folder.folderSN }) return@forEach
            val item = FavoriteFolder(folder.folderSN, folder.folderName, false)
            if (inRead) {
                when (folder.folderSN) {
                    7, 8, 9, 10 -> extras.add(item)

                    else -> reads.add(item)
                }
            } else {
                results.add(item)
            }
        }
        // Appending in this order puts folders that come before the marker first, then 7 to 10,
        // then the rest.
        results += extras
        results += reads
        return results
    }

    /**
     * SettingsUiStateCombiner merges the five sources into one screen state. The initial value is
     * what collectors see until every source has emitted.
     */
    val settingsUiState = combine(
        environmentRepository.fromName,
        _environmentRepositorySettings,
        folderInfoUiState,
        etiquetteSettings,
        previewSettingsUiState,
    ) { fromName, fromPrefSettings, folderInfo, etiquette, previewSetting ->
        SettingsUiStateCombiner()(fromName, fromPrefSettings, folderInfo, etiquette, previewSetting)
    }.stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = SettingsUiState(
            entryScreen = UIText.UITextString(""),
            entryFolderSN = 0,
            nameOfSender = "",
            useSignature = false,
            useDarkMode = ThemeMode.toDarkModeType(DarkModeType.LIGHT_MODE),
            isAdjustingScreen = false,
            useIncomingAlarm = true,
            useFavoriteMailBox = false,
            useSmartMailBox = false,
            usePassword = false,
            programInfo = ProgramInfoUiState("3.1.6", 3010602),
        ),
    )

    /**
     * Exposes the stored default folder SN as a StateFlow, starting at 0 until the repository
     * emits.
     */
    val entryScreenFolderSN = environmentRepository.defaultFolderSN
        .stateIn(
            scope = viewModelScope,
            started = UiFlowDefaults.whileUiSubscribed,
            initialValue = 0,
        )

    /**
     * Each time the folder list changes, it runs through filterFolderNameForEntryScreenUseCase;
     * the list is empty until the first emission.
     */
    val entryScreenCandidateList = folderRepository.allFolderNameList
        .map { filterFolderNameForEntryScreenUseCase(it) }
        .stateIn(
            scope = viewModelScope,
            started = UiFlowDefaults.whileUiSubscribed,
            initialValue = emptyList(),
        )

    /**
     * Drives password setup in two passes. I_NEW stores the entry as latestInput; any other step
     * compares the entry with it. A match enables the lock in the repository, and a mismatch shows
     * I_CONFIRM_FAIL. For example, "1234" then "1234" turns the lock on, while "1234" then "1243"
     * fails, and the first "1234" is kept for the next try.
     */
    fun updateInsertPasswordStep(step: SettingsStatusCode, input: String = "") {
        if (updateInsertPasswordStepJob?.isActive == true) return
        updateInsertPasswordStepJob = viewModelScope.launch {
            if (step == SettingsStatusCode.I_NEW) {
                _insertPassword.update { PasswordStep.NewPasswordState(step, input) }
            } else if (input == _insertPassword.value.latestInput) {
                // The lock setting and the password's hash are stored, so checkAuthentication asks
                // for it on the next start.
                environmentRepository.enablePassword(input)
                _isPasswordLock.update { true }
                // The state keeps the first entry and adds the confirming one, so the screen can
                // tell that setup finished.
                _insertPassword.update { PasswordStep.NewPasswordState(step, it.latestInput, input) }
            } else {
                // This suspends for one second inside the job, so taps during the failure display
                // are ignored by the isActive guard.
                clearInsertPassword(input)
            }
        }
    }

    fun updateModifyPasswordStep(step: SettingsStatusCode, input: String = "") {
        MailLogger.debug("SettingsViewModel", "updateModifyPasswordStep - $step")

        // Drops the call while a previous check, including its delayed reset, is still running.
        if (updateModifyPasswordStepJob?.isActive == true) return
        updateModifyPasswordStepJob = viewModelScope.launch {
            // A snapshot taken before the branch, so the lambdas below compare against the state
            // as it was when this step started.
            val current = _modifyPassword.value
            // Three steps: M_CHECK verifies the current password; M_INSERT takes a new one that
            // must differ from it; any other step confirms the new one and, on a match, changes it
            // in the repository.
            when (step) {
                SettingsStatusCode.M_CHECK -> nextModifyCheck(
                    { environmentRepository.checkPassword(input) },
                    step,
                    SettingsStatusCode.M_INSERT,
                    SettingsStatusCode.M_CHECK_FAIL,
                    input,
                )

                SettingsStatusCode.M_INSERT -> nextModifyNew(
                    { input != current.checkInput },
                    step,
                    SettingsStatusCode.M_CONFIRM,
                    SettingsStatusCode.M_INSERT_FAIL,
                    input,
                    current.checkInput,
                )

                else -> nextModifyNewConfirm(
                    { input == current.newInput },
                    step,
                    SettingsStatusCode.M_CONFIRM_SUCCESS,
                    SettingsStatusCode.M_CONFIRM_FAIL,
                    input,
                    current.checkInput,
                    current.newInput,
                )
            }
        }
    }

    /**
     * Removes the lock after the current password is entered. Entries shorter than four characters
     * are only echoed. A correct one disables the password and clears isPasswordLock; a wrong one
     * shows R_CHECK_FAIL briefly and then clears the entry.
     */
    fun updateReleasePasswordStep(step: SettingsStatusCode, input: String = "") {
        if (updateReleasePasswordStepJob?.isActive == true) return
        updateReleasePasswordStepJob = viewModelScope.launch {
            if (input.length < 4) {
                _releasePassword.update { PasswordStep.CheckPasswordState(step, input) }
            } else if (environmentRepository.checkPassword(input)) {
                environmentRepository.disablePassword(input)
                _isPasswordLock.update { false }
                _releasePassword.update { PasswordStep.CheckPasswordState(SettingsStatusCode.R_CHECK_SUCCESS, input) }
            } else {
                clearReleasePassword(input)
            }
        }
    }

    /**
     * Gives an empty string when the repository has no user email.
     */
    fun getUserEmailOrEmpty(): String = environmentRepository.getUserEmail() ?: ""

    /**
     * These are declared below the functions that use them. That is fine, because those functions
     * only run after construction has finished initializing every property.
     */
    private val _insertPassword = MutableStateFlow(PasswordStep.NewPasswordState(SettingsStatusCode.I_NEW))
    private var _releasePassword = MutableStateFlow(PasswordStep.CheckPasswordState(SettingsStatusCode.R_CHECK))
    private var _modifyPassword = MutableStateFlow(PasswordStep.ChangePasswordState(SettingsStatusCode.M_CHECK))

    /**
     * Each access wraps the same backing flow in a new read-only view, so every collector sees the
     * same values.
     */
    val insertPassword: StateFlow<PasswordStep.NewPasswordState>
        get() = _insertPassword.asStateFlow()

    val releasePassword: StateFlow<PasswordStep.CheckPasswordState>
        get() = _releasePassword.asStateFlow()

    val modifyPassword: StateFlow<PasswordStep.ChangePasswordState>
        get() = _modifyPassword.asStateFlow()

    /**
     * The reset coroutine is not cancelled by a newer call, so two reports 200 ms apart can clear
     * the second width after only 100 ms.
     */
    fun updateScreenWidth(width: Int) {
        screenWidth = width
        viewModelScope.launch {
            delay(300)
            screenWidth = 0
        }
    }

    /**
     * Reads the repository's current value synchronously, without waiting for a new emission.
     */
    fun getDefaultFolderSN(): Int = environmentRepository.defaultFolderSN.value

    fun currentFontSizeRatio() = fontSizeRatio.value

    /**
     * The launcher must be set before the first getWebChromeClient call after a recreation,
     * because the chrome client captures it when it is built.
     */
    fun setFileChooserLauncher(launcher: ActivityResultLauncher<Intent>?) {
        fileChooserLauncher = launcher
    }

    fun getFileChooserLauncher(): ActivityResultLauncher<Intent>? {
        return fileChooserLauncher
    }

    /**
     * Built from the first context passed in. Later contexts are ignored until
     * setActivityRecreated(true) clears the field.
     */
    fun getFileChooser(context: Context): FileChooser? {
        if (fileChooser == null) {
            fileChooser = FileChooser(context)
        }
        return fileChooser
    }

    /**
     * Created once, with the chooser and the launcher as they are at that moment. A launcher set
     * later is not seen by an existing client.
     */
    fun getWebChromeClient(context: Context): AccompanistWebChromeClient {
        if (webChromeClient == null) {
            webChromeClient = AccompanistWebChromeClient(getFileChooser(context), fileChooserLauncher)
        }
        return webChromeClient as AccompanistWebChromeClient
    }

    /**
     * MainActivity reports its creation and destruction here: the chooser and the chrome client
     * hold the old activity's context and launcher, so they are dropped and built again from the
     * next calls.
     */
    fun setActivityRecreated(recreated: Boolean) {
        if (recreated) {
            fileChooser = null
            webChromeClient = null
        }
    }

    /**
     * Created with the view model and kept for its lifetime; setActivityRecreated does not touch
     * it.
     */
    val webViewClient = WebViewClientImpl()

    /**
     * The link of the stored notice (EnvironmentRepository.getNoticeUpdateInfo), null while none
     * is stored. MainActivity hands it to the start.
     */
    fun getWebViewLinkUrl(): StateFlow<String?> = webViewLinkUrl

    /**
     * Read once when the view model is built. A notice stored later does not change it, and an
     * empty link becomes null.
     */
    private val webViewLinkUrl =
        MutableStateFlow(environmentRepository.getNoticeUpdateInfo()?.linkUrl?.ifEmpty { null }).asStateFlow()

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so earlier
     * versions count as granted. The result is also published to notificationPermissionGet.
     */
    fun getNotificationPermission(context: Context): Boolean {
        var isGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            isGranted = false
        }

        _notificationPermissionGet.update { isGranted }
        return isGranted
    }

    /**
     * Unlocks the app. Each entry is shown first; four or more characters are checked against the
     * repository. On success the lock flag drops and the callback runs inside the coroutine. On a
     * miss the step advances and the digits are cleared after one second.
     */
    fun checkPassword(password: String, onPasswordSuccess: () -> Unit) {
        if (checkPasswordLockJob?.isActive == true) return
        MailLogger.debug("SettingsViewModel >>>", "password check")
        checkPasswordLockJob = viewModelScope.launch {
            _insertPasswordString.update { password }
            // PIN 비밀번호는 4자리이다: a shorter entry is only shown, not checked.
            if (password.length < 4) return@launch
            if (environmentRepository.checkPassword(password)) {
                // isPasswordLock is set to false before the callback runs, so whatever the
                // callback reads already sees the app unlocked.
                _isPasswordLock.update { false }
                onPasswordSuccess()
            } else {
                // Each miss moves INITIATE to FAIL1 to FAIL2; every later miss stays at FAIL3.
                _insertPasswordStep.update {
                    when (it) {
                        MailSubmitStatus.INITIATE -> MailSubmitStatus.FAIL1
                        MailSubmitStatus.FAIL1 -> MailSubmitStatus.FAIL2
                        else -> MailSubmitStatus.FAIL3
                    }
                }
                // This runs inside the guarded job, so new digits are ignored during the
                // one-second pause before the field empties.
                clearPassword()
            }
        }
    }

    /**
     * An empty signature is not saved as empty. The app label is stored instead and the signature
     * is switched off, whereas a non-empty one leaves the on/off flag unchanged.
     */
    fun setEnvironmentSign(sign: String) {
        if (sign.isEmpty()) {
            environmentRepository.updateSignature(environmentRepository.getAppLabel())
            environmentRepository.updateUseSignature(false)
        } else {
            environmentRepository.updateSignature(sign)
        }
    }

    fun setNeedNewBadge(needNewBadgeOfFontSize: Boolean) {
        environmentRepository.setNeedNewBadgeOfFontSize(needNewBadgeOfFontSize)
    }

    fun doneNewBadgeOfFontSize() {
        viewModelScope.launch {
            environmentRepository.clearNewBadgeOfFontSize()
        }
    }

    /**
     * Loads the stored font size on the IO dispatcher; an exception here is not caught, unlike in
     * refreshFontSize.
     */
    fun updateFontSize() {
        viewModelScope.launch(Dispatchers.IO) {
            environmentRepository.loadFontSize()
        }
    }

    /**
     * Same load as updateFontSize, but a failure is only logged, so the current font size stays in
     * place.
     */
    fun refreshFontSize() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                environmentRepository.loadFontSize()
            } catch (e: Exception) {
                MailLogger.error("SettingsViewModel", "Failed to refresh font size")
            }
        }
    }

    /**
     * Returns the lock screen to its start state. The lock is on only when the password setting is
     * enabled and the repository reports a stored lock password; either one alone leaves it off.
     */
    fun resetInsertPassword() {
        _insertPasswordString.update { "" }
        _insertPasswordStep.update { MailSubmitStatus.INITIATE }
        _isPasswordLock.update {
            environmentRepository.passwordEnabled.value && environmentRepository.hasLockPassword
        }
    }

    /**
     * MainActivity's check on start: the lock comes on when it is enabled and a password is
     * stored (see resetInsertPassword).
     */
    fun checkAuthentication() {
        resetInsertPassword()
    }

    /**
     * Run once as MainActivity's content starts: loads the stored font size.
     */
    fun initialize() {
        updateFontSize()
    }

    /**
     * Reloads the account's settings from the server, as after a login.
     */
    fun refreshSettings() {
        viewModelScope.launch {
            environmentRepository.reloadConfiguration()
        }
    }

    /**
     * The dark-mode setting in the form the app's theme reads it.
     */
    fun getDarkModeSetting(): StateFlow<ThemeMode> = darkModeSetting

    /**
     * Eagerly keeps this up to date even with no collector. The initial value is mapped from the
     * repository's current value, so the first read already matches the stored mode.
     */
    private val darkModeSetting = environmentRepository.darkModeType
        .map { ThemeMode.toDarkModeType(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = ThemeMode.toDarkModeType(environmentRepository.darkModeType.value),
        )

    /**
     * Reloads the POP3 list and ignores the returned status, unlike updatePop3AccountList below.
     */
    fun updatePop3List() {
        viewModelScope.launch {
            environmentRepository.updatePop3AccountList()
        }
    }

    fun updatePop3AccountList(context: Context, toastViewModel: ToastViewModel) {
        viewModelScope.launch {
            val status = environmentRepository.updatePop3AccountList()
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    /**
     * Only Status.Stopped produces a toast; any other status is left silent here and below.
     */
    fun updateUseNotification(context: Context, toastViewModel: ToastViewModel, useNotification: Boolean) {
        viewModelScope.launch {
            val status = environmentRepository.setUseNotification(useNotification)
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    fun updateNotificationType(context: Context, toastViewModel: ToastViewModel, type: NotificationType) {
        viewModelScope.launch {
            val status = environmentRepository.setNotificationType(type)
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    /**
     * Rebuilds the favorite SN list from folderInfoUiState's current value. Activating appends
     * folderSN to the end, and deactivating drops every entry with that SN. For example, favorites
     * [3, 5, 7]: deactivating 5 sends [3, 7], and activating 9 sends [3, 5, 7, 9].
     */
    fun updateFavoriteFolder(isActiveFolder: Boolean, folderSN: Int) {
        val favoriteFolderSNList = ArrayList<Int>()
        folderInfoUiState.value.favoriteFolders.forEach { favoriteFolder ->
            if (isActiveFolder || favoriteFolder.folderSN != folderSN) {
                favoriteFolderSNList.add(favoriteFolder.folderSN)
            }
        }
        if (isActiveFolder) {
            favoriteFolderSNList.add(folderSN)
        }
        // The list is computed before the launch, so the request carries the favorites as they
        // were at the moment of the call.
        viewModelScope.launch {
            folderRepository.setFavoriteFolders(favoriteFolderSNList)
        }
    }

    fun updateFavoriteFolderOrder(fromPosition: Int, toPosition: Int) {
        val currentFolders = folderInfoUiState.value.favoriteFolders
        val favoriteFolderList = currentFolders.map { it.folderSN }.toMutableList()
        favoriteFolderList.add(fromPosition, favoriteFolderList.removeAt(toPosition))
        viewModelScope.launch {
            folderRepository.setFavoriteFolders(favoriteFolderList)
        }
    }

    /**
     * Marks a folder as read. On a RequestAction it shows success, then reloads the folder info
     * and refreshes storage usage in that order. A MoveAction shows the generic request failure,
     * and any other result shows the read-all failure.
     */
    fun readAllFolder(context: Context, toastViewModel: ToastViewModel, folderSN: Int) {
        viewModelScope.launch {
            val status = folderRepository.setReadFolder(folderSN)
            when (status) {
                is FolderAction.RequestAction -> {
                    toastViewModel.showToast(context.getString(R.string.read_all_success_message))
                    folderRepository.loadFolderInfo()
                    updateStorage()
                }

                is FolderAction.MoveAction ->
                    toastViewModel.showToast(context.getString(R.string.request_failed_message))

                else -> toastViewModel.showToast(context.getString(R.string.read_all_failure_message))
            }
        }
    }

    fun clearFolder(context: Context, toastViewModel: ToastViewModel, folderSN: Int) {
        viewModelScope.launch {
            // Passes the repository's trash setting, so emptying a folder can move mail to the
            // trash or delete it, depending on that setting.
            val status = folderRepository.emptyFolder(folderSN, environmentRepository.isTrashAllowed())
            when (status) {
                is FolderAction.RequestAction -> {
                    toastViewModel.showToast(
                        context.getString(R.string.clear_folder_success_message),
                    )
                    // The reload runs in its own coroutine, so the outer one finishes after the
                    // toast without waiting for the folder info.
                    viewModelScope.launch {
                        folderRepository.loadFolderInfo()
                        updateStorage()
                    }
                }

                is FolderAction.MoveAction -> {
                    toastViewModel.showToast(context.getString(R.string.request_failed_message))
                }

                else -> {
                    toastViewModel.showToast(context.getString(R.string.clear_folder_failure_message))
                }
            }
        }
    }

    /**
     * Fire-and-forget: the storageUsage flow shows the result whenever the repository updates it.
     */
    fun updateStorage() {
        viewModelScope.launch {
            environmentRepository.updateStorageUsage()
        }
    }

    /**
     * runBlocking holds the calling thread until the server answers, so the caller gets a real
     * success value. On success only the folder reload is started asynchronously. A MoveAction
     * shows a toast and returns false; any other non-success result returns false silently.
     */
    fun setUseSmartMailbox(context: Context, toastViewModel: ToastViewModel, use: Boolean): Boolean = runBlocking {
        var isSuccessful = true
        // The same flag is sent for all four smart folder kinds, switching them together.
        when (folderRepository.setUseSmartFolders(use, use, use, use)) {
            is FolderAction.RequestAction -> {
                viewModelScope.launch { folderRepository.loadFolderInfo() }
            }

            is FolderAction.MoveAction -> {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
                isSuccessful = false
            }

            else -> isSuccessful = false
        }
        isSuccessful
    }

    /**
     * Removes a sender name on the server; like add and update below, it reports only
     * Status.Stopped.
     */
    fun deleteNameOfSender(context: Context, toastViewModel: ToastViewModel, name: String) {
        viewModelScope.launch {
            val status = environmentRepository.deleteFromNameList(name)
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    fun addNameOfSender(context: Context, toastViewModel: ToastViewModel, name: String) {
        viewModelScope.launch {
            val status = environmentRepository.addFromName(name)
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    fun updateNameOfSender(context: Context, toastViewModel: ToastViewModel, name: String) {
        viewModelScope.launch {
            val status = environmentRepository.setFromName(name)
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    fun updateEntryScreen(context: Context, toastViewModel: ToastViewModel, folderSN: Int) {
        viewModelScope.launch {
            val status = environmentRepository.setDefaultFolder(folderSN)
            if (status is Status.Stopped) {
                toastViewModel.showToast(context.getString(R.string.request_failed_message))
            }
        }
    }

    /**
     * Holds at most one request result per POP3 SN (see addPop3RequestResult). An account with no
     * entry counts as done.
     */
    private val _pop3AccountResult = MutableStateFlow(emptyList<Pop3RequestResult>())

    /**
     * Combines each account with its request result. isDone falls back to true when no result is
     * recorded, so only accounts with a pending import show as busy.
     */
    val pop3AccountList = combine(
        environmentRepository.pop3AccountList,
        _pop3AccountResult,
    ) { pop3Accounts, pop3Results ->
        pop3Accounts.map { account ->
            Pop3AccountUITask(account.pop3Sn, account, pop3Results.firstOrNull { it.pop3Sn == account.pop3Sn }?.isDone ?: true)
        }
    }.stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = emptyList(),
    )

    /**
     * Marks the account busy before the request starts, so the UI reacts at once. Idle keeps it
     * busy; Stopped marks it done and shows a toast; any other status marks it done silently.
     */
    fun updateExternalMailBox(context: Context, toastViewModel: ToastViewModel, pop3SN: Pop3Account) {
        addPop3RequestResult(Pop3RequestResult(false, pop3SN.pop3Sn))
        viewModelScope.launch {
            when (environmentRepository.importPop3(pop3SN)) {
                is Status.Idle -> {
                    addPop3RequestResult(Pop3RequestResult(false, pop3SN.pop3Sn))
                }

                is Status.Stopped -> {
                    addPop3RequestResult(Pop3RequestResult(true, pop3SN.pop3Sn))
                    toastViewModel.showToast(context.getString(R.string.request_failed_message))
                }

                else -> {
                    addPop3RequestResult(Pop3RequestResult(true, pop3SN.pop3Sn))
                }
            }
        }
    }

    /**
     * Blocks like setUseSmartMailbox and returns whether the change was accepted.
     */
    fun setSmartMailBoxSettings(
        context: Context,
        toastViewModel: ToastViewModel,
        useShopping: Boolean,
        useBill: Boolean,
        useCafe: Boolean,
        useSns: Boolean,
    ): Boolean = runBlocking {
        var isSuccessful = true
        // The repository takes the flags in the order bill, cafe, sns, shopping, which is not the
        // order of this method's parameters.
        when (folderRepository.setUseSmartFolders(useBill, useCafe, useSns, useShopping)) {
            is FolderAction.RequestAction -> {
                viewModelScope.launch { folderRepository.loadFolderInfo() }
            }

            is FolderAction.MoveAction -> {
                toastViewModel.showToast(
                    context.getString(R.string.request_failed_message),
                )
                isSuccessful = false
            }

            else -> isSuccessful = false
        }
        isSuccessful
    }

    fun setUseFavoriteFolder(enable: Boolean) {
        viewModelScope.launch {
            folderRepository.setUseFavoriteFolders(enable)
        }
    }

    /**
     * Toggles one folder in the notification list. The list may not become empty, and a list
     * covering every folder that can notify is stored as the single value -1.
     */
    fun toggleNotificationFolderSN(context: Context, toastViewModel: ToastViewModel, folderSN: Int) {
        // Refuses to remove the last selected folder. With [5], toggling 5 only shows a toast and
        // sends nothing.
        if (notificationFolderSNList.value.size == 1 && notificationFolderSNList.value.contains(folderSN)) {
            toastViewModel.showToast(context.getString(R.string.notification_folder_required_message))
            return
        }

        val folderSNList = mutableListOf<Int>()

        // -1 stands for every folder that can notify
        if (notificationFolderSNList.value.size == 1 && notificationFolderSNList.value.contains(-1)) {
            foldersCanNoti.value.forEach {
                if (folderSN != it.folderSN) {
                    folderSNList.add(it.folderSN)
                }
            }
        } else {
            // A plain toggle: the folder is removed if present and appended if not, keeping the
            // order of the others.
            var sameFound = false
            notificationFolderSNList.value.forEach {
                if (folderSN == it) {
                    sameFound = true
                } else {
                    folderSNList.add(it)
                }
            }
            if (!sameFound) {
                folderSNList.add(folderSN)
            }
            // Collapses a full selection back to -1. For example, [0, 5] plus 7 with three
            // notifiable folders becomes [-1].
            if (foldersCanNoti.value.size == folderSNList.size) {
                folderSNList.clear()
                folderSNList.add(-1)
            }
        }

        viewModelScope.launch {
            val status = environmentRepository.setNotificationFolderList(folderSNList)
            if (status is Status.Stopped) {
                toastViewModel.showToast(
                    context.getString(R.string.request_failed_message),
                )
            }
        }
    }

    val useNotification = environmentRepository.useNotification

    val notificationType = environmentRepository.notificationType

    val notificationFolderSNList = environmentRepository.notificationFolderList

    val foldersCanNoti = folderRepository.folderForNoti

    /**
     * Starts with folder-based notifications on folder 0 and the current notifiable folders until
     * all three flows have emitted.
     */
    val notificationUiState = combine(
        notificationType,
        notificationFolderSNList,
        foldersCanNoti,
    ) { notificationType, mailboxIds, folders ->
        SettingsNotificationTypeUiState(notificationType, mailboxIds, folders)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = SettingsNotificationTypeUiState(
            NotificationType.TYPE_FOLDER,
            listOf(0),
            foldersCanNoti.value,
        ),
    )

    /**
     * Starts as true and is rewritten by each getNotificationPermission call.
     */
    private val _notificationPermissionGet = MutableStateFlow(true)
    val notificationPermissionGet: StateFlow<Boolean> = _notificationPermissionGet

    /**
     * Hands out the writable flow itself, so callers can change the value that
     * notificationPermissionGet shows.
     */
    fun getMutableNotificationPermissionGet(): MutableStateFlow<Boolean> = _notificationPermissionGet

    val needNewBadgeOfFontSize = environmentRepository.needNewBadgeOfFontSize

    /**
     * True while any result is recorded for the SN, whether it is finished or not.
     */
    fun hasPop3Account(pop3Sn: Int): Boolean = _pop3AccountResult.value.any { it.pop3Sn == pop3Sn }

    /**
     * Removes the first result for this SN, if there is one, so pop3AccountList falls back to done
     * for that account.
     */
    fun removePop3Result(pop3Sn: Int) {
        val updatedResults = _pop3AccountResult.value.toMutableList()
        updatedResults.find { it.pop3Sn == pop3Sn }?.let {
            updatedResults.remove(it)
        }
        _pop3AccountResult.update { updatedResults }
    }

    /**
     * Replaces any earlier result for the same SN and appends the new one, which keeps one entry
     * per SN.
     */
    private fun addPop3RequestResult(
        result: Pop3RequestResult,
    ) {
        val updatedResults = _pop3AccountResult.value.toMutableList()
        updatedResults.firstOrNull { it.pop3Sn == result.pop3Sn }?.let {
            updatedResults.remove(it)
        }
        updatedResults.add(result)
        _pop3AccountResult.update { updatedResults }
    }

    /**
     * Shows the failed confirmation with the typed entry for one second, then clears only the
     * entry. latestInput is kept, so the user can retry the confirmation without starting over.
     */
    private suspend fun clearInsertPassword(input: String) {
        _insertPassword.update {
            PasswordStep.NewPasswordState(
                SettingsStatusCode.I_CONFIRM_FAIL,
                it.latestInput,
                input,
            )
        }
        delay(1000)
        _insertPassword.update {
            PasswordStep.NewPasswordState(
                SettingsStatusCode.I_CONFIRM_FAIL,
                it.latestInput,
            )
        }
    }

    /**
     * The one-second wait lets the screen show the wrong digits before they disappear.
     */
    private suspend fun clearPassword() {
        delay(1000)
        _insertPasswordString.update { "" }
    }

    /**
     * Same pattern as clearInsertPassword: the wrong entry is shown with R_CHECK_FAIL for one
     * second, then the entry is cleared while the failure step stays.
     */
    private suspend fun clearReleasePassword(input: String) {
        _releasePassword.update {
            PasswordStep.CheckPasswordState(SettingsStatusCode.R_CHECK_FAIL, input)
        }
        delay(1000)
        _releasePassword.update { PasswordStep.CheckPasswordState(SettingsStatusCode.R_CHECK_FAIL) }
    }

    /**
     * The first step of a password change. Fewer than four characters are only echoed. Four or
     * more are checked, and the entry is kept as the verified current password on success. On
     * failure, the entry is shown with the fail step and then cleared after one second.
     */
    private suspend fun nextModifyCheck(
        isValid: () -> Boolean,
        step: SettingsStatusCode,
        success: SettingsStatusCode,
        fail: SettingsStatusCode,
        input: String,
    ) {
        if (input.length < 4) {
            _modifyPassword.update { PasswordStep.ChangePasswordState(step, input) }
            return
        }

        val valid = isValid()
        _modifyPassword.update {
            PasswordStep.ChangePasswordState(if (valid) success else fail, input)
        }

        if (isValid()) {
            return
        }

        delay(1000)
        _modifyPassword.update { PasswordStep.ChangePasswordState(fail) }
    }

    /**
     * The second step of a password change. The verified current password is carried in every
     * state, so the confirmation step can pass it to changePassword. The same echo, check and
     * one-second clear as nextModifyCheck apply.
     */
    private suspend fun nextModifyNew(
        isValid: () -> Boolean,
        step: SettingsStatusCode,
        success: SettingsStatusCode,
        fail: SettingsStatusCode,
        input: String,
        beforePwd: String,
    ) {
        if (input.length < 4) {
            _modifyPassword.update { PasswordStep.ChangePasswordState(step, beforePwd, input) }
            return
        }

        val valid = isValid()
        _modifyPassword.update {
            PasswordStep.ChangePasswordState(if (valid) success else fail, beforePwd, input)
        }

        if (isValid()) {
            return
        }

        delay(1000)
        _modifyPassword.update { PasswordStep.ChangePasswordState(fail, beforePwd) }
    }

    /**
     * The final step of a password change. Once four or more characters are entered, a match
     * changes the password in the repository and reports success with all three values. On a
     * mismatch, after 700 ms the fail step is shown, keeping the old and new passwords so only the
     * confirmation needs retyping.
     */
    private suspend fun nextModifyNewConfirm(
        isValid: () -> Boolean,
        step: SettingsStatusCode,
        success: SettingsStatusCode,
        fail: SettingsStatusCode,
        input: String,
        oldPwd: String,
        newPwd: String,
    ) {
        if (input.length < 4) {
            _modifyPassword.update { PasswordStep.ChangePasswordState(step, oldPwd, newPwd, input) }
            return
        }

        if (isValid()) {
            environmentRepository.changePassword(oldPwd, newPwd)
            _modifyPassword.update { PasswordStep.ChangePasswordState(success, oldPwd, newPwd, input) }
            return
        }

        delay(700)
        _modifyPassword.update { PasswordStep.ChangePasswordState(fail, oldPwd, newPwd) }
    }

    companion object {
        /**
         * A fixed list of five folder names with SNs -1, 0, 1, 3 and -4, in that order.
         */
        fun getDefaultFolderNames(): List<FolderName> = listOf(
            FolderName(
                folderSN = -1,
                folderName = "\uc804\uccb4\uba54\uc77c\ud568",
            ),
            FolderName(
                folderSN = 0,
                folderName = "\ubc1b\uc740\uba54\uc77c\ud568",
            ),
            FolderName(
                folderSN = 1,
                folderName = "\ubcf4\ub0b8\uba54\uc77c\ud568",
            ),
            FolderName(
                folderSN = 3,
                folderName = "\uc784\uc2dc\ubcf4\uad00\ud568",
            ),
            FolderName(
                folderSN = -4,
                folderName = "\ub0b4\uac8c\uc4f4\uba54\uc77c\ud568",
            ),
        )
    }
}
