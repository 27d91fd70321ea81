/*
 * Wraps a call to onRefreshSearch in a reusable function object that takes no arguments. The
 * constructor captures the callback, both view models, the context, the sort and filter values and
 * two State holders. Each invoke then passes them on unchanged, by name.
 */
package com.navercorp.android.mail.ui.search

import android.content.Context
import androidx.compose.runtime.State
import com.navercorp.android.mail.ui.SearchViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import kotlin.jvm.internal.l0_2

// Holds the captured references and forwards them to the search refresh.
class SearchContentInvoker(
    val onSearch: l0_2.a_2,
    val searchSource: ToastViewModel,
    val context: Context,
    val sortOrder: l0_2.h,
    val filter: l0_2.h,
    val searchViewModel: SearchViewModel,
    val queryText: State<*>,
    val resultsState: State<*>
) : () -> Unit {
    override fun invoke() {
        // The two State holders are forwarded as objects, not as their current values.
        onRefreshSearch(
            onSearch = onSearch,
            searchSource = searchSource,
            context = context,
            sortOrder = sortOrder,
            filter = filter,
            searchViewModel = searchViewModel,
            queryText = queryText,
            resultsState = resultsState
        )
    }
}
