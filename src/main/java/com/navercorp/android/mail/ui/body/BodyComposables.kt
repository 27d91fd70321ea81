/*
 * Draws the mail read screen. BodyContent owns the frame: it collects BodyViewModel's list size,
 * reading index, bottom menu and current mail, and drives a HorizontalPager whose page changes
 * PageChangeCollector turns into loads. It also keeps the bottom-menu sub-menu, the move sheet and
 * the spam dialog as local flags. Only the pager page equal to the reading index composes
 * bodyScreen, which draws one mail and its sheets and feeds the body WebView through BodyViewModel
 * and TranslateViewModel. Menu taps that need no dialog go to onBottomMenu, contact-sheet actions
 * to handleItemSelection, and attachment taps to openAttachment.
 */
package com.navercorp.android.mail.ui.body

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.nds.MailKeys.ListKey
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.Action2
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.body.viewmodel.ReadBodyTopperBannerImpersonation
import com.navercorp.android.mail.ui.body.viewmodel.ReadBodyTopperBannerScale
import com.navercorp.android.mail.ui.body.viewmodel.ReadBodyTopperBannerTranslate
import com.navercorp.android.mail.ui.body.viewmodel.ReadBodyTopperBannerTranslateDone
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.FolderSelectionList
import com.navercorp.android.mail.ui.common.isSelectableFolder
import com.navercorp.android.mail.ui.container.SpamReportDialog
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.util.MailWebViewClient
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import kotlinx.coroutines.launch
import mail.task.MailContact
import reader.script.ReaderPage
import attachment.model.AttachedFileModel

/**
 * The read screen that BodyContainer shows over the list while BodyViewModel.showBody is on: a
 * top bar (back, previous, next), a pager over the mail list that BodyViewModel holds, each page
 * with the header, recipients, attachments and the body WebView, and the bottom menu.
 */
object BodyComposables {

    /**
     * [folderSN] is what BodyContainer hands over: the destination's index. The pager starts on
     * the mail being read: the tapped one, or the one paged to before a write screen covered it.
     */
    @Composable
    fun BodyContent(
        modifier: Modifier,
        folderSN: Int,
        mainViewModel: MainViewModel,
        bodyViewModel: BodyViewModel,
        lnbViewModel: CategoryViewModel,
        translateViewModel: TranslateViewModel,
        toastViewModel: ToastViewModel,
        settingsViewModel: SettingsViewModel,
        onStartWrite: (ComposeType, Int, Int, String?) -> Unit,
        onFinish: () -> Unit,
        onUserMailRemove: (Int, List<MailID>) -> Unit,
        onMailMoreClick: (String, String, Int) -> Unit,
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        val coroutineScope = rememberCoroutineScope()
        val mailListSize by bodyViewModel.mailListSize.collectAsStateWithLifecycle()
        // Kept as a State, not delegated, so that PageChangeCollector and the pager's page lambda
        // read the current index when they run rather than a value captured at composition.
        val readingIndex = bodyViewModel.onReadingIndex.collectAsStateWithLifecycle()
        val bottomMenu by bodyViewModel.bottomMenu.collectAsStateWithLifecycle()
        val uiState by bodyViewModel.onReadyMailUiState.collectAsStateWithLifecycle()
        // A negative reading index starts the pager at page 0, so -1 gives 0. The page count is
        // read through the lambda, so it follows mailListSize as the list changes.
        val pagerState = rememberPagerState(initialPage = readingIndex.value.coerceAtLeast(0)) { mailListSize }
        // Remembered so that one logger instance is handed to PageChangeCollector across
        // recompositions.
        val bodyLogger = remember { BodyLogger(ListKey.EmptyList) }
        // Decides whether the bottom menu shows its labels.
        val isRead by bodyViewModel.onReadingMailReadStatus.collectAsStateWithLifecycle()
        // The sub-items of the group the bottom menu opened, the folder picker of Move, the spam report.
        var subMenu by remember { mutableStateOf<List<BottomMenuItemType>?>(null) }
        var showMoveSheet by remember { mutableStateOf(false) }
        var showSpamReport by remember { mutableStateOf(false) }
        // Rebuilt from the current uiState on each composition; unblock, move and spam report act
        // on this one-item list.
        val readingMail = listOf(MailID(mailSN = uiState.mailSN, folderSN = uiState.folderSN))
        // Move and spam blocking open sheets kept in this composable, and unblocking calls
        // MainViewModel directly and closes the read screen. Every other type goes to onBottomMenu
        // with the reading mail's numbers.
        val onMenuItem: (BottomMenuItemType) -> Unit = { type ->
            when (type) {
                BottomMenuItemType.Move, BottomMenuItemType.ContinueMove -> showMoveSheet = true
                BottomMenuItemType.SpamBlocking -> showSpamReport = true
                BottomMenuItemType.UnBlockSpam -> mainViewModel.unblockSpam(context, toastViewModel, readingMail, false, onFinish)
                else -> onBottomMenu(type, uiState.mailSN, uiState.folderSN, bodyViewModel, onStartWrite, onUserMailRemove, onFinish)
            }
        }

        // A swipe of one page loads that mail (PageChangeCollector checks it against the index).
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page on first collection and again on each change;
            // because the effect is keyed on pagerState, collection restarts only if the pager
            // state object changes.
            snapshotFlow { pagerState.currentPage }.collect(
                PageChangeCollector(context, view, bodyLogger, bodyViewModel, pagerState, translateViewModel, readingIndex)
            )
        }
        // System back closes the read screen the same way the back icon does.
        BackHandler { onFinish() }

        Column(modifier = modifier.fillMaxSize().background(CustomThemeAccessor.colors.background)) {
            Row(
                modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).noRippleClickable { onFinish() },
                )
                Spacer(Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.ic_arrow_up),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp).size(24.dp).noRippleClickable {
                        // Previous is ignored on the first page.
                        if (pagerState.currentPage > 0) {
                            // Scrolling suspends, so it runs in the remembered coroutine scope
                            // with the page current at tap time.
                            coroutineScope.launch { ScrollToPreviousPageCoroutine(context, view, pagerState, pagerState.currentPage) }
                        }
                    },
                )
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).noRippleClickable {
                        // Next needs a page after the current one: with 5 mails on page 4, 5 < 5
                        // fails and nothing happens.
                        if (pagerState.currentPage + 1 < mailListSize) {
                            coroutineScope.launch { ScrollToNextPageCoroutine(context, view, pagerState, pagerState.currentPage) }
                        }
                    },
                )
            }
            // Weight 1 gives the pager the height left between the top bar and the bottom menu.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
                // Only the mail being read has its content; the neighbours fill in as they become it.
                if (page == readingIndex.value) {
                    bodyScreen(mainViewModel, bodyViewModel, settingsViewModel, translateViewModel, toastViewModel, onStartWrite, onMailMoreClick)
                }
            }
            // visible is fixed to true, so the menu never hides on this screen.
            AnimatedBodyBottomMenu(
                visible = true,
                menuItemList = bottomMenu,
                showLabel = isRead,
                onMenuItemChange = { type, group ->
                    // A group (reply, more) opens its sub-items.
                    if (group != null) subMenu = group else onMenuItem(type)
                },
            )
        }
        // Dismissing or picking an item clears subMenu first; a picked item then goes through
        // onMenuItem, so a sub-item such as Move still opens its sheet.
        subMenu?.let { items ->
            ReadContainerBottomMenuDialog(items, onAction = { subMenu = null }, onItemClick = {
                subMenu = null
                onMenuItem(it)
            })
        }
        // The picker lists only folders that isSelectableFolder accepts and marks the mail's own
        // folder. Choosing one moves the reading mail, with an empty name when the folder name is
        // null, and closes the read screen.
        if (showMoveSheet) {
            // Folders are collected only while the sheet is shown.
            val folders by lnbViewModel.folders.collectAsStateWithLifecycle()
            CustomBottomDialog(onShow = {}, onDismissRequest = { showMoveSheet = false }) { FolderSelectionList(
                folders.filter { isSelectableFolder(it.folderSN) },
                itemClick = { showMoveSheet = false },
                mailboxSelection = uiState.folderSN,
                showEditButton = false,
                onFolderSelected = { targetFolderSN, folderName ->
                    mainViewModel.moveMails(context, toastViewModel, targetFolderSN, folderName ?: "", readingMail, false, 0)
                    onFinish()
                },
            ) }
        }
        // Reporting marks the selected mail as spam through MainViewModel and closes the read
        // screen; either dismissal only hides the dialog.
        if (showSpamReport) {
            SpamReportDialog(
                selectItem = readingMail,
                onClickDialog = { showSpamReport = false },
                onDismissRequest = { showSpamReport = false },
                getSenderAddress = mainViewModel::getSenderAddress,
                onReportSpam = {
                    mainViewModel.setMailsSpam(it, true)
                    onFinish()
                },
            )
        }
    }

    /** The bottom menu's actions on the mail being read. */
    private fun onBottomMenu(
        type: BottomMenuItemType,
        mailSN: Int,
        folderSN: Int,
        bodyViewModel: BodyViewModel,
        onStartWrite: (ComposeType, Int, Int, String?) -> Unit,
        onUserMailRemove: (Int, List<MailID>) -> Unit,
        onFinish: () -> Unit,
    ) {
        // Each write type passes the reading mail's mailSN and folderSN and no address. Types not
        // listed here, including those BodyContent handles before calling, do nothing.
        when (type) {
            BottomMenuItemType.WriteNewMail -> onStartWrite(ComposeType.NEW, mailSN, folderSN, null)
            BottomMenuItemType.ModifyMail -> onStartWrite(ComposeType.EDIT, mailSN, folderSN, null)
            BottomMenuItemType.ReSend -> onStartWrite(ComposeType.RESEND, mailSN, folderSN, null)
            BottomMenuItemType.ReplyMail -> onStartWrite(ComposeType.REPLY, mailSN, folderSN, null)
            BottomMenuItemType.ReplyAll -> onStartWrite(ComposeType.REPLY_ALL, mailSN, folderSN, null)
            BottomMenuItemType.ForwardMail -> onStartWrite(ComposeType.FORWARD, mailSN, folderSN, null)
            // DoneRead shows a read mail (its label: unread), DoneUnread an unread one (its label: read).
            BottomMenuItemType.MakeRead, BottomMenuItemType.DoneUnread -> bodyViewModel.updateRead(true)
            BottomMenuItemType.MakeUnread, BottomMenuItemType.DoneRead -> bodyViewModel.updateRead(false)
            BottomMenuItemType.Delete, BottomMenuItemType.DeletePermanently -> {
                // The removal is handed to the caller with the mail's folder and a one-item list,
                // then the read screen closes.
                onUserMailRemove(folderSN, listOf(MailID(mailSN = mailSN, folderSN = folderSN)))
                onFinish()
            }
            else -> Unit
        }
    }

    /**
     * One mail: the title and sender, the date line (dark mode, font size, important), the
     * recipients, the fit-to-screen banner, the attachments and the body.
     */
    @Composable
    private fun bodyScreen(
        mainViewModel: MainViewModel,
        bodyViewModel: BodyViewModel,
        settingsViewModel: SettingsViewModel,
        translateViewModel: TranslateViewModel,
        toastViewModel: ToastViewModel,
        onStartWrite: (ComposeType, Int, Int, String?) -> Unit,
        onMailMoreClick: (String, String, Int) -> Unit,
    ) {
        val context = LocalContext.current
        // Kept as a State so that ItemSelectionHandler reads the profile that is current when an
        // action fires.
        val profile = bodyViewModel.profileTask.collectAsStateWithLifecycle()
        // The sender / recipient sheet, and the add-to-contacts sheet its ADD_BOOK opens.
        val showProfile = remember { mutableStateOf(false) }
        // A placeholder until ADD_BOOK fills it with the contact's address and name, just before
        // the sheet opens.
        val addBookItem = remember { mutableStateOf(AddBookConfirmInfo("", "")) }
        val showAddBook = remember { mutableStateOf(false) }
        // Shared by the sender chip and every recipient list: it stores the tapped contact in
        // BodyViewModel, then opens the sheet that shows it.
        val onProfile: (MailContact) -> Unit = {
            bodyViewModel.updateProfileInfo(it)
            showProfile.value = true
        }
        val uiState by bodyViewModel.onReadyMailUiState.collectAsStateWithLifecycle()
        val fontType by bodyViewModel.bodyFontType.collectAsStateWithLifecycle()
        val applyScale by bodyViewModel.applyScale.collectAsStateWithLifecycle()
        val important by bodyViewModel.onReadingMailImportantStatus.collectAsStateWithLifecycle()
        val appFontSize by settingsViewModel.fontSize.collectAsStateWithLifecycle()
        val autoFit by settingsViewModel.fitToScreenWidth.collectAsStateWithLifecycle()
        // The theme the app shows: its own dark-mode setting decides, as MainActivity resolves it for NMailTheme.
        val darkModeSetting by settingsViewModel.getDarkModeSetting().collectAsStateWithLifecycle()
        // isDarkTheme describes the app theme; isDarkMode, seeded from it, is the body's own dark
        // mode.
        val isDarkTheme = mainViewModel.resolveDarkMode(isSystemInDarkTheme(), darkModeSetting)
        // Remembered, so a later theme change does not reset it; the date line's toggle changes
        // it, and onPageFinished reapplies it to each loaded page.
        var isDarkMode by remember { mutableStateOf(isDarkTheme) }
        var showFontDialog by remember { mutableStateOf(false) }
        // Remembered so that one client serves the WebView while this page lives; its write
        // callback is onStartWrite, and it starts activities through the context.
        val client = remember { MailWebViewClient(onClickGotoWrite = onStartWrite, onStartActivity = { context.startActivity(it) }) }
        // The reader script is read from assets once while this page stays composed; use closes
        // the reader even if reading fails.
        val readerScript = remember { context.assets.open(ReaderPage.ASSET).bufferedReader().use { it.readText() } }
        // The translation offered for this mail (its sender's name's language, else its title's), and this page's web translator.
        val translateLang by translateViewModel.translateLang.collectAsStateWithLifecycle()
        val translateDone by translateViewModel.translateDone.collectAsStateWithLifecycle()
        val translatedTitle by translateViewModel.translatedTitleResult.collectAsStateWithLifecycle()
        // Fixed at the reading index when this page was first composed. bodyScreen is composed
        // only for the page equal to that index, so translator calls address this page.
        val page = remember { bodyViewModel.onReadingIndex.value }
        val calendarInfo by bodyViewModel.calendarInfoUiTask.collectAsStateWithLifecycle()
        // The sender sheet's block: its result as a toast, as the sheet's other actions show theirs.
        val rejectAddressResult by bodyViewModel.rejectAddressResult.collectAsStateWithLifecycle()
        // Runs whenever the block result changes, and null means there is nothing to report;
        // clearing the result afterwards keeps the toast from repeating.
        LaunchedEffect(rejectAddressResult) {
            val result = rejectAddressResult ?: return@LaunchedEffect
            // A DataAction carries the blocked address for the message, a StopAction shows the
            // network error, and any other result shows the generic failure.
            toastViewModel.showToast(
                when (result) {
                    is Action2.DataAction -> context.getString(R.string.address_blocked, result.data)
                    is Action2.StopAction -> context.getString(R.string.toast_network_error)
                    else -> context.getString(R.string.toast_request_failed)
                }
            )
            bodyViewModel.clearRejectAddressResult()
        }

        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // The translated title replaces the original only when translation is done and a
            // translated title exists.
            Text(
                text = translatedTitle?.takeIf { translateDone } ?: uiState.title.asComposableString(),
                style = CustomThemeAccessor.typography.h3,
                color = CustomThemeAccessor.colors.textPrimary,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            )
            MailAddressChip(
                contact = uiState.senderInfo,
                canRemoveAlias = false,
                fontSize = 15.dp,
                onClick = onProfile,
            )
            // The important toggle marks the mail together with its thread id; the dark-mode
            // toggle updates the local flag and applies it to the body at once.
            ReadContainerExtraLine(
                showSecondaryLabel = false,
                showPrimaryLabel = false,
                strikeThrough = false,
                date = uiState.sentTime,
                isDarkTheme = isDarkTheme,
                isDarkMode = isDarkMode,
                isImportant = important,
                showFontSize = true,
                horizontalPadding = 20.dp,
                onClickFontSize = { showFontDialog = true },
                onClickImportant = {
                    mainViewModel.setMailsMarked(listOf(MailID(uiState.mailSN, uiState.folderSN, uiState.threadId)), it, false)
                },
                onClickDarkMode = {
                    isDarkMode = it
                    bodyViewModel.addDarkModeToReadBody(it)
                },
            )
            RecipientList(uiState.recipients, context.getString(R.string.read_label_to), 15.dp, onProfile)
            // The Cc and Bcc lines appear only when their lists are non-null and non-empty.
            uiState.referenceRecipients?.takeIf { it.isNotEmpty() }?.let { cc ->
                RecipientList(cc, context.getString(R.string.read_label_cc), 15.dp, onProfile)
            }
            uiState.hiddenReferenceRecipients?.takeIf { it.isNotEmpty() }?.let { bcc ->
                RecipientList(bcc, context.getString(R.string.labelHiddenReferer), 15.dp, onProfile)
            }
            if (uiState.isImpersonationMail) {
                Box(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) { ReadBodyTopperBannerImpersonation(uiState.senderInfo.email.substringAfter('@')) }
            }
            // Shown only when a language is offered; once translation is done the banner stops it,
            // otherwise it starts it, in both cases for this page.
            translateLang?.let { lang ->
                Box(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                    if (translateDone) {
                        ReadBodyTopperBannerTranslateDone(lang) { translateViewModel.stopTranslate(page) }
                    } else {
                        ReadBodyTopperBannerTranslate(lang) { translateViewModel.startTranslate(page) }
                    }
                }
            }
            // No banner is shown while applyScale is null.
            applyScale?.let { scale ->
                Box(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                    // true: the page can be fitted (not yet); false: it is fitted.
                    ReadBodyTopperBannerScale(checked = !scale) { checked ->
                        if (checked) bodyViewModel.optimizeReadability() else bodyViewModel.revokeBodyContent()
                    }
                }
            }
            // A null attachment list counts as empty; the first and third callbacks preview, and
            // the second downloads.
            val attachments = uiState.attachmentFiles.orEmpty()
            if (attachments.isNotEmpty()) {
                ReaderAttachmentFileArea(
                    attachmentFiles = attachments,
                    isExpanded = true,
                    onNotify = { bodyViewModel.downloadAllAttachments() },
                    onFirstAttachment = { openAttachment(bodyViewModel, uiState.mailSN, it, preview = true) },
                    onSecondAttachment = { openAttachment(bodyViewModel, uiState.mailSN, it, preview = false) },
                    onThirdAttachment = { openAttachment(bodyViewModel, uiState.mailSN, it, preview = true) },
                )
            }
            // The invite box appears only when calendar info exists; its three buttons accept,
            // tentatively accept and reject the invite for the current mail.
            calendarInfo?.let { invite ->
                CalendarInviteBox(
                    uiState = invite,
                    onFirstClick = { bodyViewModel.acceptCalendar(context, uiState.mailSN, toastViewModel) },
                    onSecondClick = { bodyViewModel.tentativeCalendar(context, uiState.mailSN, toastViewModel) },
                    onThirdClick = { bodyViewModel.rejectCalendar(context, uiState.mailSN, toastViewModel) },
                )
            }
            // The WebView sits in a fixed-height box inside the scrolling column.
            Box(Modifier.fillMaxWidth().height(640.dp)) {
                // A null or empty body yields null data; otherwise ReaderPage.build combines it
                // with the reader script. On creation the WebView is registered with BodyViewModel
                // and with this page's translator. After every load the font, dark mode,
                // readability check, fit (when autoFit is on) and translation script are applied
                // again, and retry reloads the same reading index.
                readBodyContents(
                    colorScheme = CustomThemeAccessor.colors,
                    data = uiState.bodyContent?.takeIf { it.isNotEmpty() }?.let { ReaderPage.build(it, readerScript) },
                    baseUrl = bodyViewModel.getServerBaseUrl(),
                    showFullHeight = true,
                    client = client,
                    useOverviewMode = autoFit,
                    onCreateWebView = { webView ->
                        bodyViewModel.setWebView(webView)
                        bodyViewModel.addJavascriptInterfaceForOptimize(webView, autoFit)
                        translateViewModel.initWebTranslator(webView, page)
                    },
                    onPageFinished = {
                        bodyViewModel.updateFontSettings(fontType, appFontSize)
                        bodyViewModel.addDarkModeToReadBody(isDarkMode)
                        bodyViewModel.checkOptimizeReadability()
                        if (autoFit) bodyViewModel.fitScaleForMobile()
                        translateViewModel.loadJs(context, page)
                    },
                    onHitTestResult = { bodyViewModel.saveImage(it) },
                    onRetry = { bodyViewModel.setOnReadingIndex(bodyViewModel.onReadingIndex.value, translateViewModel) },
                )
            }
        }
        if (showProfile.value) {
            // ItemSelectionHandler bundles the state that the sheet's actions need; its invoke is
            // the sheet's action callback.
            EndPointInfoDialog(
                profileTask = profile.value,
                canSendMail = true,
                onDismiss = { showProfile.value = false },
                onAction = ItemSelectionHandler(
                    onStartWrite, bodyViewModel, onMailMoreClick, showProfile, profile, context, toastViewModel, addBookItem, showAddBook,
                )::invoke,
            )
        }
        if (showAddBook.value) {
            // Adding uses the address and name from addBookItem and then closes the sheet.
            AddBookConfirmDialog(
                item = addBookItem.value,
                onAdd = {
                    bodyViewModel.addContact(context, toastViewModel, it.mailAddress, it.name)
                    showAddBook.value = false
                },
                onCancel = { showAddBook.value = false },
                onDismissRequest = { showAddBook.value = false },
            )
        }
        if (showFontDialog) {
            // The chosen font type is applied together with the app-wide font size, then the
            // dialog closes.
            FontDialog(
                onDismiss = { showFontDialog = false },
                onSizeSelect = {
                    bodyViewModel.updateFontSettings(it, appFontSize)
                    showFontDialog = false
                },
                fontSize = fontType,
            )
        }
    }

    /**
     * One action of the sender / recipient sheet (EndPointInfoDialog, through ItemSelectionHandler)
     * on the [profile] it shows: VIP toggles, ADD_BOOK opens the add-to-contacts sheet with the
     * name and address, BLOCK_ADDRESS blocks the address, SHARE_ADDRESS shares it, SEND_MAIL
     * starts a new mail to it, SHOW_MAIL_GROUP lists its mails ([onMailMore]). Every action but VIP
     * closes the sheet.
     */
    @JvmStatic
    fun handleItemSelection(
        onStartWrite: (ComposeType, Int, Int, String?) -> Unit,
        bodyViewModel: BodyViewModel,
        onMailMore: (String, String, Int) -> Unit,
        showDialog: MutableState<Boolean>,
        profile: State<MailContact>,
        context: Context,
        toastViewModel: ToastViewModel,
        addBookItem: MutableState<AddBookConfirmInfo>,
        showAddBook: MutableState<Boolean>,
        action: ContactAction,
    ): Unit? {
        // Read at action time, so the action uses the contact that the sheet currently shows.
        val contact = profile.value
        if (action != ContactAction.VIP) showDialog.value = false
        when (action) {
            // Sends the opposite of the contact's current VIP flag.
            ContactAction.VIP -> bodyViewModel.setVip(context, toastViewModel, contact.email, contact.name, !contact.isVIP)
            ContactAction.ADD_BOOK -> {
                addBookItem.value = AddBookConfirmInfo(contact.email, contact.name)
                showAddBook.value = true
            }
            ContactAction.BLOCK_ADDRESS -> bodyViewModel.rejectAddress(contact.email)
            ContactAction.SHARE_ADDRESS -> bodyViewModel.shareProfile(contact.name, contact.email)
            // Starts a new mail tied to no mail, with mailSN 0 and folderSN -1, and passes the
            // address as the last argument.
            ContactAction.SEND_MAIL -> onStartWrite(ComposeType.NEW, 0, -1, contact.email)
            // The contact's mail list is scoped to the folder of the mail being read.
            ContactAction.SHOW_MAIL_GROUP -> onMailMore(contact.name, contact.email, bodyViewModel.onReadyMailUiState.value.folderSN)
            // Nothing happens beyond the sheet closing above.
            ContactAction.CLOSE -> Unit
        }
        // The result is always Unit.
        return Unit
    }

    /** Preview or download of one attachment: big files by their stored info, others by index. */
    private fun openAttachment(bodyViewModel: BodyViewModel, mailSN: Int, file: AttachedFileModel, preview: Boolean) {
        // Stored info is matched by parsing contentSN as a Long and comparing it with the file's
        // idx; a contentSN that does not parse never matches.
        val info = bodyViewModel.onReadingMail.value?.attachmentList?.firstOrNull { it.contentSN.toLongOrNull() == file.idx }
        // The stored size wins; without matching info, the file's decoded size is used.
        val size = info?.contentSize ?: file.decodedContentSize
        // The big-file path needs both matching info and a non-empty bigFileFid; otherwise the
        // normal path by idx is taken. Example: bigFileFid set, no info and preview gives
        // previewNormalAttachment.
        when {
            info != null && !file.bigFileFid.isNullOrEmpty() && preview -> bodyViewModel.previewBigAttachment(mailSN, info)
            info != null && !file.bigFileFid.isNullOrEmpty() -> bodyViewModel.downloadBigAttachment(info)
            preview -> bodyViewModel.previewNormalAttachment(mailSN, file.idx, file.fileName, size)
            else -> bodyViewModel.downloadNormalAttachment(mailSN, file.idx, file.fileName, size)
        }
    }
}
