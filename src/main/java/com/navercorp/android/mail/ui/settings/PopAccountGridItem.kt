/*
 * Renders one lazy grid entry as a Pop3Card, picking its task by index while every entry shares
 * the same modifier and click callback.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.data.model.Pop3Account

class PopAccountGridItem(
    private val modifier: Modifier,
    private val items: List<Pop3AccountUITask>,
    private val onClick: (Pop3Account) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        Pop3Card(
            modifier = modifier,
            task = items[index],
            onClick = onClick
        )
    }
}
