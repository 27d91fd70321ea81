/*
 * Draws the mail search screen for a navigation route. It collects the search paging results,
 * search history, preview settings, search text and network state from the view models, then hands
 * them to SearchMainContainer together with callbacks. The read-state and move callbacks check the
 * network state before acting and always clear the revealed item afterwards. A chosen search task
 * goes through runTaskWithPaging. After the container, showResultToast reports the marked-status
 * result.
 */
package com.navercorp.android.mail.ui

import mail.task.MailItemForListTask
import mail.task.MailListItem
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.search.SearchMainContainer
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.util.UiState

/**
 * The view models are injected once, and invoke reads them again on every recomposition.
 */
class MailListRouteContent(
	private val searchViewModel: SearchViewModel,
	private val settingsViewModel: SettingsViewModel,
	private val navigationActions: NavigationActions,
	private val mainViewModel: MainViewModel,
	private val categoryViewModel: CategoryViewModel,
	private val bodyViewModel: BodyViewModel,
	private val toastViewModel: ToastViewModel,
	private val translateViewModel: TranslateViewModel,
) {
	@Suppress("LongMethod")
	@Composable
	operator fun invoke(
		animatedContentScope: AnimatedContentScope,
		navBackStackEntry: NavBackStackEntry,
	) {
		// Each onSearch call receives this same LazyPagingItems instance, so a task works with
		// whatever pages are loaded at that moment.
		val searchMailList = searchViewModel.searchResultMailListState.collectAsLazyPagingItems()
		val searchHistoryList by searchViewModel.searchHistory.collectAsStateWithLifecycle()
		// Edit is visible only when history is non-empty and history is enabled. For example,
		// three saved entries with history disabled gives false.
		val isSearchHistory by searchViewModel.useSearchHistory.collectAsStateWithLifecycle()

		val previewSettingInfo by settingsViewModel.previewSettingsUiState.collectAsStateWithLifecycle()

		val context = LocalContext.current

		val searchWordTextField by searchViewModel.searchWordTextField.collectAsStateWithLifecycle()
		val networkState by searchViewModel.networkState.collectAsStateWithLifecycle()

		// The flag survives recompositions and makes backAction run its body at most once. This
		// code never sets it back to true.
		val showReportDialog = remember { mutableStateOf(true) }

		// The first back press sets the flag to false, deletes the temporary mail list and pops
		// the back stack. A second rapid press finds the flag false and does nothing, so the stack
		// is not popped twice.
		val backAction = {
			if (showReportDialog.value) {
				showReportDialog.value = false
				searchViewModel.deleteTemporaryMailList()
				navigationActions.popUpBackStack()
			}
		}

		val resultUpdateMarkedStatus by mainViewModel.resultUpdateMarkedStatus.collectAsStateWithLifecycle()

		SearchMainContainer(
			modifier = Modifier
				.systemBarsPadding()
				.fillMaxSize()
				.background(color = CustomThemeAccessor.colors.background),
			searchViewModel = searchViewModel,
			categoryViewModel = categoryViewModel,
			mainViewModel = mainViewModel,
			bodyViewModel = bodyViewModel,
			toastViewModel = toastViewModel,
			searchHistoryUiState = searchHistoryList,
			settingsUiState = previewSettingInfo,
			isEditVisible = searchHistoryList.isNotEmpty() && isSearchHistory,
			isHistoryOn = isSearchHistory,
			topperTextFieldInit = searchWordTextField,
			orgOnClickReadMail = { mailIDList, isRead ->
				if (networkState == UiState.DefaultState) {
					// When the state equals DefaultState, only the toast is shown and
					// updateMailsState is skipped. The revealed item is still cleared below.
					toastViewModel.showToast(context.getString(ResourceIds.StringIds.toast_network_error_read))
				} else {
					mainViewModel.updateMailsState(mailIDList, isRead)
				}
				mainViewModel.clearRevealedItemId()
			},
			orgOnMoveToFoldersSetData = { mailPosition, mailIDList ->
				if (networkState == UiState.DefaultState) {
					// The same gate applies here: in DefaultState the deleteMail call is skipped
					// and only the edit-error toast appears.
					toastViewModel.showToast(context.getString(ResourceIds.StringIds.toast_network_error_edit))
				} else {
					mainViewModel.deleteMail(context, toastViewModel, mailPosition, mailIDList)
				}
				mainViewModel.clearRevealedItemId()
			},
			onSearch = { listTask ->
				runTaskWithPaging(listTask, searchMailList, navigationActions, bodyViewModel, translateViewModel, mainViewModel)
			},
			onClickBack = backAction,
		)

		// The message string is resolved here on each recomposition. The trailing lambda passed in
		// clears the stored marked result in mainViewModel.
		showResultToast(
			resultUpdateMarkedStatus,
			toastViewModel,
			context,
			context.getString(ResourceIds.StringIds.update_marked_result_message),
		) {
			mainViewModel.clearResultUpdateMarked()
		}
	}

	/**
	 * The caller passes the same view model instances it holds as fields, so the parameters add no
	 * separate state.
	 */
	private fun runTaskWithPaging(
		task: MailItemForListTask,
		items: LazyPagingItems<MailListItem>,
		navigationActions: NavigationActions,
		bodyViewModel: BodyViewModel,
		translateViewModel: TranslateViewModel,
		mainViewModel: MainViewModel,
	) {
		// Only the task and the paging items change between calls. The numeric argument and
		// MailBoxType.Else are the same for every search.
		task.openMailItems(
			-1002,
			MailBoxType.Else,
			navigationActions,
			items,
			bodyViewModel,
			translateViewModel,
		)
		// Clearing the revealed item after opening matches what the read and move callbacks do.
		mainViewModel.clearRevealedItemId()
	}
}
