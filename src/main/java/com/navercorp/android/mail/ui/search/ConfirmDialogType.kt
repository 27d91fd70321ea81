package com.navercorp.android.mail.ui.search

import androidx.annotation.StringRes
import com.navercorp.android.mail.R

/**
 * The confirm dialogs of the search screen: the title, and a message or 0 for none.
 */
enum class ConfirmDialogType(@StringRes val titleRes: Int, @StringRes val messageRes: Int) {
    DeleteAllSearchHistory(R.string.delete_all_search_history, 0),
}
