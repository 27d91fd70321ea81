/*
 * A suspendable effect that does something only when the pane type is SEARCH_CONTAINER. In that
 * case it first refreshes the activity's search view model and then navigates to search with -1.
 */
package com.navercorp.android.mail.ui

import kotlinx.coroutines.CoroutineScope

internal class ShowSearchEffect(
    private val paneType: PaneType,
    private val activity: MainActivity,
    private val navigationActions: NavigationActions,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (paneType == PaneType.SEARCH_CONTAINER) {
            activity.searchViewModel.refreshForSearch()
            navigationActions.navigationToSearch(-1)
        }
    }
}
