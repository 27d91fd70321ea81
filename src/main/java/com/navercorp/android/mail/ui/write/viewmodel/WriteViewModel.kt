package com.navercorp.android.mail.ui.write.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import androidx.annotation.WorkerThread
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import attachment.model.AttachedFileModel
import attachment.Attachment
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.Action2
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.FromName
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.data.model.RecentContact
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.repository.ContactRepository
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.FocusAwareWebView
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import com.navercorp.android.mail.ui.write.EmailAddressValidator
import com.navercorp.android.mail.ui.write.TextColorOption
import com.navercorp.android.mail.ui.write.FontSizeOption
import com.navercorp.android.mail.ui.write.TextStyle2
import com.navercorp.android.mail.ui.write.MailIntentData
import com.navercorp.android.mail.ui.write.Rfc822TokenizerExt
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.UiState as NetworkState
import com.navercorp.android.mail.util.PermissionUtil
import mail.contacts.AutoCompleteResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import mail.entity.MailEntity
import app.mail.model.SenderAddress
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel
import app.account.AppPreferences
import mail.task.MailContact
import mail.task.ResultCode
import editor.js.InsertTextScript
import editor.js.TextStyleScript
import editor.js.TranslateScript
import model.attachment.AttachmentType
import send.MyBoxAttachment
import send.NormalAttachment
import send.SendAttachment
import model.attachment.AttachmentModel
import upload.UploadedFile
import local.attachment.AttachmentFileInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

import javax.inject.Inject

import kotlin.math.abs

import org.json.JSONObject

/**
 * Every coroutine this class starts runs in viewModelScope, so pending editor scripts, contact
 * lookups and the save job are all cancelled when the ViewModel is cleared. Many members are
 * internal so that the other files of this package can read and set the same state.
 */
@HiltViewModel
class WriteViewModel @Inject constructor(
    networkMonitor: NetworkMonitor,
    internal val mailRepository: MailRepository,
    internal val environmentRepository: EnvironmentRepository,
    private val contactRepository: ContactRepository,
    private val appPreferences: AppPreferences,
    private val serverHost: ApiBaseUrls,
    private val mailHeader: UserAgentProvider,
) : ViewModel(

) {
    companion object {
        const val TAG = "WriteViewModel"
        /**
         * 10485760 bytes is 10 MiB. It caps normalAttachmentSize, the running total of the entries
         * that are not large. checkAndAddAttachment turns a plain file that would push the total
         * past it into a large entry, and checkNormalAttachmentSize reports when the total is
         * already over it.
         */
        private const val MAX_NORMAL_ATTACHMENT_SIZE = 10485760L
        /**
         * 2147483648 bytes is 2 GiB. addAttachment and checkAndAddAttachment refuse any single
         * file of this size or more. buildMyBoxIntent passes this value as the per-file limit and
         * ten times it as the total limit.
         */
        private const val MAX_LARGE_ATTACHMENT_SIZE = 2147483648L
        /**
         * This is the cap on largeAttachmentCount. With ten large entries already in the list,
         * checkAndAddAttachment refuses the next one with LARGE_ATTACHMENT_COUNT_EXCEEDED.
         */
        private const val MAX_LARGE_ATTACHMENT_COUNT = 10

        /**
         * The list is matched against Attachment.extension by exact List.contains in
         * addAttachment, addUploadedAttachment and the AttachmentFileInfo overload of
         * checkAndAddAttachment. On a match the caller gets toast_error_forbidden_file_type
         * through onError, and the file is not added.
         */
        val extensionBlackList: List<String> = listOf(
            "bat", "cmd", "com", "cpl", "exe", "js", "scr", "vds", "wsf", "jse", // Block Exectable Type
            "adp", "chm", "hta", "jse", "lnk", "mde", "msc", "msi", "msp", "mst", "pif", "sct", "shb", "vb", "vbe", "wsc", "wsh", "ade", "jar",
            "bas", "cer", "crt", "der", "gadget", "hlp", "inf", "mad", "maf", "mag",
            "mam", "maq", "mar", "mas", "mat", "mau", "mav", "maw", "mda", "mdb",
            "mdt", "mdw", "mdz", "reg", "scf", "shs", "ps1", "ps1", "ps1xml",
            "ps2", "ps2xml", "psc1", "psc2", "url", "grp", "xbap",
            "ocx", "nsh", "sys", "vxd", "jnlp"
        )

        /**
         * This pattern matches a saved-image path in html where the separator is a plain '&'. The
         * groups are 1 size, 2 cid, 3 filename and 4 decodedSize. The \w+=[^&]* slots accept any
         * key, so only the order of the parameters has to match. addSavedImageAttachments reads
         * it.
         */
        private var savedImageWithDecodedSizePattern: Pattern = Pattern.compile("/read/image/original/\\?\\w+=[^&]*&\\w+=[^&]*&size=([^&]*)&\\w+=[^&]*&cid=([^&]*)&\\w+=[^&]*&filename=([^&]*)&\\w+=[^&]*&decodedSize=([^&\\\"]*)[^\\\"]*")
        /**
         * This is the same layout without decodedSize. addSavedImageAttachments uses it only when
         * the pattern above found nothing, and it turns the size read here into a negative
         * estimate.
         */
        private var savedImagePattern: Pattern = Pattern.compile("/read/image/original/\\?\\w+=[^&]*&\\w+=[^&]*&size=([^&]*)&\\w+=[^&]*&cid=([^&]*)&\\w+=[^&]*&filename=([^&]*)&[^\\\"]*")
        /**
         * Same layout as above, for html where '&' is written as "&amp;".
         */
        private val escapedImageUrlWithDecodedSizePattern: Pattern = Pattern.compile("https://\\w+\\.mail\\.naver\\.com/read/image/original/\\?\\w+=[^&]*&amp;\\w+=[^&]*&amp;size=([^&]*)&amp;\\w+=[^&]*&amp;cid=([^&]*)&amp;\\w+=[^&]*&amp;filename=([^&]*)&amp;\\w+=[^&]*&amp;decodedSize=([^&\\\"]*)[^\\\"]*")
        /**
         * This is the fallback for the escaped form when there is no decodedSize. syncInlineImages
         * reads it only when no escaped URL with decodedSize matched.
         */
        private val escapedImageUrlPattern: Pattern = Pattern.compile("https://\\w+\\.mail\\.naver\\.com/read/image/original/\\?\\w+=[^&]*&amp;\\w+=[^&]*&amp;size=([^&]*)&amp;\\w+=[^&]*&amp;cid=([^&]*)&amp;\\w+=[^&]*&amp;filename=([^&]*)&amp;[^\\\"]*")
        /**
         * It captures only the cid, in group 1, of an escaped image path. syncInlineImages uses it
         * to decide which saved or inline attachments the body still references.
         */
        private val escapedImageCidPattern: Pattern = Pattern.compile("/read/image/original/\\?\\w+=[^&]*&amp;\\w+=[^&]*&amp;\\w+=[^&]*&amp;\\w+=[^&]*&amp;cid=([^&]*)&amp;[^\\\"]*")
        /**
         * Group 1 is the src value of a tag whose class attribute comes directly before src, with
         * optional whitespace between them. A tag that has another attribute in between is not
         * counted as a reference.
         */
        private var naverMailImageSrcPattern: Pattern = Pattern.compile("class=[\"']NAVER_MAIL_IMAGE[\"']\\s*src=[\"']([^\"']*)")
    }

    // region State
    internal var mailId: Int = 0
    /**
     * -1 is the default when initialize gets no folder.
     */
    internal var folderId: Int = -1
    internal var originSentTime: Long = 0L
    internal var originAttachmentSize: Long = 0L
    internal var originFlags: Int = 0
    /** The mail this one was written from (MailEntity.originalSN of the loaded mail), 0 for none. */
    internal var originSN: Int = 0
    /**
     * _onPageFinishedSignal is computed from these two flags together. initialize clears both, and
     * onPageFinished sets only pageFinished, so the signal stays false until editorReady is also
     * true.
     */
    internal var pageFinished: Boolean = false
    internal var editorReady: Boolean = false
    /**
     * It is stored by updateEditorHeight as an Int. updateCaretPosition scrolls only when the
     * caret top is below this height.
     */
    internal var editorHeight: Int = 0
    /**
     * These running totals follow _attachmentFiles and are changed by checkAndAddAttachment,
     * removeAttachment, syncInlineImages and syncOriginAttachments. Sizes go in as abs(fileSize),
     * because a saved image can carry a negative estimated size until it has been synced.
     */
    internal var largeAttachmentCount: Int = 0
    internal var largeAttachmentSize: Long = 0L
    internal var normalAttachmentSize: Long = 0L
    /**
     * This is the wall-clock time, in ms, of the last requestScrollTo call that was let through.
     * Only calls with a positive interval read it or write it.
     */
    private var lastScrollTime: Long = 0L

    /**
     * The callbackFlow of autoCompleteRequest sets this while it is being collected. The public
     * requestAutoComplete pushes through it, and while it is null a request only updates
     * autoCompleteKeyword.
     */
    private var autoCompleteObserver: ((AutoCompleteData) -> Unit)? = null
    /**
     * These collectors are started by initialize. Each later initialize cancels the old job before
     * it launches a new one, so only one collector forwards events for each flow.
     */
    internal var autoCompleteRequestJob: Job? = null
    /**
     * This holds the latest repository lookup. requestAutoComplete(data) cancels it before it
     * starts another, so a slow older answer cannot overwrite the result for a newer word.
     */
    private var autoCompleteLookupJob: Job? = null
    internal var checkAttachmentSizeJob: Job? = null
    /**
     * checkAttachmentSizeState sets this while it is collected, and notifyContentChanged runs it.
     */
    private var contentChangedObserver: Runnable? = null
    /**
     * This is replaced by each saveWriteInfo or sendMail call. waitAndFinish joins whichever job
     * is stored here before it finishes the activity.
     */
    private var saveMailJob: Job? = null

    /**
     * initialize clears it. It is separate from _webView, which is the view every editor script
     * here goes to.
     */
    var webViewInstance: FocusAwareWebView? = null

    /**
     * WhileSubscribed with no timeout stops collecting the monitor as soon as the last collector
     * leaves. DefaultState is what collectors see until the monitor emits.
     */
    val networkState: StateFlow<NetworkState> = networkMonitor.networkState
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), NetworkState.DefaultState)

    /**
     * Only initialize sets it. syncOriginAttachments passes it to the repository together with
     * mailId.
     */
    var writeType: ComposeType = ComposeType.NEW
        private set

    private val _focusOnEditor = MutableStateFlow(false)
    val focusOnEditor: StateFlow<Boolean> = _focusOnEditor
    /**
     * It is false from initialize until the first full text arrives. updateFullText then keeps
     * that text as originBodyText, and loadFullText with isSaveEditorData does not query the
     * editor while this is still false.
     */
    private val _originBodyInitiated = MutableStateFlow(false)
    val originBodyInitiated: StateFlow<Boolean> = _originBodyInitiated

    internal var originTitle: String = ""
    /**
     * initOriginBody fills it with the quoted original mail, addImageToEditorInternal replaces it
     * with the html returned by syncOriginAttachments, and updateBodyHtml stores the html the
     * editor reports.
     */
    internal val _originBodyHtml = MutableStateFlow("")
    val originBodyHtml: StateFlow<String> = _originBodyHtml
    var originBodyText: String = ""
    internal var originSecurityLevel: String = SecurityLevel.NORMAL.value
    /**
     * These are the loaded mail's recipients as initOriginRecipients derived them.
     * hasUnsavedChanges compares the current rows with them by address.
     */
    internal var originRecipients: List<ReceiverAddress> = ArrayList()
    internal var originReferenceRecipients: List<ReceiverAddress> = ArrayList()
    internal var originHiddenReferenceRecipients: List<ReceiverAddress> = ArrayList()
    /**
     * hasUnsavedChanges pairs each of these with one current attachment that is not large and has
     * the same sourceUri.
     */
    internal var originAttachments: MutableSet<Attachment> = LinkedHashSet()
    /**
     * It is true from the start of initialize until initiateCoroutine returns on the IO coroutine.
     */
    internal val _initializing = MutableStateFlow(true)
    val initializing: StateFlow<Boolean> = _initializing
    internal val _initiateErrorMessage = MutableStateFlow("")
    val initiateErrorMessage: StateFlow<String> = _initiateErrorMessage

    /**
     * It keeps the last attachment problem until consumeAttachmentError clears it. A newer error
     * replaces one that has not been read yet.
     */
    internal val _attachmentError = MutableStateFlow<AttachmentError?>(null)
    internal val _sendError = MutableStateFlow<RecipientError?>(null)
    /**
     * waitAndFinish raises it while the activity waits for the save job. No method here sets it
     * back to false.
     */
    private val _waitingForSave = MutableStateFlow(false)
    val waitingForSave: StateFlow<Boolean> = _waitingForSave
    internal val _onPageFinishedSignal = MutableStateFlow(false)
    val onPageFinishedSignal: StateFlow<Boolean> = _onPageFinishedSignal

    /**
     * updateTitle sets it. When it is blank, sendMail uses the first attachment's name as the
     * title, while saveWriteInfo stores an empty one.
     */
    var writeTitle: String = ""
    /**
     * loadBodyText clears the done flag before it sends its script, and updateBodyText stores the
     * answer and sets the flag again.
     */
    internal val _bodyText = MutableStateFlow("")
    val bodyText: StateFlow<String> = _bodyText

    /**
     * hasUnsavedChanges compares this, trimmed, with originBodyText.
     */
    internal val _fullText = MutableStateFlow("")
    val fullText: StateFlow<String> = _fullText

    val senderName: StateFlow<String> = environmentRepository.fromName
    /**
     * It keeps only the names of the repository's FromName entries. The list stays empty until a
     * UI collector subscribes under UiFlowDefaults.whileUiSubscribed.
     */
    val senderNameList: StateFlow<List<String>> = environmentRepository.fromNameList
        .map { list: List<FromName> -> list.map { it.name } }
        .stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, listOf())

    /**
     * setEditTextDone sets it to a RecipientType and resets it to null 100 ms later, so each call
     * reaches collectors as one separate event.
     */
    private val _editTextDoneAction = MutableStateFlow<RecipientType?>(null)
    val editTextDoneAction: StateFlow<RecipientType?> = _editTextDoneAction

    /**
     * A row whose groupId is not 0 stands for a contact group. toEmailAddressList replaces it with
     * the group's members when the mail is saved or sent.
     */
    internal val _recipients = MutableStateFlow<List<MailContact>>(listOf())
    val recipients: StateFlow<List<MailContact>> = _recipients
    private val _referenceRecipients = MutableStateFlow<List<MailContact>>(listOf())
    val referenceRecipients: StateFlow<List<MailContact>> = _referenceRecipients
    private val _hiddenReferenceRecipients = MutableStateFlow<List<MailContact>>(listOf())
    val hiddenReferenceRecipients: StateFlow<List<MailContact>> = _hiddenReferenceRecipients

    /**
     * It is set at once by the public requestAutoComplete and cleared by resetAutoComplete.
     */
    var autoCompleteKeyword: String = ""
    /**
     * Each lookup stores its result here, even an empty one. getFirstAutoCompleteContact and
     * getFirstAutoCompleteGroup read it.
     */
    private val _resultAutoComplete = MutableStateFlow<AutoCompleteResponse?>(null)
    val resultAutoComplete: StateFlow<AutoCompleteResponse?> = _resultAutoComplete

    // Emits every keyword passed to requestAutoComplete while collected
    internal val autoCompleteRequest: Flow<AutoCompleteData> = callbackFlow {
        // trySend does not suspend the caller, and it drops the word when the channel buffer is
        // full. awaitClose clears the field only while it still holds this observer, so it leaves
        // a newer collector's observer in place.
        val observer: (AutoCompleteData) -> Unit = { data -> trySend(data) }
        autoCompleteObserver = observer
        awaitClose { if (autoCompleteObserver === observer) autoCompleteObserver = null }
    }
    /**
     * requestRecentList and deleteRecentItem refresh it through the repository. deleteRecentItem
     * picks its entry by index from this list.
     */
    val resultRecent: StateFlow<List<RecentContact>?> = contactRepository.recentContactList

    /**
     * When it is on, setWriteToMeMode empties all three row lists, validateRecipients accepts an
     * empty To list, and hasUnsavedChanges does not compare the To rows.
     */
    internal val _writeToMeMode = MutableStateFlow(false)
    val writeToMeMode: StateFlow<Boolean> = _writeToMeMode

    /**
     * applyEditorStyle reads these three values when it builds its style script.
     */
    internal val _editorFontSize = MutableStateFlow(FontSizeOption.NORMAL)
    val editorFontSize: StateFlow<FontSizeOption> = _editorFontSize
    internal val _editorFontColor = MutableStateFlow(TextColorOption.NONE)
    val editorFontColor: StateFlow<TextColorOption> = _editorFontColor
    internal val _editorFontOptions = MutableStateFlow<List<TextStyle2>>(listOf())
    val editorFontOptions: StateFlow<List<TextStyle2>> = _editorFontOptions

    /**
     * Every editor script goes to this view. While it is null, each script call is skipped without
     * an error.
     */
    internal val _webView = MutableStateFlow<WebView?>(null)
    val webView: StateFlow<WebView?> = _webView

    /**
     * Each flag is cleared when its script goes out and set when the answer has been stored, so a
     * caller can wait for that round trip to end.
     */
    internal val _doneLoadBodyHtml = MutableStateFlow(false)
    val doneLoadBodyHtml: StateFlow<Boolean> = _doneLoadBodyHtml
    internal val _doneLoadBodyText = MutableStateFlow(false)
    val doneLoadBodyText: StateFlow<Boolean> = _doneLoadBodyText
    internal val _doneLoadFullText = MutableStateFlow(false)
    val doneLoadFullText: StateFlow<Boolean> = _doneLoadFullText
    // endregion

    // region Attachments
    internal val _attachmentFiles = MutableStateFlow<List<Attachment>>(listOf())
    /**
     * Every Attachment is mapped to its display model with the app preferences and server host.
     * The mapping runs again on each list change while a UI collector is present.
     */
    val attachFileUIState: StateFlow<List<AttachedFileModel>> =
        _attachmentFiles.map { files ->
            files.map { AttachedFileModel.fromFile(it, appPreferences, serverHost) }
        }.stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, listOf())

    // Emits whenever the editor reports a content change while collected
    internal val checkAttachmentSizeState: Flow<Unit> = callbackFlow {
        // It uses the same single-observer scheme as autoCompleteRequest. initialize collects it
        // with collectLatest and calls requestBodyHtml on the main thread for each change.
        val observer = Runnable { trySend(Unit) }
        contentChangedObserver = observer
        awaitClose { if (contentChangedObserver === observer) contentChangedObserver = null }
    }
    // endregion

    // region Sender
    internal val _senderInputMode = MutableStateFlow(ComposeDisplayMode.NORMAL)
    val senderInputMode: StateFlow<ComposeDisplayMode> = _senderInputMode

    val myBoxAppAuth: StateFlow<Boolean> = environmentRepository.hasMyBoxAppAuth
    // endregion

    // region Permissions
    private val useCameraPermissionStrings: Array<String> = if (isBelowAndroid10()) {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } else {
        arrayOf()
    }
    private val _showPermissionCamera = MutableStateFlow(false)
    val showPermissionCamera: StateFlow<Boolean> = _showPermissionCamera
    /**
     * The middle value of PermissionState is 0 from the init and check methods and 1 from the show
     * method. The granted flag is read again each time.
     */
    private val _useCameraPermission = MutableStateFlow(
        PermissionState(
            useCameraPermissionStrings,
            0,
            !isBelowAndroid10()
        )
    )
    val useCameraPermission: StateFlow<PermissionState> = _useCameraPermission

    /**
     * READ_CONTACTS is checked on every Android version. Its state starts as not granted until
     * initReadContactsPermission runs from init.
     */
    private val useReadContactsPermissionStrings = arrayOf(Manifest.permission.READ_CONTACTS)
    private val _showPermissionReadContacts = MutableStateFlow(false)
    val showPermissionReadContacts: StateFlow<Boolean> = _showPermissionReadContacts.asStateFlow()
    private val _useReadContactsPermission = MutableStateFlow(
        PermissionState(
            useReadContactsPermissionStrings,
            0,
            false
        )
    )
    val useReadContactsPermission: StateFlow<PermissionState> = _useReadContactsPermission.asStateFlow()
    // endregion

    // region Editor layout
    private val _nativeAreaOffset = MutableStateFlow(0f)
    val nativeAreaOffset: StateFlow<Float> = _nativeAreaOffset
    private val _editorScrollY = MutableStateFlow(0)
    val editorScrollY: StateFlow<Int> = _editorScrollY
    /**
     * It is true only for the 300 ms after each updateEnableCaretScroll(true) call.
     */
    private val _enableCaretScroll = MutableStateFlow(false)
    val enableCaretScroll: StateFlow<Boolean> = _enableCaretScroll
    /**
     * These heights of the compose layout blocks are set only through their setters below. This
     * class stores them and does not compute them.
     */
    private val _senderInputMainHeight = MutableStateFlow(0)
    val senderInputMainHeight: StateFlow<Int> = _senderInputMainHeight
    private val _senderInputRefererHeight = MutableStateFlow(0)
    val senderInputRefererHeight: StateFlow<Int> = _senderInputRefererHeight
    private val _senderInputHiddenRefererHeight = MutableStateFlow(0)
    val senderInputHiddenRefererHeight: StateFlow<Int> = _senderInputHiddenRefererHeight
    private val _senderAttachmentBoxHeight = MutableStateFlow(0)
    val senderAttachmentBoxHeight: StateFlow<Int> = _senderAttachmentBoxHeight
    private val _titleBoxHeight = MutableStateFlow(0)
    val titleBoxHeight: StateFlow<Int> = _titleBoxHeight
    private val _toolMenuHeight = MutableStateFlow(0)
    val toolMenuHeight: StateFlow<Int> = _toolMenuHeight
    /**
     * It is written inside a launched coroutine, so it changes on the main dispatcher.
     */
    private val _focusRequest = MutableStateFlow(false)
    val focusRequest: StateFlow<Boolean> = _focusRequest
    // endregion

    init {
        // These run at construction, so the permission flows hold the current grant state before
        // any screen reads them.
        initCameraPermission()
        initReadContactsPermission()
    }

    /**
     * Each access makes a new read-only view, and all of the views read the same _sendError.
     */
    val sendError: StateFlow<RecipientError?>
        get() = _sendError.asStateFlow()

    val attachmentError: StateFlow<AttachmentError?>
        get() = _attachmentError.asStateFlow()

    // region Initiate
    fun initialize(
        context: Context?,
        writeType: ComposeType,
        mailId: Int = 0,
        folderId: Int = -1,
        initialText: String? = null,
        isDraftRestore: Boolean = false,
        intentData: MailIntentData? = null,
        isWriteToMe: Boolean = false
    ) {
        // The per-screen state is reset before any async work starts. A reused ViewModel therefore
        // does not show the previous mail's editor, offsets or rows while the new one loads.
        _initializing.value = true
        this.writeType = writeType
        requestFocusAfterFirstEnter(false)
        this.mailId = mailId
        this.folderId = folderId
        _originBodyInitiated.value = false
        pageFinished = false
        editorReady = false
        _onPageFinishedSignal.value = false
        webViewInstance = null
        resetEditorOffsets()
        // The rows of an earlier write screen are not this one's; a loaded origin mail fills them.
        originRecipients = emptyList()
        originReferenceRecipients = emptyList()
        originHiddenReferenceRecipients = emptyList()
        _recipients.value = listOf()
        _referenceRecipients.value = listOf()
        _hiddenReferenceRecipients.value = listOf()
        // On IO, the old collectors are cancelled and new ones are launched as children of this
        // coroutine, and then initiateCoroutine loads the content. Each collector's observer field
        // is set only once the collection starts, so a push made just before that is lost.
        viewModelScope.launch(Dispatchers.IO) {
            autoCompleteRequestJob?.cancel()
            autoCompleteRequestJob = launch {
                // collectLatest cancels the handling of an earlier word as soon as a newer one
                // arrives. The lookup itself runs in autoCompleteLookupJob, which
                // requestAutoComplete(data) also cancels.
                autoCompleteRequest.collectLatest { requestAutoComplete(it) }
            }
            checkAttachmentSizeJob?.cancel()
            checkAttachmentSizeJob = launch {
                checkAttachmentSizeState.collectLatest {
                    // evaluateJavascript has to be called on the WebView's thread, which is the
                    // main thread, so each change switches out of this IO coroutine.
                    withContext(Dispatchers.Main) { requestBodyHtml() }
                }
            }
            // A null initialText is passed on as an empty string.
            initiateCoroutine(mailId, folderId, initialText ?: "", intentData, writeType, context, isWriteToMe)
            // It is cleared only after initiateCoroutine has returned, so the screen keeps showing
            // its loading state while the content loads.
            _initializing.value = false
        }
    }

    private fun isBelowAndroid10(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    private fun resetEditorOffsets() {
        _nativeAreaOffset.value = 0f
        _editorScrollY.value = 0
    }

    /**
     * This runs only below Android 10. It reads the current grant into the camera state with the
     * middle value 0. On newer versions the starting state, which is granted, is kept.
     */
    private fun initCameraPermission() {
        if (!isBelowAndroid10()) return
        val granted: Boolean =
            PermissionUtil.areAllGranted(useCameraPermissionStrings)
        _useCameraPermission.value =
            PermissionState(useCameraPermissionStrings, 0, granted)
    }

    /**
     * It does the same as initCameraPermission but is public, so the screen can read the grant
     * again after construction.
     */
    fun checkCameraPermission() {
        if (!isBelowAndroid10()) return
        val granted: Boolean =
            PermissionUtil.areAllGranted(useCameraPermissionStrings)
        _useCameraPermission.value =
            PermissionState(useCameraPermissionStrings, 0, granted)
    }

    /**
     * The grant is read again each time, with the middle value 0.
     */
    fun initReadContactsPermission() {
        val granted: Boolean =
            PermissionUtil.areAllGranted(useReadContactsPermissionStrings)
        _useReadContactsPermission.value =
            PermissionState(
                useReadContactsPermissionStrings,
                0,
                granted
            )
    }

    /**
     * It marks the camera request as shown (middle value 1) with the current grant and raises
     * _showPermissionCamera. From Android 10 on it does nothing.
     */
    fun showCameraPermission() {
        if (!isBelowAndroid10()) return

        val granted: Boolean =
            PermissionUtil.areAllGranted(useCameraPermissionStrings)

        _useCameraPermission.value =
            PermissionState(useCameraPermissionStrings, 1, granted)

        _showPermissionCamera.value = true
    }

    /**
     * It is the contacts version of showCameraPermission and runs on every Android version.
     */
    fun showReadContactsPermission() {
        val granted =
            PermissionUtil.areAllGranted(useReadContactsPermissionStrings)

        _useReadContactsPermission.value =
            PermissionState(useReadContactsPermissionStrings, 1, granted)

        _showPermissionReadContacts.value = true
    }

    /**
     * From Android 10 on the call is ignored, so the camera prompt flag changes only where the
     * permission is requested at all.
     */
    fun setShowPermissionCamera(value: Boolean) {
        if (!isBelowAndroid10()) return
        _showPermissionCamera.value = value
    }

    fun setShowPermissionReadContacts(value: Boolean) {
        _showPermissionReadContacts.value = value
    }
    // endregion

    // region Setters
    fun setEditorScrollY(offset: Int) {
        _editorScrollY.value = offset
        MailLogger.debug(TAG, "_editorScrollY>> offset (scroll)")
    }

    fun setNativeAreaOffset(offset: Float) {
        _nativeAreaOffset.value = offset
        MailLogger.debug(TAG, "nativieAreaOffset>> offset (scroll)")
    }

    fun setSenderAttachmentBoxHeight(height: Int) {
        _senderAttachmentBoxHeight.value = height
    }

    fun setSenderInputMainHeight(height: Int) {
        _senderInputMainHeight.value = height
    }

    fun setSenderInputRefererHeight(height: Int) {
        _senderInputRefererHeight.value = height
    }

    fun setSenderInputHiddenRefererHeight(height: Int) {
        _senderInputHiddenRefererHeight.value = height
    }

    fun setTitleBoxHeight(height: Int) {
        _titleBoxHeight.value = height
    }

    /** Extra height of the bottom tool menu while its font-style panel is open (dp). */
    fun setToolMenuHeight(height: Int) {
        _toolMenuHeight.value = height
    }

    fun setSenderInputMode(mode: ComposeDisplayMode) {
        _senderInputMode.value = mode
    }

    fun setEditorFontColor(color: TextColorOption) {
        _editorFontColor.value = color
    }

    fun setEditorFontSize(fontSize: FontSizeOption) {
        _editorFontSize.value = fontSize
    }

    fun updateEditorStyle(style: List<TextStyle2>) {
        MailLogger.debug("updateEditorStyle!!", "style - $style")
        _editorFontOptions.value = style
    }

    /**
     * It builds a new list. The option goes first when it was absent, and all other options follow
     * in their old order, so a second call with the same option removes it. Starting from [BOLD],
     * toggling ITALIC gives [ITALIC, BOLD], and toggling BOLD gives [].
     */
    fun toggleFontOption(option: TextStyle2) {
        val list = ArrayList<TextStyle2>()
        _editorFontOptions.update { options ->
            if (!options.contains(option)) {
                list.add(option)
            }
            for (fontOption in options) {
                if (fontOption != option) {
                    list.add(fontOption)
                }
            }
            list
        }
    }

    /**
     * Turning the mode on empties all three row lists, and turning it off brings none back. Either
     * way the input mode returns to NORMAL.
     */
    fun setWriteToMeMode(enabled: Boolean) {
        _writeToMeMode.value = enabled

        if (enabled) {
            _hiddenReferenceRecipients.value = listOf()
            _recipients.value = listOf()
            _referenceRecipients.value = listOf()
        }

        setSenderInputMode(ComposeDisplayMode.NORMAL)
    }

    fun setWebView(view: WebView?) {
        _webView.value = view
    }

    /**
     * Only a true value also asks the page to focus its editor, which setFocusOnEditor does after
     * a 500 ms wait.
     */
    fun updateFocusOnEditor(value: Boolean) {
        _focusOnEditor.value = value

        if (value) {
            setFocusOnEditor()
        }
    }

    fun updateTitle(title: String) {
        MailLogger.debug(TAG, "updateTitle >>> title $title")
        writeTitle = title
    }

    /**
     * It stores the answer to loadBodyText's script and marks that round trip as done.
     */
    fun updateBodyText(text: String) {
        MailLogger.debug(TAG, "updateBodyText >>> text $text")
        _bodyText.value = text
        _doneLoadBodyText.value = true
    }

    /** The first answer after the editor was filled is the original body that [hasUnsavedChanges] compares with. */
    fun updateFullText(text: String) {
        MailLogger.debug(TAG, "updateFullText >>> text $text")
        // Only the first answer after initialize becomes the baseline. Later answers change only
        // _fullText.
        if (!_originBodyInitiated.value) originBodyText = text
        _originBodyInitiated.value = true
        _fullText.value = text
        _doneLoadFullText.value = true
    }

    /**
     * It stores the answer to requestBodyHtml's script. syncInlineImages runs first, so the
     * attachment list already matches this html when the html is published and the done flag is
     * set.
     */
    fun updateBodyHtml(context: Context, html: String) {
        syncInlineImages(context, html)
        _originBodyHtml.value = html
        _doneLoadBodyHtml.value = true
    }

    /**
     * The height is truncated to an Int, and the 300 ms caret-scroll window opens through
     * updateEnableCaretScroll.
     */
    fun updateEditorHeight(height: Float) {
        editorHeight = height.toInt()
        viewModelScope.launch {
            updateEnableCaretScroll(true)
        }
    }

    /**
     * It scrolls so that the caret sits at the bottom edge of the editor height. With editorHeight
     * 600 and caretTop 850 it scrolls to 250 with no delay. A caret inside the height leaves the
     * scroll as it is.
     */
    fun updateCaretPosition(caretTop: Int) {
        viewModelScope.launch {
            if (caretTop > editorHeight) {
                scrollTo(caretTop - editorHeight, 0L)
            }
        }
    }
    // endregion

    // region Editor
    fun setFocusOnEditor() {
        // The WebView is read only after the 500 ms wait, so a view set during the wait is the one
        // that gets focused. If no view is set by then, nothing happens.
        viewModelScope.launch {
            delay(500)
            val view = webView.value
            if (view != null) {
                MailLogger.debug(TAG, "setFocusOnEditor22")
                view.evaluateJavascript("javascript:(function(){\nwindow.inAppEditor.focus()})();") { }
            }
        }
    }

    fun onPageFinished() {
        pageFinished = true
        // The signal is true only when both flags are set. initialize clears both of them.
        _onPageFinishedSignal.value = pageFinished && editorReady
    }

    /**
     * It runs the observer of checkAttachmentSizeState if one is being collected, and that leads
     * to requestBodyHtml and then to the inline-image sync in updateBodyHtml. With no collector,
     * the change is dropped.
     */
    fun notifyContentChanged() {
        contentChangedObserver?.run()
    }

    fun requestBodyHtml() {
        // The done flag is cleared before the script goes out, so a caller waits for this round
        // trip. The page's html goes to the editorGetBodyHtml object, and the evaluateJavascript
        // callback is ignored.
        _doneLoadBodyHtml.value = false
        webView.value?.evaluateJavascript(
            "javascript:(function(){\n" +
                    "        const html = window.inAppEditor.getHTML()\n" +
                    "        window.editorGetBodyHtml.getBodyContent(html);\n" +
                    "    })();"
        ) { }
    }

    /**
     * The script hands the page's full text to the editorGetBody object. updateBodyText sets the
     * done flag again when it stores the answer.
     */
    fun loadBodyText() {
        _doneLoadBodyText.value = false
        viewModelScope.launch {
            webView.value?.evaluateJavascript(
                "javascript:(function(){\n" +
                        "        const body = window.inAppEditor.getFullText()\n" +
                        "        window.editorGetBody.getBodyContent(body);\n" +
                        "    })();"
            ) { }
        }
    }

    fun loadFullText(isSaveEditorData: Boolean) {
        // While saving, if the baseline text was never captured, the editor is not queried. The
        // done flag is set at once so that a waiting save goes on, and the origin html is logged
        // as one line of Base64.
        if (isSaveEditorData && !_originBodyInitiated.value) {
            val encodedBody = Base64.encodeToString(
                _originBodyHtml.value.toByteArray(),
                Base64.NO_WRAP
            )
            MailLogger.warn(
                TAG, "Origin Body failed to initiate [$encodedBody]"
            )
            _doneLoadFullText.value = true
            return
        }
        _doneLoadFullText.value = false
        viewModelScope.launch {
            webView.value?.evaluateJavascript(
                "javascript:(function(){\n" +
                        "        const full = window.inAppEditor.getFullText()\n" +
                        "        window.editorGetFull.getFullContent(full);\n" +
                        "    })();"
            ) { }
        }
    }

    /**
     * It reads six style values at the caret and hands them to the page's getTextStyle object in
     * one call.
     */
    fun loadTextStyle() {
        viewModelScope.launch {
            webView.value?.evaluateJavascript(
                "javascript:(function(){\n" +
                        "        const fontSize = window.inAppEditor.getStyle('fontSize')\n" +
                        "        const isBold = window.inAppEditor.getStyle('bold')\n" +
                        "        const isItalic = window.inAppEditor.getStyle('italic')\n" +
                        "        const isUnderline = window.inAppEditor.getStyle('underline')\n" +
                        "        const isStrike = window.inAppEditor.getStyle('strike')\n" +
                        "        const color = window.inAppEditor.getStyle('fontColor')\n" +
                        "        window.getTextStyle.loadTextStyle(fontSize, isBold, isItalic, isUnderline, isStrike, color);\n" +
                        "    })();"
            ) { }
        }
    }

    /**
     * It sets the page body's margin to 0px.
     */
    fun clearBodyMargin() {
        viewModelScope.launch {
            _webView.value?.evaluateJavascript(
                "\n            javascript:(function(){\n                document.body.style.margin = '0px';\n            })();\n            "
            ) { }
        }
    }

    /**
     * [time] Delay Milliseconds, used only when value equals or is greater than 0L; otherwise waits 500ms
     **/
    fun scrollTo(offset: Int, time: Long = -1L) {
        MailLogger.debug(TAG, "scrollTo >>> $offset")
        viewModelScope.launch {
            // A missing view is only logged. The view is read again after the wait, so a view set
            // in the meantime still scrolls.
            if (webView.value == null) {
                MailLogger.debug(TAG, "scrollTo >>> fail")
            }
            if (time >= 0L) delay(time) else delay(500)
            webView.value?.scrollTo(0, offset)
        }
    }

    /**
     * Unlike scrollTo, a negative time means no wait, because delay returns at once for values
     * that are not positive. A positive interval drops calls that come within interval ms of the
     * last call let through. With interval 200, calls at 0, 150 and 250 ms scroll at 0 and at 250.
     */
    fun requestScrollTo(offset: Int, time: Long = -1L, interval: Long = -1L) {
        if (interval > 0L) {
            val now = System.currentTimeMillis()
            if ((now - lastScrollTime) <= interval) return
            lastScrollTime = now
        }
        viewModelScope.launch {
            delay(time)
            webView.value?.scrollTo(0, offset)
        }
    }

    /**
     * InsertTextScript builds the script, and the callback is ignored.
     */
    fun insertTextIntoEditor(text: String) {
        webView.value?.evaluateJavascript(
            InsertTextScript.buildScript(text)
        ) { }
    }

    fun addTranslateTextToEditor(translateText: String, isBefore: Boolean) {
        MailLogger.debugWithCallerTag("addTranslateTextToEditor ]]")
        val view = webView.value
        if (view != null) {
            MailLogger.debugWithCallerTag("addTranslateTextToEditor ]] translateText $translateText, isBefore $isBefore")
            // The script is trimmed of common indentation before it is sent, and nothing happens
            // when no view is set.
            view.evaluateJavascript(TranslateScript.buildTranslateScript(translateText, isBefore).trimIndent()) { }
        }
    }

    fun translate(fromLanguage: String, toLanguage: String) {
    }

    /**
     * Each call schedules its own reset 300 ms later, and the resets are not cancelled. A second
     * call 200 ms after a first is therefore switched off 100 ms later by the first call's reset.
     */
    internal fun updateEnableCaretScroll(enabled: Boolean) {
        MailLogger.debug(TAG, "updateEnableCaretScroll >>> $enabled")
        _enableCaretScroll.value = enabled
        viewModelScope.launch {
            delay(300)
            MailLogger.debug(TAG, "viewModelScope updateEnableCaretScroll >>> false")
            _enableCaretScroll.value = false
        }
    }

    /**
     * The current size, styles and color are sent as one script, built for the given screen
     * density.
     */
    fun applyEditorStyle(density: Density) {
        webView.value?.evaluateJavascript(
            TextStyleScript(
                density,
                editorFontSize.value,
                editorFontOptions.value,
                editorFontColor.value
            ).buildStyleScript().trimIndent()
        ) { }
    }

    fun requestFocusAfterFirstEnter(value: Boolean) {
        // The value is written inside a launched coroutine on the main dispatcher.
        viewModelScope.launch {
            _focusRequest.value = value
        }
    }
    // endregion

    // region Getters
    fun getMailHeaderText(): String {
        // It returns the API user agent from the injected provider.
        return mailHeader.apiUserAgent
    }

    fun getServerHostUrl(): String {
        return serverHost.mailApiBaseUrl
    }

    /**
     * It returns null unless the first contact of the latest result has a non-empty email. A
     * missing name becomes an empty string.
     */
    fun getFirstAutoCompleteContact(): Pair<String, String>? {
        val result = resultAutoComplete.value ?: return null

        val list = result.contacts ?: return null

        val contact = list.firstOrNull() ?: return null

        if (contact.email.isNullOrEmpty()) return null

        return Pair(contact.name ?: "", contact.email!!)
    }

    fun getFirstAutoCompleteGroup(): Pair<String, Long>? {
        val result = resultAutoComplete.value ?: return null

        val list = result.groups ?: return null

        val group = list.firstOrNull() ?: return null

        return Pair("@${group.name}", group.groupId)
    }
    // endregion

    // region Validators
    fun isComposeEmpty(): Boolean {
        return _attachmentFiles.value.isEmpty() && writeTitle.isEmpty()
    }

    fun isRecipientsEmpty(): Boolean {
        return _recipients.value.isEmpty() && _referenceRecipients.value.isEmpty() && _hiddenReferenceRecipients.value.isEmpty()
    }

    fun hasBigFileAttachment(): Boolean {
        for (attachment in _attachmentFiles.value) {
            if (attachment.isLarge) return true
        }
        return false
    }

    /**
     * Any difference from the loaded state counts, checked in this order: trimmed title, trimmed
     * full text, each row list, then attachments. In write-to-me mode the To rows are skipped,
     * because turning that mode on empties them.
     */
    fun hasUnsavedChanges(): Boolean {
        if (originTitle.trim() != writeTitle.trim()) return true
        if (originBodyText.trim() != _fullText.value.trim()) return true
        if (!_writeToMeMode.value) {
            // The sizes must match, and each origin address must appear among the rows. Duplicates
            // are not weighed, so origin [a, a] against rows [a, b] counts as no change.
            if (originRecipients.size != _recipients.value.size) return true
            for (receiver in originRecipients) {
                var exist = false
                _recipients.value.forEach {
                    if (receiver.address == it.email) {
                        exist = true
                    }
                }
                if (!exist) return true
            }
        }
        if (originReferenceRecipients.size != _referenceRecipients.value.size) return true
        for (receiver in originReferenceRecipients) {
            var exist = false
            _referenceRecipients.value.forEach {
                if (receiver.address == it.email) {
                    exist = true
                }
            }
            if (!exist) return true
        }

        if (originHiddenReferenceRecipients.size != _hiddenReferenceRecipients.value.size) return true
        for (receiver in originHiddenReferenceRecipients) {
            var exist = false
            _hiddenReferenceRecipients.value.forEach {
                if (receiver.address == it.email) {
                    exist = true
                }
            }
            if (!exist) return true
        }

        // Each origin attachment uses up one current attachment with the same sourceUri that is
        // not large. An origin entry left unmatched, or a current entry left over, means a change:
        // origin [u1] against current [u1, u2] leaves u2, so the result is true.
        val compareAttachmentList = ArrayList<Attachment>()
        compareAttachmentList.addAll(_attachmentFiles.value)
        originLoop@ for (origin in originAttachments) {
            for (compare in compareAttachmentList) {
                if (!compare.isLarge && compare.sourceUri == origin.sourceUri) {
                    compareAttachmentList.remove(compare)
                    continue@originLoop
                }
            }
            return true
        }

        return compareAttachmentList.isNotEmpty()
    }

    /**
     * It reports NORMAL_ATTACHMENT_SIZE_EXCEEDED and returns false when the running normal total
     * is over 10 MiB. It only reads the total, which the add, remove and sync methods keep.
     */
    fun checkNormalAttachmentSize(): Boolean {
        if (normalAttachmentSize > MAX_NORMAL_ATTACHMENT_SIZE) {
            _attachmentError.value = AttachmentError.NORMAL_ATTACHMENT_SIZE_EXCEEDED
            return false
        }
        return true
    }
    // endregion

    // region MyBox
    fun isNdriveInstalled(context: Context): Boolean {
        var installed = false
        try {
            installed = context.packageManager.getApplicationInfo(
                "com.nhn.android.ndrive",
                PackageManager.GET_META_DATA
            ).enabled
        } catch (e: Exception) {
        }
        return installed
    }

    /**
     * It opens the store page of that package in a new task. Any failure to start, such as no app
     * for the intent, is only printed.
     */
    fun openNdriveStore(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nhn.android.ndrive"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * runBlocking blocks the calling thread until LoadEmptyEditorHtml has finished loading.
     */
    fun getEditorHtml(context: Context): String {
        return runBlocking {
            LoadEmptyEditorHtml(context).load()
        }
    }

    private fun getSignatureHtml(context: Context): String {
        return if (environmentRepository.useSignature.value) {
            environmentRepository.signature.value.replace("\n", "<br>")
        } else {
            ""
        }
    }

    /**
     * It returns null when no account name is known. The query passes a limit of 10 files, 2 GiB
     * per file and 20 GiB in total, and the intent gets the CATEGORY_BROWSABLE category.
     */
    fun buildMyBoxIntent(): Intent? {
        val userId = environmentRepository.getAccountName() ?: return null
        val uri = Uri.parse("navermybox://dnfile").buildUpon()
            .appendQueryParameter("version", "6")
            .appendQueryParameter("servicetype", "mailapp")
            .appendQueryParameter("authtype", "1")
            .appendQueryParameter("permissionfiletype", "0")
            .appendQueryParameter("userid", userId)
            .appendQueryParameter("copyright", "N")
            .appendQueryParameter("maxfilescount", "10")
            .appendQueryParameter("maxfilesize", MAX_LARGE_ATTACHMENT_SIZE.toString())
            .appendQueryParameter("maxtotalfilessize", "${MAX_LARGE_ATTACHMENT_SIZE * 10}")
            .appendQueryParameter("maxfilenamelength", "0")
            .build()
        return Intent(Intent.ACTION_VIEW, uri).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
    }

    /**
     * It parses the returned JSON, whose files array holds fileSize, fileUri and thumbUrl for each
     * item, and adds each item as an attachment that is not inline. Any parse error ends the loop,
     * so the items added before the bad one stay in the list.
     */
    fun addMyBoxAttachments(fileInfos: String, idcNo: String) {
        try {
            val jsonArray = JSONObject(fileInfos).getJSONArray("files")
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.get(i) as JSONObject
                val fileSize = item.optLong("fileSize")
                // A '+' in the returned address is rewritten as %20 before parsing, so the query
                // values decode with spaces.
                val fileUri = item.optString("fileUri").replace("+", "%20")
                val uri = Uri.parse(fileUri)
                val shareNo = uri.getQueryParameter("shareno")
                // A missing useridx becomes 0, and a value that is not a number throws into the
                // catch below.
                val userIdx = uri.getQueryParameter("useridx")?.toInt() ?: 0
                val orgResource = if (!shareNo.isNullOrEmpty()) null else uri.getQueryParameter("orgresource")
                val attachment = Attachment(
                    path = uri.toString(),
                    fileName = orgResource,
                    fileSize = fileSize,
                    isInline = false,
                    isSaved = false,
                    isOnlyRequestEditor = false,
                    id = System.currentTimeMillis() + _attachmentFiles.value.size
                )
                attachment.sourceUri = fileUri
                // For a shared file (shareno is present) the name is the last segment of subpath.
                // For the user's own file it is the last segment of orgresource, so
                // orgresource=/docs/a.pdf gives a.pdf. A missing parameter leaves the name null.
                val sharedFileName = if (!shareNo.isNullOrEmpty()) {
                    uri.getQueryParameter("subpath")?.substringAfterLast('/') ?: attachment.fileName
                } else {
                    null
                }
                attachment.fileName = sharedFileName
                    ?: (orgResource?.substringAfterLast('/') ?: attachment.fileName)
                val subPath = if (!shareNo.isNullOrEmpty()) uri.getQueryParameter("subpath") else null
                val thumbUrl = item.optString("thumbUrl")
                // For a shared file the owner fields come from the address. For the user's own
                // file the owner is the current account, and ownerIdx is 0.
                val ownerId = if (!shareNo.isNullOrEmpty()) uri.getQueryParameter("ownerid") else environmentRepository.getAccountName()
                val ownerIdxParameter = if (!shareNo.isNullOrEmpty()) uri.getQueryParameter("owneridx") else null
                val ownerIdx = ownerIdxParameter?.toInt() ?: 0
                // idcNo.toInt() throws on a value that is not a number, and that ends the loop in
                // the catch below.
                attachment.myBoxInfo = Attachment.MyBoxInfo(
                    shareNo, subPath, thumbUrl, ownerId, ownerIdx, idcNo.toInt(), userIdx
                )
                // It goes through the same duplicate and size checks as every other attachment. A
                // file too big for the normal total becomes a large entry there.
                checkAndAddAttachment(attachment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable(TAG, "MyBoxAttachmentModel.fromJSON failed", e)
        }
    }
    // endregion

    // region Actions
    fun consumeAttachmentError(): Boolean {
        // It returns false for the two sync failures, where sizes could not be adjusted or synced,
        // and true for any other error or for none. The error is cleared in every case.
        val normal =
            _attachmentError.value != AttachmentError.NORMAL_ATTACHMENT_SIZE_ADJUST_FAILED &&
                    _attachmentError.value != AttachmentError.NORMAL_ATTACHMENT_SIZE_SYNC_FAILED
        _attachmentError.value = null
        return normal
    }

    fun clearSendError() {
        _sendError.value = null
    }

    fun clearInitiateErrorMessage() {
        _initiateErrorMessage.value = ""
    }

    fun resetAutoComplete() {
        autoCompleteKeyword = ""
        _resultAutoComplete.value = null
    }

    fun requestRecentList() {
        viewModelScope.launch {
            contactRepository.updateRecentContactList()
        }
    }

    fun deleteRecentItem(index: Int) {
        // An index outside the list is ignored. The list is fetched again only when the delete
        // returns a DataAction.
        val recent = resultRecent.value?.getOrNull(index) ?: return
        viewModelScope.launch {
            if (contactRepository.deleteRecentContact(recent.email) is Action2.DataAction) {
                contactRepository.updateRecentContactList()
            }
        }
    }

    /**
     * It records the keyword at once and forwards the request to the collector started by
     * initialize. Before initialize, or once that collector has stopped, only the keyword changes.
     */
    fun requestAutoComplete(
        word: String,
        needToUpdateEndPointTask: Boolean,
        onUpdateTextField: () -> Unit = {},
        onUpdateSenderInputMode: () -> Unit = {}
    ) {
        autoCompleteKeyword = word
        autoCompleteObserver?.invoke(
            AutoCompleteData(word, needToUpdateEndPointTask, onUpdateTextField, onUpdateSenderInputMode)
        )
    }

    /**
     * One lookup runs at a time. When neither contacts nor groups match and
     * needToUpdateEndPointTask is set, the typed word becomes a row in the field named by the
     * current history mode. When the flag is not set, the mode only closes its history, back to
     * NORMAL or SHOW_MORE. A match calls onUpdateSenderInputMode instead.
     */
    internal fun requestAutoComplete(data: AutoCompleteData) {
        val word = data.word
        val needToUpdateEndPointTask = data.needToUpdateEndPointTask
        val onUpdateTextField = data.onUpdateTextField
        val onUpdateSenderInputMode = data.onUpdateSenderInputMode
        autoCompleteLookupJob?.cancel()
        autoCompleteLookupJob = viewModelScope.launch {
            val result = contactRepository.autoComplete(word)
            _resultAutoComplete.value = result
            if (result.contacts.isNullOrEmpty() && result.groups.isNullOrEmpty()) {
                // The word becomes the address exactly as typed. Unlike the rows made by updateTo,
                // it is not run through checkEmailAvailable here.
                val endPointTask = MailContact(email = word)
                when (_senderInputMode.value) {
                    ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER -> {
                        if (needToUpdateEndPointTask) {
                            addSenderRecipient(endPointTask)
                            onUpdateTextField()
                        } else {
                            setSenderInputMode(ComposeDisplayMode.NORMAL)
                        }
                    }

                    ComposeDisplayMode.SHOW_MORE_HISTORY_ON_SENDER -> {
                        if (needToUpdateEndPointTask) {
                            addSenderRecipient(endPointTask)
                            onUpdateTextField()
                        } else {
                            setSenderInputMode(ComposeDisplayMode.SHOW_MORE)
                        }
                    }

                    ComposeDisplayMode.SHOW_MORE_HISTORY_ON_REFERER -> {
                        if (needToUpdateEndPointTask) {
                            addReferenceRecipient(endPointTask)
                            onUpdateTextField()
                        } else {
                            setSenderInputMode(ComposeDisplayMode.SHOW_MORE)
                        }
                    }

                    ComposeDisplayMode.SHOW_MORE_HISTORY_ON_HIDDEN_REFERER -> {
                        if (needToUpdateEndPointTask) {
                            addHiddenReferenceRecipient(endPointTask)
                            onUpdateTextField()
                        } else {
                            setSenderInputMode(ComposeDisplayMode.SHOW_MORE)
                        }
                    }

                    else -> {}
                }
            } else {
                onUpdateSenderInputMode()
            }
        }
    }

    /**
     * It blocks the caller until the group members are loaded. It returns true as soon as one
     * member has a non-empty email, and false for an empty or missing group.
     */
    internal fun checkGroupAvailable(groupId: Long): Boolean {
        val members = runBlocking { contactRepository.getContactsInGroup(groupId) }
        if (members.isNullOrEmpty()) return false
        members.forEach {
            if (!it.email.isNullOrEmpty()) return true
        }
        return false
    }

    /**
     * It blocks in the same way and returns null for an empty or missing group. Otherwise it
     * returns the members with a non-empty email, which can be an empty list.
     */
    private fun toReceiverAddressList(groupId: Long): List<ReceiverAddress>? {
        val builder = mutableListOf<ReceiverAddress>()
        val members = runBlocking { contactRepository.getContactsInGroup(groupId) }
        if (members.isNullOrEmpty()) return null
        members.forEach {
            if (it.email.isNotEmpty()) {
                builder.add(ReceiverAddress(it.name, it.email))
            }
        }
        return builder
    }

    /**
     * The format is checked first. Only addresses in the one domain tested below are checked with
     * the repository, and any other well-formed address is SUCCESS.
     */
    internal suspend fun checkEmailAvailable(address: String): ResultCode {
        if (!EmailAddressValidator().isValidEmail(address)) {
            return ResultCode.INVALID_FORMAT
        }
        if (!address.endsWith("@naver.com", ignoreCase = true)) {
            return ResultCode.SUCCESS
        }
        return if (contactRepository.validateAddress(address) is Action2.DataAction) {
            ResultCode.SUCCESS
        } else {
            ResultCode.ACCOUNT_NOT_FOUND
        }
    }

    /**
     * Rows with ACCOUNT_NOT_FOUND pass, so only format errors and other failures stop a send. Only
     * the To rows are checked here, not Cc or Bcc.
     */
    fun validateRecipients(): Boolean {
        if (!_writeToMeMode.value && _recipients.value.isEmpty()) {
            _sendError.value = RecipientError.NO_RECIPIENT
            return false
        }

        for (recipient in _recipients.value) {
            if (recipient.checkResult != ResultCode.SUCCESS && recipient.checkResult != ResultCode.ACCOUNT_NOT_FOUND) {
                _sendError.value = RecipientError.INVALID_RECIPIENT
                return false
            }
        }

        return true
    }

    /**
     * It expands each list the same way sending does and reports GROUP_CONTACTS_ERROR for the
     * first list that holds an empty or missing group. It blocks while the groups load.
     */
    fun validateRecipientGroups(): Boolean {
        if (toEmailAddressList(recipients.value) == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        if (toEmailAddressList(referenceRecipients.value) == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        if (toEmailAddressList(hiddenReferenceRecipients.value) == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        return true
    }

    /**
     * A groupId of 0 marks a single address, and any other id is replaced in place by that group's
     * members. One empty group makes the whole result null.
     */
    private fun toEmailAddressList(list: List<MailContact>): List<ReceiverAddress>? {
        val builder = mutableListOf<ReceiverAddress>()
        list.forEach {
            if (it.groupId == 0L) {
                builder.add(ReceiverAddress(it.name, it.email))
            } else {
                val recipients = toReceiverAddressList(it.groupId) ?: return null
                builder.addAll(recipients)
            }
        }
        return builder
    }

    /**
     * It removes every row equal to the given one, using MailContact equality.
     */
    fun removeRecipient(endPointTask: MailContact) {
        _recipients.value = _recipients.value.filter { it != endPointTask }
    }

    fun removeReferenceRecipient(endPointTask: MailContact) {
        _referenceRecipients.value = _referenceRecipients.value.filter { it != endPointTask }
    }

    fun removeHiddenReferenceRecipient(endPointTask: MailContact) {
        _hiddenReferenceRecipients.value = _hiddenReferenceRecipients.value.filter { it != endPointTask }
    }
    // endregion

    // region Updates
    fun removeLastRecipient() {
        // It drops the last row, and an empty list stays empty.
        _recipients.value = _recipients.value.dropLast(1)
    }

    fun removeLastReferenceRecipient() {
        _referenceRecipients.value = _referenceRecipients.value.dropLast(1)
    }

    fun removeLastHiddenReferenceRecipient() {
        _hiddenReferenceRecipients.value = _hiddenReferenceRecipients.value.dropLast(1)
    }

    /**
     * The row is appended without a duplicate check, so the same contact can appear twice.
     */
    fun addSenderRecipient(endPointTask: MailContact) {
        viewModelScope.launch {
            _recipients.value = _recipients.value + endPointTask
        }
    }

    fun addReferenceRecipient(endPointTask: MailContact) {
        viewModelScope.launch {
            _referenceRecipients.value = _referenceRecipients.value + endPointTask
        }
    }

    fun addHiddenReferenceRecipient(endPointTask: MailContact) {
        viewModelScope.launch {
            _hiddenReferenceRecipients.value = _hiddenReferenceRecipients.value + endPointTask
        }
    }

    /**
     * The existing rows are kept, and the text's addresses are appended. Each RFC 822 token that
     * has an address becomes a row checked by checkEmailAvailable, while text that gives no tokens
     * becomes one row with the whole text as its address. The list is published once, after every
     * check is done.
     */
    fun updateTo(emails: String) {
        viewModelScope.launch {
            val list = ArrayList<MailContact>()
            for (endPointTask in _recipients.value) {
                list.add(endPointTask)
            }
            val tokens = Rfc822TokenizerExt.tokenize2(emails).takeIf { it.isNotEmpty() }
            if (tokens == null) {
                val endPointTask = MailContact(email = emails, name = "")
                endPointTask.checkResult = checkEmailAvailable(emails)
                list.add(endPointTask)
            } else {
                for (token in tokens) {
                    val address = token.address ?: continue
                    val endPointTask = MailContact(email = address, name = token.name ?: "")
                    endPointTask.checkResult = checkEmailAvailable(address)
                    list.add(endPointTask)
                }
            }
            _recipients.value = list
        }
    }

    /**
     * It works like updateTo, for the Cc rows.
     */
    fun updateCC(emails: String) {
        viewModelScope.launch {
            val list = ArrayList<MailContact>()
            for (endPointTask in _referenceRecipients.value) {
                list.add(endPointTask)
            }
            val tokens = Rfc822TokenizerExt.tokenize2(emails).takeIf { it.isNotEmpty() }
            if (tokens == null) {
                val endPointTask = MailContact(email = emails, name = "")
                endPointTask.checkResult = checkEmailAvailable(emails)
                list.add(endPointTask)
            } else {
                for (token in tokens) {
                    val address = token.address ?: continue
                    val endPointTask = MailContact(email = address, name = token.name ?: "")
                    endPointTask.checkResult = checkEmailAvailable(address)
                    list.add(endPointTask)
                }
            }
            _referenceRecipients.value = list
        }
    }

    /**
     * It works like updateTo, for the Bcc rows.
     */
    fun updateBCC(emails: String) {
        viewModelScope.launch {
            val list = ArrayList<MailContact>()
            for (endPointTask in _hiddenReferenceRecipients.value) {
                list.add(endPointTask)
            }
            val tokens = Rfc822TokenizerExt.tokenize2(emails).takeIf { it.isNotEmpty() }
            if (tokens == null) {
                val endPointTask = MailContact(email = emails, name = "")
                endPointTask.checkResult = checkEmailAvailable(emails)
                list.add(endPointTask)
            } else {
                for (token in tokens) {
                    val address = token.address ?: continue
                    val endPointTask = MailContact(email = address, name = token.name ?: "")
                    endPointTask.checkResult = checkEmailAvailable(address)
                    list.add(endPointTask)
                }
            }
            _hiddenReferenceRecipients.value = list
        }
    }

    fun updateSenderName(name: String) {
        viewModelScope.launch {
            environmentRepository.setFromName(name)
        }
    }

    /**
     * It pulses the type: a 100 ms wait, then the value is set, then it goes back to null 100 ms
     * later. The same type sent twice in a row still reaches collectors as two events.
     */
    fun setEditTextDone(recipientType: RecipientType) {
        viewModelScope.launch {
            delay(100)
            _editTextDoneAction.value = recipientType
            delay(100)
            _editTextDoneAction.value = null
        }
    }
    // endregion

    // region Original message
    @WorkerThread
    internal fun insertIntoBody(header: String, html: String): String {
        var result = html
        var index = 0
        while (index < html.length) {
            val start = result.indexOf("font-family:", index, ignoreCase = true)
            if (start < 0) break
            // A declaration with no ';' after it runs to the end of the text.
            val end = result.indexOf(";", start).takeIf { it > start }
            index = 1 + (end ?: (html.length - 1))
            val fontFamily = result.substring(start, index)
            result = result.replace(fontFamily, fontFamily.replace('\'', '"'))
        }
        val escaped = result.replace("'", "\\'")
        var bodyIndex = escaped.indexOf("<body>", ignoreCase = true)
        val builder = StringBuilder()
        if (bodyIndex >= 0) {
            // 6 is the length of "<body>", so the header starts right after the tag. A body tag
            // with attributes is not matched, and then the header goes in front of the whole text.
            bodyIndex += 6
            builder.append(escaped.substring(0, bodyIndex))
            builder.append(header)
            builder.append(escaped.substring(bodyIndex, escaped.length))
        } else {
            builder.append(header)
            builder.append(escaped)
        }
        // Each newline of the combined header and body becomes a space, so the words either side stay apart.
        return builder.toString().replace("\n", " ")
    }

    /**
     * value.toString() turns null into the text "null" before the encoding.
     */
    private fun htmlText(value: String?): String = TextUtils.htmlEncode(value.toString())

    @WorkerThread
    internal fun getOriginalMessageString(prefix: String, mail: MailEntity): String {
        var fromString = ""
        val fromInfo = mail.fromInfo?.takeIf { it.isNotEmpty() }
        if (fromInfo != null) {
            runCatching {
                val json = Json { ignoreUnknownKeys = true }
                val from = json.decodeFromString(SenderAddress.serializer(), fromInfo)
                val address = if (!from.name.isNullOrEmpty()) {
                    String.format("\"%s\" &lt;%s&gt;", htmlText(from.name), htmlText(from.address))
                } else {
                    String.format("&lt;%s&gt;", htmlText(from.address))
                }
                fromString = "\ubcf4\ub0b8\uc0ac\ub78c: $address"
            }.onFailure {
                it.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "WriteViewModel.getOriginalMessageString, fromInfo decode failed [$fromInfo]", it)
            }
        }

        var toString = ""
        val toList = mail.toList?.takeIf { it.isNotEmpty() }
        if (toList != null) {
            runCatching {
                val json = Json { ignoreUnknownKeys = true }
                val receivers = json.decodeFromString(ListSerializer(ReceiverAddress.serializer()), toList)
                val builder = StringBuilder()
                builder.append("\ubc1b\ub294\uc0ac\ub78c: ")
                var first = true
                for (receiver in receivers) {
                    if (first) {
                        first = false
                    } else {
                        builder.append(",")
                    }
                    if (!receiver.name.isNullOrEmpty()) {
                        builder.append(String.format("\"%s\" &lt;%s&gt;", htmlText(receiver.name), htmlText(receiver.address)))
                        continue
                    }
                    builder.append(String.format("&lt;%s&gt;", htmlText(receiver.address)))
                }
                toString = builder.toString()
            }.onFailure {
                it.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "WriteViewModel.getOriginalMessageString, toList decode failed [$toList]", it)
            }
        }

        var ccString = ""
        val ccList = mail.ccList?.takeIf { it.isNotEmpty() }
        if (ccList != null) {
            runCatching {
                val json = Json { ignoreUnknownKeys = true }
                val receivers = json.decodeFromString(ListSerializer(ReceiverAddress.serializer()), ccList)
                val builder = StringBuilder()
                builder.append("\ucc38\uc870: ")
                var first = true
                for (receiver in receivers) {
                    if (first) {
                        first = false
                    } else {
                        builder.append(",")
                    }
                    if (!receiver.name.isNullOrEmpty()) {
                        builder.append(String.format("\"%s\" &lt;%s&gt;", htmlText(receiver.name), htmlText(receiver.address)))
                        continue
                    }
                    builder.append(String.format("&lt;%s&gt;", htmlText(receiver.address)))
                }
                ccString = builder.toString()
            }.onFailure {
                it.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "WriteViewModel.getOriginalMessageString, ccList decode failed [$ccList]", it)
            }
        }

        // receivedTime is in seconds, hence the multiplication by 1000, and a null time gives the
        // epoch. The zone is fixed at GMT+9, whatever the device's zone is.
        val date = Date((mail.receivedTime ?: 0L) * 1000)
        // KK is the hour from 0 to 11 and a is the AM/PM marker of the default locale, so a time
        // of 13:05 shows as 01:05 with the PM marker.
        val format: DateFormat = SimpleDateFormat("yyyy.MM.dd a KK:mm:ss (z)")
        format.timeZone = TimeZone.getTimeZone("GMT+9")
        val dateString = "\ub0a0\uc9dc:" + format.format(date)
        val subject = "\uc81c\ubaa9: " + (mail.subject ?: "")
        var info = ""
        if (fromString.isNotEmpty()) {
            info = "$fromString<br>"
        }
        if (toString.isNotEmpty()) {
            info = "$info$toString<br>"
        }
        if (ccString.isNotEmpty()) {
            info = "$info$ccString<br>"
        }
        // dateString always carries its label, so this line is always part of the header.
        if (dateString.isNotEmpty()) {
            info = "$info$dateString<br>"
        }
        // subject also always carries its label, so the branch with the HTML-encoded subject is
        // the one taken.
        val header = "<div>" + prefix + " -----Original Message-----<br>" +
                (if (subject.isNotEmpty()) info + TextUtils.htmlEncode(subject) + "<br>" else info) + "<br></div>"
        // A mail without an html body gets a minimal document, so the header still has a body tag
        // to go into.
        return insertIntoBody(header, mail.htmlbody ?: "<html><body> </body></html>").trimIndent()
    }

    /**
     * It builds the string on IO and publishes it as the html the editor loads.
     */
    internal suspend fun initOriginBody(prefix: String? = null, mail: MailEntity, intentData: MailIntentData? = null) {
        withContext(Dispatchers.IO) {
            _originBodyHtml.value = getOriginalMessageString(prefix ?: "", mail)
        }
    }

    /**
     * The rows start from the origin's addresses, kept as the origin that [hasUnsavedChanges]
     * compares: a reply goes to the origin's sender, a reply to all also to its other recipients
     * but this account, a draft, resend or edit keeps its own; a forward starts empty. Each is
     * checked as a typed address is.
     */
    internal suspend fun initOriginRecipients(type: ComposeType, mail: MailEntity) {
        val json = Json { ignoreUnknownKeys = true }
        // A missing, empty or unparsable list becomes an empty list instead of an error.
        fun list(value: String?) = value?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { json.decodeFromString(ListSerializer(ReceiverAddress.serializer()), it) }.getOrNull() }.orEmpty()
        val sender = mail.fromInfo?.takeIf { it.isNotEmpty() }?.let { runCatching { json.decodeFromString(SenderAddress.serializer(), it) }.getOrNull() }
        val me = environmentRepository.getUserEmail()
        // others() drops the current account's address, compared without case, so a reply to all
        // is not sent to oneself.
        fun others(value: String?) = list(value).filter { !it.address.equals(me, ignoreCase = true) }
        val keepsOwn = type == ComposeType.DRAFT || type == ComposeType.RESEND || type == ComposeType.EDIT
        originRecipients = when (type) {
            ComposeType.REPLY -> listOfNotNull(sender?.let { ReceiverAddress(it.name, it.address) })
            ComposeType.REPLY_ALL -> listOfNotNull(sender?.let { ReceiverAddress(it.name, it.address) }) + others(mail.toList)
            else -> if (keepsOwn) list(mail.toList) else emptyList()
        }
        originReferenceRecipients = if (type == ComposeType.REPLY_ALL) others(mail.ccList) else if (keepsOwn) list(mail.ccList) else emptyList()
        originHiddenReferenceRecipients = if (keepsOwn) list(mail.bccList) else emptyList()
        // Rows are checked one at a time with checkEmailAvailable, which can call the repository.
        // Entries without an address are skipped.
        suspend fun contacts(list: List<ReceiverAddress>) = list.mapNotNull { receiver ->
            receiver.address?.let { MailContact(email = it, name = receiver.name ?: "", checkResult = checkEmailAvailable(it)) }
        }
        _recipients.value = contacts(originRecipients)
        _referenceRecipients.value = contacts(originReferenceRecipients)
        _hiddenReferenceRecipients.value = contacts(originHiddenReferenceRecipients)
    }
    // endregion

    // region Add images to Editor
    fun addImageToEditor(
        uri: Uri,
        toastViewModel: ToastViewModel?,
        context: Context
    ) {
        // The image is resized and added on IO. Errors reach the user as toasts through the
        // optional toastViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            addImageToEditorInternal(uri, toastViewModel, context)
        }
    }

    /**
     * A failed add stops before any sync. After a successful add, syncOriginAttachments is checked
     * against the repository, and the html it returns replaces the editor html on the main thread.
     */
    internal suspend fun addImageToEditorInternal(
        uri: Uri,
        toastViewModel: ToastViewModel?,
        context: Context
    ) {
        val resizedUri = ImageCompress.resize(context, uri)
        val isAddSuccess = addAttachment(
            context = context,
            uri = resizedUri,
            isAdd2EditorFile = true,
            isOnlyRequestEditor = false
        ) { message -> toastViewModel?.showToast(message) }
        if (!isAddSuccess) return
        withContext(Dispatchers.Main) {
            _originBodyHtml.value = syncOriginAttachments(_originBodyHtml.value)
        }
    }

    /**
     * The images are added one after another in one coroutine, so each one sees the totals the one
     * before it left.
     */
    fun addImagesToEditor(
        uriList: List<Uri>,
        toastViewModel: ToastViewModel?,
        context: Context
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            uriList.forEach { imageUri ->
                addImageToEditorInternal(
                    uri = imageUri,
                    toastViewModel = toastViewModel,
                    context = context
                )
            }
        }
    }

    /**
     * It registers every saved image that plain-& html references as an inline saved attachment
     * with path cid=<cid> and name /<filename>, and returns how many it found. Without a
     * decodedSize the size is stored as a negative value: 13681 gives -10000.
     * syncOriginAttachments later sets the server's size in its place.
     */
    internal fun addSavedImageAttachments(html: String): Int {
        val matcher = savedImageWithDecodedSizePattern.matcher(html)
        var count = 0
        while (matcher.find()) {
            val cid = matcher.group(2) ?: continue
            val fileName = matcher.group(3) ?: continue
            // A size that is not a number counts as 0.
            val size = matcher.group(1)?.toLongOrNull() ?: 0L
            val estimatedSize = -(size / 1.3681).toLong()
            val decodedSize = matcher.group(4)?.toLongOrNull() ?: 0L
            // decodedSize is used when it is positive. Otherwise the negative estimate is used.
            val fileSize = if (decodedSize > 0L) decodedSize else estimatedSize
            val attachment = Attachment(
                path = "cid=$cid",
                fileName = "/$fileName",
                fileSize = fileSize,
                isInline = true,
                isSaved = true,
                isOnlyRequestEditor = false,
                id = System.currentTimeMillis() + _attachmentFiles.value.size
            )
            attachment.sourceUri = attachment.sourceUri
            checkAndAddAttachment(attachment)
            count++
        }
        // The fallback runs only when nothing matched the decodedSize form. In an html that mixes
        // both forms, the paths without decodedSize are not registered here.
        if (count == 0) {
            val fallbackMatcher = savedImagePattern.matcher(html)
            while (fallbackMatcher.find()) {
                val cid = fallbackMatcher.group(2) ?: continue
                val fileName = fallbackMatcher.group(3) ?: continue
                val size = fallbackMatcher.group(1)?.toLongOrNull() ?: 0L
                val estimatedSize = -(size / 1.3681).toLong()
                val attachment = Attachment(
                    path = "cid=$cid",
                    fileName = "/$fileName",
                    fileSize = estimatedSize,
                    isInline = true,
                    isSaved = true,
                    isOnlyRequestEditor = false,
                    id = System.currentTimeMillis() + _attachmentFiles.value.size
                )
                attachment.sourceUri = attachment.sourceUri
                checkAndAddAttachment(attachment)
                count++
            }
        }
        return count
    }

    /**
     * Runs each time the editor html arrives. It first registers inline images referenced by
     * &amp;-escaped URLs, as copies. It then removes any saved or inline attachment that the html
     * no longer references.
     */
    private fun syncInlineImages(context: Context, html: String) {
        // Copies of escaped images are added as inline saved entries with the same sizing as
        // addSavedImageAttachments, and checkAndAddAttachment drops a saved path that is already
        // in the list.
        val matcher = escapedImageUrlWithDecodedSizePattern.matcher(html)
        var count = 0
        while (matcher.find()) {
            val cid = matcher.group(2) ?: continue
            val fileName = matcher.group(3) ?: continue
            val size = matcher.group(1)?.toLongOrNull() ?: 0L
            val estimatedSize = -(size / 1.3681).toLong()
            val decodedSize = matcher.group(4)?.toLongOrNull() ?: 0L
            val fileSize = if (decodedSize > 0L) decodedSize else estimatedSize
            val attachment = Attachment(
                path = "cid=$cid",
                fileName = "/$fileName",
                fileSize = fileSize,
                isInline = true,
                isSaved = true,
                isOnlyRequestEditor = false,
                isCopy = true,
                id = System.currentTimeMillis() + _attachmentFiles.value.size
            )
            attachment.sourceUri = attachment.sourceUri
            checkAndAddAttachment(attachment)
            count++
        }
        // The fallback runs only when no escaped URL with decodedSize matched.
        if (count == 0) {
            val fallbackMatcher = escapedImageUrlPattern.matcher(html)
            while (fallbackMatcher.find()) {
                val cid = fallbackMatcher.group(2) ?: continue
                val fileName = fallbackMatcher.group(3) ?: continue
                val size = fallbackMatcher.group(1)?.toLongOrNull() ?: 0L
                val estimatedSize = -(size / 1.3681).toLong()
                val attachment = Attachment(
                    path = "cid=$cid",
                    fileName = "/$fileName",
                    fileSize = estimatedSize,
                    isInline = true,
                    isSaved = true,
                    isOnlyRequestEditor = false,
                    isCopy = true,
                    id = System.currentTimeMillis() + _attachmentFiles.value.size
                )
                attachment.sourceUri = attachment.sourceUri
                checkAndAddAttachment(attachment)
            }
        }

        // Images no longer referenced by the editor body are removed
        val removedImages = ArrayList<Attachment>()
        // Every saved or inline entry starts out as a candidate for removal. Each src or cid found
        // in the html takes one matching candidate off the list, so two entries with one path need
        // two references for both to stay.
        for (attachment in _attachmentFiles.value) {
            if (!attachment.isSaved && !attachment.isInline) {
                continue
            }
            removedImages.add(attachment)
        }
        if (removedImages.isNotEmpty()) {
            val srcMatcher = naverMailImageSrcPattern.matcher(html)
            while (srcMatcher.find()) {
                val src = srcMatcher.group(1) ?: continue
                for (attachment in removedImages) {
                    if (attachment.path == src) {
                        removedImages.remove(attachment)
                        break
                    }
                }
            }
            val cidMatcher = escapedImageCidPattern.matcher(html)
            while (cidMatcher.find()) {
                val cid = cidMatcher.group(1) ?: continue
                for (attachment in removedImages) {
                    if (attachment.path == "cid=$cid") {
                        removedImages.remove(attachment)
                        break
                    }
                }
            }
            if (removedImages.isNotEmpty()) {
                val remainList = ArrayList<Attachment>()
                for (attachment in _attachmentFiles.value) {
                    if (removedImages.contains(attachment)) {
                        // The normal total goes down only when no other entry shares the path.
                        // This matches checkAndAddAttachment, which adds a saved duplicate of a
                        // path without counting its size.
                        if (_attachmentFiles.value.none { it != attachment && it.path == attachment.path && it.path != null }) {
                            normalAttachmentSize -= abs(attachment.fileSize)
                        }
                        val path = attachment.path
                        if (path != null) {
                            // Only files served under the file provider authority named here are
                            // deleted from storage. Any other content address is left alone.
                            val uri = Uri.parse(path).takeIf { it.authority == "com.nhn.android.mail.fileprovider" }
                            if (uri != null) {
                                try {
                                    context.contentResolver.delete(uri, null, null)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        removedImages.remove(attachment)
                        continue
                    }
                    remainList.add(attachment)
                }
                // The surviving entries keep their order, and the list is published once.
                _attachmentFiles.value = remainList
            }
        }
    }

    /**
     * It asks the repository for the server's view of this mail's attachments and rebuilds both
     * the list and the normal total from zero. A saved image stays only if a synced entry has its
     * cid, and then takes the server's size. An upload that is not a big file stays only if a
     * synced entry matches its name and size. Other entries are kept as they are.
     */
    internal suspend fun syncOriginAttachments(bodyHtml: String): String {
        try {
            val (adjusted, syncedList) = mailRepository.syncAttachments(mailId, writeType)
            var html = bodyHtml
            val newList = ArrayList<Attachment>()
            normalAttachmentSize = 0L
            attachmentLoop@ for (attachment in _attachmentFiles.value) {
                if (attachment.isSaved || attachment.uploadInfo != null) {
                    if (attachment.uploadInfo?.bigFileKey.isNullOrEmpty()) {
                        for (synced in syncedList) {
                            if (attachment.isSaved) {
                                if (attachment.path != "cid=" + synced.contentId) {
                                    continue
                                }
                                attachment.fileSize = synced.fileSize
                            } else if (attachment.fileName != synced.fileName || attachment.fileSize != synced.fileSize) {
                                continue
                            }
                            // A path that is already in the new list is not counted twice.
                            if (newList.none { it.path == attachment.path && it.path != null }) {
                                normalAttachmentSize += abs(attachment.fileSize)
                            }
                            newList.add(attachment)
                            continue@attachmentLoop
                        }
                        // Unsynced saved images are dropped from the body
                        if (attachment.isSaved) {
                            val path = attachment.path
                            if (path != null) {
                                var index = html.indexOf(path)
                                while (index >= 0) {
                                    val end = index + path.length
                                    val quoteIndex = html.lastIndexOf('"', end).takeIf { it >= 0 } ?: break
                                    html = html.removeRange(quoteIndex + 1, end)
                                    index = html.indexOf(path)
                                }
                            }
                        }
                        continue
                    }
                }
                // Entries that are neither saved nor uploaded, and big-file uploads, are kept as
                // they are. Of these, entries that are neither large nor uploaded are counted
                // again, once per path.
                if (!attachment.isLarge && attachment.uploadInfo == null &&
                    newList.none { it.path == attachment.path && it.path != null }
                ) {
                    normalAttachmentSize += abs(attachment.fileSize)
                }
                newList.add(attachment)
            }
            _attachmentFiles.value = newList
            // The repository's adjusted flag is passed to the screen as
            // NORMAL_ATTACHMENT_SIZE_ADJUSTED.
            if (adjusted) {
                _attachmentError.value = AttachmentError.NORMAL_ATTACHMENT_SIZE_ADJUSTED
            }
            return html
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable(TAG, "syncOriginAttachments failed", e)
            for (attachment in _attachmentFiles.value) {
                if (attachment.isSaved && attachment.fileSize < 0L) {
                    _attachmentError.value = AttachmentError.NORMAL_ATTACHMENT_SIZE_SYNC_FAILED
                    return bodyHtml
                }
            }
            _attachmentError.value = AttachmentError.NORMAL_ATTACHMENT_SIZE_ADJUST_FAILED
            return bodyHtml
        }
    }
    // endregion

    // region Attachments
    @SuppressLint("Recycle")
    fun addAttachment(
        context: Context,
        uri: Uri,
        isAdd2EditorFile: Boolean,
        isOnlyRequestEditor: Boolean,
        onError: (String) -> Unit
    ): Boolean {
        // A persistable read grant is taken first. A provider that gives no such grant throws, and
        // that is ignored. Editor-only entries skip this step.
        if (!isOnlyRequestEditor) {
            try {
                context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // resolve information from shared file URI
        var fileSize = 0L
        var fileName: String? = null
        try {
            // The name and size come from DISPLAY_NAME and SIZE. An empty cursor fails at once,
            // and a failed query leaves the name null, which fails just below.
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (!it.moveToFirst()) {
                    onError(context.getString(R.string.toast_error_unable_to_open_file))
                    return false
                }
                val displayNameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                fileName = if (displayNameIndex >= 0) it.getString(displayNameIndex) else null
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                fileSize = if (sizeIndex >= 0) it.getLong(sizeIndex) else 0L
            }
        } catch (e: Exception) {
            fileSize = 0L
            e.printStackTrace()
            MailLogger.reportWithThrowable(
                TAG,
                "addAttachment - contentResolver.query failed [$uri]",
                e
            )
        }
        if (fileName == null) {
            onError(context.getString(R.string.toast_error_unable_to_open_file))
            return false
        }
        // A size of 0 may mean the size is unknown, so it is read again from the file descriptor.
        // An unknown descriptor length of -1 then fails the range check below.
        if (fileSize == 0L) {
            try {
                val descriptor = context.contentResolver.openAssetFileDescriptor(uri, "r")
                descriptor?.use {
                    fileSize = it.length
                }
            } catch (e: Exception) {
                onError(context.getString(R.string.toast_error_unable_to_open_file))
                return false
            }
        }

        // Sizes from 0 up to just under 2 GiB pass. Anything else, including a negative length, is
        // reported as LARGE_ATTACHMENT_SIZE_EXCEEDED.
        if (fileSize >= 0L && fileSize < MAX_LARGE_ATTACHMENT_SIZE) {
            val attachment = Attachment(
                path = uri.toString(),
                fileName = fileName,
                fileSize = fileSize,
                isInline = isAdd2EditorFile,
                isSaved = false,
                isOnlyRequestEditor = isOnlyRequestEditor,
                id = System.currentTimeMillis() + _attachmentFiles.value.size
            )
            attachment.sourceUri = uri.toString()
            var added = false
            if (extensionBlackList.contains(attachment.extension)) {
                onError(context.getString(R.string.toast_error_forbidden_file_type))
            } else {
                added = checkAndAddAttachment(attachment)
            }
            return added
        }
        _attachmentError.value = AttachmentError.LARGE_ATTACHMENT_SIZE_EXCEEDED
        return false
    }

    private fun addUploadedAttachment(
        context: Context,
        uploadedFile: UploadedFile,
        onError: (String) -> Unit
    ): Boolean {
        // Only uploadInfo is set. A blocked extension is refused, and otherwise
        // checkAndAddAttachment decides with uploadInfo.attachType.
        val attachment = Attachment(id = System.currentTimeMillis() + _attachmentFiles.value.size)
        attachment.uploadInfo = uploadedFile
        return if (extensionBlackList.contains(attachment.extension)) {
            onError(context.getString(R.string.toast_error_forbidden_file_type))
            false
        } else {
            checkAndAddAttachment(attachment)
        }
    }

    /**
     * An attachment of the loaded mail (draft, forward, resend, edit), carried over as a copy of
     * the stored file; a big file stays a large entry.
     */
    internal fun checkAndAddAttachment(context: Context, info: AttachmentFileInfo, onError: (String) -> Unit): Boolean {
        val attachment = Attachment(
            path = info.fileUri,
            fileName = info.fileName,
            fileSize = info.decodedContentSize ?: info.contentSize ?: 0L,
            isCopy = true,
            id = System.currentTimeMillis() + _attachmentFiles.value.size,
            fileInfo = info,
        )
        // A file kept on the server only (no device copy) is read from its download address when the mail is sent or saved.
        attachment.sourceUri = info.fileUri ?: info.getDownloadUrl(serverHost)
        // A non-empty big-file id makes the entry large, so it counts against the large count and
        // the 2 GiB limit.
        attachment.isLarge = !info.bigFileFid.isNullOrEmpty()
        return if (extensionBlackList.contains(attachment.extension)) {
            onError(context.getString(R.string.toast_error_forbidden_file_type))
            false
        } else {
            checkAndAddAttachment(attachment)
        }
    }

    /**
     * Each stored UploadedFile is added. The empty callback drops extension errors, and other
     * refusals show up only in attachmentError.
     */
    fun addUploadedAttachments(context: Context, showError: Boolean) {
        viewModelScope.launch {
            appPreferences.getUploadedFiles().forEach { uploadedFile ->
                addUploadedAttachment(context, uploadedFile) { }
            }
        }
    }

    /**
     * The checks run in order: same path, negative size, then placement as a normal or a large
     * entry. On a shared path, two saved entries return true with no new entry, two plain files
     * give ATTACHMENT_DUPLICATED, and a saved entry next to an unsaved one is added without
     * counting its size.
     */
    internal fun checkAndAddAttachment(attachment: Attachment): Boolean {
        var isDuplicatedSaved = false
        val path = attachment.path?.takeIf { it.isNotEmpty() }
        if (path != null) {
            for (file in _attachmentFiles.value) {
                if (file.path == path) {
                    if (attachment.isSaved && file.isSaved) {
                        return true
                    }
                    if (!file.isSaved && !file.isInline && !attachment.isSaved && !attachment.isInline) {
                        _attachmentError.value = AttachmentError.ATTACHMENT_DUPLICATED
                        return false
                    }
                    if (attachment.isSaved) {
                        isDuplicatedSaved = true
                    }
                }
            }
        }
        // Only saved images may carry a negative estimated size. Any other negative size is
        // refused as LARGE_ATTACHMENT_SIZE_EXCEEDED.
        if (!attachment.isSaved && attachment.fileSize < 0L) {
            _attachmentError.value = AttachmentError.LARGE_ATTACHMENT_SIZE_EXCEEDED
            return false
        }
        // Uploads typed as a big file or as a storage-app file skip the normal total and go
        // straight to the large checks.
        val attachType = attachment.uploadInfo?.attachType
        if (!attachment.isLarge &&
            attachType != AttachmentType.TYPE_BIG_FILE.value &&
            attachType != AttachmentType.TYPE_MYBOX.value &&
            attachType != AttachmentType.TYPE_BIG_FILE_MYBOX_UPLAOD.value
        ) {
            if (isDuplicatedSaved) {
                _attachmentFiles.update { it.toMutableStateList().apply { add(attachment) } }
                return true
            }
            // With a normal total of 9 MiB, a 2 MiB plain file would make 11 MiB, so it becomes
            // large below, while a 1 MiB file is counted and added. Uploads typed TYPE_NORMAL and
            // saved images are always added and counted.
            if (attachType == AttachmentType.TYPE_NORMAL.value ||
                attachment.isSaved ||
                normalAttachmentSize + abs(attachment.fileSize) <= MAX_NORMAL_ATTACHMENT_SIZE
            ) {
                normalAttachmentSize += abs(attachment.fileSize)
                _attachmentFiles.update { it.toMutableStateList().apply { add(attachment) } }
                return true
            }
            // An inline image cannot become a large entry, so it is refused instead.
            if (attachment.isInline) {
                _attachmentError.value = AttachmentError.NORMAL_ATTACHMENT_SIZE_EXCEEDED
                return false
            }
            // Too large for a normal attachment, so it is sent as a large one
            attachment.isLarge = true
        }
        // The size check uses abs(), so a negative estimated size is measured by its magnitude.
        // Below 2 GiB, the entry is added only when fewer than ten large entries are already in
        // the list.
        if (abs(attachment.fileSize) >= MAX_LARGE_ATTACHMENT_SIZE) {
            _attachmentError.value = AttachmentError.LARGE_ATTACHMENT_SIZE_EXCEEDED
        } else {
            if (largeAttachmentCount < MAX_LARGE_ATTACHMENT_COUNT) {
                largeAttachmentSize += abs(attachment.fileSize)
                largeAttachmentCount++
                _attachmentFiles.update { it.toMutableStateList().apply { add(attachment) } }
                return true
            }
            _attachmentError.value = AttachmentError.LARGE_ATTACHMENT_COUNT_EXCEEDED
        }
        return false
    }

    /**
     * It rebuilds the list without the entry. A large entry lowers the large count and size, and a
     * normal entry lowers the normal total unless another entry shares its path. An unknown id
     * changes no total and publishes an equal copy of the list.
     */
    fun removeAttachment(id: Long) {
        val list = ArrayList<Attachment>()
        attachmentLoop@ for (attachment in _attachmentFiles.value) {
            if (attachment.id != id) {
                list.add(attachment)
                continue
            }
            val attachType = attachment.uploadInfo?.attachType
            if (attachment.isLarge ||
                attachType == AttachmentType.TYPE_BIG_FILE.value ||
                attachType == AttachmentType.TYPE_MYBOX.value ||
                attachType == AttachmentType.TYPE_BIG_FILE_MYBOX_UPLAOD.value
            ) {
                largeAttachmentCount--
                largeAttachmentSize -= abs(attachment.fileSize)
                continue
            }
            for (other in _attachmentFiles.value) {
                if (other.id != id && other.path == attachment.path && other.path != null) {
                    continue@attachmentLoop
                }
            }
            normalAttachmentSize -= abs(attachment.fileSize)
        }
        _attachmentFiles.value = list
    }
    // endregion

    // region Send
    fun saveWriteInfo(context: Context): Boolean {
        val toList = toEmailAddressList(recipients.value)
        if (toList == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        val ccList = toEmailAddressList(referenceRecipients.value)
        if (ccList == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        val bccList = toEmailAddressList(hiddenReferenceRecipients.value)
        if (bccList == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        val attachments = ArrayList<SendAttachment>()
        for (attachment in _attachmentFiles.value) {
            if (!attachment.isLarge) {
                val myBoxInfo = attachment.myBoxInfo
                if (myBoxInfo != null) {
                    val myBoxAttachment = MyBoxAttachment()
                    myBoxAttachment.attachType = AttachmentType.TYPE_MYBOX_NORMAL
                    myBoxAttachment.uri = attachment.path
                    myBoxAttachment.idcNo = myBoxInfo.idcNo
                    myBoxAttachment.originalFileSize = abs(attachment.fileSize)
                    myBoxAttachment.contentType = attachment.contentType
                    myBoxAttachment.fileSize = abs(attachment.fileSize)
                    myBoxAttachment.ownerId = myBoxInfo.ownerId
                    myBoxAttachment.userIdx = myBoxInfo.userIdx
                    myBoxAttachment.resourceKey = attachment.resourceKey
                    myBoxAttachment.fileName = attachment.fileName
                    myBoxAttachment.ownerIdx = myBoxInfo.ownerIdx
                    myBoxAttachment.shareNo = myBoxInfo.shareNo
                    myBoxAttachment.thumbUrl = myBoxInfo.thumbUrl
                    myBoxAttachment.subPath = myBoxInfo.subPath
                    myBoxAttachment.contentId = attachment.contentId
                    attachments.add(myBoxAttachment)
                    continue
                }
                val sendAttachment: SendAttachment = NormalAttachment()
                if (attachment.isInline) {
                    sendAttachment.attachType =
                        if (attachment.isSaved) AttachmentType.TYPE_SAVED_INLINE_IMAGE else AttachmentType.TYPE_INLINE_IMAGE
                } else {
                    sendAttachment.attachType =
                        if (attachment.isCopy) AttachmentType.TYPE_NORMAL_COPY else AttachmentType.TYPE_NORMAL
                }
                sendAttachment.fileSize = abs(attachment.fileSize)
                sendAttachment.contentType = attachment.contentType
                sendAttachment.fileName = attachment.fileName
                sendAttachment.uri = attachment.sourceUri
                sendAttachment.contentId = attachment.contentId
                attachments.add(sendAttachment)
            }
        }
        // The time is in seconds since the epoch.
        val time = Date().time / 1000
        // A blank title is stored as empty. Unlike sendMail, no attachment name is used.
        val title = if (writeTitle.trim().isEmpty()) "" else writeTitle
        viewModelScope.launch {
            // The job replaces saveMailJob each time, and waitAndFinish joins whichever job is
            // stored at that moment.
            saveMailJob = launch(Dispatchers.IO) {
                SaveWriteInfoJob(this@WriteViewModel, title, toList, ccList, bccList, time, attachments.map { it.toAttachmentModel() }, context).run()
            }
        }
        return true
    }

    /**
     * The stored form of an attachment being sent or saved, as PendingJobWorker reads it back.
     */
    private fun SendAttachment.toAttachmentModel() = AttachmentModel(
        attachmentType = attachType,
        contentType = contentType,
        contentSize = fileSize,
        fileUri = uri,
        fileName = fileName,
        expirationDate = expireTime,
        bigFileFid = bigFileKey,
    )

    /**
     * It works like saveWriteInfo, but large entries are sent too. Storage-app files become
     * TYPE_MYBOX or TYPE_MYBOX_NORMAL depending on isLarge. Uploads become TYPE_BIG_FILE when a
     * big-file key is set, or TYPE_NORMAL otherwise, and carry the key and the expiry. Large local
     * files become big-file copies or big files. Entries flagged isOnlyRequestEditor are left out.
     */
    fun sendMail(context: Context): Boolean {
        val toList = toEmailAddressList(recipients.value)
        if (toList == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        val ccList = toEmailAddressList(referenceRecipients.value)
        if (ccList == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        val bccList = toEmailAddressList(hiddenReferenceRecipients.value)
        if (bccList == null) {
            _sendError.value = RecipientError.GROUP_CONTACTS_ERROR
            return false
        }
        val attachments = ArrayList<SendAttachment>()
        for (attachment in _attachmentFiles.value) {
            val myBoxInfo = attachment.myBoxInfo
            if (myBoxInfo != null) {
                val myBoxAttachment = MyBoxAttachment()
                myBoxAttachment.attachType =
                    if (attachment.isLarge) AttachmentType.TYPE_MYBOX else AttachmentType.TYPE_MYBOX_NORMAL
                myBoxAttachment.uri = attachment.path
                myBoxAttachment.idcNo = myBoxInfo.idcNo
                myBoxAttachment.originalFileSize = abs(attachment.fileSize)
                myBoxAttachment.contentType = attachment.contentType
                myBoxAttachment.fileSize = abs(attachment.fileSize)
                myBoxAttachment.ownerId = myBoxInfo.ownerId
                myBoxAttachment.userIdx = myBoxInfo.userIdx
                myBoxAttachment.resourceKey = attachment.resourceKey
                myBoxAttachment.fileName = attachment.fileName
                myBoxAttachment.ownerIdx = myBoxInfo.ownerIdx
                myBoxAttachment.shareNo = myBoxInfo.shareNo
                myBoxAttachment.thumbUrl = myBoxInfo.thumbUrl
                myBoxAttachment.subPath = myBoxInfo.subPath
                myBoxAttachment.contentId = attachment.contentId
                attachments.add(myBoxAttachment)
                continue
            }
            if (!attachment.isOnlyRequestEditor) {
                val sendAttachment: SendAttachment = NormalAttachment()
                // The inline check comes first, so an inline image is never sent as an upload or a
                // big file.
                if (attachment.isInline) {
                    sendAttachment.attachType =
                        if (attachment.isSaved) AttachmentType.TYPE_SAVED_INLINE_IMAGE else AttachmentType.TYPE_INLINE_IMAGE
                } else if (attachment.uploadInfo != null) {
                    if (!attachment.uploadInfo!!.bigFileKey.isNullOrEmpty()) {
                        sendAttachment.attachType = AttachmentType.TYPE_BIG_FILE
                    } else {
                        sendAttachment.attachType = AttachmentType.TYPE_NORMAL
                    }
                    sendAttachment.bigFileKey = attachment.uploadInfo!!.bigFileKey
                    // A missing expiry is sent as 0.
                    sendAttachment.expireTime = attachment.uploadInfo!!.expireTime ?: 0L
                } else if (attachment.isLarge) {
                    sendAttachment.attachType =
                        if (attachment.isCopy) AttachmentType.TYPE_BIG_FILE_COPY else AttachmentType.TYPE_BIG_FILE
                } else {
                    sendAttachment.attachType =
                        if (attachment.isCopy) AttachmentType.TYPE_NORMAL_COPY else AttachmentType.TYPE_NORMAL
                }
                sendAttachment.fileSize = abs(attachment.fileSize)
                sendAttachment.contentType = attachment.contentType
                sendAttachment.fileName = attachment.fileName
                sendAttachment.uri = attachment.sourceUri
                sendAttachment.contentId = attachment.contentId
                attachments.add(sendAttachment)
            }
        }
        // Without a title, the first attachment's name is used
        val title = if (writeTitle.trim().isEmpty()) {
            // The name comes from the mapped list, so it can be a storage-app file's name. With no
            // attachments the title stays empty.
            attachments.firstOrNull()?.fileName ?: ""
        } else {
            writeTitle
        }
        // The time is in seconds since the epoch, like in saveWriteInfo.
        val time = Date().time / 1000
        viewModelScope.launch {
            saveMailJob = launch(Dispatchers.IO) {
                SaveWriteInfoJob(this@WriteViewModel, title, toList, ccList, bccList, time, attachments.map { it.toAttachmentModel() }, context, send = true).run()
            }
        }
        return true
    }

    /**
     * Sends after 1300 ms. When there is nothing to pop back to and the activity is not to be
     * kept, it finishes once the save job ends. A send that fails stays on the screen and calls
     * onNotSent, so the caller can take the send button again.
     */
    fun waitAndSendMail(context: Context, navController: NavController, keepActivity: Boolean, activity: Activity?, onNotSent: () -> Unit = {}) {
        viewModelScope.launch {
            delay(1300)
            // A group failure is reported through sendError and calls onNotSent. After a send, the
            // back stack is popped, and only when nothing was popped and keepActivity is false
            // does the activity wait for the job and then finish.
            if (!sendMail(context)) return@launch onNotSent()
            if (!navController.popBackStack() && !keepActivity) {
                if (activity != null) {
                    waitAndFinish(activity)
                }
            }
        }
    }

    /**
     * It finishes at once when no save job was ever started. Otherwise it raises waitingForSave
     * and finishes when the job ends, whether the job succeeded or failed, as long as
     * viewModelScope is still active.
     */
    fun waitAndFinish(activity: Activity) {
        // The field is copied to a local so the null check still holds if a new save replaces the
        // field during the call.
        val saveMailJob = saveMailJob
        if (saveMailJob != null) {
            _waitingForSave.value = true
            viewModelScope.launch {
                saveMailJob.join()
                activity.finish()
            }
            return
        }
        activity.finish()
    }
    // endregion

    internal data class AutoCompleteData(
        val word: String,
        val needToUpdateEndPointTask: Boolean,
        val onUpdateTextField: () -> Unit,
        val onUpdateSenderInputMode: () -> Unit
    )
}
