/*
 * Provides one shared composable lambda that shows the search result tab bar with the recipient
 * scope preselected. It sits in a Box padded 10dp at the bottom and nowhere else.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object SearchResultSingletons {
    public val lambda1: (@Composable () -> Unit) = {
        Box(
            modifier = Modifier.padding(bottom = 10.dp, top = 0.dp, start = 0.dp, end = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The click handler is empty, so tapping a tab leaves the selected scope on recipient.
            SearchResultTabBar(
                onClickTab = {},
                selectType = SearchScope.recipient
            )
        }
    }
}
