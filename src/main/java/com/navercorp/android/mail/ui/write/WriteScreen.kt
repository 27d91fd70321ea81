/*
 * Builds the write screen from view-model flows, collected as state, plus local state for each
 * text field and dialog flag. The editor's answers arrive asynchronously. EditorWebView registers
 * script bridges that feed body text, HTML, full text, content changes and caret style back into
 * WriteViewModel, and the screen waits on the matching done flags. Back asks for the full text,
 * suspends until doneLoadFullText is true, saves if there are unsaved changes, then leaves.
 * Translation runs in this order: a flag is set, loadBodyText is called, an effect reacts to
 * doneLoadBodyText by opening the language picker, and a non-empty result opens a confirm dialog
 * that inserts the text. The history modes of ComposeDisplayMode decide which recipient rows and
 * which recent list are shown.
 */
package com.navercorp.android.mail.ui.write

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.FocusAwareWebView
import com.navercorp.android.mail.ui.common.SelectLanguagePickerDialog
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.translate.Language
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.ui.write.viewmodel.applyEditorContentContinuation
import editor.js.ContentChangedJsInterface
import editor.js.EditorGetBodyHtmlBridge
import editor.js.EditorGetBodyTextBridge
import editor.js.EditorGetFullBridge
import editor.js.TextStyleBridge
import mail.task.MailContact
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The write screen that MailNavContent shows: a bar with back and send, the to / cc / bcc rows
 * (cc and bcc while the rows are opened), the title, the attachment area, the html editor and the
 * bottom tool menu. Everything is read from and written to [writeViewModel]; back goes to
 * [onBackPressed], which saves and leaves.
 */
@Composable
fun WriteScreen(
    modifier: Modifier,
    writeViewModel: WriteViewModel,
    translateViewModel: TranslateViewModel,
    settingsViewModel: SettingsViewModel,
    toastViewModel: ToastViewModel,
    onBackPressed: () -> Unit,
    onSendWrite: () -> Unit,
    isFinishAfterSave: Boolean,
) {
    // Each collect pauses while the lifecycle is below STARTED, so values seen after a return to
    // the foreground may jump past intermediate emissions.
    val senderInputMode by writeViewModel.senderInputMode.collectAsStateWithLifecycle()
    val recipients by writeViewModel.recipients.collectAsStateWithLifecycle()
    val referenceRecipients by writeViewModel.referenceRecipients.collectAsStateWithLifecycle()
    val hiddenReferenceRecipients by writeViewModel.hiddenReferenceRecipients.collectAsStateWithLifecycle()
    val attachFiles by writeViewModel.attachFileUIState.collectAsStateWithLifecycle()
    val initializing by writeViewModel.initializing.collectAsStateWithLifecycle()
    val recentContacts by writeViewModel.resultRecent.collectAsStateWithLifecycle()

    // The typed text of each recipient row is kept here, not in the view model. RecipientRow
    // resets a field to an empty TextFieldValue after a submit, and all three holders are passed
    // to onClickRecent when the history mode changes.
    val toRecipientState = remember { mutableStateOf(TextFieldValue()) }
    val ccRecipientState = remember { mutableStateOf(TextFieldValue()) }
    val bccRecipientState = remember { mutableStateOf(TextFieldValue()) }
    // The title is taken over from the loaded mail once initialization ends.
    val titleState = remember(initializing) { mutableStateOf(TextFieldValue(writeViewModel.writeTitle)) }
    // These are plain remember values, not saved ones, so a configuration change closes both font
    // menus. Only EditorToolMenu's callbacks change them.
    val isFontSizeMenuShown = remember { mutableStateOf(false) }
    val isFontColorMenuShown = remember { mutableStateOf(false) }
    // Translating what is written: the editor's text is asked for, its language found, the
    // languages picked, and the translation inserted above or below it.
    val isTranslateAsked = remember { mutableStateOf(false) }
    // Attaching: the attach control opens EditorAttachmentDialog, whose rows launch the pickers.
    val isAttachmentDialogShown = remember { mutableStateOf(false) }
    // The camera dialog type starts at FILE_ATTACHMENT whenever the screen enters composition. The
    // dialog changes it through onCameraDialogTypeChanged.
    val cameraDialogType = remember { mutableStateOf(AttachmentType.FILE_ATTACHMENT) }
    val isLanguagePickerShown = remember { mutableStateOf(false) }
    val doneLoadBodyText by writeViewModel.doneLoadBodyText.collectAsStateWithLifecycle()
    val pickerUiState by translateViewModel.pickerUiState.collectAsStateWithLifecycle()
    val writeTranslateResult by translateViewModel.writeTranslateResult.collectAsStateWithLifecycle()
    // The effect is keyed on doneLoadBodyText, so it runs whenever that flag changes. The
    // isTranslateAsked check keeps a body load that this screen's translate tap did not start from
    // opening the picker.
    LaunchedEffect(doneLoadBodyText) {
        if (doneLoadBodyText && isTranslateAsked.value) {
            // The flag is cleared before the work, so a later change of doneLoadBodyText without a
            // new tap does nothing.
            isTranslateAsked.value = false
            val bodyText = writeViewModel.bodyText.value
            translateViewModel.findFromLang(bodyText)
            translateViewModel.updateTranslateLangForWrite(bodyText)
            // A blank body, for example only spaces or newlines, opens no picker, although both
            // translate calls above have already run with it.
            isLanguagePickerShown.value = bodyText.isNotBlank()
        }
    }

    // The extra rows are open in every mode except the two NORMAL ones. For example,
    // SHOW_MORE_HISTORY_ON_REFERER gives true and NORMAL_HISTORY_ON_SENDER gives false.
    val isShowMore = senderInputMode != ComposeDisplayMode.NORMAL &&
        senderInputMode != ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER
    val showRecent: (ComposeDisplayMode) -> Unit = { mode ->
        onClickRecent(writeViewModel, toRecipientState, ccRecipientState, bccRecipientState, mode)
    }

    // The recent addresses are fetched each time a history mode opens.
    LaunchedEffect(senderInputMode) {
        // The effect is keyed on the mode itself, so moving from one history mode to another
        // fetches the list again. Recompositions within one mode do not.
        if (senderInputMode.hasHistory()) writeViewModel.requestRecentList()
    }

    // Leaving keeps what was written as a draft (the save MailNavContent waits for before it
    // finishes), the editor's text asked for first to compare the body; the send goes on only
    // when the recipients pass the send rules, and once it has, the screen closes with the send
    // (Back neither keeps the sent mail as a draft nor leaves a second screen).
    val context = LocalContext.current
    // The scope is tied to this composition, so if the screen leaves composition before the full
    // text arrives, the back coroutine is cancelled and neither the save nor onBackPressed runs.
    val scope = rememberCoroutineScope()
    // isSending is set only by onSend and is never reset here. Once it is true, both the bar's
    // back icon and system back return at once.
    var isSending by remember { mutableStateOf(false) }
    val onBack: () -> Unit = back@{
        if (isSending) return@back
        // The editor's reply comes back through the EditorGetFullBridge registered in
        // EditorWebView, which calls updateFullText.
        writeViewModel.loadFullText(true)
        scope.launch {
            // The coroutine suspends until doneLoadFullText emits true. If it never does, this
            // path never leaves the screen.
            writeViewModel.doneLoadFullText.first { it }
            // The save runs only when there are unsaved changes. onBackPressed is called in both
            // cases, after the save call has returned.
            if (writeViewModel.hasUnsavedChanges()) writeViewModel.saveWriteInfo(context)
            onBackPressed()
        }
    }
    // When validation refuses, isSending stays false and onSendWrite is not called, so Back still
    // saves and leaves as usual.
    val onSend = { if (writeViewModel.validateRecipients()) { isSending = true; onSendWrite() } }

    // System back goes through the same onBack as the bar's back icon, so it shares the isSending
    // guard and the save-before-leave order.
    BackHandler(onBack = onBack)

    // The attach dialog's camera rows: the camera writes into a new media entry (kept here, as
    // the capture reports only success), which is then attached as a picked file is.
    var captureUri by remember { mutableStateOf<Uri?>(null) }
    // Both launchers share this callback. It lifts the password-lock pause whatever the result,
    // and it attaches captureUri only when the capture reports true and a URI is set.
    val onCaptured: (Boolean) -> Unit = { isCaptured ->
        settingsViewModel.setPasswordLockPaused(false)
        captureUri?.takeIf { isCaptured }?.let { uri ->
            writeViewModel.addAttachment(context, uri, isAdd2EditorFile = false, isOnlyRequestEditor = false) { toastViewModel.showToast(it) }
        }
    }
    // The TakePicture and CaptureVideo contracts each report only a Boolean success, which is why
    // the target URI is kept in captureUri.
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture(), onCaptured)
    val captureVideoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo(), onCaptured)
    // true picks the picture launcher and false the video launcher. When createMediaUri returns
    // null, nothing is launched and no toast is shown.
    val launchCapture: (Boolean) -> Unit = { isImage ->
        createMediaUri(context, isImage)?.let { uri ->
            captureUri = uri
            // captureUri is already set when launch throws, for example when no app can handle the
            // capture intent. The failure is reported only by the cameraFailed toast.
            try {
                (if (isImage) takePictureLauncher else captureVideoLauncher).launch(uri)
            } catch (e: Exception) {
                toastViewModel.showToast(context.getString(R.string.cameraFailed))
            }
        }
    }

    // A message from setting the screen up (a shared file that can't be opened) shows as a toast.
    val initiateErrorMessage by writeViewModel.initiateErrorMessage.collectAsStateWithLifecycle()
    // Clearing after the toast makes the message empty again, so the same text can trigger the
    // effect the next time it arrives.
    LaunchedEffect(initiateErrorMessage) {
        if (initiateErrorMessage.isNotEmpty()) {
            toastViewModel.showToast(initiateErrorMessage)
            writeViewModel.clearInitiateErrorMessage()
        }
    }

    // A refused send (no recipient, an invalid one) tells why; confirming clears the error.
    val sendError by writeViewModel.sendError.collectAsStateWithLifecycle()
    // The dialog shows while sendError is non-null. A detailResId of 0 means no detail text, and
    // both dismissing and confirming clear the error, which removes the dialog.
    sendError?.let { error ->
        BottomMenuDialog(
            title = stringResource(error.titleResId),
            moreContent = if (error.detailResId != 0) stringResource(error.detailResId) else "",
            cancelTitle = -1,
            onDismissRequest = writeViewModel::clearSendError,
            onChecked = { writeViewModel.clearSendError() },
        )
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(CustomThemeAccessor.colors.background),
    ) {
        // The top bar is a 56dp row. Each 40dp icon has 8dp inner padding, so the drawn glyph is
        // 24dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = stringResource(id = R.string.back),
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .noRippleClickable(role = Role.Button) { onBack() },
                colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
            )
            // The weighted spacer pushes the attach, translate and send icons to the end of the
            // bar.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ic_write_attach),
                contentDescription = stringResource(id = R.string.attachment),
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .noRippleClickable(role = Role.Button) { isAttachmentDialogShown.value = true },
            )
            Image(
                painter = painterResource(id = R.drawable.translate_icon),
                contentDescription = stringResource(id = R.string.mail_do_translation),
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .noRippleClickable(role = Role.Button) {
                        // The flag must be set before loadBodyText, so that the LaunchedEffect
                        // above finds it true when doneLoadBodyText changes.
                        isTranslateAsked.value = true
                        writeViewModel.loadBodyText()
                    },
                colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
            )
            Image(
                painter = painterResource(id = R.drawable.ic_send_mail),
                contentDescription = stringResource(id = R.string.send),
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .noRippleClickable(role = Role.Button) { onSend() },
                colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
            )
        }

        // Only the to row receives isChecked, meaning whether cc and bcc are open; the other two
        // rows pass null.
        RecipientRow(
            writeViewModel = writeViewModel,
            topperType = SenderLabel.RecipientType.INSTANCE,
            isChecked = isShowMore,
            senderInputMode = senderInputMode,
            contacts = recipients,
            fieldState = toRecipientState,
            onKeyDelete = writeViewModel::removeLastRecipient,
            onClickRecent = { visible ->
                showRecent(
                    when {
                        // Closing the list returns to the plain mode of the current layout.
                        // Opening picks that layout's SENDER history mode; for example, visible
                        // with cc open gives SHOW_MORE_HISTORY_ON_SENDER.
                        !visible -> if (isShowMore) ComposeDisplayMode.SHOW_MORE else ComposeDisplayMode.NORMAL
                        isShowMore -> ComposeDisplayMode.SHOW_MORE_HISTORY_ON_SENDER
                        else -> ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER
                    }
                )
            },
            onSizeChanged = writeViewModel::setSenderInputMainHeight,
        )
        // The cc and bcc rows are composed only while isShowMore is true. Their text fields keep
        // their remembered values while hidden, because those holders are remembered above.
        if (isShowMore) {
            RecipientRow(
                writeViewModel = writeViewModel,
                topperType = SenderLabel.RefererType.INSTANCE,
                isChecked = null,
                senderInputMode = senderInputMode,
                contacts = referenceRecipients,
                fieldState = ccRecipientState,
                onKeyDelete = writeViewModel::removeLastReferenceRecipient,
                onClickRecent = { visible ->
                    showRecent(if (visible) ComposeDisplayMode.SHOW_MORE_HISTORY_ON_REFERER else ComposeDisplayMode.SHOW_MORE)
                },
                onSizeChanged = writeViewModel::setSenderInputRefererHeight,
            )
            RecipientRow(
                writeViewModel = writeViewModel,
                topperType = SenderLabel.HiddenRefererType.INSTANCE,
                isChecked = null,
                senderInputMode = senderInputMode,
                contacts = hiddenReferenceRecipients,
                fieldState = bccRecipientState,
                onKeyDelete = writeViewModel::removeLastHiddenReferenceRecipient,
                onClickRecent = { visible ->
                    showRecent(if (visible) ComposeDisplayMode.SHOW_MORE_HISTORY_ON_HIDDEN_REFERER else ComposeDisplayMode.SHOW_MORE)
                },
                onSizeChanged = writeViewModel::setSenderInputHiddenRefererHeight,
            )
        }

        // The recent list shows in any history mode, below all open rows. Both its action and its
        // clear callback close it by returning to the non-history mode.
        if (senderInputMode.hasHistory()) {
            val closeRecent = { showRecent(if (isShowMore) ComposeDisplayMode.SHOW_MORE else ComposeDisplayMode.NORMAL) }
            // Only the address and the mode of a picked entry are used; the name and the account
            // id are dropped.
            recipientList(
                modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp),
                recipients = recentContacts.orEmpty(),
                historyVisibilityMode = senderInputMode,
                onRecipientsAction = closeRecent,
                onRecipientSelected = { _, email, _, mode -> addRecentRecipient(writeViewModel, email, mode) },
                onRecipientRemoved = writeViewModel::deleteRecentItem,
                onRecipientsClear = closeRecent,
            )
            HorizontalDivider(color = CustomThemeAccessor.colors.divider)
        }

        // Each edit updates both titleState and updateTitle. titleState itself is re-created from
        // writeTitle whenever initializing changes.
        BasicTextField(
            value = titleState.value,
            onValueChange = {
                titleState.value = it
                writeViewModel.updateTitle(it.text)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .onSizeChanged { writeViewModel.setTitleBoxHeight(it.height) },
            textStyle = CustomThemeAccessor.typography.body3.copy(color = CustomThemeAccessor.colors.textPrimary),
            singleLine = true,
        )
        // A divider separates the title from the attachments and the editor.
        HorizontalDivider(color = CustomThemeAccessor.colors.divider)

        // With no files, the attachment area is not composed at all. Anything it remembers is
        // dropped when the last file is removed.
        if (attachFiles.isNotEmpty()) {
            EditorAttachmentArea(
                modifier = Modifier.padding(horizontal = 16.dp),
                attachmentFiles = attachFiles,
                onExpandedChange = writeViewModel::setSenderAttachmentBoxHeight,
            )
        }

        // weight(1f) gives the editor all the height left after the bar, the rows, the title and
        // the attachments, and the tool menu sits below it.
        EditorWebView(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            writeViewModel = writeViewModel,
        )

        // The tool menu is disabled while initializing. The font-style callback ignores its
        // arguments here.
        EditorToolMenu(
            modifier = Modifier.fillMaxWidth(),
            writeViewModel = writeViewModel,
            isDisabled = initializing,
            isFontSizeMenuShown = isFontSizeMenuShown.value,
            isFontColorMenuShown = isFontColorMenuShown.value,
            onChangeMenuFontSize = { isFontSizeMenuShown.value = it },
            onChangeMenuFontColor = { isFontColorMenuShown.value = it },
            onClickFontStyle = { _, _, _ -> },
        )
    }

    // The dialogs are composed after the Column, so they draw over the screen. The camera rows
    // call launchCapture with true for a picture and false for a video.
    if (isAttachmentDialogShown.value) {
        EditorAttachmentDialog(
            writeViewModel = writeViewModel,
            toastViewModel = toastViewModel,
            settingsViewModel = settingsViewModel,
            cameraDialogType = cameraDialogType.value,
            onInstallMyBox = {},
            onDismissRequest = { isAttachmentDialogShown.value = false },
            onCameraDialogTypeChanged = { cameraDialogType.value = it },
            onLaunchCamera = { launchCapture(true) },
            onLaunchVideo = { launchCapture(false) },
        )
    }
    // Changing the from-language resets the to-language through updateWriteTranslateSelectToInit.
    // Confirming translates initiatedBodyText rather than reading the editor again.
    if (isLanguagePickerShown.value) {
        SelectLanguagePickerDialog(
            uiState = pickerUiState,
            onDismiss = { isLanguagePickerShown.value = false },
            onChangeFrom = {
                translateViewModel.updateWriteTranslateSelectFrom(Language.fromDisplayName(it))
                translateViewModel.updateWriteTranslateSelectToInit()
            },
            onChangeTo = { translateViewModel.updateWriteTranslateSelectTo(Language.fromDisplayName(it)) },
            onClickDialog = { confirmed ->
                isLanguagePickerShown.value = false
                if (confirmed) translateViewModel.translateText(translateViewModel.initiatedBodyText.value)
            },
        )
    }
    // The confirm dialog shows while the translation result is non-empty. isBefore chooses whether
    // the text goes above or below the body, and both dismiss and confirm clear the result, which
    // hides the dialog.
    if (writeTranslateResult.isNotEmpty()) {
        TranslateConfirmDialog(
            onDismiss = translateViewModel::clearWriteTranslateResult,
            onConfirm = { isBefore ->
                writeViewModel.addTranslateTextToEditor(writeTranslateResult, isBefore)
                translateViewModel.clearWriteTranslateResult()
            },
        )
    }
}

/**
 * A recent address picked in a history mode becomes a recipient of the row that mode opened the
 * list for, by its address (validated like a typed one; the tokenizer splits a name on spaces).
 */
private fun addRecentRecipient(writeViewModel: WriteViewModel, address: String, mode: ComposeDisplayMode) {
    // Only the four history modes add a recipient. Any other mode, for example NORMAL or
    // SHOW_MORE, ignores the pick.
    when (mode) {
        ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER, ComposeDisplayMode.SHOW_MORE_HISTORY_ON_SENDER -> writeViewModel.updateTo(address)
        ComposeDisplayMode.SHOW_MORE_HISTORY_ON_REFERER -> writeViewModel.updateCC(address)
        ComposeDisplayMode.SHOW_MORE_HISTORY_ON_HIDDEN_REFERER -> writeViewModel.updateBCC(address)
        else -> Unit
    }
}

/**
 * One recipient row. Typed text goes to the auto-complete; a submitted word becomes a recipient
 * of the row, checked as a recent pick is, and clears the field.
 */
@Composable
private fun RecipientRow(
    writeViewModel: WriteViewModel,
    topperType: SenderLabel,
    isChecked: Boolean?,
    senderInputMode: ComposeDisplayMode,
    contacts: List<MailContact>,
    fieldState: MutableState<TextFieldValue>,
    onKeyDelete: () -> Unit,
    onClickRecent: (Boolean) -> Unit,
    onSizeChanged: (Int) -> Unit,
) {
    // The second value reported by onSizeChangedEditorTopper is dropped; only the height reaches
    // the setter given for this row.
    EditorTopEndPointComponent(
        topperType = topperType,
        isChecked = isChecked,
        senderInputMode = senderInputMode,
        completeEndPointList = contacts,
        editorValue = fieldState.value,
        modifier = Modifier.padding(start = 16.dp),
        onSizeChangedEditorTopper = { height, _ -> onSizeChanged(height) },
        onKeyDelete = onKeyDelete,
        onToggle = { open ->
            writeViewModel.setSenderInputMode(if (open) ComposeDisplayMode.SHOW_MORE else ComposeDisplayMode.NORMAL)
        },
        onClickRecent = onClickRecent,
        onChange = { value, isSubmit, text ->
            fieldState.value = value
            if (isSubmit) {
                // topperType picks the list: RefererType goes to cc, HiddenRefererType goes to
                // bcc, and any other label, including RecipientType, goes to to.
                when (topperType) {
                    SenderLabel.RefererType.INSTANCE -> writeViewModel.updateCC(text)
                    SenderLabel.HiddenRefererType.INSTANCE -> writeViewModel.updateBCC(text)
                    else -> writeViewModel.updateTo(text)
                }
                // The field is cleared after a submit, replacing the value assigned just above, so
                // the submitted word does not stay in the field.
                fieldState.value = TextFieldValue()
            } else {
                // Every change that is not a submit requests auto-complete for the field's whole
                // text.
                writeViewModel.requestAutoComplete(value.text, false)
            }
        },
    )
    // Each recipient row ends with its own divider.
    HorizontalDivider(color = CustomThemeAccessor.colors.divider)
}

/**
 * The html editor: the empty editor page with the editor's script bridges, handed to the view
 * model as its web view.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
private fun EditorWebView(
    modifier: Modifier,
    writeViewModel: WriteViewModel,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val isPageReady by writeViewModel.onPageFinishedSignal.collectAsStateWithLifecycle()
    // The theme the app shows: its own dark-mode setting decides, as MainActivity resolves it for NMailTheme.
    val activity = LocalActivity.current as MainActivity
    // The dark-mode setting is collected here, but the effect below is keyed only on isPageReady.
    // A later change of the setting therefore does not apply the template again.
    val darkModeSetting by activity.settingsViewModel.getDarkModeSetting().collectAsStateWithLifecycle()
    val isDarkTheme = activity.model.resolveDarkMode(isSystemInDarkTheme(), darkModeSetting)
    // Once the page has loaded and the writer is set up, the template fills the editor (the
    // original body of a reply / forward / draft, and the colours).
    LaunchedEffect(isPageReady) {
        // The effect runs each time isPageReady becomes true and hands over this effect's scope,
        // so work launched in it is cancelled if the signal changes or the editor leaves
        // composition.
        if (isPageReady) applyEditorContentContinuation(this, isDarkTheme, writeViewModel, context)
    }
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            FocusAwareWebView(viewContext).apply {
                // JavaScript has to be enabled for the editor script to run and to call the
                // bridges registered below.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Each bridge is registered under its KEY before loadDataWithBaseURL, because
                // addJavascriptInterface takes effect only for pages loaded after the call.
                addJavascriptInterface(EditorGetBodyTextBridge(writeViewModel::updateBodyText), EditorGetBodyTextBridge.KEY)
                addJavascriptInterface(EditorGetBodyHtmlBridge { writeViewModel.updateBodyHtml(context, it) }, EditorGetBodyHtmlBridge.KEY)
                addJavascriptInterface(EditorGetFullBridge(writeViewModel::updateFullText), EditorGetFullBridge.KEY)
                addJavascriptInterface(ContentChangedJsInterface(writeViewModel::notifyContentChanged), ContentChangedJsInterface.KEY)
                // The caret's font size and style set are always forwarded. A null colour skips
                // setEditorFontColor, so the last colour the view model held stays.
                addJavascriptInterface(
                    TextStyleBridge(density) { fontSize, styles, color ->
                        writeViewModel.setEditorFontSize(fontSize)
                        writeViewModel.updateEditorStyle(styles)
                        color?.let(writeViewModel::setEditorFontColor)
                    },
                    TextStyleBridge.KEY,
                )
                // Page completion only notifies the view model. The LaunchedEffect above waits on
                // onPageFinishedSignal to apply the content.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        writeViewModel.onPageFinished()
                    }
                }
                // The view is handed over twice, through setWebView and webViewInstance. onRelease
                // clears only the setWebView one.
                writeViewModel.setWebView(this)
                writeViewModel.webViewInstance = this
                // With the base URL inside the app's assets, relative script and style paths in
                // the editor HTML resolve there. The null history URL keeps no back entry.
                loadDataWithBaseURL(
                    "file:///android_asset/js/inapp-editor-master/script/",
                    writeViewModel.getEditorHtml(viewContext),
                    "text/html",
                    "utf-8",
                    null,
                )
            }
        },
        onRelease = { writeViewModel.setWebView(null) },
    )
}
