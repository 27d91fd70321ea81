package com.navercorp.android.mail.ui

import kotlin.jvm.internal.Ref

internal suspend fun DragOnMainScreenNavigator.ShowSearchEffect(
    activity: MainActivity,
    paneType: Ref.ObjectRef<PaneType>
) {
    // Only the search container pane refreshes search and navigates; other panes do nothing.
    if (paneType.element == PaneType.SEARCH_CONTAINER) {
        activity.getSearchViewModel().refreshForSearch()
        getNavigationToSearch().invoke(-1)
    }
}
