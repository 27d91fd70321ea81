/*
 * Drives the mail-reading screen. It holds the list of mail IDs being paged through, the index of
 * the open mail, and three preload slots (the open mail and its two neighbours), and exposes all
 * of it as StateFlows that the UI collects. setMailList or setOnReadingIndex calls
 * updateOnReadingMail. That method rotates the preload slots, starts the body load and a
 * read/marked status watch, and rebuilds the bottom menu; the loaded MailData then flows through
 * onReadyMailUiState into the display state. Attachment calls check the file with the repositories
 * and report failures through notifications and broadcast action strings. Most script calls target
 * the WebView registered by setWebView and do nothing while it is null.
 */
package com.navercorp.android.mail.ui.body.viewmodel

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import local.attachment.AttachmentFileInfo
import attachment.model.AttachedFileModel
import app.login.status.CalendarInfoUiTask
import app.login.status.ResponseStatus as CalendarResponseStatus
import app.login.status.ReadMailBodyUiState
import app.calendar.CalendarStatus
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.Action2
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.MailData
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.android.mail.data.repository.ContactRepository
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.FileRepository
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.domain.toEndPoint
import com.navercorp.android.mail.ui.DestinationBody
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.FontSize as ReadFontSize
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import com.navercorp.android.mail.ui.write.viewmodel.PermissionState
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.PermissionUtil
import com.navercorp.android.mail.util.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import exception.StorageFullException
import exception.VirusDetectedException
import app.mail.model.MailFlag
import app.account.AppPreferences
import mail.task.MailContact
import mail.task.MailSource
import reader.script.DarkModeScript
import reader.script.ApplyFontSizeScript
import reader.script.ReaderOptimizeCheckBridge

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.apache.commons.text.StringEscapeUtils
import javax.inject.Inject

import java.io.IOException

/**
 * Hilt injects the repositories and an application Context. Intents this class starts from that
 * context carry FLAG_ACTIVITY_NEW_TASK, because no activity is attached to it.
 */
@HiltViewModel
class BodyViewModel @Inject constructor(
    val folderRepository: FolderRepository,
    val mailRepository: MailRepository,
    val environmentRepository: EnvironmentRepository,
    val contactRepository: ContactRepository,
    val fileRepository: FileRepository,
    val notificationRepository: NotificationRepository,
    private val serverHost: ApiBaseUrls,
    val appPreferences: AppPreferences,
    networkMonitor: NetworkMonitor,

    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Stays null until setMailList runs, and updateOnReadingMail returns at once while it is null.
     * _onReadingIndex indexes into this list, and _mailListSize mirrors its size.
     */
    private var mailList: List<MailID>? = null
    /**
     * The collector of the open mail's status flow. It is cancelled and replaced on each mail
     * change, so an earlier mail's status cannot overwrite the flags of the mail now shown.
     */
    private var onReadingMailStatusJob: Job? = null
    /**
     * The last contact passed to updateProfileInfo. setProfileImportant keeps its VIP flag in step
     * with _profileTask.
     */
    private var profileEndPointTask: MailContact? = null

    /**
     * Collects the monitor only while the UI subscribes, and reports DefaultState until the
     * monitor's first emission.
     */
    val networkState: StateFlow<UiState> = networkMonitor.networkState
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UiState.DefaultState)
    /**
     * Starts as AlternateState. No method in this class reads or writes it after that.
     */
    var beforeNetworkState: UiState = UiState.AlternateState

    /**
     * Below Android 10 (Q), saving to shared storage needs the write permission. On Q and later
     * the array is empty, so nothing is requested and each permission setter below returns early.
     */
    private val useStoragePermissionStrings = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        else -> emptyArray()
    }

    /**
     * Whether the body should be shown; only setShowBody changes it.
     */
    private val _showBody = MutableStateFlow(false)
    val showBody: StateFlow<Boolean> = _showBody
    /**
     * Written only by updateDestinationBody and exposed under the name destinationBody.
     */
    private val _destinationInfos = MutableStateFlow<DestinationBody?>(null)
    val destinationBody: StateFlow<DestinationBody?> = _destinationInfos

    /**
     * Storage permission dialog flag. setShowPermissionStorage and
     * setShowPermissionStorageForImage ignore calls on Q and later, so there it stays false.
     */
    private val _showPermissionStorage = MutableStateFlow(false)
    val showPermissionStorage: StateFlow<Boolean> = _showPermissionStorage

    /**
     * Image-save variant of the dialog flag. Setting it true also raises the general flag.
     */
    private val _showPermissionStorageForImage = MutableStateFlow(false)
    val showPermissionStorageForImage: StateFlow<Boolean> = _showPermissionStorageForImage

    /**
     * The third argument is true on Q and later, where there is nothing to grant. Below Q it
     * starts false, and init replaces it with the real grant result. The second argument is 0 here
     * and 1 only from showStoragePermissionRequest.
     */
    private val _useStoragePermission = MutableStateFlow(
        PermissionState(
            useStoragePermissionStrings,
            0,
            !isBelowAndroidQ(),
        )
    )
    val useStoragePermission: StateFlow<PermissionState> = _useStoragePermission

    /**
     * Each script method reads this at the moment it is called, so scripts go to whichever view
     * was registered last. setWebView(null) turns them into no-ops.
     */
    private val _webView = MutableStateFlow<WebView?>(null)
    val webView: StateFlow<WebView?> = _webView

    /**
     * updateIsRefreshing sets it true for its delay and clears it after the refresh job runs;
     * clearRefreshing also clears it.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    /**
     * The font choice made in the read container. It is an input of onReadyMailUiState, so a
     * change recomputes the display state; the display uses NORMAL when the view folder is 2.
     */
    private val _bodyFontType = MutableStateFlow(ReadFontSize.NORMAL)
    val bodyFontType: StateFlow<ReadFontSize> = _bodyFontType

    /**
     * The font size from settings. It is only kept so that updateFontSize can pass it with the
     * current body font type to applyFontSettings.
     */
    private val applicationFontSize = MutableStateFlow(FontSize.NORMAL)

    /**
     * Three states. false after optimizeReadability, true after revokeBodyContent or a positive
     * readability check with autoFit, and null when the check is negative or autoFit is off.
     */
    private val _applyScale = MutableStateFlow<Boolean?>(null)
    val applyScale: StateFlow<Boolean?> = _applyScale

    /**
     * Set by setMailList and read at call time by the display state, the bottom menu choice and
     * each preload. It stays -1 until the first list arrives.
     */
    private val _folderSN = MutableStateFlow(-1)
    val folderSN: StateFlow<Int> = _folderSN

    private val _containerType = MutableStateFlow(MailBoxType.Inbox)
    val containerType: StateFlow<MailBoxType> = _containerType

    private val _mailListSize = MutableStateFlow(0)
    val mailListSize: StateFlow<Int> = _mailListSize

    /**
     * -1 until a list is set. updateOnReadingMail ignores any index below 0 or at or past the list
     * size, so an out-of-range value leaves the old mail on screen.
     */
    private val _onReadingIndex = MutableStateFlow(-1)
    val onReadingIndex: StateFlow<Int> = _onReadingIndex

    /**
     * Written only by loadBody, and only when the finished load still belongs to the mail at
     * _onReadingIndex.
     */
    private val _onReadingMail = MutableStateFlow<MailData?>(null)
    val onReadingMail: StateFlow<MailData?> = _onReadingMail
    /**
     * Starts true. It is reset to false on each mail change until the status flow of the new mail
     * emits.
     */
    private val _onReadingMailReadStatus = MutableStateFlow(true)
    val onReadingMailReadStatus: StateFlow<Boolean> = _onReadingMailReadStatus
    private val _onReadingMailImportantStatus = MutableStateFlow(false)
    val onReadingMailImportantStatus: StateFlow<Boolean> = _onReadingMailImportantStatus

    /**
     * Three preload slots. Paging forward, the old current moves into prev, and the old next is
     * reused as the new current, so a neighbour already loaded is not fetched from scratch;
     * updateOnReadingMail walks through this.
     */
    private val _currentPreloadMailData = MutableStateFlow<MailPreloadData?>(null)
    val currentPreloadMailData: StateFlow<MailPreloadData?> = _currentPreloadMailData
    private val _prevPreloadMailData = MutableStateFlow<MailPreloadData?>(null)
    val prevPreloadMailData: StateFlow<MailPreloadData?> = _prevPreloadMailData
    private val _nextPreloadMailData = MutableStateFlow<MailPreloadData?>(null)
    val nextPreloadMailData: StateFlow<MailPreloadData?> = _nextPreloadMailData

    /**
     * Cleared on each mail change, filled from the loaded preload in loadBody, and given a changed
     * status by the accept, tentative and reject calls.
     */
    private val _calendarInfoUiTask = MutableStateFlow<CalendarInfoUiTask?>(null)
    val calendarInfoUiTask: StateFlow<CalendarInfoUiTask?> = _calendarInfoUiTask

    private val _bottomMenu = MutableStateFlow<List<BottomMenuItem>>(emptyList())
    val bottomMenu: StateFlow<List<BottomMenuItem>> = _bottomMenu

    /**
     * Set from the preload's loading state after each body load, and cleared on a mail change or
     * by dismissErrorDialog.
     */
    private val _bodyLoadingError = MutableStateFlow(false)
    val bodyLoadingError: StateFlow<Boolean> = _bodyLoadingError

    /** Closes the load-error dialog that bodyLoadingError shows. */
    fun dismissErrorDialog() {
        _bodyLoadingError.value = false
    }

    val prevMailUiState: StateFlow<ReadMailBodyUiState> = prevPreloadMailData
        .map { _ -> ReadMailBodyUiState() }
        .stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, ReadMailBodyUiState())

    val nextMailUiState: StateFlow<ReadMailBodyUiState> = nextPreloadMailData
        .map { _ -> ReadMailBodyUiState() }
        .stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, ReadMailBodyUiState())

    /**
     * Recomputed whenever the loaded mail or the body font type changes; a null mail gives an
     * empty state. _folderSN is read during the computation but is not an input, so changing the
     * view folder alone does not rebuild the state. When the view folder is 2, importance and
     * impersonation are forced false and the font is NORMAL.
     */
    val onReadyMailUiState: StateFlow<ReadMailBodyUiState> = onReadingMail.combine(bodyFontType) { mailData, fontType ->
        if (mailData != null) {
            val mail = mailData.mail
            val senderInfo = mail.getSenderAddress()
            // With no sender address, the contact gets an empty email, the placeholder name and
            // the mail's VIP flag.
            val sender = if (senderInfo != null) {
                // Folder 3 shows the first recipient in place of the sender.
                if (mail.folderSN != 3) {
                    // An empty name is treated like a missing one. HTML entities are decoded, so
                    // "Kim &amp; Lee" shows as "Kim & Lee".
                    val name = senderInfo.name?.takeIf { it.isNotEmpty() }
                        ?.let { StringEscapeUtils.unescapeHtml4(it) ?: "" } ?: ""
                    MailContact(
                        mail.fromAddress ?: "",
                        name,
                        MailSource.fromFlagValue(senderInfo.statusHex),
                        mail.fromVip == 1,
                    )
                } else {
                    // The first entry of the parsed To list stands in for the sender. Its name is
                    // HTML-unescaped like the sender name above.
                    val recipients = mail.toList?.let { it.toEndPoint() }
                    if (!recipients.isNullOrEmpty()) {
                        MailContact(
                            recipients[0].email,
                            StringEscapeUtils.unescapeHtml4(recipients[0].name),
                            MailSource.Unknown,
                            false,
                        )
                    } else {
                        // With no recipients, the same placeholder fills both email and name.
                        MailContact("(받는이없음)", "(받는이없음)", MailSource.Unknown, false)
                    }
                }
            } else {
                MailContact("", "(받는이없음)", MailSource.Unknown, mail.fromVip == 1)
            }

            // Missing numbers fall back to 0: mailSN, folderSN, and receivedTime, which DateUtils
            // then formats. Each MailFlag check reads status or 0L, so a null status reads as no
            // flag set.
            ReadMailBodyUiState(
                mailSN = mail.mailSN ?: 0,
                mailStatus = mail.status,
                folderSN = mail.folderSN ?: 0,
                threadId = mail.threadId,
                title = UIText.UITextString(mail.subject ?: context.getString(R.string.no_subject)),
                senderInfo = sender,
                sentTime = DateUtils.formatDateDetail(context, mail.receivedTime ?: 0L),
                recipients = mail.toList?.let { it.toEndPoint() } ?: emptyList(),
                referenceRecipients = mail.ccList?.let { it.toEndPoint() } ?: emptyList(),
                hiddenReferenceRecipients = mail.bccList?.let { it.toEndPoint() } ?: emptyList(),
                importantMail = if (_folderSN.value != 2) MailFlag.MARKED.isSet(mail.status ?: 0L) else false,
                attachmentFiles = mailData.attachmentList.map { AttachedFileModel.fromInfo(it, appPreferences, serverHost) },
                bodyContent = mail.htmlbody,
                fontType = if (_folderSN.value == 2) ReadFontSize.NORMAL else fontType,
                isImpersonationMail = if (_folderSN.value != 2) MailFlag.IMPERSONATION.isSet(mail.status ?: 0L) else false,
                isRead = MailFlag.READ.isSet(mail.status ?: 0L),
            )
        } else {
            ReadMailBodyUiState()
        }
    }.stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, ReadMailBodyUiState())

    /**
     * The contact shown in the profile sheet. updateProfileInfo fills it in two steps, and
     * setProfileImportant changes its VIP flag.
     */
    private val _profileTask = MutableStateFlow(MailContact())
    val profileTask: StateFlow<MailContact> = _profileTask

    /**
     * Null while a reject request is running, and afterwards the repository's result until
     * clearRejectAddressResult.
     */
    private val _rejectAddressResult = MutableStateFlow<Action2?>(null)
    val rejectAddressResult: StateFlow<Action2?> = _rejectAddressResult

    /**
     * Raised when the server answers DOWNLOAD_OVER_MAXCOUNT_ERROR for a big attachment. It is
     * cleared by clearBigFileDownloadCountOver or the next mail change.
     */
    private val _bigFileDownloadCountOver = MutableStateFlow(false)
    val bigFileDownloadCountOver: StateFlow<Boolean> = _bigFileDownloadCountOver

    private val _bodyContainerScrollable = MutableStateFlow(true)
    val bodyContainerScrollable: StateFlow<Boolean> = _bodyContainerScrollable

    /**
     * Runs after the property initializers above, so _useStoragePermission already exists when
     * this replaces it with the real grant state below Q.
     */
    init {
        resetStoragePermissionState()
    }

    /**
     * Hands out the repository's useTrash flow itself, not a copy.
     */
    fun getEnvironmentFlagState(): StateFlow<Boolean> {
        return environmentRepository.useTrash
    }

    /**
     * Maps the settings size to the number the script takes: NORMAL 15, LARGE 18, EXTRA_LARGE 21,
     * HUGE 24. For example, LARGE sends 18 together with the read-container font type. The when
     * has no else, so a new FontSize value must get its own branch before this compiles.
     */
    fun applyFontSettings(fontTypeFromReadContainer: ReadFontSize, fontSizeFromSettings: FontSize) {
        webView.value?.let { wv ->
            val size = when (fontSizeFromSettings) {
                FontSize.NORMAL -> 15
                FontSize.LARGE -> 18
                FontSize.EXTRA_LARGE -> 21
                FontSize.HUGE -> 24
            }

            // trimIndent strips the common indentation of the built script before it goes to the
            // WebView.
            val script = ApplyFontSizeScript.buildScript(fontTypeFromReadContainer, size).trimIndent()

            // The callback gets the script's result as a string and only logs it.
            wv.evaluateJavascript(script) {
                logFontSizeApplied(fontTypeFromReadContainer, script, it)
            }
        }
    }

    /**
     * getApplicationInfo throws when the package is absent, and the catch turns that into false.
     * An installed but disabled package also gives false, through the enabled flag.
     */
    fun isNdriveInstalled(context: Context): Boolean {
        var result = false
        result = try {
            context.packageManager.getApplicationInfo(
                "com.nhn.android.ndrive", PackageManager.GET_META_DATA
            ).enabled
        } catch (e: Exception) {
            false
        }
        return result
    }

    fun clearRefreshing() {
        _isRefreshing.value = false
    }

    /**
     * Outside the two self-mail boxes every mail counts as not self-only. Inside them it returns
     * true as soon as the sender or any To, Cc or Bcc address differs from the user's. For
     * example, sender me with To [me, other] gives true, and all me gives false. It gives false
     * when the user email is unknown.
     */
    fun isNotSelfOnlyMail(
        sender: MailContact,
        to: List<MailContact>,
        cc: List<MailContact>?,
        bcc: List<MailContact>?,
    ): Boolean {
        if (containerType.value != MailBoxType.WroteToMeBox &&
            containerType.value != MailBoxType.WroteToMeBoxSub
        ) return true

        val myEmail = environmentRepository.getUserEmail() ?: return false
        // [self only check]
        if (sender.email != myEmail) return true
        to.forEach {
            if (it.email != myEmail)
                return true
        }

        cc?.forEach {
            if (it.email != myEmail)
                return true
        }

        bcc?.forEach {
            if (it.email != myEmail)
                return true
        }

        return false
    }

    /**
     * The script builds the reader helper on the mail-reader element and passes
     * canOptimizeReadability to the bridge named checkReaderOptimizeReadability. The answer
     * therefore comes back through onOptimizeReadabilityResult, and the evaluateJavascript
     * callback is ignored. The bridge must be registered by addJavascriptInterfaceForOptimize
     * before the page loads.
     */
    fun checkOptimizeReadability() {
        webView.value?.let {
            MailLogger.debug("BodyViewModel", "!!!! > checkOptimizeReadability check")

            it.evaluateJavascript("javascript:(function(){\nconst readerElement = document.getElementById(\"mail-reader\");\nconst inAppReaderHelper = new InAppReaderHelper(readerElement);\nconst result = inAppReaderHelper.canOptimizeReadability();        window.checkReaderOptimizeReadability.checkReaderOptimizeReadability(result);\n    })();") { result ->
                ignoreScriptResult(result)
            }
        }
    }

    fun setApplyScale(enable: Boolean?) {
        _applyScale.value = enable
    }

    /**
     * The store page is opened by URL. NEW_TASK lets this work from a non-activity context, and
     * any failure, such as no app to handle the view intent, is only printed.
     */
    fun openNdriveInPlayStore(context: Context) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.nhn.android.ndrive")
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearRejectAddressResult() {
        _rejectAddressResult.value = null
    }

    /**
     * applyScale becomes false before the script runs, even when no WebView is registered.
     */
    fun optimizeReadability() {
        setApplyScale(false)
        webView.value?.let {
            MailLogger.debug("BodyViewModel", "!! > req optimizeReadability")

            it.evaluateJavascript("javascript:(function(){\nconst readerElement = document.getElementById(\"mail-reader\");\nconst inAppReaderHelper = new InAppReaderHelper(readerElement);\ninAppReaderHelper.applyOptimizeReadability()\n    })();") { result ->
                logOptimizeResult(result)
            }
        }
    }

    /**
     * Uses the mail open at call time. The specific catches come before Exception, so a virus or
     * I/O failure gets its own message. Anything else, including a null mailSN hitting !!, ends
     * with the access-failure notification and broadcast.
     */
    fun downloadAllAttachments() {
        val currMailData = _onReadingMail.value ?: return
        viewModelScope.launch {
            try {
                val mailSN = currMailData.mail.mailSN!!
                mailRepository.downloadAllAttachments(mailSN)
            } catch (e: VirusDetectedException) {
                e.printStackTrace()

                notificationRepository.showDownloadFailure(
                    context.getString(R.string.attachment_download),
                    context.getString(R.string.download_failed_virus),
                )
                context.sendBroadcast(Intent("action_download_failed_by_virus"))
            } catch (e: IOException) {
                e.printStackTrace()

                notificationRepository.showDownloadFailure(
                    context.getString(R.string.attachment_download),
                    context.getString(R.string.network_error),
                )
                context.sendBroadcast(Intent("action_network_notice"))
            } catch (e: Exception) {
                e.printStackTrace()

                notificationRepository.showDownloadFailure(
                    context.getString(R.string.attachment_download),
                    context.getString(R.string.download_failed_access),
                )
                context.sendBroadcast(Intent("action_download_failed_by_access"))
            }
        }
    }

    /**
     * The file name falls back to contentSN, and a missing size is checked as 0. Only IndexedState
     * leads to a download. Each failure state shows a notification and broadcasts an action
     * string, except the count-over answer, which only raises _bigFileDownloadCountOver. A message
     * not listed below does nothing.
     */
    fun downloadBigAttachment(file: AttachmentFileInfo) {

        viewModelScope.launch {

            val fileName = file.fileName ?: file.contentSN

            when (val load = mailRepository.checkBigAttachment(file.bigFileFid, file.contentSize ?: 0L)) {
                is ActionState2.IndexedState -> {

                    mailRepository.downloadFile(file.getDownloadUrl(serverHost), fileName)

                }

                is ActionState2.CancelledState -> {

                    notificationRepository.showDownloadFailure(
                        fileName,
                        context.getString(R.string.network_error),
                    )

                    context.sendBroadcast(Intent("action_network_notice"))
                }

                is ActionState2.RetryState -> {

                    notificationRepository.showDownloadFailure(
                        fileName,
                        context.getString(R.string.download_failed_storage),
                    )
                    context.sendBroadcast(Intent("action_download_failed_by_storage"))

                }

                is ActionState2.MessageState -> {
                    when (load.message) {
                        "NONEXIST_FILE" -> {
                            notificationRepository.showDownloadFailure(
                                fileName,
                                context.getString(R.string.download_failed_not_exist),
                            )

                            context.sendBroadcast(Intent("action_download_failed_by_no_exist"))
                        }

                        "DOWNLOAD_DETECTED_VIRUS" -> {
                            notificationRepository.showDownloadFailure(
                                fileName,
                                context.getString(R.string.download_failed_virus),
                            )

                            context.sendBroadcast(Intent("action_download_failed_by_virus"))
                        }

                        "DOWNLOAD_OVER_MAXCOUNT_ERROR" -> {
                            _bigFileDownloadCountOver.value = true
                        }

                        "DOWNLOAD_ELAPSED_TERM_ERROR" -> {
                            notificationRepository.showDownloadFailure(
                                fileName,
                                context.getString(R.string.download_failed_expired),
                            )

                            context.sendBroadcast(Intent("action_download_failed_by_expired"))
                        }
                    }
                }

                else -> {
                    notificationRepository.showDownloadFailure(
                        fileName,
                        context.getString(R.string.download_failed),
                    )

                    context.sendBroadcast(Intent("action_download_failed"))
                }
            }
        }
    }

    /**
     * A cached preview is tried first, keyed by position and contentSN, and it ends the call when
     * it opens. Otherwise the same check as the download runs, but failures are only broadcast,
     * with no notification. The count-over answer raises the same flag.
     */
    fun previewBigAttachment(
        position: Int,
        file: AttachmentFileInfo,
    ) {

        viewModelScope.launch {
            if (fileRepository.openCachedPreview(position, file.contentSN.toLong(), file.fileName ?: file.contentSN)) {
                return@launch
            }

            when (val load = mailRepository.checkBigAttachment(file.bigFileFid, file.contentSize ?: 0L)) {
                is ActionState2.IndexedState -> {

                    val downloadUrl = file.getDownloadUrl(serverHost)
                    // previewFile returning false is reported as a network problem.
                    if (!fileRepository.previewFile(position, file.contentSN.toLong(), file.fileName ?: file.contentSN, Uri.parse(downloadUrl))) {
                        context.sendBroadcast(Intent("action_network_notice"))
                    }
                }

                is ActionState2.CancelledState -> {

                    context.sendBroadcast(Intent("action_network_notice"))
                }

                is ActionState2.RetryState -> {

                    context.sendBroadcast(Intent("action_download_failed_by_storage"))
                }

                is ActionState2.MessageState -> {
                    when (load.message) {
                        "NONEXIST_FILE" -> {

                            context.sendBroadcast(
                                Intent(
                                    "action_download_failed_by_no_exist"
                                )
                            )
                        }

                        "DOWNLOAD_DETECTED_VIRUS" -> {

                            context.sendBroadcast(Intent("action_download_failed_by_virus"))
                        }

                        "DOWNLOAD_OVER_MAXCOUNT_ERROR" -> {
                            _bigFileDownloadCountOver.value = true
                        }

                        "DOWNLOAD_ELAPSED_TERM_ERROR" -> {

                            context.sendBroadcast(
                                Intent(
                                    "action_download_failed_by_expired"
                                )
                            )
                        }
                    }
                }

                else -> {

                    context.sendBroadcast(Intent("action_download_failed"))
                }
            }
        }
    }

    /**
     * The prepare call must come first; it can throw VirusDetectedException or
     * StorageFullException before any bytes are fetched. Each catch pairs a notification with a
     * broadcast, and the generic Exception branch catches the rest as an access failure.
     */
    fun downloadNormalAttachment(
        mailSN: Int,
        attachIndex: Long,
        fileName: String,
        fileSize: Long,
    ) {

        viewModelScope.launch {
            try {
                mailRepository.prepareAttachmentDownload(mailSN, attachIndex, fileSize)
                mailRepository.downloadNormalAttachment(mailSN, attachIndex, fileName)
            } catch (e: VirusDetectedException) {

                notificationRepository.showDownloadFailure(
                    fileName,
                    context.getString(R.string.download_failed_virus),
                )

                context.sendBroadcast(Intent("action_download_failed_by_virus"))
            } catch (e: StorageFullException) {

                notificationRepository.showDownloadFailure(
                    fileName,
                    context.getString(R.string.download_failed_storage),
                )

                context.sendBroadcast(Intent("action_download_failed_by_storage"))
            } catch (e: IOException) {

                notificationRepository.showDownloadFailure(
                    fileName,
                    context.getString(R.string.network_error),
                )

                context.sendBroadcast(Intent("action_network_notice"))
            } catch (e: Exception) {

                notificationRepository.showDownloadFailure(
                    fileName,
                    context.getString(R.string.download_failed_access),
                )

                context.sendBroadcast(Intent("action_download_failed_by_access"))
            }
        }
    }

    /**
     * Same cache check and exception mapping as downloadNormalAttachment, but failures are only
     * broadcast. A cache hit skips the prepare call entirely.
     */
    fun previewNormalAttachment(
        mailSN: Int,
        attachIndex: Long,
        fileName: String,
        fileSize: Long,
    ) {

        viewModelScope.launch {
            if (fileRepository.openCachedPreview(mailSN, attachIndex, fileName)) {
                return@launch
            }

            try {
                mailRepository.prepareAttachmentDownload(mailSN, attachIndex, fileSize)

                // For example, mailSN 12 and attachIndex 3 give
                // "<mailApiBaseUrl>/file/download/each?mailSN=12&attachIndex=3".
                val requestUrl =
                    "${serverHost.mailApiBaseUrl}/file/download/each?mailSN=$mailSN&attachIndex=$attachIndex"
                if (!fileRepository.previewFile(mailSN, attachIndex, fileName, Uri.parse(requestUrl))) {
                    context.sendBroadcast(Intent("action_network_notice"))
                }
            } catch (e: VirusDetectedException) {
                context.sendBroadcast(Intent("action_download_failed_by_virus"))
            } catch (e: StorageFullException) {
                context.sendBroadcast(Intent("action_download_failed_by_storage"))
            } catch (e: IOException) {
                context.sendBroadcast(Intent("action_network_notice"))
            } catch (e: Exception) {
                context.sendBroadcast(Intent("action_download_failed_by_access"))
            }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so the script is evaluated on the UI thread that
     * WebView requires. The empty callback drops the result.
     */
    fun fitScaleForMobile() {
        viewModelScope.launch {
            webView.value?.let {
                it.evaluateJavascript("javascript:(function(){\nconst readerElement = document.getElementById(\"mail-reader\");\nconst inAppReaderHelper = new InAppReaderHelper(readerElement);\ninAppReaderHelper.fitScaleForMobile();\n    })();") { }
            }
        }
    }

    /**
     * Does nothing while no list is set or the index is out of range. Otherwise it clears the
     * per-mail flags, rotates the preload slots around the new index, cancels the jobs of slots no
     * longer needed, rebuilds the bottom menu, starts loadBody for the new current slot, and
     * restarts the status watch. Call it after _onReadingIndex has been set.
     */
    fun updateOnReadingMail(translateViewModel: TranslateViewModel, getAllAttachments: Boolean) {
        mailList ?: return
        if (_onReadingIndex.value < 0 || _onReadingIndex.value >= mailList!!.size) return

        onReadingMailStatusJob?.cancel()

        _calendarInfoUiTask.value = null

        _onReadingMailReadStatus.value = false
        _onReadingMailImportantStatus.value = false

        _bodyLoadingError.value = false
        _bigFileDownloadCountOver.value = false

        // Copies of the old neighbours, taken before they are replaced. They can be reused as the
        // new current slot below and are cancelled otherwise.
        val oldPrevMailData = _prevPreloadMailData.value
        val oldNextMailData = _nextPreloadMailData.value

        // update prev
        val prevData = if (mailList != null && _onReadingIndex.value > 0) mailList!![_onReadingIndex.value - 1] else null
        // If the current slot already holds the mail that is now previous, it moves into prev, and
        // the current slot is nulled so the cancel step below leaves its job running. Example: in
        // [A,B,C,D] moving from B to C, B moves from current to prev.
        if (prevData != null) {
            val currPrevMailData = _currentPreloadMailData.value
            if (currPrevMailData?.mailID?.mailSN == prevData.mailSN) {
                _prevPreloadMailData.value = currPrevMailData
                _currentPreloadMailData.value = null
            } else {
                _prevPreloadMailData.value = MailPreloadData(prevData).apply {
                    preloadJob = viewModelScope.launch {
                        preload(context, serverHost, appPreferences, mailRepository, _folderSN.value)
                    }
                }
            }
        } else {
            _prevPreloadMailData.value = null
        }

        // update next
        val nextData = if (mailList != null && _onReadingIndex.value + 1 < (mailList?.size ?: 0)) mailList!![_onReadingIndex.value + 1] else null
        // Same hand-over for the next side. In the B-to-C example, D is not in any slot, so a
        // fresh preload starts for D.
        if (nextData != null) {
            val currNextMailData = _currentPreloadMailData.value
            if (currNextMailData?.mailID?.mailSN == nextData.mailSN) {
                _nextPreloadMailData.value = currNextMailData
                _currentPreloadMailData.value = null
            } else {
                _nextPreloadMailData.value = MailPreloadData(nextData).apply {
                    preloadJob = viewModelScope.launch {
                        preload(context, serverHost, appPreferences, mailRepository, _folderSN.value)
                    }
                }
            }
        } else {
            _nextPreloadMailData.value = null
        }

        // Runs after the moves above, so only slots that were dropped lose their jobs. The old
        // neighbours are cancelled too; one of them may still be chosen as the new current slot
        // below, where a new job is started on it.
        _currentPreloadMailData.value?.cancelPreload()
        oldPrevMailData?.cancelPreload()
        oldNextMailData?.cancelPreload()

        // reset translate's context.
        translateViewModel.setTranslateDone(false)

        // The MailID at the new index.
        val sender = mailList?.get(_onReadingIndex.value) ?: return

        // BottomMenu
        val tmpFolderSN = if (folderSN.value == 1 || folderSN.value == 10000000 || folderSN.value == 4
            || folderSN.value == 5 || folderSN.value == 6) folderSN.value else sender.folderSN
        _bottomMenu.value = buildBottomMenu(tmpFolderSN)

        // Reuse a preloaded neighbour for the mail being opened unless all attachments are requested.
        _currentPreloadMailData.value = when {
            oldPrevMailData != null && !getAllAttachments && oldPrevMailData.mailID.mailSN == sender.mailSN -> oldPrevMailData
            oldNextMailData != null && !getAllAttachments && oldNextMailData.mailID.mailSN == sender.mailSN -> oldNextMailData
            else -> MailPreloadData(sender)
        }

        _currentPreloadMailData.value?.let { current ->
            current.preloadJob = viewModelScope.launch {
                current.loadBody(getAllAttachments, translateViewModel)
            }
        }

        // distinctUntilChanged keeps repeated equal statuses from rewriting the flags. This job is
        // cancelled on the next mail change.
        onReadingMailStatusJob = viewModelScope.launch {
            mailRepository.getMailStatusFlow(sender.mailSN).distinctUntilChanged().collect { status ->
                _onReadingMailReadStatus.value = MailFlag.READ.isSet(status)
                _onReadingMailImportantStatus.value = MailFlag.MARKED.isSet(status)
            }
        }
    }

    /**
     * The result is set back to null first, so the UI can tell a running request from a finished
     * one.
     */
    fun rejectAddress(email: String) {
        viewModelScope.launch {
            _rejectAddressResult.value = null
            val result = contactRepository.rejectAddress(email)
            _rejectAddressResult.value = result
        }
    }

    /**
     * Strings come from the passed context. CancelledState gives the network toast, and any state
     * other than IndexedState or CancelledState gives the reject-failed toast.
     */
    fun rejectCalendar(context: Context, mailSN: Int, toastViewModel: ToastViewModel) {
        viewModelScope.launch {
            when (val result = mailRepository.updateCalendarStatus(mailSN, CalendarStatus.REJECT)) {
                is ActionState2.IndexedState -> {

                    // On success a loaded task is handed on as a changed copy (the StateFlow
                    // drops the same object). The success toast shows either way.
                    _calendarInfoUiTask.value = calendarInfoUiTask.value?.copy(status = CalendarResponseStatus.reject)
                    toastViewModel.showToast(context.getString(R.string.calendar_reject_success))
                }
                is ActionState2.CancelledState -> {
                    toastViewModel.showToast(context.getString(R.string.toast_network_error))
                }
                else -> {
                    toastViewModel.showToast(context.getString(R.string.calendar_reject_failed))
                }
            }
        }
    }

    fun getServerBaseUrl(): String {
        return serverHost.mailApiBaseUrl
    }

    fun clearBigFileDownloadCountOver() {
        _bigFileDownloadCountOver.value = false
    }

    /**
     * applyScale becomes true before the script runs, even when no WebView is registered.
     */
    fun revokeBodyContent() {
        setApplyScale(true)
        webView.value?.let {
            MailLogger.debug("BodyViewModel", "!! > revokeBodyContent")

            it.evaluateJavascript("javascript:(function(){\nconst readerElement = document.getElementById(\"mail-reader\");\nconst inAppReaderHelper = new InAppReaderHelper(readerElement);\ninAppReaderHelper.revoke()\n    })();") { result ->
                ignoreRevokeResult(result)
            }
        }
    }

    /**
     * Uses the mail open at call time. A null mailSN hitting !! falls into the generic branch and
     * broadcasts the access failure.
     */
    fun saveAllAttachmentsToMyBox() {
        val currMailData = _onReadingMail.value ?: return

        viewModelScope.launch {
            try {
                val mailSN = currMailData.mail.mailSN!!

                // No MyBox session reaches the app (the upload needs one), so the save ends on the
                // MyBox error toast for mail $mailSN.
                context.sendBroadcast(Intent("action_mybox_launch_error"))
            } catch (e: VirusDetectedException) {
                e.printStackTrace()
                context.sendBroadcast(Intent("action_download_failed_by_virus"))
            } catch (e: IOException) {
                e.printStackTrace()
                context.sendBroadcast(Intent("action_network_notice"))
            } catch (e: Exception) {
                e.printStackTrace()
                context.sendBroadcast(Intent("action_download_failed_by_access"))
            }
        }
    }

    /**
     * The same big-attachment check and routing as previewBigAttachment. Only the success branch
     * differs.
     */
    fun saveAttachmentToMyBox(file: AttachmentFileInfo) {
        viewModelScope.launch {
            val load = mailRepository.checkBigAttachment(file.bigFileFid, file.contentSize ?: 0L)
            when (load) {
                is ActionState2.IndexedState -> {

                    // No MyBox session reaches the app (the upload needs one): MyBox error toast.
                    context.sendBroadcast(Intent("action_mybox_launch_error"))
                }

                is ActionState2.CancelledState -> {

                    context.sendBroadcast(Intent("action_network_notice"))
                }

                is ActionState2.RetryState -> {

                    context.sendBroadcast(Intent("action_download_failed_by_storage"))
                }

                is ActionState2.MessageState -> {
                    when (load.message) {
                        "NONEXIST_FILE" -> {

                            context.sendBroadcast(
                                Intent(
                                    "action_download_failed_by_no_exist"
                                )
                            )
                        }

                        "DOWNLOAD_DETECTED_VIRUS" -> {

                            context.sendBroadcast(Intent("action_download_failed_by_virus"))
                        }

                        "DOWNLOAD_OVER_MAXCOUNT_ERROR" -> {
                            _bigFileDownloadCountOver.value = true
                        }

                        "DOWNLOAD_ELAPSED_TERM_ERROR" -> {

                            context.sendBroadcast(
                                Intent(
                                    "action_download_failed_by_expired"
                                )
                            )
                        }
                    }
                }

                else -> {

                    context.sendBroadcast(Intent("action_download_failed"))
                }
            }
        }
    }

    /**
     * WebView's hit test puts the image URL in extra for image hits. The repository gets that
     * value as it is.
     */
    fun saveImage(hitTestResult: WebView.HitTestResult) {
        viewModelScope.launch {
            fileRepository.saveImage(hitTestResult.extra)
        }
    }

    /**
     * Folders 1 and 2 put ReSend in the reply group. Folder 4 offers permanent delete, and 5 adds
     * UnBlockSpam to that list. Folder 6 and every folder from 10000000 up share one list starting
     * with ModifyMail. Every other folder, for example 7, gets the reply group, read, unread,
     * delete and a More group.
     */
    private fun buildBottomMenu(folderSN: Int): List<BottomMenuItem> = when (folderSN) {
            1, 2 -> {
                // 재전송, 답장, 전체 답장, 전달
                val replayType = listOf(
                        BottomMenuItemType.ReSend,
                        BottomMenuItemType.ReplyMail,
                        BottomMenuItemType.ReplyAll,
                        BottomMenuItemType.ForwardMail,
                    )

                // 읽음, 안읽음, 삭제, 이동
                listOf(BottomMenuItem.BottomMenuItemTypeGroup(BottomMenuItemType.ReplayType, replayType),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneRead),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneUnread),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Delete),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Move),)
            }
            4 -> {
                // 읽음, 안읽음, 영구 삭제, 이동
                listOf(
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneRead),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneUnread),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DeletePermanently),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Move),
                )
            }
            5 -> {
                // 읽음, 안읽음, 영구 삭제, 이동, 스팸 해제
                listOf(
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneRead),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneUnread),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DeletePermanently),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Move),
                    BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.UnBlockSpam),
                )
            }
            6 -> listOf(
                BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.ModifyMail),
                BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.ForwardMail),
                BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Delete),
                BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Move)
            )
            else -> {
                if (folderSN >= 10000000) {
                    listOf(
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.ModifyMail),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.ForwardMail),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Delete),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Move)
                    )
                } else {
                    MailLogger.debugWithCallerTag("!! BottomMenuList folderSN:$folderSN")
                    // 답장, 전체 답장, 전달
                    val replayMenuGroup = listOf(
                        BottomMenuItemType.ReplyMail,
                        BottomMenuItemType.ReplyAll,
                        BottomMenuItemType.ForwardMail,
                    )
                    val moreMenuGroup = listOf(
                        BottomMenuItemType.Move,
                        BottomMenuItemType.ContinueMove,
                        BottomMenuItemType.SpamBlocking
                    )
                    listOf(
                        BottomMenuItem.BottomMenuItemTypeGroup(BottomMenuItemType.ReplayType, replayMenuGroup),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneRead),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.DoneUnread),
                        BottomMenuItem.BottomMenuItemTypeEnum(BottomMenuItemType.Delete),
                        BottomMenuItem.BottomMenuItemTypeGroup(BottomMenuItemType.More, moreMenuGroup)
                    )
                }
            }
        }

    /**
     * Only stores the size. updateFontSize and updateFontSettings also apply it to the WebView.
     */
    fun setApplicationFontSize(fontSize: FontSize) {
        applicationFontSize.value = fontSize
    }

    /**
     * Changing _bodyFontType also recomputes onReadyMailUiState. The script is applied only if a
     * WebView is registered.
     */
    fun updateFontSettings(fontType: ReadFontSize, fontSize: FontSize) {
        _bodyFontType.value = fontType
        applicationFontSize.value = fontSize
        applyFontSettings(fontType, fontSize)
    }

    /**
     * Only a DataAction updates the profile's VIP flag. A StopAction gives the network toast, and
     * any other result gives a generic failure toast.
     */
    fun setVip(context: Context, toastViewModel: ToastViewModel, email: String, name: String?, isVip: Boolean) {
        viewModelScope.launch {
            when (contactRepository.setImportant(email, name, isVip)) {
                is Action2.DataAction -> {
                    setProfileImportant(isVip)
                    if (isVip) {
                        toastViewModel.showToast(context.getString(R.string.vip_added))
                    } else {
                        toastViewModel.showToast(context.getString(R.string.vip_removed))
                    }
                }
                is Action2.StopAction -> {
                    toastViewModel.showToast(context.getString(R.string.toast_network_error))
                }
                else -> {
                    toastViewModel.showToast(context.getString(R.string.toast_request_failed))
                }
            }
        }
    }

    /**
     * EXTRA_TEXT carries only the email. The formatted name and email go under the custom
     * "shareProfile" key, which only receivers that read that key will see. Both intents get
     * NEW_TASK because the application context starts them.
     */
    fun shareProfile(name: String, email: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, email)
        intent.putExtra("shareProfile", context.getString(R.string.share_profile_format, name, email))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            val chooser = Intent.createChooser(intent, null)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun setShowBody(isShow: Boolean) {
        _showBody.value = isShow
    }

    /**
     * Below Q it re-reads the grant result and resets the request counter argument to 0; on Q and
     * later the initial granted state is kept.
     */
    private fun resetStoragePermissionState() {
        if (!isBelowAndroidQ()) return

        _useStoragePermission.value = PermissionState(
            useStoragePermissionStrings,
            0,
            PermissionUtil.areAllGranted(useStoragePermissionStrings)
        )
    }

    fun refreshStoragePermissionState() {
        if (!isBelowAndroidQ()) return

        _useStoragePermission.value = PermissionState(
            useStoragePermissionStrings,
            0,
            PermissionUtil.areAllGranted(useStoragePermissionStrings)
        )
    }

    /**
     * Passes 1 as the second argument together with the current grant result, then opens the
     * permission dialog. Nothing happens on Q and later.
     */
    fun showStoragePermissionRequest() {
        if (!isBelowAndroidQ()) return

        _useStoragePermission.value = PermissionState(
            useStoragePermissionStrings,
            1,
            PermissionUtil.areAllGranted(useStoragePermissionStrings)
        )
        setShowPermissionStorage(true)
    }

    /**
     * Same flow as rejectCalendar with the tentative status and strings. The UI task is changed
     * only if one is loaded.
     */
    fun tentativeCalendar(context: Context, mailSN: Int, toastViewModel: ToastViewModel) {
        viewModelScope.launch {
            when (mailRepository.updateCalendarStatus(mailSN, CalendarStatus.TENTATIVE)) {
                is ActionState2.IndexedState -> {

                    _calendarInfoUiTask.value = calendarInfoUiTask.value?.copy(status = CalendarResponseStatus.tentative)
                    toastViewModel.showToast(context.getString(R.string.calendar_tentative_success))
                }
                is ActionState2.CancelledState -> {
                    toastViewModel.showToast(context.getString(R.string.toast_network_error))
                }
                else -> {
                    toastViewModel.showToast(context.getString(R.string.calendar_tentative_failed))
                }
            }
        }
    }

    fun setBodyContainerScrollable(scrollable: Boolean) {
        _bodyContainerScrollable.value = scrollable
    }

    fun updateDestinationBody(destination: DestinationBody?) {
        _destinationInfos.value = destination
    }

    /**
     * Applies the new size together with the body font type already chosen.
     */
    fun updateFontSize(fontSize: FontSize) {
        setApplicationFontSize(fontSize)
        applyFontSettings(_bodyFontType.value, applicationFontSize.value)
    }

    /**
     * The refresh indicator shows for 1.5 seconds before refreshJob runs on the main dispatcher.
     * If the scope is cancelled during the delay, the job never runs.
     */
    fun updateIsRefreshing(refreshJob: () -> Unit) {
        viewModelScope.launch {
            _isRefreshing.value = true
            delay(1500L)
            refreshJob()
            _isRefreshing.value = false
        }
    }

    /**
     * Finds the requested mail in the new list, falling back to index 0. For example, items
     * [10,20,30] with mailSN 20 give 1, and mailSN 99 gives 0. Prev and next are cleared first, so
     * neighbours from an earlier list are not reused. Returns the chosen index.
     */
    fun setMailList(
        mailItems: List<MailID>,
        folderSN: Int,
        containerType: MailBoxType,
        mailSN: Int,
        translateViewModel: TranslateViewModel,
        getAllAttachments: Boolean = false,
    ): Int {
        _folderSN.value = folderSN
        _containerType.value = containerType
        val indexOfMailData = mailItems.indexOfFirst { it.mailSN == mailSN }
        val newOnReadingIndex = if (indexOfMailData < 0) 0 else indexOfMailData
        mailList = mailItems
        _mailListSize.value = mailItems.size
        _onReadingIndex.value = newOnReadingIndex
        _prevPreloadMailData.value = null
        _nextPreloadMailData.value = null
        updateOnReadingMail(translateViewModel, getAllAttachments)

        return newOnReadingIndex
    }

    /**
     * Same flow as rejectCalendar with the accept status and strings.
     */
    fun acceptCalendar(context: Context, mailSN: Int, toastViewModel: ToastViewModel) {
        viewModelScope.launch {
            when (mailRepository.updateCalendarStatus(mailSN, CalendarStatus.ACCEPT)) {
                is ActionState2.IndexedState -> {

                    _calendarInfoUiTask.value = calendarInfoUiTask.value?.copy(status = CalendarResponseStatus.accept)
                    toastViewModel.showToast(context.getString(R.string.calendar_accept_success))
                }
                is ActionState2.CancelledState -> {
                    toastViewModel.showToast(context.getString(R.string.toast_network_error))
                }
                else -> {
                    toastViewModel.showToast(context.getString(R.string.calendar_accept_failed))
                }
            }
        }
    }

    /**
     * The launch runs setMailList and then navigates with the index it returns, passing this
     * ViewModel to the navigation call.
     */
    fun updateMailList(
        mailItems: List<MailID>,
        folderSN: Int,
        containerType: MailBoxType,
        mailSN: Int,
        translateViewModel: TranslateViewModel,
        navigationActions: NavigationActions,
    ) {
        viewModelScope.launch {
            val index = setMailList(mailItems, folderSN, containerType, mailSN, translateViewModel)
            navigationActions.navigationToReadContents(index, this@BodyViewModel, mailSN, folderSN)
        }
    }

    /**
     * Without a TranslateViewModel only the index changes; the slots, body and menu stay as they
     * were until a later updateOnReadingMail.
     */
    fun setOnReadingIndex(pos: Int, translateViewModel: TranslateViewModel? = null, getAllAttachments: Boolean = false) {
        _onReadingIndex.value = pos
        translateViewModel?.let {
            updateOnReadingMail(it, getAllAttachments)
        }
    }

    /**
     * The given contact shows at once. A stored contact with an email then replaces email, name,
     * VIP flag and image URL. Otherwise the name falls back to the email, so name "" with "a@x"
     * shows "a@x".
     */
    fun updateProfileInfo(mailEndPointTask: MailContact) {
        profileEndPointTask = mailEndPointTask
        _profileTask.value = mailEndPointTask

        viewModelScope.launch {
            val contact = contactRepository.getContact(mailEndPointTask.email)
            if (contact != null && !contact.email.isNullOrEmpty()) {
                _profileTask.update {
                    it.copy(
                        email = contact.email!!,
                        name = contact.name ?: "",
                        isVIP = contact.isVip,
                    ).apply {
                        // The image URL is set on the copy after construction, because copy() does
                        // not take it as an argument.
                        profileImageUrl = contact.profileImageUrl
                    }
                }
                return@launch
            }

            _profileTask.update {
                it.copy(
                    email = mailEndPointTask.email,
                    name = mailEndPointTask.name.ifEmpty { mailEndPointTask.email },
                )
            }
        }
    }

    /**
     * Changes the VIP flag on both the kept contact and the shown one, so both agree after setVip
     * succeeds.
     */
    fun setProfileImportant(important: Boolean) {
        profileEndPointTask = profileEndPointTask?.copy(isVIP = important)
        _profileTask.update { it.copy(isVIP = important) }
    }

    /**
     * Sends the open mail's ID, with its folder and thread, to the repository with the new read
     * flag. The status watch in updateOnReadingMail is what refreshes the read flag on screen.
     */
    fun updateRead(read: Boolean) {
        val currMailDetail = _onReadingMail.value ?: return
        val currMailData = currMailDetail.mail ?: return
        viewModelScope.launch {
            val mailSN = currMailData.mailSN!!
            val folderSN = currMailData.folderSN!!
            val threadId = currMailData.threadId

            mailRepository.setMailReadStatus(
                listOf(
                    MailID(
                        mailSN,
                        folderSN,
                        threadId
                    )
                ), read
            )
        }
    }

    fun setShowPermissionStorage(isShow: Boolean) {
        if (!isBelowAndroidQ()) return

        _showPermissionStorage.value = isShow
    }

    /**
     * Opening the image dialog also opens the general storage dialog. Closing it leaves the
     * general flag as it was.
     */
    fun setShowPermissionStorageForImage(isShow: Boolean) {
        if (!isBelowAndroidQ()) return

        _showPermissionStorageForImage.value = isShow
        if (isShow) {
            _showPermissionStorage.value = true
        }
    }

    /**
     * The body load of the mail being opened: the preload read (forced when all attachments are
     * asked for), then, while this mail is still the one being read, its mail data, calendar info
     * and load error are published and the title's translation language is looked up.
     */
    private suspend fun MailPreloadData.loadBody(getAllAttachments: Boolean, translateViewModel: TranslateViewModel) {
        preload(context, serverHost, appPreferences, mailRepository, _folderSN.value, forcedReload = getAllAttachments, markRead = true)
        // Example: mail C at index 2 is loading when the user pages to index 3 (D). The check
        // compares D with C and returns, so C's data never reaches the screen.
        if (mailList?.getOrNull(_onReadingIndex.value)?.mailSN != mailID.mailSN) return
        _onReadingMail.value = mailData
        _calendarInfoUiTask.value = calendarInfoUiTask
        _bodyLoadingError.value = loadingState.isError
        loadTranslateText(translateViewModel)
    }

    /**
     * With no loaded mail, both texts are empty strings. The translate state is reset after the
     * language lookup.
     */
    fun loadTranslateText(translateViewModel: TranslateViewModel) {
        val senderName = _onReadingMail.value?.mail?.getSenderAddress()?.name ?: ""
        val subject = _onReadingMail.value?.mail?.subject ?: ""
        translateViewModel.updateTranslateLangForTitle(senderName, subject)
        translateViewModel.setTranslateDone(false)
    }

    fun setWebView(view: WebView?) {
        _webView.value = view
    }

    fun addContact(context: Context, toastViewModel: ToastViewModel, email: String, name: String) {
        viewModelScope.launch {
            when (val result = contactRepository.addContact(email, name)) {
                is Action2.DataAction -> {
                    toastViewModel.showToast(context.getString(R.string.contact_added))
                }
                is Action2.StopAction -> {
                    toastViewModel.showToast(context.getString(R.string.toast_network_error))
                }
                is Action2.StartAction -> {
                    toastViewModel.showToast(context.getString(R.string.contact_already_exists))
                }
                else -> {
                    toastViewModel.showToast(context.getString(R.string.toast_request_failed))
                }
            }
        }
    }

    /**
     * Works on the given view instead of the registered one, so dark mode can be applied to a view
     * before setWebView runs.
     */
    fun addDarkModeToView(view: WebView?, setDarkMode: Boolean) {
        view?.let {
            MailLogger.debug("BodyViewModel", "!! > addDarkModeToReadBody setDarkMode-$setDarkMode")
            it.evaluateJavascript(DarkModeScript.buildScript(setDarkMode).trimIndent()) { result ->
                ignoreDarkModeResult(result)
            }
        }
    }

    fun addDarkModeToReadBody(setDarkMode: Boolean) {
        webView.value?.let {
            MailLogger.debug("BodyViewModel", "!! > addDarkModeToReadBody setDarkMode-$setDarkMode")
            it.evaluateJavascript(DarkModeScript.buildScript(setDarkMode).trimIndent()) { result ->
                ignoreDarkModeReadResult(result)
            }
        }
    }

    /**
     * The bridge name must match the window.checkReaderOptimizeReadability call in
     * checkOptimizeReadability. autoFit is captured at registration, so a later change needs a new
     * registration.
     */
    fun addJavascriptInterfaceForOptimize(wv: WebView, autoFit: Boolean) {
        MailLogger.debugWithCallerTag("!!!! > addJavaScriptAboutCheckOptimize")
        wv.addJavascriptInterface(
            ReaderOptimizeCheckBridge { checkOptimize ->
                onOptimizeReadabilityResult(autoFit, checkOptimize)
            },
            "checkReaderOptimizeReadability"
        )
    }

    fun isEnvironmentFlagSet(): Boolean {
        return environmentRepository.isTrashAllowed()
    }

    private fun isBelowAndroidQ() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /**
     * Only a positive check with autoFit on sets true. Every other pair sets null, leaving the
     * page's scale as it is.
     */
    private fun onOptimizeReadabilityResult(autoFit: Boolean, canOptimizeReadability: Boolean) {
        MailLogger.debugWithCallerTag("onReceive::CheckReaderOptimizeReadability !!!! >  onReceiveResult: $canOptimizeReadability")
        if (canOptimizeReadability && autoFit) {
            setApplyScale(true)
        } else {
            setApplyScale(null)
        }
    }

    /**
     * Logs the font type, the full script and the WebView's result string.
     */
    private fun logFontSizeApplied(fontType: ReadFontSize, script: String, result: String) {
        MailLogger.debug("BodyViewModel", "!! > applyFontSize - ${fontType.name} \nscript:\n $script\n result: $result")
    }
    private fun logOptimizeResult(result: String) {
        MailLogger.debug("BodyViewModel", "!! > optimizeReadability $result")
    }
    private fun ignoreScriptResult(result: String) {}
    private fun ignoreRevokeResult(result: String) {}
    private fun ignoreDarkModeReadResult(result: String) {}
    private fun ignoreDarkModeResult(result: String) {}
}
