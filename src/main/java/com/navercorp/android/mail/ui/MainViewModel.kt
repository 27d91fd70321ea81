package com.navercorp.android.mail.ui

import android.content.Context
import android.os.Bundle
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems
import app.account.AppPreferences
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailActionResult
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.domain.MailListUseCase
import com.navercorp.android.mail.domain.TrackCustomNdsUseCase
import com.navercorp.android.mail.domain.folder.GetMailListContainerTaskUseCase
import com.navercorp.android.mail.domain.mail.DeleteMailUseCase
import com.navercorp.android.mail.domain.mail.DeleteThreadUseCase
import com.navercorp.android.mail.domain.mail.SyncNewMailsOnPushUseCase
import com.navercorp.android.mail.domain.tracking.GetReceiptMailListUseCase
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItem
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.container.MailContainerType
import com.navercorp.android.mail.ui.container.ShortcutReadInfo
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import com.navercorp.android.mail.util.IntentUtil
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import input.validation.ThemeMode
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mail.task.FolderInfoUi
import mail.task.MailListItem
import mail.task.ReceiptMailTask
import mail.task.ReceiptStatus
import mail.task.ReceiverInfo
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import mail.task.MailFilter
import mail.task.SortOrder

/**
 * The main screen's state: the account's login state, the folder shown and its counts, the mail
 * lists (by time, by sender, by conversation, read receipts), the selection and edit mode, the
 * results of list actions, and the window colours and FAB the screen draws.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    networkMonitor: NetworkMonitor,
    private val environmentRepository: EnvironmentRepository,
    private val folderRepository: FolderRepository,
    internal val mailRepository: MailRepository,
    private val serverHost: ApiBaseUrls,
    private val appPreferences: AppPreferences,
    private val notificationRepository: NotificationRepository,
    private val getMailListContainerTaskUseCase: GetMailListContainerTaskUseCase,
    private val getReceiptMailListUseCase: GetReceiptMailListUseCase,
    private val mailListUseCase: MailListUseCase,
    private val deleteMailUseCase: DeleteMailUseCase,
    private val deleteThreadUseCase: DeleteThreadUseCase,
    private val syncNewMailsOnPushUseCase: SyncNewMailsOnPushUseCase,
    private val trackCustomNdsUseCase: TrackCustomNdsUseCase,
) : ViewModel() {

    /**
     * The value stays AlternateState until the monitor emits its first state.
     */
    val networkState: StateFlow<UiState> = networkMonitor.networkState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = UiState.AlternateState,
    )

    val mailNetworkState: StateFlow<UiState> get() = networkState

    private val loginState: StateFlow<LoginState?> = environmentRepository.loginState
        .stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, null)

    val accountState: StateFlow<LoginState> get() = environmentRepository.lastLoginState

    // The folder shown: its serial number and, for a sender (VIP) list, the list's title.
    val folderTypeState = MutableStateFlow(environmentRepository.defaultFolderSN.value)
    val lastSelectedFolderSN: StateFlow<Int> get() = folderTypeState

    /**
     * The folder the main list counts for; -5 is read as "no count yet" by the main screen.
     */
    val shownFolderSN: StateFlow<Int> get() = folderTypeState

    /** The favourite folders' chips under the list's title (TopperMenuForFavorite). */
    val favoriteUiState: StateFlow<FavoriteUiState> =
        combine(folderRepository.useFavoriteFolders, folderRepository.favoriteFolders, ::collectFavorites)
            .stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, FavoriteUiState())

    private val _folderInfoUiBase = MutableStateFlow(FolderInfoUi(folderSN = folderTypeState.value))
    val folderInfoUiBase: StateFlow<FolderInfoUi> = _folderInfoUiBase.asStateFlow()

    val folderUnreadCount = MutableStateFlow(0)
    val folderTotalCount = MutableStateFlow(0)
    val conversationUnreadCount = MutableStateFlow(0)
    val conversationTotalCount = MutableStateFlow(0)

    // The lists; the collectors in this package fill them.
    val mailListState: MutableStateFlow<PagingData<MailListItem>> = MutableStateFlow(PagingData.empty())
    val mailListStateUpdateDone = MutableStateFlow(false)
    val moreMailList: MutableStateFlow<PagingData<MailListItem>> = MutableStateFlow(PagingData.empty())
    val moreMailListUpdateDone = MutableStateFlow(false)
    val mailListPagingRaw: MutableStateFlow<PagingData<ReceiptMailTask>> = MutableStateFlow(PagingData.empty())
    val receiptMailListState: StateFlow<PagingData<ReceiptMailTask>> get() = mailListPagingRaw
    val detailReceiptMailTask: MutableStateFlow<ReceiptMailTask?> = MutableStateFlow(null)

    private val _orderType = MutableStateFlow(SortOrder.Time)
    private val _listFilter = MutableStateFlow(MailFilter.ALL)
    private val _scrollToIdx = MutableStateFlow(0 to 0)
    private val _listIndex = MutableStateFlow(0)
    private val _needRefresh = MutableStateFlow(false)

    private val _senderEmailForDepth2 = MutableStateFlow<String?>(null)
    val senderEmailForDepth2: StateFlow<String?> = _senderEmailForDepth2.asStateFlow()
    private val _conversationThreadIdForDepth2 = MutableStateFlow<String?>(null)
    private val _conversationThreadSNForDepth2 = MutableStateFlow<Int?>(null)

    // Swipe reveal, selection and edit mode.
    private val _revealedItemId = MutableStateFlow<Int?>(null)
    val revealedItemId: StateFlow<Int?> = _revealedItemId.asStateFlow()
    private val _selectItems = MutableStateFlow<List<MailID>>(emptyList())
    val selectItems: StateFlow<List<MailID>> = _selectItems.asStateFlow()
    val selectedMails: StateFlow<List<MailID>> get() = selectItems
    private val _isEditMode = MutableStateFlow(false)
    val isEditMode: StateFlow<Boolean> = _isEditMode.asStateFlow()

    // Results of the list actions, shown as toasts and cleared by the screens.
    internal val markedThreadResult = MutableStateFlow<ActionState2>(ActionState2.ReadyState)
    val resultUpdateMarkedThread: StateFlow<ActionState2> get() = markedThreadResult
    private val _resultUpdateMarked = MutableStateFlow<ActionState2>(ActionState2.ReadyState)
    val resultUpdateMarked: StateFlow<ActionState2> = _resultUpdateMarked.asStateFlow()
    val resultUpdateMarkedStatus: StateFlow<ActionState2> get() = resultUpdateMarked
    private val _mailActionResult = MutableStateFlow<MailActionResult?>(null)
    val mailActionResult: StateFlow<MailActionResult?> = _mailActionResult.asStateFlow()

    // What the activity draws around the lists.
    private val _showFAB = MutableStateFlow(true)
    private val _navigationBarColor = MutableStateFlow(Color.Unspecified)
    private val _statusBarColor = MutableStateFlow(Color.Unspecified)
    private val _backgroundColor = MutableStateFlow(Color.Unspecified)
    private val _showPermission = MutableStateFlow(false)
    private val _readSpecificMail = MutableStateFlow<Int?>(null)
    private val _shortcutReadInfo = MutableStateFlow<ShortcutReadInfo?>(null)
    private val _widgetExtras = MutableStateFlow<Bundle?>(null)

    private val totalFolderMailListForShortCut: Flow<PagingData<MailListItem>> =
        combine(_shortcutReadInfo, mailListState) { info, list -> ShortCutMailListCombiner()(info, list) }

    init {
        folderRepository.configureScope(viewModelScope)
        // Asked once a session, when the app has not asked for notifications yet.
        _showPermission.update { appPreferences.notiPermissionCount <= 0 }
        viewModelScope.launch { trackCustomNdsUseCase() }
    }

    // ---- account and login ----

    fun getLoginState(): StateFlow<LoginState?> = loginState

    fun isFeatureEnabled(): Boolean = environmentRepository.checkLoginState()

    fun refreshAccount() {
        viewModelScope.launch {
            environmentRepository.reloadConfiguration()
        }
    }

    fun reloadConfiguration() = refreshAccount()

    fun getNotificationPermissionRequestCount(): Int = appPreferences.notiPermissionCount

    fun setNotificationPermissionRequestCount(count: Int) {
        appPreferences.notiPermissionCount = count
        _showPermission.update { count <= 0 }
    }

    fun getShowPermission(): StateFlow<Boolean> = _showPermission.asStateFlow()

    /**
     * The stored dark-mode setting decides; "according to system" and an unknown setting follow
     * the system.
     */
    fun resolveDarkMode(isDarkMode: Boolean, themeMode: ThemeMode?): Boolean =
        when (themeMode) {
            ThemeMode.NotUsed -> false
            ThemeMode.Always -> true
            else -> isDarkMode
        }

    // ---- window ----

    fun getNavigationBarColor(): StateFlow<Color> = _navigationBarColor.asStateFlow()

    fun setNavigationBarColor(color: Color) {
        _navigationBarColor.update { color }
    }

    fun setStatusBarColor(color: Color) {
        _statusBarColor.update { color }
    }

    fun updateBackgroundColor(color: Color) {
        _backgroundColor.update { color }
    }

    fun getIsShowFAB(): StateFlow<Boolean> = _showFAB.asStateFlow()

    fun setShowFAB(show: Boolean) {
        _showFAB.update { show }
    }

    fun listMode(): StateFlow<Int> = folderTypeState

    fun setScrollToIdx(index: Int, offset: Int) {
        _scrollToIdx.update { index to offset }
    }

    fun setListIndex(index: Int) {
        _listIndex.update { index }
    }

    // ---- intents: widget, shortcut, notification ----

    fun handleWidget(extras: Bundle) {
        _widgetExtras.update { extras }
        // A list widget's row names its mail in the clickable id (0 for the folder's title, the
        // empty list and the login prompt); that mail opens as a notification's tap opens it.
        extras.getInt(IntentUtil.EXTRA_CLICKABLE_ID).takeIf { it > 0 }?.let { setReadSpecificMail(it) }
    }

    fun setEnvironmentIndex(folderSN: Int) {
        changeFolder(folderSN)
    }

    fun updateIsReadFromShortCut(info: ShortcutReadInfo?) {
        _shortcutReadInfo.update { info }
        info?.let { changeFolder(it.readFolderSN) }
    }

    fun getTotalFolderMailListForShortCut(): Flow<PagingData<MailListItem>> = totalFolderMailListForShortCut

    fun getReadSpecificMail(): StateFlow<Int?> = _readSpecificMail.asStateFlow()

    fun setReadSpecificMail(inAppNotificationData: Int?) {
        _readSpecificMail.update { inAppNotificationData }
    }

    // ---- folder and lists ----

    // The VIP sender whose mails the main list shows in place of the folder's, or null.
    private var vipSenderEmail: String? = null

    // The main list with its counts, and the second-depth list (a sender's or a conversation's)
    // with its counts; each load cancels the one it replaces.
    private var mailListJob: Job? = null
    private var moreMailListJob: Job? = null

    /**
     * Shows the folder [folderSN]: an ordinary folder list, so the sender title is cleared, and
     * its counts follow the folder's.
     */
    fun changeFolder(folderSN: Int) {
        MailLogger.debug(TAG, "changeFolder $folderSN")
        folderTypeState.update { folderSN }
        _folderInfoUiBase.update { FolderInfoUi(folderSN = folderSN) }
        _revealedItemId.update { null }
        vipSenderEmail = null
        _senderEmailForDepth2.update { null }
        refreshMailList()
    }

    /** The sort order the folder's mail list is shown in (MailListContainer). */
    val orderType: StateFlow<SortOrder> get() = _orderType.asStateFlow()

    fun setOrderType(order: SortOrder) {
        _orderType.update { order }
        val folderSN = folderTypeState.value
        viewModelScope.launch {
            // The order is kept in the folder's row, which a first start stores with the folder list.
            if (getMailListContainerTaskUseCase(folderSN) == null) folderRepository.loadFolderInfo()
            mailListUseCase.setFolderSortOrder(folderSN, order)
            refreshMailList()
        }
    }

    /** The filter the list's filter bar (TopperMenuForFilter) has on; the time order applies it. */
    val listFilter: StateFlow<MailFilter> get() = _listFilter.asStateFlow()

    fun setListFilter(filter: MailFilter) {
        _listFilter.update { filter }
        refreshMailList()
    }

    /**
     * MainScreenBodyContent's effect on each folder the list shows. [folderSN] is that screen's copy
     * of [folderTypeState], which can lag a folder just picked (a chip tapped as the list comes back
     * from Settings), so it changes no folder: going back to it undid the pick.
     */
    fun applyTimeSelection(folderSN: Int) = Unit

    fun setNeedRefresh(need: Boolean) {
        _needRefresh.update { need }
    }

    fun refreshOnResume() {
        if (_needRefresh.value) {
            _needRefresh.update { false }
            refreshMailList()
        }
    }

    /**
     * Reloads the folders and loads the main list: the current folder's mails in the folder's
     * stored sort order, following its unread and total counts, or the VIP sender's mails there.
     */
    fun refreshMailList() {
        val folderSN = folderTypeState.value
        val vipSender = vipSenderEmail
        if (folderSN == 2) refreshReceiptMailList()
        // The folder observers start once an account is stored (a first login comes after init).
        folderRepository.configureScope(viewModelScope)
        mailListJob?.cancel()
        mailListJob = viewModelScope.launch {
            // The list's rows join their folder's row, so the folders are stored first: a paging
            // source that loads before them stays empty when Room drops the folder write's change
            // during its first load.
            folderRepository.loadFolderInfo()
            if (vipSender != null) {
                launch {
                    flow { emit(mailRepository.getTotalMailCount(folderSN, vipSender)) }.flowOn(Dispatchers.IO)
                        .collect(RefreshSenderMailsForVipCountCollector(this@MainViewModel))
                }
                launch {
                    flow { emit(mailRepository.getUnreadMailCount(folderSN, vipSender)) }.flowOn(Dispatchers.IO)
                        .collect(RefreshSenderMailsForVipUnreadCountCollector(this@MainViewModel))
                }
                mailListUseCase.getMailListBySender(folderSN, vipSender).cachedIn(this)
                    .collect(RefreshSenderMailsForVipPagingCollector(this@MainViewModel))
                return@launch
            }
            getMailListContainerTaskUseCase(folderSN)?.let { task ->
                updateFolderTotal(task.unReadCount.takeIf { senderEmailForDepth2.value == null })
                updateFolderCount(task.totalCount.takeIf { senderEmailForDepth2.value == null })
                _orderType.update { task.orderType }
            }
            // While a sender's second-level list is shown its counts are the sender's (refreshSenderMails);
            // the folder's come back when it closes. A drawer filter with no folder row (important, to
            // me, attachments, VIP) shows no number (-1), as the drawer shows none for it.
            launch {
                folderRepository.getFolderUnreadMailCountStream(folderSN)
                    .combine(senderEmailForDepth2) { count: Int?, sender -> (count ?: -1).takeIf { sender == null } }
                    .collect(UpdateMailListUnreadCountCollector(this@MainViewModel))
            }
            launch {
                folderRepository.getFolderTotalMailCountStream(folderSN)
                    .combine(senderEmailForDepth2) { count: Int?, sender -> count.takeIf { sender == null } }
                    .collect(UpdateMailListCountCollector(this@MainViewModel))
            }
            mailListUseCase.getFolderData(folderSN, _orderType.value, _listFilter.value).cachedIn(this)
                .collect(UpdateMailListSecondPagingCollector(this@MainViewModel))
        }
    }

    fun refreshMailList(folderSN: Int, mailFolderSerialNumber: Int) {
        folderTypeState.update { mailFolderSerialNumber }
        refreshMailList()
    }

    fun refreshFolders() {
        viewModelScope.launch { folderRepository.loadFolderInfo() }
    }

    fun refreshFolders2() = refreshFolders()

    fun refreshFoldersAndMailList(folderSN: Int) {
        changeFolder(folderSN)
    }

    fun setFolderUnreadCount(count: Int) {
        folderUnreadCount.update { count }
    }

    fun setConversationUnreadCount(count: Int) {
        conversationUnreadCount.update { count }
    }

    fun resetListState() {
        _revealedItemId.update { null }
        _selectItems.update { emptyList() }
        _isEditMode.update { false }
    }

    /**
     * A sender's mails in [folderSN], shown as the second-depth list.
     */
    fun refreshSenderMails(senderEmail: String, folderSN: Int) {
        _senderEmailForDepth2.update { senderEmail }
        moreMailListJob?.cancel()
        moreMailListJob = viewModelScope.launch {
            launch {
                mailRepository.mailLocalDataSource.observeSenderCount(folderSN, senderEmail)
                    .collect(RefreshSenderMailsCountCollector(this@MainViewModel))
            }
            launch {
                mailRepository.mailLocalDataSource.observeSenderFlag(folderSN, senderEmail)
                    .collect(RefreshSenderMailsUnreadCountCollector(this@MainViewModel))
            }
            mailListUseCase.getMailListBySender(folderSN, senderEmail).cachedIn(this).collect { updateSenderMails(it) }
        }
    }

    fun refreshSenderMails(folderSN: Int) {
        _senderEmailForDepth2.value?.let { refreshSenderMails(it, folderSN) }
    }

    /**
     * A VIP sender's list: the folder info carries the list's [title], which marks it a VIP box.
     */
    fun refreshSenderMailsForVIP(title: String, senderEmail: String, folderSN: Int) {
        folderTypeState.update { folderSN }
        _folderInfoUiBase.update {
            FolderInfoUi(folderSN = folderSN, title = title, folderSettings = MailContainerType.VIPBox)
        }
        _senderEmailForDepth2.update { senderEmail }
        vipSenderEmail = senderEmail
        refreshMailList()
    }

    fun loadSenderMails(senderEmail: String, folderSN: Int, onLoaded: (List<MailID>) -> Unit) {
        viewModelScope.launch {
            val mails = withContext(Dispatchers.IO) { mailRepository.getLatestMailListBySender(folderSN, senderEmail) }
            onLoaded(mails.map { MailID(it.mail.mailSN ?: 0, it.mail.folderSN ?: folderSN, it.mail.threadId) })
        }
    }

    fun setSenderEmailForDepth2(senderEmail: String?) {
        // Clearing the sender closes its list: its watchers stop, so the title's counts are the folder's again.
        if (senderEmail == null) moreMailListJob?.cancel()
        _senderEmailForDepth2.update { senderEmail }
    }

    fun setConversationThreadIdForDepth2(threadId: String?) {
        _conversationThreadIdForDepth2.update { threadId }
    }

    fun setConversationThreadSNForDepth2(threadSN: Int?) {
        _conversationThreadSNForDepth2.update { threadSN }
    }

    /**
     * Opens the conversation [threadId]: its total and unread counts follow the thread's.
     */
    fun resetConversationState(threadId: String?, threadSN: Int, folderSN: Int) {
        setConversationThreadIdForDepth2(threadId)
        setConversationThreadSNForDepth2(threadSN)
        if (threadId == null) return
        moreMailListJob?.cancel()
        moreMailListJob = viewModelScope.launch {
            launch {
                mailListUseCase.getConversationTotalMailCount(folderSN, threadId)
                    .collect(UpdateConversationListTotalCountCollector(this@MainViewModel))
            }
            launch {
                mailListUseCase.getConversationUnreadMailCount(folderSN, threadId)
                    .collect(UpdateConversationListUnReadCountCollector(this@MainViewModel))
            }
            mailListUseCase.getMailListByConversation(folderSN, threadSN, threadId).cachedIn(this)
                .collect(UpdateConversationListPagingCollector(this@MainViewModel))
        }
    }

    fun fetchMoreMailList(threadId: String?, threadSN: Int) {
        resetConversationState(threadId, threadSN, folderTypeState.value)
    }

    fun getMoreMailList(): StateFlow<PagingData<MailListItem>> = moreMailList

    // ---- receipts ----

    @JvmName("receiptMailListStateFlow")
    fun getReceiptMailListState(): StateFlow<PagingData<ReceiptMailTask>> = receiptMailListState

    fun getDetailReceiptMailTask(): StateFlow<ReceiptMailTask?> = detailReceiptMailTask

    @JvmName("networkStateFlow")
    fun getNetworkState(): StateFlow<UiState> = networkState

    private var receiptMailListJob: Job? = null

    /**
     * The receipt list, made anew on the database in use (the login at start closes and reopens
     * it, so a list made before it ends in a cancelled load).
     */
    fun refreshReceiptMailList() {
        receiptMailListJob?.cancel()
        receiptMailListJob = viewModelScope.launch {
            getReceiptMailListUseCase().cachedIn(this).collect(UpdateMailListPagingCollector(this@MainViewModel))
        }
    }

    fun setReceiptMail(mailSN: Int) {
        updateDetailReceiptMail(mailSN)
    }

    private var detailReceiptMailJob: Job? = null

    fun updateDetailReceiptMail(mailSN: Int) {
        MailLogger.debug(TAG, "updateDetailReceiptMail $mailSN")
        detailReceiptMailJob?.cancel()
        detailReceiptMailJob = viewModelScope.launch {
            getReceiptMailListUseCase.observe(mailSN).collect(UpdateDetailReceiptMailCollector(this@MainViewModel))
        }
    }

    fun canLoadReceiptMail(position: Int, onResult: (Boolean) -> Unit) {
        onResult(networkState.value != UiState.DefaultState && position >= 0)
    }

    // ---- revealed item, selection, edit mode ----

    fun setRevealedItemId(itemId: Int?) {
        _revealedItemId.update { itemId }
    }

    fun clearRevealedItemId() {
        _revealedItemId.update { null }
    }

    fun selectMails(mailIDList: List<MailID>, selected: Boolean) {
        _selectItems.update { current ->
            if (selected) (current + mailIDList).distinct() else current - mailIDList.toSet()
        }
    }

    fun toggleSelectItem(
        mailItems: LazyPagingItems<MailListItem>,
        mailSN: Int,
        folderSN: Int,
        threadSN: Int,
        isUnread: Boolean,
        isFlagged: Boolean,
    ) {
        // The row's thread goes with it, as the actions on whole threads (delete) need it.
        val threadId = mailItems.itemSnapshotList.items.flatMap { it.mailItems }.firstOrNull { it.mailSN == mailSN }?.threadID
        val mailID = MailID(mailSN, folderSN, threadId)
        val selected = _selectItems.value.none { it.mailSN == mailSN }
        _selectItems.update { current ->
            if (selected) current + mailID else current.filterNot { it.mailSN == mailSN }
        }
    }

    fun toggleSelection(
        mailItems: LazyPagingItems<MailListItem>,
        mailSN: Int,
        folderSN: Int,
        threadSN: Int,
        isRead: Boolean,
        isThread: Boolean,
    ) = toggleSelectItem(mailItems, mailSN, folderSN, threadSN, !isRead, isThread)

    fun clearSelectItems() {
        _selectItems.update { emptyList() }
    }

    fun clearSelection() = clearSelectItems()

    fun deselectAll() = clearSelectItems()

    fun resetSelection() = clearSelectItems()

    fun updateSelection() {
        if (_selectItems.value.isEmpty() && _isEditMode.value) _isEditMode.update { false }
    }

    fun selectAll(mailItems: LazyPagingItems<MailListItem>) {
        _selectItems.update {
            mailItems.itemSnapshotList.items.flatMap { item ->
                item.mailItems.map { MailID(it.mailSN, it.folderSN, it.threadID) }
            }
        }
    }

    fun getSelectedCount(): Int = _selectItems.value.size

    fun selectedMailCount(): Int = _selectItems.value.size

    fun containsUnread(mailItems: LazyPagingItems<MailListItem>): Boolean =
        mailItems.itemSnapshotList.items.any { item ->
            item.mailItems.any { !it.isRead && _selectItems.value.any { id -> id.mailSN == it.mailSN } }
        }

    fun isAllRead(mailItems: LazyPagingItems<MailListItem>): Boolean = !containsUnread(mailItems)

    /**
     * The edit-mode bottom menu of a list: the trash offers deleting for good, the spam box also
     * releasing from spam, every other list deleting and reporting spam.
     */
    fun bottomMenuItems(containerType: MailContainerType): List<BottomMenuItem> =
        when (containerType) {
            MailContainerType.TrashBox -> listOf(
                BottomMenuItemType.MakeRead, BottomMenuItemType.MakeUnread,
                BottomMenuItemType.DeletePermanently, BottomMenuItemType.Move,
            )
            MailContainerType.SpamBox -> listOf(
                BottomMenuItemType.MakeRead, BottomMenuItemType.MakeUnread,
                BottomMenuItemType.DeletePermanently, BottomMenuItemType.Move, BottomMenuItemType.UnBlockSpam,
            )
            else -> listOf(
                BottomMenuItemType.MakeRead, BottomMenuItemType.MakeUnread,
                BottomMenuItemType.Delete, BottomMenuItemType.Move, BottomMenuItemType.SpamBlocking,
            )
        }.map { BottomMenuItem.BottomMenuItemTypeEnum(it) }

    fun toggleEditMode() {
        _isEditMode.update { !it }
        if (!_isEditMode.value) clearSelectItems()
    }

    fun exitEditMode() {
        _isEditMode.update { false }
        clearSelectItems()
    }

    fun editModeFlow(): StateFlow<Boolean> = isEditMode

    fun bottomMenuVisibleFlow(): StateFlow<Boolean> = isEditMode

    fun listDisabledFlow(): StateFlow<Boolean> = _needRefresh.asStateFlow()

    fun currentFolderSnFlow(): StateFlow<Int> = folderTypeState

    fun senderName(mailSN: Int): String =
        _senderEmailForDepth2.value ?: ""

    // ---- mail actions ----

    private fun runAction(block: suspend () -> ActionState2) {
        viewModelScope.launch {
            val result = block()
            _mailActionResult.update { MailActionResult.from(result) }
            _resultUpdateMarked.update { result }
        }
    }

    fun actionResultFlow(): StateFlow<MailActionResult?> = mailActionResult

    fun clearActionResult() {
        _mailActionResult.update { null }
    }

    fun clearMailActionResult() = clearActionResult()

    fun clearResultUpdateMarked() {
        _resultUpdateMarked.update { ActionState2.ReadyState }
    }

    fun clearResultUpdateMarkedThread() {
        markedThreadResult.update { ActionState2.ReadyState }
    }

    fun refreshAfterAction() {
        clearSelectItems()
        refreshMailList()
    }

    fun setMailsRead(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>, isRead: Boolean) {
        runAction { mailRepository.setMailReadStatus(mailIDList, isRead) }
    }

    fun setReadStatus(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>, isRead: Boolean) =
        setMailsRead(context, toastViewModel, mailIDList, isRead)

    fun markAsRead(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>, isRead: Boolean) =
        setMailsRead(context, toastViewModel, mailIDList, isRead)

    fun changeMailsState(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>, isRead: Boolean) =
        setMailsRead(context, toastViewModel, mailIDList, isRead)

    fun updateMailsState(mailIDList: List<MailID>, isRead: Boolean) {
        runAction { mailRepository.setMailReadStatus(mailIDList, isRead) }
    }

    /**
     * Sets the read status of a thread's mails and returns the result, so the caller can toast it.
     */
    suspend fun updateThreadReadStatus(mailIDList: List<MailID>, isRead: Boolean): ActionState2 =
        if (_orderType.value == SortOrder.Conversation) {
            // A conversation row stands for its whole thread; the list is loaded again for the
            // server's thread counts, which the title counts in this order.
            mailRepository.setThreadReadStatus(mailIDList, isRead).also { refreshMailList() }
        } else {
            mailRepository.setMailReadStatus(mailIDList, isRead)
        }

    /**
     * Marks the mails important or not, or their whole threads when [byThread]: a row of the list
     * by conversation stands for its thread.
     */
    fun setMailsMarked(mailIDList: List<MailID>, isMarked: Boolean, byThread: Boolean) {
        viewModelScope.launch { updateMarkedThread(mailIDList, isMarked, byThread) }
    }

    fun setMailsSpam(mailIDList: List<MailID>, spam: Boolean) {
        runAction { if (spam) mailRepository.reportSpam(mailIDList) else mailRepository.cancelSpam(mailIDList) }
    }

    fun blockSpam(mailIDList: List<MailID>, isArchive: Boolean) {
        runAction { mailRepository.reportSpam(mailIDList, block = true) }
    }

    /**
     * The sender's address of the stored mail [mailSN], or null when the mail or its sender is
     * not known; the spam report names it when one mail is reported. Read off the main thread,
     * which Room refuses.
     */
    suspend fun getSenderAddress(mailSN: Int): String? = withContext(Dispatchers.IO) {
        mailRepository.mailLocalDataSource.getMailData(mailSN)?.getSenderAddress()?.address
    }

    fun unblockSpam(
        context: Context,
        toastViewModel: ToastViewModel,
        mailIDList: List<MailID>,
        isArchive: Boolean,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch {
            _mailActionResult.update { MailActionResult.from(mailRepository.cancelSpam(mailIDList)) }
            onDone()
        }
    }

    fun moveMail(context: Context, toastViewModel: ToastViewModel, targetFolderSN: Int, mailIDList: List<MailID>) {
        runAction { mailRepository.moveMailsToFolder(targetFolderSN, mailIDList) }
    }

    fun moveMails(context: Context, toastViewModel: ToastViewModel, targetFolderSN: Int, mailIDList: List<MailID>) =
        moveMail(context, toastViewModel, targetFolderSN, mailIDList)

    fun moveMails(
        context: Context,
        toastViewModel: ToastViewModel,
        targetFolderSN: Int,
        folderName: String,
        mailIDList: List<MailID>,
        isArchive: Boolean,
        index: Int,
        byThread: Boolean = false,
        onDone: () -> Unit = {},
    ) {
        viewModelScope.launch {
            // byThread: the main list by conversation, whose rows stand for their whole threads (as in deleteThread).
            val result = withContext(Dispatchers.IO) { if (byThread) mailRepository.moveThread(targetFolderSN, mailIDList) else mailRepository.moveMailsToFolder(targetFolderSN, mailIDList) }
            // In this order the title counts the server's unread threads, which a load of the list brings (the undo loads it too).
            if (byThread) refreshMailList()
            // A move done shows its own toast with the undo; only another result goes to the screen's toast.
            if (result !is ActionState2.IndexedState) {
                _mailActionResult.update { MailActionResult.from(result) }
            } else {
                toastViewModel.showToast(
                    message = context.getString(R.string.moved_to_folder_count, folderName, result.offset),
                    confirmBtnMessage = context.getString(R.string.undo),
                    onConfirm = { viewModelScope.launch { if (byThread) { mailRepository.cancelMoveThread(targetFolderSN, mailIDList); refreshMailList() } else mailRepository.cancelMoveMails(targetFolderSN, mailIDList) } },
                )
            }
            onDone()
        }
    }

    /** A thread's list's swiped read button: marks the row's mail read ([isArchive]) or unread. */
    fun moveMailsWithToast(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>, isArchive: Boolean) =
        setMailsRead(context, toastViewModel, mailIDList, isArchive)

    fun removeMails(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>, isNeedRefresh: Boolean) {
        runAction { mailRepository.moveMailsToTrash(mailIDList) }
        if (isNeedRefresh) refreshMailList()
    }

    fun deleteMailItems(mailIDList: List<MailID>, isArchive: Boolean) {
        runAction { mailRepository.moveMailsToTrash(mailIDList) }
    }

    /**
     * Deletes mails of [folderSN], into the trash when the account uses one; the use case toasts
     * the result and offers the undo.
     */
    fun deleteMail(context: Context, toastViewModel: ToastViewModel, folderSN: Int, senderMailList: List<MailID>) {
        viewModelScope.launch {
            deleteMailUseCase(context, toastViewModel, environmentRepository.useTrash.value, folderSN, senderMailList)
            refreshMailList()
        }
    }

    fun deleteThread(context: Context, toastViewModel: ToastViewModel, mailIDList: List<MailID>) {
        viewModelScope.launch {
            // Mails already in the trash or spam folder are deleted for good, as DeleteMailUseCase does.
            val moveToTrash = environmentRepository.useTrash.value && mailIDList.none { it.folderSN == 4 || it.folderSN == SPAM_FOLDER_SN }
            // A row stands for its whole thread in the conversation order only; by time and by sender it is its own mail.
            // The undo loads the list again too, for the server's thread counts that the title counts in this order.
            if (_orderType.value == SortOrder.Conversation) deleteThreadUseCase(context, toastViewModel, moveToTrash, mailIDList, ::refreshMailList)
            else deleteMailUseCase(context, toastViewModel, moveToTrash, folderTypeState.value, mailIDList)
            refreshMailList()
        }
    }

    fun updateMails(folderSN: Int?, threadId: String?, mailIDList: List<MailID>, isForced: Boolean) {
        viewModelScope.launch {
            mailIDList.forEach { mailRepository.read(it, isForced) }
        }
    }

    /**
     * A recall from a receipt's detail: of the copy of the receiver at [position] in the mail's
     * receivers, or of the whole mail when none stands there (-1, the mail's own row). What is done
     * follows the mail's status [failCode], as the confirm sheet's title does.
     */
    fun cancelSendingMail(context: Context, toastViewModel: ToastViewModel, position: Int, mailRequestTask: ReceiptMailTask, failCode: ReceiptStatus, detailFailCode: ReceiptStatus) =
        cancelSendingMail(context, toastViewModel, mailRequestTask.mailSN, failCode, mailRequestTask.receivers.receiverMoreInfos?.getOrNull(position))

    /**
     * Cancels a reserved mail's reservation, or recalls a sent mail's unread copies (only
     * [receiver]'s when given), on the mail server; the toast names the state the mail is left in
     * (the cancel matching sendStatus, or a failed cancel when the server refuses), and the receipt
     * list reloads, after a refusal too (the mail may have been read or sent in the meantime).
     */
    fun cancelSendingMail(context: Context, toastViewModel: ToastViewModel, originSN: Int, sendStatus: ReceiptStatus, receiver: ReceiverInfo? = null) {
        MailLogger.debug(TAG, "cancelSendingMail $originSN $sendStatus")
        viewModelScope.launch {
            val result = try {
                if (sendStatus == ReceiptStatus.ReservedSend) {
                    mailRepository.mailNetworkDataSource.cancelReservedMail(originSN)
                } else if (receiver != null) {
                    mailRepository.mailNetworkDataSource.retrieveMail(originSN, receiver.messageId, receiver.address)
                } else {
                    mailRepository.mailNetworkDataSource.retrieveMail(originSN)
                }
                when (sendStatus) {
                    ReceiptStatus.ReservedSend -> ReceiptStatus.CancelReservedSend
                    ReceiptStatus.WaitingSend -> ReceiptStatus.CancelWaitingSend
                    else -> ReceiptStatus.CancelSend
                }
            } catch (e: IOException) {
                ReceiptStatus.FailToCancelSend
            } catch (e: MailException) {
                ReceiptStatus.FailToCancelSend
            } catch (e: ApiResponseFailedException) {
                ReceiptStatus.FailToCancelSend
            }
            toastViewModel.showToast(context.getString(result.stringRes))
            refreshReceiptMailList()
        }
    }

    /**
     * A push said new mail arrived: the folders and the list shown reload, unless the drawer is
     * open, which reloads them when it closes.
     */
    fun syncMailsOnPush(isLnbShown: Boolean) {
        if (!isLnbShown) refreshMailList() else setNeedRefresh(true)
    }

    companion object {
        private const val TAG = "MainViewModel"
        private const val INBOX_FOLDER_SN = 0
        private const val SPAM_FOLDER_SN = 5
    }
}
