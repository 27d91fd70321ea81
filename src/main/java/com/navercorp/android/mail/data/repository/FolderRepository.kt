/*
 * Keeps the app's folder state: it loads the folder list, VIP senders and smart-mailbox settings
 * from the network, merges the folders into the local folder store, and publishes the results as
 * StateFlows. Network actions such as emptyFolder and setReadFolder return a FolderAction that
 * maps each exception kind to a variant. loadFolderInfo posts its outcome to lastActionResult
 * instead. The folder-name list, filtered folder list and count flows are fed by collectors that
 * configureScope launches, so they stay at their defaults until it is called with a live scope.
 * Favorites are kept in the stored account data, and updateFavoriteFolders turns them into
 * favoriteFolders; it reruns whenever the folder-name list changes.
 */
package com.navercorp.android.mail.data.repository

import android.content.Context
import app.account.AccountData
import app.account.AppPreferences
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import dagger.hilt.android.qualifiers.ApplicationContext
import app.model2.FolderListResponse
import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.model.FavoriteFolder
import com.navercorp.android.mail.data.model.Folder
import com.navercorp.android.mail.data.model.FolderAction
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.model.ListType
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailFolderType
import com.navercorp.android.mail.data.model.VipFolder
import com.navercorp.android.mail.data.network.datasource.FolderNetworkDataSource
import com.navercorp.android.mail.widget.MailWidgetUpdater
import local.attachment.FolderBasicInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.text.StringEscapeUtils
import java.io.IOException
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared through Hilt, so every caller sees the same StateFlows and job handles;
 * calling configureScope from a second scope cancels the collectors started for the first.
 */
@Singleton
class FolderRepository @Inject internal constructor(
    @ApplicationContext private val context: Context,
    private val folderLocalDataSource: FolderLocalDataSource,
    private val folderNetworkDataSource: FolderNetworkDataSource,
    private val mailLocalDataSource: MailLocalDataSource,
    private val appPreferences: AppPreferences,
    private val environmentRepository: EnvironmentRepository,
) {
    /**
     * Starts as Ready and goes back to Ready through resetLastActionResult; loadFolderInfo and
     * SetLoadFolderInfoStateUpdate write the other values.
     */
    private val _lastActionResult = MutableStateFlow<FolderAction>(FolderAction.Ready)
    val lastActionResult: StateFlow<FolderAction> = _lastActionResult

    /**
     * Written by ObserveFolderListJob; each new value also reruns updateFavoriteFolders through
     * the collector that configureScope launches.
     */
    private val _allFolderNameList = MutableStateFlow(listOf<FolderName>())
    val allFolderNameList: StateFlow<List<FolderName>> = _allFolderNameList

    private val _folderList = MutableStateFlow(listOf<FolderBasicInfo>())
    val folderList: StateFlow<List<FolderBasicInfo>> = _folderList

    /**
     * Emptied when loadFolderInfo runs without account data; otherwise replaced only when a
     * response carries a VIP list, so a response without one keeps the previous list.
     */
    private val _vipFolders = MutableStateFlow(listOf<VipFolder>())
    val vipFolders: StateFlow<List<VipFolder>> = _vipFolders

    /**
     * The subset of allFolderNameList with SN 0 or SN 7 and above, rebuilt on every emission.
     */
    private val _folderForNoti = MutableStateFlow(listOf<FolderName>())
    val folderForNoti: StateFlow<List<FolderName>> = _folderForNoti

    /**
     * Both totals stay 0 until configureScope starts their collectors, and resetState sets them
     * back to 0.
     */
    private val _totalMailCount = MutableStateFlow(0)
    val totalMailCount: StateFlow<Int> = _totalMailCount

    private val _totalUnreadCount = MutableStateFlow(0)
    val totalUnreadCount: StateFlow<Int> = _totalUnreadCount

    /**
     * True until loadFolderInfo reads the server setting; after that it is true when at least one
     * of the four flags below is on.
     */
    private val _useSmartFolders = MutableStateFlow(true)
    val useSmartFolders: StateFlow<Boolean> = _useSmartFolders

    /**
     * Each of the four flags is true only when the server field is exactly "Y", so a null response
     * turns all of them off.
     */
    private val _useBillFolder = MutableStateFlow(true)
    val useBillFolder: StateFlow<Boolean> = _useBillFolder

    private val _useCafeFolder = MutableStateFlow(true)
    val useCafeFolder: StateFlow<Boolean> = _useCafeFolder

    private val _useSnsFolder = MutableStateFlow(true)
    val useSnsFolder: StateFlow<Boolean> = _useSnsFolder

    private val _useShoppingFolder = MutableStateFlow(true)
    val useShoppingFolder: StateFlow<Boolean> = _useShoppingFolder

    /**
     * Mirrors accountData.useFavoriteFolders; resetState forces it to false when there is no
     * account.
     */
    private val _useFavoriteFolders = MutableStateFlow(true)
    val useFavoriteFolders: StateFlow<Boolean> = _useFavoriteFolders

    private val _favoriteFolders = MutableStateFlow(listOf<FavoriteFolder>())
    val favoriteFolders: StateFlow<List<FavoriteFolder>> = _favoriteFolders

    /**
     * Kept so that a repeat configureScope call can cancel the old collector before launching its
     * replacement, which leaves one writer per flow.
     */
    private var loadAllFolderNameListJob: Job? = null
    private var loadLocalFolderListJob: Job? = null
    private var loadTotalMailCountJob: Job? = null
    private var loadTotalUnreadCountJob: Job? = null
    private var loadFavoriteFolderJob: Job? = null

    /**
     * The server call comes first, so if it throws, the local mails are left alone. Catches are
     * tried in order, and the final Exception catch only receives what the three above don't
     * match. A MailException is also handed to environmentRepository.
     */
    suspend fun emptyFolder(folderSN: Int, allMails: Boolean): FolderAction = withContext(Dispatchers.IO) {
        val mailActionType = MailActionType.Folder_EmptyFolder
        try {
            folderNetworkDataSource.emptyFolder(folderSN, allMails)
            // Runs only after the server call has returned without throwing.
            mailLocalDataSource.deleteMailsByFolderSN(folderSN)
            return@withContext FolderAction.RequestAction(mailActionType, folderSN)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            return@withContext FolderAction.RenameAction(mailActionType)
        } catch (e: ApiResponseFailedException) {
            return@withContext FolderAction.ResponseAction(mailActionType, e.mailResponse, folderSN)
        } catch (e: IOException) {
            e.printStackTrace()
            return@withContext FolderAction.MoveAction(mailActionType)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext FolderAction.RenameAction(mailActionType)
        }
    }

    /**
     * Passes on getFolder's nullable result as it is, reading on Dispatchers.IO.
     */
    suspend fun getFolderBasicInfo(
        folderSN: Int,
    ): FolderBasicInfo? =
        withContext(Dispatchers.IO) {
            return@withContext folderLocalDataSource.getFolder(folderSN)
        }

    /**
     * withContext covers only the creation of the Flow; collecting it runs in the collector's
     * context unless the flow switches context itself.
     */
    suspend fun getFolderUnreadMailCountStream(folderSN: Int): Flow<Int> =
        withContext(Dispatchers.IO) {
            return@withContext folderLocalDataSource.getUnreadCountFlow(folderSN)
        }

    suspend fun getFolderTotalMailCountStream(folderSN: Int): Flow<Int> =
        withContext(Dispatchers.IO) {
            return@withContext folderLocalDataSource.getTotalCountFlow(folderSN)
        }

    /**
     * With no account data, only vipFolders is cleared and nothing is fetched. Otherwise the
     * smart-mailbox setting is fetched first, then the folder list. Any failure goes to
     * lastActionResult, except a MailException, which goes to environmentRepository and leaves
     * lastActionResult unchanged.
     */
    suspend fun loadFolderInfo() = withContext(Dispatchers.IO) {
        val accountData = appPreferences.accountData
            ?: run {
                _vipFolders.value = listOf()
                return@withContext
            }

        val mailActionType = MailActionType.Folder_LoadFolderInfo
        try {
            val useSmartFolderResponse = folderNetworkDataSource.getUseSmartMailBox()
            // Example: useBill "Y" with the other three "N" gives useBillFolder true, the other
            // three false, and useSmartFolders true.
            _useBillFolder.value = useSmartFolderResponse?.useBill == "Y"
            _useCafeFolder.value = useSmartFolderResponse?.useCafe == "Y"
            _useSnsFolder.value = useSmartFolderResponse?.useSNS == "Y"
            _useShoppingFolder.value = useSmartFolderResponse?.useShop == "Y"
            // Reads the four values written just above, so it must stay after them.
            _useSmartFolders.value = _useBillFolder.value ||
                    _useCafeFolder.value ||
                    _useSnsFolder.value ||
                    _useShoppingFolder.value

            // If verify returns anything that is not a FolderListResponse, the cast throws
            // ClassCastException, which the generic catch turns into RenameAction.
            val folderListResponse = folderNetworkDataSource.getFolderList().verify<FolderListResponse>() as FolderListResponse

            folderListResponse.folderList?.let {
                // The merge into the store and the RequestAction result both happen inside this
                // block, so a response without folderList leaves lastActionResult unchanged.
                withContext(Dispatchers.IO, SetLoadFolderInfoStateUpdate(this@FolderRepository, it, mailActionType))
            }

            // The VIP contacts are saved to the mail store before vipFolders is replaced; if
            // saving throws, the old list stays and the error reaches the catches below.
            folderListResponse.vipMailBox?.vipList?.let { vipList ->
                withContext(Dispatchers.IO, SetLoadFolderInfoListUpdate(this@FolderRepository, vipList))
                // Names are HTML-unescaped, so "&amp;" becomes "&".
                _vipFolders.value = vipList.map { vip ->
                    VipFolder(
                        StringEscapeUtils.unescapeHtml4(vip.name),
                        vip.address,
                        vip.unreadMailCount,
                        vip.mailCount,
                    )
                }
            }
        } catch (e: MailException) {
            environmentRepository.handleMailException()
        } catch (e: ApiResponseFailedException) {
            _lastActionResult.value = FolderAction.ResponseAction(mailActionType, e.mailResponse)
        } catch (e: IOException) {
            _lastActionResult.value = FolderAction.MoveAction(mailActionType)
        } catch (e: Exception) {
            _lastActionResult.value = FolderAction.RenameAction(mailActionType)
        }

        // Runs after the try as well, so the favorite flag is refreshed even when the network
        // steps failed.
        _useFavoriteFolders.value = accountData.useFavoriteFolders
    }

    /**
     * Returns false without changing anything for an empty list or a missing account. Otherwise it
     * turns favorites on if they were off, stores the list, prunes the blue dots, saves, and
     * rebuilds favoriteFolders.
     */
    suspend fun setFavoriteFolders(folderSNs: List<Int>): Boolean {
        if (folderSNs.isEmpty()) return false

        val accountData = appPreferences.accountData
            ?: return false

        if (_useFavoriteFolders.value.not()) {
            accountData.useFavoriteFolders = true
            _useFavoriteFolders.value = true
        }

        // ArrayList(folderSNs) copies the elements, so later changes to the caller's list don't
        // reach the stored one.
        accountData.favoriteFolders = ArrayList(folderSNs)

        // Keep only the blue dot states of folders that are still favorites
        val folderSNFavoriteBlueDot = mutableMapOf<Int, Pair<Long, Boolean>>().apply {
            // Example: favoriteBlueDot holds entries for 3 and 12 and the new list is [3, 5]; the
            // result keeps only 3, and folder 5 shows blueDot false until it gets an entry.
            accountData.favoriteFolders
                ?.forEach {
                    accountData.favoriteBlueDot[it]?.let { pair -> put(it, pair) }
                }
        }
        accountData.favoriteBlueDot = folderSNFavoriteBlueDot

        // Saved before updateFavoriteFolders, which reads the account data again from
        // appPreferences.
        appPreferences.saveAccountData()

        updateFavoriteFolders()
        return true
    }

    /**
     * Changes only the local store; no server call is made.
     */
    suspend fun setFolderListType(
        folderSN: Int,
        listType: ListType,
    ) {
        withContext(Dispatchers.IO) {
            folderLocalDataSource.updateFolderListType(
                folderSN = folderSN,
                listType = listType,
            )
        }
    }

    /**
     * Same result mapping as emptyFolder; markFolderAsRead runs only after the server call
     * succeeds.
     */
    suspend fun setReadFolder(folderSN: Int): FolderAction = withContext(Dispatchers.IO) {
        val mailActionType = MailActionType.Folder_SetReadFolder
        try {
            folderNetworkDataSource.setReadFolder(folderSN)
            mailLocalDataSource.markFolderAsRead(folderSN)
            return@withContext FolderAction.RequestAction(mailActionType, folderSN)
        } catch (e: MailException) {
            e.printStackTrace()
            environmentRepository.handleMailException()
            return@withContext FolderAction.RenameAction(mailActionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            return@withContext FolderAction.ResponseAction(mailActionType, e.mailResponse, folderSN)
        } catch (e: IOException) {
            e.printStackTrace()
            return@withContext FolderAction.MoveAction(mailActionType)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext FolderAction.RenameAction(mailActionType)
        }
    }

    /**
     * Local only: stores sync state 1 when addFlag is set and 0 otherwise, on Dispatchers.IO.
     */
    suspend fun setFolderFlag(folderSN: Int, addFlag: Boolean) {
        withContext(Dispatchers.IO, SetShowFolderJob(folderSN, this@FolderRepository, addFlag))
    }

    /**
     * Returns false when the value would not change or there is no account. Turning favorites off
     * doesn't touch favoriteFolders here; that list empties on the next updateFavoriteFolders
     * call, for instance when allFolderNameList changes.
     */
    suspend fun setUseFavoriteFolders(useFlag: Boolean): Boolean {
        if (_useFavoriteFolders.value == useFlag) return false

        val accountData = appPreferences.accountData
            ?: return false

        accountData.useFavoriteFolders = useFlag

        if (useFlag) {
            // updateFavoriteFolders empties the list unless the account data it reads has
            // useFavoriteFolders on, so the flag is written on the account first and the seed list
            // is built before the update.
            withContext(Dispatchers.IO, SetUseFavoriteFoldersLambda(accountData, this@FolderRepository))

            updateFavoriteFolders()
        }

        appPreferences.saveAccountData()

        // Published last, after the favorites list and the saved preferences have been updated.
        _useFavoriteFolders.value = useFlag

        return true
    }

    /**
     * Runs on the caller's dispatcher because there is no withContext. The local use*Folder flags
     * are not updated here; they change on the next loadFolderInfo.
     */
    suspend fun setUseSmartFolders(
        useBill: Boolean,
        useCafe: Boolean,
        useSns: Boolean,
        useShopping: Boolean,
    ): FolderAction {
        val mailActionType = MailActionType.Folder_SetUseSmartFolders
        try {
            folderNetworkDataSource.setUseSmartFolders(
                useBill,
                useCafe,
                useShopping,
                useSns,
            )
            return FolderAction.RequestAction(mailActionType)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            return FolderAction.RenameAction(mailActionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            return FolderAction.ResponseAction(mailActionType, e.mailResponse)
        } catch (e: IOException) {
            e.printStackTrace()
            return FolderAction.MoveAction(mailActionType)
        } catch (e: Exception) {
            e.printStackTrace()
            return FolderAction.RenameAction(mailActionType)
        }
    }

    /**
     * Builds one entry per MailFolderType and overlays the stored data for those SNs. It then
     * fills the -1 and -2 counts, converts the server items and appends the fixed entries the
     * server didn't send. Finally it assigns sort keys and merges the result into the store. A
     * server item wins over a fixed entry with the same SN.
     */
    suspend fun applyServerFolderList(folderList: List<FolderListResponse.FolderItem>) {
        withContext(Dispatchers.IO) {
            val serverFolderMap = mutableMapOf<Int, Folder>()
            MailFolderType.values().forEach { entry ->
                val folder = Folder(
                    folderSN = entry.folderSN,
                    parentFolderSN = 0,
                    folderName = context.getString(entry.nameResId),
                    sortKey = entry.sortKey,
                    totalCount = 0,
                    unreadCount = 0,
                    folderType = entry.folderType,
                    folderDepth = 0,
                    hasChildFolder = 0,
                )
                // Keyed by SN, so an entry whose SN repeats replaces the earlier one.
                serverFolderMap[entry.folderSN] = folder
            }

            // Read once and used twice: to overlay the fixed entries here and as the base list for
            // mergeFolders.
            val store = folderLocalDataSource.getAllFolderList()
            store.forEach { folder ->
                val serverFolder = serverFolderMap[folder.folderSN]
                if (serverFolder != null) {
                    serverFolder.updateFrom(folder)
                }
            }

            // Only the fixed entries in serverFolderMap receive the sums; the server items
            // converted below keep their own counts.
            updateFolderCounts(serverFolderMap, folderList)

            val folders = folderList.map { folder ->
                Folder(
                    folderSN = folder.folderSN,
                    parentFolderSN = folder.parentFolderSN,
                    folderName = StringEscapeUtils.unescapeHtml4(folder.folderName),
                    totalCount = folder.mailCount,
                    unreadCount = folder.unreadMailCount,
                    folderType = folder.folderType,
                    folderDepth = folder.folderDepth,
                    hasChildFolder = folder.hasChildFolder,
                )
            }.toMutableList()

            // Example: if the server sends SNs 0 and 100 and the fixed map holds 0 and -1, only
            // the fixed -1 is appended, because 0 is already present.
            serverFolderMap.values.forEach { folder ->
                if (folders.any { it.folderSN == folder.folderSN }.not()) {
                    folders.add(folder)
                }
            }

            // Must run before the merge: it can remove -1001 and 2, and mergeFolders then deletes
            // them from the store.
            arrangeFolders(folders)
            mergeFolders(store.toMutableList(), folders)
        }
    }

    /**
     * A lighter refresh than loadFolderInfo: no smart-mailbox setting, no VIP list and no
     * lastActionResult. A response without folderList changes nothing, and errors other than
     * MailException are only printed.
     */
    suspend fun syncFolderList() {
        withContext(Dispatchers.IO) {
            try {
                val response = folderNetworkDataSource.getFolderList()
                val folderItems = response.folderList ?: return@withContext
                applyServerFolderList(folderItems)
            } catch (e: MailException) {
                environmentRepository.handleMailException()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // SNs of the fixed folders (0 first, then 10, 7, 9, 8 when stored locally)
    private fun buildSystemFolderIds(): ArrayList<Int> {
        val result = ArrayList<Int>()
        // Added unconditionally, without checking the store.
        result.add(0)
        // A direct store read; its only caller is SetUseFavoriteFoldersLambda, which runs under
        // withContext(Dispatchers.IO).
        val folders = folderLocalDataSource.getAllFolders()
        folders.find { it.folderSN == 10 }?.let { result.add(it.folderSN) }
        folders.find { it.folderSN == 7 }?.let { result.add(it.folderSN) }
        folders.find { it.folderSN == 9 }?.let { result.add(it.folderSN) }
        folders.find { it.folderSN == 8 }?.let { result.add(it.folderSN) }
        return result
    }

    /**
     * Used when there is no account. It leaves vipFolders, favoriteFolders and the smart-folder
     * flags as they are.
     */
    private fun resetState() {
        _allFolderNameList.value = listOf()
        _folderForNoti.value = listOf()
        _folderList.value = listOf()
        _totalMailCount.value = 0
        _totalUnreadCount.value = 0
        _useFavoriteFolders.value = false
    }

    // Assigns sort keys (child folders go right after their parent) and drops folders -1001 and 2
    private fun arrangeFolders(folders: MutableList<Folder>) {
        val hasParentFolder = arrayListOf<Folder>()
        var excludedVirtualFolder: Folder? = null
        var excludedFolder: Folder? = null
        var index = 0
        // Folders are visited in list order, and a sort key written here is already visible to the
        // free-key searches of later folders.
        folders.forEach { folder ->
            when (folder.folderSN) {
                -1001 -> excludedVirtualFolder = folder
                2 -> excludedFolder = folder
            }

            if (folder.folderType == FolderType.USER) {
                // with(Folder) brings Folder's companion into scope so that its toServerCode
                // extension on Int can be called.
                val sortKey = with(Folder) { folder.folderSN.toServerCode() }
                // index counts USER folders across the whole list: if toServerCode gives K, the
                // first USER folder gets K and the second K+1, whatever their codes.
                folder.sortKey = sortKey + index
                index++
            } else {
                if (folder.parentFolderSN == 0) folder.sortKey = with(Folder) { folder.folderSN.toServerCode() }
                else {
                    // Adds one level on top of the depth the folder already carries; top-level
                    // non-user folders keep theirs.
                    folder.folderDepth += 1

                    var parentFolder = folders.find { it.folderSN == folder.parentFolderSN }
                    if (parentFolder != null) {
                        // Takes the first key after the parent's that no folder holds: with the
                        // parent at 500 and another folder at 501, the child gets 502.
                        var sortKey = parentFolder.sortKey + 1
                        while (true) {
                            parentFolder = folders.find { it.sortKey == sortKey }
                            if (parentFolder == null) break
                            sortKey += 1
                        }

                        folder.sortKey = sortKey
                    } else {
                        // Non-user children whose parent SN is not in the list get no new key in
                        // the first pass and are collected here.
                        hasParentFolder.add(folder)
                    }
                }
            }
        }

        // Runs the same free-key search for the collected children against the list as it stands
        // after the first pass.
        hasParentFolder.forEach { folder ->
            var parentFolder = folders.find { it.folderSN == folder.parentFolderSN }
            if (parentFolder != null) {
                var sortKey = parentFolder.sortKey + 1
                while (true) {
                    parentFolder = folders.find { it.sortKey == sortKey }
                    if (parentFolder == null) break
                    sortKey += 1
                }

                folder.sortKey = sortKey
            }
        }

        // Removal waits until after the forEach, because changing the list while iterating it
        // would throw ConcurrentModificationException.
        excludedVirtualFolder?.let { folders.remove(it) }
        excludedFolder?.let { folders.remove(it) }
    }

    /**
     * Does nothing without an account, for a folder that isn't a favorite, or for a negative SN.
     * Otherwise it stores a blue-dot entry with the current time in seconds and false. Only the
     * matching entry in favoriteFolders is rewritten; the others are kept without rereading the
     * store.
     */
    fun disableFavoriteFolder(
        folderSN: Int,
    ) {
        val accountData = appPreferences.accountData ?: return

        if (accountData.favoriteFolders?.contains(folderSN) != true) return

        if (folderSN < 0) return

        // Integer division truncates: 123456 ms is stored as 123. Any earlier entry for this SN is
        // replaced.
        accountData.favoriteBlueDot += folderSN to Pair(Calendar.getInstance().timeInMillis / 1000, false)
        appPreferences.saveAccountData()

        _favoriteFolders.update { favoriteFolders ->
            favoriteFolders.map {
                if (it.folderSN == folderSN) {
                    FavoriteFolder(
                        folderSN = it.folderSN,
                        folderName = it.folderName,
                        blueDot = false,
                    )
                } else {
                    it
                }
            }
        }
    }

    /**
     * Empties the list when there is no account or favorites are off; otherwise
     * UpdateFavoriteFoldersLambda rebuilds it on Dispatchers.IO.
     */
    suspend fun updateFavoriteFolders() {
        val accountData = appPreferences.accountData
        if (accountData == null || accountData.useFavoriteFolders.not()) {
            _favoriteFolders.value = listOf()
            return
        }

        withContext(Dispatchers.IO, UpdateFavoriteFoldersLambda(accountData, this@FolderRepository))
    }

    /**
     * Each collector lives as long as the given scope. Without account data, nothing is launched,
     * the old jobs keep running, and the state is reset instead.
     */
    fun configureScope(viewModelScope: CoroutineScope) {
        val accountData = appPreferences.accountData
        if (accountData != null) {
            val folderLocalDataSource = folderLocalDataSource

            loadAllFolderNameListJob?.cancel()
            loadAllFolderNameListJob = viewModelScope.launch(
                block = ObserveFolderListJob(folderLocalDataSource, this@FolderRepository)
            )

            loadLocalFolderListJob?.cancel()
            loadLocalFolderListJob = viewModelScope.launch(
                block = ObserveFilteredFoldersJob(folderLocalDataSource, this@FolderRepository)
            )

            loadTotalMailCountJob?.cancel()
            loadTotalMailCountJob = viewModelScope.launch(
                block = ObserveUnreadCountJob(folderLocalDataSource, this@FolderRepository)
            )

            loadTotalUnreadCountJob?.cancel()
            loadTotalUnreadCountJob = viewModelScope.launch(
                block = ObserveTotalCountJob(folderLocalDataSource, this@FolderRepository)
            )

            // The stored favorites, with their names as the folder list holds them.
            loadFavoriteFolderJob?.cancel()
            // StateFlow.collect delivers the current value first, so the favorites are rebuilt
            // once right away and again on each folder-name change.
            loadFavoriteFolderJob = viewModelScope.launch { allFolderNameList.collect { updateFavoriteFolders() } }

            _useFavoriteFolders.value = accountData.useFavoriteFolders
        } else {
            resetState()
        }
    }

    /**
     * Lets a caller return lastActionResult to Ready after handling an outcome.
     */
    fun resetLastActionResult() {
        _lastActionResult.value = FolderAction.Ready
    }

    // Updates or adds the arranged folders locally and deletes the ones the server no longer has
    private fun mergeFolders(
        store: MutableList<Folder>,
        folders: MutableList<Folder>,
    ) {
        // Existing rows take the new base fields through copyBaseFieldsFrom, and unknown SNs are
        // appended. Example: store {0, 5, 9} and folders {0, 5, 12} write {0, 5, 9, 12}, then
        // delete 9.
        folders.forEach { folder ->
            val item = store.find { item -> item.folderSN == folder.folderSN }
            if (item == null)
                store.add(folder)
            else
                item.copyBaseFieldsFrom(folder)
        }

        // The whole list is written before the stale SNs are found, so a stale row is written once
        // more and then deleted.
        folderLocalDataSource.updateOrInsertFolderList(store)

        val deleteFolderSNs = mutableListOf<Int>()
        store.forEach { folder ->
            val item = folders.find { item -> item.folderSN == folder.folderSN }
            if (item == null) {
                deleteFolderSNs.add(folder.folderSN)
            }
        }

        // Skips the delete call when nothing is stale.
        if (deleteFolderSNs.size > 0)
            folderLocalDataSource.deleteFolderList(deleteFolderSNs)
    }

    // Sums the counts of all folders except 1-5 and negative ones into folders -1 and -2
    private fun updateFolderCounts(
        serverFolderMap: MutableMap<Int, Folder>,
        folderList: List<FolderListResponse.FolderItem>,
    ) {
        // Example: items 0 (10 mails, 2 unread), 3 (5, 5), 100 (4, 1) and -1 (7, 7) give totals of
        // 14 and 3. Folder -1 gets 14/3 and folder -2 gets 3/3.
        var totalMailCount = 0
        var totalUnreadCount = 0
        folderList.forEach { folder ->
            if (folder.folderSN != 1 &&
                folder.folderSN != 2 &&
                folder.folderSN != 3 &&
                folder.folderSN != 4 &&
                folder.folderSN != 5 &&
                folder.folderSN >= 0
            ) {
                totalMailCount += folder.mailCount
                totalUnreadCount += folder.unreadMailCount
            }
        }

        // Nothing is written if the fixed map has no entry with this SN.
        serverFolderMap[-1]?.also { allMailFolder ->
            allMailFolder.totalCount = totalMailCount
            allMailFolder.unreadCount = totalUnreadCount
        }

        // Both fields of -2 get the unread total.
        serverFolderMap[-2]?.also { unreadMailFolder ->
            unreadMailFolder.totalCount = totalUnreadCount
            unreadMailFolder.unreadCount = totalUnreadCount
        }
    }

    /**
     * The suspend blocks that loadFolderInfo, setFolderFlag, the favorite settings and
     * configureScope hand to withContext and launch.
     */
    private class SetLoadFolderInfoStateUpdate(
        private val repository: FolderRepository,
        private val folderList: List<FolderListResponse.FolderItem>,
        private val mailActionType: MailActionType,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Snapshots every folder's (unread, total) pair before and after the merge; map equality
         * compares the pairs by value, so a change in a single count, such as folder 0's unread
         * going from 3 to 4, is enough to refresh the widgets.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val counts = { repository.folderLocalDataSource.getAllFolderList().associate { it.folderSN to (it.unreadCount to it.totalCount) } }
            val before = counts()
            repository.applyServerFolderList(folderList)
            // Set before the widget check, so the result is published even if the refresh throws.
            repository._lastActionResult.value = FolderAction.RequestAction(mailActionType)
            // When the server's counts change the folders' (a push's sync), the widgets show the
            // new ones too; a push refreshes them before this sync.
            if (counts() != before) MailWidgetUpdater.updateAllWidgets()
        }
    }

    // The VIP senders' counts are kept in the sender table (folder -1).
    private class SetLoadFolderInfoListUpdate(
        private val repository: FolderRepository,
        private val vipList: List<FolderListResponse.VipItem>,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Runs inside the VIP branch of loadFolderInfo, before vipFolders is rebuilt.
            repository.mailLocalDataSource.saveVipContacts(vipList)
        }
    }

    // addFlag set marks the folder collapsed in the drawer, cleared expands it.
    private class SetShowFolderJob(
        private val folderSN: Int,
        private val repository: FolderRepository,
        private val addFlag: Boolean,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Local only; the server is not told.
            repository.folderLocalDataSource.updateFolderSyncState(folderSN, if (addFlag) 1 else 0)
        }
    }

    // Turning favorites on with no favorite list stored starts from the fixed folders.
    private class SetUseFavoriteFoldersLambda(
        private val accountData: AccountData,
        private val repository: FolderRepository,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (accountData.favoriteFolders.isNullOrEmpty()) {
                // An empty stored list is treated the same as a missing one.
                accountData.favoriteFolders = repository.buildSystemFolderIds()
            }
        }
    }

    // The favorite folders in the stored order, with their names and blue dots.
    private class UpdateFavoriteFoldersLambda(
        private val accountData: AccountData,
        private val repository: FolderRepository,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // A missing list yields no favorites.
            val folderSNs = accountData.favoriteFolders ?: emptyList<Int>()
            val names = repository.folderLocalDataSource.getFolderSummaries(folderSNs).associateBy { it.folderSN }
            // Follows the stored order, not the store's, and mapNotNull drops SNs the store no
            // longer has: stored [0, 42] with only 0 in the store gives one entry. A folder
            // without a blue-dot entry shows false.
            repository._favoriteFolders.value = folderSNs.mapNotNull { folderSN ->
                names[folderSN]?.let { folder ->
                    FavoriteFolder(
                        folderSN = folderSN,
                        folderName = folder.folderName,
                        blueDot = accountData.favoriteBlueDot[folderSN]?.second ?: false,
                    )
                }
            }
        }
    }

    private class ObserveFolderListJob(
        private val folderLocalDataSource: FolderLocalDataSource,
        private val repository: FolderRepository,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            folderLocalDataSource.getFolderSummariesFlow().collect {
                repository._allFolderNameList.value = it
                // Notifications can be asked for the folders new mail arrives in: the inbox, the
                // smart mailboxes (7 to 10) and the user's own folders.
                repository._folderForNoti.value = it.filter { folder -> folder.folderSN == 0 || folder.folderSN >= 7 }
            }
        }
    }

    private class ObserveFilteredFoldersJob(
        private val folderLocalDataSource: FolderLocalDataSource,
        private val repository: FolderRepository,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Like the other collectors, this runs until the scope passed to configureScope is
            // cancelled or configureScope cancels it on its next call.
            folderLocalDataSource.getLocalFolderListFlow().collect { repository._folderList.value = it }
        }
    }

    private class ObserveUnreadCountJob(
        private val folderLocalDataSource: FolderLocalDataSource,
        private val repository: FolderRepository,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Feeds totalUnreadCount from the store's counted unread flow.
            folderLocalDataSource.getCountedUnreadCountFlow().collect { repository._totalUnreadCount.value = it }
        }
    }

    private class ObserveTotalCountJob(
        private val folderLocalDataSource: FolderLocalDataSource,
        private val repository: FolderRepository,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Feeds totalMailCount from the store's counted mail flow.
            folderLocalDataSource.getCountedMailCountFlow().collect { repository._totalMailCount.value = it }
        }
    }
}
