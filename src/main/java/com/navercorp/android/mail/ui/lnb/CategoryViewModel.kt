package com.navercorp.android.mail.ui.lnb

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.domain.folder.GetLnbMailFoldersUseCase
import com.navercorp.android.mail.ui.DestinationLNB
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.NetworkMonitor
import com.navercorp.android.mail.util.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the folder drawer (LNB): whether it is shown and for which destination, the account
 * header with its unread count, the folder list and the drawer's scroll position.
 */
@HiltViewModel
class CategoryViewModel @Inject constructor(
    private val environmentRepository: EnvironmentRepository,
    private val folderRepository: FolderRepository,
    private val getLnbMailFoldersUseCase: GetLnbMailFoldersUseCase,
    networkMonitor: NetworkMonitor,
) : ViewModel() {

    val networkState: StateFlow<UiState> = networkMonitor.networkState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = UiState.AlternateState,
    )

    private val _showLNBPopup = MutableStateFlow(false)

    private val _destination = MutableStateFlow(DestinationLNB())
    val destination: StateFlow<DestinationLNB> = _destination.asStateFlow()

    private val _scrollPosition = MutableStateFlow(LazyListScrollPosition.ZERO)
    val scrollPosition: StateFlow<LazyListScrollPosition> = _scrollPosition.asStateFlow()

    /**
     * Every folder by serial number and name, as the move dialogs and the widget setup list them.
     */
    val folderRepositoryFlow: StateFlow<List<FolderName>> = folderRepository.allFolderNameList

    val folders: StateFlow<List<FolderName>> = folderRepository.allFolderNameList

    /**
     * The drawer header: the account's name, address and picture with the total unread count,
     * and the drawer's folders with their counts (the stored folders and VIP senders).
     */
    val lnbUiState: StateFlow<LNBUiState> = combine(
        environmentRepository.aboutMe,
        folderRepository.totalUnreadCount,
        folderRepository.folderList,
        folderRepository.vipFolders,
    ) { aboutMe, unreadCount, folders, vipFolders ->
        LNBUiState(
            thumbnailUrl = aboutMe?.profileImageUrl,
            nickName = aboutMe?.displayName,
            email = aboutMe?.emailAddress,
            unReadCount = unreadCount,
            categories = getLnbMailFoldersUseCase.getLnbFolders(folders, vipFolders),
        )
    }.stateIn(viewModelScope, UiFlowDefaults.whileUiSubscribed, LNBUiState())

    fun getShowLNBPopup(): StateFlow<Boolean> = _showLNBPopup.asStateFlow()

    fun drawerOpenFlow(): StateFlow<Boolean> = _showLNBPopup.asStateFlow()

    fun folderListFlow(): StateFlow<List<FolderName>> = folderRepository.allFolderNameList

    fun setLnbVisibility(visible: Boolean) {
        _showLNBPopup.update { visible }
    }

    /**
     * Opens the drawer for [destination] (the folder and sender it was opened from), or closes it.
     */
    fun navigateToDestination(show: Boolean, destination: DestinationLNB? = null) {
        MailLogger.debug(TAG, "navigateToDestination show:$show destination:$destination")
        destination?.let { target -> _destination.update { target } }
        _showLNBPopup.update { show }
    }

    fun updateScrollPosition(firstVisibleItemIndex: Int, firstVisibleItemOffset: Int) {
        _scrollPosition.update { LazyListScrollPosition(firstVisibleItemIndex, firstVisibleItemOffset) }
    }

    /** The stored open state of a drawer group title, as setEnvironmentFlagA/B/C keep it. */
    val isEnvironmentEnabled: (LnbMenuType) -> Boolean = { type ->
        when (type) {
            LnbMenuType.VipMailGroupTitle -> environmentRepository.showVipFolder.value
            LnbMenuType.SmartMailGroupTitle -> environmentRepository.showSmartFolder.value
            else -> environmentRepository.showMyFolder.value
        }
    }

    /** Keeps a drawer folder open or collapsed (the folder's collapsed flag). */
    fun setShowFolder(index: Int, isOpen: Boolean) {
        viewModelScope.launch {
            folderRepository.setFolderFlag(index, !isOpen)
        }
    }

    /** Whether the drawer's own folders group is open (every group title but VIP and smart mail). */
    fun setEnvironmentFlagA(opened: Boolean) = environmentRepository.setMyFolderShown(opened)

    /** Whether the drawer's smart-mail group is open. */
    fun setEnvironmentFlagB(opened: Boolean) = environmentRepository.setSmartFolderShown(opened)

    /** Whether the drawer's VIP group is open. */
    fun setEnvironmentFlagC(opened: Boolean) = environmentRepository.setVipFolderShown(opened)

    fun reloadFolders() {
        viewModelScope.launch {
            folderRepository.loadFolderInfo()
        }
    }

    /**
     * The type of the folder with [folderSN], or null when the folder list doesn't hold it.
     */
    fun findFolder(folderSN: Int): FolderType? =
        folderRepository.folderList.value.firstOrNull { it.folderSN == folderSN }?.folderType

    fun getFolder(folderSN: Int): FolderType? = findFolder(folderSN)

    companion object {
        private const val TAG = "CategoryViewModel"
    }
}
