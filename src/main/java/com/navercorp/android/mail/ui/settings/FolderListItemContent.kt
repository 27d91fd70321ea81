/*
 * Lets a lazy list item render storage usage: content calls showInformationBox with the captured
 * StorageUsage, using the given LazyItemScope as receiver.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.navercorp.android.mail.data.model.StorageUsage

internal class FolderListItemContent(
    private val storage: StorageUsage
) {
    @Composable
    fun content(item: LazyItemScope) {
        with(item) {
            showInformationBox(
                storage = storage
            )
        }
    }
}
