/*
 * Runs mail search and keeps the search-history list. Network history calls run on the IO
 * dispatcher and map their outcome to an ActionState: a failed response becomes WithResponse, an
 * IOException becomes Other, and any other Exception becomes Fallback. addSearchHistory,
 * deleteAllSearchHistory and deleteSearchHistory return that state to the caller.
 * updateSearchHistory instead writes it to lastActionResult and replaces searchHistory, and
 * addSearchHistory calls it after a successful response. The search methods pass a keyword to the
 * local data source and get back paging flows.
 */
package com.navercorp.android.mail.data.repository

import android.content.Context
import androidx.paging.PagingData
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import app.inject.qualifier.QualifierMarker
import com.navercorp.android.mail.data.local.datasource.SearchLocalDataSource
import com.navercorp.android.mail.data.model.ActionState
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource
import search.history.model.SearchHistoryData
import search.history.model.SearchHistoryDataElements
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import org.apache.commons.text.StringEscapeUtils

@Suppress("TooManyFunctions")
@Singleton
class SearchRepository @Inject constructor(
    @QualifierMarker private val context: Context,
    private val searchLocalDataSource: SearchLocalDataSource,
    private val searchNetworkDataSource: SearchNetworkDataSource,
    private val folderRepository: FolderRepository,
    private val environmentRepository: EnvironmentRepository,
) {
    /**
     * Starts as Ready and is written only by updateSearchHistory; the other history calls return
     * their state instead of storing it here.
     */
    private val _lastActionResult = MutableStateFlow<ActionState>(ActionState.Ready)
    val lastActionResult: StateFlow<ActionState> = _lastActionResult

    /**
     * Starts empty. Only updateSearchHistory (replace or clear) and deleteAllSearchHistory (clear)
     * write it.
     */
    private val _searchHistory: MutableStateFlow<List<SearchHistoryData>> = MutableStateFlow(listOf())
    val searchHistory: StateFlow<List<SearchHistoryData>> = _searchHistory

    /**
     * The value of the try expression is the result of the whole call. On success,
     * updateSearchHistory catches all of its own errors and reports them through lastActionResult,
     * so this call still returns ActionOnly even if the refresh fails.
     */
    suspend fun addSearchHistory(searchKeyword: String) = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Search_AddSearchHistory
        try {
            val response = searchNetworkDataSource.searchSuggestions(
                keyword = searchKeyword,
            )
            if (response.isFailure) {
                ActionState.WithResponse(actionType = actionType, response = response)
            } else {
                updateSearchHistory()
                ActionState.ActionOnly(actionType = actionType)
            }
        } catch (e: IOException) {
            ActionState.Other(actionType)
        } catch (e: Exception) {
            ActionState.Fallback(actionType)
        }
    }

    suspend fun deleteAllSearchHistory() = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Search_DeleteAllSearchHistory
        try {
            val response = searchNetworkDataSource.getSearchHistory()
            if (response.isFailure) {
                ActionState.WithResponse(actionType, response = response)
            } else {
                // The local list is cleared only after a non-failure response, so a failed call
                // leaves searchHistory as it was.
                _searchHistory.value = ArrayList()
                ActionState.ActionOnly(actionType = actionType)
            }
        } catch (e: IOException) {
            ActionState.Other(actionType)
        } catch (e: Exception) {
            ActionState.Fallback(actionType)
        }
    }

    suspend fun deleteSearchHistory(index: Int) = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Search_DeleteSearchHistory
        try {
            // The index goes to the network unchanged. The local list is not changed here, so
            // searchHistory still shows the entry until updateSearchHistory runs again.
            val response = searchNetworkDataSource.deleteSearchHistory(index)
            if (response.isFailure) {
                ActionState.WithResponse(actionType, response = response)
            } else {
                ActionState.ActionOnly(actionType = actionType)
            }
        } catch (e: IOException) {
            ActionState.Other(actionType)
        } catch (e: Exception) {
            ActionState.Fallback(actionType)
        }
    }

    /**
     * withContext covers only building the flow; the paging queries run later, in whatever context
     * collects it.
     */
    suspend fun searchDetailList(
        model: SearchHistoryDataElements,
        unreadFilterFlag: Boolean,
        attachmentsFilterFlag: Boolean,
    ): Flow<PagingData<MailListData>> = withContext(Dispatchers.IO) {
        searchLocalDataSource.search(
            searchData = model,
            isAttach = unreadFilterFlag,
            isSaveSearchHistory = attachmentsFilterFlag,
        )
    }

    suspend fun searchFromList(
        model: SearchHistoryDataElements,
        unreadFilterFlag: Boolean,
    ): Flow<PagingData<MailListData>> = withContext(Dispatchers.IO) {
        // Only a null keyword short-circuits, giving a flow of one empty PagingData. An empty
        // string "" is not null and goes to the data source as is.
        model.getSearchKeyword()?.let { keyword ->
            searchLocalDataSource.searchByFromSender(
                searchText = keyword,
                isSaveSearchHistory = unreadFilterFlag,
            )
        } ?: flowOf(PagingData.empty())
    }

    suspend fun searchFullList(
        model: SearchHistoryDataElements,
        unreadFilterFlag: Boolean,
    ): Flow<PagingData<MailListData>> = withContext(Dispatchers.IO) {
        // Follows the same null-keyword rule as searchFromList, but calls searchAll.
        model.getSearchKeyword()?.let { keyword ->
            searchLocalDataSource.searchAll(searchText = keyword, isSaveSearchHistory = unreadFilterFlag)
        } ?: flowOf(PagingData.empty())
    }

    suspend fun searchMailList(
        model: SearchHistoryDataElements,
        unreadFilterFlag: Boolean,
    ): Flow<PagingData<MailListData>> = withContext(Dispatchers.IO) {
        // Follows the same null-keyword rule, with a non-null keyword going to searchBySubject.
        model.getSearchKeyword()?.let { keyword ->
            searchLocalDataSource.searchBySubject(
                searchText = keyword,
                isSaveSearchHistory = unreadFilterFlag,
            )
        } ?: flowOf(PagingData.empty())
    }

    suspend fun searchToList(
        model: SearchHistoryDataElements,
        unreadFilterFlag: Boolean,
    ): Flow<PagingData<MailListData>> = withContext(Dispatchers.IO) {
        // Follows the same null-keyword rule, with a non-null keyword going to searchByRecipient.
        model.getSearchKeyword()?.let { keyword ->
            searchLocalDataSource.searchByRecipient(
                searchText = keyword,
                isSaveSearchHistory = unreadFilterFlag,
            )
        } ?: flowOf(PagingData.empty())
    }

    /**
     * Returns nothing, so callers read the outcome from lastActionResult. Catches are checked in
     * order: MailException and ApiResponseFailedException come before the general Exception,
     * because the general catch would otherwise take them.
     */
    @Suppress("CyclomaticComplexMethod")
    suspend fun updateSearchHistory() {
        withContext(Dispatchers.IO) {
            val actionType = MailActionType.Search_UpdateSearchHistory
            try {
                val model = searchNetworkDataSource.getSearchOptions()
                // A null list clears the history. A non-null list has its elements changed in
                // place and is then published, so none of the listed keyword fields stays null
                // afterwards.
                model.historyDataList?.let { dataList: List<SearchHistoryData> ->
                    // Keywords arrive HTML-escaped from the server
                    dataList.forEach { data ->
                        data.elements?.run {
                            // A null value becomes "", which unescapes to "". For example, "Tom
                            // &amp; Jerry" is stored as "Tom & Jerry".
                            fromKeyword = StringEscapeUtils.unescapeHtml4(fromKeyword.orEmpty().toString())
                            toAndCcKeyword = StringEscapeUtils.unescapeHtml4(toAndCcKeyword.orEmpty().toString())
                            toKeyword = StringEscapeUtils.unescapeHtml4(toKeyword.orEmpty().toString())
                            subjectBodyAttachKeyword = StringEscapeUtils.unescapeHtml4(
                                subjectBodyAttachKeyword.orEmpty().toString(),
                            )
                            subjectBodyKeyword = StringEscapeUtils.unescapeHtml4(
                                subjectBodyKeyword.orEmpty().toString(),
                            )
                            subjectKeyword = StringEscapeUtils.unescapeHtml4(subjectKeyword.orEmpty().toString())
                            bodyKeyword = StringEscapeUtils.unescapeHtml4(bodyKeyword.orEmpty().toString())
                            attachKeyword = StringEscapeUtils.unescapeHtml4(attachKeyword.orEmpty().toString())
                            matchKeyword = StringEscapeUtils.unescapeHtml4(matchKeyword.orEmpty().toString())
                            allKeyword = StringEscapeUtils.unescapeHtml4(allKeyword.orEmpty().toString())
                        }
                    }
                    // StateFlow compares values with equals, so a list equal to the current one
                    // does not notify collectors again.
                    _searchHistory.value = dataList
                } ?: run {
                    _searchHistory.value = ArrayList()
                }
                // Set after searchHistory is written, so a collector that reacts to this success
                // already sees the new list.
                _lastActionResult.value = ActionState.ActionOnly(actionType = actionType)
            } catch (e: MailException) {
                // lastActionResult is left at its previous value in this case.
                environmentRepository.handleMailException()
            } catch (e: ApiResponseFailedException) {
                // The response comes from the exception, so callers get the same WithResponse
                // shape as with a failed response in the other methods.
                _lastActionResult.value = ActionState.WithResponse(actionType, response = e.mailResponse)
            } catch (e: IOException) {
                _lastActionResult.value = ActionState.Other(actionType)
            } catch (e: Exception) {
                _lastActionResult.value = ActionState.Fallback(actionType)
            }
        }
    }
}
