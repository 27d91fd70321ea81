/*
 * Renders a pair of folder rows inside one lazy list item: a divider, then folderA's row, then
 * folderB's row, stacked in a full-width column. folderA's row forwards select and change events
 * to the two callbacks with folderA's own folderSN and folderName. folderB's row behaves
 * differently: select runs the plain action, and change reports folderName rather than folderB's
 * data. Each click lambda is remembered and keyed on the values it captures, so recomposition
 * reuses it until one of those values changes.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal class FolderRowContent(
    private val folderA: FolderUsage?,
    private val folderB: FolderUsage?,
    private val onSelectCallback: (Int, String) -> Unit,
    private val onChangeCallback: (Int, String) -> Unit,
    private val action: () -> Unit,
    private val folderName: String
) {
    @Composable
    fun content(item: LazyItemScope) {
        // Both rows are shown only when both folders are present
        if (folderA != null && folderB != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The divider is inset 20dp at the start and end and has 6dp above and below, so
                // it sits as a thin 1dp line above folderA's row.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 6.dp,
                            end = 20.dp,
                            bottom = 6.dp
                        )
                        .fillMaxWidth()
                        .height(1.dp),
                    color = CustomThemeAccessor.colors.divider
                )

                // Keyed on both the callback and folderA, so a new folder or callback rebuilds the
                // lambda instead of reporting through a stale closure; the index the row passes in
                // is ignored.
                val onSelectA = remember(onSelectCallback, folderA) {
                    { index: Int -> notifyFolderSelected(onSelectCallback, folderA) }
                }
                val onChangeA = remember(onChangeCallback, folderA) {
                    { index: Int -> notifyFolderChanged(onChangeCallback, folderA) }
                }
                with(item) {
                    showFolderListItem(
                        aFolder = folderA,
                        onSelect = onSelectA,
                        onChange = onChangeA
                    )
                }

                // Selecting folderB's row never reports folderB to onSelectCallback; it only runs
                // action, so folderB's folderSN and folderName go unused on select.
                val onSelectB = remember(action) {
                    { index: Int -> runAction(action) }
                }
                // The name reported on change comes from the separate folderName parameter, not
                // from folderB, so it can differ from folderB.folderName.
                val onChangeB = remember(onChangeCallback, folderName) {
                    { index: Int -> notifyNameChanged(onChangeCallback, folderName) }
                }
                with(item) {
                    showFolderListItem(
                        aFolder = folderB,
                        onSelect = onSelectB,
                        onChange = onChangeB
                    )
                }
            }
        }
    }

    /**
     * Helpers that unpack their arguments into the callbacks, which keeps the remembered lambdas
     * one call long.
     */
    private companion object {
        fun notifyFolderSelected(
            callback: (Int, String) -> Unit,
            folder: FolderUsage
        ) {
            callback(folder.folderSN, folder.folderName)
        }

        fun notifyFolderChanged(
            callback: (Int, String) -> Unit,
            folder: FolderUsage
        ) {
            callback(folder.folderSN, folder.folderName)
        }

        fun runAction(action: () -> Unit) {
            action()
        }

        // Reports the fixed id 4 together with the given folder name
        fun notifyNameChanged(
            callback: (Int, String) -> Unit,
            folderName: String
        ) {
            callback(4, folderName)
        }
    }
}
