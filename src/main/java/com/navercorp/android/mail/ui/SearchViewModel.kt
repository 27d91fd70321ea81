/*
 * Drives the mail search screen: phase, tab, typed text and detailed filters live in state flows
 * the UI collects, and a search request becomes a paged list of result rows. search() picks one
 * repository query from its arguments, turns each hit into a MailListItem that keeps only its
 * available attachments, and publishes each page to searchResultMailListState; a new search or
 * clearSearchResults cancels the running collection first. setSearchPhase remembers the phase it
 * leaves, so onBackPressed can return from the detail screen to the phase it came from. Search
 * history comes from the repository as UI entries and is reloaded when the phase returns to
 * INSERT_READY, on refreshForSearch, or after a single-item delete that returns ActionOnly.
 */
package com.navercorp.android.mail.ui

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import attachment.model.AttachedFileModel
import local.attachment.AttachmentFileInfo
import com.navercorp.android.mail.data.model.ActionState
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.data.repository.SearchRepository
import com.navercorp.android.mail.ui.search.DetailedSearchWord
import com.navercorp.android.mail.ui.search.SearchField
import com.navercorp.android.mail.ui.search.SearchFilterType
import com.navercorp.android.mail.ui.search.SearchHistoryUIState
import com.navercorp.android.mail.ui.search.SearchScope
import com.navercorp.android.mail.ui.search.SearchWord
import com.navercorp.android.mail.ui.search.toSearchWordList
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.UiState
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.task.MailListItem
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailRequestStatus
import mail.task.MailSource
import app.mail.model.MailCategory
import app.mail.model.MailFlag
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.domain.toEndPoint
import com.navercorp.android.mail.ui.common.UIText
import org.apache.commons.text.StringEscapeUtils
import app.account.AppPreferences
import search.history.model.SearchHistoryDataElements

/**
 * networkMonitor is not kept as a property; it is only read to build networkState.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    networkMonitor: NetworkMonitor,
    private val mailRepository: MailRepository,
    private val searchRepository: SearchRepository,
    private val environmentRepository: EnvironmentRepository,
    private val appPreferences: AppPreferences,
    private val serverHost: ApiBaseUrls,
) : ViewModel() {

    /**
     * Shares the monitor's state while something subscribes, and reports UiState.AlternateState
     * until the monitor emits its first value.
     */
    val networkState = networkMonitor.networkState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = UiState.AlternateState,
    )

    /**
     * Holds the phase that the last real change through setSearchPhase left behind. It is not
     * exposed, and only onBackPressed reads it.
     */
    private val _latestSearchPhase = MutableStateFlow(SearchMode.INSERT_READY)
    private val _searchPhase = MutableStateFlow(SearchMode.INSERT_READY)
    val searchPhase: StateFlow<SearchMode> = _searchPhase

    /**
     * Cleared on every phase change and by resetSearch, so edit mode never carries over from one
     * phase to the next.
     */
    private val _latestEditMode = MutableStateFlow(false)
    val latestEditMode: StateFlow<Boolean> = _latestEditMode

    private val _searchTabBarType = MutableStateFlow(SearchScope.all)
    val searchTabBarType: StateFlow<SearchScope> = _searchTabBarType

    /**
     * Keeps the full TextFieldValue, text and selection, apart from the plain string in
     * _inputSearchWord; nothing in this class keeps the two in step.
     */
    private val _insertedSearchWord = MutableStateFlow(TextFieldValue())
    val insertedSearchWord: StateFlow<TextFieldValue> = _insertedSearchWord

    /**
     * search() reads this once, when it starts, to decide whether the query may be recorded in
     * history.
     */
    val useSearchHistory: StateFlow<Boolean> = environmentRepository.useSearchHistory

    /**
     * Each repository element becomes one UI entry that keeps its historySN, which
     * deleteHistoryItem later passes back to the repository; the list is empty until the first
     * emission.
     */
    val searchHistory = searchRepository.searchHistory
        .map {
            it.map { dataElement ->
                SearchHistoryUIState(
                    searchHistoryItem = SearchHistoryUIState.toSearchWordList(dataElement),
                    sn = dataElement.historySN,
                )
            }.toList()
        }
        .stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, listOf())

    /**
     * Replaced by each page emission of the current search and set back to empty by
     * clearSearchResults.
     */
    private val _searchResultMailListState: MutableStateFlow<PagingData<MailListItem>> =
        MutableStateFlow(PagingData.empty())
    val searchResultMailListState: StateFlow<PagingData<MailListItem>> = _searchResultMailListState

    private val _searchWord = MutableStateFlow(SearchWord())
    val searchWord: StateFlow<SearchWord> = _searchWord

    private val _inputSearchWord = MutableStateFlow("")
    /**
     * Typed text wins over the last searched word. For example, input "" with
     * searchWord.searchText "abc" gives "abc", while input "ab" gives "ab". After resetSearch,
     * both are empty.
     */
    val searchWordTextField: StateFlow<String> = combine(
        _inputSearchWord, searchWord
    ) { inputSearchWord: String?, searchWord: SearchWord ->
        if (inputSearchWord.isNullOrEmpty()) {
            return@combine searchWord.searchText
        } else {
            return@combine inputSearchWord
        }
    }.stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, "")

    private val _detailedSearchWord: MutableStateFlow<DetailedSearchWord?> = MutableStateFlow(null)
    val detailSearchWord: StateFlow<DetailedSearchWord?> = _detailedSearchWord

    private val _focusPositionOnSearchDetail: MutableStateFlow<SearchFilterType> =
        MutableStateFlow(SearchFilterType.SENDER)
    val focusPositionOnSearchDetail: StateFlow<SearchFilterType> = _focusPositionOnSearchDetail

    /**
     * At most one search collection runs at a time, because search() and clearSearchResults cancel
     * this job first.
     */
    private var searchMailListJob: Job? = null

    /**
     * Lets a newer toast cancel the pending clear of an older one.
     */
    private var processToast: Job? = null
    private val _toast = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toast

    // Keeps only attachments that have not expired (time in seconds, 0 = no expiry) and whose status is 0
    private fun getAvailableAttachedFiles(attachmentFileInfos: List<AttachmentFileInfo>): List<AttachedFileModel>? =
        attachmentFileInfos.takeIf { it.isNotEmpty() }?.let { infos ->
            val attachedFiles = ArrayList<AttachedFileModel>()
            // An empty input returns null rather than an empty list. A non-empty input whose files
            // are all filtered out returns an empty list.
            infos.forEach { info ->
                val now = Calendar.getInstance().timeInMillis / 1000
                val expireTime = info.bigFileExpireUnixTime ?: 0L
                // Times are compared in seconds. For example, with now 2000, an expiry of 1000 is
                // dropped and an expiry of 5000 is kept.
                if (expireTime != 0L && expireTime < now) {
                    return@forEach
                }
                if (info.deleted != 0) {
                    return@forEach
                }
                attachedFiles.add(AttachedFileModel.fromInfo(info, appPreferences, serverHost))
            }
            attachedFiles
        }

    // A search hit is shown as a list row holding that one mail, under its sender, with the thread
    // counts of the mail and only its available attachments.
    private fun MailListData.toMailListItem(attachedFiles: List<AttachedFileModel>?): MailListItem {
        // The sender name is HTML-unescaped, so "&amp;" becomes "&". A missing or empty name
        // becomes "".
        val senderInfo = mail.parseSenderInfo()
        val sender = MailContact(
            email = mail.fromAddress ?: "",
            name = senderInfo?.name?.takeIf { it.isNotEmpty() }?.let { StringEscapeUtils.unescapeHtml4(it) } ?: "",
            source = MailSource.fromFlagValue(senderInfo?.statusHex),
            isVIP = mail.fromVip == 1,
        )
        // A missing status becomes 0L. That same value feeds the favorite, reply and read flag
        // checks and the status field.
        val status = mail.status ?: 0L
        // Missing values fall back to fixed defaults: thread total 1, thread unread 0, threadSN
        // -1, folderSN 0 and mailSN 0. The same filtered attachment list fills both the attachment
        // field and the preview field. A mail flagged as replied or forwarded becomes a Reply
        // item.
        val mailItem = MailItemForListTask(
            mailSN = mail.mailSN ?: 0,
            threadID = mail.threadId,
            threadSN = mail.threadFolderSN ?: -1,
            sender = sender,
            to = mail.toList?.toEndPoint() ?: listOf(),
            cc = mail.ccList?.toEndPoint() ?: listOf(),
            bcc = mail.bccList?.toEndPoint() ?: listOf(),
            title = mail.subject?.takeIf { it.isNotEmpty() }?.let { UIText.UITextString(it) }
                ?: UIText.UITextResource(R.string.no_subject),
            description = mail.preview ?: "",
            time = mail.receivedTime ?: 0L,
            selectFavorite = MailFlag.MARKED.isSet(status),
            markedImportant = mail.priority == 1,
            folderSN = mail.folderSN ?: 0,
            folderName = folderName,
            attachmentFiles = attachedFiles,
            previewAttachmentFiles = attachedFiles,
            bundleCount = mail.threadTotalCount ?: 1,
            bundleUnreadCount = mail.threadUnreadCount ?: 0,
            mailType = if (MailFlag.REPLIED.isSet(status) || MailFlag.FORWARDED.isSet(status)) MailItemType.Reply else MailItemType.Normal,
            spamType = MailCategory.findByName(mail.spamType),
            status = status,
            requestStatus = MailRequestStatus.toRequestStatus(
                typeValue = mail.sendingOperationType,
                statusValue = sendingStatus,
                retryCount = mail.retry
            ),
            isReadInitValue = MailFlag.READ.isSet(status),
        )
        // The row wraps exactly one mail item and repeats its thread counts with the same
        // defaults.
        return MailListItem(sender, mail.threadTotalCount ?: 1, mail.threadUnreadCount ?: 0, listOf(mailItem))
    }

    fun resetSearchTabBarType() {
        _searchTabBarType.value = SearchScope.all
    }

    /**
     * Does nothing when both text and detailedSearchWord are null. With updateWord the word is
     * stored, and the query may be recorded in history only if the history setting is also on.
     */
    fun search(
        text: String? = null,
        detailedSearchWord: DetailedSearchWord? = null,
        updateWord: Boolean = false,
        detailSearch: Boolean = false,
    ) {
        if (text == null && detailedSearchWord == null) {
            return
        }

        if (updateWord) {
            _searchWord.value = SearchWord(text, detailedSearchWord)
        }

        // Cancels the previous collection before starting a new one, so results from an older
        // query cannot overwrite the new ones.
        searchMailListJob?.cancel()
        searchMailListJob = viewModelScope.launch {
            val useSearchHistory = this@SearchViewModel.useSearchHistory.value

            var searchMailList: Flow<PagingData<MailListData>>? = null
            // Queries are tried in a fixed order: the detailed query (only when detailSearch is
            // set), then full text, then sender or recipient, then content. The first one that
            // yields a list is used.
            if (detailSearch && detailedSearchWord != null) {
                // contentType decides which argument position receives content: sixth for toCC and
                // subject, fifth for subjectBody, seventh for body, eighth for attach, and fourth
                // otherwise. The recipient goes second only for toCC and third in all other cases.
                val searchHistoryDataElements = when (detailedSearchWord.contentType) {
                    SearchField.toCC ->
                        SearchHistoryDataElements(
                            detailedSearchWord.senderName,
                            detailedSearchWord.recipientName,
                            null,
                            null,
                            null,
                            detailedSearchWord.content,
                        )

                    SearchField.subject ->
                        SearchHistoryDataElements(
                            detailedSearchWord.senderName,
                            null,
                            detailedSearchWord.recipientName,
                            null,
                            null,
                            detailedSearchWord.content,
                        )

                    SearchField.body ->
                        SearchHistoryDataElements(
                            detailedSearchWord.senderName,
                            null,
                            detailedSearchWord.recipientName,
                            null,
                            null,
                            null,
                            detailedSearchWord.content,
                        )

                    SearchField.attach ->
                        SearchHistoryDataElements(
                            detailedSearchWord.senderName,
                            null,
                            detailedSearchWord.recipientName,
                            null,
                            null,
                            null,
                            null,
                            detailedSearchWord.content,
                        )

                    SearchField.subjectBody ->
                        SearchHistoryDataElements(
                            detailedSearchWord.senderName,
                            null,
                            detailedSearchWord.recipientName,
                            null,
                            detailedSearchWord.content,
                        )

                    else ->
                        SearchHistoryDataElements(
                            detailedSearchWord.senderName,
                            null,
                            detailedSearchWord.recipientName,
                            detailedSearchWord.content,
                        )
                }

                // The attachment filter is passed separately from the history elements.
                searchMailList = searchRepository.searchDetailList(
                    searchHistoryDataElements,
                    detailedSearchWord.attachmentFile,
                    updateWord && useSearchHistory,
                )
            }

            // The text is used only when the detailed branch produced no list. It goes in the
            // tenth position and all the others are null.
            if (searchMailList == null && text != null) {
                val searchHistoryDataElements = SearchHistoryDataElements(
                    null, null, null, null, null, null, null, null, null,
                    text,
                )
                searchMailList = searchRepository.searchFullList(
                    searchHistoryDataElements,
                    updateWord && useSearchHistory,
                )
            }

            if (searchMailList == null && detailedSearchWord != null) {
                // The sender takes precedence, so when both sender and recipient are set, only the
                // sender is searched.
                if (detailedSearchWord.senderName != null) {
                    val searchHistoryDataElements = SearchHistoryDataElements(
                        null, null, null, null, null, null, null, null, null,
                        detailedSearchWord.senderName,
                    )
                    searchMailList = searchRepository.searchFromList(
                        searchHistoryDataElements,
                        updateWord && useSearchHistory,
                    )
                } else if (detailedSearchWord.recipientName != null) {
                    val searchHistoryDataElements = SearchHistoryDataElements(
                        null, null, null, null, null, null, null, null, null,
                        detailedSearchWord.recipientName,
                    )
                    searchMailList = searchRepository.searchToList(
                        searchHistoryDataElements,
                        updateWord && useSearchHistory,
                    )
                }

                // Content is tried only if the sender and recipient steps left no list.
                if (searchMailList == null && detailedSearchWord.content != null) {
                    val searchHistoryDataElements = SearchHistoryDataElements(
                        null, null, null, null, null, null, null, null, null,
                        detailedSearchWord.content,
                    )
                    searchMailList = searchRepository.searchMailList(
                        searchHistoryDataElements,
                        updateWord && useSearchHistory,
                    )
                }
            }

            // Falls back to an empty page so the UI clears old results. This happens, for example,
            // when detailSearch is false, text is null and the detailed word has no sender,
            // recipient or content.
            if (searchMailList == null) {
                searchMailList = flowOf(PagingData.empty())
            }

            // Converts every page into rows with filtered attachments. cachedIn(this) ties the
            // paging cache to this job's scope, so cancelling the job ends the cache and the
            // collection. The collection runs until it is cancelled.
            searchMailList
                .map { pagingData ->
                    pagingData.map { mailListItem ->
                        mailListItem.toMailListItem(
                            attachedFiles = getAvailableAttachedFiles(mailListItem.attachmentList),
                        )
                    }
                }
                .cachedIn(this)
                .collect {
                    _searchResultMailListState.value = it
                }
        }
    }

    fun saveUseSearchHistory(useHistory: Boolean) {
        environmentRepository.updateUseSearchHistory(useHistory)
    }

    /**
     * Each call replaces the previous message, shows the new one for 3000 ms and then clears it.
     * Cancelling the earlier job keeps its delayed clear from wiping the new message early.
     */
    fun showToast(message: String?) {
        processToast?.cancel()
        processToast = viewModelScope.launch {
            _toast.value = message
            delay(3000)
            _toast.value = null
        }
    }

    fun setDetailedSearchWord(detailedSearchWord: DetailedSearchWord?) {
        _detailedSearchWord.value = detailedSearchWord
    }

    fun setFocusPositionOnSearchDetail(focusPosition: SearchFilterType) {
        _focusPositionOnSearchDetail.value = focusPosition
    }

    fun setInputSearchWord(word: String) {
        _inputSearchWord.value = word
    }

    fun setInsertedSearchWord(word: TextFieldValue) {
        _insertedSearchWord.value = word
    }

    fun setLatestEditMode(editMode: Boolean) {
        _latestEditMode.value = editMode
    }

    fun updateSearchHistory() {
        viewModelScope.launch { searchRepository.updateSearchHistory() }
    }

    /**
     * Repeating the current phase is ignored, so the remembered previous phase is never
     * overwritten with the phase itself. The old phase is saved before the new one is set.
     */
    fun setSearchPhase(searchPhase: SearchMode) {
        if (_searchPhase.value == searchPhase) {
            return
        }

        _latestSearchPhase.value = _searchPhase.value
        _latestEditMode.value = false
        _searchPhase.value = searchPhase
        if (searchPhase == SearchMode.INSERT_READY) {
            updateSearchHistory()
        }
        // Only SEARCH_TOTAL_ENTER keeps the chosen tab; every other phase goes back to
        // SearchScope.all.
        if (searchPhase != SearchMode.SEARCH_TOTAL_ENTER) {
            resetSearchTabBarType()
        }
        if (searchPhase == SearchMode.DETAIL_SEARCH) {
            setFocusPositionOnSearchDetail(SearchFilterType.SENDER)
        }
    }

    /**
     * Returns false only for DETAIL_SEARCH entered from SEARCH_TOTAL_ENTER, after switching back
     * to that phase. That switch records DETAIL_SEARCH as the previous phase. Every other case
     * returns true and changes no state.
     */
    fun onBackPressed(): Boolean =
        when (_searchPhase.value) {
            SearchMode.SEARCH_TOTAL_ENTER,
            SearchMode.DETAILED_SEARCH_ENTER,
            SearchMode.INSERT_READY,
            SearchMode.SEARCH_TOTAL,
            ->
                true

            SearchMode.DETAIL_SEARCH ->
                if (_latestSearchPhase.value == SearchMode.SEARCH_TOTAL_ENTER) {
                    setSearchPhase(_latestSearchPhase.value)
                    false
                } else {
                    true
                }
        }

    fun setSearchTabBarType(tabBarType: SearchScope) {
        _searchTabBarType.value = tabBarType
    }

    fun clearSearchResults() {
        // Cancels before emptying, so the running collection cannot publish a page after the
        // clear.
        searchMailListJob?.cancel()
        _searchResultMailListState.value = PagingData.empty()
    }

    fun deleteAllHistoryItem() {
        // Blocks the calling thread until the repository returns. Every branch of the result check
        // is empty, and history is not reloaded here.
        val result = runBlocking {
            searchRepository.deleteAllSearchHistory()
        }

        when {
            result is ActionState.ActionOnly -> {}
            result is ActionState.WithResponse -> {}
            else -> {}
        }
    }

    fun deleteHistoryItem(uiState: SearchHistoryUIState) {
        val serialNumber = uiState.sn
        // Blocks until the delete returns, and reloads history only when the result is ActionOnly.
        val result = runBlocking {
            searchRepository.deleteSearchHistory(serialNumber)
        }

        when {
            result is ActionState.ActionOnly -> updateSearchHistory()
            result is ActionState.WithResponse -> {}
            else -> {}
        }
    }

    fun deleteTemporaryMailList() {
        // Runs in viewModelScope without waiting for the result, so it is cancelled if the view
        // model is cleared.
        viewModelScope.launch {
            mailRepository.deleteTemporaryMailList()
        }
    }

    /**
     * A search opened from outside the list (the search shortcut) starts empty, on the first tab,
     * with the history reloaded.
     */
    fun refreshForSearch() {
        // Resets the search first, then the tab and history, which resetSearch itself leaves
        // untouched.
        resetSearch()
        resetSearchTabBarType()
        updateSearchHistory()
    }

    /**
     * Sets both the current and the previous phase to INSERT_READY, so onBackPressed cannot return
     * to a phase from an earlier search. It leaves insertedSearchWord, the tab and the detail
     * focus as they are, and it cancels any running search.
     */
    fun resetSearch() {
        _searchPhase.value = SearchMode.INSERT_READY
        _latestSearchPhase.value = SearchMode.INSERT_READY
        _searchWord.value = SearchWord()
        _detailedSearchWord.value = null
        _latestEditMode.value = false
        _inputSearchWord.value = ""
        clearSearchResults()
    }
}
