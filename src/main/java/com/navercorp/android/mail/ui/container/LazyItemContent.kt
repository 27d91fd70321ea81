/*
 * Renders one folder chip per lazy-list index and marks it selected when its id matches
 * selectedId.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mail.task.FolderItem

// Lazy list item content: a chip for the folder at the index, followed by a small gap.
class LazyItemContent(
  private val items: List<FolderItem>,
  private val selectedId: Int,
  private val onSelect: Function1<Int, Unit>
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  fun renderItem(scope: LazyItemScope, index: Int) {
    // The index must lie within items, or this throws.
    val item = items[index]
    // Remembered per onSelect, so the adapter is kept across recompositions and rebuilt only when
    // the callback changes.
    val onClick = remember(onSelect) { IntFunctionAdapter(onSelect) }
    // For example, with selectedId 3, only chips whose id is 3 render as selected.
    ChipItem(item.id, item.title, selectedId == item.id, item.blueDot, onClick)
    Spacer(modifier = Modifier.width(5.dp))
  }

  @Composable
  override operator fun invoke(scope: LazyItemScope, index: Int) {
    renderItem(scope, index)
  }
}
